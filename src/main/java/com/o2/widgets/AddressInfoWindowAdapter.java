package com.o2.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.o2.R;

import java.lang.ref.WeakReference;

/**
 * AddressInfoWindowAdapter is a adapter that provides the view for a custom 
 * window whenever a marker has to be displayed
 */
public class AddressInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
	/**
	 * The map does not keep the inflater alive; it must still be reachable whenever an info window
	 * is shown, as get() is used without a null check.
	 */
	WeakReference<LayoutInflater> mInflater;
	
	public AddressInfoWindowAdapter(LayoutInflater in) {
		mInflater = new WeakReference<LayoutInflater>(in);
	}

	@Override
	public View getInfoContents(Marker marker) {
		View v = mInflater.get().inflate(R.layout.layout_infowindow_adapter,null);
		TextView addressView = (TextView) v.findViewById(R.id.address);
		TextView phoneView = (TextView) v.findViewById(R.id.phone);
		
		return v;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the default window frame, and getInfoContents supplies only the
		// inner view.
		return null;
	}

}
