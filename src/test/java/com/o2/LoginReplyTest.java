/*
 * Checks the JSON service's reply objects. A login reply stored by PreferencesManager is parsed,
 * written out and parsed again, and must give the same JSON and the same fields both times.
 * logInReply sends a CreateSessionRequest through the inherited service and hands back the raw
 * reply. The tests parse such replies, and hand-written JSON, into CreateSessionResponse and other
 * reply classes to see how faults are reported and which fields getJSON writes when the input
 * lacks them.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.o2.json.services.CreatePartnerRequest;
import com.o2.json.services.CreatePartnerResponse;
import com.o2.json.services.CreateSessionRequest;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.GetAviabilityResponse;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.MembershipHistoryResponse;
import com.o2.json.services.objects.BookedCar;
import com.o2.json.services.objects.BookingConfirmation;
import com.o2.json.services.objects.CarValuation;
import com.o2.util.PreferencesManager;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login reply as the app keeps it, and how a reply tells a fault. */
public class LoginReplyTest extends ServiceTest {

	/**
	 * The raw reply is returned unparsed, so each test chooses which reply class reads it,
	 * including replies that carry a fault.
	 */
	private JSONObject logInReply(String email, String password) throws Exception {
		CreateSessionRequest request = new CreateSessionRequest();
		request.setUser(email);
		request.setPassword(password);
		return (JSONObject) service.call(request.getJSON());
	}

	@Test
	public void loginReplySurvivesItsStoredText() throws Exception {
		logIn("carlos.mendoza@example.com", "Carlos2024");
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(PreferencesManager.isAdmin(context));
		CreateSessionResponse session = new CreateSessionResponse();
		// The stored login text must parse into a session whose id matches the separately stored
		// session id.
		session.parse(PreferencesManager.getLoginInfo(context));
		assertEquals(PreferencesManager.getSessionId(context), session.getId());
		CreateSessionResponse stored = new CreateSessionResponse();
		// stored is parsed from session's own toString, so the comparison that follows checks that
		// writing and reading again loses nothing.
		stored.parse(session.toString());

		assertEquals(session.getJSON().toString(), stored.getJSON().toString());
		assertFalse(stored.hasFault());
		assertTrue(stored.isAdmin() && stored.isCompany() && !stored.getId().isEmpty());
		// The creation date must be year-month-day, a T, then hour and minute with no seconds, as
		// in 2026-12-20T10:00.
		assertTrue(stored.getCreationDate().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d"));
		assertEquals("carlos.mendoza@example.com", stored.getUser().getEmail());
		assertEquals("LVA090512K73", stored.getUser().getCompanyRFC());
		assertEquals("DF", stored.getUser().getCompanyAddress().getState());
		GetCreditCardListItemResponse card = stored.getCreditCardList().get(1);
		assertEquals(203, card.getId());
		assertEquals("A", card.getCardType());
		assertEquals("**** ****** *1005", card.getNumber());
		assertEquals(2, stored.getTariffList().size());
		assertTrue(stored.getTariffList().get(0).getId() != 0);
		assertEquals(2, stored.getQuestionary().get(3).getGroup().getId());
		assertTrue(stored.getTermsAndConditions().getLink().endsWith("/terms"));
	}

	@Test
	public void faultsAreToldFromGoodReplies() throws Exception {
		CreateSessionResponse wrong = new CreateSessionResponse();
		wrong.parse(logInReply("ana.lopez@example.com", "otra"));
		assertTrue(wrong.hasFault());
		assertEquals("El correo o la contraseña no son correctos.", wrong.getFaultString());
		// A fault reply leaves the creation date empty rather than null, so isEmpty can be called
		// on it.
		assertTrue(wrong.getCreationDate().isEmpty());

		CreateSessionResponse good = new CreateSessionResponse();
		good.parse(logInReply("ana.lopez@example.com", "Ana12345"));
		assertFalse(good.hasFault());
		assertEquals(1, good.getCreditCardList().size());

		// The detail entry under the fault code replaces the code, and the text when it has one.
		CreatePartnerResponse detailed = new CreatePartnerResponse();
		// The detail object is looked up under the fault code's value, "Mail" here; its Code "17"
		// replaces the fault code and its Description replaces "Error" as the message.
		detailed.parse(new JSONObject("{\"faultcode\":\"Mail\",\"faultstring\":\"Error\","
				+ "\"detail\":{\"Mail\":{\"Code\":\"17\",\"Description\":\"El correo ya está registrado.\"}}}"));
		assertEquals("17", detailed.getFaultCode());
		assertEquals("El correo ya está registrado.", detailed.getFaultMessage());
		CreatePartnerResponse codeOnly = new CreatePartnerResponse();
		// With a Code but no Description, the message falls back to the detail code, "18", and the
		// reply still counts as a fault.
		codeOnly.parse(new JSONObject("{\"faultcode\":\"Mail\",\"detail\":{\"Mail\":{\"Code\":\"18\"}}}"));
		assertTrue(codeOnly.hasFault());
		assertEquals("18", codeOnly.getFaultMessage());
	}

	@Test
	public void repliesWithoutTheirOptionalPartsStillWriteTheirFields() throws Exception {
		BookingConfirmation confirmation = new BookingConfirmation();
		// A fault reply holds no booking data, yet the confirmation's JSON still writes a
		// BookingNumber key.
		confirmation.parse(logInReply("ana.lopez@example.com", "otra"));
		assertTrue(confirmation.getJSON().has("BookingNumber"));
		BookedCar car = new BookedCar();
		car.parse(new JSONObject("{\"CheckOutDate\":\"2026-12-20T10:00\"}"));
		assertTrue(car.getJSON().has("CheckOutDate"));
		// A CarValuation that was never parsed still writes its Id key.
		assertTrue(new CarValuation().getJSON().has("Id"));

		GetAviabilityResponse availability = new GetAviabilityResponse();
		availability.parse(new JSONObject("{\"CheckOutDate\":\"2026-12-20T10:00\",\"CarValuationList\":[]}"));
		assertEquals("2026-12-20T10:00", availability.getJSON().getString("CheckOutDate"));
		MembershipHistoryResponse record = new MembershipHistoryResponse();
		record.parse(new JSONObject("{\"Id\":7,\"BeginDate\":\"2026-01-01\"}"));
		assertEquals(7, record.getJSON().getInt("Id"));

		// A partner request filled from the login alone has no company data.
		CreateSessionResponse session = new CreateSessionResponse();
		session.parse(logInReply("ana.lopez@example.com", "Ana12345"));
		CreatePartnerRequest partner = new CreatePartnerRequest();
		// parseFromCreateSession copies the user's e-mail into UserEmail, and CompanyName stays
		// absent for this user.
		partner.parseFromCreateSession(session);
		assertEquals("ana.lopez@example.com", partner.getJSON().getString("UserEmail"));
		assertFalse(partner.getJSON().has("CompanyName"));
	}
}
