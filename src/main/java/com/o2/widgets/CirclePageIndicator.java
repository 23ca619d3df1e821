/*
 * Draws one circle per page of a ViewPager, filling the current page's circle and outlining the
 * rest. setViewPager registers the indicator as the pager's page-change listener, so each page
 * selection updates mCurrentPage and triggers a redraw. Every callback is then passed on to the
 * optional listener from setOnPageChangeListener. setViewPager must be called before
 * setCurrentItem, which uses the pager.
 */
package com.o2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the ViewPager it follows, centred in a row; the current page's circle is
 * filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicador {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPage.setStyle(Paint.Style.STROKE);
		mPaintPage.setStrokeWidth(2);
		mPaintPage.setColor(Color.GRAY);
		mPaintFill.setColor(Color.rgb(0, 90, 170));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return;
		int count = mViewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float step = radius * 3;
		// Centres the row of circles. Example: height 40 gives radius 10 and step 30; with width
		// 200 and three pages, left = (200 - 60) / 2 = 70, so circles sit at 70, 100 and 130 with
		// gaps of 10. With one page the circle is centred; with none the loop draws nothing.
		float left = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}
}
