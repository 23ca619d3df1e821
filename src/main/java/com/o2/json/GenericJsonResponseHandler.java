/*
 * Turns an HTTP response into whatever top-level JSON value its body holds.
 */
package com.o2.json;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONException;
import org.json.JSONTokener;

public class GenericJsonResponseHandler implements ResponseHandler<Object> {

	@Override
	public Object handleResponse(HttpResponse response) throws HttpResponseException, ClientProtocolException, IOException {
		Object result = null;
		
		try {
			// BasicResponseHandler throws HttpResponseException for status codes of 300 and above,
			// so only successful bodies reach the tokenizer.
			String JSONResponse = new BasicResponseHandler().handleResponse(response);
	    	// nextValue may return a JSONObject, JSONArray, String, Boolean, Number or
	    	// JSONObject.NULL; on a JSONException the method returns null instead.
	    	result = new JSONTokener( JSONResponse ).nextValue();
	    } 
		catch (JSONException e) {
			e.printStackTrace();
	    }
		return result;
	}
}
