/*
 * Extends the server response with a document type's id, kind and name. parse(String) turns text
 * into an object. parse(JSONObject) lets the superclass read first and then fills the three
 * fields, and getJSON writes those three back.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentType extends ServerResponse implements Parser {

		
	private int id;
	private String kind;
	private String name;
	
	private static final String ID = "Id";
	private static final String KIND = "Kind";
	private static final String NAME = "Name";
	
	public DocumentType(){
		super();
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void parse(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			 parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parse(JSONObject json) {
		// Runs before the null check, so the superclass sees the argument as given, even when it
		// is null.
		super.parse(json);
		if (json != null) {
			// Missing keys replace the fields with library defaults, 0 for id, instead of keeping
			// the old values.
			id = json.optInt(ID);
			kind = json.optString(KIND);
			name = json.optString(NAME);
		}

	}

	public JSONObject getJSON() {
		JSONObject result = new JSONObject();
		try {
			result.put(ID, id);
			result.put(KIND, kind);
			result.put(NAME, name);
		} catch (JSONException e) {
			// A failing put discards the partial result, so the output has either all three keys
			// or none.
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}

	public String toString() {
		return getJSON().toString();
	}
}
