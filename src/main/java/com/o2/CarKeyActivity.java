/*
 * Drives a screen with three buttons that send open, close and alarm commands for a car to a JSON
 * server over POST, each using the session id and version saved in preferences. Every command
 * builds a GenericConnector with an anonymous listener: beforeParse shows a waiting dialog,
 * onException sets an error flag, and afterParse dismisses the dialog and then reports a transport
 * error, an empty reply, a server fault or the success message. Closing takes two round trips,
 * because the station levels are fetched first. With no levels the static closeCar request is sent
 * at once; otherwise a level picker activity is started for a result.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.BeepCarRequest;
import com.o2.json.services.BeepCarResponse;
import com.o2.json.services.CloseCarRequest;
import com.o2.json.services.CloseCarResponse;
import com.o2.json.services.GetCheckInStationLevelsRequest;
import com.o2.json.services.GetCheckInStationLevelsResponse;
import com.o2.json.services.OpenCarRequest;
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Each button's work runs through its own connector and listener, so the activity keeps no request
 * state between clicks apart from the three button references.
 */
public class CarKeyActivity extends O2Activity {

    /**
     * Assigned in onCreate from the activity_key layout and used only there to attach the click
     * listeners.
     */
    Button buttonCarOpen;
    Button buttonCarClose;
    Button buttonCarAlarm;

    /* (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they would find no
        // views to return.
        setContentView(R.layout.activity_key);
        setTitle(getString(R.string.title_carkey_activity));
        // The casts assume these ids belong to Button views in activity_key; a missing id would
        // leave a field null and make the setOnClickListener calls below throw.
        buttonCarOpen = (Button)findViewById(R.id.button_key_open);
        buttonCarClose = (Button)findViewById(R.id.button_key_close);
        buttonCarAlarm = (Button)findViewById(R.id.enable_key_alarm);

        // The alarm button goes straight to carAlarm, which sends one request with no confirmation
        // step.
        buttonCarAlarm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonCarAlarm_OnClickListener(v);
            }
        });

        // Close does not send its command directly: the click goes to tryCloseCar, which first
        // asks the server for station levels.
        buttonCarClose.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View v) {
                buttonCarClose_OnClickListener(v);
            }
        });

        // Open sends its command at once through buttonCarOpen_OnClickListener.
        buttonCarOpen.setOnClickListener(new View.OnClickListener()  {
            public void onClick(View v) {
                buttonCarOpen_OnClickListener(v);
            }
        });

    }

    /**
     * Kept as a public method taking the clicked View, the same shape as the open and close
     * handlers, even though the View is not used.
     */
    public void buttonCarAlarm_OnClickListener(View v){
        carAlarm();
    }

