/*
 * Reads and writes a named colour with a numeric id as an org.json object. parse(String) parses
 * the text and then delegates to parse(JSONObject).
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Color implements Parser, JSONBuilder {

	private String NAME = "Name";
	private String name;

	private String ID = "Id";
	private int id;

	public Color() {
	}

	public String toString() {
		return getJSON().toString();
	}

	/**
	 * A JSONException during put yields an empty object instead of a partial one.
	 */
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

	@Override
	public void parse(String element) {
		JSONObject json;
		try {
			json = new JSONObject(element);
			parse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void parse(JSONObject element) {
		// Missing keys overwrite the fields with library defaults, so a missing Id sets id to 0
		// rather than keeping the old value.
		if (element != null) {
			name = element.optString(NAME);
			id = element.optInt(ID);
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
