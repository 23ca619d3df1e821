/*
 * Shows the terms-and-conditions page in a WebView, with its URL taken from PreferencesManager,
 * and lets a logged-in user who has not yet accepted tick a box and confirm. The chrome client
 * keeps the shared waiting dialog up until loading reaches 100. The web client swaps in a
 * not-found panel on a timeout or host-lookup failure, and the refresh button reloads the URL.
 * Confirming needs the box checked, a network connection and a stored session id. It POSTs an
 * accept request, records acceptance in preferences on a fault-free reply, and closes once its
 * message is acknowledged.
 */
package com.o2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.AcceptTermsAndConditionsRequest;
import com.o2.json.services.AcceptTermsAndConditionsResponse;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class TermsAndConditionsActivity extends O2Activity 
{
	/**
	 * Empty styled page loaded in place of a page that timed out or whose host was not found.
	 */
	final String timeoutMessageHtml = "<html><head><style>* {margin:0;padding:0;font-size:20; text-align:justify; background-color:#727272;}</style></head><body></body></html>";
	WebView webText;
	/**
	 * Static, so the value set in onCreate is shared by every instance and read again by refresh.
	 */
	static String mTermsAndConditionsUrl;
	/**
	 * A single waiting-dialog field serves both page loading and the accept request; beforeParse
	 * replaces it with a new dialog.
	 */
	DialogWaiting mDialogWaiting;
	RelativeLayout layoutNotFound;
	Button buttonFinish;
	Button buttonCancel;
	Button buttonRefresh;
	RelativeLayout buttonContainer;
	CheckBox checkAcceptConditions;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_conditions);
		setTitle(getString(R.string.title_terms_conditions));
		
		webText = (WebView) findViewById(R.id.web_text);
		layoutNotFound = (RelativeLayout) findViewById(R.id.not_load_layout);
		buttonContainer = (RelativeLayout) findViewById(R.id.buttons_container);
		checkAcceptConditions = (CheckBox) findViewById(R.id.check_accept);
		buttonCancel = (Button) findViewById(R.id.button_cancel);
		buttonFinish = (Button) findViewById(R.id.button_finish);
		buttonRefresh = (Button) findViewById(R.id.button_refresh);
		
		boolean isAccept = PreferencesManager.isAcceptTermsAndConditions(this);
		boolean isLogged = PreferencesManager.isLogged(this);

		mTermsAndConditionsUrl = PreferencesManager.getURLAcceptTermsAndConditions(this);
		
		webText.getSettings().setJavaScriptEnabled(true);
		webText.getSettings();
		webText.setBackgroundColor(getResources().getColor(R.color.dove_gray_light));
		
		// Created before loadUrl because the chrome client uses it from the first progress report.
		mDialogWaiting = new DialogWaiting(this);
		
		webText.setWebViewClient(new CustomWebViewClient());                  
		webText.setWebChromeClient(new CustomWebChromeClient());

		webText.loadUrl(mTermsAndConditionsUrl);
		
		// Users who already accepted, or who are not logged in, only read the terms: the accept
		// controls are hidden and the WebView is stretched to full height with zero margins.
		if(isAccept || !isLogged)
		{
			buttonContainer.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = webText.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			webText.setLayoutParams(params);
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) webText.getLayoutParams();
			marginParams.setMargins(0, 0, 0, 0);
		}
		
		buttonRefresh.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				buttonRefresh_Click(v); 
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				buttonCancel_Click(v); 
			}
		});
		
		buttonFinish.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				buttonFinish_Click(v); 
			}
		});
	}

	private void buttonCancel_Click(View v) 
	{
		finish();
	} 
	
	private void buttonFinish_Click(View v) 
	{
		// Checks run in order: checkbox, connectivity, then session id. Each failure shows its own
		// error dialog and sends nothing.
		if(checkAcceptConditions.isChecked())
		{
			if(NetworkStatus.isOnline(this))
			{
				GenericConnector con = new GenericConnector(TermsAndConditionsActivity.this, new GenericJsonDownloadListener() 
				{		
					// Set by onException and read in afterParse to choose the no-response message.
					boolean error=false;
					@Override
					public void onException(Exception ex) 
					{
						error = true;
					}

					@Override
					public void beforeParse() 
					{
						mDialogWaiting = new DialogWaiting(TermsAndConditionsActivity.this);
						mDialogWaiting.show();
					}
					
					@Override
					public void afterParse(GenericConnectorResult gcr) 
					{
						JSONObject json = gcr.getJSONObject();
						// A failed call and a missing JSON body are reported with the same
						// message.
						if(error){
							if(mDialogWaiting!= null)
								mDialogWaiting.dismiss();  
							Dialog.showErrorMessage(TermsAndConditionsActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), getResources().getString(R.string.dialog_ok_button));
						} else if(json == null) {
							if(mDialogWaiting!= null)
								mDialogWaiting.dismiss();  
							Dialog.showErrorMessage(TermsAndConditionsActivity.this, getResources().getString(R.string.TITLE_INFORMACION), getResources().getString(R.string.MSG_NO_SERVER_RESPONSE), getResources().getString(R.string.dialog_ok_button));
						}
						else {
							if(mDialogWaiting!= null)
								mDialogWaiting.dismiss();
							AcceptTermsAndConditionsResponse result = new AcceptTermsAndConditionsResponse();
							result.parse(json);
							if(result.hasFault()) {
								Dialog.showErrorMessage(TermsAndConditionsActivity.this, getResources().getString(R.string.TITLE_ERROR), result.getFaultString(), getResources().getString(R.string.dialog_ok_button));
							} else {
								// Acceptance is stored only after a fault-free reply, so onCreate
								// hides the accept controls on later visits.
								PreferencesManager.saveAcceptTermsAndConditions(TermsAndConditionsActivity.this, true);
								Dialog.showErrorMessage(TermsAndConditionsActivity.this, getResources().getString(R.string.title_information_activity), result.getAMessage(), getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
			
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										finish();
									}
								});
							}
						}
					}

				});
				String sessionId = PreferencesManager.getSessionId(this);
				
				AcceptTermsAndConditionsRequest request = new AcceptTermsAndConditionsRequest();
				request.setSessionId(sessionId);
				
				// The request is built before this check but sent only when a session id is
				// stored.
				if(sessionId!=null)
				{
					try {
						con.setRequest(request);
					} catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					}
					con.setMethod(GenericConnector.POST_METHOD);
					con.execute();
				}
				else
				{
					Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
				}
			}
			else
			{
				Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), getString(R.string.OK_BUTTON));
			}
		}
		else
		{
			Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_AGREE_TERMS_CONDITIONS), getString(R.string.OK_BUTTON));
		}
	} 

	private void buttonRefresh_Click(View v) 
	{
		// Hides the not-found panel and reloads the stored URL; a new timeout or host-lookup
		// failure shows the panel again.
		layoutNotFound.setVisibility(View.GONE);
		webText.setVisibility(View.VISIBLE);
		webText.loadUrl(mTermsAndConditionsUrl);
	}
	
	
	private class CustomWebViewClient extends WebViewClient 
	{
		
		@Override 
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only timeouts and host-lookup failures switch to the not-found panel; other error
			// codes leave the view unchanged.
			if(errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_HOST_LOOKUP)
			{
				view.stopLoading();
				view.loadData(timeoutMessageHtml, "text/html", "utf-8");
				if(mDialogWaiting.isShowing())
					mDialogWaiting.dismiss();
				layoutNotFound.setVisibility(View.VISIBLE);
				webText.setVisibility(View.GONE);
			}
	    }
	}
	
	private class CustomWebChromeClient extends WebChromeClient 
	{
		@Override
        public void onProgressChanged(WebView view, int progress)
        {
			// Each progress report shows the dialog if it is hidden, and reaching 100 dismisses
			// it, so the dialog covers every load, including refreshes.
			if(!mDialogWaiting.isShowing())
				mDialogWaiting.show();
			
            if (progress == 100) {
            	mDialogWaiting.dismiss();
            }
        }
	}
	
}
