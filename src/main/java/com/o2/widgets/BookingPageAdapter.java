/*
 * Drives a five-page ViewPager booking flow. The pages are a search form (city, stations, tariff,
 * check-in and check-out date and time), a result list filled by an availability request, the
 * price breakdown for the chosen car, a stored-card payment form and a confirmation summary. Each
 * page is inflated and added in instantiateItem. The pages share state through fields: spinner
 * positions, date parts that use -1 for unset, the last availability response, the chosen result
 * index, needToPay and the confirmation result. The host calls validateCurrentPage and reads
 * isValidPageChange before moving on. It then calls getAvailability and confirmBooking, which rely
 * on fields set by earlier pages and validations. A booking or a station passed to the constructor
 * can prefill the search form.
 */
package com.o2.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.o2.BookingActivity;
import com.o2.R;
import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.GetAvailabilityRequest;
import com.o2.json.services.GetAviabilityResponse;
import com.o2.json.services.GetBookingListItemResponse;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.ModifyBookingRequest;
import com.o2.json.services.Request;
import com.o2.json.services.WConfirmBookingRequest;
import com.o2.json.services.WConfirmBookingResponse;
import com.o2.json.services.objects.BookingConfirmation;
import com.o2.json.services.objects.CarValuationListChild;
import com.o2.json.services.objects.City;
import com.o2.json.services.objects.Station;
import com.o2.json.services.objects.Tariff;
import com.o2.util.Constants;
import com.o2.util.Currency;
import com.o2.util.DatePickerFragment;
import com.o2.util.Dialog;
import com.o2.util.Functions;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.util.SpinnerUtils;
import com.o2.util.TimerPickerFragment;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BookingPageAdapter extends PagerAdapter {

    /**
     * Selects how the three-argument constructor reads its string: as a booking to modify or as a
     * station to start from.
     */
    public final static int TYPE_MODIFY_BOOKING = 0;
    public final static int TYPE_PARKING_SELECTED = 1;
    /**
     * Replaced each time an availability reply parses without a connection error, even when the
     * reply carries a fault. The result list, initializeBookingInformation and confirmBooking all
     * index into its car valuation list.
     */
    private GetAviabilityResponse mGetAviabilityResponse;
    /**
     * Set only by modifyData. It makes getAvailability send the modify flag and id, and makes
     * confirmBooking build a ModifyBookingRequest instead of a new booking.
     */
    private boolean mModify;
    /**
     * Booking id as a string, sent with the availability request when modifying.
     */
    private String mModifyId;
    // list of pages for this adapter
    public final static int BOOKING_DATA = 0;
    public final static int BOOKING_RESULT_LIST = 1;
    public final static int BOOKING_INFORMATION = 2;
    public final static int BOOKING_PAYMENT = 3;
    public final static int BOOKING_CONFIRMATION = 4;

    /**
     * Must match the five page constants, because instantiateItem has a case for each position
     * from 0 to 4.
     */
    private final int MAX_PAGES = 5;
    private final int INVALID_RESULT_VALUE = -1;

    /**
     * Date and time shown by a picker when no value has been chosen yet. It is refreshed each time
     * the search page is built.
     */
    private Calendar currentDate = Calendar.getInstance();

    private O2FragmentActivity activity;
    /**
     * Static, so its value is shared by every instance. validateCurrentPage overwrites it, a
     * bookable result click increments it, and dismissing an availability fault dialog decrements
     * it.
     */
    static int currentPage;

    /**
     * Result of the most recent validateCurrentPage call. The confirmation page leaves it as the
     * previous check set it.
     */
    boolean mValidPageChange = false;
    /**
     * Starts true and is recomputed from the chosen valuation in initializeBookingInformation. It
     * decides whether card data goes into the confirm request and whether confirmBooking skips an
     * extra page.
     */
    boolean needToPay = true;
    /*******************************************************************************************************************
     * Global controls
     ******************************************************************************************************************/

    WeakReference<Context> mContext;
    /**
     * Root of whichever page was inflated last, not necessarily the page on screen. The verify
     * methods receive it, but they read their controls through the fields.
     */
    ViewGroup mVisbleParent;

    /*******************************************************************************************************************
     * BOOKING_DATA controls
     ******************************************************************************************************************/

    TextView textViewCheckInDate;
    TextView textViewCheckInTime;
    TextView textViewCheckOutDate;
    TextView textViewCheckOutTime;
    Spinner spinnerCities;
    Spinner spinnerParkingIn;
    Spinner spinnerParkingOut;
    Spinner spinnerTariff;

    /**
     * Bound only when the result list page is built, so it must be set before that page is
     * instantiated.
     */
    View.OnClickListener mButtonBackListener;
    /*******************************************************************************************************************
     * BOOKING_RESULT_LIST controls
     ******************************************************************************************************************/
    BookingListResultsAdapter mSearchListAdapter;
    /**
     * Called after a bookable result row has been chosen and the information page filled.
     */
    View.OnClickListener mButtonFinishListener;

    /*******************************************************************************************************************
     * BOOKING_INFORMATION controls
     ******************************************************************************************************************/

    TextView mTextViewCarModel;
    TextView mTextViewStartDate;
    TextView mTextViewEndDate;
    TextView mTextViewParkingOut;
    TextView mTextViewParkingIn;
    TextView mTextViewPriceHour;
    TextView mTextViewNumberOfHours;
    TextView mTextViewPriceDay;
    TextView mTextViewNumberOfDays;
    TextView mTextViewSubTotal;
    TextView mTextViewDiscount;
    TextView mTextViewTax;
    TextView mTextViewTotal;

    /*******************************************************************************************************************
     * BOOKING_PAYMENT controls
     ******************************************************************************************************************/
    private int mSelectedCreditCardId;
    Spinner mSpinnerCreditCardId;
    EditText mEditTextCardType;
    EditText mEditTextCardNumber;
    EditText mEditTextCardCCV;

    /*******************************************************************************************************************
     * BOOKING_CONFIRMATION controls
     ******************************************************************************************************************/
    TextView mTextViewBookingCarModel;
    TextView mTextViewBookingParkingOut;
    TextView mTextViewBookingParkingIn;
    TextView mTextViewBookingPartner;
    TextView mTextViewBookingStartDate;
    TextView mTextViewBookingEndDate;
    TextView mTextViewBookingDuration;
    TextView mTextViewBookingNumber;
    TextView mTextViewBookingSubtotal;
    TextView mTextViewBookingTax;
    TextView mTextViewBookingTotal;
    TextView mTextViewBookingCarInformation;

    TextView mTextViewBookingParkingOutAddress;
    TextView mTextViewBookingParkingInAddress;
    /**
     * Null until confirmBooking gets a reply without a fault.
     */
    BookingConfirmation mBookingConfirmationResult;
    /**
     * Returns null until a booking has been confirmed.
     */
    public BookingConfirmation getBookingConfirmation()
    {
        return this.mBookingConfirmationResult;
    }

    /*******************************************************************************************************************
     * Global variables
     ******************************************************************************************************************/
    private final int CHECK_IN_DATE = 0;
    private final int CHECK_IN_TIME = 1;
    private final int CHECK_OUT_DATE = 2;
    private final int CHECK_OUT_TIME = 3;

    /**
     * Before the search page is built, these hold a data index that buildSpinner shifts by one
     * past the hint row. After verifyData they hold the actual spinner positions, which
     * getAvailability uses to read items.
     */
    private int mSelectedCity = -1;
    private int mSelectedParkingIn = -1;
    private int mSelectedParkingOut = -1;
    private int mSelectedTariff = -1;

    /**
     * -1 means not chosen yet. Months are 0-based, as in Calendar, so the value 0 is January.
     */
    private int mCheckInYear = -1;
    private int mCheckInMonth = -1;
    private int mCheckInDay = -1;
    private int mCheckInHour = -1;
    private int mCheckInMinute = -1;

    private int mCheckOutYear = -1;
    private int mCheckOutMonth = -1;
    private int mCheckOutDay = -1;
    private int mCheckOutHour = -1;
    private int mCheckOutMinute = -1;


    /**
     * Preset ids to match while building the lists, where -1 means no preset. getCityList and
     * getTariffList reset a matched preset to -1, so the match happens only once.
     */
    private int mParkinOutId;
    private int mParkinInId;
    private int mCity;
    private int mTariffId;
    /**
     * Index into the car valuation list of the last availability reply, or -1 before a row is
     * chosen.
     */
    private int mSearchResultSelected = -1;
    private String mRequestModify;
    /**
     * Date strings in the form yyyy-MM-dd'T'HH:mm, taken from a booking. prepareBookingData
     * consumes them and sets them to null.
     */
    private String mCheckOutDate;
    private String mCheckInDate;
    /**
     * Matched by name in getStationList and cleared once matched.
     */
    private String mCheckOutStationName;
    private String mCheckInStationName;


    public BookingPageAdapter(O2FragmentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * type selects how modifyData is read: as a booking to modify, or as a station to start from.
     * Only a booking to modify sets mModify, so only its availability request is sent as a
     * modification.
     */
    public BookingPageAdapter(O2FragmentActivity activity, String modifyData, int type) {
        this.activity = activity;
        switch (type)
        {
            case TYPE_MODIFY_BOOKING:
                modifyData(modifyData);
                break;
            case TYPE_PARKING_SELECTED:
                fromParking(modifyData);
                break;
            // An unknown type clears all presets to -1, so no spinner entry is preselected by id.
            default:
                mParkinOutId = -1;
                mParkinInId = -1;
                mCity = -1;
                mTariffId = -1;
                break;
        }
    }


    /***
     * Modify Booking Methods
     *
     */

    private void modifyData(String json) {

        // Parses the booking JSON and copies the tariff id, both station names, both dates and the
        // booking id. They are consumed later, when the search page is built.
        GetBookingListItemResponse bookingItem =  new GetBookingListItemResponse();
        bookingItem.parse(json);
        mModify = true;
        mTariffId = bookingItem.getTariff().getId();
        mCheckOutStationName = bookingItem.getCheckOutStationName();
        mCheckInStationName = bookingItem.getCheckInStationName();
        mCheckOutDate = bookingItem.getCheckOutDate();
        mCheckInDate = bookingItem.getCheckInDate();
        mModifyId = String.valueOf(bookingItem.getId());

    }

    /**
     * Uses the same station for check-in and check-out, so both spinners preselect it, and
     * getStationList takes the city from it.
     */
    private void fromParking(String json)
    {
        Station station = new Station();
        station.parse(json);
        mCheckOutStationName = station.getName();
        mCheckInStationName = station.getName();

    }

    @Override
    public int getCount() {

        // Always five pages, whatever state the flow is in.
        return MAX_PAGES;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Every page root (RelativeLayout, ListView, ScrollView) is a ViewGroup, so the cast holds
        // for all five pages.
        container.removeView((ViewGroup) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    /**
     * Only meaningful after validateCurrentPage has run for the page being left.
     */
    public boolean isValidPageChange() {
        return mValidPageChange;
    }

    /*******************************************************************************************************************
     * Methods to validate page changes
     ******************************************************************************************************************/

    public void validateCurrentPage(int page) {

        // Also stores the page in the static currentPage counter.
        currentPage = page;
        // A page number outside the known constants falls into default and gets the same check as
        // the search page.
        switch (page) {
        /**
         * Search Page
         */
            case BOOKING_DATA:
            default:
                verifyData(mVisbleParent);
                break;
            /**
             * Result List Waiting
             */
            case BOOKING_RESULT_LIST:
                verifySearchList(mVisbleParent);
                break;
            /**
             * Booking Information
             */
            case BOOKING_INFORMATION:
                verifyBookingInformation(mVisbleParent);
                break;
            /**
             * Booking Payment
             */
            case BOOKING_PAYMENT:
                verifyBookingPayment(mVisbleParent);
                break;
            /**
             * Booking Confirmation
             */
            case BOOKING_CONFIRMATION:

                // The confirmation page runs no check, so mValidPageChange keeps its last value.
                break;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Refreshed on every call. The pickers and dialogs take their context from here, and
        // CheckDate and CheckTime cast it to FragmentActivity.
        mContext = new WeakReference<>(container.getContext());

        ViewPager vp = (ViewPager) container;
        Object result = null;

        // Each prepare method adds its view to the pager itself and returns it. A position outside
        // 0 to 4 returns null.
        switch (position) {
            case BOOKING_DATA:// booking data page
                result = prepareBookingData(mContext.get(), vp);
                break;
            case BOOKING_RESULT_LIST:// booking result list
                result = prepareBookingResultList(mContext.get(), vp);
                break;
            case BOOKING_INFORMATION:// booking information
                result = prepareBookingInformation(mContext.get(), vp);
                break;
            case BOOKING_PAYMENT:// booking payment
                result = prepareBookingPayment(mContext.get(), vp);
                break;
            case BOOKING_CONFIRMATION:// booking confirmation
                result = prepareBookingConfirmation(mContext.get(), vp);
                break;
        }

        return result;
    }

    /**
     * Must be set before the result list page is instantiated for the back button to get it.
     */
    public void setButtonBackListener(View.OnClickListener listener) {
        this.mButtonBackListener = listener;
    }

    /**
     * Stored and called from onResultListItemClick. It can be set at any time before a row is
     * tapped.
     */
    public void setButtonFinishListener(View.OnClickListener listener) {
        this.mButtonFinishListener = listener;
    }

    /*******************************************************************************************************************
     * Logic to open a two check in check out date picker
     ******************************************************************************************************************/
    private void CheckDate(int type) {
        Context context = mContext.get();
        // The container's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        FragmentActivity fragmentActivity = (FragmentActivity) context;

        // Copied into a final local so the anonymous callback can pass it back to updateCheckDate.
        final int current_type = type;
        DatePickerFragment newFragment = new DatePickerFragment();

        // Opens the picker on the stored date when one exists and on today's date otherwise. Any
        // other type leaves the fragment's own defaults.
        switch (current_type) {
            case CHECK_IN_DATE:
                if (mCheckInYear != -1 || mCheckInMonth != -1 || mCheckInYear != -1) {
                    newFragment.setYear(mCheckInYear);
                    newFragment.setMonth(mCheckInMonth);
                    newFragment.setDay(mCheckInDay);
                } else {
                    newFragment.setYear(currentDate.get(Calendar.YEAR));
                    newFragment.setMonth(currentDate.get(Calendar.MONTH));
                    newFragment.setDay(currentDate.get(Calendar.DAY_OF_MONTH));
                }
                break;
            case CHECK_OUT_DATE:
                if (mCheckOutYear != -1 || mCheckOutMonth != -1 || mCheckOutDay != -1) {
                    newFragment.setYear(mCheckOutYear);
                    newFragment.setMonth(mCheckOutMonth);
                    newFragment.setDay(mCheckOutDay);
                } else {
                    newFragment.setYear(currentDate.get(Calendar.YEAR));
                    newFragment.setMonth(currentDate.get(Calendar.MONTH));
                    newFragment.setDay(currentDate.get(Calendar.DAY_OF_MONTH));
                }
                break;
        }
        // Sends the picked date to updateCheckDate with the same type, so the right field group
        // and label change.
        newFragment.setUpdateListener(new DatePickerFragment.UpdateDate() {
            @Override
            public void Update(int year, int month, int day) {
                updateCheckDate(year, month, day, current_type);
            }
        });
        newFragment.show(fragmentActivity.getSupportFragmentManager(), "datePicker");
    }

    private void updateCheckDate(int year, int month, int day, int type) {
        // Month is 0-based on input, so it is printed plus one. Day 5 with month 0 prints 05/01
        // followed by the four-digit year.
        final String dateFormat = "%02d/%02d/%04d";
        String date = String.format(dateFormat, day, month + 1, year);
        switch (type) {
            case CHECK_IN_DATE:
                mCheckInDay = day;
                mCheckInMonth = month;
                mCheckInYear = year;
                textViewCheckInDate.setText(date);
                break;
            case CHECK_OUT_DATE:
                mCheckOutDay = day;
                mCheckOutMonth = month;
                mCheckOutYear = year;
                textViewCheckOutDate.setText(date);
                break;
        }
    }

    /*******************************************************************************************************************
     * Logic to open a two check in check out time picker
     ******************************************************************************************************************/
    private void CheckTime(int type) {
        Context context = mContext.get();
        // Same FragmentActivity precondition as in CheckDate.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        TimerPickerFragment newFragment = new TimerPickerFragment();
        final int currentType = type;
        // The picker starts on the stored time when one is set and on the current time otherwise.
        switch (currentType) {
            case CHECK_IN_TIME:
                if (mCheckInHour != -1 || mCheckInMinute != -1) {
                    newFragment.setHour(mCheckInHour);
                    newFragment.setMinute(mCheckInMinute);
                } else {
                    newFragment.setHour(currentDate.get(Calendar.HOUR_OF_DAY));
                    newFragment.setMinute(currentDate.get(Calendar.MINUTE));
                }
                break;
            case CHECK_OUT_TIME:
                if (mCheckOutMinute != -1 || mCheckOutMinute != -1) {
                    newFragment.setHour(mCheckOutHour);
                    newFragment.setMinute(mCheckOutMinute);
                } else {
                    newFragment.setHour(currentDate.get(Calendar.HOUR_OF_DAY));
                    newFragment.setMinute(currentDate.get(Calendar.MINUTE));
                }
                break;
        }
        // Sends the picked time to updateCheckTime with the same type.
        newFragment.setUpdateListener(new TimerPickerFragment.UpdateTime() {
            @Override
            public void Update(int hour, int minute) {
                updateCheckTime(hour, minute, currentType);
            }
        });
        newFragment.show(fragmentActivity.getSupportFragmentManager(), "dateTime");
    }

    /**
     * Converts a 0-23 hour into a 12-hour label. Hour 13 gives "01:mm PM", hour 12 gives "12:mm
     * PM", hour 9 gives "09:mm AM" and hour 0 gives "12:mm AM".
     */
    private String formatTime(int hour, int minute) {
        final int MERDIANE_HOUR = 12;
        final String timeFormat = "%02d:%02d %s";
        String merdiane = "AM";
        // A negative difference means a morning hour. Zero or more is noon or later, and the
        // difference is then the 12-hour value.
        int difference = hour - MERDIANE_HOUR;
        if (difference >= 0) {
            merdiane = "PM";
            if (difference == 0) {
                // At noon the difference is 0, which would print 00, so the hour 12 is used
                // instead.
                difference = hour;
            }
        } else {
            // Morning hours print unchanged, and midnight (hour 0) prints as 12.
            difference = hour == 0 ? MERDIANE_HOUR : hour;
        }
        return String.format(timeFormat, difference, minute, merdiane);
    }

    private void updateCheckTime(int hour, int minute, int type) {
        // Fields keep the 24-hour values for the request, while only the label uses the 12-hour
        // form.
        String time = formatTime(hour, minute);
        switch (type) {
            case CHECK_IN_TIME:
                mCheckInHour = hour;
                mCheckInMinute = minute;
                textViewCheckInTime.setText(time);
                break;
            case CHECK_OUT_TIME:
                mCheckOutHour = hour;
                mCheckOutMinute = minute;
                textViewCheckOutTime.setText(time);
                break;
        }
    }

    /*******************************************************************************************************************
     * Populate parkink/out dropwdown
     ******************************************************************************************************************/

    private List<ISpinnerBaseOption> getTariffList( String defaultValue) {
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();
        // Row 0 is the hint row with value -1, which verifyData rejects as no tariff chosen.
        list.add(new SpinnerOptionInt(defaultValue, -1, true, true));
        // Tariffs come from the stored login info, parsed here as a session response each time the
        // list is built.
        String loginString = PreferencesManager.getLoginInfo(mContext.get());
        CreateSessionResponse loginObject = new CreateSessionResponse();
        loginObject.parse(loginString);
        int count = loginObject.getTariffList().size();
        for (int cont = 0; cont < count; cont++) {
            Tariff tariff = loginObject.getTariffList().get(cont);
            list.add(new SpinnerOptionInt(tariff.getName(), tariff.getId())); // select the default value in modify booking
            // Stores the loop index, not the list position. buildSpinner adds one for the hint
            // row, so tariff 0 lands on spinner row 1. The preset is then cleared so it matches
            // once.
            if (mTariffId != -1 && mTariffId == tariff.getId()) {
                mSelectedTariff = cont;
                mTariffId = -1;
            }
        }
        return list;
    }

    private List<ISpinnerBaseOption> getCityList(List<City> listCities, String defaultValue) {
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();
        // As with tariffs, row 0 is a -1 hint row that verifyData treats as no city chosen.
        list.add(new SpinnerOptionInt(defaultValue, -1, true, true));
        int size = listCities.size();
        for (int cont = 0; cont < size; cont++) {
            City currentCity = listCities.get(cont);
            // Matching the preset city id records its data index and clears the preset. Example: a
            // match at index 3 is shown at spinner row 4.
            if (mCity != -1 && mCity == currentCity.getId()) {
                mSelectedCity = cont;
                mCity = -1;
            }
            list.add(new SpinnerOptionInt(currentCity.getName(), currentCity.getId()));
        }
        return list;
    }

    private List<ISpinnerBaseOption> getStationList(List<Station> listStations, String defaultValue) {
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();
        boolean selectDebaultOption = false;
        // Matching by station id only runs when both check-in and check-out ids are preset.
        if (mParkinInId != -1 && mParkinOutId != -1) selectDebaultOption = true;
        list.add(new SpinnerOptionInt(defaultValue, -1, true, true));
        // Two rows carry -1: the hint and a selectable entry. A -1 station is sent as an empty
        // string in getAvailability.
        list.add(new SpinnerOptionInt(defaultValue, -1));
        int size = listStations.size();

        // buildSpinner adds one more to the stored index
        for (int cont = 0; cont < size; cont++) {
            Station currentStation = listStations.get(cont);
            if (selectDebaultOption == true) {
                if (mParkinInId == currentStation.getId())
                    mSelectedParkingIn = cont + 1;
                if (mParkinOutId == currentStation.getId())
                    mSelectedParkingOut = cont + 1;
            }
            // Runs after the id match, so a name match overwrites it. The station's city is copied
            // to mCity, which lets the city spinner, built after the station lists, preselect it.
            if (mCheckInStationName != null && mCheckInStationName.equals(currentStation.getName())) {
                mSelectedParkingIn = cont + 1;
                mCity = currentStation.getCity().getId();
                // Names are cleared once matched. The later call for the check-out list then
                // relies on the positions set in the first call, which agree because both lists
                // come from the same stations.
                mCheckInStationName = null;
            }
            if (mCheckOutStationName != null && mCheckOutStationName.equals(currentStation.getName())) {
                mSelectedParkingOut = cont + 1;
                mCheckOutStationName = null;
            }
            list.add(new SpinnerOptionInt(currentStation.getName(), currentStation.getId()));
        }
        return list;
    }

    /*
     * Build option to be used in the spinner
     */
    private void buildSpinner(Context context, List<ISpinnerBaseOption> list, Spinner spinner, int selectedOption) {
        // create and set adapter

        SpinnerFullAdapter dataAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, list);

        // The spinner rows use the app layout, and the open drop-down uses the platform's standard
        // item layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // selectedOption is a data index, so one is added to skip the hint row. -1 selects the
        // hint row itself.
        if (selectedOption != -1) {
            spinner.setSelection(selectedOption + 1);
        } else {
            spinner.setSelection(0);
        }
    }

    private int getCityFromStation(List<Station> listStation, int parkId) {
        // Linear search by station id. It returns that station's city id, or -1 when no station
        // has the id.
        int cont = 0;
        int size = listStation.size();
        while (cont < size) {
            Station currentStation = listStation.get(cont);
            if (currentStation.getId() == parkId)
                return currentStation.getCity().getId();
            cont++;
        }
        return -1;
    }

    /*******************************************************************************************************************
     * Prepare first page to introduce search data
     ******************************************************************************************************************/
    private Object prepareBookingData(Context context, ViewPager vp) {
        // Each prepare method inflates with attachToRoot false and adds the view itself, so the
        // pager gets the view exactly once.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_booking_1, vp, false);
        mVisbleParent = layout;

        // Source of both the station list and the city list used below.
        GetCurrentTextVersion jsonTextVersion = GetCurrentTextVersion.get(context);

        // parking in text version
        if (mModify) {
            // Only runs for a modification.
            mCity = getCityFromStation(jsonTextVersion.getStationsList(), mSelectedParkingIn);
        }

        // Built before the city list because station name matching can set mCity, which
        // getCityList needs for its preselection.
        List<ISpinnerBaseOption> listParkingIn = getStationList(jsonTextVersion.getStationsList(), context.getResources().getString(R.string.hint_parkingin));

        spinnerParkingIn = (Spinner) layout.findViewById(R.id.parkingin);
        buildSpinner(context, listParkingIn, spinnerParkingIn, mSelectedParkingIn);

        // Hidden, but verifyData and getAvailability still read its selected position.
        spinnerParkingIn.setVisibility(View.GONE);

        // By now the first call has already set mSelectedParkingOut from the check-out name.
        List<ISpinnerBaseOption> listParkingOut = getStationList(jsonTextVersion.getStationsList(), context.getResources().getString(R.string.hint_parkingout));

        spinnerParkingOut = (Spinner) layout.findViewById(R.id.parkingout);
        buildSpinner(context, listParkingOut, spinnerParkingOut, mSelectedParkingOut);

        // tarifa
        List<ISpinnerBaseOption> listTariff = getTariffList(context.getString(R.string.hint_rate));
        spinnerTariff = (Spinner) layout.findViewById(R.id.rate);
        // mSelectedTariff was set while the list was built, just before this call.
        buildSpinner(context, listTariff, spinnerTariff, mSelectedTariff);
        // city
        List<ISpinnerBaseOption> listCities = getCityList(jsonTextVersion.getCitiesList(), context.getResources().getString(R.string.hint_cuidad));

        spinnerCities = (Spinner) layout.findViewById(R.id.city);
        // Built last, so it can use the mCity value that the station lists may have set.
        buildSpinner(context, listCities, spinnerCities, mSelectedCity);
        // check in hour
        currentDate = Calendar.getInstance();

        textViewCheckInDate = (TextView) layout.findViewById(R.id.checkin_date);

        textViewCheckInDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckDate(CHECK_IN_DATE);
            }
        });
        textViewCheckInTime = (TextView) layout.findViewById(R.id.checkin_hour);
        textViewCheckInTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckTime(CHECK_IN_TIME);
            }
        });
        // Prefills the check-in fields from a booking, writes the labels through the update
        // methods, then clears the string so a rebuilt page keeps the user's later changes.
        if (mCheckInDate != null) {
            Calendar c = DatePickerFragment.parse(mCheckInDate, "yyyy-MM-dd'T'HH:mm");
            mCheckInYear = c.get(Calendar.YEAR);
            mCheckInMonth = c.get(Calendar.MONTH);
            mCheckInDay = c.get(Calendar.DAY_OF_MONTH);
            mCheckInHour = c.get(Calendar.HOUR_OF_DAY);
            mCheckInMinute = c.get(Calendar.MINUTE);
            updateCheckDate(mCheckInYear, mCheckInMonth, mCheckInDay, CHECK_IN_DATE);
            updateCheckTime(mCheckInHour, mCheckInMinute, CHECK_IN_TIME);
            mCheckInDate = null;
        }
        // check out hour
        textViewCheckOutDate = (TextView) layout.findViewById(R.id.checkout_date);
        textViewCheckOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckDate(CHECK_OUT_DATE);
            }
        });
        textViewCheckOutTime = (TextView) layout.findViewById(R.id.checkout_hour);
        textViewCheckOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckTime(CHECK_OUT_TIME);
            }
        });
        // Same prefill for check-out. Clearing the string before the update calls has no effect on
        // them, since they do not read it.
        if (mCheckOutDate != null) {
            // process the current date
            Calendar c = DatePickerFragment.parse(mCheckOutDate, "yyyy-MM-dd'T'HH:mm");
            mCheckOutYear = c.get(Calendar.YEAR);
            mCheckOutMonth = c.get(Calendar.MONTH);
            mCheckOutDay = c.get(Calendar.DAY_OF_MONTH);
            mCheckOutHour = c.get(Calendar.HOUR_OF_DAY);
            mCheckOutMinute = c.get(Calendar.MINUTE);
            mCheckOutDate = null;
            updateCheckDate(mCheckOutYear, mCheckOutMonth, mCheckOutDay, CHECK_OUT_DATE);
            updateCheckTime(mCheckOutHour, mCheckOutMinute, CHECK_OUT_TIME);
        }
        // The page adds itself to the pager, as instantiateItem expects.
        vp.addView(layout);

        return layout;
    }

    /*******************************************************************************************************************
     * Prepare second page to show result lists
     ******************************************************************************************************************/
    private void onResultListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position has already been shifted past the header row by the caller, so it indexes the
        // valuation list directly.
        mSearchResultSelected = position;
        // Needs the information page's text views, which are assigned in
        // prepareBookingInformation.
        initializeBookingInformation();
        if (mButtonFinishListener != null)
            mButtonFinishListener.onClick(view);
    }

    private void initializeBookingInformation() {
        // Needs a parsed availability reply and a valid index, or get throws.
        CarValuationListChild carValuationListChild = mGetAviabilityResponse.getCarValuationList().get(mSearchResultSelected);

        // Label is the brand name, a space, then the model name.
        mTextViewCarModel.setText(carValuationListChild.getCar().getModel().getBrand().getName() + " " + carValuationListChild.getCar().getModel().getName());
        mTextViewParkingOut.setText(carValuationListChild.getCheckOutStation().getName());
        mTextViewParkingIn.setText(carValuationListChild.getCheckInStation().getName());
        // 0 based months
        Calendar cal = Calendar.getInstance();
        // The start label is built from the check-out fields and the end label from the check-in
        // fields, the same pairing getAvailability uses when it sends dates.
        cal.set(Calendar.YEAR, mCheckOutYear);
        cal.set(Calendar.MONTH, mCheckOutMonth);
        cal.set(Calendar.DAY_OF_MONTH, mCheckOutDay);
        cal.set(Calendar.HOUR_OF_DAY, mCheckOutHour);
        cal.set(Calendar.MINUTE, mCheckOutMinute);
        String startDate = Functions.formatDate(cal.getTime());

        // 0 based months
        Calendar checkInCal = Calendar.getInstance();
        checkInCal.set(Calendar.YEAR, mCheckInYear);
        checkInCal.set(Calendar.MONTH, mCheckInMonth);
        checkInCal.set(Calendar.DAY_OF_MONTH, mCheckInDay);
        checkInCal.set(Calendar.HOUR_OF_DAY, mCheckInHour);
        checkInCal.set(Calendar.MINUTE, mCheckInMinute);
        String endDate = Functions.formatDate(checkInCal.getTime());

        mTextViewStartDate.setText(startDate);
        mTextViewEndDate.setText(endDate);

        // Resource format strings receive the hour and day counts of the chosen valuation.
        String formatNumberOfHour = mContext.get().getString(R.string.bookings_format_hours);
        String formatNumberOfDays = mContext.get().getString(R.string.bookings_format_days);

        String hour = String.format(formatNumberOfHour, carValuationListChild.getValuation().getHours());
        String days = String.format(formatNumberOfDays, carValuationListChild.getValuation().getDays());
        mTextViewNumberOfHours.setText(hour);
        mTextViewNumberOfDays.setText(days);

        String pricePerHour = Currency.format(carValuationListChild.getValuation().getPricePerHour());
        String pricePerDay = Currency.format(carValuationListChild.getValuation().getPricePerDay());
        String subTotal = Currency.format(carValuationListChild.getValuation().getSubTotal());
        String discount = Currency.format(carValuationListChild.getValuation().getDiscount());
        // Formatted tax followed by the percentage in brackets. A percentage of 21 adds " (21%)".
        String taxValue = Currency.format(carValuationListChild.getValuation().getTax()) + " (" + carValuationListChild.getValuation().getTaxPercentage() + "%)";
        String total = Currency.format(carValuationListChild.getValuation().getTotal());
        // Based on the amount still to pay, not the total. Zero or less means no card is sent and
        // confirmBooking advances one extra page.
        needToPay = carValuationListChild.getValuation().getTotalToPay() > 0;

        mTextViewPriceHour.setText(pricePerHour);
        mTextViewPriceDay.setText(pricePerDay);
        mTextViewSubTotal.setText(subTotal);
        mTextViewDiscount.setText(discount);
        mTextViewTax.setText(taxValue);
        mTextViewTotal.setText(total);
    }

    /**
     * Read by the host, which uses it when deciding whether the payment page is needed.
     */
    public boolean getNeedToPay() {
        return needToPay;
    }

    private Object prepareBookingResultList(Context context, ViewPager vp) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView listView = (ListView) inflater.inflate(R.layout.layout_booking_2, vp, false);
        mVisbleParent = listView;

        // Inflated with the list as parent for layout parameters but not attached, because
        // addHeaderView attaches it.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.layout_booking_2_header, listView, false);

        TextView textHeader = (TextView) header.findViewById(R.id.text_header);
        Button buttonBackListener = (Button) header.findViewById(R.id.button_header_back);

        textHeader.setText(R.string.label_model_header);

        // Only a listener already set at this point is bound. Setting one later does not reach
        // this button.
        if (mButtonBackListener != null) {
            buttonBackListener.setOnClickListener(mButtonBackListener);
        }

        // When a result was already chosen, the information page is refilled. This needs its views
        // to exist.
        if (mSearchResultSelected != -1) {
            initializeBookingInformation();
        }

        // Added before setAdapter, which older Android releases require for ListView headers.
        listView.addHeaderView(header);


        // A fresh adapter each time the page is built. getAvailability writes into this instance,
        // so this page must exist before a search.
        mSearchListAdapter = new BookingListResultsAdapter(context);

        listView.setAdapter(mSearchListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so row 1 maps to valuation 0.
                int result = position - 1;
                // The header row has no valuation.
                if (result < 0)
                    return;
                CarValuationListChild carValuationListChild = mGetAviabilityResponse.getCarValuationList().get(result);
                // Taps on rows that are not bookable do nothing. A bookable tap bumps the static
                // page counter before the item handler runs.
                if (carValuationListChild.getBookeable())
                {
                    BookingPageAdapter.currentPage++;
                    onResultListItemClick(parent, view, result, id);
                }
            }
        });

        vp.addView(listView);
        return listView;
    }

    /*******************************************************************************************************************
     * Prepare three to show current booking data
     ******************************************************************************************************************/
    private Object prepareBookingInformation(Context context, ViewPager vp) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.layout_booking_3, vp, false);
        mVisbleParent = layout;

        // Only looks up the views. initializeBookingInformation fills them once a result is
        // chosen.
        mTextViewCarModel = (TextView) layout.findViewById(R.id.car_model);
        mTextViewParkingOut = (TextView) layout.findViewById(R.id.parking_out);
        mTextViewParkingIn = (TextView) layout.findViewById(R.id.parking_in);
        mTextViewStartDate = (TextView) layout.findViewById(R.id.start_date);
        mTextViewEndDate = (TextView) layout.findViewById(R.id.end_date);
        mTextViewPriceHour = (TextView) layout.findViewById(R.id.price_hour);
        mTextViewPriceDay = (TextView) layout.findViewById(R.id.price_day);
        mTextViewNumberOfHours = (TextView) layout.findViewById(R.id.hour_number);
        mTextViewNumberOfDays = (TextView) layout.findViewById(R.id.day_number);
        mTextViewSubTotal = (TextView) layout.findViewById(R.id.sub_total);
        mTextViewDiscount = (TextView) layout.findViewById(R.id.discount);
        mTextViewTax = (TextView) layout.findViewById(R.id.tax);
        mTextViewTotal = (TextView) layout.findViewById(R.id.total);

        vp.addView(layout);
        return layout;
    }

    /*******************************************************************************************************************
     * Prepare four page to enter payment
     ******************************************************************************************************************/
    private Object prepareBookingPayment(Context context, ViewPager vp) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_booking_4, vp, false);

        mVisbleParent = layout;

        // Reset on each build, so a card position from an earlier build is never reused.
        mSelectedCreditCardId = -1;

        mSpinnerCreditCardId = (Spinner) layout.findViewById(R.id.spinner_credit_card_id);
        mEditTextCardType  = (EditText) layout.findViewById(R.id.credit_card_type);
        mEditTextCardNumber =  (EditText) layout.findViewById(R.id.credit_card_number);
        mEditTextCardCCV = (EditText) layout.findViewById(R.id.credit_card_cvc);

        // Type and number are read-only because they come from the chosen stored card. Only the
        // CVC is typed.
        mEditTextCardType.setEnabled(false);
        mEditTextCardNumber.setEnabled(false);

        // building the spinner
        SpinnerUtils.initializeSpinnerFull(context, mSpinnerCreditCardId, SpinnerUtils.getCreditCardsId(context, context.getString(R.string.hint_card_alias)));
        // Keeps the type and number fields in step with the selected card.
        mSpinnerCreditCardId.setOnItemSelectedListener(new MyOnItemSelectedListener());

        vp.addView(layout);
        return layout;
    }

    /**
     * Fills type and number from the selected card, or blanks them when the row's value is null,
     * as for the hint row. The CVC is blanked on every selection, so a CVC never stays paired with
     * a different card.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Spinner items must be SpinnerOptionObject instances wrapping a
            // GetCreditCardListItemResponse, or the casts throw.
            SpinnerOptionObject option = (SpinnerOptionObject) mSpinnerCreditCardId.getItemAtPosition(pos);

            GetCreditCardListItemResponse creditCard = (GetCreditCardListItemResponse) (option.getValue());

            if (creditCard != null) {
                mEditTextCardType.setText(SpinnerUtils.getCreditCardName(creditCard.getCardType()));
                mEditTextCardNumber.setText(creditCard.getNumber());
            } else {
                mEditTextCardType.setText("");
                mEditTextCardNumber.setText("");
            }
            mEditTextCardCCV.setText("");

        }

        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /*******************************************************************************************************************
     * Prepare five page shows confirmation
     ******************************************************************************************************************/
    private Object prepareBookingConfirmation(Context context, ViewPager vp) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unlike the other pages, this one does not update mVisbleParent.
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.layout_booking_5, vp, false);

        // Getting text views
        mTextViewBookingCarModel = (TextView) layout.findViewById(R.id.car_model);
        mTextViewBookingParkingOut = (TextView) layout.findViewById(R.id.parking_out);
        mTextViewBookingParkingIn = (TextView) layout.findViewById(R.id.parking_in);
        mTextViewBookingParkingOutAddress = (TextView) layout.findViewById(R.id.parking_out_address);
        mTextViewBookingParkingInAddress = (TextView) layout.findViewById(R.id.parking_in_address);
        mTextViewBookingPartner = (TextView) layout.findViewById(R.id.partner);
        mTextViewBookingStartDate = (TextView) layout.findViewById(R.id.start_date);
        mTextViewBookingEndDate = (TextView) layout.findViewById(R.id.end_date);
        mTextViewBookingDuration = (TextView) layout.findViewById(R.id.booking_duration);
        mTextViewBookingNumber = (TextView) layout.findViewById(R.id.booking_number);
        mTextViewBookingSubtotal = (TextView) layout.findViewById(R.id.booking_sub_total);
        mTextViewBookingTax = (TextView) layout.findViewById(R.id.booking_tax);
        mTextViewBookingTotal = (TextView) layout.findViewById(R.id.booking_total);
        mTextViewBookingCarInformation = (TextView) layout.findViewById(R.id.car_information);

        // The labels stay empty until updateBookingData runs after a successful confirmation.
        vp.addView(layout);
        return layout;
    }

    private void verifyData(ViewGroup parent) {
        // Collects one line per missing field for the error dialog.
        String invalidFields = "";
        // Stores actual spinner positions. getAvailability reads items at these positions, so
        // verifyData must run before a search.
        mSelectedCity = spinnerCities.getSelectedItemPosition();
        mSelectedParkingIn = spinnerParkingIn.getSelectedItemPosition();
        mSelectedParkingOut = spinnerParkingOut.getSelectedItemPosition();
        mSelectedTariff = spinnerTariff.getSelectedItemPosition();

        SpinnerOptionInt spinnerOptionIntTariff = (SpinnerOptionInt) spinnerTariff.getAdapter().getItem(mSelectedTariff);

        SpinnerOptionInt spinnerOptionCity = (SpinnerOptionInt) spinnerCities.getAdapter().getItem(mSelectedCity);
        // The hint row holds -1, so leaving it selected fails the check. Stations are not checked,
        // and -1 stations are allowed.
        final boolean validSelectedCity = spinnerOptionCity.getValue() != -1;

        if (!validSelectedCity)
            invalidFields += mContext.get().getString(R.string.CITY) + Constants.NEW_LINE;

        // A date counts as chosen only when year, month and day are all set.
        final boolean validSelectedCheckInDate = (mCheckInYear != -1 && mCheckInMonth != -1 && mCheckInDay != -1);

        if (!validSelectedCheckInDate)
            invalidFields += mContext.get().getString(R.string.FECHA_FIN) + Constants.NEW_LINE;

        final boolean validSelectedCheckInTime = (mCheckInHour != -1 && mCheckInMinute != -1);

        if (!validSelectedCheckInTime)
            invalidFields += mContext.get().getString(R.string.HORA_FIN) + Constants.NEW_LINE;

        final boolean validSelectedCheckOutDate = (mCheckOutYear != -1 && mCheckOutMonth != -1 && mCheckOutDay != -1);

        if (!validSelectedCheckOutDate)
            invalidFields += mContext.get().getString(R.string.FECHA_INICIO) + Constants.NEW_LINE;


        final boolean validSelectedCheckOutTime = (mCheckOutHour != -1 && mCheckOutMinute != -1);

        if (!validSelectedCheckOutTime)
            invalidFields += mContext.get().getString(R.string.HORA_INICIO) + Constants.NEW_LINE;

        final boolean validSelectedTariff= spinnerOptionIntTariff.getValue() != -1;

        if (!validSelectedTariff)
            invalidFields += mContext.get().getString(R.string.TARIFF) + Constants.NEW_LINE;

        // All six checks must pass. Otherwise the dialog lists every missing field at once.
        if (validSelectedCheckInDate && validSelectedCheckOutDate && validSelectedCheckInTime && validSelectedCheckOutTime && validSelectedCity && validSelectedTariff) {
            mValidPageChange = true;
        } else {
            mValidPageChange = false;
            Dialog.showErrorMessage(mContext.get(), mContext.get().getString(R.string.TITLE_ERROR), mContext.get().getString(R.string.dialog_error_required_fields) + Constants.NEW_LINE + invalidFields, mContext.get().getString(R.string.dialog_ok_button));
        }

    }

    private void verifySearchList(ViewGroup parent) {
        // The result list page always lets the user move on.
        mValidPageChange = true;
    }

    private void verifyBookingInformation(ViewGroup parent) {
        // The information page always lets the user move on.
        mValidPageChange = true;
    }

    private void verifyBookingPayment(ViewGroup parent) {
        // Position 0 is the hint row, which names no card.
        mSelectedCreditCardId = mSpinnerCreditCardId.getSelectedItemPosition();

        // Position 0 fails, so a card row must be chosen.
        final boolean validSpinners = mSelectedCreditCardId > 0;
        // Any non-empty CVC passes. Its length and digits are not checked.
        final boolean validCCV = mEditTextCardCCV.getText().length() > 0;

        if (validSpinners && validCCV) {
            mValidPageChange = true;
        } else {
            mValidPageChange = false;
            Dialog.showErrorMessage(mContext.get(), mContext.get().getString(R.string.TITLE_ERROR), mContext.get().getString(R.string.dialog_error_required_all_fields), mContext.get().getString(R.string.dialog_ok_button));
        }
    }

    public void getAvailability(Context context) {
        // Clears old results before anything else, so they are gone even when offline. This needs
        // the result list page to be built.
        mSearchListAdapter.setCarList(null);
        // When offline, only a dialog is shown and no request is sent.
        if (!NetworkStatus.isOnline(context)) {
            Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_CONEXION), context.getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), context.getResources().getString(R.string.dialog_ok_button));
        } else {

            GenericConnector con = null;

            // beforeParse resets the error flag and shows a waiting dialog. afterParse then
            // reports a server error if onException set the flag, or a fault, or fills the list.
            // Each branch dismisses the waiting dialog.
            con = new GenericConnector(context, new GenericJsonDownloadListener() {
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

                    JSONObject jso = result.getJSONObject();
                    if (error) {
                        if (waiting != null)
                            waiting.dismiss();
                        Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_ERROR), context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND), context.getResources().getString(R.string.dialog_ok_button));
                    } else {

                        // Stored even when the reply carries a fault, replacing the previous
                        // response.
                        mGetAviabilityResponse = new GetAviabilityResponse();
                        mGetAviabilityResponse.parse(jso);

                        if (mGetAviabilityResponse.hasFault()) {
                            if (waiting != null)
                                waiting.dismiss();

                            Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_ERROR),
                                    mGetAviabilityResponse.getFaultString(), context.getResources().getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Dismissing the fault dialog steps the static page
                                            // counter back by one.
                                            BookingPageAdapter.currentPage--;

                                        }
                                    });
                        } else {
                            // Only a reply without a fault or connection error reaches the list
                            // adapter.
                            mSearchListAdapter.setCarList(mGetAviabilityResponse.getCarValuationList());
                            mSearchListAdapter.notifyDataSetChanged();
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

            GetAvailabilityRequest request = new GetAvailabilityRequest();

            String loginInfoSession = PreferencesManager.getSessionId(context);
            // Reads items at the positions stored by verifyData.
            SpinnerOptionInt myCity = (SpinnerOptionInt) spinnerCities.getAdapter().getItem(mSelectedCity);
            SpinnerOptionInt myTariff = (SpinnerOptionInt) spinnerTariff.getAdapter().getItem(mSelectedTariff);
            SpinnerOptionInt parkinIn = (SpinnerOptionInt) spinnerParkingIn.getAdapter().getItem(mSelectedParkingIn);
            SpinnerOptionInt parkinOut = (SpinnerOptionInt) spinnerParkingOut.getAdapter().getItem(mSelectedParkingOut);

            // Same pattern the search page uses to parse booking dates, so both directions agree.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            Calendar cal = Calendar.getInstance();
            // Only fields up to the minute are set. The current seconds remain but are not
            // formatted.
            cal.set(Calendar.YEAR, mCheckOutYear);
            cal.set(Calendar.MONTH, mCheckOutMonth);
            cal.set(Calendar.DAY_OF_MONTH, mCheckOutDay);
            cal.set(Calendar.HOUR_OF_DAY, mCheckOutHour);
            cal.set(Calendar.MINUTE, mCheckOutMinute);
            String date = sdf.format(cal.getTime());

            request.setCheckOutDate(date);

            cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, mCheckInYear);
            cal.set(Calendar.MONTH, mCheckInMonth);
            cal.set(Calendar.DAY_OF_MONTH, mCheckInDay);
            cal.set(Calendar.HOUR_OF_DAY, mCheckInHour);
            cal.set(Calendar.MINUTE, mCheckInMinute);

            date = sdf.format(cal.getTime());
            request.setCheckInDate(date);
            request.setSessionId(loginInfoSession);
            request.setCity(String.valueOf(myCity.getValue()));
            request.setTariffId(String.valueOf(myTariff.getValue()));

            // A station value of -1 is sent as an empty string.
            if (parkinIn.getValue() != -1)
                request.setCheckInStation(String.valueOf(parkinIn.getValue()));
            else
                request.setCheckInStation("");

            if (parkinOut.getValue() != -1)
                request.setCheckOutStation(String.valueOf(parkinOut.getValue()));
            else
                request.setCheckOutStation("");

            // The car model is always sent as this literal string.
            request.setCarModel("(null)");
            // Modify flag and id are only sent when the adapter was created for a booking.
            if (mModify)
            {
                request.setModify("1");
                request.setModifyId(mModifyId);
            }

            con.setMethod(GenericConnector.POST_METHOD);
            try {
                // An encoding failure is only logged, and execute still runs.
                con.setRequest(request);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            con.execute();
        }
    }

    /**
     * Takes BookingActivity because a successful reply advances its pages and calls
     * setBookingResult. It needs a chosen result and, when payment is due, a validated payment
     * page.
     */
    public void confirmBooking(final BookingActivity context) {
        if (!NetworkStatus.isOnline(context)) {
            Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_CONEXION), context.getResources().getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), context.getResources().getString(R.string.dialog_ok_button));
        } else {


            // A new listener for each call, so the error flag starts false without a reset in
            // beforeParse.
            GenericConnector con = new GenericConnector(context, new GenericJsonDownloadListener() {
                boolean error;
                DialogWaiting waiting;

                @Override
                public void beforeParse() {
                    waiting = new DialogWaiting(context);
                    waiting.show();
                }

                @Override
                public void afterParse(GenericConnectorResult result) {

                    JSONObject jso = result.getJSONObject();
                    if (error) {
                        if (waiting != null)
                            waiting.dismiss();
                        Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_ERROR),
                                context.getResources().getString(R.string.MSG_SERVER_NOT_FOUND), context.getResources().getString(R.string.dialog_ok_button));
                    } else {
                        WConfirmBookingResponse wcbr = new WConfirmBookingResponse();
                        wcbr.parse(jso);

                        if (wcbr.hasFault()) {
                            if (waiting != null)
                                waiting.dismiss();

                            Dialog.showErrorMessage(context, context.getResources().getString(R.string.TITLE_ERROR), wcbr.getFaultString(), context.getResources().getString(R.string.dialog_ok_button));

                        } else {

                            // Shows the reply's message before storing the result.
                            wcbr.getMessage().show(context);

                            mBookingConfirmationResult = wcbr.getResObject();

                            if (waiting != null)
                                waiting.dismiss();

                            // When nothing is to be paid, the activity advances one extra page, so
                            // there are two advances in total.
                            if (!needToPay)
                            {
                                context.advancePage();

                            }

                            context.advancePage();

                            // Runs after the advances. It needs the confirmation page's views to
                            // exist.
                            updateBookingData();
                            context.setBookingResult();
                        }
                    }
                }

                @Override
                public void onException(Exception ex) {
                    error = true;

                }
            });
            Request request;

            String sessionId = PreferencesManager.getSessionId(context);


            // create modification request object
            if (mModify) {
                ModifyBookingRequest modifyBookingRequest = new ModifyBookingRequest();

                modifyBookingRequest.setSessionId(sessionId);
                // Sends the id of the chosen valuation from the last availability reply.
                modifyBookingRequest.setCarId(mGetAviabilityResponse.getCarValuationList().get(mSearchResultSelected).getId());
                if (needToPay) {


                    // Reads the card at the position stored by verifyBookingPayment, so that check
                    // must have passed first.
                    SpinnerOptionObject spinnerOption = (SpinnerOptionObject) mSpinnerCreditCardId.getAdapter().getItem(mSelectedCreditCardId);
                    modifyBookingRequest.setCreditCardCvc(mEditTextCardCCV.getText().toString());

                    GetCreditCardListItemResponse creditCard = (GetCreditCardListItemResponse) spinnerOption.getValue();
                    modifyBookingRequest.setCreditCardId(Integer.toString(creditCard.getId()));
                }

                request = modifyBookingRequest;

            }
            // create booking request object
            else {
                WConfirmBookingRequest cbr = new WConfirmBookingRequest();
                cbr.setSessionId(sessionId);
                // Same chosen valuation id as in the modify branch.
                cbr.setCarValuationId(mGetAviabilityResponse.getCarValuationList().get(mSearchResultSelected).getId());

                // getting card id, as for a modification only when there is something to pay
                if (needToPay) {
                    SpinnerOptionObject spinnerOption = (SpinnerOptionObject) mSpinnerCreditCardId.getAdapter().getItem(mSelectedCreditCardId);
                    cbr.setCardCvc(mEditTextCardCCV.getText().toString());

                    GetCreditCardListItemResponse creditCard = (GetCreditCardListItemResponse) spinnerOption.getValue();
                    cbr.setCreditCardId(Integer.toString(creditCard.getId()));
                }


                request = cbr;
            }

            con.setMethod(GenericConnector.POST_METHOD);
            try {
                // As in getAvailability, an encoding failure is only logged and the call proceeds.
                con.setRequest(request);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            con.execute();
        }
    }

    public void updateBookingData() {
        // Does nothing until a confirmation result exists.
        if (mBookingConfirmationResult != null) {
            mTextViewBookingCarModel.setText(mBookingConfirmationResult.getBookedCar().getCarValuation().getCar().getModel().getName());
            mTextViewBookingParkingOut.setText(mBookingConfirmationResult.getBookedCar().getCheckOutStation().getName());
            // Address text is the station address followed directly by its city.
            mTextViewBookingParkingOutAddress.setText(mBookingConfirmationResult.getBookedCar().getCheckOutStation().getAddress().getAddress() + mBookingConfirmationResult.getBookedCar().getCheckOutStation().getAddress().getCity());
            mTextViewBookingParkingIn.setText(mBookingConfirmationResult.getBookedCar().getCheckInStation().getName());
            mTextViewBookingParkingInAddress.setText(mBookingConfirmationResult.getBookedCar().getCheckInStation().getAddress().getAddress() + mBookingConfirmationResult.getBookedCar().getCheckInStation().getAddress().getCity());

            String partner = "";
            // Partner stays an empty string when the confirmation has no user.
            if (mBookingConfirmationResult.getUser() != null)
                partner = Integer.toString(mBookingConfirmationResult.getUser().getPartner());

            mTextViewBookingPartner.setText(partner);

            // The begin date fills the start label and the end date the end label, each converted
            // from the JSON date form first.
            String checkout = Functions.formatDate(Functions.jsonToDate(mBookingConfirmationResult.getDateBegin()));
            String checkIn = Functions.formatDate(Functions.jsonToDate(mBookingConfirmationResult.getDateEnd()));

            mTextViewBookingStartDate.setText(checkout);
            mTextViewBookingEndDate.setText(checkIn);

            String hoursFormat = mContext.get().getString(R.string.bookings_format_hours);
            // The counts are turned into strings before formatting, so the resource formats
            // receive string arguments.
            String hours = String.valueOf(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getHours());

            String daysFormat = mContext.get().getString(R.string.bookings_format_days);
            String days = String.valueOf(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getDays());

            // Days come first, then a space, then hours. Two days and three hours give the
            // formatted days, a space, then the formatted hours.
            String duration = String.format(daysFormat, days) + " " + String.format(hoursFormat, hours);

            mTextViewBookingDuration.setText(duration);

            mTextViewBookingNumber.setText(mBookingConfirmationResult.getBookingNumber());
            // Amounts are printed as plain integers here, without Currency.format.
            mTextViewBookingSubtotal.setText(Integer.toString(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getSubTotal()));
            mTextViewBookingTax.setText(Integer.toString(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getTax()) + " (" + Integer.toString(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getTaxPercentage()) + "%)");
            mTextViewBookingTotal.setText(Integer.toString(mBookingConfirmationResult.getBookedCar().getCarValuation().getValuation().getTotal()));

            // The feature text comes from the static helper used by the result list.
            String featureList = BookingListResultsAdapter.getFeatureList(mBookingConfirmationResult.getBookedCar().getCarValuation().getCar().getModel().getModelFeatureList());
            mTextViewBookingCarInformation.setText(featureList);
        }
    }

}
