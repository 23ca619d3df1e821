/*
 * Base activity that places every screen inside a common frame with a close button, a centre title
 * and optional left and right titles. setContentView installs the frame, looks up its views and
 * inflates the requested layout into the frame's content area, so subclasses call it as usual. The
 * side title setters find their views on first use and reveal them when GONE. Touch events beyond
 * the window bounds plus the system slop return false before the base handling sees them.
 */
package com.o2.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;

public class O2Activity extends Activity {

	ImageButton buttonClose;
	TextView titleText;
	TextView titleRight, titleLeft;
	RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With this flag the window is also told about touches that land outside it, which
		// onTouchEvent then filters.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
	}

	public void setContentView(int layoutResID) {
		// Passing o2_activity itself installs the frame alone; any other id is nested in it.
		// initialize must follow super.setContentView because its lookups search the hierarchy
		// just installed, and contentLayout must be found before the inflate attaches the layout
		// to it.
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

	/**
	 * The right margin is the title's current width divided by relativeSize: a 300 pixel title
	 * with relativeSize 3 gets a 100 pixel margin. The width is 0 before layout, giving no margin,
	 * and relativeSize 0 throws ArithmeticException.
	 */
	protected void FixSizeLeftTitle(int relativeSize) {
		RelativeLayout.LayoutParams titleTextLayoutParams = (RelativeLayout.LayoutParams) titleLeft
				.getLayoutParams();
		titleTextLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		titleTextLayoutParams.rightMargin = titleLeft.getWidth()
				/ relativeSize;
		titleLeft.setLayoutParams(titleTextLayoutParams);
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
		// A null listener is ignored, so this cannot clear a listener set earlier.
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

	public void setTitleLeftOnClickListener(View.OnClickListener l) {
		if (titleLeft == null)
			titleLeft = (TextView) findViewById(R.id.title_text_left);
		if (l != null)
			titleLeft.setOnClickListener(l);
	}

	private void initialize() {
		buttonClose = (ImageButton) findViewById(R.id.button_close);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (TextView) findViewById(R.id.title_text_left);
		titleRight = (TextView) findViewById(R.id.title_text_right);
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
		if (isOutOfBounds(event)) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are tested against the decor view with the scaled window touch slop as margin:
	 * with slop 10 and a 400 pixel wide decor, x 410 still counts as inside and x 411 as outside,
	 * as does any x below -10.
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
