/*
 * Turns an HTTP response whose body is a JSON array into a JSONArray.
 */
package com.o2.json;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class JsonArrayResponseHandler implements ResponseHandler<JSONArray> {

	@Override
	public JSONArray handleResponse(HttpResponse response) throws HttpResponseException, ClientProtocolException, IOException {
	    JSONArray result = null;

	    try {
			// BasicResponseHandler throws HttpResponseException for status codes of 300 and above,
			// so only successful bodies are parsed.
			String JSONResponse = new BasicResponseHandler().handleResponse(response);
	    	// The cast succeeds only when the body's top-level value is an array; if the body is
	    	// not valid JSON, the result stays null.
	    	result = (JSONArray) new JSONTokener( JSONResponse ).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	}
}
