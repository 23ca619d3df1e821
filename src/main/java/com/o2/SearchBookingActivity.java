/*
 * Collects the criteria for a booking search and opens the results screen with them. The status
 * filter comes from the launching intent and defaults to all bookings. The user picks a date type
 * from a spinner and a start and end date through one shared date picker dialog. Each day, month
 * and year field starts at -1 as an unset marker, and the first picker opened fills both dates
 * with today. The search button checks that both dates and a non-hint spinner option are set, then
 * builds a GetBookingListRequest and passes its string form to SearchResultsBookingActivity;
 * otherwise it shows a required-fields error.
 */
package com.o2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.o2.json.services.GetBookingListRequest;
import com.o2.util.DatePickerFragment;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.util.SpinnerUtils;
import com.o2.widgets.ISpinnerBaseOption;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.SpinnerOptionString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchBookingActivity extends O2FragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener 
{
    /**
     * Intent extra giving the booking status filter; when it is absent, BOOKING_ALL is used.
     */
    public static final String KEY_SEARCH_TYPE = "SearchBookingActivity.KEY_SEARCH_TYPE";
    
    private String TAG = SearchBookingActivity.class.getSimpleName();
    
    /**
     * Marker for an unset date part or for a spinner position not yet reported; all six date
     * fields and mSearchTypeOption start at this value.
     */
    private int INVALID_INT_RESULT = -1;
    
    /**
     * Status codes passed to setStatus; a search with C also gets the show-completed extra.
     */
    public static final String BOOKING_COMPLETED = "C";
    public static final String BOOKING_ALL = "A";
    
    private String mBookingType;

    // Date picker
    private static final int START_DATE_PICKER = 0;
    /**
     * Chooses which date pair a picker click seeds and which pair updateDateViews overwrites.
     */
    private static final int END_DATE_PICKER = 1;
    
    // Start date values
    private int mStartDay;
    private int mStartMonth;
    private int mStartYear;

    // End date values
    private int mEndDay;
    private int mEndMonth;
    private int mEndYear;
    
    /**
     * Spinner position last reported by onItemSelected, used as the adapter index when searching.
     */
    private int mSearchTypeOption;
    
    //Views
    Spinner  mSpinnerSearchType;
    
    TextView  mTextViewStartDay;
    TextView  mTextViewStartMonth;
    TextView  mTextViewStartYear;
    
    TextView  mTextViewEndDay;
    TextView  mTextViewEndMonth;
    TextView  mTextViewEndYear;
    
    Button    mButtonSearch;
    
    
    
    //	LIFE CYCLE 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.layout_booking_search);
	setTitle(getString(R.string.title_booking_search_activity));
	setTitleLeft(getString(R.string.title_menu_booking_activity));
	
	Intent lastIntent = getIntent();
	
	if(lastIntent != null && lastIntent.hasExtra(KEY_SEARCH_TYPE))
	{
	    mBookingType =  lastIntent.getStringExtra(KEY_SEARCH_TYPE);
	}
	else
	{
	    mBookingType = BOOKING_ALL;
	}
	
	mStartDay = INVALID_INT_RESULT;
	mStartMonth = INVALID_INT_RESULT;
	mStartYear = INVALID_INT_RESULT;

	mEndDay = INVALID_INT_RESULT;
	mEndMonth = INVALID_INT_RESULT;
	mEndYear = INVALID_INT_RESULT;
	
	mSearchTypeOption = INVALID_INT_RESULT;
	
	// Get spinner information
	mSpinnerSearchType = (Spinner)findViewById(R.id.filter_by_date);
	SpinnerUtils.initializeSpinnerFull(this, mSpinnerSearchType, getListSpinner());
	mSpinnerSearchType.setOnItemSelectedListener(this);
	
	// Get start date views
	mTextViewStartDay = (TextView)findViewById(R.id.search_start_day);
	mTextViewStartMonth = (TextView)findViewById(R.id.search_start_month);
	mTextViewStartYear = (TextView)findViewById(R.id.search_start_year);

	// Get end date views
	mTextViewEndDay = (TextView)findViewById(R.id.search_end_day);
	mTextViewEndMonth = (TextView)findViewById(R.id.search_end_month);
	mTextViewEndYear = (TextView)findViewById(R.id.search_end_year);
	
	// Set listener
	mTextViewEndDay.setOnClickListener(this);
	mTextViewEndMonth.setOnClickListener(this);
	mTextViewEndYear.setOnClickListener(this);
	mTextViewStartDay.setOnClickListener(this);
	mTextViewStartMonth.setOnClickListener(this);
	mTextViewStartYear.setOnClickListener(this);
	
	// Get button
	mButtonSearch = (Button)findViewById(R.id.button_search);
	mButtonSearch.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
	// Each of the three start views opens the start picker and each end view opens the end picker;
	// any other id is ignored.
	switch (v.getId()) 
	{
	// Handle clicks for the start date window
	case R.id.search_start_day:
	case R.id.search_start_month:
	case R.id.search_start_year: 
	    SelectDate_onClick(v, START_DATE_PICKER);
	break;

	// Handle clicks for the end date window
	case R.id.search_end_day:
	case R.id.search_end_month:
	case R.id.search_end_year: 
	    SelectDate_onClick(v, END_DATE_PICKER);
	break;

	case R.id.button_search: 
	    ButtonSearch_onClick(v);
	break;
	}
    }
    
    //	HELPER METHODS
    
    public List<ISpinnerBaseOption> getListSpinner()
    {
	List<ISpinnerBaseOption> content = new ArrayList<ISpinnerBaseOption>();
	
	// The first entry is a hint with an empty value, built with two true flags;
	// ButtonSearch_onClick rejects any option whose getIsHint is true, and the values C, S and E
	// become the request's date type.
	content.add(new SpinnerOptionString(getString(R.string.hint_filterby_date),"", true, true));
	content.add(new SpinnerOptionString(getString(R.string.hint_filter_creation), "C"));
	content.add(new SpinnerOptionString(getString(R.string.hint_filter_parking_out), "S"));
	content.add(new SpinnerOptionString(getString(R.string.hint_filter_parking_in), "E"));
	
	return content;
    }
    
    public void SelectDate_onClick(View v, final int type)
    {
	// Instantiate the date picker and get the current date
	DatePickerFragment newFragment = new DatePickerFragment();
	Calendar currentDate = Calendar.getInstance();

	// If values is still empty, set current date 
	if (mEndDay == INVALID_INT_RESULT && mEndMonth == INVALID_INT_RESULT && mEndYear == INVALID_INT_RESULT)
	{
	    mEndDay = currentDate.get(Calendar.DAY_OF_MONTH);
	    mEndMonth = currentDate.get(Calendar.MONTH);
	    mEndYear = currentDate.get(Calendar.YEAR);
	}

	// If values is still empty, set current date 
	if (mStartDay == INVALID_INT_RESULT && mStartMonth == INVALID_INT_RESULT && mStartYear == INVALID_INT_RESULT)
	{
	    mStartDay = currentDate.get(Calendar.DAY_OF_MONTH);
	    mStartMonth = currentDate.get(Calendar.MONTH);
	    mStartYear = currentDate.get(Calendar.YEAR);
	}

	// The two branches differ only in which fields seed the picker; the captured type tells
	// updateDateViews which pair to overwrite.
	switch (type)
	{
	case START_DATE_PICKER: 
	    newFragment.setYear(mStartYear);
	    newFragment.setMonth(mStartMonth);
	    newFragment.setDay(mStartDay);
	    
	    newFragment.setUpdateListener(new DatePickerFragment.UpdateDate()
	    {
		@Override
		public void Update(int year, int month, int day) 
		{		
		    updateDateViews(year, month, day, type);
		}   
	    });
	break;

	case END_DATE_PICKER: 
	    newFragment.setYear(mEndYear);
	    newFragment.setMonth(mEndMonth);
	    newFragment.setDay(mEndDay);
	    
	    newFragment.setUpdateListener(new DatePickerFragment.UpdateDate()
	    {
		@Override
		public void Update(int year, int month, int day)
		{
		    updateDateViews(year, month, day, type);
		}   
	    });
	break;
	}
	
	// Show date picker dialog
	newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    
    /**
     * Stores the confirmed date and shows the day and year as numbers and the month by name; month
     * 2 is shown as getMonthName(2).
     */
    public void updateDateViews(int year, int month, int day, int type)
    {
	switch(type)
	{
	case START_DATE_PICKER:
	    mStartDay = day;
	    mStartMonth = month;
	    mStartYear = year;

	    mTextViewStartDay.setText(String.valueOf(day));
	    mTextViewStartMonth.setText(DatePickerFragment.getMonthName(month));
	    mTextViewStartYear.setText(String.valueOf(year));
	    break;

	case END_DATE_PICKER: 
	    mEndDay = day;
	    mEndMonth = month;
	    mEndYear = year;

	    mTextViewEndDay.setText(String.valueOf(day));
	    mTextViewEndMonth.setText(DatePickerFragment.getMonthName(month));
	    mTextViewEndYear.setText(String.valueOf(year));
	    break;
	}
    }
    
    public void ButtonSearch_onClick(View v)
    {
	// Check if all fields are filled
	final boolean isValidDate = (mStartDay != INVALID_INT_RESULT 
		&& mStartMonth != INVALID_INT_RESULT 
		&& mStartYear != INVALID_INT_RESULT
		&& mEndDay != INVALID_INT_RESULT 
		&& mEndMonth != INVALID_INT_RESULT 
		&& mEndYear != INVALID_INT_RESULT);
	
	// Reads the option at the last position onItemSelected reported; before any report,
	// mSearchTypeOption is still -1.
	SpinnerOptionString selectedOption = (SpinnerOptionString)mSpinnerSearchType.getAdapter().getItem(mSearchTypeOption);
	final boolean isValidOption = !selectedOption.getIsHint();
	
	// If all fields are not empty, proceed to search bookings
	if (isValidDate && isValidOption) 
	{
	    // Get values selected
	    String startDate = DatePickerFragment.formatDate(mStartYear, mStartMonth, mStartDay);
	    String endDate = DatePickerFragment.formatDate(mEndYear, mEndMonth, mEndDay);
	    String sessionId = PreferencesManager.getSessionId(this);
	    
	    // Create request object
	    GetBookingListRequest bookingList = new GetBookingListRequest();
	    bookingList.setSessionId(sessionId);
	    bookingList.setStatus(mBookingType);
	    // The chosen option's value (C, S or E) becomes the date type, while the filter type is
	    // fixed to F.
	    bookingList.setDateType(selectedOption.getValue());
	    bookingList.setCheckIn_Date(startDate);
	    bookingList.setCheckOut_Date(endDate);
	    bookingList.setFilterType("F");
	   
	    // Start next activity with the object full filled 
	    Intent intent = new Intent(this, SearchResultsBookingActivity.class);
	    // These literal keys have the same text as NextBookingActivity.KEY_SEARCH_DATA and
	    // KEY_SHOW_COMPLETED.
	    intent.putExtra("KEY_SEARCH_DATA", bookingList.toString());
	    // The show-completed extra is only added for completed-status searches; for other searches
	    // it is absent.
	    if(mBookingType.equals(BOOKING_COMPLETED))
	    {
		intent.putExtra("SearchBookingActivity.KEY_SHOW_COMPLETED", true);
	    }
	    
	    startActivity(intent);
	} 
	else 
	{
	    Dialog.showErrorMessage(
		    this,
		    getString(R.string.TITLE_ERROR),
		    getString(R.string.dialog_error_required_all_fields),
		    getString(R.string.dialog_ok_button)
	    );
	}
    }
    
    //      CALL BACK IMPLEMENTATION
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
    {
	// Only the position is kept, and the option itself is looked up again from the adapter when
	// searching.
	mSearchTypeOption = position;
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent){}
}
