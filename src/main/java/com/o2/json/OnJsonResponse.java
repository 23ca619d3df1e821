/*
 * Callbacks JsonService invokes before the request and with its JSON result.
 */
package com.o2.json;

import org.json.JSONObject;

public interface OnJsonResponse {

	public void onPreStart();

	public void onResponse(JSONObject jsonResponse);

}
