/*
 * Shows the bookings that match a search and lets the user cancel or edit each one. onCreate reads
 * the search body and a completed flag from the launching Intent and wires the list adapter to
 * this activity's delete and modify callbacks. It then calls search, which POSTs the body and
 * fills the adapter from the parsed GetBookingListResponse. Deleting asks for confirmation, sends
 * a cancel request for the row's booking id and reruns search on success. Modifying opens
 * BookingActivity with request code 0 and stores the row in currentPosition, so onActivityResult
 * can copy the returned confirmation into that same list item.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.Connector.ResultType;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CancelBookingRequest;
import com.o2.json.services.CancelBookingResponse;
import com.o2.json.services.GetBookingListItemResponse;
import com.o2.json.services.GetBookingListResponse;
import com.o2.json.services.objects.BookingConfirmation;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.BookingSearchListAdapter;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultsBookingActivity extends O2Activity implements
		BookingSearchListAdapter.onClickDeleteListener, BookingSearchListAdapter.onClickModifyListener {
	/**
	 * Boolean extra; when true, the adapter is told to hide its row buttons, so these results are
	 * listed without delete or modify actions.
	 */
	public static final String KEY_SHOW_COMPLETED = "SearchBookingActivity.KEY_SHOW_COMPLETED";
	/**
	 * String extra holding the request body that search sends as the POST body.
	 */
	public static final String KEY_SEARCH_DATA = "KEY_SEARCH_DATA";
	private String TAG = SearchResultsBookingActivity.class.getSimpleName();

	ListView mListViewResults;
	BookingSearchListAdapter mAdapter;
	/**
	 * Current list model; search replaces it, and delete, onClickModify and onActivityResult index
	 * into its GetBookingList() by adapter position, so it must match what the adapter is showing.
	 */
	GetBookingListResponse mResponse;
	boolean mIsCompleted;

	private String mSearchData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_booking_search_result);
		setTitle(getString(R.string.title_menu_booking_activity));
		setTitleLeft(getString(R.string.title_menu_booking_activity));

		// Get form data
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(KEY_SEARCH_DATA)) {
				mSearchData = intent.getStringExtra(KEY_SEARCH_DATA);
			}
			if (intent.hasExtra(KEY_SHOW_COMPLETED)) {
				mIsCompleted = intent.getBooleanExtra(KEY_SHOW_COMPLETED, false);
			}
		}

		mAdapter = new BookingSearchListAdapter(this);
		mAdapter.setOnModifyClickListener(this);
		mAdapter.setOnDeleteClickListener(this);
		// Must run after mIsCompleted has been read from the Intent; otherwise the flag would
		// still hold its default of false.
		mAdapter.setHideButtons(mIsCompleted);
		mListViewResults = (ListView) findViewById(R.id.content_list);
		mListViewResults.setAdapter(mAdapter);
		search(this);

	}

	private void search(final Context context) {
		// Empties the list before the request, so the old rows are neither shown nor clickable
		// while the new results load.
		mResponse = new GetBookingListResponse();
		mAdapter.setResponse(mResponse);
		mAdapter.notifyDataSetChanged();

		GenericConnector conn = new GenericConnector(context,
				new GenericJsonDownloadListener() {
					// Per-request flag that onException sets and afterParse reads to choose
					// between the network-error dialog and parsing; beforeParse clears it.
					boolean error = false;
					DialogWaiting waiting;

					@Override
					public void beforeParse() {
						error = false;
						waiting = new DialogWaiting(context);
						waiting.show();
					}

					@Override
					public void afterParse(GenericConnectorResult result) {
						Object json = result.getResult();
						if (error) {
							// something went wrong
							if (waiting != null) {
								waiting.dismiss();
							}

							Dialog.showErrorMessage(
									context,
									context.getResources().getString(
											R.string.TITLE_ERROR),
									context.getResources().getString(
											R.string.MSG_SERVER_NOT_FOUND),
									context.getResources().getString(
											R.string.dialog_ok_button));
						} else {
							// all ok!
							mResponse = new GetBookingListResponse();

							// The server may answer with either a JSON array or a JSON object; any
							// other result type skips parsing, and mResponse stays a fresh,
							// unparsed instance.
							if (result.getResultType() == ResultType.JSON_ARRAY) {
								mResponse.parse((JSONArray) json);
							} else if (result.getResultType() == ResultType.JSON_OBJECT) {
								mResponse.parse((JSONObject) json);
							}

							// A server fault closes the whole screen once the user dismisses the
							// error dialog, because finish runs in the dialog's click handler.
							if (mResponse.hasFault()) {
								if (waiting != null) {
									waiting.dismiss();
								}
								Dialog.showErrorMessage(
										context,
										context.getResources().getString(
												R.string.TITLE_ERROR),
										mResponse.getFaultString(),
										context.getResources().getString(
												R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}// onClick
										});
							} else {
								// Only this path hands the new model to the adapter; on a fault,
								// the adapter keeps the empty response set at the start of search.
								mAdapter.setResponse(mResponse);
								mAdapter.notifyDataSetChanged();
								if (waiting != null) {
									waiting.dismiss();
								}
							} // if
						}
					}

					@Override
					public void onException(Exception ex) {
						error = true;
					}

				});
		conn.setMethod(GenericConnector.POST_METHOD);

		try {
			conn.setBody(mSearchData);
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the error is only logged, and the request below is still
			// executed.
			Log.e(TAG, e.getMessage());
		}

		// The search passes the server address from Constants explicitly, while delete calls
		// execute with no arguments.
		conn.execute(Constants.getServerAddress());

	}

	/**
	 * Cancels the booking shown at the given adapter position; the position is resolved against
	 * mResponse when the request is built, not when the answer arrives.
	 */
	private void delete(final Context context, final int position) {
		GenericConnector conn = new GenericConnector(context,
				new GenericJsonDownloadListener() {

					DialogWaiting waiting;
					boolean error;

					@Override
					public void beforeParse() {
						error = false;
						waiting = new DialogWaiting(context);
						waiting.show();
					}

					@Override
					public void afterParse(GenericConnectorResult result) {
						Object json = result.getResult();
						if (error) {
							// something went wrong
							if (waiting != null) {
								waiting.dismiss();
							}

							Dialog.showErrorMessage(
									context,
									context.getResources().getString(
											R.string.TITLE_ERROR),
									context.getResources().getString(
											R.string.MSG_SERVER_NOT_FOUND),
									context.getResources().getString(
											R.string.dialog_ok_button));
						} else {
							// all ok!
							CancelBookingResponse response = new CancelBookingResponse();
							// The cancel answer is always cast to a JSONObject, unlike the search
							// answer, which may also be an array.
							response.parse((JSONObject) json);

							// A non-empty fault string means the server refused; the dialog only
							// closes, and the list is left unchanged.
							if (!response.getFaultString().isEmpty()) {
								if (waiting != null) {
									waiting.dismiss();
								}
								Dialog.showErrorMessage(
										context,
										context.getResources().getString(
												R.string.TITLE_ERROR),
										response.getFaultString(),
										context.getResources().getString(
												R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// nothing to do
											}
										});
							} else {
								if (waiting != null) {
									waiting.dismiss();
								}
								// A result of 1 means the booking was cancelled; the list is then
								// reloaded from the server instead of removing the row locally, so
								// positions stay in step with mResponse. Any other value shows the
								// delete-failed message.
								if (response.getResult() == 1) {
									search(SearchResultsBookingActivity.this);
									Dialog.showInfoMessage(
											context,
											context.getResources().getString(
													R.string.TITLE_INFO),
											context.getResources().getString(
													R.string.MSG_DELETE_BOOKING_OK),
											context.getResources().getString(
													R.string.dialog_ok_button));
								} else {
									Dialog.showErrorMessage(
											SearchResultsBookingActivity.this,
											getString(R.string.TITLE_ERROR),
											getString(R.string.MSG_DELETE_BOOKING_ERROR),
											getString(R.string.OK_BUTTON));
								}
							}

						}
					} // AfterParse

					@Override
					public void onException(Exception ex) {
						error = true;
					}

				});

		// Preparamos la petición
		String sessionId = PreferencesManager.getSessionId(context);
		// Get data
		GetBookingListItemResponse item = mResponse
				.GetBookingList().get(position);

		CancelBookingRequest cancelBooking = new CancelBookingRequest();
		cancelBooking.setSessionId(sessionId);
		// The booking id is sent as text; for example, item id 42 becomes "42".
		cancelBooking.setBookingId(String.valueOf(item.getId()));

		conn.setMethod(GenericConnector.POST_METHOD);
		try {
			conn.setRequest(cancelBooking);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		}

		// Hacemos la petición
		conn.execute();
	}

	/**
	 * Nothing is sent until the user confirms; the cancel button gets a null listener, so it only
	 * closes the dialog.
	 */
	@Override
	public void onClickDelete(View v, final int position) {
		// Delete current position
		Dialog.showOkCancelMessage(SearchResultsBookingActivity.this,
				getString(R.string.TITLE_AVISO),
				getString(R.string.MSG_DELETE_BOOKING),
				getString(R.string.OK_BUTTON),
				getString(R.string.CANCEL_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delete(SearchResultsBookingActivity.this, position);
					}
				}, null);
	}

	/**
	 * Row being edited in BookingActivity; onClickModify sets it, and onActivityResult reads it,
	 * so mResponse must not be reloaded in between.
	 */
	private int currentPosition;

	@Override
	public void onClickModify(View v, final int position) {
		// Modify current position

		// Get data
		GetBookingListItemResponse item = mResponse
				.GetBookingList().get(position);

		Intent intent = new Intent(SearchResultsBookingActivity.this,
				BookingActivity.class);
		// Opens BookingActivity in modify mode, passing the item's toString output as the selected
		// data.
		intent.putExtra("KEY_MODIFY_DATA", true);
		intent.putExtra("KEY_STATION_SELECTED",
				item.toString());
		currentPosition = position;
		// Request code 0 is the only code that onActivityResult handles.
		startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only MODIFIED_OK counts as a modified booking. RESULT_OK (-1) and RESULT_CANCELED
		// leave the row untouched.
		case 0:
			// A booking was modified
			if (resultCode == BookingActivity.MODIFIED_OK) {
				// get JSON object with the booking confirmation
				if (data != null
						&& data.hasExtra("BOOKING_RESULT")) {
					String json = data
							.getStringExtra("BOOKING_RESULT");

					BookingConfirmation bookingConfirmation = new BookingConfirmation();
					// The edited booking arrives as a JSON string; its fields are copied into the
					// existing list item instead of rerunning the search.
					bookingConfirmation.parse(json);
					GetBookingListItemResponse item = mResponse
							.GetBookingList().get(currentPosition);
					item.setId(Integer
							.parseInt(bookingConfirmation.getId()));
					// The confirmation's begin date is stored as the check-out date, and its end
					// date as the check-in date.
					item.setCheckOutDate(bookingConfirmation.getDateBegin());

					item.setCheckInDate(bookingConfirmation.getDateEnd());
					item.setCheckInStationCode(Integer
							.toString(bookingConfirmation.getBookedCar()
									.getCheckInStation().getId()));
					item.setCheckInStationName(bookingConfirmation
							.getBookedCar().getCheckInStation().getName());
					item.setCheckOutStationCode(Integer
							.toString(bookingConfirmation.getBookedCar()
									.getCheckOutStation().getId()));

					item.setCheckOutStationName(bookingConfirmation
							.getBookedCar().getCheckOutStation().getName());
					item.setBookingNumber(bookingConfirmation
							.getBookingNumber());
					
					item.setBookingTotal(bookingConfirmation
							.getBookedCar().getCarValuation().getValuation().getTotal());
					
					item.setCarId(bookingConfirmation.getBookedCar().getCarValuation().getCar().getId());
					item.setCarImage(bookingConfirmation.getBookedCar().getCarValuation().getCar().getModel().getImage());
					item.setCarPlates(bookingConfirmation.getBookedCar().getCarValuation().getCar().getLicencePlates());
					item.setCarName(bookingConfirmation.getBookedCar()
							.getCarValuation().getCar().getModel().getName());
					item.setCreationDate(bookingConfirmation.getCreationDate());
					item.setTariff(bookingConfirmation.getTariff());
					// Only a redraw is needed, because the item object inside mResponse was
					// changed in place.
					mAdapter.notifyDataSetChanged();
				}

			}
			break;
		}

	}

}
