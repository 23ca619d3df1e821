/*
 * Builds and reads the CancelBooking request body. getJSON writes the fixed Function name plus the
 * session id, booking id and version, and parse reads those three back. The Function value comes
 * from a static constant, while the key names are per-instance fields.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelBookingRequest extends Request implements Parser, JSONBuilder {

	private String SESSIONID = "SessionId";
	private String FUNCTION = "Function";
	private String BOOKINGID = "BookingId";
	private String VERSION= "Version"; 
	
	private static final String METODO = "CancelBooking";

	private String sessionId;
	private String bookingId;
	private int version;
	
	@Override
	public String toString() {
		return getJSON().toString();
	}

	/**
	 * Any failed put returns an empty object instead of a partial one.
	 */
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METODO);
			object.put(SESSIONID, sessionId);
			object.put(BOOKINGID, bookingId);
			object.put(VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	/**
	 * Invalid text is only logged and leaves all three fields untouched.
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
	 * Missing keys become "" for the ids and 0 for the version; a null object changes nothing.
	 */
	public void parse(JSONObject element) {
		if (element != null) {
			sessionId = element.optString(SESSIONID);
			bookingId = element.optString(BOOKINGID);
			version = element.optInt(VERSION);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
