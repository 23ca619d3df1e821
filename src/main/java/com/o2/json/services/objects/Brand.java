/*
 * Carries a brand's name and integer id, read with lenient opt getters and written back by
 * getJSON.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Brand implements Parser, JSONBuilder {

	private String NAME = "Name";
	private String ID = "Id";
	
	private String name; //": "string",
	private int id; 
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			data.put(NAME, this.name);
			data.put(ID, this.id);
		} catch (JSONException e) {
			e.printStackTrace();
			data = new JSONObject();
		}
		return data;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			// Text that is not a JSON object is logged, and both fields stay unchanged.
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parse(JSONObject element) {
		if(element != null) {
			// Missing or unreadable keys do not fail. name becomes an empty string and id becomes
			// 0, replacing any earlier values, so getJSON then writes Id as 0.
			this.name = element.optString(this.NAME);
			this.id = element.optInt(this.ID);
		}
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
