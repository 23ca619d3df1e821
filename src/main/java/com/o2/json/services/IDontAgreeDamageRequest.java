/*
 * Builds the IDontAgreeDamage call, a JSON object holding only Function and SessionId, and can
 * read SessionId back from JSON.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class IDontAgreeDamageRequest extends Request implements Parser,
		JSONBuilder {
	
	private String sessionId;
	public final String SESSIONID = "SessionId";
	public final String FUNCTION = "Function";
	public final String I_DONT_AGREE_DAMAGE = "IDontAgreeDamage";

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject request = new JSONObject();
		try {
			request.put(FUNCTION, I_DONT_AGREE_DAMAGE);
			request.put(SESSIONID, sessionId);
		} catch (JSONException e) {
			request = new JSONObject();
			e.printStackTrace();
		}
		return request;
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
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
