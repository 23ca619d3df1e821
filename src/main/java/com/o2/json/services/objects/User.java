package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The partner's profile, sent inside the login reply and as the whole reply of ModifyUser and
 * UpdateCompany (hence the ServerResponse base). getJSON writes every key parse reads, because the
 * login reply is saved back from it.
 */
public class User extends ServerResponse implements Parser {
	private final String ID = "Id";
	private final String PARTNER = "Partner";
	private final String TITLE = "Title";
	private final String NAME = "Name";
	private final String SURNAME = "Surname";
	private final String BIRTHDATE = "BirthDate";
	private final String EMAIL = "Email";
	private final String PLANTYPE = "PlanType";
	private final String HOMEPHONE = "HomePhone";
	private final String OFFICEPHONE = "OfficePhone";
	private final String CELLPHONE = "CellPhone";
	private final String CELULARCOMPANY = "CelularCompany";
	private final String DRIVERLICENSE = "DriverLicense";
	private final String EMERGENCYPTITLE = "EmergencyPTitle";
	private final String EMERGENCYPNAME = "EmergencyPName";
	private final String EMERGENCYPPHONE = "EmergencyPPhone";
	private final String ADDRESS = "Address";
	private final String COMPANY = "Company";

	private int id;
	private int partner;
	private String title;
	private String name;
	private String surname;
	private String birthDate; // yyyy-MM-dd'T'HH:mm
	private String email;
	private String planType; // T or U
	private String homePhone;
	private String officePhone;
	private String cellPhone;
	private String celularCompany; // T, M, I, U or N
	private String emergencyPTitle;
	private String emergencyPName;
	private String emergencyPPhone;
	/**
	 * Created up front and filled in place, so callers use them without a null check.
	 */
	private DriverLicense driverLicense = new DriverLicense();
	private Address address = new Address();
	private Company company = new Company();

	public User() {
		super();
	}

	@Override
	public void parse(JSONObject element) {
		super.parse(element);
		if (element != null) {
			id = element.optInt(ID);
			partner = element.optInt(PARTNER);
			title = element.optString(TITLE);
			name = element.optString(NAME);
			surname = element.optString(SURNAME);
			birthDate = element.optString(BIRTHDATE);
			email = element.optString(EMAIL);
			planType = element.optString(PLANTYPE);
			homePhone = element.optString(HOMEPHONE);
			officePhone = element.optString(OFFICEPHONE);
			cellPhone = element.optString(CELLPHONE);
			celularCompany = element.optString(CELULARCOMPANY);
			emergencyPTitle = element.optString(EMERGENCYPTITLE);
			emergencyPName = element.optString(EMERGENCYPNAME);
			emergencyPPhone = element.optString(EMERGENCYPPHONE);
			JSONObject license = element.optJSONObject(DRIVERLICENSE);
			if (license != null) {
				driverLicense.parse(license);
			}
			JSONObject addressObj = element.optJSONObject(ADDRESS);
			if (addressObj != null) {
				address.parse(addressObj);
			}
			JSONObject companyObj = element.optJSONObject(COMPANY);
			if (companyObj != null) {
				company.parse(companyObj);
			}
		}
	}

	/**
	 * Only the user's own keys are written, not the fault keys.
	 */
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(ID, id);
			json.put(PARTNER, partner);
			json.put(TITLE, title);
			json.put(NAME, name);
			json.put(SURNAME, surname);
			json.put(BIRTHDATE, birthDate);
			json.put(EMAIL, email);
			json.put(PLANTYPE, planType);
			json.put(HOMEPHONE, homePhone);
			json.put(OFFICEPHONE, officePhone);
			json.put(CELLPHONE, cellPhone);
			json.put(CELULARCOMPANY, celularCompany);
			json.put(EMERGENCYPTITLE, emergencyPTitle);
			json.put(EMERGENCYPNAME, emergencyPName);
			json.put(EMERGENCYPPHONE, emergencyPPhone);
			json.put(DRIVERLICENSE, driverLicense.getJSON());
			json.put(ADDRESS, address.getJSON());
			json.put(COMPANY, company.getJSON());
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	@Override
	public String toString() {
		return getJSON().toString();
	}

	/**
	 * Takes the company of other when other has one (a non-empty company name) and keeps its own
	 * otherwise. So a ModifyUser reply without company keeps the stored company, and the stored
	 * user takes the company an UpdateCompany reply brings.
	 */
	public void fixEmptyCompany(User other) {
		String otherName = other.getCompanyName();
		if (otherName != null && !otherName.isEmpty()) {
			company = other.company;
		}
	}

	public int getId() {
		return id;
	}

	public int getPartner() {
		return partner;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getSurname() {
		return surname;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getEmail() {
		return email;
	}

	public String getPlanType() {
		return planType;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getCelularCompany() {
		return celularCompany;
	}

	public DriverLicense getDriverLicense() {
		return driverLicense;
	}

	public String getEmergencyPTitle() {
		return emergencyPTitle;
	}

	public String getEmergencyPName() {
		return emergencyPName;
	}

	public String getEmergencyPPhone() {
		return emergencyPPhone;
	}

	public Address getAddress() {
		return address;
	}

	public String getCompanyName() {
		return company.getName();
	}

	public String getCompanyRFC() {
		return company.getRfc();
	}

	public Address getCompanyAddress() {
		return company.getAddress();
	}
}
