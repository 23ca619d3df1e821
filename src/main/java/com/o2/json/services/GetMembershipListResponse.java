/*
 * Hands parsing and serialization to a MembershipHistoryListResponse, accepting either a bare
 * array or a reply object. The object form first lets ServerResponse read the shared fields.
 */
package com.o2.json.services;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMembershipListResponse extends ServerResponse {

	MembershipHistoryListResponse list;

	public GetMembershipListResponse() {
		list = new MembershipHistoryListResponse();
	}
	
	public MembershipHistoryListResponse getList() {
		return list;
	}

	/**
	 * Replaces the target of later parse calls and the source for getJSON.
	 */
	public void setList(MembershipHistoryListResponse list) {
		this.list = list;
	}
	
	public void parse(JSONArray element) {
		if(element != null){
			list.parse(element);
		}
	}
	
	@Override
	public void parse(JSONObject element) {
		// Called before the null check, so a null element still reaches ServerResponse.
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
