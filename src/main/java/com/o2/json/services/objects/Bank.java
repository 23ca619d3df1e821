/*
 * Maps a bank's id and name to and from a JSON object; getJSON leaves out either field that is
 * still null.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Bank implements Parser {

	private final String ID = "Id";
	private final String NAME = "Name";
	
	private String id; //": "string",
	private String name; //": "string"
	
	@Override
	public void parse(JSONObject element) {
		if(element != null) {
			try {
				// Both keys are required. A missing Id throws before Name is read, so both fields
				// stay as they were; a missing Name keeps only the new id.
				this.id = element.getString(ID);
				this.name = element.getString(NAME);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject getJSON() {
		JSONObject data = new JSONObject();
		try {
			data.put(ID, this.id);
			data.put(NAME, this.name);
		} catch (JSONException e) {
			e.printStackTrace();
			data = new JSONObject();
		}
		return data;
	}
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
