package com.o2.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ViewPager the user cannot swipe or page with the keys; only setCurrentItem, called by the
 * wizard's own buttons, turns its pages.
 */
public class StaticViewPager extends ViewPager {

	public StaticViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		return false;
	}
}
