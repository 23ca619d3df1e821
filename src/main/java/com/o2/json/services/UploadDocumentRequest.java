/*
 * Builds the JSON for an UploadDocument call from a session id, a numeric document type, a file
 * string and a version. There is no parse, so the class only sends.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UploadDocument call. It asks for HTTPS, like the other calls that carry the session.
 */
public class UploadDocumentRequest extends Request {
	public static final String SESSIONID = "SessionId";
	public static final String FUNCTION = "Function";
	public static final String VERSION = "Version";
	public static final String DOCUMENTTYPE = "DocumentType";
	public static final String FILE = "File";
	private static final String METODO = "UploadDocument";

	private String sessionId;
	private int version;
	private String file;
	/**
	 * Both ints default to 0 and getJSON always writes them, so an unset DocumentType or Version
	 * goes out as 0. An unset session or file is omitted instead.
	 */
	private int documentType;

	public UploadDocumentRequest() {
		useHttps = true;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@Override
	public JSONObject getJSON() {
		JSONObject request = new JSONObject();
		try {
			request.put(FUNCTION, METODO);
			request.put(SESSIONID, sessionId);
			request.put(DOCUMENTTYPE, documentType);
			request.put(FILE, file);
			request.put(VERSION, version);
		} catch (JSONException e) {
			// A failed put leaves callers with an empty object rather than a partial one.
			request = new JSONObject();
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}
}
