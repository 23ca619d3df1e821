/*
 * Formats dates for display as dd/MM/yyyy hh:mm a and parses yyyy-MM-dd'T'HH:mm strings from the
 * service. Both use two formatters shared by all callers through static fields.
 */
package com.o2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Functions {

	private static SimpleDateFormat jsonDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
	private static SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy hh:mm a");
	
	public static String formatDate(Calendar calendar){
		
		return simpleDateFormat.format(calendar.getTime());
	}
	
	public static String formatDate(Date date){
		
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Returns null when d does not match the JSON pattern, so callers must check the result.
	 */
	public static Date jsonToDate(String d){
		Date date=null;
		try {
			date=jsonDateFormat.parse(d);
		} catch (ParseException e) {
		}
		
		return date;
	}
}
