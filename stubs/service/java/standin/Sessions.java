package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's log-in: CreateSession checks the e-mail and password against the partners and opens
 * a session, answering the login information the app keeps (user, tariffs, cards, questionnaire).
 */
final class Sessions {

	static void register(CarSharingService s) {
		s.on("CreateSession", request -> {
			JSONObject partner = s.partners.get(request.optString("User"));
			if (partner == null || !partner.optString("Password").equals(request.optString("Password")))
				return CarSharingService.fault("InvalidLogin", "El correo o la contraseña no son correctos.");
			String id = UUID.randomUUID().toString();
			s.sessions.put(id, request.optString("User"));
			JSONObject reply = new JSONObject();
			reply.put("Id", id);
			reply.put("CreationDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date()));
			reply.put("Admin", partner.optBoolean("Admin"));
			reply.put("IsCompany", partner.optBoolean("IsCompany"));
			reply.put("User", partner.getJSONObject("User"));
			reply.put("TariffList", tariffs());
			reply.put("CreditCardList", partner.optJSONArray("CreditCardList"));
			reply.put("Questionary", new JSONArray()
					.put(question(1, 1, "¿El interior del auto está limpio?"))
					.put(question(2, 1, "¿El tanque tiene el nivel de gasolina indicado?"))
					.put(question(3, 2, "¿Las llantas están en buen estado?"))
					.put(question(4, 2, "¿Funcionan todas las luces?")));
			reply.put("AmountOnHold", 3000);
			reply.put("Version", new JSONObject().put("Version", 1));
			reply.put("TermsAndConditions", new JSONObject().put("Accepted", partner.optBoolean("TermsAccepted")).put("Link", s.address() + "terms"));
			return reply;
		});
	}

	/** The service's tariffs: the one list the login reply gives and the bookings price. */
	static JSONArray tariffs() throws Exception {
		return new JSONArray().put(tariff(1, "Particular")).put(tariff(2, "Empresarial"));
	}

	static JSONObject tariff(int id, String name) throws Exception {
		return new JSONObject().put("Id", id).put("Name", name).put("Currency", "MXN");
	}

	/** A question of the car wizard; group 1 shows on its first page of questions, 2 on the second. */
	static JSONObject question(int id, int group, String text) throws Exception {
		return new JSONObject().put("Id", id).put("Question", text).put("Order", id)
				.put("Group", new JSONObject().put("Id", group).put("Name", "Grupo " + group));
	}
}
