/*
 * Callbacks Connector invokes before a request, with its JSONObject result, and on failure.
 */
package com.o2.json;

import org.json.JSONObject;

public interface ServiceDownloadListener {

	public void beforeParse();

	public void afterParse(JSONObject o);

	public void onException(Exception e);

}
