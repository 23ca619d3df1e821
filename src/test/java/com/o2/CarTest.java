/*
 * Exercises the car screens under Robolectric for an account whose seeded booking is under way.
 * The tests cover the key screen's open, close and horn, the damage list, the contract wizard and
 * the disagreement flow. Each test reaches its screen through fromCarMenu, clicks views with
 * click, and polls message, which reads the latest AlertDialog, with waitFor until the service's
 * answer appears. The wizard test pays the deposit twice, first refused and then after
 * acceptChargesForTest, and finally calls the service directly to show the contract is open.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.o2.json.services.objects.Question;
import com.o2.util.AssetsManager;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.StaticViewPager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 31-36: the car's key (open, close at a level, horn), its damages, the contract wizard and the disagreement. */
public class CarTest extends ServiceTest {

	/** The splash screen has checked the network and Ana, whose seeded booking at Estación Reforma is under way, is logged in. */
	@Before
	public void anaWithACurrentBooking() throws Exception {
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
		logIn("ana.lopez@example.com", "Ana12345");
	}

	@Test
	public void openAnswersTheCarIsOpenAndWithoutABookingTheFault() throws Exception {
		Activity key = fromCarMenu(R.id.menu_car_key);
		click(key, R.id.button_key_open);
		waitFor(() -> message().endsWith("está abierto."));
		// Switches to an account without a booking in progress; the same key screen then shows the
		// fault text.
		logIn("carlos.mendoza@example.com", "Carlos2024");
		click(key, R.id.button_key_open);
		waitFor(() -> "No tienes una reservación en curso.".equals(message()));
	}

	@Test
	public void closeAsksForALevelAndLeavesTheCarClosedAtIt() throws Exception {
		Activity key = fromCarMenu(R.id.menu_car_key);
		click(key, R.id.button_key_close);
		// The level picker is not started at once, so the test polls until an activity has been
		// started.
		waitFor(() -> shadowOf(key).peekNextStartedActivity() != null);
		// The picker is built from the intent the key screen started.
		Activity picker = Robolectric.buildActivity(SelectCheckInStationLevelActivity.class, shadowOf(key).getNextStartedActivity()).setup().get();
		Spinner levels = picker.findViewById(R.id.level);
		assertEquals(4, levels.getCount()); // the hint and three levels, the one without coverage disabled
		assertFalse(((ListAdapter) levels.getAdapter()).isEnabled(3));
		// Accept with only the hint selected is refused with the level error.
		click(picker, R.id.button_accept);
		assertEquals(picker.getString(R.string.dialog_error_selecct_parking_level), message());
		// Position 1 is the first level after the hint.
		levels.setSelection(1);
		click(picker, R.id.button_accept);
		waitFor(() -> message().endsWith("quedó cerrado en Sótano 1, Estación Reforma."));
		// OK on the confirmation finishes the picker with RESULT_OK.
		ok();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		click(key, R.id.enable_key_alarm); // the horn finds it there
		waitFor(() -> message().endsWith("tocó el claxon en Sótano 1, Estación Reforma."));
	}

	@Test
	public void hornSoundsWhereTheCarWasPickedUp() throws Exception {
		click(fromCarMenu(R.id.menu_car_key), R.id.enable_key_alarm);
		// With no close at a level, the horn reports only the pick-up station.
		waitFor(() -> message().endsWith("tocó el claxon en Estación Reforma."));
	}

	@Test
	public void damagesListEachPieceAndDamage() throws Exception {
		ListView list = fromCarMenu(R.id.menu_car_damages).findViewById(R.id.damages_list);
		// The adapter is set only once the damage list has arrived, so the test polls for it.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		// Each entry is the piece number, a period and the damage text.
		assertEquals("3. Rayón en la puerta delantera izquierda", list.getAdapter().getItem(0));
		assertEquals("9. Golpe en la defensa trasera", list.getAdapter().getItem(1));
		// The entry after the two damages is an empty string.
		assertEquals("", list.getAdapter().getItem(2));
	}

