/*
 * Backs a list made of a header row followed by bullet rows, each entry an ItemList that reports
 * whether it is a header. addHeader and addItem append and notify observers, while setItems
 * replaces the list without notifying. getView picks the layout by isHeader and reuses a view
 * through the Header holder in its tag. The two view types keep header and bullet views apart.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BulletListAdapter extends BaseAdapter {

	List<ItemList> list = new ArrayList<ItemList>();
	WeakReference<Context> mContext;

	public BulletListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public void addHeader(String header, String message) {
		ItemHeader item = new ItemHeader(header, message);
		list.add(item);
		notifyDataSetChanged();
	}

	public void addItem(String message) {
		ItemMessage item = new ItemMessage(message);
		list.add(item);
		notifyDataSetChanged();
	}

	public void setItems(List<ItemList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions below 0, or at or beyond the size, give null instead of an exception.
		return (position < list.size() && position >= 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// headers and bullet items use different layouts and must not be recycled into each other
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 for headers and 1 for bullets; both must stay below getViewTypeCount.
		return list.get(position).isHeader() ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		Header viewHolder;
		ItemList current = list.get(position);
		// The context is cast to Activity for its inflater, so the adapter needs an Activity
		// context.
		LayoutInflater inflater = ((Activity) mContext.get()).getLayoutInflater();
		if(current.isHeader()) {
			ItemHeader header = (ItemHeader) current;
			if (v == null) {
				viewHolder = new Header();
				v = inflater.inflate(R.layout.layout_list_header, parent, false);
				viewHolder.content = (TextView) v.findViewById(R.id.description_text);
				viewHolder.header = (TextView) v.findViewById(R.id.header_text);
				v.setTag(viewHolder);
			} else {
				viewHolder = (Header) v.getTag();
			}
			viewHolder.content.setText(header.getMessage());
			viewHolder.header.setText(header.getHeader());
		} else {
			ItemMessage message = (ItemMessage) current;
			if (v == null) {
				// Bullet rows use the same holder class but fill only content, and header stays
				// null.
				viewHolder = new Header();
				v = inflater.inflate(R.layout.list_item_bullet, parent, false);
				viewHolder.content = (TextView) v.findViewById(R.id.item_content);
				v.setTag(viewHolder);
			} else {
				viewHolder = (Header) v.getTag();
			}
			viewHolder.content.setText(message.getMessage());
		}

		return v;
	}

	/**
	 * Header entry: a title for header_text and a message for description_text.
	 */
	private final class ItemHeader implements ItemList {

		String message;
		String header;

		public ItemHeader(String header, String message) {
			this.header = header;
			this.message = message;
		}

		public String getHeader() {
			return header;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public boolean isHeader() {
			return true;
		}

	}

	private final class ItemMessage implements ItemList {

		String message;

		public ItemMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public boolean isHeader() {
			return false;
		}

	}

	/**
	 * hold views for a list item
	 */
	private final class Header {
		/**
		 * Filled for both row kinds: item_content for bullets and description_text for headers.
		 */
		TextView content;
		TextView header;
	}

}
