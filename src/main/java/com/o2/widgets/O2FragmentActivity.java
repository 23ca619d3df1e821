/*
 * Fragment-capable base activity with the same window frame as the plain one: setContentView wraps
 * any other layout inside o2_activity, the close button finishes the activity, and the title
 * setters fill the centre, left and right titles. The class is abstract, so screens must extend
 * it. Its touch filter drops only ACTION_OUTSIDE events that also fall beyond the window bounds
 * plus slop; all other events reach the base handling.
 */
package com.o2.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;

public abstract class O2FragmentActivity extends FragmentActivity {

	ImageButton buttonClose;
	TextView titleText;
	TextView titleRight, titleLeft;
	RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setContentView(int layoutResID) {
		// Any id other than o2_activity is inflated into the frame's content area, which
		// initialize has to find first.
		if (layoutResID != R.layout.o2_activity) {
			// wrap the requested layout inside the common window frame
			super.setContentView(R.layout.o2_activity);
			initialize();
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResID, contentLayout);
		} else {
			super.setContentView(layoutResID);
			initialize();
		}
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleText == null)
			titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(title);
	}

	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (titleText == null)
			titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(titleId);
	}

	public void setTitleRight(CharSequence title) {
		if (titleRight == null)
			titleRight = (TextView) findViewById(R.id.title_text_right);
		titleRight.setText(title);
		if(titleRight.getVisibility() == View.GONE)
			titleRight.setVisibility(View.VISIBLE);
	}

	public void setTitleRight(int titleId) {
		if (titleRight == null)
			titleRight = (TextView) findViewById(R.id.title_text_right);
		titleRight.setText(titleId);
		if(titleRight.getVisibility() == View.GONE)
			titleRight.setVisibility(View.VISIBLE);
	}

	public void setTitleRightOnClickListener(View.OnClickListener l) {
		if (titleRight == null)
			titleRight = (TextView) findViewById(R.id.title_text_right);
		if (l != null)
			titleRight.setOnClickListener(l);
	}

	public void setTitleLeft(CharSequence title) {
		if (titleLeft == null)
			titleLeft = (TextView) findViewById(R.id.title_text_left);
		titleLeft.setText(title);
		if(titleLeft.getVisibility() == View.GONE)
			titleLeft.setVisibility(View.VISIBLE);
	}

	public void setTitleLeft(int titleId) {
		if (titleLeft == null)
			titleLeft = (TextView) findViewById(R.id.title_text_left);
		titleLeft.setText(titleId);
		if(titleLeft.getVisibility() == View.GONE)
			titleLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * A null listener is ignored, so a listener set earlier stays in place.
	 */
	public void setTitleLeftOnClickListener(View.OnClickListener l) {
		if (titleLeft == null)
			titleLeft = (TextView) findViewById(R.id.title_text_left);
		if (l != null)
			titleLeft.setOnClickListener(l);
	}

	/**
	 * Both lookups run only while contentLayout is still null, so later calls keep the first title
	 * and content views; the side titles are not looked up here and are found by their setters on
	 * first use.
	 */
	private void initialize() {
		buttonClose = (ImageButton) findViewById(R.id.button_close);
		if (contentLayout == null)
			titleText = (TextView) findViewById(R.id.title_text);
		if (contentLayout == null)
			contentLayout = (RelativeLayout) findViewById(R.id.window_content);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only events flagged ACTION_OUTSIDE, which the watch-outside flag from onCreate makes the
		// window receive, are tested; when outside the bounds they return false without reaching
		// super.onTouchEvent.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()
				&& isOutOfBounds(event)) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * With slop 8 and a decor 600 pixels high, y 608 is inside while y 609 or -9 is outside.
	 */
	private boolean isOutOfBounds(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(this)
				.getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

}
