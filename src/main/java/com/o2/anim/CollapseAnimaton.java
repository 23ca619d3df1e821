package com.o2.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height: type 1 collapses it from its height to 0 and leaves it GONE, type 0
 * expands it from 0 to the height given with setHeight. The view is made VISIBLE at once either
 * way, so that the animation is seen; at the end its height is wrap_content again.
 */
public class CollapseAnimaton extends Animation {
	private final View view;
	private final int type;
	private int height;

	public CollapseAnimaton(View view, int duration, int type) {
		this.view = view;
		this.type = type;
		height = view.getHeight();
		setDuration(duration);
		if (type == 0) {
			view.getLayoutParams().height = 0;
		}
		view.setVisibility(View.VISIBLE);
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float shown = type == 0 ? interpolatedTime : 1 - interpolatedTime;
		if (interpolatedTime < 1) {
			view.getLayoutParams().height = (int) (height * shown);
		} else {
			view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (type == 1) {
				view.setVisibility(View.GONE);
			}
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
