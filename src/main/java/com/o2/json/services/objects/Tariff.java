/*
 * Maps a tariff's numeric Id, Name and Currency between JSON and fields, and toString prints the
 * JSON form.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Tariff implements Parser {
	private final String ID = "Id";
	private final String NAME = "Name";
	private final String CURRENCY = "Currency";
	
	private int id;
	private String name;
	private String currency;
	
	public Tariff(){
		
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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// The opt lookups do not throw here: a missing Id becomes 0 and missing strings become
			// empty, so parse needs no try block.
			this.id=element.optInt(this.ID);
			this.name=element.optString(this.NAME);
			this.currency=element.optString(this.CURRENCY);
		}
		
	}

	@Override
	public String toString(){
		return this.getJSON().toString();
	}
	
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(this.ID,this.id);
			// A null name or currency makes put remove that key, so an unparsed Tariff prints
			// without those keys.
			json.put(this.NAME,this.name);
			json.put(this.CURRENCY,this.currency);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}
	
}
