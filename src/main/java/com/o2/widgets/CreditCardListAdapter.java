/*
 * Shows the cards of a credit card list response as rows with alias, card type name and number,
 * plus a delete button. The response can be swapped with setResponse. On each click the delete
 * listener, if set, receives the clicked view and the row position.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.GetCreditCardListResponse;
import com.o2.util.SpinnerUtils;

import java.lang.ref.WeakReference;

public class CreditCardListAdapter extends BaseAdapter {
	/**
	 * Starts as a new response rather than null, so the adapter has an object to query before
	 * setResponse is called.
	 */
	GetCreditCardListResponse response = new GetCreditCardListResponse();

	WeakReference<Context>	mContext;
	onClickModifyListener	modifyListener;
	onClickDeleteListener	deleteListener;
	
	public void setOnModifyClickListener(onClickModifyListener listener) {
		modifyListener = listener;
	}
	
	public void setOnDeleteClickListener(onClickDeleteListener listener) {
		deleteListener = listener;
	}

	public CreditCardListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	/**
	 * Observers are not notified here, so a bound list keeps showing the old rows until it is
	 * refreshed elsewhere.
	 */
	public void setResponse(GetCreditCardListResponse response) {
		this.response = response;
	}
	
	public GetCreditCardListResponse getResponse() {
		return response;
	}

	public int getCount() {
		return response.GetCreditCardList().size();
	}

	public Object getItem(int position) {
		return response.GetCreditCardList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;		
		Holder viewHolder = new Holder();		
		
		if (v == null) {
			v = ((Activity) mContext.get()).getLayoutInflater().inflate(R.layout.layout_creditcard_list_item, parent, false);

			viewHolder.mName =				(TextView) v.findViewById(R.id.row_name);
			viewHolder.mType =				(TextView) v.findViewById(R.id.row_type);
			viewHolder.mNumber = 			(TextView) v.findViewById(R.id.row_number);
			viewHolder.mButtonDelete = 		(Button) v.findViewById(R.id.button_delete);
			
			v.setTag(viewHolder);
		} 
		else {
			viewHolder = (Holder) v.getTag();
		}
		
		GetCreditCardListItemResponse information = response.GetCreditCardList().get(position);
		
		viewHolder.mName.setText(information.getAlias());
		// The card type code is turned into a display name by SpinnerUtils.
		viewHolder.mType.setText(SpinnerUtils.getCreditCardName(information.getCardType()));
		viewHolder.mNumber.setText(information.getNumber());
		
		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		viewHolder.mButtonDelete.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( deleteListener != null )
					deleteListener.onClickDelete(v, position);
			}
		});
		
		return v;
	}

	private final class Holder {
		TextView	mName;
		TextView	mType;
		TextView	mNumber;
		Button		mButtonDelete;
	}  
	 
	public interface onClickModifyListener {
		void onClickModify(View v, int position);
	};
	public interface onClickDeleteListener {
		void onClickDelete(View v, int position);
	};
}
