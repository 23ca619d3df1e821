/*
 * Pairs an accepted flag with a link and maps them to and from JSON under the keys Accepted and
 * Link. It has no Request base, so it carries no HTTPS flag.
 */
package com.o2.json.services;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions implements Parser, JSONBuilder{
	
	private String ACCEPTED = "Accepted";
	private String LINK = "Link";
	
	private boolean accepted;
	private String link;

	@Override
	public String toString() {
	return getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(ACCEPTED, accepted);
			object.put(LINK, link);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			// Missing keys give false and "", so parse leaves no nulls. A null link set through
			// the setter is dropped by getJSON.
			accepted = element.optBoolean(ACCEPTED);
			link = element.optString(LINK);
		}		
	}

	public boolean getAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

		
}
