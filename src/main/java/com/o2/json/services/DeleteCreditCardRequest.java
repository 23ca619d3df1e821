/*
 * Carries the three values needed to delete a card (session id, card id and version) and converts
 * them to and from JSON. getJSON adds "Function": "DeleteCreditCard" alongside them, while parse
 * reads back only the three values.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modelo de un borrado de una tarjeta de crédito.
 * 
 * 
 */
public class DeleteCreditCardRequest extends Request implements Parser,JSONBuilder {

	private String sessionId;
	private String creditCardId;
	private int version;
	private static final String METODO = "DeleteCreditCard";
	private String  SESSIONID = "SessionId";
	private String  FUNCTION = "Function";
	private String  CREDICARDID = "CreditCardId";
	private String  VERSION = "Version";
		
	@Override
	public String toString() {
		return getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METODO);
			object.put(SESSIONID,sessionId);
			object.put(CREDICARDID,creditCardId);
			// version is an int, so it is always written, as 0 unless it was set or parsed.
			object.put(VERSION, version);
		} catch (JSONException e) {
			object = new JSONObject();
			e.printStackTrace();
		}
		
		return object;
	}

	/**
	 * Malformed text prints a stack trace and leaves the fields unchanged.
	 */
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
		// A null object changes nothing; absent keys set "" for the ids and 0 for version,
		// replacing earlier values.
		if (element != null) {
			this.sessionId = element.optString(SESSIONID);
			this.creditCardId = element.optString(CREDICARDID);
			this.version = element.optInt(VERSION);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCreditCardId() {
		return creditCardId;
	}

	public void setCreditCardId(String creditCardId) {
		this.creditCardId = creditCardId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	

}
