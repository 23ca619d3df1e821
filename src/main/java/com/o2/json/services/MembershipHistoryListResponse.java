/*
 * Builds a list of MembershipHistoryResponse entries from JSON array text, a JSONArray or a single
 * JSONObject, and serializes the list back as a JSONArray of their objects. Each parse call
 * appends to mList rather than replacing it, so parsing twice keeps the earlier entries.
 */
package com.o2.json.services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipHistoryListResponse extends ServerResponse {

	List<MembershipHistoryResponse> mList = new ArrayList<MembershipHistoryResponse>();

	/**
	 * Método que obtiene el valor mList.
	 *
	 * @return El valor mList
	 */
	public List<MembershipHistoryResponse> getList() {
		return mList;
	}

	/**
	 * Método que establece el valor mList.
	 *
	 * @param list
	 *            valor list
	 */
	public void setList(List<MembershipHistoryResponse> list) {
		mList = list;
	}

	public void parse(String element) {
		try {
			JSONArray obj = new JSONArray(element);

			parse(obj);
		} catch (JSONException e) {
			// Malformed text is only logged and mList stays as it was.
			e.printStackTrace();
		}
	}

	public void parse(JSONArray element) {
		int lenght = element.length();
		for (int i = 0; i < lenght; i++) {
			// Each element must be a JSON object, or the cast throws.
			JSONObject obj = (JSONObject) element.opt(i);

			MembershipHistoryResponse membership = new MembershipHistoryResponse();
			membership.parse(obj);

			mList.add(membership);
		}
	}

	public void parse(JSONObject element) {
		super.parse(element);
		if (element != null) {
			// Wrapping the single object in a one-element array lets it run through the same loop
			// as the array form, adding exactly one entry.
			JSONArray jArrayObject = new JSONArray();
			jArrayObject.put(element);
			
			int lenght = jArrayObject.length();
			for (int i = 0; i < lenght; i++) {
				JSONObject obj = (JSONObject) jArrayObject.opt(i);

				MembershipHistoryResponse membership = new MembershipHistoryResponse();
				membership.parse(obj);

				mList.add(membership);
			}
		}
	}

	public JSONArray getJSON() {
		JSONArray listArray = new JSONArray();

		for (MembershipHistoryResponse membership : mList) {
			listArray.put(membership.getJSON());
		}

		return listArray;
	}

	public String toString() {
		return this.getJSON().toString();
	}

}
