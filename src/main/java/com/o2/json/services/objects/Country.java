/*
 * Converts a country whose id is a string between org.json objects and fields. parse reads only
 * the keys that are present, so missing ones keep their previous values.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Country implements Parser {
	private final String ID = "Id";
	private final String NAME = "Name";

	private String id;
	private String name;

	public Country() {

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

	public void parse(JSONObject json) {
		if (json != null) {
			// Id and Name share one try block, so if reading Id throws, the exception is printed
			// and Name is not read.
			try {
				if (json.has(ID)) {
					id = json.getString(ID);
				}
				if (json.has(NAME)) {
					name = json.getString(NAME);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(NAME, name);
			result.put(ID, id);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}

	public String toString() {
		return getJSON().toString();
	}
}
