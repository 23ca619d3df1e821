/*
 * Adapts a list of FaqQuestion into layout_sub_items rows, with each question in the title view
 * and its answer in the content view. A row handed back by the ListView is reused, and only its
 * two texts are replaced.
 */
package com.o2.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.FaqQuestion;

import java.util.List;

/**
 * The FAQ rows: each question as the title with its answer below.
 */
public class FaqListAdapter extends BaseAdapter {

	List<FaqQuestion> list;
	Context mContext;

	public FaqListAdapter(Context context, List<FaqQuestion> list) {
		mContext = context;
		this.list = list;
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
		// Positions serve as ids, so an item's id changes if the list is reordered or shortened.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.layout_sub_items, parent, false);
		FaqQuestion question = list.get(position);
		((TextView) v.findViewById(R.id.title)).setText(question.getQuestion());
		((TextView) v.findViewById(R.id.content)).setText(question.getAnswer());
		return v;
	}
}
