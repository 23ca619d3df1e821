/*
 * Drives the booking screens end to end under Robolectric, logged in before each test and calling
 * the service object inherited from ServiceTest. Most tests build activities with start, fill
 * pickers with pick, and press the wizard's finish button. They then poll waitFor(settled) until
 * every DialogWaiting has closed, and read rows built straight from the list adapters. Dates count
 * days from today, with MONDAY pointing at next Monday; bookACar books the first car from then for
 * two days, and the list tests search a range containing that booking.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.o2.json.services.GetBookingListItemResponse;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Bookings: search, book, my bookings, the completed ones, the next one, modify and cancel. */
public class BookingTest extends ServiceTest {

	/** Days from today to next Monday: bookings start on weekdays, at the weekday rates. */
	private static final int MONDAY = 8 - LocalDate.now().getDayOfWeek().getValue();

	@Before
	public void logInAna() throws Exception {
		// Every test starts logged in with the same seeded account.
		logIn("ana.lopez@example.com", "Ana12345");
		// Online, with the text bundle, as the app is after logging in.
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
		PreferencesManager.saveCurrentTextVersion(RuntimeEnvironment.getApplication(),
				service.call(new JSONObject().put("Function", "GetCurrentTextVersion")).toString());
	}

	@Test
	public void searchListsCarsWithPricesAndAsksForMissingFields() {
		BookingActivity wizard = start(BookingActivity.class, null);
		// Finish on an empty first page refuses to search; the message names each missing field:
		// city, start date, end hour and tariff.
		wizard.findViewById(R.id.button_finish).performClick();
		for (int field : new int[] { R.string.CITY, R.string.FECHA_INICIO, R.string.HORA_FIN, R.string.TARIFF })
			assertTrue(message().contains(wizard.getString(field)));

		// MONDAY is 8 minus today's ISO weekday: on a Wednesday (3) it is 5, on a Sunday (7) it is
		// 1, and on a Monday (1) it is 7, so searches never start today.
		ListView cars = search(wizard, MONDAY, 2);
		// The hour picker is accepted as offered, which lands on the hour or half hour in 12-hour
		// form.
		assertTrue(text(wizard, R.id.checkout_hour).matches("\\d\\d:(00|30) [AP]M"));
		// Two weekdays at the Plan T day price, taxes included.
		assertEquals("Chevrolet Aveo (MXA-1201)", text(row(cars, 1), R.id.car_model));
		// Adapter position 0 is the header, so row 1 is the first car.
		assertEquals("$ 1,500.00 MXN", text(row(cars, 1), R.id.price));
		assertEquals(wizard.getString(R.string.btn_reservar), text(row(cars, 1), R.id.text_booking));
	}

	@Test
	public void aReturnBeforeThePickUpIsRefused() {
		// Pick-up at MONDAY + 2 with -2 days puts the return at MONDAY, before the pick-up.
		search(start(BookingActivity.class, null), MONDAY + 2, -2);
		assertEquals("La entrega debe ser posterior a la salida.", message());
	}

	@Test
	public void bookingACarNeedsTheChargeAndThenShowsItsNumber() {
		BookingActivity wizard = start(BookingActivity.class, null);
		ListView offered = search(wizard, MONDAY, 2);
		offered.performItemClick(row(offered, 0), 0, 0); // the list's header picks no car
		// Clicking the header leaves the wizard on the car page, step 2.
		assertEquals("Paso 2 de 5", text(wizard, R.id.breadcrumb));
		// Until acceptChargesForTest is called the charge is refused, so this book call ends on a
		// refusal message.
		book(wizard, offered);
		assertTrue(message().contains("rechazado"));
		service.acceptChargesForTest();
		// Pressing finish again retries the payment from the same page, and this time it goes
		// through.
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(() -> text(wizard, R.id.booking_number).startsWith("R"));
		assertEquals("Paso 5 de 5", text(wizard, R.id.breadcrumb));
		// The total is the same two-day amount the search test reads as a formatted price.
		assertEquals("1500", text(wizard, R.id.booking_total));

		// The car booked for the period is no longer offered for it.
		BookingActivity again = start(BookingActivity.class, null);
		// One day from MONDAY + 1 overlaps the booked MONDAY to MONDAY + 2, so the first car's row
		// shows not available.
		ListView cars = search(again, MONDAY + 1, 1);
		assertEquals(again.getString(R.string.btn_no_disponible), text(row(cars, 1), R.id.text_booking));
	}

