/*
 * Feeds a ListView one two-line row per CarModel in the given list, using the platform's
 * simple_list_item_2 layout: brand and name on the first line, model version on the second. A row
 * the ListView hands back is reused, and only its texts are replaced.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.json.services.objects.CarModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A row per car model: brand and name, then the model's version.
 */
public class CarTypeListAdapter extends BaseAdapter {
	List<CarModel> carList;
	/**
	 * Held weakly. getView casts it to Activity to get its layout inflater, so the adapter must be
	 * built with an Activity that is still alive whenever rows are built.
	 */
	WeakReference<Context> mContext;

	public CarTypeListAdapter(Context c, List<CarModel> cars) {
		carList = cars;
		mContext = new WeakReference<Context>(c);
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = ((Activity) mContext.get()).getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CarModel car = carList.get(position);
		((TextView) v.findViewById(android.R.id.text1)).setText(car.getBrand() + " " + car.getName());
		((TextView) v.findViewById(android.R.id.text2)).setText(car.getModelVersion());
		return v;
	}
}
