/*
 * Turns car damage records into one-line text rows for a list, padding short lists with blank
 * rows. addElements builds the strings up front, and getView only copies a string into a recycled
 * row whose TextView is cached in a Holder tag.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.CarDamage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListDamageAdapter extends BaseAdapter {

	List<String> list = new ArrayList<String>();
	WeakReference<Context> mContext;

	public ListDamageAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	/**
	 * Appends rather than replaces, each row reading piece number, a dot and the damage name.
	 * Padding is worked out from this call's input alone: two damages give two rows plus four
	 * blanks, and a second such call adds six more, twelve in all.
	 */
	public void addElements(List<CarDamage> listItems){
		for (int i = 0; i < listItems.size(); i++) {
			CarDamage carDamage = listItems.get(i);
			list.add(carDamage.getPieceDamage().getPiece().getNumber() + ". " + carDamage.getPieceDamage().getName());
		}
		
		// pad with empty rows so the list always shows at least this many lines
		int size = 6;
		if (listItems.size() < size) {
			int fixSize = size - listItems.size();
			for (int i = 0; i < fixSize; i++) {
				 list.add("");
			}
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		if (position < list.size() && position >= 0)
			return list.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder viewHolder;

		if (v == null) {
			viewHolder = new Holder();
			v = ((Activity) mContext.get()).getLayoutInflater().inflate(
					R.layout.layout_list_cardamages_item, parent, false);
			viewHolder.content = (TextView) v
					.findViewById(R.id.description_text);

			v.setTag(viewHolder);

		} else {
			viewHolder = (Holder) v.getTag();
		}

		String content = list.get(position);
		viewHolder.content.setText(content);

		return v;
	}

	private final class Holder {
		TextView content;
	}
}
