/*
 * Extends the shared server response with company details. parse first passes the same JSON to
 * ServerResponse.parse, then reads the company keys and fills the pre-built Address in place.
 * getJSON emits only the company fields and the nested address.
 */
package com.o2.json.services.objects;

import com.o2.json.services.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Company extends ServerResponse{

    	
	
	private static final String NAME = "Name";
	private static final String RFC = "RFC";
	private static final String ADDRESS = "Address";
	private static final String ID = "Id";
	private static final String USERINTLIST = "UserIntList";
	private static final String CONTACTLIST = "ContactList";
	private static final String PLAN = "Plan";
	private static final String CONTRIBUTORSTATUS = "ContributorStatus";

	String name;
	String rfc;
	/**
	 * Created eagerly so that parse can fill it and getJSON can call it. If setAddress is given
	 * null, getJSON throws a NullPointerException.
	 */
	Address address = new Address();
	int id;
	String plan;
	String contributorStatus;

	public Company(){
		super();
	};
	

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getRfc() {
		return rfc;
	}


	public void setRfc(String rfc) {
		this.rfc = rfc;
	}


	public Address getAddress() {
		return address;
	}


	public void setAddress(Address address) {
		this.address = address;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getPlan() {
		return plan;
	}


	public void setPlan(String plan) {
		this.plan = plan;
	}


	public String getContributorStatus() {
		return contributorStatus;
	}


	public void setContributorStatus(String contributorStatus) {
		this.contributorStatus = contributorStatus;
	}


	public void parse(JSONObject json) {
        // Runs before the null check, so ServerResponse.parse receives the argument even when it
        // is null.
        super.parse(json);
        if (json != null) {
        	name = json.optString(NAME);
        	rfc = json.optString(RFC);
        	JSONObject addressObj = json.optJSONObject(ADDRESS);
        	if (addressObj != null) {
        		address.parse(addressObj);
        	}
        	// A missing Id sets id to 0. A missing or non-object Address keeps the existing
        	// Address object and its values.
        	id = json.optInt(ID);      	
        	plan = json.optString(PLAN);
        	contributorStatus = json.optString(CONTRIBUTORSTATUS);
        }
	}


    
	/**
	 * On a JSONException, the partial object is dropped and an empty one is returned.
	 */
	public JSONObject getJSON() {

    	JSONObject result = new JSONObject();
		try {
			result.put(NAME, name);
			result.put(RFC, rfc);
			result.put(ADDRESS, address.getJSON());
			result.put(ID, id);
			result.put(PLAN, plan);
			result.put(CONTRIBUTORSTATUS, contributorStatus);
		} catch (JSONException e) {
			e.printStackTrace();
			result = new JSONObject();
		}
		return result;
	}
    
	
}
