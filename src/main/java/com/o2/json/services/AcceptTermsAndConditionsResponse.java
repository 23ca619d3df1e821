/*
 * Holds the reply to accepting terms and conditions: a boolean result and a message, on top of the
 * fault fields that ServerResponse handles. parse fills the fields from a JSON string or object.
 * getJSON writes back only AResult and AMessage, so the fault fields are left out of its output.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptTermsAndConditionsResponse extends ServerResponse implements Parser, JSONBuilder{
	
	private String ARESULT = "AResult";
	private String AMESSAGE = "AMessage";
	
	private boolean aResult;
	private String aMessage;
	
	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		// A failed put yields an empty object rather than a partial one.
		JSONObject object = new JSONObject();
		try {
			object.put(ARESULT, aResult);
			object.put(AMESSAGE, aMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		// Invalid JSON text is logged and leaves every field as it was.
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing AResult reads as false and a missing AMessage as "". The fault fields are read by
	 * ServerResponse, as in CheckDamageListResponse.
	 */
	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			super.parse(element);
			aResult = element.optBoolean(ARESULT);
			aMessage = element.optString(AMESSAGE);
		}
	}
	
	public boolean getAResult() {
		return aResult;
	}

	public void setAResult(boolean aResult) {
		this.aResult = aResult;
	}

	public String getAMessage() {
		return aMessage;
	}

	public void setAMessage(String aMessage) {
		this.aMessage = aMessage;
	}

}
