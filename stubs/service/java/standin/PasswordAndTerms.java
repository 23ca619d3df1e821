package standin;

import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/**
 * Stand-in's password reset and terms and conditions: ResetPassword for a partner's e-mail,
 * AcceptTermsAndConditions for the session's partner, and the terms page at "/terms" that
 * CreateSession's link points at.
 */
final class PasswordAndTerms {

	static final String TERMS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Términos y condiciones</title></head>"
			+ "<body style=\"background:#FFFFFF;color:#222222;font-family:sans-serif;padding:8px\">"
			+ "<h2>Términos y condiciones</h2>"
			+ "<p>El socio reserva los autos en las estaciones, los recoge y los devuelve en la fecha y hora reservadas.</p>"
			+ "<p>Los cargos de la reservación, la membresía y el depósito en garantía se hacen a la tarjeta registrada.</p>"
			+ "<p>El socio revisa el auto antes de abrir el contrato y reporta los daños que encuentre.</p>"
			+ "</body></html>";

	static void register(CarSharingService s) {
		s.serve("/terms", "text/html; charset=utf-8", TERMS_PAGE.getBytes(StandardCharsets.UTF_8));
		s.on("ResetPassword", request -> {
			if (!s.partners.containsKey(request.optString("UserEmail")))
				return CarSharingService.fault("UnknownEmail", "No hay ningún socio con ese correo electrónico.");
			return new JSONObject();
		});
		s.forPartner("AcceptTermsAndConditions", (request, partner) -> {
			partner.put("TermsAccepted", true);
			return new JSONObject().put("AResult", true).put("AMessage", "Aceptaste los términos y condiciones.");
		});
	}
}
