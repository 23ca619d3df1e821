/*
 * Holds one feature-list entry as a string AValue plus a nested Feature, and converts it to and
 * from JSON. Parsing fills the fields in place, and getJSON builds a new object on each call by
 * nesting the Feature's own JSON.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelFeatureListChild implements Parser,JSONBuilder {
	private String AVALUE = "AValue";
	private String FEATURE = "Feature";
	
	private String aValue;
	/**
	 * Starts as a fresh Feature so getJSON and parse can use it directly without a null check.
	 */
	private Feature feature = new Feature();
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON(){
		JSONObject json = new JSONObject();
		try {
			json.put(this.AVALUE,this.aValue);
			json.put(this.FEATURE,this.feature.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			// Malformed text throws before this call is reached, so the fields keep their previous
			// values.
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			this.aValue = element.optString(this.AVALUE);
			JSONObject feature = element.optJSONObject(this.FEATURE);
			// A missing or non-object Feature leaves the current Feature untouched rather than
			// resetting it.
			if( feature!=null ) {
				this.feature.parse(feature);
			}
		}
	}

	/**
	 * @return the AValue
	 * AValue
	 */
	public String getAValue() {
		return aValue;
	}

	/**
	 * @param aValue is the AValue to set
	 */
	public void setAValue(String aValue) {
		this.aValue = aValue;
	}

	/**
	 * @return the Feature
	 * Feature
	 */
	public Feature getFeature() {
		return feature;
	}

	/**
	 * @param feature is the Feature to set
	 */
	public void setFeature(Feature feature) {
		this.feature = feature;
	}
	
	
}
