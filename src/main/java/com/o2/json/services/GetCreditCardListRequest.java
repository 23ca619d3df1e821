/*
 * Builds the GetCreditCardList call as a JSON object with Function, SessionId and Version, and can
 * read SessionId and Version back from JSON. Function always carries the fixed METHOD name and is
 * never read back.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCreditCardListRequest extends Request implements Parser,
		JSONBuilder {

	private final String METHOD = "GetCreditCardList";
	private String sessionId;
	private int version;

	private String SESSIONID;
	private String FUNCTION;
	private String VERSION;

	public GetCreditCardListRequest() {
		SESSIONID = "SessionId";
		FUNCTION = "Function";
		VERSION = "Version";
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			object.put(SESSIONID, sessionId);
			object.put(VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			this.sessionId = element.optString(SESSIONID);
			this.version = element.optInt(VERSION);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
