/*
 * Reads a contact entry, made of a title and a nested Description, from an org.json object. It
 * only parses and offers no JSON output.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONObject;

public class Contact implements Parser {
	private final String TITLE = "Title";
	private final String DESCRIPTIONLIST = "DescriptionList";

	private String title;
	private Description descriptionList;

	public Contact() {
		descriptionList = new Description();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Description getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(Description lista) {
		this.descriptionList = lista;
	}

	/**
	 * A missing Title overwrites title with the library default, while a missing or non-object
	 * DescriptionList leaves the existing Description untouched.
	 */
	public void parse(JSONObject json) {
		if (json != null) {
			title = json.optString(TITLE);
			JSONObject jsonObject = json.optJSONObject(DESCRIPTIONLIST);
			if (jsonObject != null) {
				descriptionList.parse(jsonObject);
			}
		}

	}

}
