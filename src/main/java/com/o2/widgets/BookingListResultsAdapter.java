/*
 * Fills a list with car offers, one row per CarValuationListChild: model, brand and plates, the
 * check-out station, a formatted price with its currency, a booking button and a comma-separated
 * list of features. Rows are inflated once and reused through a Holder kept in the view tag. The
 * list comes from a constructor or from setCarList, which turns a null into an empty list.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.CarValuationListChild;
import com.o2.json.services.objects.ModelFeatureListChild;
import com.o2.util.Currency;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BookingListResultsAdapter extends BaseAdapter {
	
	List<CarValuationListChild> carList;
	/**
	 * Held weakly; getView reads its strings from it and, for new rows, casts it to Activity to
	 * get the inflater.
	 */
	WeakReference<Context> mContext;
	
	public BookingListResultsAdapter(Context context,List<CarValuationListChild> list) {
		
		carList = list;
		mContext = new WeakReference<Context>(context);
		
	}

	public BookingListResultsAdapter(Context context) {
		
		carList = new ArrayList<CarValuationListChild>();
		mContext = new WeakReference<Context>(context);
		
	}
	
	public void setCarList(List<CarValuationListChild> list) {
		// The adapter does not notify its observers here.
		carList = (list==null)?new ArrayList<CarValuationListChild>():list;
	}
	
	@Override
	public int getCount() {
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the position, not the car.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		View item = view;
		Holder viewHolder = new Holder();
		
		if (item==null) {
			
			final LayoutInflater inflater = ((Activity)mContext.get()).getLayoutInflater();
			// Inflated against parent without attaching, so the ListView adds the row itself while
			// the parent's layout params still apply.
			item = inflater.inflate(R.layout.layout_booking_2_list_item,parent,false);
		
			viewHolder.carModel = (TextView)item.findViewById(R.id.car_model);
			viewHolder.carParking = (TextView)item.findViewById(R.id.car_parking);
			viewHolder.carImage = (ImageView)item.findViewById(R.id.sp1);
			viewHolder.price = (TextView)item.findViewById(R.id.price);
			viewHolder.button_book = (RelativeLayout)item.findViewById(R.id.button_header_back);
			viewHolder.textBooking = (TextView)item.findViewById(R.id.text_booking);
			viewHolder.headerDescription = (TextView)item.findViewById(R.id.header_description);
			viewHolder.description = (TextView)item.findViewById(R.id.car_description);
			item.setTag(viewHolder);
		}
		else  {
			
			// Reused rows carry the Holder set when they were inflated, so the findViewById
			// lookups are not repeated.
			viewHolder = (Holder) item.getTag();
		}
		
		CarValuationListChild carItem = carList.get(position);
		
		String carModelFormat = mContext.get().getString(R.string.car_model_pattern);
		// The three values fill the car_model_pattern placeholders in this order: model name,
		// brand name, licence plates.
		String fullDisplayModel = String.format(carModelFormat,carItem.getCar().getModel().getName(),carItem.getCar().getModel().getBrand().getName(),carItem.getCar().getLicencePlates());
		
		String parkingFormat = mContext.get().getString(R.string.car_model_parking);
		String fullParkingName = String.format(parkingFormat,carItem.getCheckOutStation().getName());
		
		viewHolder.carModel.setText(fullDisplayModel);
		viewHolder.carParking.setText(fullParkingName);
		viewHolder.carImage.setImageResource(R.drawable.aveo);
		String priceFormat = mContext.get().getString(R.string.car_model_price);
		// The total is run through Currency.format before it and the currency code go into the
		// price pattern.
		String price = String.format(priceFormat,Currency.format(carItem.getValuation().getTotalToPay()),carItem.getValuation().getCurrency());
		viewHolder.price.setText(price);
		
		// Boolean.TRUE.equals treats a null bookable flag like false: the row shows the
		// not-available text and the button is disabled.
		if (Boolean.TRUE.equals(carItem.getBookeable())) {
			
			viewHolder.textBooking.setText(R.string.btn_reservar);
			viewHolder.button_book.setEnabled(true);
		}
		else {
			
			viewHolder.textBooking.setText(R.string.btn_no_disponible);
			viewHolder.button_book.setEnabled(false);
		}
		
		viewHolder.headerDescription.setText(R.string.header_car_description);
		String featureList = getFeatureList(carItem.getCar().getModel().getModelFeatureList());
		viewHolder.description.setText(featureList);
		
		return item;
	}
	
	/**
	 * Joins, in list order, the names of features whose AValue equals "S", with ", " between them.
	 * For example, features A with "S", B with another value and C with "S" give "A, C". An empty
	 * list or no match gives an empty string.
	 */
	public static String getFeatureList(List<ModelFeatureListChild> modelFeatureList) {
		
		StringBuilder stringBuilder = new StringBuilder();
		int length = modelFeatureList.size();
		for(int i=0;i<length;i++) {
			ModelFeatureListChild carFeature = modelFeatureList.get(i);
			if( carFeature.getAValue().equals("S")) {
				// separate from the previously listed feature
				if(stringBuilder.length() > 0)
					stringBuilder.append(", ");
				stringBuilder.append(carFeature.getFeature().getName());
			}
		}
		return stringBuilder.toString();
	}
	
	private static class Holder {
		TextView carModel;
		TextView carParking;
		ImageView carImage;
		TextView price;
		RelativeLayout button_book;
		TextView textBooking;
		TextView headerDescription;
		TextView description;
	}
}
