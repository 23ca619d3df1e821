/*
 * Converts a pair of integers, Id and Number, between JSON and a Piece; parse(String) only wraps
 * the text in a JSONObject and delegates.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class Piece implements Parser,JSONBuilder {
	private String ID = "Id";
	private String NUMBER = "Number";
	
	private int id;
	private int number;
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON(){
		JSONObject json = new JSONObject();
		try {
			json.put(this.ID,this.id);
			json.put(this.NUMBER,this.number);
		} catch (JSONException e) {
			
			e.printStackTrace();
			// A failed put discards the partial object, so callers get an empty JSONObject rather
			// than only some of the fields.
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// optInt turns a missing or non-numeric value into 0, so {"Number":3} parses to id 0
			// and number 3.
			this.id = element.optInt(this.ID);
			this.number = element.optInt(this.NUMBER);
		}	
	}

	/**
	 * @return the Id
	 * Id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id is the Id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the Number
	 * Number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number is the Number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	
}
