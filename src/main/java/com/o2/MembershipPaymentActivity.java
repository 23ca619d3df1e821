/*
 * Pays the membership fee with one of the user's saved cards. The spinner lists the cards after a
 * hint row. Choosing a card fills the read-only type and number fields and clears the CVC. The
 * finish button first checks that a card is chosen and a CVC is entered, then checks the network.
 * It then posts a PayMembershipRequest with the session id, card id, CVC and version. On success
 * the activity sets RESULT_OK and finishes, so the history screen reloads; any error shows a
 * dialog and leaves the form open for another try.
 */
package com.o2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.PayMembershipRequest;
import com.o2.json.services.PayMembershipResponse;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.util.SpinnerUtils;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;
import com.o2.widgets.SpinnerOptionObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Membership payment activity.
 *
 */
public class MembershipPaymentActivity extends O2Activity {
    /**
     * Variable miembros
     */
    Spinner mSpinnerCreditCardId;
    /**
     * Read-only; filled by the spinner listener from the chosen card's type.
     */
    EditText mEditTextCardType;
    /**
     * Read-only; shows the chosen card's number as the card item returns it.
     */
    EditText mEditTextCardNumber;
    /**
     * The only field the user types in; its text is sent as the card CVC.
     */
    EditText mEditTextCardCCV;
    Button buttonFinish;
    /**
     * Created and shown in beforeParse, and dismissed on each path of afterParse.
     */
    DialogWaiting mDialogWaiting;
    
