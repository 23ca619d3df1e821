/*
 * Fills in the sign-up wizard and the account-menu screens against the service, then checks the
 * dialog each screen shows. It also checks what the service and the preferences hold afterwards.
 * The helpers find a wizard page by climbing from a field to the child of the StaticViewPager,
 * then type into it, read it and pick spinner positions on it. After each click they idle the main
 * looper. Saved edits are checked twice: through storedUser, which parses the login info kept in
 * preferences, and through a fresh CreateSession call whose User object shows what the service
 * kept.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.o2.json.services.CreateSessionRequest;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.objects.User;
import com.o2.util.DatePickerFragment;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.StaticViewPager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 7, 12, 13 and 14: sign up, and my data, my company and my password (opened from the account menu). */
public class SignUpAndAccountTest extends ServiceTest {

	/**
	 * Logins of two accounts the service knows; the second is the one used for the company screen.
	 */
	static final String ANA = "ana.lopez@example.com";
	static final String CARLOS = "carlos.mendoza@example.com";

	/** The splash screen has checked the network when these screens open. */
	@Before
	public void networkChecked() {
		// The result is ignored; only the call itself matters here.
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
	}

	@Test
	public void signUpSendsTheFivePagesAndTheServiceKeepsThePartner() throws Exception {
		SuscribePartnerActivity a = Robolectric.buildActivity(SuscribePartnerActivity.class).setup().get();
		StaticViewPager pager = a.findViewById(R.id.pager);
		// The page holding the name field is the wizard's first page, item 0.
		View p = page(a, R.id.nombre);
		choose(p, R.id.titulo, 3);
		type(p, R.id.nombre, "Rosa");
		type(p, R.id.email, "rosa.diaz@example.com");
		choose(p, R.id.planType, 1);
		p.findViewById(R.id.dia).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ((DatePickerFragment) a.getSupportFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		// DatePicker months start at 0, so 4 is May; the service later returns this date as
		// 1990-05-20.
		picker.updateDate(1990, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The day field shows only the day of the picked date.
		assertEquals("20", text(p, R.id.dia));

		click(a, R.id.button_next); // the surname is still empty
		assertEquals(a.getString(R.string.dialog_error_required_all_fields), message());
		assertEquals(0, pager.getCurrentItem());
		type(p, R.id.apellidos, "Díaz Pérez");
		click(a, R.id.button_next);
		// With the surname filled the pager moves to item 1.
		assertEquals(1, pager.getCurrentItem());

		p = page(a, R.id.telefono_domicilio);
		type(p, R.id.telefono_domicilio, "5556580000");
		type(p, R.id.telefono_oficina, "5552080000");
		type(p, R.id.telefono_celular, "5511110000");
		choose(p, R.id.company, 2);
		click(a, R.id.button_next);
		p = page(a, R.id.direccion);
		type(p, R.id.direccion, "Av. Juárez 10");
		type(p, R.id.ciudad, "Cuauhtémoc");
		type(p, R.id.codigo_postal, "06010");
		// The state chosen at position 9 is the one read back from the service as DF.
		choose(p, R.id.spestado, 9);
		click(a, R.id.button_next);
		p = page(a, R.id.numero_licencia);
		choose(p, R.id.tipo_licencia, 1);
		type(p, R.id.numero_licencia, "DF7777777");
		type(p, R.id.ciudad_de_expedicion, "Distrito Federal");
		click(a, R.id.button_next);
		// The finish button shows on the fifth and last page.
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_finish).getVisibility());
		p = page(a, R.id.nombre_apellidos);
		choose(p, R.id.titulo, 1);
		type(p, R.id.nombre_apellidos, "Luis Díaz");
		type(p, R.id.telefono, "5522220000");

		// The new account's password is read from what gets printed while the request runs, so
		// standard output is captured.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			click(a, R.id.button_finish);
			waitFor(() -> a.getString(R.string.MSG_REVISANDO_DATOS_HAZTE_SOCIO).equals(message()));
		} finally {
			// Restored in finally so a timeout does not leave System.out redirected for later
			// tests.
			System.setOut(out);
		}
		// Takes the word characters after "password: " on the line naming the new email.
		Matcher password = Pattern.compile("rosa.diaz@example.com, password: (\\w+)").matcher(log.toString());
		assertTrue(password.find());
		// Logging in with the printed password proves the account exists; its User object holds
		// what the wizard sent.
		JSONObject user = ((JSONObject) service.call(session("rosa.diaz@example.com", password.group(1)))).getJSONObject("User");
		assertEquals("Díaz Pérez", user.getString("Surname"));
		// Only the first ten characters, the date part, are compared, whatever time suffix
		// follows.
		assertEquals("1990-05-20", user.getString("BirthDate").substring(0, 10));
		assertEquals("DF", user.getJSONObject("Address").getString("State"));
		assertEquals("Luis Díaz", user.getString("EmergencyPName"));
	}

	@Test
	public void myDataOpensFilledFromTheLoginAndSavesAChange() throws Exception {
		logIn(ANA, "Ana12345");
		ModifyUserActivity a = fromAccount(R.id.account_information);
		// The first page opens filled from the login info kept by logIn.
		assertEquals("Ana", text(page(a, R.id.nombre), R.id.nombre));
		click(a, R.id.button_next);
		// One press of next reached page 1, where the office phone is.
		type(page(a, R.id.telefono_oficina), R.id.telefono_oficina, "5550001111");
		// Three more presses reach page 4, the last of the five, where finish is.
		for (int i = 0; i < 3; i++)
			click(a, R.id.button_next);
		click(a, R.id.button_finish);
		waitFor(() -> a.getString(R.string.MSG_SAVED__DATA).equals(message()));

		// Read from preferences after the save, so the local copy must also hold the change.
		User stored = storedUser();
		JSONObject served = ((JSONObject) service.call(session(ANA, "Ana12345"))).getJSONObject("User");
		assertEquals("5550001111", stored.getOfficePhone());
		assertEquals("5550001111", served.getString("OfficePhone"));
		assertEquals("Sr.", stored.getEmergencyPTitle()); // the prefilled emergency title is kept
		assertEquals("Sr.", served.getString("EmergencyPTitle"));
		// Fields left alone keep their values.
		assertEquals("Ana", stored.getName());
	}

	@Test
	public void adminSavesCompanyDataAndSeesTheServiceFault() throws Exception {
		logIn(CARLOS, "Carlos2024");
		UpdateCompanyActivity a = fromAccount(R.id.bussines_information);
		View p = page(a, R.id.rfc);
		assertEquals("LVA090512K73", text(p, R.id.rfc));
		type(p, R.id.rfc, "");
		click(a, R.id.button_finish);
		// An empty RFC is refused on the screen, before any request.
		assertEquals(a.getString(R.string.dialog_error_required_all_fields), message());

		type(p, R.id.rfc, "LVA090512K74");
		String session = PreferencesManager.getSessionId(a);
		// A session id the service does not know makes the request fail.
		PreferencesManager.saveSessionId(a, "closed"); // the service's fault text is shown
		click(a, R.id.button_finish);
		waitFor(() -> "Tu sesión no es válida; inicia sesión de nuevo.".equals(message()));
		// After the failure the screen shows itself again so the user can retry.
		assertTrue(shown(a));

		// With the real session back the same press succeeds.
		PreferencesManager.saveSessionId(a, session);
		click(a, R.id.button_finish);
		waitFor(() -> a.getString(R.string.MSG_SAVED__DATA).equals(message()));
		assertEquals("LVA090512K74", storedUser().getCompanyRFC());
		assertEquals("LVA090512K74", ((JSONObject) service.call(session(CARLOS, "Carlos2024")))
				.getJSONObject("User").getJSONObject("Company").getString("RFC"));
		// Saving the company leaves the stored user's other fields intact.
		assertEquals("Carlos", storedUser().getName());
	}

	@Test
	public void changePasswordChecksTheRepeatAndTheOldPassword() throws Exception {
		logIn(ANA, "Ana12345");
		ChangePasswordActivity a = fromAccount(R.id.update_password);
		// The activity's content root; this screen has no pager pages.
		View p = a.findViewById(android.R.id.content);
		type(p, R.id.last_password, "Ana12345");
		type(p, R.id.new_password, "Nueva2025");
		type(p, R.id.confirm_password, "Nueva2026");
		click(a, R.id.button_finish);
		// A repeat that differs is refused on the screen.
		assertEquals(a.getString(R.string.MSG_PASSWORD_NOT_MATCH), message());

		type(p, R.id.confirm_password, "Nueva2025");
		type(p, R.id.last_password, "Otra1234");
		click(a, R.id.button_finish);
		// A wrong current password passes the screen and is refused by the service.
		waitFor(() -> "La contraseña actual no es correcta.".equals(message()));
		assertTrue(shown(a));

		type(p, R.id.last_password, "Ana12345");
		click(a, R.id.button_finish);
		waitFor(() -> a.getString(R.string.MSG_SAVED__DATA).equals(message()));
		// logIn fails the test if the service refuses the new password.
		logIn(ANA, "Nueva2025");
		// The old password now yields a fault.
		assertTrue(((JSONObject) service.call(session(ANA, "Ana12345"))).has("faultstring"));
	}

	/** The wizard page (a child of the pager) that holds the view of this id. */
	static View page(Activity a, int id) {
		View view = a.findViewById(id);
		// The view must sit under the pager; otherwise the climb reaches the root and the cast or
		// getParent fails.
		while (!(view.getParent() instanceof StaticViewPager))
			view = (View) view.getParent();
		return view;
	}

	static void type(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static void choose(View page, int id, int position) {
		((Spinner) page.findViewById(id)).setSelection(position);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog has been shown, so conditions are written as
		// constant.equals(message()) to stay safe while waiting.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Whether the screen asks to be shown (it hides itself while its request runs). */
	static boolean shown(Activity a) {
		// Reads the Activity field that setVisible updates.
		return ReflectionHelpers.getField(a, "mVisibleFromClient");
	}

	static JSONObject session(String email, String password) {
		CreateSessionRequest request = new CreateSessionRequest();
		request.setUser(email);
		request.setPassword(password);
		// A raw CreateSession request for service.call that leaves the app's stored session alone.
		return request.getJSON();
	}

	static User storedUser() {
		CreateSessionResponse session = new CreateSessionResponse();
		// Parses the login info kept in preferences, which the screens update on a successful
		// save.
		session.parse(PreferencesManager.getLoginInfo(RuntimeEnvironment.getApplication()));
		return session.getUser();
	}
}
