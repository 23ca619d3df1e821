package com.o2.anim;

import android.content.Context;
import android.view.View;

/**
 * The height animation of a floating window (type 0 opens, type 1 closes; see CollapseAnimaton).
 */
public class FrameCollapseAnimation extends CollapseAnimaton {

	public FrameCollapseAnimation(View view, int duration, int type) {
		super(view, duration, type);
	}

	/**
	 * The height the view takes with wrap_content across the screen's width, lists included as
	 * far as the screen's height lets them.
	 */
	public static int setHeightForWrapContent(Context context, View view) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		return view.getMeasuredHeight();
	}
}
