/*
 * Callbacks for a request: beforeParse when work starts, afterParse with the wrapped result, and
 * onException on failure.
 */
package com.o2.json;

public interface GenericJsonDownloadListener {

	public abstract void beforeParse();
	
	public abstract void afterParse(GenericConnectorResult json);
	
	public abstract void onException(Exception ex);
}
