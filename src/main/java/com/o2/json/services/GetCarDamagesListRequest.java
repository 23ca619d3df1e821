/*
 * Builds and reads the damages-list request, which carries only a fixed Function value and the
 * session id. getJSON omits SessionId while it is null; parse(String) builds a JSONObject from
 * text and delegates, and parse(JSONObject) stores an empty string when the key is absent. Errors
 * are printed, not thrown.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCarDamagesListRequest extends Request implements Parser, JSONBuilder {
	
	/**Tags*/
	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	private String METHOD = "GetCarDamagesList";
	
	private String sessionId;


	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, this.METHOD);
			object.put(SESSIONID, sessionId);
		} catch (JSONException e) {
			object = new JSONObject();
			e.printStackTrace();
		}
		return object;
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
		if(element != null){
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
