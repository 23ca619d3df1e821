/*
 * Reads the boolean Result of a server reply into accepted and writes it back as a one-key JSON
 * object, which toString prints.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class IDontAgreeDamageResponse extends ServerResponse {

	private static String RESULT = "Result";
	
	private boolean accepted;

	@Override
	public void parse(JSONObject element) {
		// A null element is skipped, so accepted keeps its previous value.
		if(element != null) {
			super.parse(element);
			// A missing Result reads as false.
			accepted = element.optBoolean(RESULT, false);
		}
	}

	@Override
	public String toString() {
		return this.getJSON().toString();
	}

	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(RESULT, this.accepted);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}

		return object;
	}
	
	public boolean getAccepted() {
		return this.accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

}
