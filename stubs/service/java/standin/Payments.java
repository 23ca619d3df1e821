package standin;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's membership and credit cards: the periods of each partner's membership (seeded below,
 * paid or not) and their payment through the billing charge; the partner's saved cards (kept in the
 * partner's CreditCardList, numbers masked) with their listing, creation and deletion.
 */
final class Payments {

	/** Seeded membership periods of every partner: begin, end, paid. */
	private static final String[][] PERIODS = {
			{ "2023-07-01T00:00", "2024-06-30T23:59", "true" },
			{ "2024-07-01T00:00", "2025-06-30T23:59", "true" },
			{ "2025-07-01T00:00", "2026-06-30T23:59", "false" } };

	static void register(CarSharingService s) {
		Map<String, JSONArray> memberships = new HashMap<String, JSONArray>();

		s.forPartner("GetMembershipList", (request, partner) -> periods(s, memberships, partner));
		s.forPartner("PayMembership", (request, partner) -> {
			if (cardIndex(partner, request.optString("CreditCardId")) < 0)
				return unknownCard();
			if (!request.optString("Cvc").matches("\\d{3,4}"))
				return CarSharingService.fault("Cvc", "El código de seguridad no es válido.");
			JSONArray periods = periods(s, memberships, partner);
			for (int i = 0; i < periods.length(); i++) {
				JSONObject period = periods.getJSONObject(i);
				if (period.getBoolean("Paid"))
					continue;
				JSONObject declined = s.charge();
				if (declined != null)
					return declined;
				return period.put("Paid", true).put("PaymentDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date()));
			}
			return CarSharingService.fault("NothingToPay", "No tienes membresías pendientes de pago.");
		});
		s.forPartner("GetCreditCardList", (request, partner) -> cardList(partner));
		s.forPartner("CreateCreditCard", (request, partner) -> {
			String type = request.optString("CardType");
			String number = request.optString("CardNumber");
			if (request.optString("BankId").isEmpty() || !type.matches("[VMA]"))
				return CarSharingService.fault("CardType", "Elige el banco y el tipo de tarjeta.");
			if (!number.matches("A".equals(type) ? "\\d{15}" : "\\d{16}"))
				return CarSharingService.fault("CardNumber", "El número de tarjeta no es válido.");
			if (request.optString("CardName").trim().isEmpty())
				return CarSharingService.fault("CardName", "Escribe el nombre del titular de la tarjeta.");
			if (!request.optString("CardCVC").matches("\\d{3,4}"))
				return CarSharingService.fault("Cvc", "El código de seguridad no es válido.");
			String month = request.optString("CardExpirationMonth");
			String year = request.optString("CardExpirationYear");
			Calendar now = Calendar.getInstance();
			if (!month.matches("0[1-9]|1[0-2]") || !year.matches("\\d\\d"))
				return CarSharingService.fault("Expiration", "Elige el mes y el año de vencimiento.");
			if ((2000 + Integer.parseInt(year)) * 12 + Integer.parseInt(month) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1)
				return CarSharingService.fault("Expiration", "La tarjeta está vencida.");
			String last = number.substring(number.length() - 4);
			cards(partner).put(new JSONObject().put("Id", s.nextId()).put("Alias", request.optString("BankName") + " " + last)
					.put("CardType", type).put("Number", mask(number, "A".equals(type) ? new int[] { 4, 6, 5 } : new int[] { 4, 4, 4, 4 })));
			return cardList(partner);
		});
		s.forPartner("DeleteCreditCard", (request, partner) -> {
			int index = cardIndex(partner, request.optString("CreditCardId"));
			if (index < 0)
				return unknownCard();
			cards(partner).remove(index);
			return cardList(partner);
		});
	}

	/** The partner's membership periods, seeded on first use; a company's membership costs more. */
	private static JSONArray periods(CarSharingService s, Map<String, JSONArray> memberships, JSONObject partner) throws Exception {
		String email = partner.getJSONObject("User").getString("Email");
		JSONArray periods = memberships.get(email);
		if (periods == null) {
			periods = new JSONArray();
			for (String[] seed : PERIODS) {
				JSONObject period = new JSONObject().put("Id", s.nextId()).put("BeginDate", seed[0]).put("EndDate", seed[1])
						.put("Import", partner.optBoolean("IsCompany") ? 4800.0 : 1500.0).put("Paid", Boolean.parseBoolean(seed[2]));
				if (Boolean.parseBoolean(seed[2]))
					period.put("PaymentDate", seed[0]);
				periods.put(period);
			}
			memberships.put(email, periods);
		}
		return periods;
	}

	/** The partner's saved cards, as CreateSession hands them out too. */
	private static JSONArray cards(JSONObject partner) throws Exception {
		JSONArray cards = partner.optJSONArray("CreditCardList");
		if (cards == null)
			partner.put("CreditCardList", cards = new JSONArray());
		return cards;
	}

	/** Where the card is in the partner's saved cards; -1 when it isn't one of them. */
	static int cardIndex(JSONObject partner, String id) {
		JSONArray cards = partner.optJSONArray("CreditCardList");
		for (int i = 0; cards != null && i < cards.length(); i++)
			if (String.valueOf(cards.optJSONObject(i).optInt("Id")).equals(id))
				return i;
		return -1;
	}

	/** The reply of the card functions: a message the app doesn't show, and the cards. */
	private static JSONObject cardList(JSONObject partner) throws Exception {
		return new JSONObject().put("Message", new JSONObject().put("Code", 0).put("ShowMessage", false))
				.put("ResObject", cards(partner));
	}

	/** The number with all but its last four digits hidden, in the groups of its card type. */
	private static String mask(String number, int[] groups) {
		StringBuilder masked = new StringBuilder();
		int at = 0;
		for (int group : groups) {
			if (at > 0)
				masked.append(' ');
			for (int i = 0; i < group; i++, at++)
				masked.append(at < number.length() - 4 ? '*' : number.charAt(at));
		}
		return masked.toString();
	}

	private static JSONObject unknownCard() {
		return CarSharingService.fault("CreditCard", "La tarjeta no está registrada.");
	}
}
