/*
 * A map fragment that, once its activity is created, hands the result of getMap to a callback; the
 * callback must be set beforehand, as it fires only there.
 */
package com.o2.widgets;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class MapFragmentLoader extends SupportMapFragment {
	private MapCallback callback;
	public void setMapCallback(MapCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(callback!=null)
			callback.onMapReady(getMap());
	}

	public interface MapCallback{
		void onMapReady(GoogleMap map);
	}
}
