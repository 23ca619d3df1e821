/*
 * Generic download listener whose three callbacks all do nothing, for use where no handling is
 * wanted.
 */
package com.o2.json;

public class DefaultGenericJsonDownloadListener  implements GenericJsonDownloadListener {

	@Override
	public void beforeParse() {
		
	}

	@Override
	public void afterParse(GenericConnectorResult json) {
		
	}

	@Override
	public void onException(Exception ex) {
		
	}

}
