/*
 * Changes the user's password. The finish button checks three fields, builds a
 * ChangePasswordRequest with the stored session id and version, and hands it to update, which
 * posts it. Tapping the help text opens a DialogGray. While the request runs, a waiting dialog is
 * shown and the activity is hidden; afterParse shows the activity again and reports a connector
 * error, the service's fault string, or success, where OK closes the activity.
 */
package com.o2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.ChangePasswordRequest;
import com.o2.json.services.ChangePasswordResponse;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogGray;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ChangePasswordActivity extends O2Activity{

	EditText etCurrentPassword;
	EditText etNewPassword;
	EditText etConfirmPassword;
	Button buttonFinalize;
	TextView helpWindow;
	/**
	 * Holds the last request built by buttonFinalize_OnClick.
	 */
	ChangePasswordRequest changePassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		setTitleLeft(getString(R.string.title_account_activity));
		setTitle(getString(R.string.title_change_password_activity));
		
		etCurrentPassword=(EditText) findViewById(R.id.last_password);
		etNewPassword=(EditText) findViewById(R.id.new_password);
		etConfirmPassword=(EditText) findViewById(R.id.confirm_password);
		buttonFinalize=(Button)findViewById(R.id.button_finish);
		helpWindow=(TextView)findViewById(R.id.help_text);
		
		helpWindow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpWindow_OnClick(v);
			}
		});
		
		buttonFinalize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonFinalize_OnClick(v);
			}
		});
	}
	
	public void helpWindow_OnClick(View pView)
	{
		DialogGray info = new DialogGray(this);
		info.show();
	}
	
	/**
	 * Este metodo tiene el onclick del boton finalizar de la aplicación
	 */
	public void buttonFinalize_OnClick(View pView)
	{	
		// matches() must cover the whole string, so only ASCII letters and digits pass; empty text
		// would also match, which is why emptiness is checked first.
		String passwordPattern="[A-Za-z0-9]*";
		String currentPassword = etCurrentPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();
		
		if ( currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty())
		{
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), 
			getString(R.string.dialog_error_required_all_fields), getString(R.string.OK_BUTTON));
		}
		else{
			
			boolean isValidNewPaswwrod=newPassword.matches(passwordPattern);
			boolean isValidConfirmPaswwrod=confirmPassword.matches(passwordPattern);
			boolean isEqual=confirmPassword.equals(newPassword);
			if(isValidNewPaswwrod && isValidConfirmPaswwrod && isEqual){
				// Session id and version come from stored preferences and are sent along with the
				// old, new and repeated password.
				String sessionId=PreferencesManager.getSessionId(this);
				int version = PreferencesManager.getVersion(this);
				changePassword = new ChangePasswordRequest();
				changePassword.setSessionId(sessionId);
				changePassword.setVersion(version);
				changePassword.setOldPassword(currentPassword);
				changePassword.setNewPassword(newPassword);
				changePassword.setRepeatNewPassword(confirmPassword);
				update(changePassword);
			}
			else if (!isEqual){
				Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_PASSWORD_NOT_MATCH), getString(R.string.OK_BUTTON));
			}else if (!isValidNewPaswwrod){
				Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_UPDATE_PASSWORD), getString(R.string.OK_BUTTON));
			}
			
			
		}
		
	}
	
	/**
	 * Este método es el encargado de enviar la información al servicio de cambio de contraseña del usuario.
	 */
	private void update(ChangePasswordRequest request){
		// The request is only built and sent when isOnlineCM reports a connection; otherwise the
		// method returns.
		if(NetworkStatus.isOnlineCM(this)){
			GenericConnector con= new GenericConnector(this, new GenericJsonDownloadListener() {
				
				private DialogWaiting waiting;
				boolean error=false;
				
				@Override
				public void onException(Exception ex) {
					error=true;
					if(waiting!=null)waiting.dismiss();
				}
				
				@Override
				public void beforeParse() {
					waiting=new DialogWaiting(ChangePasswordActivity.this);
					waiting.show();
					// Hides the activity window while the request runs; afterParse makes it
					// visible again.
					ChangePasswordActivity.this.setVisible(false);
				}
				
				@Override
				public void afterParse(GenericConnectorResult gcr) {
					JSONObject json=gcr.getJSONObject();
					ChangePasswordResponse changePassword = new ChangePasswordResponse();
					// The dialog is dismissed and the window shown again before any of the three
					// outcomes below is reported.
					if(waiting!=null)waiting.dismiss();
					ChangePasswordActivity.this.setVisible(true);
					if(error){
						Dialog.showErrorMessage(ChangePasswordActivity.this, getResources().getString(R.string.TITLE_ERROR), getResources().getString(R.string.MSG_SERVER_NOT_FOUND), getResources().getString(R.string.dialog_ok_button));
					}
					else{
						changePassword.parse(json);
						
						if(changePassword.hasFault()){
							Dialog.showErrorMessage(ChangePasswordActivity.this, getResources().getString(R.string.TITLE_ERROR), changePassword.getFaultString(), getResources().getString(R.string.dialog_ok_button));
						}
						else{
							// Success is shown through showErrorMessage with the information
							// title, and its OK listener finishes the activity.
							Dialog.showErrorMessage(ChangePasswordActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_SAVED__DATA), getResources().getString(R.string.dialog_ok_button),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
						}
					}
				}
			});
			con.setMethod(GenericConnector.POST_METHOD);
			try {
				con.setRequest(request);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			con.execute();
		}
	}
}
