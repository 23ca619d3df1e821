/*
 * Holds the login values for a session request and serializes them as a JSON object whose
 * "Function" entry is "CreateSession", next to "User", "Password" and "Version". The constructor
 * sets the inherited useHttps flag.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Peticion a servicio de Sesiones (incio y CreateSession)
 * 
 * 
 */
public class CreateSessionRequest extends Request {
	private static final String METODO = "CreateSession";
	private String user;
	private String password;
	private int version;
	
	private static final String USER="User";
	private static final String PASSWORD="Password";
	private static final String VERSION="Version";
	private static final String FUNCTION = "Function";

	
	public CreateSessionRequest(){
		super();
		useHttps = true;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	
	
	@Override
	public JSONObject getJSON(){
		JSONObject obj = new JSONObject();
		
		try {
			// putOpt skips null values, so an unset user or password leaves its key out; version
			// is an int, so it is always sent, as 0 if never set.
			obj.putOpt(FUNCTION, METODO);
			obj.putOpt(USER, user);
			obj.putOpt(PASSWORD, password);
			obj.putOpt(VERSION, version);
		} catch (JSONException e) {
			obj = new JSONObject();
			e.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}
	

}
