/*
 * Contract for objects filled from JSON text and rendered as a JSONObject.
 */
package com.o2.json.services;

import org.json.JSONObject;

public interface JSONBuilder {

	void parse(String element);
	
	JSONObject getJSON();
	
}
