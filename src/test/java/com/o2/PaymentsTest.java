/*
 * Drives the membership history, membership payment and credit-card screens through Robolectric
 * against the CarSharingService that ServiceTest starts. Each test logs in through the service,
 * then opens a screen from the account menu with fromAccount. It then clicks, reads list rows and
 * reads dialog messages through the private helpers, which idle the main looper after each click.
 * Screens opened with startActivityForResult are started by next, and returnResult hands their
 * result back so the opener reloads. The @Before step announces connectivity and stores the
 * service's text bundle before any screen opens.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.o2.json.services.CreateSessionResponse;
import com.o2.util.PreferencesManager;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 18-22: membership history and payment, the credit cards listed, added and deleted. */
public class PaymentsTest extends ServiceTest {

	/**
	 * The application context used for the broadcast, the preferences and every string lookup in
	 * these tests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void online() throws Exception {
		// Runs after ServiceTest.startService, because JUnit 4 runs a superclass's @Before methods
		// first, so service is already set here and in the next statement.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Stores the bundle the service returns for GetCurrentTextVersion, so screens that read
		// the stored bundle find one without the launcher having run.
		PreferencesManager.saveCurrentTextVersion(app,
				service.call(new JSONObject().put("Function", "GetCurrentTextVersion")).toString());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and its opening requests have been sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The row view at the position of the list's adapter (headers included). */
	private static View row(Activity activity, int position) {
		// Asks the adapter for a new view each time (convertView null), so the row reflects the
		// adapter's data at the moment of the call rather than what was last drawn.
		ListView list = (ListView) activity.findViewById(R.id.content_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int count(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.content_list)).getAdapter();
		// Reports 0 while the screen has set no adapter, so waitFor conditions can poll this
		// before the first reply arrives.
		return adapter == null ? 0 : adapter.getCount();
	}

	private static String lastMessage() {
		// A dialog must have been shown since the last reset; with none, getLatestAlertDialog
		// gives null and this throws.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private static void click(View view) {
		view.performClick();
		// Runs the tasks the click posted to the main looper, so dialogs and started activities
		// are recorded before the caller checks; work on background threads still needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the screen asked for with startActivityForResult. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the recorded startActivityForResult request off the queue; the screen must have
		// made one, or this throws.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void returnResult(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		// The request intent names the finished screen's class so Robolectric can match it to the
		// recorded request and pass its request code to the opener's onActivityResult.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private MembershipHistoryActivity history() throws Exception {
		MembershipHistoryActivity history = fromAccount(R.id.membership_pay);
		// Rows appear only once the service's reply has been handled on the main looper.
		waitFor(() -> count(history) > 0);
		// Advances the looper clock one second so tasks posted with a delay also run before the
		// rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return history;
	}

	@Test
	public void historyListsThePeriods() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		MembershipHistoryActivity history = history();

