/*
 * A RelativeLayout that fills itself from the float_window layout, offering a title, a content
 * area and a car list, with a close button of its own. Every constructor runs initialize, so the
 * child views are found before any caller can reach them. The close button first hides the view
 * with GONE and then forwards the click to the last listener given to setOnCloseClickListener, if
 * any.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;

public class LayoutFloatWindow extends RelativeLayout {
	private int collapseViewHeight;
	ImageButton closeButton;
	RelativeLayout parent;
	RelativeLayout content;
	TextView title;
	ListView carTypes;
	View.OnClickListener closeButtonListener;
	boolean mInflatedView = false;

	public LayoutFloatWindow(Context context) {
		super(context);
		initialize(context);
	}

	public LayoutFloatWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public LayoutFloatWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public ListView getList() {
		return carTypes;
	}

	/**
	 * The context must be an Activity, since its inflater is taken by cast. Inflating with this as
	 * root and attachToRoot true returns this same view, so parent is the widget itself and every
	 * lookup below searches its new children.
	 */
	private void initialize(Context context) {
		LayoutInflater layoutInflater = ((Activity) context)
				.getLayoutInflater();
		parent = (RelativeLayout) layoutInflater.inflate(R.layout.float_window,
				this, true);

		closeButton = (ImageButton) parent
				.findViewById(R.id.float_window_button_close);

		title = (TextView) parent.findViewById(R.id.float_window_title_text);
		content = (RelativeLayout) parent.findViewById(R.id.float_window_content);
		carTypes = (ListView) parent.findViewById(R.id.car_list);
		
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Close_OnClick(v);
			}
		});

		mInflatedView = true;

	}

	public void setOnCloseClickListener(View.OnClickListener l) {
		closeButtonListener = l;
	}

	private void Close_OnClick(View v) {
		this.setVisibility(GONE);
		if (closeButtonListener != null)
			closeButtonListener.onClick(v);
	}

	public void setTitle(String windowTitle) {
		this.title.setText(windowTitle);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
