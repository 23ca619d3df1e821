/*
 * Shows a time-picker dialog and passes the chosen hour and minute to an UpdateTime listener.
 * Callers set the starting hour, minute and listener before show, and onCreateDialog builds the
 * dialog from them. A static flag shared by all instances keeps a second picker from opening while
 * one is shown; dismissing the dialog or setting a time clears it.
 */
package com.o2.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

public class TimerPickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnDismissListener {
  
	private final int VALID_MIN_TIME = 0;
	private final int VALID_MAX_TIME = 30;
	/**
	 * Static, so it blocks show across every instance of this fragment, not just this one.
	 */
	private static boolean showing = false;
    private int hour;
    private int minute;
    private UpdateTime updateListener;
    public interface UpdateTime {
       public void Update(int hour, int minute);
    }
    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
    
    public void setUpdateListener(UpdateTime listener) {
        updateListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	return new HalfHourTimePickerDialog(getActivity(), this, hour, minute, false);
     
    }
 
    @Override
    public void show(FragmentManager manager, String tag) {
    	// A call while the flag is set does nothing, and the manager and tag are dropped.
    	if(!showing) {
    		showing = true;
        	super.show(manager, tag);
    	}
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	showing = false;
    }
    
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    	showing = false;
    	if(updateListener!=null) {
	 	 	updateListener.Update(hourOfDay, minute);
    	}
    }

}
