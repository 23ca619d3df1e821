/*
 * Reads and writes a named feature with a numeric id as an org.json object. parse(String) parses
 * the text and then delegates to parse(JSONObject).
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature implements Parser, JSONBuilder {

	private String NAME = "Name";
	private String name;

	private String ID = "Id";
	private int id;

	public Feature() {
	}

	public String toString() {
		return getJSON().toString();
	}

	/**
	 * Any JSONException from put gives an empty object rather than one with only some keys.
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
		// A null element is ignored. Otherwise both fields are overwritten, so a missing Id
		// becomes 0 and a missing Name becomes the library default.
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
