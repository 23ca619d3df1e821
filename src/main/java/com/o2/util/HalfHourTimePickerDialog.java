package com.o2.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Time picker that offers only the half hours: its minute wheel holds 00 and 30, and the listener
 * gets those minutes. It uses the spinner picker of the Holo theme, whose wheels can be reached.
 */
public class HalfHourTimePickerDialog extends TimePickerDialog {

	private final int HALF_HOUR = 30;
	private final int MINUTE_WHEEL_MAX = 59;

	private OnTimeSetListener listener;
	private int minute;
	private TimePicker timePicker;
	private NumberPicker minutePicker;

	public HalfHourTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		// The listener is called from onClick with the real minutes, not by the platform dialog.
		super(context, android.R.style.Theme_Holo_Light_Dialog, null, hourOfDay, minute, is24HourView);
		this.listener = listener;
		this.minute = minute;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findPickers(getWindow().getDecorView());
		// The range shrinks first, so the two labels always fit it; a minute is rounded down to its
		// half hour.
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(1);
		minutePicker.setDisplayedValues(new String[] { "00", "30" });
		minutePicker.setValue(minute / HALF_HOUR);
	}

	private void findPickers(View view) {
		if (view instanceof TimePicker)
			timePicker = (TimePicker) view;
		if (view instanceof NumberPicker && ((NumberPicker) view).getMaxValue() == MINUTE_WHEEL_MAX)
			minutePicker = (NumberPicker) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findPickers(((ViewGroup) view).getChildAt(i));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && listener != null)
			listener.onTimeSet(timePicker, timePicker.getCurrentHour(), minutePicker.getValue() * HALF_HOUR);
		super.onClick(dialog, which);
	}
}
