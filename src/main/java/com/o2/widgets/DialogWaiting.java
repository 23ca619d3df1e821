package com.o2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.o2.R;

/**
 * "Please wait" dialog shown while a request runs. Neither back nor an outside touch closes it; the
 * caller dismisses it when the reply is in.
 */
public class DialogWaiting extends Dialog {

	public DialogWaiting(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_waiting);
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		setCancelable(false);
	}
}
