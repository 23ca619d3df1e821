/*
 * Builds the GetDocumentImage call as a JSON object carrying Function, SessionId, Version and the
 * Id of the wanted document. It only serializes: there is no parse, and the key names are static
 * constants.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDocumentImageRequest extends Request {

	private final static String METHOD = "GetDocumentImage";
	private final static String SESSIONID = "SessionId";
	private final static String VERSION = "Version";
	private final static String ID = "Id";
	private final static String FUNCTION = "Function";
	
	private String sessionId;
	private int version;
	private int id;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			object.put(SESSIONID, sessionId);
			object.put(VERSION, version);
			object.put(ID, id);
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
