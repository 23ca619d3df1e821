/*
 * Lists either the user's or the company's documents, chosen by an int extra in the starting
 * intent. onCreate hides the window, shows a waiting dialog and requests the list. On success the
 * reply is saved to preferences and the listener calls initialize. initialize reads the saved copy
 * back, builds the adapter with a header row and one item per document, then dismisses the waiting
 * dialog two seconds later. A result from a child screen replaces a single item in place. A
 * download that fails shows a message that closes the screen.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.GetDocumentListRequest;
import com.o2.json.services.objects.Document;
import com.o2.json.services.objects.DocumentList;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.DocumentListAdapter;
import com.o2.widgets.O2Activity;
import com.o2.widgets.OnDownloadListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

public class DocumentActivity extends O2Activity {
	/**
	 * These two values are used for the type extra and also pick the service method name and the
	 * preferences slot the list is saved in.
	 */
	public final static int GET_USER_DOCUMENTS = 0;
	public final static int GET_COMPANY_DOCUMENTS = 1;
	ListView content;
	DocumentListAdapter mAdapter;
	DialogWaiting mDialogWaiting;
	DocumentList mDocumentList;
	
	int mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_document);
		content = (ListView)findViewById(R.id.content_list);
		
		Intent data = getIntent();
		
		String title  = data.getStringExtra("com.o2.ACTIVITY_TITLE");
		// When the extra is absent, user documents are shown.
		mType = data.getIntExtra("com.o2.DOCUMENT_TYPE", GET_USER_DOCUMENTS);
		
		setTitle(title);
		setTitleLeft(getString(R.string.title_account_activity));
		
		// The window stays hidden while the list downloads, behind the waiting dialog.
		setVisible(false);
		mDialogWaiting = new DialogWaiting(this);
		mDialogWaiting.show();
		
		String sessionId = PreferencesManager.getSessionId(this);
		int version = PreferencesManager.getVersion(this);
		
		// A type matching neither case sends no request, so initialize never runs.
		switch(mType){
		 case GET_USER_DOCUMENTS:
			 getDocumentList(GET_USER_DOCUMENTS, this, sessionId, version, new OnDownloadListener() {
				 @Override
				public void OnDownload() {
					initialize();
				}
			});
			 break;
		 case GET_COMPANY_DOCUMENTS:
			 getDocumentList(GET_COMPANY_DOCUMENTS, this, sessionId, version, new OnDownloadListener() {
				 @Override
				public void OnDownload() {
					initialize();
				}
			});
			 break;
		}
	}
	
	private void initialize(){
		
		String json = "";
		
		switch(mType){
		 case GET_USER_DOCUMENTS:	
			 // The list is read back from the copy getDocumentList saved, not from the reply
			 // object, so the save has to happen before the listener fires.
			 json = PreferencesManager.getUserDocumentList(this);
			 break;
		 case GET_COMPANY_DOCUMENTS:
			 json = PreferencesManager.getCompanyDocumentList(this);
			 break;
		}
		
		mDocumentList = new DocumentList();
		mDocumentList.parse(json);		
		mAdapter = new DocumentListAdapter(this);
		View header;
		
		
		
		switch(mType){
		 case GET_USER_DOCUMENTS:	
			 header = mAdapter.getHeader(getString(R.string.menu_account_documentation));
			 // The header is added before setAdapter is called, which older Android list views
			 // require.
			 content.addHeaderView(header);
			 break;
		 case GET_COMPANY_DOCUMENTS:
			 header = mAdapter.getHeader(getString(R.string.menu_bussines_documentation));
			 content.addHeaderView(header);
			 break;
		}
		
		
		for (Document element : mDocumentList.getDocumentList()) {
			mAdapter.addItem(
					element.getDocumentType(),
					element.getStatus(), 
					element.getId() );
		}
		content.setAdapter(mAdapter);
		
		// The waiting dialog is dismissed after a fixed 2000 ms delay instead of at once.
		Handler fixLoadHalder = new Handler();
		fixLoadHalder.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialogWaiting.dismiss();
			}
		}, 2000);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; the -1 default means a missing position extra leaves the list
		// unchanged.
		if (resultCode == RESULT_OK) {

			String updateJSON = data.getStringExtra("com.o2.UPDATED_SELECTED_ITEM");
			int position =data.getIntExtra("com.o2.SELECTED_ITEM", -1);

			if (position > -1){
				Document updateDocument = new Document();
				updateDocument.parse(updateJSON);	
				mAdapter.updateItem(position, updateDocument);
			}
			
		}
		
	}
	
	/**
	 * Without a listener the list is still downloaded and saved, but initialize is not triggered.
	 */
	public void getDocumentList(int type, Context context, String sessionId, int version) {
		getDocumentList(type, context, sessionId, version, null);
	}
	
	public void getDocumentList(final int type, final Context context, String sessionId,
			int version, final OnDownloadListener listener) {
		
		GetDocumentListRequest documentListRequest = new GetDocumentListRequest();
		
		documentListRequest.setSessionId(sessionId);
		documentListRequest.setVersion(version);
		
		// The type picks the remote method name; any other value leaves the method unset on the
		// request.
		if(type == GET_USER_DOCUMENTS){
			documentListRequest.setMethod("GetUserDocumentList");
		}
		if(type == GET_COMPANY_DOCUMENTS){
			documentListRequest.setMethod("GetCompanyDocumentList");
		}
		
		GenericConnector conn = new GenericConnector(context,
				new GenericJsonDownloadListener() {

					boolean error = false;
					
					@Override
					public void onException(Exception ex) {
						error = true;
						
					}

					@Override
					public void beforeParse() {
					

					}

					@Override
					public void afterParse(GenericConnectorResult result) {
						// This reply is read as a JSON array, unlike the object replies elsewhere.
						JSONArray json = result.getJSONArray();
						// Three failure paths: an exception or a null array both show a message
						// that closes the screen on OK, while a server fault shows its own text
						// and keeps the screen open.
						if (error) {
							if (mDialogWaiting != null) {
								mDialogWaiting.dismiss();
							}
							Dialog.showErrorMessage(
									DocumentActivity.this,
									DocumentActivity.this.getResources()
											.getString(R.string.TITLE_INFORMACION),
									DocumentActivity.this
											.getResources()
											.getString(
													R.string.MSG_NO_SERVER_RESPONSE),
									DocumentActivity.this
											.getResources()
											.getString(
													R.string.dialog_ok_button),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											DocumentActivity.this.finish();
										}
									});
						}
						else if (json == null) {
							if (mDialogWaiting != null) {
								mDialogWaiting.dismiss();
							}
							Dialog.showErrorMessage(
									DocumentActivity.this,
									DocumentActivity.this.getResources()
											.getString(R.string.TITLE_INFORMACION),
									DocumentActivity.this
											.getResources()
											.getString(
													R.string.MSG_NO_SERVER_RESPONSE),
									DocumentActivity.this
											.getResources()
											.getString(
													R.string.dialog_ok_button),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											DocumentActivity.this.finish();
										}
									});
						} else {
							
							DocumentList documentList = new DocumentList();
							documentList.parse(json);
							if (documentList.hasFault()) {
								if (mDialogWaiting != null) {
									mDialogWaiting.dismiss();
								}
								Dialog.showErrorMessage(DocumentActivity.this,
										getResources().getString(R.string.TITLE_ERROR),
										documentList.getFaultString(), getResources()
												.getString(R.string.dialog_ok_button));
							} else {
								
								// The list is stored under the slot for its type before the
								// listener runs, because initialize reads from that slot.
								if(type == GET_USER_DOCUMENTS){
									PreferencesManager.saveUserDocumentList(context, documentList.toString());
								}
								if(type == GET_COMPANY_DOCUMENTS){
									PreferencesManager.saveCompanyDocumentList(context, documentList.toString());
								}
								if (listener != null) 
									listener.OnDownload();
							}
						}
					}
				});

		conn.setMethod(GenericConnector.POST_METHOD);
		try {
			conn.setRequest(documentListRequest);
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the method returns and no request is sent, so neither the
			// listener nor any dialog runs.
			e.printStackTrace();
			return;
		}
		conn.execute();
	}
}
