package com.o2.json.services;

import org.json.JSONObject;

public class ResetPasswordRequest extends BasicRequest {
	
	public static String requestData( String email) {
        String request = "{\"Function\":\"ResetPassword\", \"UserEmail\":%s}";
        // quote() escapes the value so it cannot break out of the JSON string
        return String.format(request, JSONObject.quote(email));
	}
	
	public static ResetPasswordRequest getRequest( String email) { 
		ResetPasswordRequest result = new ResetPasswordRequest();
		result.request = requestData(email);
		return result;
	}
}
