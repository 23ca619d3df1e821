/*
 * Builds the GetMembershipList call as a JSON object with Function, SessionId and Version. It only
 * serializes and has no parse.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMembershipListRequest extends Request {

	private static final String METHOD = "GetMembershipList";
	private static final String SESSIONID = "SessionId";
	private static final String VERSION = "Version";
	private static final String FUNCTION = "Function";
	
	private String sessionId;
	private int version;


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
	public String toString() {
		return getJSON().toString();
	}
}
