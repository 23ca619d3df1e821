/*
 * Shows the map as plain views: a camera caption, an info-window frame and a scrolling list of one
 * button per marker.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the Google Maps API (no map renderer can be had here). It shows in plain views what
 * the map holds: where the camera points, as text; the open info window; and a button per marker.
 */
public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final LinearLayout view;
	private final TextView camera;
	private final FrameLayout infoWindow;
	private final LinearLayout markers;
	private final UiSettings uiSettings = new UiSettings();
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	private final Marker.Host host = new Marker.Host() {
		@Override
		public void showInfoWindow(final Marker marker) {
			// Needs an adapter whose methods give a view, where Google Maps falls back to its
			// default info window instead.
			View content = infoWindowAdapter.getInfoWindow(marker);
			if (content == null)
				content = infoWindowAdapter.getInfoContents(marker);
			infoWindow.removeAllViews();
			infoWindow.addView(content);
			infoWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null)
						infoWindowClickListener.onInfoWindowClick(marker);
				}
			});
			infoWindow.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			infoWindow.removeAllViews();
			infoWindow.setVisibility(View.GONE);
		}
	};

	GoogleMap(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.rgb(0xDD, 0xEB, 0xD5));
		camera = new TextView(context);
		camera.setTextColor(Color.BLACK);
		camera.setPadding(12, 8, 12, 8);
		view.addView(camera);
		infoWindow = new FrameLayout(context);
		infoWindow.setBackgroundColor(Color.WHITE);
		infoWindow.setPadding(12, 8, 12, 8);
		infoWindow.setVisibility(View.GONE);
		view.addView(infoWindow);
		markers = new LinearLayout(context);
		markers.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(markers);
		view.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker("m" + markers.getChildCount(), host);
		Button button = new Button(view.getContext());
		button.setText(options.getTitle() + "\n" + options.getPosition());
		if (options.getIcon() != null)
			button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getResources(), options.getIcon().bitmap), null, null, null);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null)
					markerClickListener.onMarkerClick(marker);
			}
		});
		markers.addView(button);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera.setText(update.text);
	}
}