	@Test
	public void aMapStationsInfoWindowOpensTheWizardWithThatStation() {
		HomeActivity home = start(HomeActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map is set up
		ViewGroup map = (ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		((ViewGroup) ((ViewGroup) map.getChildAt(2)).getChildAt(0)).getChildAt(0).performClick(); // its marker
		map.getChildAt(1).performClick(); // its info window
		// The info window starts the wizard; its intent preselects the station and that station's
		// city.
		BookingActivity wizard = start(BookingActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("Estación Reforma", String.valueOf(((Spinner) wizard.findViewById(R.id.parkingout)).getSelectedItem()));
		assertEquals("Ciudad de México", String.valueOf(((Spinner) wizard.findViewById(R.id.city)).getSelectedItem()));
		// Charges are accepted first so the single book call ends confirmed.
		service.acceptChargesForTest();
		book(wizard, search(wizard, MONDAY, 2));
		// A new booking, not a modification.
		assertEquals("Reservación confirmada", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(text(wizard, R.id.booking_number).startsWith("R"));
	}

	@Test
	public void myBookingsOfADateRangeAreListed() {
		String number = bookACar();
		// The range from tomorrow to MONDAY + 1 contains the booking's start on MONDAY; 2 is the
		// position chosen in the date-type spinner.
		ListView bookings = list(results(R.id.menu_bookings_list, 1, MONDAY + 1, 2));
		assertEquals(1, bookings.getCount());
		assertEquals(number, text(row(bookings, 0), R.id.row_no_reservation));
	}

	@Test
	public void completedBookingsAreReadOnly() {
		// Counts the days from today to the first day of the year in the code, negative once that
		// day is past; the search then covers 365 days from it.
		int year2024 = (int) LocalDate.now().until(LocalDate.of(2024, 1, 1), ChronoUnit.DAYS);
		ListView bookings = list(results(R.id.menu_completed_bookings, year2024, year2024 + 365, 1));
		assertEquals(2, bookings.getCount());
		assertEquals("Jetta", text(row(bookings, 0), R.id.row_car));
		// Completed bookings hide the delete button.
		assertEquals(View.GONE, row(bookings, 0).findViewById(R.id.button_delete).getVisibility());
	}

	@Test
	public void theNextBookingIsShown() {
		bookACar(); // after the seeded one under way since an hour ago
		MenuBookingActivity menu = start(MenuBookingActivity.class, null);
		menu.findViewById(R.id.menu_car_booking).performClick();
		NextBookingActivity next = start(NextBookingActivity.class, shadowOf(menu).getNextStartedActivity());
		waitFor(BookingTest::settled);
		assertEquals(1, list(next).getCount());
		// The seeded booking began one hour before the current whole hour. At 00:30 that is 23:00
		// of the previous day, and the expected date follows it.
		String start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		assertTrue(text(row(list(next), 0), R.id.row_start_date).startsWith(start));
		// The row of the booking under way still offers modify.
		assertEquals(View.VISIBLE, row(list(next), 0).findViewById(R.id.button_modify).getVisibility());
	}

	@Test
	public void modifyChangesTheBookingsDates() {
		String number = bookACar();
		SearchResultsBookingActivity results = results(R.id.menu_bookings_list, 1, MONDAY + 1, 2);
		// The car id is read from the adapter item, to check at the end that modifying kept the
		// same car.
		int car = ((GetBookingListItemResponse) list(results).getItemAtPosition(0)).getCarId();
		row(list(results), 0).findViewById(R.id.button_modify).performClick();
		// Modify starts the wizard for a result; this same intent is handed back to receiveResult
		// below.
		Intent modify = shadowOf(results).getNextStartedActivityForResult().intent;
		BookingActivity wizard = start(BookingActivity.class, modify);
		// The same car two days later: nothing more to pay, so only a warning is asked.
		pick(wizard, R.id.checkout_date, MONDAY + 2);
		pick(wizard, R.id.checkin_date, MONDAY + 4);
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(BookingTest::settled);
		// Position 1 is the first car after the header.
		cars(wizard).performItemClick(null, 1, 0);
		wizard.findViewById(R.id.button_finish).performClick();
		assertEquals(wizard.getString(R.string.MSG_WARNING_MODIFY_BOOKING), message());
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// A modification keeps the booking number, so the wait ends on the original number.
		waitFor(() -> text(wizard, R.id.booking_number).equals(number));
		// Finish on the last page closes the wizard. Its result code and intent are then delivered
		// to the results screen, whose first row must show the new start date.
		wizard.findViewById(R.id.button_finish).performClick();
		shadowOf(results).receiveResult(modify, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		String start = LocalDate.now().plusDays(MONDAY + 2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		assertTrue(text(row(list(results), 0), R.id.row_start_date).startsWith(start));
		assertEquals(car, ((GetBookingListItemResponse) list(results).getItemAtPosition(0)).getCarId());
	}

	@Test
	public void cancelAfterConfirmingRemovesIt() {
		bookACar();
		SearchResultsBookingActivity results = results(R.id.menu_bookings_list, 1, MONDAY + 1, 2);
		// Delete first asks for confirmation; only OK sends the cancellation.
		row(list(results), 0).findViewById(R.id.button_delete).performClick();
		assertEquals(results.getString(R.string.MSG_DELETE_BOOKING), message());
		ok(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(BookingTest::settled);
		assertEquals(results.getString(R.string.MSG_DELETE_BOOKING_OK), message());
		// The only booking in the range is gone, so the list is empty.
		assertEquals(0, list(results).getCount());
	}

	/** Books the first car from next Monday to Wednesday; answers its booking number. */
	private String bookACar() {
		// Accepting charges first makes book end confirmed rather than refused.
		service.acceptChargesForTest();
		BookingActivity wizard = start(BookingActivity.class, null);
		book(wizard, search(wizard, MONDAY, 2));
		// The number is read from the wizard's last page once book has settled.
		return text(wizard, R.id.booking_number);
	}

	/** Fills the first page (first city and tariff, `days` days from `from` days ahead) and searches. */
	private ListView search(BookingActivity wizard, int from, int days) {
		((Spinner) wizard.findViewById(R.id.city)).setSelection(1);
		((Spinner) wizard.findViewById(R.id.rate)).setSelection(1);
		pick(wizard, R.id.checkout_date, from);
		// pick updates only date pickers, so the time picker keeps its offered hour and the 0 has
		// no effect.
		pick(wizard, R.id.checkout_hour, 0);
		pick(wizard, R.id.checkin_date, from + days);
		pick(wizard, R.id.checkin_hour, 0);
		// Finish on the first page runs the search; settled is then polled until the waiting
		// dialog closes.
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(BookingTest::settled);
		return cars(wizard);
	}

	/** Picks the first car, goes on to pay with the saved card and confirms. */
	private void book(BookingActivity wizard, ListView cars) {
		// performItemClick with a null view at position 1 selects the first car without building a
		// row.
		cars.performItemClick(null, 1, 0);
		wizard.findViewById(R.id.button_finish).performClick();
		((Spinner) wizard.findViewById(R.id.spinner_credit_card_id)).setSelection(1);
		// Idles so the card spinner's selection handler runs before the CVC is typed.
		idle();
		((TextView) wizard.findViewById(R.id.credit_card_cvc)).setText("123");
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(BookingTest::settled);
	}

	/** From the bookings menu, searches a date range (days from today) by a date type. */
	private SearchResultsBookingActivity results(int menuButton, int from, int to, int dateType) {
		MenuBookingActivity menu = start(MenuBookingActivity.class, null);
		// The menu button only records a started intent under Robolectric, so the search screen is
		// built from that intent.
		menu.findViewById(menuButton).performClick();
		SearchBookingActivity search = start(SearchBookingActivity.class, shadowOf(menu).getNextStartedActivity());
		pick(search, R.id.search_start_day, from);
		// Each field opens a date picker that pick sets to the date from or to days ahead.
		pick(search, R.id.search_end_year, to);
		((Spinner) search.findViewById(R.id.filter_by_date)).setSelection(dateType);
		// Lets the filter spinner's selection reach its listener before searching.
		idle();
		search.findViewById(R.id.button_search).performClick();
		SearchResultsBookingActivity results = start(SearchResultsBookingActivity.class, shadowOf(search).getNextStartedActivity());
		waitFor(BookingTest::settled);
		return results;
	}

	/** Opens the picker of the view and accepts it: dates `days` from today, times as offered. */
	private static void pick(Activity activity, int view, int days) {
		activity.findViewById(view).performClick();
		idle();
		// The picker opened by the click is the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().plusDays(days);
		if (dialog instanceof DatePickerDialog)
			((DatePickerDialog) dialog).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		// DatePickerDialog and TimePickerDialog both extend AlertDialog, so either is accepted
		// through its positive button.
		ok((AlertDialog) dialog);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the button's handler and anything it posts run before the caller reads the
		// screen.
		idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume as if launched with this
		// intent; tests pass null when no intent is needed.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The wizard's second page, the list of cars. */
	private static ListView cars(BookingActivity wizard) {
		// Relies on the pager keeping the car list as its second child.
		return (ListView) ((ViewGroup) wizard.findViewById(R.id.pager)).getChildAt(1);
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.content_list);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no recycled view; the row is not attached or
		// laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(Object parent, int id) {
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Whether no request is running: every "please wait" dialog has closed. */
	private static boolean settled() {
		// Any DialogWaiting still showing among the dialogs recorded by ShadowDialog means a
		// request is still running.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof DialogWaiting && dialog.isShowing())
				return false;
		return true;
	}

	private static String message() {
		// Idles first so a dialog posted by the last action is shown before the latest one is
		// read.
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
