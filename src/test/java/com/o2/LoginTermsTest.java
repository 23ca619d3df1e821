/*
 * Walks the login, password reset, logout and terms screens, clicking their buttons and reading
 * back the dialogs they raise and what PreferencesManager holds afterwards. Messages that depend
 * on a service reply are awaited with clickForMessage, which dismisses the previous dialog first
 * so only a new one counts; checks made before any request read the latest dialog straight away.
 * logInFromHome carries the login screen's result back into HomeActivity by hand, since separately
 * built activities don't pass results to each other. assertLoggedIn ties Home's menu state to the
 * stored login flag and session id.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import com.o2.util.Constants;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 8-11: log in, reset the password, log out, read and accept the terms and conditions. */
public class LoginTermsTest extends ServiceTest {

	private static final String ANA = "ana.lopez@example.com";

	@Before
	public void online() {
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Clicks the view, then waits for the app's next message (the one before it is dismissed). */
	private static String clickForMessage(Activity activity, int id) {
		// Dismissing the old dialog and comparing by identity keep the wait from ending on a
		// dialog that was already showing; with no earlier dialog, any new dialog that is showing
		// ends it.
		AlertDialog before = dialog();
		if (before != null)
			before.dismiss();
		activity.findViewById(id).performClick();
		waitFor(() -> dialog() != before && dialog().isShowing());
		return message();
	}

	private static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void assertLoggedIn(HomeActivity home, boolean in) {
		// Logged in means the logout item is visible and the login item gone, the logged flag set
		// and a non-empty session id stored; logged out means the reverse on all four.
		assertEquals(in ? View.VISIBLE : View.GONE, home.findViewById(R.id.menu_cerrar_sesion).getVisibility());
		assertEquals(in ? View.GONE : View.VISIBLE, home.findViewById(R.id.login).getVisibility());
		assertEquals(in, PreferencesManager.isLogged(home));
		assertEquals(in, !PreferencesManager.getSessionId(home).isEmpty());
	}

	/** Home's login button, the login screen it starts for a result, and the result back on Home. */
	private static HomeActivity logInFromHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.login).performClick();
		// Home starts the login screen for a result; that intent builds LoginActivity, and once it
		// is finishing its result code and intent are fed back to Home, which is what lets Home
		// update its menu.
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		type(login, R.id.email, ANA);
		type(login, R.id.password, "Ana12345");
		login.findViewById(R.id.button_login).performClick();
		waitFor(login::isFinishing);
		shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return home;
	}

	@Test
	public void logInFromHomeStoresTheSession() {
		assertLoggedIn(logInFromHome(), true);
	}

	@Test
	public void logInRefusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, ANA);
		login.findViewById(R.id.button_login).performClick();
		// With the password empty the message is raised at once, without waiting on the service.
		assertEquals(text(R.string.MSG_REQUIRED_USER_PASSWORD), message());
		// The e-mail is kept only when a request goes out.
		assertEquals("", PreferencesManager.getEmailLogin(login));

		type(login, R.id.password, "otra");
		assertEquals("El correo o la contraseña no son correctos.", clickForMessage(login, R.id.button_login));
		ok();
		// Pressing OK on the refusal clears the password field, while the e-mail has been stored
		// because a request went out.
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertFalse(PreferencesManager.isLogged(login));
		assertEquals(ANA, PreferencesManager.getEmailLogin(login));
	}

	@Test
	public void passwordReset() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.button_password_recovery).performClick();
		// With no e-mail the empty-address message is raised at once, so the latest dialog can be
		// read straight away.
		assertEquals(text(R.string.MSG_EMAIL_EMTPY), message());

		type(login, R.id.email, ANA);
		assertEquals(text(R.string.MSG_RESET_PASSWORD_OK), clickForMessage(login, R.id.button_password_recovery));
		type(login, R.id.email, "nadie@example.com");
		assertEquals("No hay ningún socio con ese correo electrónico.",
				clickForMessage(login, R.id.button_password_recovery));
	}

	@Test
	public void logOutFromHomeAfterConfirming() throws Exception {
		logIn(ANA, "Ana12345");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertLoggedIn(home, true);
		home.findViewById(R.id.menu_cerrar_sesion).performClick();
		assertEquals(text(R.string.MSG_CLOSE_SESSION), message());
		// The negative button dismisses the confirmation and leaves the session exactly as it was.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertLoggedIn(home, true);

		home.findViewById(R.id.menu_cerrar_sesion).performClick();
		ok();
		assertLoggedIn(home, false);
		// Confirming with OK also empties the stored login reply, not only the flag and session
		// id.
		assertEquals("", PreferencesManager.getLoginInfo(home));
	}

	@Test
	public void termsAcceptedWithTheBoxTicked() throws Exception {
		HomeActivity home = logInFromHome();
		home.findViewById(R.id.terms_conditions).performClick();
		TermsAndConditionsActivity terms = Robolectric
				.buildActivity(TermsAndConditionsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The web view loads the server property followed by "terms"; the test then fetches that
		// address itself and checks that the page holds the terms heading.
		String link = shadowOf((WebView) terms.findViewById(R.id.web_text)).getLastLoadedUrl();
		assertEquals(System.getProperty(Constants.SERVER_PROPERTY) + "terms", link);
		try (InputStream page = new URL(link).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Términos y condiciones</h2>"));
		}

		// Without the box ticked, the finish button answers with the agree-first message; ticked,
		// the service's acceptance message follows, and its OK closes the screen and stores the
		// accepted flag.
		assertEquals(text(R.string.MSG_AGREE_TERMS_CONDITIONS), clickForMessage(terms, R.id.button_finish));
		((CheckBox) terms.findViewById(R.id.check_accept)).setChecked(true);
		assertEquals("Aceptaste los términos y condiciones.", clickForMessage(terms, R.id.button_finish));
		ok();
		assertTrue(terms.isFinishing());
		assertTrue(PreferencesManager.isAcceptTermsAndConditions(terms));

		// Once accepted, the page is only read.
		terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
		assertEquals(View.GONE, terms.findViewById(R.id.buttons_container).getVisibility());
	}

	@Test
	public void aRefusedAcceptanceStoresNothing() throws Exception {
		logIn(ANA, "Ana12345");
		// The stored session id is overwritten after login, so the service refuses the acceptance
		// and the accepted flag must stay unset.
		PreferencesManager.saveSessionId(RuntimeEnvironment.getApplication(), "caducada");
		TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
		((CheckBox) terms.findViewById(R.id.check_accept)).setChecked(true);
		assertEquals("Tu sesión no es válida; inicia sesión de nuevo.", clickForMessage(terms, R.id.button_finish));
		assertFalse(PreferencesManager.isAcceptTermsAndConditions(terms));
	}
}
