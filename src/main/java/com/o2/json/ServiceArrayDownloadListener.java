/*
 * Callbacks ConnectorArray invokes before a request, with its JSONArray result, and on failure.
 */
package com.o2.json;

import org.json.JSONArray;

public interface ServiceArrayDownloadListener {

	public void beforeParse();

	public void afterParse(JSONArray o);

	public void onException(Exception e);

}
