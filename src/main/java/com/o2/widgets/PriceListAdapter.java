/*
 * Shows a list of strings as list_item_bullet rows, one string per row. The list starts empty, so
 * getCount is 0 until setItems swaps one in.
 */
package com.o2.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a rate page: one bullet row per note of the rates.
 */
public class PriceListAdapter extends BaseAdapter {

	List<String> list = new ArrayList<String>();
	Context mContext;

	public PriceListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so an attached ListView
	 * rebuilds its rows. A null list would make getCount throw.
	 */
	public void setItems(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.list_item_bullet, parent, false);
		((TextView) v.findViewById(R.id.item_content)).setText(list.get(position));
		return v;
	}
}
