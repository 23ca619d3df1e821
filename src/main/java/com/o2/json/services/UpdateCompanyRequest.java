/*
 * Builds the JSON for an UpdateCompany call from a session, a company id, a version and seven
 * company details. The details come from setters or from two copy helpers, one reading a
 * CreatePartnerRequest and one a CreateSessionResponse. The helpers fill only those seven details,
 * so session, company id and version must still be set separately. There is no parse; the class
 * only serializes. The constructor turns on the inherited HTTPS flag.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCompanyRequest extends Request {

	public final String FUNCTION = "Function";
	public final String COMPANY_ID = "CompanyId";
	public final String SESSIONID = "SessionId";
	public final String COMPANY_NAME = "CompanyName";
	public final String COMPANY_RFC = "CompanyRFC";
	public final String COMPANY_ADDRESS = "CompanyAddress";
	public final String COMPANY_CITY = "CompanyCity";
	public final String COMPANY_STATE = "CompanyState";
	public final String COMPANY_POSTAL_CODE = "CompanyPostalCode";
	public final String COMPANY_COUNTRY = "CompanyCountry";
	public final String VERSION = "Version";
	private static final String METODO = "UpdateCompany";
	
	private String CompanyId;
	/**
	 * Held as a string, so when set, Version is sent as a JSON string rather than a number.
	 */
	private String version;
	private String SessionId;
	private String CompanyName;
	private String CompanyRFC;
	private String CompanyAddress;
	private String CompanyCity;
	private String CompanyState;
	private String CompanyPostalCode;
	private String CompanyCountry;
	
	
	public UpdateCompanyRequest(){
		useHttps = true;
	}
	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String CompanyId) {
		this.CompanyId = CompanyId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String SessionId) {
		this.SessionId = SessionId;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public String getCompanyRFC() {
		return CompanyRFC;
	}

	public void setCompanyRFC(String CompanyRFC) {
		this.CompanyRFC = CompanyRFC;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String CompanyAddress) {
		this.CompanyAddress = CompanyAddress;
	}

	public String getCompanyCity() {
		return CompanyCity;
	}

	public void setCompanyCity(String CompanyCity) {
		this.CompanyCity = CompanyCity;
	}

	public String getCompanyState() {
		return CompanyState;
	}

	public void setCompanyState(String CompanyState) {
		this.CompanyState = CompanyState;
	}

	public String getCompanyPostalCode() {
		return CompanyPostalCode;
	}

	public void setCompanyPostalCode(String CompanyPostalCode) {
		this.CompanyPostalCode = CompanyPostalCode;
	}

	public String getCompanyCountry() {
		return CompanyCountry;
	}

	public void setCompanyCountry(String CompanyCountry) {
		this.CompanyCountry = CompanyCountry;
	}

	/**
	 * Copies the seven company details from the partner request, overwriting the current values. A
	 * null argument leaves every field unchanged.
	 */
	public void fromCreateParterRequest( CreatePartnerRequest createPartner ){
		if (createPartner != null) {
			CompanyName = createPartner.getCompanyName();
			CompanyRFC = createPartner.getCompanyRFC();
			CompanyAddress = createPartner.getCompanyAddress();
			CompanyCity = createPartner.getCompanyCity();
			CompanyState = createPartner.getCompanyState();
			CompanyPostalCode = createPartner.getCompanyPostalCode();
			CompanyCountry = createPartner.getCompanyCountry();
		}
	}
	
	/**
	 * Reads the details from the session's user and that user's company address. The user, the
	 * address and the address's country must all be non-null, because each one is dereferenced.
	 * The country field receives the country's id.
	 */
	public void fromCreateSession( CreateSessionResponse session ){
		if (session != null) {
			CompanyName = session.getUser().getCompanyName();
			CompanyRFC = session.getUser().getCompanyRFC();
			CompanyAddress = session.getUser().getCompanyAddress().getAddress();
			CompanyCity = session.getUser().getCompanyAddress().getCity();
			CompanyState = session.getUser().getCompanyAddress().getState();
			CompanyPostalCode = session.getUser().getCompanyAddress().getPostalCode();
			CompanyCountry = session.getUser().getCompanyAddress().getCountry().getId();
		}
	}
	
	@Override
	public JSONObject getJSON() {
		JSONObject request = new JSONObject();
		try {
			// Null fields, such as a CompanyId that was never set, are dropped by org.json put
			// rather than written as null. The output therefore holds Function plus only the
			// fields that were set.
			request.put(FUNCTION, METODO);
			request.put(SESSIONID, SessionId);
			request.put(COMPANY_ID, CompanyId);
			request.put(COMPANY_NAME, CompanyName);
			request.put(COMPANY_RFC, CompanyRFC);
			request.put(COMPANY_ADDRESS, CompanyAddress);
			request.put(COMPANY_CITY, CompanyCity);
			request.put(COMPANY_STATE, CompanyState);
			request.put(COMPANY_POSTAL_CODE, CompanyPostalCode);
			request.put(COMPANY_COUNTRY, CompanyCountry);
			request.put(VERSION, version);
		} catch (JSONException e) {
			// On JSONException the partial object is thrown away and {} is returned.
			request = new JSONObject();
			e.printStackTrace();
		}
		return request;
	}
	
	@Override
	public String toString() {
		return getJSON().toString();
	}
}
