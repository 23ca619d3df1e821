/*
 * Builds and reads the CheckDamageList request body. getJSON writes the fixed Function name with
 * the session id, and parse reads the session id back from a JSON string or object.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDamageListRequest extends Request implements Parser, JSONBuilder{
	
	private String FUNCTION = "Function";
	private String METHOD = "CheckDamageList";
	
	private String SESSIONID = "SessionId";

	private String sessionId;

	@Override
	public String toString() {
		return getJSON().toString();
	}

	/**
	 * A failed put returns an empty object instead of a partial one.
	 */
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			object.put(SESSIONID, sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	/**
	 * Invalid text is only logged and leaves sessionId unchanged.
	 */
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing SessionId becomes "", and a null object is ignored.
	 */
	public void parse(JSONObject element) {
		if (element != null) {
			sessionId = element.optString(SESSIONID);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}


}
