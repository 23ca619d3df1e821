/*
 * Array download listener whose three callbacks all do nothing, for use where no handling is
 * wanted.
 */
package com.o2.json;

import org.json.JSONArray;

public class DefaultArrayDownloadListener  implements ServiceArrayDownloadListener {

	@Override
	public void beforeParse() {
		
	}

	@Override
	public void afterParse(JSONArray json) {
		
	}

	@Override
	public void onException(Exception ex) {
		
	}

}
