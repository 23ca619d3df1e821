package com.o2.json.services;

import org.json.JSONObject;

/**
 * Base of all calls. Subclasses set useHttps in their constructors to ask for a secure connection.
 */
public abstract class Request {

	protected boolean useHttps;

	public Request() {
		useHttps = false;
	}
	
	/**
	 * Method that will check if the request needs
	 * to use a secure connection.
	 * @return true if needs SSL, false otherwise.
	 */
	public boolean getUseHttps(){
		return useHttps;
	}

	/**
	 * This equal to toString.
	 */
	public abstract JSONObject getJSON();
}
