package standin;

import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's sign-up and account data: CreatePartner adds a partner (its new password goes to the
 * log in place of the mail the real service sends), ModifyUser and UpdateCompany change the
 * session's user and answer it, ChangePassword checks the old password and stores the new one.
 */
final class Partners {

	static void register(CarSharingService s) {
		s.on("CreatePartner", request -> {
			String email = request.optString("UserEmail");
			if (s.partners.containsKey(email))
				return CarSharingService.fault("PartnerExists", "Ya existe un socio con ese correo.");
			JSONObject user = new JSONObject().put("Id", s.nextId()).put("Partner", s.nextId())
					.put("PlanType", request.optString("PlanType"));
			copyUser(request, user);
			String password = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
			s.partners.put(email, new JSONObject().put("Password", password).put("Admin", false)
					.put("IsCompany", false).put("User", user).put("CreditCardList", new JSONArray()));
			System.out.println("CreatePartner: mail to " + email + ", password: " + password);
			return new JSONObject().put("Result", user.getInt("Partner"));
		});
		s.forPartner("ModifyUser", (request, partner) -> {
			JSONObject user = partner.getJSONObject("User");
			String email = user.getString("Email");
			copyUser(request, user);
			if (!email.equals(user.getString("Email"))) {
				s.partners.put(user.getString("Email"), s.partners.remove(email));
				for (Map.Entry<String, String> session : s.sessions.entrySet())
					if (session.getValue().equals(email))
						session.setValue(user.getString("Email"));
			}
			return user;
		});
		s.forPartner("UpdateCompany", (request, partner) -> {
			JSONObject user = partner.getJSONObject("User");
			JSONObject company = user.optJSONObject("Company");
			if (company == null)
				user.put("Company", company = new JSONObject().put("Id", s.nextId()));
			company.put("Name", request.optString("CompanyName")).put("RFC", request.optString("CompanyRFC"))
					.put("Address", address(request.optString("CompanyAddress"), request.optString("CompanyPostalCode"),
							request.optString("CompanyCity"), request.optString("CompanyState"), request.optString("CompanyCountry")));
			return user;
		});
		s.forPartner("ChangePassword", (request, partner) -> {
			if (!partner.getString("Password").equals(request.optString("OldPassword")))
				return CarSharingService.fault("WrongPassword", "La contraseña actual no es correcta.");
			partner.put("Password", request.optString("NewPassword"));
			return new JSONObject();
		});
	}

	/** Writes the user keys of a CreatePartner or ModifyUser request into the user, as User reads them. */
	static void copyUser(JSONObject request, JSONObject user) throws Exception {
		String[][] keys = { { "UserTitle", "Title" }, { "UserName", "Name" }, { "UserSurname", "Surname" },
				{ "UserBirthDate", "BirthDate" }, { "UserEmail", "Email" }, { "UserHomePhone", "HomePhone" },
				{ "UserOfficePhone", "OfficePhone" }, { "UserCelPhone", "CellPhone" },
				{ "UserCelularCompany", "CelularCompany" }, { "EmergencyPTitle", "EmergencyPTitle" },
				{ "EmergencyPName", "EmergencyPName" }, { "EmergencyPPhone", "EmergencyPPhone" } };
		for (String[] key : keys)
			user.put(key[1], request.optString(key[0]));
		user.put("DriverLicense", new JSONObject().put("LicenseType", request.optString("UserLicenseType"))
				.put("Number", request.optString("UserLicenseNumber"))
				.put("IssuedPlace", request.optString("UserLicenseIssuedPlace"))
				.put("ExpirationDate", request.optString("UserLicenseExpirationDate")));
		user.put("Address", address(request.optString("UserAddress"), request.optString("UserPostalCode"),
				request.optString("UserCity"), request.optString("UserState"), request.optString("UserCountry")));
	}

	static JSONObject address(String street, String postalCode, String city, String state, String country) throws Exception {
		return new JSONObject().put("Address", street).put("PostalCode", postalCode).put("City", city)
				.put("State", state).put("Country", new JSONObject().put("Id", country).put("Name", country));
	}
}
