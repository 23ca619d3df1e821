/*
 * Loads the current user's car damages from the server and shows them in a list. loadCarDamage
 * builds a GenericConnector with a listener, then sends a CheckDamageListRequest carrying the
 * stored session id by POST. The listener shows a waiting dialog in beforeParse and records
 * failures from onException in a flag. In afterParse it either shows an error that closes the
 * screen on OK, or parses the JSON into a CheckDamageListResponse and fills the list. A server
 * fault string is shown after the list is filled and also closes the screen when acknowledged.
 */
package com.o2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CheckDamageListRequest;
import com.o2.json.services.CheckDamageListResponse;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.ListDamageAdapter;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class CarDamagesActivity extends O2Activity {

	ListView damagesList;
	
	/**
	 * Created anew in each beforeParse, and afterParse dismisses it on every branch, so
	 * beforeParse must run before afterParse.
	 */
	DialogWaiting mDialogWaiting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_damages);
		setTitle(getString(R.string.title_car_damages_activity));
		setTitleLeft(getString(R.string.title_car) );
		damagesList =(ListView)findViewById(R.id.damages_list);
		
		loadCarDamage();
	}
	
	private void loadCarDamage(){
		
		final GenericConnector conn = new GenericConnector(this, new GenericJsonDownloadListener() {

			// Per-listener flag shared by the callbacks; beforeParse resets it, so only exceptions
			// from the current download count.
			boolean error = false;
			
			@Override
			public void beforeParse() {
				error= false;
				
				mDialogWaiting = new DialogWaiting( CarDamagesActivity.this );
				mDialogWaiting.show();
			}
			
			@Override
			public void afterParse(GenericConnectorResult result) {
				
				CheckDamageListResponse response = null;
				Object json = result.getResult();
				
				// An exception and an empty result lead to the same no-response message, and both
				// finish the activity once the user taps OK.
				if( error ) {
					mDialogWaiting.dismiss();
					Dialog.showErrorMessage(CarDamagesActivity.this, 
							CarDamagesActivity.this.getResources().getString( R.string.TITLE_INFORMACION), 
							CarDamagesActivity.this.getResources().getString( R.string.MSG_NO_SERVER_RESPONSE), 
							CarDamagesActivity.this.getResources().getString(R.string.dialog_ok_button), 
							
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									CarDamagesActivity.this.finish();
								}
							});
				} else {
					if (null == json) {
						mDialogWaiting.dismiss();
						
						Dialog.showErrorMessage( CarDamagesActivity.this, 
								CarDamagesActivity.this.getResources().getString( R.string.TITLE_INFORMACION), 
								CarDamagesActivity.this.getResources().getString( R.string.MSG_NO_SERVER_RESPONSE), 
								CarDamagesActivity.this.getResources().getString(R.string.dialog_ok_button), 
								
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										CarDamagesActivity.this.finish();
										
									}
								});
						
					}else{
						
						response = new CheckDamageListResponse();
						// The cast expects the non-null result to be a JSONObject.
						response.parse((JSONObject)json);
						
						ListDamageAdapter adapter = new ListDamageAdapter( CarDamagesActivity.this );
						// The list is filled before the fault check, so whatever the response
						// parsed stays on screen behind the error dialog.
						adapter.addElements( response.getCarDamagesList() );
						adapter.notifyDataSetChanged();
						damagesList.setAdapter(adapter);
						
						mDialogWaiting.dismiss();
						
						if( response.hasFault() ) {
							
							Dialog.showErrorMessage(CarDamagesActivity.this, 
									CarDamagesActivity.this.getResources().getString( R.string.TITLE_ERROR), 
									response.getFaultString(), 
									CarDamagesActivity.this.getResources().getString(R.string.dialog_ok_button), 
									
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											CarDamagesActivity.this.finish();
										}
									});
						}
					}
					
				}
				
				
			}
			
			@Override
			public void onException(Exception ex) {	
				error = true;
			}
		});
		
		// The session id comes from saved preferences; the request is built after the connector,
		// and nothing is sent until execute.
		String sessionId = PreferencesManager.getSessionId( this );
		
		CheckDamageListRequest request = new CheckDamageListRequest();
		request.setSessionId(sessionId);
		try {
			conn.setRequest(request);
		} catch (UnsupportedEncodingException e) {
			
			// On an encoding error the trace is printed and the method continues to the POST and
			// execute calls.
			e.printStackTrace();
		}
		conn.setMethod(GenericConnector.POST_METHOD);
		// execute starts the download that drives the listener callbacks above.
		conn.execute();
	}
}
