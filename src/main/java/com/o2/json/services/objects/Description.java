package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One text block: title, text, picture and link in an information tab, or telephone
 * ("label:number"), opening hours and mail in the contact block.
 */
public class Description implements Parser, Serializable {
	private final String TITLE = "Title";
	private final String DESCRIPTION = "Description";
	private final String IMAGE = "Image";
	private final String URL = "Url";
	private final String TELEPHONE = "Telephone";
	private final String OPENHOURS = "OpenHours";
	private final String MAIL = "Mail";

	private String title;
	private String description;
	/**
	 * Null when there is no picture.
	 */
	private String image;
	private String url;
	/**
	 * Never null: callers split it without a check.
	 */
	private String telephone = "";
	private String openHours;
	private String mail;

	public Description() {

	}

	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			title = element.optString(TITLE);
			description = element.optString(DESCRIPTION);
			image = element.optString(IMAGE, null);
			url = element.optString(URL);
			telephone = element.optString(TELEPHONE);
			openHours = element.optString(OPENHOURS);
			mail = element.optString(MAIL);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getOpenHours() {
		return openHours;
	}

	public String getMail() {
		return mail;
	}
}
