/*
 * Shows a numbered history of membership periods, each row with start and lapse dates, a dollar
 * amount and a payment status. addItem turns raw values into Content items, numbering them in
 * insertion order, and getView fills one recycled row per item. Items report through isHeader
 * whether they are headings, and getView binds only the others. getHeader builds a separate view
 * from the same layout with only its header text shown.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MembershipHistoryListAdapter extends BaseAdapter {

	List<ItemList> list;
	WeakReference<Context> mContext;

	/**
	 * The view is inflated with no parent and is never added to the adapter's list, so getCount
	 * and getView never see it.
	 */
	public View getHeader(String headerText) {
		View v;
		Holder viewHolder = new Holder();

		v = ((Activity) mContext.get()).getLayoutInflater().inflate(
				R.layout.layout_list_history_payments, null, false);
		viewHolder.header = (TextView) v.findViewById(R.id.header);
		viewHolder.container = (LinearLayout) v.findViewById(R.id.container);
		viewHolder.startDate = (TextView) v.findViewById(R.id.startDate);
		viewHolder.lapsedDate = (TextView) v.findViewById(R.id.lapsedDate);
		viewHolder.quantity = (TextView) v.findViewById(R.id.quantity);
		viewHolder.payment_status = (TextView) v
				.findViewById(R.id.payment_status);

		v.setTag(viewHolder);
		headerViews(viewHolder);
		viewHolder.header.setText(headerText);

		return v;
	}
	
	/**
	 * Running row number shared by all addItem calls; it starts at zero, is raised before use so
	 * the first row is 1, and is never reset.
	 */
	int mCounter;
	public void addItem(String startDate, String lapseDate, double amount,
			String paid) {
		mCounter++;
		Content c = new Content();
		c.setCount(mCounter);
		c.setPaid(paid);
		// Formatting is pinned to US symbols whatever the device locale: an amount of 1234.5
		// becomes "$ 1,234.50" and 7 becomes "$ 7.00".
		NumberFormat currencyFormat = NumberFormat
				.getInstance(Locale.US);
		DecimalFormat moneyDecimalFormat = (DecimalFormat) currencyFormat;
		moneyDecimalFormat.applyLocalizedPattern("$ #,##0.00");
		c.setQuantity(moneyDecimalFormat.format(amount));
		c.setStartDate(startDate);
		c.setLapseDate(lapseDate);
		list.add(c);
	}

	public MembershipHistoryListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
		list = new ArrayList<ItemList>();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder viewHolder;
		ItemList current = list.get(position);
		// An item whose isHeader() is true gets no binding at all, and convertView is returned as
		// passed in.
		if (!current.isHeader()) {
			Content message = (Content) current;
			if (v == null) {
				viewHolder = new Holder();
				v = ((Activity) mContext.get()).getLayoutInflater().inflate(
						R.layout.layout_list_history_payments, parent, false);

				viewHolder.header = (TextView) v.findViewById(R.id.header);
				viewHolder.container = (LinearLayout) v
						.findViewById(R.id.container);
				viewHolder.startDate = (TextView) v
						.findViewById(R.id.startDate);
				viewHolder.lapsedDate = (TextView) v
						.findViewById(R.id.lapsedDate);
				viewHolder.quantity = (TextView) v.findViewById(R.id.quantity);
				viewHolder.payment_status = (TextView) v
						.findViewById(R.id.payment_status);
				
				// Hidden at inflation, but statusViews below shows it again on every bind, where
				// it carries the row label.
				viewHolder.header.setVisibility(View.GONE);

				v.setTag(viewHolder);
			} else {
				viewHolder = (Holder) v.getTag();
			}

			// A recycled row may have been hidden by hideAll, so every view is made visible again
			// before the branch below decides.
			statusViews(viewHolder);
			if (!message.getStartDate().isEmpty()) {
				// For the third item the label reads "3.- " followed by the membership string
				// resource.
				String label = String.valueOf(message.getCount()) +".- "+ mContext.get().getString(R.string.membership);
				viewHolder.header.setText(label);
				viewHolder.startDate.setText(message.getStartDate());
				viewHolder.lapsedDate.setText(message.getLapseDate());
				viewHolder.quantity.setText(String.valueOf(message
						.getQuantity()));
				viewHolder.payment_status.setText(message.getPaid());
			} else
				hideAll(viewHolder);
		}

		return v;
	}

	private void statusViews(Holder viewHolder) {
		viewHolder.header.setVisibility(View.VISIBLE);
		viewHolder.container.setVisibility(View.VISIBLE);
		viewHolder.startDate.setVisibility(View.VISIBLE);
		viewHolder.lapsedDate.setVisibility(View.VISIBLE);
		viewHolder.quantity.setVisibility(View.VISIBLE);
		viewHolder.payment_status.setVisibility(View.VISIBLE);
	}

	private void headerViews(Holder viewHolder) {
		viewHolder.header.setVisibility(View.VISIBLE);
		viewHolder.container.setVisibility(View.GONE);
		viewHolder.startDate.setVisibility(View.GONE);
		viewHolder.lapsedDate.setVisibility(View.GONE);
		viewHolder.quantity.setVisibility(View.GONE);
		viewHolder.payment_status.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE rather than GONE, so an item with an empty start date still takes a full row's
	 * height but shows nothing.
	 */
	private void hideAll(Holder viewHolder) {
		viewHolder.header.setVisibility(View.INVISIBLE);
		viewHolder.container.setVisibility(View.INVISIBLE);
		viewHolder.startDate.setVisibility(View.INVISIBLE);
		viewHolder.lapsedDate.setVisibility(View.INVISIBLE);
		viewHolder.quantity.setVisibility(View.INVISIBLE);
		viewHolder.payment_status.setVisibility(View.INVISIBLE);
	}

	private final class Holder {
		TextView header;
		LinearLayout container;
		TextView startDate;
		TextView lapsedDate;
		TextView quantity;
		TextView payment_status;
	}

	/**
	 * Reports itself as a heading, which makes getView leave its row unbound.
	 */
	private final class Header implements ItemList {
		String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public boolean isHeader() {
			return true;
		}
	}

	
	/**
	 * One history row whose values are stored already formatted, so getView copies them straight
	 * into the text views.
	 */
	private final class Content implements ItemList {
		
		int count;
		String startDate;
		String lapseDate;
		String quantity;
		String paid;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getLapseDate() {
			return lapseDate;
		}

		public void setLapseDate(String lapseDate) {
			this.lapseDate = lapseDate;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getPaid() {
			return paid;
		}

		public void setPaid(String paid) {
			this.paid = paid;
		}

		@Override
		public boolean isHeader() {
			return false;
		}
	}
}
