/*
 * Builds the JSON body of a partner-creation request: a flat object whose "Function" entry is
 * "CreatePartner", followed by user, licence, emergency-contact, address and company values.
 * Fields are filled one at a time through the setters, or in bulk by two copy methods.
 * parseFromCreateSession copies the user's profile out of a session response, and
 * parseFromUpdateCompany copies the seven company values from an UpdateCompanyRequest. The two
 * copy methods write disjoint fields, so they can be called in either order. getJSON, which
 * toString also uses, reads the fields at call time, so it must run after they are set.
 */
package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePartnerRequest extends Request {

	/**
	 * Kept as plain strings and sent exactly as given; no date format is parsed or checked here.
	 */
	private String UserBirthDate;
	private String UserLicenseExpirationDate;
	
	
	private String CompanyName;
	private String CompanyRFC;
	private String CompanyAddress;
	private String CompanyCity;
	private String CompanyState;
	private String CompanyPostalCode;
	private String CompanyCountry;
			
	/**
	 * A primitive int, so getJSON always writes it, as 0 when it was never set.
	 */
	private int CreationType;
	private String PlanType;
	private String UserTitle;
	private String UserName;
	private String UserSurname;
	private String UserEmail;
	private String UserHomePhone;
	private String UserOfficePhone;
	private String UserCelPhone;
	private String UserCelularCompany;
	private String UserLicenseType;
	private String UserLicenseNumber;
	private String UserLicenseIssuedPlace;
	private String EmergencyPTitle;
	private String EmergencyPName;
	private String EmergencyPPhone;
	private String UserAddress;
	private String UserPostalCode;
	private String UserCity;
	private String UserState;
	private String UserCountry;
			
	/**
	 * JSON keys used by getJSON; from here to COMPANY_COUNTRY each key is spelled like the field
	 * it carries, so renaming a field leaves the wire format alone, but editing one of these
	 * strings changes it.
	 */
	public final String CREATION_TYPE="CreationType";
	public final String PLAN_TYPE="PlanType";
	public final String USER_TITLE="UserTitle";
	public final String USER_NAME="UserName";
	public final String USER_SURNAME="UserSurname";
	public final String USER_BIRTHDATE="UserBirthDate";
	public final String USER_EMAIL="UserEmail";
	public final String USER_HOME_PHONE="UserHomePhone";
	public final String USER_OFFICE_PHONE="UserOfficePhone";
	public final String USER_CEL_PHONE="UserCelPhone";
	public final String USER_CEL_COMPANY="UserCelularCompany";
	public final String USER_LICENCE_EXPIRATION="UserLicenseExpirationDate";
	public final String USER_LICENCE_TYPE="UserLicenseType";
	public final String USER_LICENCE_NUMBER="UserLicenseNumber";
	public final String USER_LICENCE_PLACE="UserLicenseIssuedPlace";
	public final String EMERGENCY_PTILE="EmergencyPTitle";
	public final String EMERGENCY_PNAME="EmergencyPName";
	public final String EMERGENCY_PPHONE="EmergencyPPhone";
	public final String USER_ADDRESS="UserAddress";
	public final String USER_POSTAL_CODE="UserPostalCode";
	public final String USER_CITY="UserCity";
	public final String USER_STATE="UserState";
	public final String USER_COUNTRY="UserCountry";
	public final String COMPANY_NAME="CompanyName";
	public final String COMPANY_RFC="CompanyRFC";
	public final String COMPANY_ADDRESS="CompanyAddress";
	public final String COMPANY_CITY="CompanyCity";
	public final String COMPANY_STATE="CompanyState";
	public final String COMPANY_POSTAL_CODE="CompanyPostalCode";
	public final String COMPANY_COUNTRY="CompanyCountry";
	/**
	 * FUNCTION is the operation key and CREATE_PARTER its value; getJSON puts this pair into every
	 * request it builds.
	 */
	public final String FUNCTION="Function";
	public final String CREATE_PARTER = "CreatePartner";

	/**
	 * Sets the useHttps flag inherited from Request; no field is initialised, so every String
	 * starts null and CreationType starts at 0.
	 */
	public CreatePartnerRequest() {
		useHttps = true;
	}

	public String getUserBirthDate() {
		return UserBirthDate;
	}


	public void setUserBirthDate(String userBirthDate) {
		UserBirthDate = userBirthDate;
	}


	public String getUserLicenseExpirationDate() {
		return UserLicenseExpirationDate;
	}


	public void setUserLicenseExpirationDate(String userLicenseExpirationDate) {
		UserLicenseExpirationDate = userLicenseExpirationDate;
	}

	public String getCompanyName() {
		return CompanyName;
	}


	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCompanyRFC() {
		return CompanyRFC;
	}


	public void setCompanyRFC(String companyRFC) {
		CompanyRFC = companyRFC;
	}


	public String getCompanyAddress() {
		return CompanyAddress;
	}


	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}


	public String getCompanyCity() {
		return CompanyCity;
	}


	public void setCompanyCity(String companyCity) {
		CompanyCity = companyCity;
	}


	public String getCompanyState() {
		return CompanyState;
	}


	public void setCompanyState(String companyState) {
		CompanyState = companyState;
	}


	public String getCompanyPostalCode() {
		return CompanyPostalCode;
	}


	public void setCompanyPostalCode(String companyPostalCode) {
		CompanyPostalCode = companyPostalCode;
	}


	public String getCompanyCountry() {
		return CompanyCountry;
	}


	public void setCompanyCountry(String companyCountry) {
		CompanyCountry = companyCountry;
	}


	public int getCreationType() {
		return CreationType;
	}


	public void setCreationType(int creationType) {
		CreationType = creationType;
	}


	public String getPlanType() {
		return PlanType;
	}


	public void setPlanType(String planType) {
		PlanType = planType;
	}


	public String getUserTitle() {
		return UserTitle;
	}


	public void setUserTitle(String userTitle) {
		UserTitle = userTitle;
	}


	public String getUserName() {
		return UserName;
	}


	public void setUserName(String userName) {
		UserName = userName;
	}


	public String getUserSurname() {
		return UserSurname;
	}


	public void setUserSurname(String userSurname) {
		UserSurname = userSurname;
	}


	public String getUserEmail() {
		return UserEmail;
	}


	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}


	public String getUserHomePhone() {
		return UserHomePhone;
	}


	public void setUserHomePhone(String userHomePhone) {
		UserHomePhone = userHomePhone;
	}


	public String getUserOfficePhone() {
		return UserOfficePhone;
	}


	public void setUserOfficePhone(String userOfficePhone) {
		UserOfficePhone = userOfficePhone;
	}


	public String getUserCelPhone() {
		return UserCelPhone;
	}


	public void setUserCelPhone(String userCelPhone) {
		UserCelPhone = userCelPhone;
	}


	public String getUserCelularCompany() {
		return UserCelularCompany;
	}


	public void setUserCelularCompany(String userCelularCompany) {
		UserCelularCompany = userCelularCompany;
	}


	public String getUserLicenseType() {
		return UserLicenseType;
	}


	public void setUserLicenseType(String userLicenseType) {
		UserLicenseType = userLicenseType;
	}


	public String getUserLicenseNumber() {
		return UserLicenseNumber;
	}


	public void setUserLicenseNumber(String userLicenseNumber) {
		UserLicenseNumber = userLicenseNumber;
	}


	public String getUserLicenseIssuedPlace() {
		return UserLicenseIssuedPlace;
	}


	public void setUserLicenseIssuedPlace(String userLicenseIssuedPlace) {
		UserLicenseIssuedPlace = userLicenseIssuedPlace;
	}


	public String getEmergencyPTitle() {
		return EmergencyPTitle;
	}


	public void setEmergencyPTitle(String emergencyPTitle) {
		EmergencyPTitle = emergencyPTitle;
	}


	public String getEmergencyPName() {
		return EmergencyPName;
	}


	public void setEmergencyPName(String emergencyPName) {
		EmergencyPName = emergencyPName;
	}


	public String getEmergencyPPhone() {
		return EmergencyPPhone;
	}


	public void setEmergencyPPhone(String emergencyPPhone) {
		EmergencyPPhone = emergencyPPhone;
	}


	public String getUserAddress() {
		return UserAddress;
	}


	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}


	public String getUserPostalCode() {
		return UserPostalCode;
	}


	public void setUserPostalCode(String userPostalCode) {
		UserPostalCode = userPostalCode;
	}


	public String getUserCity() {
		return UserCity;
	}


	public void setUserCity(String userCity) {
		UserCity = userCity;
	}


	public String getUserState() {
		return UserState;
	}


	public void setUserState(String userState) {
		UserState = userState;
	}


	public String getUserCountry() {
		return UserCountry;
	}


	public void setUserCountry(String userCountry) {
		UserCountry = userCountry;
	}


	/**
	 * Copies the seven company values from the model; a null model leaves every field as it was.
	 * Values copied as null or empty are later dropped by getJSON's company checks, e.g. a model
	 * whose CompanyRFC is "" yields no CompanyRFC key.
	 */
	public void parseFromUpdateCompany(UpdateCompanyRequest model) {
		if (model!=null) {
			this.CompanyName = model.getCompanyName();
			this.CompanyRFC = model.getCompanyRFC();
			this.CompanyAddress = model.getCompanyAddress();
			this.CompanyCity = model.getCompanyCity();
			this.CompanyState = model.getCompanyState();
			this.CompanyPostalCode = model.getCompanyPostalCode();
			this.CompanyCountry = model.getCompanyCountry();
		}
	}
	
	/**
	 * Fills the user-side fields from the session's user, that user's driver licence and their
	 * address; a null session changes nothing, and the company fields are not touched here.
	 */
	public void parseFromCreateSession(CreateSessionResponse session) {
		if (session != null) {
			// Overwrites any earlier setCreationType: after setCreationType(2) followed by this
			// call, getJSON sends "CreationType":0.
			this.CreationType = 0;
			this.UserTitle = session.getUser().getTitle();
			this.UserName = session.getUser().getName();
			this.UserSurname = session.getUser().getSurname();
			this.UserBirthDate = session.getUser().getBirthDate();
			this.UserEmail = session.getUser().getEmail();
			this.PlanType = session.getUser().getPlanType();
			this.UserHomePhone = session.getUser().getHomePhone();
			this.UserOfficePhone = session.getUser().getOfficePhone();
			this.UserCelPhone = session.getUser().getCellPhone();
			this.UserCelularCompany = session.getUser().getCelularCompany();
			// getDriverLicense() here, and getAddress() and getCountry() below, are dereferenced
			// without a check, so each must return an object for this method to finish.
			this.UserLicenseExpirationDate = session.getUser().getDriverLicense().getExpirationDate();
			this.UserLicenseType = session.getUser().getDriverLicense().getLicenseType();
			this.UserLicenseNumber = session.getUser().getDriverLicense().getNumber();
			this.UserLicenseIssuedPlace = session.getUser().getDriverLicense().getIssuedPlace();
			this.EmergencyPTitle = session.getUser().getEmergencyPTitle();
			this.EmergencyPName = session.getUser().getEmergencyPName();
			this.EmergencyPPhone = session.getUser().getEmergencyPPhone();
			this.UserAddress = session.getUser().getAddress().getAddress();
			this.UserPostalCode = session.getUser().getAddress().getPostalCode();
			this.UserCity = session.getUser().getAddress().getCity();
			this.UserState = session.getUser().getAddress().getState();
			// The country is sent as the country object's name, not as the object itself.
			this.UserCountry = session.getUser().getAddress().getCountry().getName();
		}
	}
			
	/**
	 * Rebuilds the JSON on every call, so the text reflects the current field values and carries
	 * getJSON's requirements.
	 */
	@Override
	public String toString() {
		return getJSON().toString();
	}
	
	/**
	 * Creates a new JSONObject per call and writes three groups: user values without checks, user
	 * address values skipped when empty, and company values skipped when null or empty.
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject request=new JSONObject();
		try {
			request.put(FUNCTION , CREATE_PARTER);
			request.put(CREATION_TYPE , CreationType);
			
			// org.json's put removes the key when the value is null, so an unset field in this
			// group simply does not appear, while an empty string is sent as "".
			request.put(USER_TITLE	, 		UserTitle);
			request.put(USER_NAME 		, 		UserName);
			request.put(USER_SURNAME 	, 		UserSurname);
			request.put(USER_BIRTHDATE 	, 		UserBirthDate);
			request.put(USER_EMAIL 	, 		UserEmail);
			request.put(PLAN_TYPE 		, 		 PlanType);
			request.put(USER_HOME_PHONE 	, 		 UserHomePhone);
			request.put(USER_OFFICE_PHONE 	, 		 UserOfficePhone);
			request.put(USER_CEL_PHONE 	, 		 UserCelPhone);
			request.put(USER_CEL_COMPANY 			,UserCelularCompany);
			request.put(USER_LICENCE_EXPIRATION, 	UserLicenseExpirationDate);
			request.put(USER_LICENCE_TYPE 		, 		UserLicenseType);
			request.put(USER_LICENCE_NUMBER 	, 		UserLicenseNumber);
			request.put(USER_LICENCE_PLACE 		, 		UserLicenseIssuedPlace);
			request.put(EMERGENCY_PTILE 	, 		EmergencyPTitle);
			request.put(EMERGENCY_PNAME 	, 		EmergencyPName);
			request.put(EMERGENCY_PPHONE 	, 		EmergencyPPhone);
			
			// The user address fields must be non-null. isEmpty() on null throws
			// NullPointerException, and the JSONException handler does not catch it. An empty
			// string leaves the key out of the request entirely.
			if (!UserAddress.isEmpty()) {
				request.put(USER_ADDRESS 	, 		UserAddress);
			}
			
			if (!UserPostalCode.isEmpty()) {
				request.put(USER_POSTAL_CODE 		, UserPostalCode);
			}
			
			if (!UserCity.isEmpty()) {
				request.put(USER_CITY ,				 UserCity);
			}
			
			if (!UserState.isEmpty()) {
				request.put(USER_STATE ,				UserState);
			}
			
			// UserCountry holds the country name copied by parseFromCreateSession, so an empty
			// name drops the UserCountry key.
			if (!UserCountry.isEmpty()) {
				request.put(USER_COUNTRY , 			UserCountry);
			}
			
			
					
			// The company fields are filled only by parseFromUpdateCompany or their setters. Left
			// unset they are null and, like empty ones, left out.
			if (CompanyName != null && !CompanyName.isEmpty()) {
				request.put(COMPANY_NAME , 			CompanyName);
			}
			
			
			// The null test must stay before isEmpty(): && stops at a null value, so an unset
			// CompanyRFC is skipped instead of throwing.
			if (CompanyRFC != null && !CompanyRFC.isEmpty()) {
				request.put(COMPANY_RFC , 	CompanyRFC);
			}
			
			if (CompanyAddress != null && !CompanyAddress.isEmpty()) {
				request.put(COMPANY_ADDRESS ,	CompanyAddress) ;
			}
			
			if (CompanyCity != null && !CompanyCity.isEmpty()) {
				request.put(COMPANY_CITY  , 		CompanyCity);
			}
			
			if (CompanyState != null && !CompanyState.isEmpty()) {
				request.put(COMPANY_STATE  , 		CompanyState);
			}
			
			
			if (CompanyPostalCode != null && !CompanyPostalCode.isEmpty()) {
				request.put(COMPANY_POSTAL_CODE  
				, CompanyPostalCode);
			}
			
			if (CompanyCountry != null && !CompanyCountry.isEmpty()) {
				request.put(COMPANY_COUNTRY 		, CompanyCountry);
			}
					
			
			
		} catch (JSONException e) {
			// Any JSONException discards the partly built object, so the caller gets an empty
			// object rather than an incomplete request; the stack trace goes to standard error.
			request = new JSONObject();
			e.printStackTrace();
		}
		// Returns a fresh object on each call; changing it does not alter this request's fields.
		return request;
	}
	
	
	
}
