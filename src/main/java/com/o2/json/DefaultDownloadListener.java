/*
 * Object download listener whose three callbacks all do nothing, for use where no handling is
 * wanted.
 */
package com.o2.json;

import org.json.JSONObject;

public class DefaultDownloadListener  implements ServiceDownloadListener {

	@Override
	public void beforeParse() {
		
	}

	@Override
	public void afterParse(JSONObject json) {
		
	}

	@Override
	public void onException(Exception ex) {
		
	}

}
