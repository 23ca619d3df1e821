/*
 * Wraps a DocumentList and hands it either a bare JSON array or a full reply object; the object
 * form first lets ServerResponse read the shared fields. getJSON returns the list's array, not an
 * object.
 */
package com.o2.json.services;

import com.o2.json.services.objects.DocumentList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDocumentListResponse extends ServerResponse {
	
	public static final int GET_USER_DOCUMENT = 0;
	public static final int GET_COMPANY_DOCUMENT = 1;
	
	DocumentList list;

	public GetDocumentListResponse(){
		list = new DocumentList();
	}
	
	public void parse(JSONArray element) {
		if(element != null){
			list.parse(element);
		}
	}
	@Override
	public void parse(JSONObject element) {
		// Runs before the null check, so a null element still reaches ServerResponse.
		super.parse(element);
		if(element != null){
			list.parse(element);
		}
	}

	public JSONArray getJSON() {
		return list.getJSON();
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}
}
