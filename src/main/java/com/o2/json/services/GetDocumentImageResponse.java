/*
 * Reads the Image string from a server reply after ServerResponse has parsed the shared fields,
 * and writes only Image back out.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDocumentImageResponse extends ServerResponse {

	
	private static String IMAGE = "Image";
	
	String image;
	
	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			super.parse(element);
			try {
				// A missing Image key makes getString throw. The exception is printed and image
				// keeps its previous value, which is null on a fresh object.
				this.image = element.getString(IMAGE);
			} catch (JSONException exc) {
				exc.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(IMAGE, image);
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
