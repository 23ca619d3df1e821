/*
 * Reads hourly and daily integer prices from JSON, setting only the fields whose keys exist.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Price implements Parser, Serializable {
	
	private final String HOUR = "Hour";
	private final String DAY = "Day";
	
	private int hour;
	private int day;
	
	public Price(){
		
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			try {
				if( element.has(this.HOUR) ){
					// Hour is read first, so {"Hour":"x","Day":5} throws here and Day is never
					// read, which leaves day at its prior value.
					this.hour=element.getInt(this.HOUR);
				}
				if( element.has(this.DAY) ){
					this.day=element.getInt(this.DAY);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
