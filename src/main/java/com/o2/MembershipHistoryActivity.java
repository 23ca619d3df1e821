/*
 * Shows the member's membership payments as a list and lets them open the payment screen. onCreate
 * hides the pay button, shows a waiting dialog and calls search, which posts a membership list
 * request. When that response parses without a fault, it is stored in mMembershipList and
 * initialize builds the list, adding blank rows so at least MIN_ITEMS rows appear. One second
 * later initialize shows the pay button and dismisses the dialog. A failed or empty response
 * closes the activity once the error dialog's OK is pressed. A server fault shows its message and
 * leaves the activity open. Coming back from a payment with RESULT_OK runs search again to reload
 * the list.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.GetMembershipListRequest;
import com.o2.json.services.GetMembershipListResponse;
import com.o2.json.services.MembershipHistoryResponse;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.Parser;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.MembershipHistoryListAdapter;
import com.o2.widgets.O2Activity;
import com.o2.widgets.OnDownloadListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

/**
 * Membership payment history activity.
 *
 */
public class MembershipHistoryActivity extends O2Activity {
    /**
     * Variable miembros
     */
    private final int MIN_ITEMS = 4;
    /**
     * Filled by the download callback just before initialize runs, and read by initialize; it
     * holds null until the first response is parsed.
     */
    GetMembershipListResponse mMembershipList;
    Button mButtonPayMembership;
    MembershipHistoryListAdapter mAdapter;
    ListView mListContainer;
    /**
     * Shown once in onCreate; each error path dismisses it, and so does the delayed task in
     * initialize.
     */
    DialogWaiting mDialogWaiting;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_payments_history);
        setTitle(getString(R.string.title_membership_history_activity));
        setTitleLeft(getString(R.string.title_account_activity));

        mButtonPayMembership = (Button) findViewById(R.id.pay_membership);
        // Kept hidden until initialize's delayed task shows it, so no payment can start before the
        // list has loaded.
        mButtonPayMembership.setVisibility(View.GONE);

        mDialogWaiting = new DialogWaiting(this);
        mDialogWaiting.show();

        mButtonPayMembership.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mButtonPayMembership_OnClick(v);
            }
        });

        // The download is asynchronous, so initialize runs later from search's callback, not here.
        search();
    }

    /**
     * Reads the session id and version from preferences and passes initialize as the success
     * callback; called from onCreate and again after a successful payment.
     */
    private void search() {
        String sessionId = PreferencesManager.getSessionId(MembershipHistoryActivity.this);
        int version = PreferencesManager.getVersion(this);
        membershipHistory(MembershipHistoryActivity.this, sessionId, version, new OnDownloadListener(){
            @Override
            public void OnDownload() {
                initialize();
            }
        });

    }

    private void initialize() {

        // A new adapter on each call means a reload replaces the rows instead of appending to the
        // old ones.
        mAdapter = new MembershipHistoryListAdapter(this);
        mListContainer = (ListView) findViewById(R.id.content_list);

        View header = mAdapter.getHeader(getString(R.string.header_membership_hisotry_payments));
        // A reload after a payment runs this again; the list keeps its one header.
        if (mListContainer.getHeaderViewsCount() == 0)
            mListContainer.addHeaderView(header);

        if (mMembershipList != null) {
            // Number of blank rows needed to reach MIN_ITEMS; for example 1 entry gives 4 - 1 = 3
            // blank rows, while 6 entries give -2 and no padding.
            int fixSize = MIN_ITEMS - mMembershipList.getList().getList().size();
            for (MembershipHistoryResponse item : mMembershipList.getList().getList()){
                // Each row reads as pending unless the item reports it is paid.
                String payStatus = getString(R.string.label_payment_status_payment_pending);
                if (item.isPaid()){
                    payStatus = getString(R.string.label_payment_status_payment_done);
                }
                // Both dates are handed to Parser with the pattern "yyyy-MM-dd'T'HH:mm" in and
                // "yyyy-MM-dd" out, so the time part is not passed to the adapter.
                mAdapter.addItem(Parser.fromDateString("yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", item.getBeginDate()),
                                 Parser.fromDateString("yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", item.getEndDate()),
                                 item.getImportQuantity(), payStatus);
            }

            if (fixSize > 0){
                for (int i = 0; i< fixSize ; i++){
                    mAdapter.addItem("", "", 0, "");
                }
            }
        } else {
            // With no response stored, the list shows MIN_ITEMS blank rows.
            for (int i = 0; i< MIN_ITEMS ; i++){
                mAdapter.addItem("", "", 0, "");
            }
        }

        mListContainer.setAdapter(mAdapter);


        // The Handler is created on the UI thread, so its task runs there after 1000 ms; it shows
        // the pay button and closes the waiting dialog.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run(){
                mButtonPayMembership.setVisibility(View.VISIBLE);
                mDialogWaiting.dismiss();
            }
        }, 1000);
    }

    /**
     * Posts the session id and version, then checks the connector's outcome in three steps: a
     * caught exception, then a null JSON array, then a fault in the parsed response. The listener
     * runs only when all three pass.
     */
    public void membershipHistory(Context context, String sessionId, int version, final OnDownloadListener listener){
        GetMembershipListRequest request = new GetMembershipListRequest();
        request.setSessionId(sessionId);
        request.setVersion(version);

        GenericConnector conn = new GenericConnector(context, new GenericJsonDownloadListener() {

            // Set by onException for this request only; afterParse reads it before it reads the
            // result.
            boolean error = false;
            @Override
            public void onException(Exception ex) {
                error = true;
            }

            @Override
            public void beforeParse() { }

            @Override
            public void afterParse(GenericConnectorResult result) {

                JSONArray json = result.getJSONArray();

                // A connection exception dismisses the waiting dialog and shows the no-response
                // message; pressing OK finishes the activity.
                if (error){
                    if (mDialogWaiting != null) mDialogWaiting.dismiss();

                    Dialog.showErrorMessage(MembershipHistoryActivity.this,
                            MembershipHistoryActivity.this.getResources().getString(R.string.TITLE_INFORMACION),
                            MembershipHistoryActivity.this.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
                            MembershipHistoryActivity.this.getResources().getString(R.string.dialog_ok_button),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MembershipHistoryActivity.this.finish();
                                }
                            });
                } else {

                    // A null array is handled the same way as an exception: no-response message,
                    // then finish on OK.
                    if (json == null) {
                        if (mDialogWaiting != null) mDialogWaiting.dismiss();

                        Dialog.showErrorMessage(MembershipHistoryActivity.this,
                                MembershipHistoryActivity.this.getResources().getString(R.string.TITLE_INFORMACION),
                                MembershipHistoryActivity.this.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
                                MembershipHistoryActivity.this.getResources().getString(R.string.dialog_ok_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        MembershipHistoryActivity.this.finish();
                                    }
                                });
                    } else {
                        // Stored on the activity rather than kept locally so that initialize, run
                        // through the listener, can read the list.
                        mMembershipList = new GetMembershipListResponse();
                        mMembershipList.parse(json);

                        // A server fault shows the server's own fault string; no click listener is
                        // passed, so the activity stays open on the empty screen.
                        if (mMembershipList.hasFault()){
                            if (mDialogWaiting != null) mDialogWaiting.dismiss();
                            Dialog.showErrorMessage(MembershipHistoryActivity.this,
                                    MembershipHistoryActivity.this.getResources().getString(R.string.TITLE_ERROR),
                                    mMembershipList.getFaultString(),
                                    MembershipHistoryActivity.this.getResources().getString(R.string.dialog_ok_button));
                        } else {
                            if (listener != null) listener.OnDownload();
                        }
                    }
                }
            }
        });

        // Sends the request with the POST method.
        conn.setMethod(GenericConnector.POST_METHOD);
        try {
            // If encoding the request throws, the method returns and no request is sent.
            conn.setRequest(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        conn.execute();
    }

    /**
     * Opens the payment screen for a result, which is handled in onActivityResult.
     */
    private void mButtonPayMembership_OnClick(View v){
        Intent intent = new Intent(this, MembershipPaymentActivity.class);
        // The request code must match the case in onActivityResult.
        startActivityForResult(intent, Constants.PAY_MEMBERSHIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.PAY_MEMBERSHIP:
                // A cancelled payment leaves the list as it was; only RESULT_OK reloads it.
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == RESULT_OK) {
                    // Downloads the list again; initialize then rebuilds the adapter with the new
                    // payment state.
                    search();
                }
                break;
        }
    }
}
