/*
 * Contract for a consumer that processes a single JSONObject.
 */
package com.o2.json;

import org.json.JSONObject;

public interface Parser {
	
	public void parse (JSONObject o);

}
