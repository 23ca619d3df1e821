/*
 * Every public dialog method ends in the private show, which builds one AlertDialog with the given
 * icon, title and message and a positive button, and adds a negative button only when a cancel
 * text is given. Errors get the platform alert icon; info and OK/cancel messages get the info
 * icon. These methods build and show views, so they must run on the UI thread. makeCall only opens
 * the dialer with the number filled in and places no call.
 */
package com.o2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.o2.R;

/**
 * Modal message dialogs and the dialer. The dialogs cannot be cancelled: they close only through
 * their buttons, which run the given listener when it is not null. The context must be an
 * Activity.
 */
public class Dialog {

	public static void showErrorMessage(Context context, String title, String message, String buttonText) {
		// A null listener still leaves a working button: the platform closes the dialog on any
		// button press.
		showErrorMessage(context, title, message, buttonText, null);
	}

	public static void showErrorMessage(Context context, String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		show(context, android.R.drawable.ic_dialog_alert, title, message, buttonText, listener, null, null);
	}

	public static void showInfoMessage(Context context, String title, String message, String buttonText) {
		showInfoMessage(context, title, message, buttonText, null);
	}

	public static void showInfoMessage(Context context, String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		show(context, android.R.drawable.ic_dialog_info, title, message, buttonText, listener, null, null);
	}

	public static void showOkCancelMessage(Context context, String title, String message, String okText,
			String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		show(context, android.R.drawable.ic_dialog_info, title, message, okText, okListener, cancelText,
				cancelListener);
	}

	public static void comingSoon(Context context) {
		showInfoMessage(context, context.getString(R.string.TITLE_INFORMACION),
				context.getString(R.string.coming_soon), context.getString(R.string.OK_BUTTON));
	}

	/**
	 * Opens the dialer with the number; an empty number does nothing.
	 */
	public static void makeCall(Context context, String phoneNumber) {
		if (phoneNumber == null || phoneNumber.length() == 0)
			return;
		// ACTION_DIAL needs no call permission; the number goes after tel: as given.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	private static void show(Context context, int icon, String title, String message, String okText,
			DialogInterface.OnClickListener okListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(okText, okListener);
		// Info and error dialogs pass null here, so they show one button.
		if (cancelText != null)
			builder.setNegativeButton(cancelText, cancelListener);
		// The dialog is not returned, so callers cannot close it in code.
		builder.show();
	}
}
