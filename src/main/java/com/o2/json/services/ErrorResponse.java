/*
 * Serializes a server fault as a JSON object with faultcode and faultstring keys, taking both
 * values from fields inherited from ServerResponse; toString prints that object.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse extends ServerResponse{
	
	public ErrorResponse(){}
	
	public JSONObject getJSON(){
		JSONObject element = new JSONObject();
		try {
			element.put("faultcode", faultCode);
			element.put("faultstring", faultString);
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
		
		return element;
	}
	
	public String toString(){
		return this.getJSON().toString();
	}

}
