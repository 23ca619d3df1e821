/*
 * Carries a single integer Version that is read from JSON and written back to it.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticText implements Parser {
	private final String VERSION = "Version";
	
	private int version;
	
	public StaticText(){
		
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// A missing or non-numeric Version becomes 0, while a null element leaves the current
			// value in place.
			this.version = element.optInt(this.VERSION);
		}
		
	}
	
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(this.VERSION,this.version);
		} catch (JSONException e) {
			e.printStackTrace();
			// If the put fails, an empty object replaces the partial one.
			json = new JSONObject();
		}
		return json;
	}
	
}
