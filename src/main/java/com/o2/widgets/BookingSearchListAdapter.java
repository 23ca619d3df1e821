/*
 * Lists bookings from a GetBookingListResponse, one row each with booking number, check-out and
 * check-in stations, car, plates, start and end dates, tariff name and formatted total. Each row
 * has modify and delete buttons whose clicks go to the registered listeners with the row position.
 * The response starts as a freshly constructed GetBookingListResponse and is replaced by
 * setResponse, which does not notify the list.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.GetBookingListItemResponse;
import com.o2.json.services.GetBookingListResponse;
import com.o2.util.Currency;
import com.o2.util.DatePickerFragment;

import java.lang.ref.WeakReference;

public class BookingSearchListAdapter extends BaseAdapter {

	WeakReference<Context> mContext;
	/**
	 * Default response, so getCount has an object to read before setResponse is called.
	 */
	GetBookingListResponse response = new GetBookingListResponse();
	boolean mHideButtons;
    onClickModifyListener modifyListener;
    onClickDeleteListener deleteListener;
    
    public interface onClickModifyListener {
        public void onClickModify(View v, int position);
    }
    
    public interface onClickDeleteListener {
        public void onClickDelete(View v, int position);
    }
    
    public void setOnModifyClickListener(onClickModifyListener listener) {
    	modifyListener = listener;
    }
    
    public void setOnDeleteClickListener(onClickDeleteListener listener) {
    	deleteListener = listener;
    }
    
	public BookingSearchListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	/**
	 * Read only when a row is inflated, so rows already created keep their current button
	 * visibility.
	 */
	public void setHideButtons(boolean hide) {
		mHideButtons = hide;
	}
	
	public boolean getHideButtons() {
		return mHideButtons;
	}
	
	public void setResponse(GetBookingListResponse response) {
		this.response = response;
	}
	
	public GetBookingListResponse getResponse() {
		return response;
	}
	
	@Override
	public int getCount() {
		// Count and items both call GetBookingList on each call, so they follow whichever response
		// is current.
		return response.GetBookingList().size();
	}

	@Override
	public Object getItem(int position) {
		return response.GetBookingList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View item = view;
		Holder viewHolder = new Holder();
		if (item == null) {
			item = ((Activity) mContext.get()).getLayoutInflater().inflate(R.layout.layout_booking_list_item, parent,false);
			viewHolder.mReservationNumber = (TextView) item.findViewById(R.id.row_no_reservation);
			viewHolder.mParkingOut = (TextView) item.findViewById(R.id.row_parking_out);
			viewHolder.mParkingIn = (TextView) item.findViewById(R.id.row_parking_in);
			viewHolder.mCar = (TextView) item.findViewById(R.id.row_car);
			viewHolder.mLicensePlate = (TextView) item.findViewById(R.id.row_license_plate);
			viewHolder.mStartDate = (TextView) item.findViewById( R.id.row_start_date);
			viewHolder.mEndDate = (TextView) item.findViewById(R.id.row_end_date);
			viewHolder.mRate = (TextView) item.findViewById(R.id.row_rate);
			viewHolder.mTotalPrice = (TextView) item.findViewById(R.id.total_price);
			viewHolder.mButtonModify = (Button) item.findViewById( R.id.button_modify);
			viewHolder.mButtonDelete = (Button) item.findViewById(R.id.button_delete);
			
			// Visibility is set only here, on first inflation. Reused rows keep what they got
			// then, and no code sets the buttons back to visible.
			if(mHideButtons) { //hide modify and delete buttons
				viewHolder.mButtonModify.setVisibility(View.GONE);
				viewHolder.mButtonDelete.setVisibility(View.GONE);
			}
			
			item.setTag(viewHolder);
		} else {
			viewHolder = (Holder) item.getTag();
		}

		GetBookingListItemResponse information = response.GetBookingList().get(position);

		viewHolder.mReservationNumber.setText(information.getBookingNumber());
		viewHolder.mParkingOut.setText(information.getCheckOutStationName());
		viewHolder.mParkingIn.setText(information.getCheckInStationName());
		viewHolder.mCar.setText(information.getCarName());
		viewHolder.mLicensePlate.setText(information.getCarPlates());
		// Server times in the yyyy-MM-dd'T'HH:mm pattern are rewritten for display as
		// day/month/year with a 12-hour clock and AM/PM marker.
		String startDate = DatePickerFragment.parseAndFormat(information.getCheckOutDate(),"yyyy-MM-dd'T'HH:mm","dd/MM/yyyy hh:mm a");
		viewHolder.mStartDate.setText(startDate);
		String endDate = DatePickerFragment.parseAndFormat(information.getCheckInDate(),"yyyy-MM-dd'T'HH:mm","dd/MM/yyyy hh:mm a");
		viewHolder.mEndDate.setText(endDate);
		viewHolder.mRate.setText(information.getTariff().getName());
		viewHolder.mTotalPrice.setText(Currency.format(information.getBookingTotal()));
		
		 // Listeners are set again on every bind because a recycled view may now show another
		 // position. Position is final and captured, so a click reports the row this view
		 // currently shows.
		 viewHolder.mButtonModify.setOnClickListener( new View.OnClickListener() {

         @Override
         public void onClick(View v) {

             // With no listener registered, the click is ignored. The field is read at click time,
             // so a listener set after binding still receives it.
             if (modifyListener != null) {

                 modifyListener.onClickModify(v, position);
             }
         }
		 });
		 viewHolder.mButtonDelete.setOnClickListener( new View.OnClickListener() {

	         @Override
	         public void onClick(View v) {

	             if (deleteListener != null) {

	                 deleteListener.onClickDelete(v, position);
	             }
	         }
			 });
		
		return item;
	}

	private final class Holder {

		TextView mReservationNumber;
		TextView mParkingOut;
		TextView mParkingIn;
		TextView mCar;
		TextView mLicensePlate;
		TextView mStartDate;
		TextView mEndDate;
		TextView mRate;
		TextView mTotalPrice;
		Button mButtonModify;
		Button mButtonDelete;

	}
}
