/*
 * A menu that opens the booking screens. onCreate binds four buttons, and each one starts an
 * activity. The list and history buttons open the same search screen; only history adds the extra
 * "C" as its search type. The next-booking button builds a request holding just the session id and
 * passes its string form to the next-booking screen as an extra; no network call is made here.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.o2.json.services.GetNextBookingRequest;
import com.o2.util.PreferencesManager;
import com.o2.widgets.O2Activity;

/**
 * Main activity for Booking.
 *
 */
public class MenuBookingActivity extends O2Activity {
    /**
     * Variable miembros
     */
    Button buttonBookingProcess;
    Button buttonBookingList;
    Button buttonBookingHistory;
    Button buttonNextBooking;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_menu);
        setTitle(R.string.title_menu_booking_activity);

        // Note that buttonNextBooking is bound to the view id menu_car_booking, and the history
        // button to menu_completed_bookings.
        buttonBookingProcess = (Button)findViewById(R.id.menu_booking);
        buttonBookingList = (Button)findViewById(R.id.menu_bookings_list);
        buttonBookingHistory = (Button)findViewById(R.id.menu_completed_bookings);
        buttonNextBooking = (Button)findViewById(R.id.menu_car_booking);

        buttonBookingProcess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonBookingProcess_OnClick(v);
            }
        });

        buttonBookingList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonBookingList_OnClick(v);
            }
        });

        buttonBookingHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonBookingHistory_OnClick(v);
            }
        });

        buttonNextBooking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonNextBooking_OnClick(v);
            }
        });

    }

    /**
     * Opens the booking flow with no extras.
     */
    private void buttonBookingProcess_OnClick(View v){
        Intent data = new Intent(this, BookingActivity.class);
        startActivity(data);
    }

    /**
     * Opens the search screen with no search-type extra.
     */
    private void buttonBookingList_OnClick(View v){
        Intent intent = new Intent(this, SearchBookingActivity.class);
        startActivity(intent);
    }

    private void buttonBookingHistory_OnClick(View v){
        Intent intent = new Intent(this, SearchBookingActivity.class);
        // Uses the same search screen as the list button, but adds "C" under this literal key.
        intent.putExtra("SearchBookingActivity.KEY_SEARCH_TYPE", "C");
        startActivity(intent);
    }

    /**
     * Reads the session id from preferences and puts it in a GetNextBookingRequest. Only the
     * request's toString text is passed, under "KEY_SEARCH_DATA"; NextBookingActivity receives
     * that text, and the request is not sent here.
     */
    private void setButtonNextBooking_OnClick(View v){
        String sessionId = PreferencesManager.getSessionId(MenuBookingActivity.this);
        GetNextBookingRequest searchRequest = new GetNextBookingRequest();
        searchRequest.setSessionId(sessionId);
        Intent intent = new Intent(this, NextBookingActivity.class);
        intent.putExtra("KEY_SEARCH_DATA", searchRequest.toString());
        startActivity(intent);
    }
}