    /**
     * The position of the spinner's hint row, the first of its list, which names no card.
     */
    private final int INVALID_RESULT_VALUE = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_payment);
        setTitle(getString(R.string.title_membership_payment));
        setTitleLeft(getString(R.string.title_account_activity));

        mSpinnerCreditCardId = (Spinner)findViewById(R.id.spinner_credit_card_id);
        mEditTextCardType = (EditText) findViewById(R.id.credit_card_type);
        mEditTextCardNumber = (EditText) findViewById(R.id.credit_card_number);
        mEditTextCardCCV = (EditText) findViewById(R.id.credit_card_cvc);
        buttonFinish = (Button) findViewById(R.id.button_finish);

        // Disabled so that only a spinner choice can change the card type and number.
        mEditTextCardType.setEnabled(false);
        mEditTextCardNumber.setEnabled(false);

        // The spinner's list comes from the card-id helper with the alias hint as its first row,
        // which is why position 0 counts as no card.
        SpinnerUtils.initializeSpinnerFull(this, mSpinnerCreditCardId,
                SpinnerUtils.getCreditCardsId(this, getString(R.string.hint_card_alias)));
        mSpinnerCreditCardId.setOnItemSelectedListener(new MyOnItemSelectedListener());

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonFinish_Click(v);
            }
        });
    }

    /**
     * Passes only when the spinner has a card selected and the CVC field is not empty. Otherwise it
     * shows one "all fields required" dialog and returns false.
     */
    private boolean verifyPayment(){
        boolean success = true;
        boolean creditCardSpinners = false;
        boolean creditCardOtherFields = false;

        // Position 0 is the hint row, so any other position counts as a chosen card.
        if (mSpinnerCreditCardId.getSelectedItemPosition() != INVALID_RESULT_VALUE) creditCardSpinners = true;
        if (mEditTextCardCCV.getText().length() > 0) creditCardOtherFields = true;
        // One dialog covers a missing card, a missing CVC, or both.
        if (!creditCardSpinners || !creditCardOtherFields){
            Dialog.showErrorMessage(this,getString(R.string.TITLE_ERROR), getString(R.string.dialog_error_required_all_fields),
                    getString(R.string.dialog_ok_button));
            success = false;
        }

        return success;
    }


    public void buttonFinish_Click(View v){
        if (verifyPayment()){

            // When offline nothing is sent; the user only sees the no-internet message.
            if (NetworkStatus.isOnline(MembershipPaymentActivity.this)){
                GenericConnector conn = new GenericConnector(this, new GenericJsonDownloadListener() {
                    PayMembershipResponse mResponse;
                    // Reset in beforeParse and set by onException; afterParse checks it before it
                    // casts the result.
                    boolean error;
                    @Override
                    public void onException(Exception ex) {
                        error = true;
                    }

                    @Override
                    public void beforeParse() {
                        // Clears any error from an earlier tap and opens a new waiting dialog for
                        // this request.
                        error = false;
                        mDialogWaiting = new DialogWaiting(MembershipPaymentActivity.this);
                        mDialogWaiting.show();
                    }

                    @Override
                    public void afterParse(GenericConnectorResult result) {
                        // Taken as a plain Object and cast to JSONObject only on the path with no
                        // error.
                        Object json = result.getResult();

                        final Context context = MembershipPaymentActivity.this;
                        // An exception shows the server-not-found message and leaves the form
                        // open, so the user can press finish again.
                        if (error){
                            if (mDialogWaiting != null) mDialogWaiting.dismiss();

                            Dialog.showErrorMessage(context,
                                    context.getResources().getString(R.string.TITLE_ERROR),
                                    context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
                                    context.getResources().getString(R.string.dialog_ok_button));
                        } else {
                            mResponse = new PayMembershipResponse();
                            mResponse.parse((JSONObject) json);

                            if (mResponse.hasFault()){
                                if (mDialogWaiting != null) mDialogWaiting.dismiss();

                                Dialog.showErrorMessage(context,
                                        context.getResources().getString(R.string.TITLE_ERROR),
                                        mResponse.getFaultString(),
                                        context.getResources().getString(R.string.dialog_ok_button));
                            } else {
                                // On success the dialog is closed and an empty RESULT_OK intent is
                                // returned, so the history screen's onActivityResult runs search
                                // again.
                                if (mDialogWaiting != null) mDialogWaiting.dismiss();

                                Intent data = new Intent();
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    }
                });

                int version = PreferencesManager.getVersion(MembershipPaymentActivity.this);
                String sessionId = PreferencesManager.getSessionId(MembershipPaymentActivity.this);
                PayMembershipRequest request = new PayMembershipRequest();
                request.setSessionId(sessionId);

                // verifyPayment has already ruled out the hint row, so this option's value is a
                // card item.
                SpinnerOptionObject option = (SpinnerOptionObject) mSpinnerCreditCardId.getSelectedItem();
                request.setCardCvc(mEditTextCardCCV.getText().toString());

                GetCreditCardListItemResponse cardItem = (GetCreditCardListItemResponse) option.getValue();
                // The numeric id becomes a string by concatenation, for example 42 becomes "42".
                request.setCardId(cardItem.getId() + "");
                request.setVersion(version);

                conn.setMethod(GenericConnector.POST_METHOD);
                try {
                    conn.setRequest(request);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If encoding fails, execute is never reached and the payment is not sent.
                    return;
                }

                conn.execute();

            } else {
                showErrorMessage(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY);

            }
        }
    }

    /**
     * Shows a resource message under the error title with an OK button; used for the offline case.
     */
    private void showErrorMessage(int resMessage){
        Dialog.showErrorMessage(this,getString(R.string.TITLE_ERROR),
                getString(resMessage),
                getString(R.string.OK_BUTTON));
    }

    /**
     * Keeps the read-only fields in step with the spinner and clears the CVC on every choice, so a
     * CVC typed for one card is never sent with another.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            SpinnerOptionObject option = (SpinnerOptionObject)mSpinnerCreditCardId.getItemAtPosition(pos);
            GetCreditCardListItemResponse creditCard = (GetCreditCardListItemResponse) option.getValue();
            // The hint row carries no card, so its null value clears the type and number fields.
            if (creditCard != null){
                mEditTextCardType.setText(SpinnerUtils.getCreditCardName(creditCard.getCardType()));
                mEditTextCardNumber.setText(creditCard.getNumber());
            } else {
                mEditTextCardType.setText("");
                mEditTextCardNumber.setText("");
            }

            mEditTextCardCCV.setText("");

        }

        public void onNothingSelected(AdapterView<?> parent) { }
    }
}
