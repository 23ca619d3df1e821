/*
 * Maps a JSON object with a numeric Id and a Name onto a Language and back, reading with lenient
 * opt lookups.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Language implements Parser{
	
	public final String ID = "Id";
	public final String NAME = "Name";
	
	private int id;
	private String name;
	
	public Language(){
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// A missing or non-numeric Id yields 0 rather than an exception.
			this.id=element.optInt("Id");
			this.name=element.optString("Name");
		}
	}
	
	@Override
	public String toString(){
		return this.getJSON().toString();
	}

	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("Id",this.id);
			json.put("Name",this.name);
		} catch (JSONException e) {
			e.printStackTrace();
			// If a put fails, the partly filled object is dropped and an empty one is returned.
			json = new JSONObject();
		}
		return json;
	}
	
}
