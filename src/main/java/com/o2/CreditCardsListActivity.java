/*
 * Shows the user's saved credit cards in a list, opens another screen to add one and deletes one
 * after the user confirms. Loading and deleting both post a request carrying the stored session id
 * through a GenericConnector. A reply without a fault becomes mResponse, is handed to the adapter
 * and is copied into the stored login info. mResponse is the state everything shares: the adapter
 * draws from it, and delete looks up the card id by list position in it, so it must always match
 * what is on screen. Failures show a dialog, and a fault while loading closes the screen once the
 * user dismisses it.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.DeleteCreditCardRequest;
import com.o2.json.services.DeleteCreditCardResponse;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.GetCreditCardListRequest;
import com.o2.json.services.GetCreditCardListResponse;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.CreditCardListAdapter;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The adapter's per-row delete buttons call back into onClickDelete through the listener interface
 * implemented here.
 */
public class CreditCardsListActivity extends O2Activity implements
		CreditCardListAdapter.onClickDeleteListener {
	ListView mListViewResults;
	CreditCardListAdapter mAdapter;
	Button mButtonAdd;
	/**
	 * The list currently shown; search and delete replace it, and saveCreditCards and delete read
	 * it.
	 */
	GetCreditCardListResponse mResponse;
	private String TAG = CreditCardsListActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_creditcard_search_result);
		setTitle(getString(R.string.title_menu_credit_card));
		setTitleLeft(getString(R.string.login_menu_administracion));

		mAdapter = new CreditCardListAdapter(this);
		mAdapter.setOnDeleteClickListener(this);
		mListViewResults = (ListView) findViewById(R.id.content_list);
		mListViewResults.setAdapter(mAdapter);

		mButtonAdd = (Button) findViewById(R.id.button_add);
		mButtonAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCreditCard();
			}
		});
		// The first load runs as soon as the views are wired, so the list fills without any user
		// action.
		search(this);

	}

	private void addCreditCard() {
		Intent intent = new Intent(this, NewCreditCardActivity.class);
		// The request code is matched in onActivityResult to reload the list after a card is added.
		startActivityForResult(intent, Constants.ADD_CREDIT_CARD);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the add request finishing with RESULT_OK reloads; a cancelled add leaves the current
		// list untouched.
		case Constants.ADD_CREDIT_CARD:
			switch (resultCode) {
			case RESULT_OK:
				search(this);
				break;
			}
			break;
		}
	}

	/**
	 * The stored login info is parsed, its card list replaced with the one shown, and written
	 * back, so the saved session holds the same cards as the screen.
	 */
	private void saveCreditCards() {
		CreateSessionResponse session = new CreateSessionResponse();
		String sessionToUpdate = PreferencesManager
				.getLoginInfo(CreditCardsListActivity.this);
		session.parse(sessionToUpdate);
		// Only called after a reply without a fault, so mResponse holds the server's list here and
		// the stored session follows the screen.
		session.setCreditCardList(mResponse.GetCreditCardList());
		PreferencesManager.saveLoginInfo(CreditCardsListActivity.this, session.toString());
	}

	private void search(Context context) {

		// An empty response is set before the request goes out, so the previous cards disappear at
		// once instead of staying visible while the reload runs.
		mResponse = new GetCreditCardListResponse();
		mAdapter.setResponse(mResponse);
		mAdapter.notifyDataSetChanged();

		GenericConnector conn = new GenericConnector(context,
				new GenericJsonDownloadListener() {
					DialogWaiting waiting;
					// Set only by onException and read in afterParse; beforeParse resets it, so a
					// failure is reported through this flag rather than through the result.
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
						// On the exception path the parsed result is not used; a generic
						// server-not-found message is shown and the list stays empty.
						if (error) {
							if (waiting != null)
								waiting.dismiss();
							Dialog.showErrorMessage(context, context
									.getResources().getString(
											R.string.TITLE_ERROR), context
									.getResources().getString(
											R.string.MSG_SERVER_NOT_FOUND),
									context.getResources().getString(
											R.string.dialog_ok_button));
						} else {
							// A fresh object is parsed for each reply, so values from an earlier
							// load cannot leak into this one.
							mResponse = new GetCreditCardListResponse();
							mResponse.parse((JSONObject) json);
							if (mResponse.hasFault()) {
								if (waiting != null)
									waiting.dismiss();
								Dialog.showErrorMessage(context, context
										.getResources().getString(
												R.string.TITLE_ERROR),
										mResponse.getFaultString(), context
												.getResources().getString(
														R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// A server fault on load leaves nothing to show, so
												// confirming the error closes the screen.
												CreditCardsListActivity.this
														.finish();
											}
										});
							} else {
								// Order: the adapter is refreshed first, then the stored session
								// is updated, and the waiting dialog is dismissed last.
								mAdapter.setResponse(mResponse);
								mAdapter.notifyDataSetChanged();
								saveCreditCards();

								if (waiting != null)
									waiting.dismiss();
							}

						}
					}

					@Override
					public void onException(Exception ex) {
						error = true;
					}
				});

		GetCreditCardListRequest creditCardList = new GetCreditCardListRequest();

		final String sessionID = PreferencesManager.getSessionId(this);
		creditCardList.setSessionId(sessionID);

		conn.setMethod(GenericConnector.POST_METHOD);
		try {
			// An encoding failure here is only logged, and execute is still called after it.
			conn.setRequest(creditCardList);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		}
		conn.execute();
	}

	/**
	 * Deletes the card at the given adapter position. On success the reply replaces the shown
	 * list and the stored one, so it must come back with the remaining cards.
	 */
	private void delete(Context context, final int position) {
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
							if (waiting != null)
								waiting.dismiss();
							Dialog.showErrorMessage(context, context
									.getResources().getString(
											R.string.TITLE_ERROR), context
									.getResources().getString(
											R.string.MSG_SERVER_NOT_FOUND),
									context.getResources().getString(
											R.string.dialog_ok_button));
						} else {
							// The delete reply is assigned to mResponse below, so
							// DeleteCreditCardResponse must be a GetCreditCardListResponse that
							// carries the remaining cards.
							DeleteCreditCardResponse deleteResponse = new DeleteCreditCardResponse();
							deleteResponse.parse((JSONObject) json);
							if (deleteResponse.hasFault()) {
								if (waiting != null)
									waiting.dismiss();
								Dialog.showErrorMessage(context, context
										.getResources().getString(
												R.string.TITLE_ERROR),
										deleteResponse.getFaultString(),
										context.getResources().getString(
												R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											// After a delete fault the screen stays open and the
											// list and stored cards are left as they were.
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
							} else {
								mResponse = deleteResponse;
								mAdapter.setResponse(mResponse);
								mAdapter.notifyDataSetChanged();
								saveCreditCards();
								if (waiting != null)
									waiting.dismiss();
							}

						}
					}

					@Override
					public void onException(Exception ex) {
						error = true;
					}
				});

		final String sessionID = PreferencesManager.getSessionId(context);

		// The adapter position indexes straight into mResponse's list, which holds only as long as
		// the adapter shows exactly that list in the same order.
		GetCreditCardListItemResponse item = mResponse.GetCreditCardList().get(
				position);
		DeleteCreditCardRequest deleteCreditCard = new DeleteCreditCardRequest();

		deleteCreditCard.setSessionId(sessionID);
		deleteCreditCard.setCreditCardId(String.valueOf(item.getId()));

		conn.setMethod(GenericConnector.POST_METHOD);
		try {
			conn.setRequest(deleteCreditCard);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		}
		conn.execute();
	}

	@Override
	public void onClickDelete(View v, final int position) {
		// The card is deleted only when the user presses OK; the cancel listener is null, so
		// cancelling just closes the dialog.
		Dialog.showOkCancelMessage(this, getString(R.string.TITLE_AVISO),
				getString(R.string.MSG_DELETE_CREDIT_CARD),
				getString(R.string.OK_BUTTON),
				getString(R.string.CANCEL_BUTTON),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(CreditCardsListActivity.this, position);
					}
				}, null);

	}

}
