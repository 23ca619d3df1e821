package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Bookings: search, book, list, the next one, modify and cancel, against the service stand-in. */
public class BookingTest extends ServiceTest {

	@Before
	public void logInAna() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
	}

	@Test
	public void searchListsCarsWithPricesAndAsksForMissingFields() {
		BookingActivity wizard = start(BookingActivity.class, null);
		wizard.findViewById(R.id.button_finish).performClick();
		String missing = message();
		for (int field : new int[] { R.string.CITY, R.string.FECHA_INICIO, R.string.HORA_FIN, R.string.TARIFF })
			assertTrue(missing, missing.contains(wizard.getString(field)));

		ListView cars = search(wizard, 1, 2);
		assertTrue(text(wizard, R.id.checkout_hour).matches("\\d\\d:(00|30) [AP]M"));
		// A two-day period at the first tariff's day price, taxes included.
		assertEquals("Chevrolet Aveo (MXA-1201)", text(row(cars, 1), R.id.car_model));
		assertEquals("$ 1,900.00 MXN", text(row(cars, 1), R.id.price));
		assertEquals(wizard.getString(R.string.btn_reservar), text(row(cars, 1), R.id.text_booking));
	}

	@Test
	public void bookingACarNeedsTheChargeAndThenShowsItsNumber() {
		BookingActivity wizard = start(BookingActivity.class, null);
		book(wizard, search(wizard, 1, 2), false);
		assertTrue(message().contains("rechazado"));
		service.acceptChargesForTest();
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(() -> text(wizard, R.id.booking_number).startsWith("R"));
		assertEquals("Paso 5 de 5", text(wizard, R.id.breadcrumb));

		// The car booked for the period is no longer offered for it.
		BookingActivity again = start(BookingActivity.class, null);
		ListView cars = search(again, 2, 1);
		assertEquals(again.getString(R.string.btn_no_disponible), text(row(cars, 1), R.id.text_booking));
	}

	@Test
	public void myBookingsOfADateRangeCanBeModifiedAndCancelled() {
		String number = bookACar();
		SearchResultsBookingActivity results = results(R.id.menu_bookings_list, 0, 10, 2);
		assertEquals(number, text(row(list(results), 0), R.id.row_no_reservation));

		// Modify: the same car two days later, nothing more to pay.
		row(list(results), 0).findViewById(R.id.button_modify).performClick();
		Intent modify = shadowOf(results).getNextStartedActivityForResult().intent;
		BookingActivity wizard = start(BookingActivity.class, modify);
		String start = date(3);
		pick(wizard, R.id.checkout_date, 3);
		pick(wizard, R.id.checkin_date, 5);
		wizard.findViewById(R.id.button_finish).performClick();
		ListView cars = cars(wizard);
		waitFor(() -> cars.getCount() > 1);
		cars.performItemClick(row(cars, 1), 1, 0);
		wizard.findViewById(R.id.button_finish).performClick();
		assertEquals(wizard.getString(R.string.MSG_WARNING_MODIFY_BOOKING), message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(wizard, R.id.booking_number).equals(number));
		wizard.findViewById(R.id.button_finish).performClick();
		shadowOf(results).receiveResult(modify, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		assertTrue(text(row(list(results), 0), R.id.row_start_date).startsWith(start));

		// Cancel, after confirming: the list comes back without it.
		row(list(results), 0).findViewById(R.id.button_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> results.getString(R.string.MSG_DELETE_BOOKING_OK).equals(message()));
		assertEquals(0, list(results).getCount());
	}

	@Test
	public void completedBookingsAreReadOnly() {
		SearchResultsBookingActivity results = results(R.id.menu_completed_bookings, -900, 0, 1);
		waitFor(() -> list(results).getCount() == 2);
		assertEquals("Jetta", text(row(list(results), 0), R.id.row_car));
		assertEquals(View.GONE, row(list(results), 0).findViewById(R.id.button_delete).getVisibility());
	}

	@Test
	public void theNextBookingIsShown() {
		String number = bookACar();
		MenuBookingActivity menu = start(MenuBookingActivity.class, null);
		menu.findViewById(R.id.menu_car_booking).performClick();
		NextBookingActivity next = start(NextBookingActivity.class, shadowOf(menu).getNextStartedActivity());
		waitFor(() -> list(next).getCount() == 1);
		assertEquals(number, text(row(list(next), 0), R.id.row_no_reservation));
	}

	/** Books the first car for tomorrow and the day after; answers its booking number. */
	private String bookACar() {
		service.acceptChargesForTest();
		BookingActivity wizard = start(BookingActivity.class, null);
		book(wizard, search(wizard, 1, 2), true);
		return text(wizard, R.id.booking_number);
	}

	/** Fills the first page (first city and tariff, `days` days from `from` days ahead) and searches. */
	private ListView search(BookingActivity wizard, int from, int days) {
		((Spinner) wizard.findViewById(R.id.city)).setSelection(1);
		((Spinner) wizard.findViewById(R.id.rate)).setSelection(1);
		pick(wizard, R.id.checkout_date, from);
		pick(wizard, R.id.checkout_hour, 0);
		pick(wizard, R.id.checkin_date, from + days);
		pick(wizard, R.id.checkin_hour, 0);
		wizard.findViewById(R.id.button_finish).performClick();
		ListView cars = cars(wizard);
		waitFor(() -> cars.getCount() > 1);
		return cars;
	}

	/** Picks the first car, goes on to pay with the saved card and confirms. */
	private void book(BookingActivity wizard, ListView cars, boolean accepted) {
		cars.performItemClick(row(cars, 1), 1, 0);
		wizard.findViewById(R.id.button_finish).performClick();
		((Spinner) wizard.findViewById(R.id.spinner_credit_card_id)).setSelection(1);
		idle();
		((TextView) wizard.findViewById(R.id.credit_card_cvc)).setText("123");
		wizard.findViewById(R.id.button_finish).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && (!accepted || text(wizard, R.id.booking_number).startsWith("R")));
	}

	/** From the bookings menu, searches a date range (days from today) by the chosen date type. */
	private SearchResultsBookingActivity results(int menuButton, int from, int to, int dateType) {
		MenuBookingActivity menu = start(MenuBookingActivity.class, null);
		menu.findViewById(menuButton).performClick();
		SearchBookingActivity search = start(SearchBookingActivity.class, shadowOf(menu).getNextStartedActivity());
		pick(search, R.id.search_start_day, from);
		pick(search, R.id.search_end_year, to);
		((Spinner) search.findViewById(R.id.filter_by_date)).setSelection(dateType);
		idle();
		search.findViewById(R.id.button_search).performClick();
		SearchResultsBookingActivity results = start(SearchResultsBookingActivity.class, shadowOf(search).getNextStartedActivity());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return results;
	}

	/** Opens a date picker (or a time picker) from the view and accepts the date `days` from today. */
	private static void pick(Activity activity, int view, int days) {
		activity.findViewById(view).performClick();
		idle();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof DatePickerDialog) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, days);
			((DatePickerDialog) dialog).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		}
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView cars(BookingActivity wizard) {
		ViewGroup pager = wizard.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof ListView)
				return (ListView) pager.getChildAt(i);
		return null;
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.content_list);
	}

	private static View row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	private static String text(Object parent, int id) {
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static String date(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%02d/%02d/%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
	}

	private static String message() {
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
