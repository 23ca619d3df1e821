/*
 * Shows an agreement text with a support phone number and returns the user's choice to the caller.
 * onCreate reads the telephone entry from GetCurrentTextVersion, keeps the piece after the first
 * colon, and puts it in place of "%1" in the layout text. The call button dials that number.
 * Accept and cancel finish with RESULT_OK or RESULT_CANCELED, so callers start this screen for a
 * result.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.Contact;
import com.o2.util.Dialog;
import com.o2.widgets.O2Activity;

public class AgreeActivity extends O2Activity {

	/**
	 * This stays empty when the telephone entry has no colon, and the call button then passes an
	 * empty number.
	 */
	private String phoneNumber ="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
		setTitle( getResources().getString(R.string.title_agree_activity));

		Button btCall =(Button) findViewById(R.id.button_call);
		btCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonCall_OnClick(v);
				
			}
		});
		
		Button btCancel =(Button) findViewById(R.id.button_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonCancel_OnClick(v);
				
			}
		});
		
		
		Button btAccept =(Button) findViewById(R.id.button_accept);
		btAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonAccept_OnClick(v);
				
			}
		});
	
		
		GetCurrentTextVersion currentTextVersion = GetCurrentTextVersion.get(this);
		Contact contactContent = currentTextVersion.getContact();
		// For an entry like "Phone:555 123" the split gives "Phone" and "555 123", and only the
		// second piece is kept. Any text after a second colon is dropped.
		String [] splited = contactContent.getDescriptionList().getTelephone().split(":");
		
		phoneNumber ="";
		if(splited.length > 1){
			String title = splited[0];
			phoneNumber = splited[1];
		}
		
		
		
		TextView texto =(TextView) findViewById(R.id.agree_texto);
		String text =texto.getText().toString();
				
		// Every "%1" in the text is replaced; with an empty number the placeholder simply
		// disappears.
		text=text.replace("%1", phoneNumber);
		texto.setText(text);
	}
	
	
	private void ButtonCall_OnClick(View v){
			
			Dialog.makeCall(this, phoneNumber);
	}
	
	private void ButtonCancel_OnClick(View v){
		
		// An empty Intent is returned with either result, so callers only need the result code.
		Intent data = new Intent();
		setResult(RESULT_CANCELED, data);
		finish();
	}
	
	private void ButtonAccept_OnClick(View v){
		
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();	
	}

}
