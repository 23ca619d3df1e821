/*
 * A dialog with a custom title bar, a close button and a content text, shown over a transparent
 * window background; touches outside it do not cancel it.
 */
package com.o2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;

public class DialogGray extends Dialog{
	
	Context mContext;
	View decorView = null;
	
	TextView textViewTitle;
	TextView textViewContent;
	
	public DialogGray(Context context) {
		super(context);
		
		mContext = context;
		// The no-title feature has to be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gray);
		decorView = this.getWindow().getDecorView();
		decorView.setBackgroundResource(android.R.color.transparent);
	
		
		RelativeLayout titleLayout 	= (RelativeLayout) findViewById(R.id.window_title);		
        ImageButton closeButton 	= (ImageButton) titleLayout.findViewById(R.id.button_close);
        textViewTitle 				= (TextView) findViewById(R.id.title_text);
        textViewContent 			= (TextView) findViewById(R.id.content);
        
        setCanceledOnTouchOutside(false);
        
        closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeButton_OnClick(v);
			}
		}); 
	}
	
	/**
	 * Overloads Dialog.setTitle(CharSequence); a String argument picks this version, which writes
	 * into the layout's own title text.
	 */
	public void setTitle( String title ) {
		textViewTitle.setText(title);
	}
	
	public void setContent( String content ) {
		textViewContent.setText(content);
	}

	
	public void closeButton_OnClick(View v){
		dismiss();
	}
}
