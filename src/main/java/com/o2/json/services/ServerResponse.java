/*
 * Base for call responses. parse pulls the fault string, fault code and Result out of a reply, and
 * hasFault and getFaultMessage report on them. All three start as "", so they can be tested before
 * or without parsing.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONObject;

public abstract class ServerResponse implements Parser {
	
	protected static final String FAULT_STRING = "faultstring";
	protected static final String FAULT_CODE = "faultcode";
	protected static final String RESULT = "Result";
	protected static final String DETAIL = "detail";

	protected String faultString = "";
	protected String faultCode = "";
	protected String result = "";
	
	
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	
	public boolean hasFault(){
		return !getFaultString().isEmpty() || !getFaultCode().isEmpty();
	}
	
	public String getFaultMessage(){
		return !getFaultString().isEmpty()?getFaultString():getFaultCode();
	}
	
	@Override
	public void parse(JSONObject element) {
		if (element != null){
			faultString = element.optString(FAULT_STRING);
			faultCode = element.optString(FAULT_CODE);
			result = element.optString(RESULT);
			// When faultcode is set, detail.<faultcode>.Code and .Description override the fault
			// fields. For example, faultcode "E1" with detail
			// {"E1":{"Code":"42","Description":"Bad"}} ends as code "42" and string "Bad". A
			// missing Code leaves faultCode empty, and an empty Description keeps the original
			// faultstring.
			if (!"".equals(faultCode)){
				JSONObject detail = element.optJSONObject(DETAIL);
				if (detail != null){
					JSONObject error = detail.optJSONObject(faultCode);
					if (error != null){
						String code = error.optString("Code");
						String description = error.optString("Description");
						faultCode = code;
						if (!"".equals(description)){
							faultString = description;
						}
					}
				}
			}
		}
	}


}
