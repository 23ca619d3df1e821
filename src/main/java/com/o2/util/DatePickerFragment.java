package com.o2.util;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

 /**
  * Shows a DatePickerDialog opened on year/month/day and passes the chosen date to updateListener.
  * Month is 0-based, as in Calendar and DatePickerDialog.
  */
 public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener  {
	
	public static final String DEFAULT_OUTPUT_FORMAT = "dd/MM/yyyy hh:mm a";
	public static final String DEFAULT_INPUT_FORMAT = "yyyy-MM-dd'T'HH:mm";
	
	UpdateDate updateListener;
	
	private int year;
	private int month;
	/**
	 * These stay 0 unless the setters are called before show(), and the dialog opens on whatever
	 * they hold.
	 */
	private int day;
	
	/**
	 * This is static, so the guard spans every instance: only one picker of this class shows at a
	 * time in the whole app.
	 */
	private static boolean showing = false;
    
    public void setUpdateListener(UpdateDate updateListener) {
		this.updateListener = updateListener;
	}
    
    public int getYear() {
		return year;
	}
		
	public void setYear(int year) {
		this.year = year;
	}
		
	public int getMonth() {
		return month;
	}
		
	public void setMonth(int month) {
		this.month = month;
	}
		
	public int getDay() {
		return day;
	}
		
	public void setDay(int day) {
		this.day = day;
	}
		
	public interface UpdateDate
	{
		public void Update(int year, int month, int day);
	}
     
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
        
        
    }
    
    
    //Validated to not show two times
    @Override
    public void show(FragmentManager manager, String tag) {
    	// A second show() while one is open is ignored. The flag is cleared again in onDismiss and
    	// onDateSet.
    	if(!showing)
    	{
    		showing = true;
    		super.show(manager, tag);
    	}
    	//else nothing, it's showing already
    	
    	
    }

    
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	showing = false;
    }
    
    //When user selects the date we'll process the data and call the function of update here	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Cleared here as well as in onDismiss, so a new picker can open right after a date is
		// chosen.
		showing = false;
		if(updateListener != null) //protected against null pointer
			updateListener.Update(year, month, day);
		
	}
			
	public static String getMonthName(int month)
	{
		Calendar cal = Calendar.getInstance();
		// Month is 0-based (0 is January). The short name is always Spanish, whatever the device
		// locale. The day is set to 1 first, so a day past the month's end can't roll it over.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		return cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("es", "ES"));	
	}
	
	public static String formatDate(int year, int month, int day)
	{
		// The time is set to 00:00.
		return formatDate(year, month, day, 0,0);
	}
	
	public static String formatDate(int year, int month, int day, int hours, int minutes)
	{
		return formatDate(year, month, day, hours, minutes,DEFAULT_INPUT_FORMAT);
	}
	
	public static String formatDate(int year, int month, int day, int hours, int minutes, String format)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		
		// Starts from the current instant, so seconds and milliseconds keep their current values.
		// The Calendar is lenient: month 0 with day 32 becomes February 1.
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(Calendar.YEAR, year);
		selectedDate.set(Calendar.MONTH, month);
		selectedDate.set(Calendar.DATE, day);
		selectedDate.set(Calendar.HOUR_OF_DAY, hours);
		selectedDate.set(Calendar.MINUTE, minutes);
		return dateFormat.format(selectedDate.getTime());
	}
	
	
	//Parses the date with the input format
	//Returns it in the output format, or empty if it can't be parsed
	public static String parseAndFormat(String date, String format, String toshow)
	{
		// Both formats use the default locale, so the am/pm marker in DEFAULT_OUTPUT_FORMAT
		// depends on the device language.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		SimpleDateFormat shownFormat = new SimpleDateFormat(toshow);
		
		String returndate = "";
		try {
			Date date_stored = dateFormat.parse(date);
						
			 returndate = shownFormat.format(date_stored);
				
			
		} catch (ParseException e) {
			
		}
		// An empty string means the text did not match the input format. A null date is not caught
		// here.
		return  returndate;
	}
    
    public static Calendar parse(String date, String format)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Calendar calendar;
		Date result;
		try {
			result = dateFormat.parse(date);
			calendar = new GregorianCalendar();
			calendar.setTime(result);
		} catch (ParseException e) {
			// On a parse failure this returns the current time, not null, so callers cannot tell a
			// failure from "now".
			calendar = Calendar.getInstance();
		}
		return  calendar;
	}
        
    
}
