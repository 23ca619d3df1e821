package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user's or the company's documents: the Function is the method set by the caller
 * (GetUserDocumentList or GetCompanyDocumentList). The reply is a bare array of documents.
 */
public class GetDocumentListRequest extends Request {
	private final String FUNCTION = "Function";
	private final String SESSIONID = "SessionId";
	private final String VERSION = "Version";

	private String method;
	private String sessionId;
	private int version;

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			// A method never set leaves the Function out.
			object.put(FUNCTION, method);
			object.put(SESSIONID, sessionId);
			object.put(VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
