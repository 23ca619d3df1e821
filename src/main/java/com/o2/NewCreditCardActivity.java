/*
 * Collects a new payment card and sends it to the server: the bank, card type, number, holder,
 * expiry month and year, and security code. A nested TextWatcher splits the typed number into
 * space-separated digit groups following a pattern. Choosing a card type swaps that pattern and
 * regroups the existing text. The Add button runs a required-field check, then builds a
 * CreateCreditCardRequest from the spinner values and field text and posts it through
 * GenericConnector. A reply without a fault ends the activity with RESULT_OK. Errors are shown in
 * a dialog, and the form stays open.
 */
package com.o2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreateCreditCardRequest;
import com.o2.json.services.GetCreditCardListResponse;
import com.o2.json.services.objects.Bank;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.util.SpinnerUtils;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;
import com.o2.widgets.SpinnerOptionObject;
import com.o2.widgets.SpinnerOptionString;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class NewCreditCardActivity extends O2Activity {

	/**
	 * Keeps the card number split into digit groups separated by single spaces, cut to the
	 * pattern's total length. Only afterTextChanged acts, and it looks only at the text length and
	 * the last character, so edits in the middle of the number are not regrouped.
	 */
	public static class FourDigitCardFormatWatcher implements TextWatcher {

		public static final char	separator	= ' ';
		/**
		 * The VISA and MAST patterns are identical, each 4-4-4-4 for 16 digits. AMEX is 4-6-5 for
		 * 15 digits.
		 */
		public static final int[]	groupsVISA	= { 4, 4, 4, 4 };
		public static final int[]	groupsMAST	= { 4, 4, 4, 4 };
		public static final int[]	groupsAMEX	= { 4, 6, 5 };
		/**
		 * Starts with the VISA pattern. setGroups alone does not regroup text already entered, so
		 * the activity calls reformat after changing the pattern.
		 */
		private int[]				groups		= groupsVISA;

		public FourDigitCardFormatWatcher() {
		}

		public void setGroups(int[] value) {
			this.groups = value;
		}

		public int[] getGroups() {
			return this.groups;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
		}

		/**
		 * Tells what is expected at the given text length: a digit, a group
		 * separator or the end of the number.
		 */
		private t_tipus isChange(int pos) {
			t_tipus ret;
			int digits = 0;
			// Returns Separator when the length equals the digits so far plus the group count so
			// far. With VISA that is 5, 10, 15 or 20. With AMEX it is 5, 12 or 18. Otherwise the
			// result is End once the length reaches the digit count at which the loop stopped, and
			// Digit below it.
			for (int i = 0; i < this.groups.length && pos >= digits; i++) {
				digits += this.groups[i];
				if (pos == i + 1 + digits) {
					return t_tipus.Separator;
				}
			}
			if (pos >= digits) {
				ret = t_tipus.End;
			} else {
				ret = t_tipus.Digit;
			}

			return ret;
		}

		/**
		 * Digits plus one separator between each pair of groups. That gives 16 + 3 = 19 for VISA
		 * and 15 + 2 = 17 for AMEX, so the last Separator positions, 20 and 18, are never reached.
		 */
		public int getLongitud() {
			int length = 0;
			for (int j = 0; j < this.groups.length; j++) {
				length += this.groups[j] + 1;
			}
			return length - 1;
		}

		@Override
		public void afterTextChanged(final Editable s) {
			int longitud = getLongitud();
			// Cuts pasted or overlong text down to the pattern length.
			if (s.length() > longitud) {
				s.delete(longitud, s.length());
			}
			// A space left at a separator position is removed. Deleting back from "1234 5" leaves
			// "1234 ", which becomes "1234", and a typed space after four digits is dropped the
			// same way.
			if ((s.length() > 0) && (isChange(s.length()) == t_tipus.Separator)) {
				char actual = s.charAt(s.length() - 1);
				if (NewCreditCardActivity.FourDigitCardFormatWatcher.separator == actual) {
					s.delete(s.length() - 1, s.length());
				}
			}
			// Si estas escribiendo todo nums y el siguiente caracter tiene que
			// ser un separador...
			if ((s.length() > 0) && (isChange(s.length()) == t_tipus.Separator)) {
				char actual = s.charAt(s.length() - 1);
				if (Character.isDigit(actual)) {
					// When a digit lands where a separator belongs, the space is inserted before
					// it, so typing a fifth digit turns "12345" into "1234 5". Each change made
					// here to the Editable calls the watcher again with the new text.
					s.insert(s.length() - 1, String.valueOf(separator));
				}
			}
		}

		enum t_tipus {
			Digit, Separator, End;
		}

	}

	private final int						INVALID_RESULT_VALUE	= -1;

	Spinner					mSpinnerBank;

	Spinner					mSpinnerCreditCard;

	EditText				mEditTextCardNumber;
	EditText				mEditTextCardOwner;
	Spinner					mSpinnerCardMonth;
	FourDigitCardFormatWatcher			cardNumberFormatter;
	Spinner					mSpinnerCardYear;
	EditText				mEditTextCardCCV;
	Button					buttonAdd;

	private String			TAG						= CreditCardsListActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_creditcard);
		setTitle(this.getString(R.string.title_add_credit_card));
		setTitleLeft(this.getString(R.string.login_menu_administracion));

		mSpinnerBank = (Spinner) findViewById(R.id.spinner_bank);
		mSpinnerCreditCard = (Spinner) findViewById(R.id.spinner_credit_card);

		mEditTextCardNumber = (EditText) findViewById(R.id.card_number);
		mEditTextCardOwner = (EditText) findViewById(R.id.card_owner);
		mSpinnerCardMonth = (Spinner) findViewById(R.id.spinner_card_month);
		mSpinnerCardYear = (Spinner) findViewById(R.id.spinner_card_year);
		mEditTextCardCCV = (EditText) findViewById(R.id.credit_card_ccv);
		buttonAdd = (Button) findViewById(R.id.button_add);
		
		cardNumberFormatter = new FourDigitCardFormatWatcher();
		mEditTextCardNumber.addTextChangedListener(cardNumberFormatter);

		SpinnerUtils.initializeSpinnerFull(this, mSpinnerBank, SpinnerUtils.getBanks(this, getString(R.string.hint_bank)));
		SpinnerUtils.initializeSpinnerFull(this, mSpinnerCreditCard, SpinnerUtils.getCreditCards(getString(R.string.hint_card_type)));
		mSpinnerCreditCard.setOnItemSelectedListener(new MyOnItemSelectedListener());
		SpinnerUtils.initializeSpinnerFull(this, mSpinnerCardMonth, SpinnerUtils.getCardMonthsInt(getString(R.string.hint_card_month)));
		SpinnerUtils.initializeSpinnerFull(this, mSpinnerCardYear, SpinnerUtils.getCardYears(getString(R.string.hint_card_year)));
		buttonAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonAdd_OnClick(v);
			}
		});
	}

	/**
	 * Regroups the whole number after a pattern change. Spaces are stripped and then a space is
	 * inserted after each group boundary.
	 */
	private void reformat() {
		try {
			int[] groups = cardNumberFormatter.getGroups();
			String actual = mEditTextCardNumber.getText().toString().replaceAll(" ", "");
			String result = actual;
			int digits = groups[0];
			// For example, with AMEX and "123456789012345", a space is inserted at 4 to give "1234
			// 56789012345". The next boundary is 10, so a space goes at 11 to give "1234 567890
			// 12345". The loop then stops because 15 is not below 15.
			for (int i = 0; i < groups.length && digits < actual.length(); i++) {
				// Each earlier insertion shifts the text by one, hence digits + i.
				result = result.substring(0, digits + i) + " " + result.substring(digits + i, result.length());
				if (i + 1 < groups.length) {
					digits += groups[i + 1];
				}
			}
			int longitud = cardNumberFormatter.getLongitud();
			if (result.length() > longitud) {
				result = result.substring(0, longitud);
			}
			// setText runs the watcher again on the result. Any exception is only printed, and the
			// field then keeps its old text.
			mEditTextCardNumber.setText(result);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	private void initialize() {
		mSpinnerBank.setSelection(0);
		mSpinnerCreditCard.setSelection(0);
		mEditTextCardNumber.setText("4111111111111111");
		mEditTextCardOwner.setText("Juan Ejemplo Prueba");
		mSpinnerCardMonth.setSelection(7);
		mSpinnerCardYear.setSelection(4);
		mEditTextCardCCV.setText("333");

	}

	private void buttonAdd_OnClick(final View v) {
		// The request is built only after validation, because building it reads the selected
		// spinner items and casts them.
		if (!validateCreditCard()) {
			Dialog.showErrorMessage(this, this.getString(R.string.TITLE_ERROR), this.getString(R.string.dialog_error_required_all_fields), this.getString(R.string.dialog_ok_button));

		} else {
			createCreditCard(this);
		}
	}

	private void createCreditCard(Context context) {
		final Context ctx = context;
		
		GenericConnector conn = new GenericConnector(context, new GenericJsonDownloadListener() {
			// The waiting dialog and error flag are shared by the callbacks. beforeParse clears
			// the flag for each request.
			DialogWaiting waiting;
			boolean error;
			
			@Override
			public void beforeParse() {
				error = false;
				waiting = new DialogWaiting(ctx);
				waiting.show();
			}

			@Override
			public void afterParse(GenericConnectorResult result) {
				Object jsonMessage = result.getResult();
				if (error) {
					if (waiting != null) {
						waiting.dismiss();
					}
					Dialog.showErrorMessage(ctx, ctx.getResources().getString(R.string.TITLE_ERROR), ctx.getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
							ctx.getResources().getString(R.string.dialog_ok_button));
				} else {
					// The reply is read with GetCreditCardListResponse only to check for a fault
					// and fetch its message. The raw result is cast to JSONObject for this.
					GetCreditCardListResponse response = new GetCreditCardListResponse();
					response.parse((JSONObject) jsonMessage);
					if (response.hasFault()) {
						if (waiting != null) {
							waiting.dismiss();
						}
						Dialog.showErrorMessage(ctx, ctx.getResources().getString(R.string.TITLE_ERROR), response.getFaultString(), ctx.getResources().getString(R.string.dialog_ok_button));
					} else {
						if (waiting != null) {
							waiting.dismiss();
						}
						Intent data = new Intent();
						// Hands RESULT_OK, with an empty Intent, back to an activity that started
						// this one for a result, then closes the form.
						setResult(RESULT_OK, data);
						finish();
					}
				}

			}

			@Override
			public void onException(Exception ex) {
				// Only sets the flag. The waiting dialog is dismissed in afterParse's error
				// branch.
				error = true;

			}
		});

		CreateCreditCardRequest createCreditCard = new CreateCreditCardRequest();
		String sessionId = PreferencesManager.getSessionId(this);
		// Type, month and year are read by position from their adapters, and the bank through
		// getSelectedItem. The values sent are the options' getValue() results, not their display
		// text.
		int selectedCardYear = mSpinnerCardYear.getSelectedItemPosition();
		int selectedCardMonth = mSpinnerCardMonth.getSelectedItemPosition();
		int selectedCreditCard = mSpinnerCreditCard.getSelectedItemPosition();

		SpinnerOptionString cardType = (SpinnerOptionString) mSpinnerCreditCard.getAdapter().getItem(selectedCreditCard);
		SpinnerOptionString cardMonth = (SpinnerOptionString) mSpinnerCardMonth.getAdapter().getItem(selectedCardMonth);
		SpinnerOptionString cardYear = (SpinnerOptionString) mSpinnerCardYear.getAdapter().getItem(selectedCardYear);

		createCreditCard.setSessionId(sessionId);
		SpinnerOptionObject spinnerBank = (SpinnerOptionObject) mSpinnerBank.getSelectedItem();
		Bank bank = (Bank) spinnerBank.getValue();
		createCreditCard.setBankId(bank.getId());
		createCreditCard.setBankName(bank.getName());
		createCreditCard.setCardCVC(mEditTextCardCCV.getText().toString());
		createCreditCard.setCardName(mEditTextCardOwner.getText().toString());
		String cardNumber = mEditTextCardNumber.getText().toString().replaceAll(" ", ""); // Le
																							// quitamos
																							// los
																							// espacios
		createCreditCard.setCardNumber(cardNumber);
		createCreditCard.setCardType(cardType.getValue());
		createCreditCard.setCardExpirationMonth(cardMonth.getValue());
		createCreditCard.setCardExpirationYear(cardYear.getValue());
		
		// If attaching the request throws UnsupportedEncodingException, the message is logged and
		// execute() still runs.
		conn.setMethod(GenericConnector.POST_METHOD);
		try {
			conn.setRequest(createCreditCard);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());
		}
		conn.execute();

	}

	/**
	 * Validamos si los campos rellenados obligatorios estan llenos.
	 */
	private boolean validateCreditCard() {
		boolean success = true;
		int selectedCardYear = mSpinnerCardYear.getSelectedItemPosition();
		int selectedCardMonth = mSpinnerCardMonth.getSelectedItemPosition();
		int selectedCreditCard = mSpinnerCreditCard.getSelectedItemPosition();
		int selectedCardBank = mSpinnerBank.getSelectedItemPosition();
		// A spinner fails on its hint row (position 0). The text fields only need to be
		// non-empty, with no check on length or digits.
		success = selectedCardYear > 0 && selectedCardMonth > 0 && selectedCreditCard > 0 && selectedCardBank > 0;
		success = success && (mEditTextCardNumber.getText().length() > 0);
		success = success && (mEditTextCardCCV.getText().length() > 0);
		success = success && (mEditTextCardOwner.getText().length() > 0);
		return success;
	}

	/**
	 * Switches the number pattern to match the chosen card type and regroups the text already
	 * typed.
	 */
	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			SpinnerOptionString option = (SpinnerOptionString) mSpinnerCreditCard.getItemAtPosition(pos);

			String creditCardType = option.getValue();
			// The option values "V", "A" and "M" select the matching patterns. Any other value,
			// such as the hint row's, keeps the current pattern and does not regroup.
			if ("V".equals(creditCardType)) {
				cardNumberFormatter.setGroups(FourDigitCardFormatWatcher.groupsVISA);
				reformat();
			}
			if ("A".equals(creditCardType)) {
				cardNumberFormatter.setGroups(FourDigitCardFormatWatcher.groupsAMEX);
				reformat();
			}
			if ("M".equals(creditCardType)) {
				cardNumberFormatter.setGroups(FourDigitCardFormatWatcher.groupsMAST);
				reformat();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}

}
