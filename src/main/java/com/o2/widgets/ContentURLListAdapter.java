/*
 * Backs a ListView whose rows are either a header with a title and message or a description with
 * title, text and a remote image. Rows are added one at a time, and each add notifies observers.
 * getView binds each row into one recycled layout whose holder remembers the description last
 * bound. A message row starts an image fetch and sets a click handler that opens the description's
 * URL, and a header row clears both, so recycled views carry no stale picture or link.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Description;
import com.o2.util.ImageLoadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContentURLListAdapter extends BaseAdapter {
	/**
	 * Rows in display order; headers and messages may be mixed in any order, since each row
	 * reports its own kind.
	 */
	List<ItemList>	list		= new ArrayList<ItemList>();

	/**
	 * Held weakly; getView casts it to Activity to get an inflater, so the context passed in must
	 * be an Activity.
	 */
	WeakReference<Context>	mContext;
	private Resources mResources;
	
	public ContentURLListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public void addHeader(String header, String message) {
		ItemHeader item = new ItemHeader(header, message);

		list.add(item);
		notifyDataSetChanged();
	}

	public void addItem(Description message) {
		ItemMessage item = new ItemMessage(message);

		list.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference itself, so later changes by the caller show through, and
	 * observers are not notified here.
	 */
	public void setItems(List<ItemList> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing, unlike getView, which indexes
		// the list directly.
		return (position < list.size() && position >= 0 ? list.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemList current =	list.get(position);
		
		// Both row kinds inflate the same layout and holder, so a view built for either kind can
		// be reused for the other.
		if (current.isHeader()) {
			final ItemHeader item = (ItemHeader) current;
			Holder viewHolder;
			
			if (v == null) {
				viewHolder = new Holder();
				LayoutInflater inflater =	((Activity) mContext.get()).getLayoutInflater();
				v =							inflater.inflate(R.layout.layout_sub_items_image, parent, false);
				
				viewHolder.content =	(TextView) v.findViewById(R.id.content);
				viewHolder.title =		(TextView) v.findViewById(R.id.title);
				viewHolder.image =		(ImageView) v.findViewById(R.id.image_view);
				
				v.setTag(viewHolder);
			}
			else {
				viewHolder = (Holder) v.getTag();
			}

			// A view reused from a message row drops that row's picture and link.
			viewHolder.loaded = null;
			viewHolder.image.setImageDrawable(null);
			viewHolder.image.setOnClickListener(null);
			viewHolder.content.setText(item.getMessage());
			viewHolder.title. setText(item.getHeader());

		} 
		else {
			final ItemMessage message = (ItemMessage) current;
			Holder viewHolder;
			
			if (v == null) {
				viewHolder = new Holder();
				LayoutInflater inflater =	((Activity) mContext.get()).getLayoutInflater();
				v =							inflater.inflate(	R.layout.layout_sub_items_image, parent, false);

				viewHolder.content =	(TextView) v.findViewById(R.id.content);
				viewHolder.title =		(TextView) v.findViewById(R.id.title);
				viewHolder.image =		(ImageView) v.findViewById(R.id.image_view);
				
				v.setTag(viewHolder);
			} 
			else {
				viewHolder = (Holder) v.getTag();
			}
			
			viewHolder.title.setText(message.getMessage().getTitle());
			viewHolder.content.setText(message.getMessage().getDescription());
			
			// The row view remembers the description it was bound to. The image fetch and click
			// handler run again only when the view is bound to another description, which first
			// drops the earlier picture and link. This is done even when there is no image URL.
			if (viewHolder.loaded != message.getMessage()) {
				viewHolder.loaded = message.getMessage();
				
				final String imageUrl = message.getMessage().getImage();
				viewHolder.image.setImageDrawable(null);
				viewHolder.image.setOnClickListener(null);

				if (imageUrl != null) {

					final ImageView img = viewHolder.image;

					// Show a placeholder until the remote image has been loaded
					Bitmap bitmap = BitmapFactory.decodeResource( mContext.get().getResources(), R.drawable.loading_data);
                    

					// The placeholder is decoded on every new bind and set before the load task is
					// started with the URL and this same view.
					img.setImageBitmap(bitmap);
					ImageLoadTask ilt = new ImageLoadTask(imageUrl, img);
					ilt.execute(new Void[]{null, null});
					
					img.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
					        // The URL is read at click time from the captured description. The
					        // browsable VIEW intent goes to whatever app handles it, and any
					        // failure to start it, such as no matching app, is only printed.
					        String url = message.getMessage().getUrl();  
					        Intent intent = new Intent();  
					        intent.setAction(Intent.ACTION_VIEW);  
					        intent.addCategory(Intent.CATEGORY_BROWSABLE);  
					        intent.setData(Uri.parse(url));  
					        try {  
					            v.getContext().startActivity(intent);  
					        } catch (Exception exc) {  
					        	exc.printStackTrace();
					        }  
			
						}
					});
				}
			}
		}

		return v;
	}

	private final class ItemHeader implements ItemList {
		String header;
		String message;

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

		public boolean isHeader() {
			return true;
		}
	}

	private final class ItemMessage implements ItemList {
		Description message;

		public ItemMessage(Description message) {
			this.message = message;
		}

		public Description getMessage() {
			return message;
		}

		public boolean isHeader() {
			return false;
		}
	}

	private final class Holder {
		TextView	content;
		ImageView	image;
		TextView	title;
		/**
		 * Description last bound to this row view, compared by identity, so a distinct but equal
		 * object still triggers a new image load.
		 */
		Description	loaded;
	}
}
