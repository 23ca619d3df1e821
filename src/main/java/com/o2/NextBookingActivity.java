/*
 * Shows a list of bookings fetched from the server and lets the user cancel or modify each one.
 * onCreate reads a serialized search request and a completed flag from the launching intent, sets
 * this activity as the list adapter's delete and modify listener, then calls search. search posts
 * the request body and fills the adapter from the parsed GetBookingListResponse. A confirmed
 * delete sends a CancelBookingRequest for the row's booking id and, when the server returns result
 * 1, runs search again. The mResponse field is shared by all of these paths, because the row
 * positions the adapter reports index into its booking list.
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
import com.o2.util.Constants;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.BookingSearchListAdapter;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class NextBookingActivity extends O2Activity implements BookingSearchListAdapter.onClickDeleteListener,
	BookingSearchListAdapter.onClickModifyListener
{
    /**
     * Log tag used only when setting a request body throws an encoding error.
     */
    private String TAG = NextBookingActivity.class.getSimpleName();

    /**
     * Intent extra holding the request body that search posts unchanged; SearchBookingActivity
     * puts a string under a literal key with this same text.
     */
    public static final String KEY_SEARCH_DATA = "KEY_SEARCH_DATA";
    /**
     * Intent extra whose value is passed to the adapter's setHideButtons; the key text carries the
     * SearchBookingActivity prefix, which that activity also writes literally.
     */
    public static final String KEY_SHOW_COMPLETED = "SearchBookingActivity.KEY_SHOW_COMPLETED";
    
    
    // Next bookings data
    private String mSearchData;
    /**
     * Stays false when the extra is absent.
     */
    boolean mIsCompleted;
    
    // Next booking response
    GetBookingListResponse mResponse;
    
    // Adapter
    BookingSearchListAdapter mAdapter;
    
    // View
    ListView mListViewResults;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	
	// Set this layout in the Activity.
	setContentView(R.layout.layout_booking_search_result);
	
	// Set views
	setTitle(getString(R.string.menu_next_booking));
	setTitleLeft(getString(R.string.title_menu_booking_activity));
	
	
	// Getting data from extra param
	Intent intent = getIntent();
	if(intent != null)
	{
	    if(intent.hasExtra(KEY_SEARCH_DATA))
	    {
		// Left null if the extra is missing, and search then hands that null to setBody.
		mSearchData = intent.getStringExtra(KEY_SEARCH_DATA);
	    }
	    
	    if(intent.hasExtra(KEY_SHOW_COMPLETED))
	    {
		mIsCompleted = intent.getBooleanExtra(KEY_SHOW_COMPLETED, false);
	    }
	}
	
	// Set up the adapter and the list view
	mAdapter = new BookingSearchListAdapter(this);
	mAdapter.setOnModifyClickListener(this);
	mAdapter.setOnDeleteClickListener(this);
	// Depends on mIsCompleted, so the intent extras have to be read before this call.
	mAdapter.setHideButtons(mIsCompleted);
	mListViewResults = (ListView)findViewById(R.id.content_list);
	mListViewResults.setAdapter(mAdapter);
	
	// Starts the first load as soon as the list is attached; search first gives the adapter an
	// empty response and fills it in afterParse.
	search(this);
    }
    
    private void search(Context context)
    {
	// Clear the list before searching
	mResponse = new GetBookingListResponse();
	// The adapter must hold the same object as mResponse, because onClickDelete and onClickModify
	// look up rows by position in mResponse.
	mAdapter.setResponse(mResponse);
	mAdapter.notifyDataSetChanged();
	
	GenericConnector conn = new GenericConnector(context, new GenericJsonDownloadListener()
	{
	    // Each request builds its own listener, so the waiting dialog and the error flag belong to
	    // one call and are not shared between a search and a delete.
	    DialogWaiting waiting;
	    // Reset in beforeParse and set by onException; afterParse reads it, so a failure is only
	    // seen if onException runs after beforeParse.
	    boolean error;
	    
	    @Override
	    public void beforeParse()
	    {
		// Set default error status
		error = false;
		
		// Show waiting dialog
		waiting = new DialogWaiting(context);
		waiting.show();
	    }
	    
	    @Override
	    public void afterParse(GenericConnectorResult result)
	    {
	    	Object json = result.getResult();
	    	// On a connection failure the result is not parsed, and the list stays empty from the
	    	// clear done before the request.
	    	if(error)
	    	{
	    	    // Dismiss the waiting dialog
	    	    if (waiting != null) 
	    	    { 
	    		waiting.dismiss();
	    	    }

	    	    // Show dialog
	    	    Dialog.showErrorMessage(
	    		    context,
	    		    context.getResources().getString(R.string.TITLE_ERROR),
	    		    context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
	    		    context.getResources().getString(R.string.dialog_ok_button)
	    	    );
	    	}
	    	else
	    	{
	    	    mResponse = new GetBookingListResponse();
    		    
	    	    // The reply may be an array or an object; any other result type leaves the new
	    	    // response unparsed before the fault check.
	    	    if(result.getResultType() == ResultType.JSON_ARRAY)
	    	    {
	    		mResponse.parse((JSONArray)json);
	    	    }
	    	    else if(result.getResultType() == ResultType.JSON_OBJECT)
	    	    {
	    		mResponse.parse((JSONObject)json);
	    	    }
	    	    
	    	    // On a fault the activity closes once the user confirms the dialog, and the
	    	    // adapter keeps the empty response set before the request.
	    	    if(mResponse.hasFault())
	    	    {
	    		// Dismiss the waiting dialog
	    		if (waiting != null) 
	    		{ 
	    		    waiting.dismiss();
	    		}
	    		
	    		// Show error dialog
	    		Dialog.showErrorMessage(
	    			context, 
	    			context.getResources().getString(R.string.TITLE_ERROR),
	    			mResponse.getFaultString(),
	    			context.getResources().getString(R.string.dialog_ok_button), 
	    			
	    			new DialogInterface.OnClickListener()
	    			{
	    			    @Override
	    			    public void onClick(DialogInterface dialog, int which) 
	    			    {
					// Close activity when the dialog is confirmed
	    			    	NextBookingActivity.this.finish();
	    			    }
	    			}
	    		);
	    	    }
	    	    else
	    	    {
	    		// Update values in the adapter
	    		mAdapter.setResponse(mResponse);
	    		// Only this branch shows rows, with the adapter and mResponse pointing at the same
	    		// parsed response.
	    		mAdapter.notifyDataSetChanged();
	    		
	    		// Dismiss the waiting dialog
	    		if (waiting != null) { waiting.dismiss(); }
	    	    }
	    	}
	    }
	    
	    @Override
	    public void onException(Exception ex)
	    {
		// Set the error status to TRUE
		error = true;
	    }
	});
	
	// The search posts mSearchData as the raw body to Constants.getServerAddress(); an encoding
	// failure is only logged and the request still runs.
	conn.setMethod(GenericConnector.POST_METHOD);
	try { conn.setBody(mSearchData); }
	catch (UnsupportedEncodingException e) { Log.e(TAG, e.getMessage()); }
	conn.execute(Constants.getServerAddress());
    }
    
    private void delete(Context context, final int position)
    {
	GenericConnector conn = new GenericConnector(context, new GenericJsonDownloadListener()
	{
	    DialogWaiting waiting;
	    boolean error;
	    
	    @Override
	    public void beforeParse()
	    {
		// Set default error status
		error = false;
		
		// Show waiting dialog
		waiting = new DialogWaiting(context);
		waiting.show();
	    }
	    
	    @Override
	    public void afterParse(GenericConnectorResult result) 
	    {
		Object json = result.getResult();
		
		if(error)
		{
		    // Dismiss the waiting dialog
		    if (waiting != null) 
		    { 
			waiting.dismiss();
		    }
		    
		    // Show error dialog
		    Dialog.showErrorMessage(
			    context,
			    context.getResources().getString(R.string.TITLE_ERROR),
			    context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND),
			    context.getResources().getString(R.string.dialog_ok_button)
		    );
		}
		else
		{
		    CancelBookingResponse response = new CancelBookingResponse();
		    // The cancel reply is always cast to JSONObject, unlike the search reply, which may
		    // also be an array.
		    response.parse((JSONObject)json);
		    
		    // A non-empty fault string is shown to the user; its dialog handler does nothing, so
		    // the list is left as it is.
		    if(!response.getFaultString().isEmpty())
		    {
			// Dismiss the waiting dialog
			if (waiting != null) 
			{
			    waiting.dismiss();
			}
			
			// Show error dialog
			Dialog.showErrorMessage(
				context,
				context.getResources().getString(R.string.TITLE_ERROR),
				response.getFaultString(),
				context.getResources().getString(R.string.dialog_ok_button),

				new DialogInterface.OnClickListener()
				{
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    {
					// Nothing to do
				    }
				}
			);
		    }
		    else
		    {
			// Dismiss the waiting dialog
			if (waiting != null) 
			{ 
			    waiting.dismiss();
			}
			
			// Result 1 marks a successful cancel; the row is not removed locally, and a fresh
			// search reloads the whole list so positions stay in step with mResponse.
			if(response.getResult() == 1)
			{
			    search(NextBookingActivity.this);
			}
			else
			{
			    // Show error dialog
			    Dialog.showErrorMessage(NextBookingActivity.this, 
				    getString(R.string.TITLE_ERROR), 
				    getString(R.string.MSG_DELETE_BOOKING_ERROR), 
				    getString(R.string.OK_BUTTON)
			    );
			}
		    }
		}
	    }
	    
	    @Override
	    public void onException(Exception ex)
	    {
		// Set the error status to TRUE
		error = true;
	    }
	});
	
	// The booking is read at the tapped position from mResponse, so that list must still be the
	// one the adapter is showing.
	String sessionId = PreferencesManager.getSessionId(context);
	GetBookingListItemResponse booking = mResponse.GetBookingList().get(position);
	CancelBookingRequest cancelBooking = new CancelBookingRequest();
	cancelBooking.setSessionId(sessionId);
	cancelBooking.setBookingId(String.valueOf(booking.getId()));

	conn.setMethod(GenericConnector.POST_METHOD);
	try { conn.setRequest(cancelBooking); }
	catch (UnsupportedEncodingException e) { Log.e(TAG, e.getMessage()); }
	// Called without the server address argument that search passes.
	conn.execute();
    }

    @Override
    public void onClickDelete(View v, final int position) 
    {
	// Asks for confirmation first; only the OK handler calls delete, and no handler is given for
	// the cancel button.
	Dialog.showOkCancelMessage(
		NextBookingActivity.this, 
		
		// String Title
		getString(R.string.TITLE_AVISO), 
		
		// String Message, 
		getString(R.string.MSG_DELETE_BOOKING), 
		
		// String Ok Button
		getString(R.string.OK_BUTTON),
		
		// String Cancel Button
		getString(R.string.CANCEL_BUTTON), 
		
		// On click handler
		new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
			// Delete the next booking
			delete(NextBookingActivity.this, position);
		    }
		},
		
		null
	);	
    }

    @Override
    public void onClickModify(View v, int position) 
    {
	// Create an intent for the modify booking process
	Intent intent = new Intent(NextBookingActivity.this, BookingActivity.class);
	// Only this modify flag and the booking's string form are handed to BookingActivity; the
	// booking is taken from mResponse by the adapter position.
	intent.putExtra("KEY_MODIFY_DATA", true);
	
	// Get booking object selected and send to the next activity
	GetBookingListItemResponse booking = mResponse.GetBookingList().get(position);
	intent.putExtra("KEY_STATION_SELECTED", booking.toString());

	// Call to activity
	startActivity(intent);
    }
}