    /**
     * Static and given a Context so it can send the close command without an activity instance.
     * levelId goes into the request unchanged; tryCloseCar passes -1 when the server reports no
     * levels. listener is handed only to the success info dialog and may be null, as tryCloseCar
     * passes it.
     */
    public static void closeCar(final Context context, final int levelId, final DialogInterface.OnClickListener listener) {

        // When offline, no connector request is sent and the same server-not-found error as a
        // missing session is shown.
        if (NetworkStatus.isOnline(context)) {
            GenericConnector conn = new GenericConnector(
                    context,
                    new GenericJsonDownloadListener() {
                        // Set in beforeParse and dismissed in afterParse; each call builds its own
                        // listener, so two requests never share a dialog.
                        DialogWaiting waiting;

                        // Stays false unless onException runs; afterParse checks it before looking
                        // at the JSON, so a failed transfer is always reported as no server
                        // response.
                        boolean error;

                        // Only records the failure; the exception itself is not kept and the
                        // message shown later does not depend on it.
                        public void onException(Exception ex) {
                            error = true;
                        }

                        // Shows the waiting dialog on the given context while the reply is
                        // processed.
                        public void beforeParse() {
                            waiting = new DialogWaiting(context);
                            waiting.show();

                        }

                        // Branches in a fixed order: transport error, then missing JSON, then
                        // server fault, then success. Only the success branch ever reaches the
                        // caller's listener.
                        public void afterParse(com.o2.json.GenericConnectorResult gcr) {

                            JSONObject json = gcr.getJSONObject();

                            // The null check covers afterParse running without beforeParse having
                            // created the dialog; the dialog is closed before any message appears
                            // so the two never overlap.
                            if (waiting != null)
                                waiting.dismiss();


                            if (error) {
                                Dialog.showErrorMessage(context, context
                                                .getResources()
                                                .getString(
                                                        R.string.TITLE_INFORMACION),
                                        context.getResources()
                                                .getString(
                                                        R.string.MSG_NO_SERVER_RESPONSE),
                                        context.getResources()
                                                .getString(
                                                        R.string.dialog_ok_button));
                            } else {

                                // A reply that yields no JSON object gets the same no-response
                                // message as a transport error.
                                if (json == null) {
                                    Dialog.showErrorMessage(context, context
                                                    .getResources()
                                                    .getString(
                                                            R.string.TITLE_INFORMACION),
                                            context.getResources()
                                                    .getString(
                                                            R.string.MSG_NO_SERVER_RESPONSE),
                                            context.getResources()
                                                    .getString(
                                                            R.string.dialog_ok_button));


                                } else {

                                    CloseCarResponse result = new CloseCarResponse();
                                    // CloseCarResponse fills its fault, message and title fields
                                    // from the JSON object before any getter below is read.
                                    result.parse(json);

                                    // This branch reads getFaultMessage, while the three activity
                                    // handlers read getFaultString from their own response types.
                                    if (result.hasFault()) {
                                        Dialog.showErrorMessage(context, context
                                                        .getResources()
                                                        .getString(
                                                                R.string.TITLE_ERROR),
                                                result.getFaultMessage(),
                                                context.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    } else {

                                        // When the server sets no show-message flag, nothing is
                                        // displayed and the listener is never called, so a caller
                                        // waiting on it gets no callback.
                                        if (result.getShowMessage()) {
                                            String title = result.getTitle();
                                            // Falls back to the local info title when the server
                                            // title is null or empty, for example "" becomes the
                                            // dialog_info_title string.
                                            if (title == null || title.isEmpty())
                                                title = context.getResources().getString(R.string.dialog_info_title);

                                            String okText = context.getResources().getString(R.string.dialog_ok_button);
                                            // The listener is attached to this dialog's button, so
                                            // it fires only after the user dismisses a successful
                                            // close message.
                                            Dialog.showInfoMessage(
                                                    context,
                                                    title,
                                                    result.getDescription(),
                                                    okText,
                                                    listener);
                                        }

                                    }

                                }
                            }

                        }
                    });

            // Read fresh on each call, so a session saved after the screen opened is still used.
            String sessionId = PreferencesManager.getSessionId(context);
            int version = PreferencesManager.getVersion(context);

            // A missing session means no login, and the request is never sent; the user sees the
            // same error as when offline.
            if (sessionId != null) {
                try {
                    // If building the request throws UnsupportedEncodingException, the trace is
                    // printed and the code still goes on to set the method and execute below.
                    conn.setRequest(CloseCarRequest.getRequest(sessionId, version, levelId));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The request and method are set before execute, which starts the exchange and
                // later calls back into the listener.
                conn.setMethod(GenericConnector.POST_METHOD);
                conn.execute();
            } else {
                Dialog.showErrorMessage(context, context.getString(R.string.TITLE_ERROR), context.getString(R.string.MSG_SERVER_NOT_FOUND), context.getString(R.string.OK_BUTTON));
            }
        } else {
            Dialog.showErrorMessage(context,
                    context.getString(R.string.TITLE_ERROR), context.getString(R.string.MSG_SERVER_NOT_FOUND), context.getString(R.string.OK_BUTTON));
        }
    }

    /**
     * First step of closing: asks for the check-in station levels, then either closes directly or
     * lets the user choose a level. The listener has the same shape as closeCar's, but its dialogs
     * use the activity as context.
     */
    private void tryCloseCar(){

        if (NetworkStatus.isOnline(this)) {
            GenericConnector conn = new GenericConnector(
                    this,
                    new GenericJsonDownloadListener() {
                        // Created in beforeParse with the activity as context and dismissed at the
                        // start of afterParse.
                        DialogWaiting waiting;

                        // Set by onException and checked first in afterParse, ahead of the JSON.
                        boolean error;

                        public void onException(Exception ex) {
                            error = true;
                        }

                        public void beforeParse() {
                            waiting = new DialogWaiting(CarKeyActivity.this);
                            waiting.show();

                        }

                        public void afterParse(com.o2.json.GenericConnectorResult gcr) {

                            JSONObject json = gcr.getJSONObject();

                            if (waiting != null)
                                waiting.dismiss();


                            if (error) {
                                Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                .getResources()
                                                .getString(
                                                        R.string.TITLE_INFORMACION),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.MSG_NO_SERVER_RESPONSE),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.dialog_ok_button));
                            } else {

                                if (json == null) {
                                    Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.TITLE_INFORMACION),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.MSG_NO_SERVER_RESPONSE),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.dialog_ok_button));


                                } else {

                                    // The levels reply is parsed into
                                    // GetCheckInStationLevelsResponse, whose level list decides
                                    // the next step.
                                    GetCheckInStationLevelsResponse result = new GetCheckInStationLevelsResponse();
                                    result.parse(json);

                                    if (result.hasFault()) {
                                        // A server fault stops the close sequence here; no close
                                        // request is sent.
                                        Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                        .getResources()
                                                        .getString(
                                                                R.string.TITLE_ERROR),
                                                result.getFaultString(),
                                                CarKeyActivity.this.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    } else {

                                        // An empty list sends the close at once with level -1 and
                                        // no listener, so a success message, if shown, leads
                                        // nowhere further. This assumes getLevels never returns
                                        // null.
                                        if (result.getLevels().size() == 0) {
                                            CarKeyActivity.closeCar(CarKeyActivity.this,-1, null);
                                        }
                                        else {
                                            // let the user pick the station level first
                                            Intent intent = new Intent(CarKeyActivity.this, SelectCheckInStationLevelActivity.class);
                                            // The parsed levels travel to the picker as a string
                                            // under KEY_LEVEL_INFO, so the picker must rebuild
                                            // them from the result of toString.
                                            intent.putExtra("KEY_LEVEL_INFO", result.toString());
                                            // The request code identifies this picker when its
                                            // result returns to onActivityResult.
                                            startActivityForResult(intent, Constants.SELECT_STATION_LEVEL);
                                        }
                                    }

                                }
                            }

                        }
                    });

            String sessionId = PreferencesManager.getSessionId(this);
            int version = PreferencesManager.getVersion(this);

            // Unlike the other requests, this one is built with setters; the session id is set
            // before the null check below, but a null one is never sent.
            GetCheckInStationLevelsRequest request = new GetCheckInStationLevelsRequest();
            request.setSessionId(sessionId);
            request.setVersion(version);

            if (sessionId != null) {
                try {
                    // An encoding failure is only printed here, and the POST is still executed.
                    conn.setRequest(request);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                conn.setMethod(GenericConnector.POST_METHOD);
                conn.execute();
            } else {
                Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
            }
        } else {
            // Offline shows the same server-not-found error as a missing session, before any
            // connector is used.
            Dialog.showErrorMessage(this,
                    getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
        }
    }

    /* (non-Javadoc)
    * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the base activity first, before this class looks at the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            default:
                break;
        }

    }

    /**
     * Sends the alarm command and shows the server's reply; it is reached only from the alarm
     * button.
     */
    private void carAlarm(){
        if (NetworkStatus.isOnline(this)) {
            GenericConnector conn = new GenericConnector(
                    this,
                    new GenericJsonDownloadListener() {
                        // Per-request waiting dialog, shown in beforeParse.
                        DialogWaiting waiting;

                        // Set when the transfer fails; afterParse then shows the no-response
                        // message.
                        boolean error;

                        public void onException(Exception ex) {
                            error = true;
                        }

                        public void beforeParse() {
                            waiting = new DialogWaiting(CarKeyActivity.this);
                            waiting.show();

                        }

                        public void afterParse(com.o2.json.GenericConnectorResult gcr) {

                            JSONObject json = gcr.getJSONObject();

                            // Dismissed before any message so the waiting dialog is never left
                            // under a result.
                            if (waiting != null)
                                waiting.dismiss();


                            if (error) {
                                Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                .getResources()
                                                .getString(
                                                        R.string.TITLE_INFORMACION),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.MSG_NO_SERVER_RESPONSE),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.dialog_ok_button));
                            } else {

                                if (json == null) {
                                    Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.TITLE_INFORMACION),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.MSG_NO_SERVER_RESPONSE),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.dialog_ok_button));


                                } else {

                                    // BeepCarResponse holds either a fault string or a result text
                                    // for display.
                                    BeepCarResponse result = new BeepCarResponse();
                                    result.parse(json);

                                    if (result.hasFault()) {
                                        Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                        .getResources()
                                                        .getString(
                                                                R.string.TITLE_ERROR),
                                                result.getFaultString(),
                                                CarKeyActivity.this.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    } else {

                                        // On success the server's result text is shown through
                                        // showErrorMessage, under the information title rather
                                        // than the error title.
                                        Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                        .getResources()
                                                        .getString(
                                                                R.string.title_information_activity),
                                                result.getResult(),
                                                CarKeyActivity.this.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    }

                                }
                            }

                        }
                    });

            // Read for each press, so the latest stored session and version go with the request.
            String sessionId = PreferencesManager.getSessionId(this);
            int version = PreferencesManager.getVersion(this);

            if (sessionId != null) {
                try {
                    // BeepCarRequest.getRequest builds the whole body from the session id and
                    // version; no level is involved.
                    conn.setRequest(BeepCarRequest.getRequest(sessionId, version));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                conn.setMethod(GenericConnector.POST_METHOD);
                // The method is set before execute so the alarm goes out as a POST.
                conn.execute();
            } else {
                Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
            }
        } else {
            Dialog.showErrorMessage(this,
                    getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
        }
    }

    /**
     * Sends the open command at once, with no level lookup, and reports the reply in a dialog.
     */
    public void buttonCarOpen_OnClickListener(View v){
        if (NetworkStatus.isOnline(this)) {
            GenericConnector conn = new GenericConnector(
                    this,
                    new GenericJsonDownloadListener() {
                        // Shown while the reply is processed and dismissed when afterParse starts.
                        DialogWaiting waiting;

                        // Recorded by onException so afterParse can report a failed transfer
                        // before parsing.
                        boolean error;

                        public void onException(Exception ex) {
                            error = true;
                        }

                        public void beforeParse() {
                            waiting = new DialogWaiting(CarKeyActivity.this);
                            waiting.show();

                        }

                        public void afterParse(com.o2.json.GenericConnectorResult gcr) {

                            JSONObject json = gcr.getJSONObject();

                            if (waiting != null)
                                waiting.dismiss();


                            if (error) {
                                Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                .getResources()
                                                .getString(
                                                        R.string.TITLE_INFORMACION),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.MSG_NO_SERVER_RESPONSE),
                                        CarKeyActivity.this.getResources()
                                                .getString(
                                                        R.string.dialog_ok_button));
                            } else {

                                // A missing JSON object is reported with the same no-response
                                // message as a transfer error.
                                if (json == null) {
                                    Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.TITLE_INFORMACION),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.MSG_NO_SERVER_RESPONSE),
                                            CarKeyActivity.this.getResources()
                                                    .getString(
                                                            R.string.dialog_ok_button));


                                } else {

                                    // The open reply is read through BeepCarResponse, using its
                                    // fault string and result text.
                                    BeepCarResponse result = new BeepCarResponse();
                                    result.parse(json);

                                    if (result.hasFault()) {
                                        Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                        .getResources()
                                                        .getString(
                                                                R.string.TITLE_ERROR),
                                                result.getFaultString(),
                                                CarKeyActivity.this.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    } else {

                                        // As with the alarm, a successful reply shows the server's
                                        // result text under the information title.
                                        Dialog.showErrorMessage(CarKeyActivity.this, CarKeyActivity.this
                                                        .getResources()
                                                        .getString(
                                                                R.string.title_information_activity),
                                                result.getResult(),
                                                CarKeyActivity.this.getResources()
                                                        .getString(
                                                                R.string.dialog_ok_button));

                                    }

                                }
                            }

                        }
                    });

            String sessionId = PreferencesManager.getSessionId(this);
            int version = PreferencesManager.getVersion(this);

            if (sessionId != null) {
                try {
                    // OpenCarRequest.getRequest builds the body from the session id and version;
                    // an encoding failure is only printed.
                    conn.setRequest(OpenCarRequest.getRequest(sessionId, version));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                conn.setMethod(GenericConnector.POST_METHOD);
                // Executes the POST; every later outcome is reported from afterParse.
                conn.execute();
            } else {
                Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
            }
        } else {
            // Offline shows the server-not-found error without creating a request.
            Dialog.showErrorMessage(this,
                    getString(R.string.TITLE_ERROR), getString(R.string.MSG_SERVER_NOT_FOUND), getString(R.string.OK_BUTTON));
        }

    }

    /**
     * The View is unused; closing always starts with tryCloseCar's level lookup rather than
     * calling closeCar directly.
     */
    public void buttonCarClose_OnClickListener(View v){

        tryCloseCar();

    }

}