	@Test
	public void wizardOpensTheContractOnceTheDepositIsHeld() throws Exception {
		CarWizardActivity wizard = (CarWizardActivity) fromCarMenu(R.id.menu_car_wizard);
		StaticViewPager pager = wizard.findViewById(R.id.pager);
		ListView damages = wizard.findViewById(R.id.damages_list);
		waitFor(() -> damages.getAdapter() != null);
		// On the first page, the next button reads as agreeing to the damages.
		assertEquals(wizard.getString(R.string.boton_i_agree), ((TextView) wizard.findViewById(R.id.button_next)).getText());
		click(wizard, R.id.button_next);
		assertEquals(1, pager.getCurrentItem());
		click(wizard, R.id.button_next); // nothing answered
		assertEquals(wizard.getString(R.string.dialog_error_required_all_fields), message());
		assertEquals(1, pager.getCurrentItem());
		// A row view reused for the next, unanswered question shows it unanswered and keeps the
		// first question's answer.
		ListView questions = pager.getChildAt(1).findViewById(R.id.question_list);
		// Ticking the first row's true box stores the answer in that row's Question.
		questions.getChildAt(0).findViewById(R.id.answer_true).performClick();
		// Passing row 0 as convertView makes the adapter bind question 1 into it.
		View reused = questions.getAdapter().getView(1, questions.getChildAt(0), questions);
		assertFalse(((CheckBox) reused.findViewById(R.id.answer_true)).isChecked());
		assertEquals("true", ((Question) questions.getAdapter().getItem(0)).getAnswer());
		// answer ticks both questions of page 1; next then moves to page 2.
		answer(pager, 1, R.id.answer_true);
		click(wizard, R.id.button_next);
		answer(pager, 2, R.id.answer_false);
		click(wizard, R.id.button_next);
		assertEquals(3, pager.getCurrentItem());
		ViewGroup payment = (ViewGroup) pager.getChildAt(3);
		// The payment page's explanation quotes the deposit amount.
		assertTrue(((TextView) payment.findViewById(R.id.header_explanation)).getText().toString().contains("$3000"));
		Spinner cards = payment.findViewById(R.id.spinner_credit_card_id);
		cards.setSelection(1);
		// Idles so the card selection fills in the masked number.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("**** **** **** 4242", ((TextView) payment.findViewById(R.id.credit_card_number)).getText().toString());
		((TextView) payment.findViewById(R.id.credit_card_cvc)).setText("12");
		click(wizard, R.id.button_next);
		waitFor(() -> "El código de seguridad (CVC) debe tener 3 o 4 dígitos.".equals(message()));
		((TextView) payment.findViewById(R.id.credit_card_cvc)).setText("123");
		click(wizard, R.id.button_next); // the bank declines the deposit: the contract stays closed
		waitFor(() -> "El cargo fue rechazado por el banco.".equals(message()));
		ok();
		// The wizard stays open after a refused deposit, so payment can be retried from the same
		// page.
		assertFalse(wizard.isFinishing());
		service.acceptChargesForTest();
		click(wizard, R.id.button_next);
		waitFor(() -> wizard.getString(R.string.warranty_succesful).equals(message()));
		ok();
		assertTrue(wizard.isFinishing());
		// A second OpenContract for the same session is refused as already open, which shows the
		// wizard's charge opened it.
		JSONObject again = (JSONObject) service.call(new JSONObject().put("Function", "OpenContract")
				.put("SessionId", PreferencesManager.getSessionId(wizard)));
		assertEquals("El contrato de esta reservación ya está abierto.", again.getString("faultstring"));
	}

	@Test
	public void iDontAgreeOpensTheAgreementAndAcceptingIsRecorded() throws Exception {
		// Stores the assets file get_text_version.json as the current text bundle before the
		// agreement screen is opened; its text is then checked for a phone number.
		PreferencesManager.saveCurrentTextVersion(RuntimeEnvironment.getApplication(), AssetsManager.readFile("get_text_version.json", RuntimeEnvironment.getApplication()));
		CarWizardActivity wizard = (CarWizardActivity) fromCarMenu(R.id.menu_car_wizard);
		waitFor(() -> ((ListView) wizard.findViewById(R.id.damages_list)).getAdapter() != null);
		// The back button starts the agreement screen for a result.
		click(wizard, R.id.button_back);
		Intent started = shadowOf(wizard).getNextStartedActivityForResult().intent;
		Activity agree = Robolectric.buildActivity(AgreeActivity.class, started).setup().get();
		assertTrue(((TextView) agree.findViewById(R.id.agree_texto)).getText().toString().contains(" 5552084400 "));
		click(agree, R.id.button_accept);
		// Handing the agreement's result back moves the wizard to its questions page.
		shadowOf(wizard).receiveResult(started, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
		StaticViewPager pager = wizard.findViewById(R.id.pager);
		waitFor(() -> pager.getCurrentItem() == 1);
		// The service's damage list then carries the disagreement status on its first damage.
		JSONObject damages = (JSONObject) service.call(new JSONObject().put("Function", "CheckDamageList")
				.put("SessionId", PreferencesManager.getSessionId(wizard)));
		assertEquals("Inconformidad", damages.getJSONArray("ResObject").getJSONObject(0).getString("Status"));
	}

	private Activity fromCarMenu(int button) {
		// A fresh car menu is built on every call.
		Activity menu = Robolectric.buildActivity(CarActivity.class).setup().get();
		click(menu, button);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		try {
			// The target class is read from the started intent's component and built with that
			// intent, so any screen a menu button opens can be reached this way.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Ticks the same answer for every question of the page. */
	private static void answer(StaticViewPager pager, int page, int box) {
		ListView questions = pager.getChildAt(page).findViewById(R.id.question_list);
		// Both questions must be laid out as children, or the loop would miss one.
		assertEquals(2, questions.getChildCount());
		for (int i = 0; i < questions.getChildCount(); i++)
			questions.getChildAt(i).findViewById(box).performClick();
	}

	private static void ok() {
		// Presses OK on the latest dialog and idles so its handler's effects land.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Answers an empty string when no dialog exists yet, so waitFor predicates can poll before
		// the first dialog appears; String.valueOf turns a missing message into "null".
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}
}
