/*
 * Builds the JSON body of the ChangePassword call from values stored through the setters, which
 * may come in any order. getJSON reads the fields anew on each call, and toString returns its
 * text, so a change made after one send shows in the next body. A field left null is dropped,
 * because JSONObject.put removes a key whose value is null; an unset version goes out as 0.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChangePassword call: the current password and the new one twice. It carries passwords, so it
 * goes over HTTPS like CreateSessionRequest.
 */
public class ChangePasswordRequest extends Request {
	private final String METHOD = "ChangePassword";
	private final String FUNCTION = "Function";
	private final String SESSIONID = "SessionId";
	private final String VERSION = "Version";
	private final String OLD_PASSWORD = "OldPassword";
	private final String NEW_PASSWORD = "NewPassword";
	private final String REPEAT_NEW_PASSWORD = "RepeatNewPassword";

	private String sessionId;
	private int version;
	private String oldPassword;
	private String newPassword;
	private String repeatNewPassword;

	public ChangePasswordRequest() {
		useHttps = true;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(FUNCTION, METHOD);
			object.put(SESSIONID, sessionId);
			object.put(VERSION, version);
			object.put(OLD_PASSWORD, oldPassword);
			object.put(NEW_PASSWORD, newPassword);
			object.put(REPEAT_NEW_PASSWORD, repeatNewPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure an empty object is returned instead of a partly filled one, so it carries
			// not even the Function key.
			object = new JSONObject();
		}
		return object;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setRepeatNewPassword(String repeatNewPassword) {
		this.repeatNewPassword = repeatNewPassword;
	}
}