		assertEquals(View.VISIBLE, history.findViewById(R.id.pay_membership).getVisibility());
		assertEquals(app.getString(R.string.header_membership_hisotry_payments), text(row(history, 0), R.id.header));
		// One header row at 0, the periods at 1 to 3 and the blank padding row at 4.
		assertEquals(5, count(history));
		View first = row(history, 1);
		assertEquals("1.- Membresía", text(first, R.id.header));
		assertEquals("2023-07-01", text(first, R.id.startDate));
		assertEquals("2024-06-30", text(first, R.id.lapsedDate));
		assertEquals("$ 1,500.00", text(first, R.id.quantity));
		assertEquals(app.getString(R.string.label_payment_status_payment_done), text(first, R.id.payment_status));
		// Row 3, the third period, is the unpaid one that the payment test later settles.
		assertEquals(app.getString(R.string.label_payment_status_payment_pending), text(row(history, 3), R.id.payment_status));
		// Three periods, padded to four rows with a blank one.
		assertEquals(View.INVISIBLE, row(history, 4).findViewById(R.id.container).getVisibility());
	}

	@Test
	public void payingIsDeclinedUntilTheChargeIsAccepted() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		MembershipHistoryActivity history = history();
		click(history, R.id.pay_membership);
		MembershipPaymentActivity pay = next(history, MembershipPaymentActivity.class);

		// Refused with the card left on its hint row, then with no CVC.
		EditText cvc = (EditText) pay.findViewById(R.id.credit_card_cvc);
		// The card spinner is still on its hint row at position 0, so a CVC alone is refused.
		cvc.setText("123");
		click(pay, R.id.button_finish);
		assertEquals(app.getString(R.string.dialog_error_required_all_fields), lastMessage());
		((Spinner) pay.findViewById(R.id.spinner_credit_card_id)).setSelection(1);
		// Runs the selection listener, which fills the number field with the chosen card's masked
		// number.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("**** **** **** 4242", ((EditText) pay.findViewById(R.id.credit_card_number)).getText().toString());
		cvc.setText("");
		// Clears the recorded dialogs so the next refusal has to show a new dialog rather than
		// matching the earlier one with the same text.
		ShadowAlertDialog.reset();
		click(pay, R.id.button_finish);
		assertEquals(app.getString(R.string.dialog_error_required_all_fields), lastMessage());

		cvc.setText("123");
		click(pay, R.id.button_finish);
		// The service declines the charge, and the screen stays open with the refusal shown.
		waitFor(() -> lastMessage().equals("El cargo fue rechazado por el banco."));
		assertFalse(pay.isFinishing());

		// From here on the service accepts charges, so the same press finishes the screen.
		service.acceptChargesForTest();
		click(pay, R.id.button_finish);
		waitFor(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		returnResult(pay, history);
		// The opener reloads on the result; row 3 must turn to paid.
		waitFor(() -> text(row(history, 3), R.id.payment_status).equals(app.getString(R.string.label_payment_status_payment_done)));
		// The reload keeps a single header.
		assertEquals(5, count(history));
	}

	@Test
	public void listShowsTheUsersCards() throws Exception {
		logIn("carlos.mendoza@example.com", "Carlos2024");
		// Position 1 is the second card; this list has no header row, as the two rows for two
		// cards show.
		CreditCardsListActivity cards = fromAccount(R.id.mycreditcards_administration);
		waitFor(() -> count(cards) == 2);
		View amex = row(cards, 1);
		assertEquals("Amex viajes", text(amex, R.id.row_name));
		assertEquals("American Express", text(amex, R.id.row_type));
		// The masked number keeps the card's grouping of 4, 6 and 5 digits.
		assertEquals("**** ****** *1005", text(amex, R.id.row_number));
	}

	@Test
	public void addedCardIsListed() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		CreditCardsListActivity cards = fromAccount(R.id.mycreditcards_administration);
		waitFor(() -> count(cards) == 1);
		click(cards, R.id.button_add);
		NewCreditCardActivity add = next(cards, NewCreditCardActivity.class);

		((Spinner) add.findViewById(R.id.spinner_bank)).setSelection(2);
		EditText number = (EditText) add.findViewById(R.id.card_number);
		// Typed without spaces; the idle below lets the field regroup it into four blocks of four.
		number.setText("4111111111111111");
		((Spinner) add.findViewById(R.id.spinner_credit_card)).setSelection(1);
		((Spinner) add.findViewById(R.id.spinner_card_month)).setSelection(3);
		((Spinner) add.findViewById(R.id.spinner_card_year)).setSelection(2);
		((EditText) add.findViewById(R.id.credit_card_ccv)).setText("123");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4111 1111 1111 1111", number.getText().toString());

		// No holder: refused by the screen; a blank one: refused by the service, the screen stays.
		click(add, R.id.button_add);
		assertEquals(app.getString(R.string.dialog_error_required_all_fields), lastMessage());
		EditText owner = (EditText) add.findViewById(R.id.card_owner);
		// Whitespace-only text gets past the screen's own check, so the service's refusal is what
		// appears.
		owner.setText("  ");
		click(add, R.id.button_add);
		waitFor(() -> lastMessage().equals("Escribe el nombre del titular de la tarjeta."));
		assertFalse(add.isFinishing());

		owner.setText("Ana López García");
		click(add, R.id.button_add);
		// A good holder lets the request succeed and the screen finish.
		waitFor(add::isFinishing);
		returnResult(add, cards);
		waitFor(() -> count(cards) == 2);
		View added = row(cards, 1);
		// The name is the chosen bank followed by the last four digits of the typed number, 1111.
		assertEquals("Banco del Norte 1111", text(added, R.id.row_name));
		assertEquals("Visa", text(added, R.id.row_type));
		assertEquals("**** **** **** 1111", text(added, R.id.row_number));
		// The kept login cards follow the list, so the payment screens offer the new card.
		CreateSessionResponse login = new CreateSessionResponse();
		// Reads the login info kept in preferences after the add, not a fresh session.
		login.parse(PreferencesManager.getLoginInfo(app));
		assertEquals("**** **** **** 1111", login.getCreditCardList().get(1).getNumber());
	}

	@Test
	public void deletingAfterConfirmingRemovesTheCard() throws Exception {
		logIn("carlos.mendoza@example.com", "Carlos2024");
		CreditCardsListActivity cards = fromAccount(R.id.mycreditcards_administration);
		waitFor(() -> count(cards) == 2);

		click(row(cards, 0).findViewById(R.id.button_delete));
		// Kept so its negative button can be pressed after its message is read.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.MSG_DELETE_CREDIT_CARD), lastMessage());
		// Cancelling leaves both cards listed.
		click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(2, count(cards));

		click(row(cards, 0).findViewById(R.id.button_delete));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> count(cards) == 1);
		// The remaining card moves up to row 0.
		assertEquals("Amex viajes", text(row(cards, 0), R.id.row_name));
		// The payment screens offer only the card left.
		Spinner offered = start(MembershipPaymentActivity.class, null).findViewById(R.id.spinner_credit_card_id);
		// Two spinner items: the hint row at 0 and the single card left at 1.
		assertEquals(2, offered.getCount());
		assertEquals("Amex viajes", String.valueOf(offered.getItemAtPosition(1)));
	}

	@Test
	public void withoutSessionTheScreensTellAndClose() throws Exception {
		// No logIn in this test, so the screen opens without a session.
		MembershipHistoryActivity history = fromAccount(R.id.membership_pay);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.MSG_NO_SERVER_RESPONSE), lastMessage());
		// Confirming the message closes the screen.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(history.isFinishing());

		CreditCardsListActivity cards = fromAccount(R.id.mycreditcards_administration);
		// The card list shows the fault text the service returns for the missing session.
		waitFor(() -> lastMessage().startsWith("Tu sesión no es válida"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(cards.isFinishing());

		// Nothing opens the administration screen; its three buttons stay hidden.
		AdministrationActivity admin = start(AdministrationActivity.class, null);
		// With no session the administration buttons stay GONE.
		assertEquals(View.GONE, admin.findViewById(R.id.createuser_administration).getVisibility());
		assertEquals(View.GONE, admin.findViewById(R.id.viewbills_administration).getVisibility());
	}
}
