/*
 * Runs the login screen and the password-reset request, both sent to web services as POST requests
 * through GenericConnector. Each request's listener keeps its own waiting dialog, created in
 * beforeParse, and an error flag set in onException. afterParse reads those to decide which
 * message to show. A successful login starts the session, stores the terms-and-conditions state,
 * and downloads the current text version. It then returns RESULT_OK to the caller and closes. The
 * email is saved on each login attempt and prefilled the next time the screen opens.
 */
package com.o2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreateSessionRequest;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.ResetPasswordRequest;
import com.o2.json.services.ResetPasswordResponse;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.util.SessionManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;
import com.o2.widgets.OnDownloadListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class LoginActivity extends O2Activity {

	EditText etUserEmail;
	EditText etUserPassword;
	Button btnLogin;
	Button btnResetPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		setTitle(getResources().getString(R.string.LOGIN));
		
		etUserEmail = (EditText)findViewById(R.id.email);
		etUserPassword = (EditText)findViewById(R.id.password);
		btnLogin = (Button)findViewById(R.id.button_login);
		btnResetPassword  = (Button)findViewById(R.id.button_password_recovery);
		
		SpannableString content = new SpannableString(getResources().getString(R.string.password_recovery));
		// The underline spans the whole string, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		btnResetPassword.setText(content);
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnLogin_OnClick(v);
			}
		});
		
		btnResetPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnResetPassword_OnClick(v);
			}
		});
		
		// Prefills the email saved on the last login attempt.
		String email = PreferencesManager.getEmailLogin(this);
		etUserEmail.setText(email);
	}
	
	private void btnLogin_OnClick(View v) {
		if(NetworkStatus.isOnline(this)) {
			String user = etUserEmail.getText().toString();
			String password = etUserPassword.getText().toString();
			
			//Validate user & password
			if(user.isEmpty() || password.isEmpty()) {
				Dialog.showErrorMessage(this, 
						getResources().getString(R.string.TITLE_ERROR), 
						getResources().getString(R.string.MSG_REQUIRED_USER_PASSWORD), 
						getResources().getString(R.string.dialog_ok_button));
			}
			else {
				//Save email
				PreferencesManager.saveEmailLogin(this, user);
				
				//Create a new session (using web services)
				createSession(user,password);
			}
		}
		else {
			Dialog.showErrorMessage(this, 
					getResources().getString(R.string.TITLE_ERROR), 
					getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE), 
					getResources().getString(R.string.dialog_ok_button));
		}
	}
	
	private void btnResetPassword_OnClick(View v) {
		if(NetworkStatus.isOnline(this)) {
			// The email's emptiness is checked inside resetPassword, after the connectivity check.
			String user = etUserEmail.getText().toString();
			
			//Request a password reset (using web services)
			resetPassword(user);
		}
		else {
			Dialog.showErrorMessage(this, 
					getResources().getString(R.string.TITLE_ERROR), 
					getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE), 
					getResources().getString(R.string.dialog_ok_button));
		}
	}
	
	private void resetPassword(String email) {
		if(email.isEmpty())
			Dialog.showErrorMessage(this, getResources().getString(R.string.TITLE_AVISO), getResources().getString(R.string.MSG_EMAIL_EMTPY),getResources().getString(R.string.dialog_ok_button));
		else
		{
			// Each request builds a new listener, so the dialog and flag belong to that request
			// alone.
			GenericConnector con = new GenericConnector(this, new GenericJsonDownloadListener() {
				DialogWaiting waiting;
				boolean error = false;
				@Override
				public void onException(Exception ex) {
					// Only the flag is set here. Dismissing the dialog and showing the message
					// happen in afterParse.
					error = true;
				}
	
				@Override
				public void beforeParse() {
					waiting = new DialogWaiting(LoginActivity.this);
					waiting.show();
				}
		
				@Override
				public void afterParse(GenericConnectorResult gcr) {
					JSONObject json = gcr.getJSONObject();
					if (waiting != null)
						waiting.dismiss();
						
					// A reported exception and a missing JSON body both produce the same
					// no-response message.
					if(error)
						Dialog.showErrorMessage(LoginActivity.this, getResources().getString(R.string.TITLE_INFORMACION),getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),getResources().getString(R.string.dialog_ok_button));
					else if (json == null) {
						Dialog.showErrorMessage(LoginActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), getResources().getString(R.string.dialog_ok_button));
					}
					else {	
						ResetPasswordResponse response = new ResetPasswordResponse();
						// A fault string from the server is shown as it is. Without one, the
						// reset-sent confirmation appears.
						response.parse(json);
						if(response.hasFault()) {
							Dialog.showErrorMessage(LoginActivity.this, 
									getResources().getString(R.string.TITLE_INFORMACION), 
									response.getFaultString(),
									getResources().getString(R.string.dialog_ok_button));
						}
						else
						{
							//My Email was sent
							Dialog.showErrorMessage(LoginActivity.this, 
									getResources().getString(R.string.TITLE_INFORMACION), 
									getResources().getString(R.string.MSG_RESET_PASSWORD_OK),
									getResources().getString(R.string.dialog_ok_button));
						}
					}
				}
			});
				
			// If the request cannot be encoded, nothing is sent and no message is shown.
			try {
				con.setRequest(ResetPasswordRequest.getRequest(email));
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			con.setMethod(GenericConnector.POST_METHOD);
			con.execute();
		}
	}
	
	private void createSession(String user, String password) {
		CreateSessionRequest request = new CreateSessionRequest();
		request.setUser(user);
		request.setPassword(password);
		// The stored text version is sent with the credentials.
		int version = PreferencesManager.getVersion(this);
		request.setVersion(version);
		GenericConnector con = new GenericConnector(this, new GenericJsonDownloadListener() {
			DialogWaiting waiting;
			boolean error = false;
			@Override
			public void onException(Exception ex) {
				error = true;
				// The dialog is dismissed here as well as in afterParse, so it closes on both
				// paths.
				if (waiting != null)
					waiting.dismiss();
			}

			@Override
			public void beforeParse() {
				waiting = new DialogWaiting(LoginActivity.this);
				waiting.show();
			}
	
			@Override
			public void afterParse(GenericConnectorResult gcr) {
				JSONObject json = gcr.getJSONObject();
				
				if(error) {
					if (waiting != null)
						waiting.dismiss();
					Dialog.showErrorMessage(LoginActivity.this, getResources().getString(R.string.TITLE_INFORMACION),getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),getResources().getString(R.string.dialog_ok_button));
				}		
				else if (json == null) {
					if (waiting != null)
						waiting.dismiss();
					Dialog.showErrorMessage(LoginActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), getResources().getString(R.string.dialog_ok_button));
				}
				else {	
					// The raw response is captured as a string before parsing so the session can
					// keep the full payload.
					final String jsonData = json.toString();
					
					CreateSessionResponse session = new CreateSessionResponse();
					session.parse(json);
					if(session.hasFault()) {
						if (waiting != null)
							waiting.dismiss();
						
						//Something went wrong with session
						Dialog.showErrorMessage(LoginActivity.this, 
											getResources().getString(R.string.TITLE_ERROR), 
											session.getFaultString(), 
											getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {	
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Pressing OK on a session fault clears the password
													// so the user must type it again. The email stays as
													// entered.
													etUserPassword.setText("");
												}
											});
					}
					else if(session.getCreationDate().isEmpty()) {
						if (waiting != null)
							waiting.dismiss();
						Dialog.showErrorMessage(LoginActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), getResources().getString(R.string.dialog_ok_button));
					}
					else {
						//Start session
						SessionManager.start(LoginActivity.this,jsonData,session.isAdmin(),session.getId(),session.isCompany());
						
						//Terms and conditions
						boolean accepted = session.getTermsAndConditions().getAccepted();
						String url = session.getTermsAndConditions().getLink();
						PreferencesManager.saveAcceptTermsAndConditions(LoginActivity.this, accepted);
						PreferencesManager.saveURLAcceptTermsAndConditions(LoginActivity.this, url);
						
						int version = PreferencesManager.getVersion(LoginActivity.this);
						PreferencesManager.getSessionId(LoginActivity.this);
						
						// The waiting dialog stays visible through this download and is dismissed
						// only when it reports completion. Only then does the screen finish.
						GetCurrentTextVersion.getCurrentTextVersion(LoginActivity.this, GetCurrentTextVersion.getRequest(0), version, new OnDownloadListener() {
		    				
							@Override
							public void OnDownload() {
								if(waiting != null)
									waiting.dismiss();
								
								prepareFinish();
							}
						});
					}
				}
			}
		});
			
		try {
			con.setRequest(request);
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		con.setMethod(GenericConnector.POST_METHOD);
		con.execute();
	}

	private void prepareFinish() {
		//Create an returning intent
		Intent data = new Intent();
		// The caller reads this extra together with RESULT_OK to learn that login succeeded.
		data.putExtra("com.o2.IS_LOGIN", true);
		setResult(RESULT_OK, data);
		finish();
	}
	
}
