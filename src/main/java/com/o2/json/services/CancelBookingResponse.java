/*
 * Holds a CancelBooking reply: fault string, fault code and an integer result, filled by parse
 * from a JSON object. It does not extend ServerResponse and declares its own fault key names.
 */
package com.o2.json.services;

import org.json.JSONObject;

public class CancelBookingResponse {
	protected static final String FAULT_STRING = "faultstring";
	protected static final String FAULT_CODE = "faultcode";
	protected static final String RESULT = "Result";

	protected String faultString;
	protected String faultCode;
	protected int result;

	public String getFaultString() {
		return faultString;
	}

	public void setFaultString(String faultString) {
		this.faultString = faultString;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Absent keys give "" for the two fault fields and 0 for the result; a null object leaves all
	 * three unchanged.
	 */
	public void parse(JSONObject element) {
		if (element != null) {
			faultString = element.optString(FAULT_STRING);
			faultCode = element.optString(FAULT_CODE);
			result = element.optInt(RESULT);
		}
	}

}
