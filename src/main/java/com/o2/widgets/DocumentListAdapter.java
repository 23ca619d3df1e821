/*
 * Lists the documents a user has to provide, numbering them in the order added and showing each
 * one's status with buttons to upload or view a picture. A separate header view from getHeader
 * carries the title and a help link. Its text is also passed as the screen title whenever a row
 * button opens ChoosePictureActivity for a result. Rows are added with addItem and refreshed in
 * place with updateItem after a document changes. Each bind first resets visibilities with
 * statusViews, then setStatusOnViews picks texts, buttons and click handlers from the one-letter
 * status.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.ChoosePictureActivity;
import com.o2.R;
import com.o2.json.services.objects.Document;
import com.o2.json.services.objects.DocumentType;
import com.o2.util.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DocumentListAdapter extends BaseAdapter {
	/**
	 * Filled only through addItem, so every entry is an Item, which getView and updateItem rely on
	 * when casting.
	 */
	List<ItemList>			documentList	=	new ArrayList<ItemList>();
	WeakReference<Context>	mContext;
	/**
	 * Count of items ever added, used as the 1-based number shown before each name; updateItem
	 * does not change it.
	 */
	int mCounter;
	/**
	 * Title set by the last getHeader call; the button handlers read it when clicked, so they pass
	 * the newest header text.
	 */
	String mHeaderTitle;
	
	public DocumentListAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public void addItem(DocumentType document, String status, int id) {
		Item item = new Item();
		// The counter is raised before it is stored, so the first item is numbered 1, the second
		// 2, and so on.
		mCounter++;		
		
		item.setPosition(mCounter);
		item.setDocument(document);
		item.setStatus(status);
		item.setId(id);
		
		documentList.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the row's display number and only replaces its document, status and id from doc; pos
	 * must be a valid index or the get throws.
	 */
	public void updateItem(int pos, Document doc) {
		Item itemForUpdate = (Item) documentList.get(pos);		
		itemForUpdate.setDocument(doc.getDocumentType());
		itemForUpdate.setStatus(doc.getStatus());
		itemForUpdate.setId(doc.getId());
		notifyDataSetChanged();		
	}
	
	/**
	 * Builds a standalone header view that is not one of the adapter's rows. Tapping the help text
	 * opens a DialogGray titled with the header text, which is also the picture screen's title.
	 */
	public View getHeader(final String text) {
		mHeaderTitle = text;
		View v;
		Holder viewHolder = new Holder();
		
		// Inflated with no parent; the caller decides where the view goes, and it is not counted
		// among the adapter's rows.
		v = ((Activity) mContext.get()).getLayoutInflater().inflate(
				R.layout.layout_list_item_documents, null, false);

		viewHolder.help 		= 	(TextView) v.findViewById(R.id.text_help);
		viewHolder.textHeader 	= 	(TextView) v.findViewById(R.id.text_header);

		viewHolder.name =			(TextView) v.findViewById(R.id.document_description);
		viewHolder.status = 		(TextView) v.findViewById(R.id.document_status);
		viewHolder.upload =			(Button)   v.findViewById(R.id.button_modify);
		viewHolder.btnView = 		(Button)   v.findViewById(R.id.button_view);
		viewHolder.header =  		(LinearLayout) v.findViewById(R.id.header);  
		viewHolder.content =  		(RelativeLayout) v.findViewById(R.id.content_main);  
		
		v.setTag(viewHolder);
		
		viewHolder.help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGray dialog = new DialogGray( mContext.get() );
				dialog.setTitle(text);
				dialog.setContent( mContext.get().getString(R.string.MSG_HINT_DOCUMENT) );
				dialog.show();
			}			
		});
		
		// The same row layout is reused, with headerViews hiding the document parts and showing
		// the header and help text.
		headerViews(viewHolder);
		viewHolder.textHeader.setText(text);
		return v;
	}

	public int getCount() {
		return documentList.size();
	}

	public Object getItem(int position) {
		return (position < documentList.size() && position >= 0 ? documentList.get(position)
				: null);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemList current = documentList.get(position);
		
		
		// Every row is an Item; the cast would fail for any other ItemList.
		final Item message = (Item) current;
		Holder viewHolder;

		if (v == null) {
			viewHolder = new Holder();
			LayoutInflater inflater = ((Activity) mContext.get())
					.getLayoutInflater();
			v = inflater.inflate(R.layout.layout_list_item_documents,
					parent, false);
			
			viewHolder.help 	= 		(TextView) v.findViewById(R.id.text_help);
			viewHolder.textHeader	=	(TextView) v.findViewById(R.id.text_header);

			viewHolder.name 	= 		(TextView) v.findViewById(R.id.document_description);
			viewHolder.status 	= 		(TextView) v.findViewById(R.id.document_status);
			viewHolder.upload 	= 		(Button)   v.findViewById(R.id.button_modify);
			viewHolder.btnView 	= 		(Button)   v.findViewById(R.id.button_view);
			viewHolder.header 	= 		(LinearLayout) v.findViewById(R.id.header);
			viewHolder.content 	= 		(RelativeLayout) v.findViewById(R.id.content_main);
			
			viewHolder.header.setVisibility( View.GONE );
									
			v.setTag(viewHolder);
		} 
		else {
			viewHolder = (Holder) v.getTag();
		}
			
		// Visibilities are reset on every bind, because a recycled view may have buttons hidden by
		// a previous row's status or by hideAll.
		statusViews(viewHolder);
		
		// A document with an empty name hides the whole row content. Otherwise the name gets its
		// number: item number 3 named Passport shows "3.- Passport".
		if (!message.getDocument().getName().isEmpty() ) {
			String description = message.getPosition() + ".- " + message.getDocument().getName();
			
			viewHolder.name.setText(description);
				
			setStatusOnViews(	message.getStatus(),
								message.getDocument(),
								position,
								viewHolder.status,
								viewHolder.upload,
								viewHolder.btnView
								);
			
		}
		else{
			hideAll(viewHolder);
		}

		return v;
	}
	
	private void statusViews(Holder viewHolder) {		
		viewHolder.name		.	setVisibility(View.VISIBLE);
		viewHolder.status	. 	setVisibility(View.VISIBLE);
		viewHolder.upload	.	setVisibility(View.VISIBLE);
		viewHolder.btnView	.	setVisibility(View.VISIBLE);
		viewHolder.header	. 	setVisibility(View.GONE);
		viewHolder.help		. 	setVisibility(View.GONE);
		viewHolder.content	. 	setVisibility(View.VISIBLE);
	}
	
	private void headerViews(Holder viewHolder) {
		viewHolder.name		.	setVisibility(View.GONE);
		viewHolder.status	. 	setVisibility(View.GONE);
		viewHolder.upload	.	setVisibility(View.GONE);
		viewHolder.btnView	.	setVisibility(View.GONE);
		viewHolder.content	.	setVisibility(View.GONE);
		viewHolder.header	. 	setVisibility(View.VISIBLE);
		viewHolder.help		. 	setVisibility(View.VISIBLE);
	}
	
	private void hideAll(Holder viewHolder) {
		viewHolder.name		.	setVisibility(View.GONE);
		viewHolder.status	. 	setVisibility(View.GONE);
		viewHolder.upload	.	setVisibility(View.GONE);
		viewHolder.btnView	.	setVisibility(View.GONE);			
		viewHolder.header	. 	setVisibility(View.GONE);
		viewHolder.help		. 	setVisibility(View.GONE);
		viewHolder.content	. 	setVisibility(View.GONE);
	}
	
	private void setStatusOnViews(	String status, 
									DocumentType document, 
									final int position,
									TextView statusType,
									Button buttonSend,
									Button buttonView)
	{
		// Captured along with the position for the click handlers, which both pass them to
		// ChoosePictureActivity.
		final int documentType = document.getId();
		boolean setSendOnClickListener = false;
		boolean setViewOnClickListener = false;

		
		// Status P shows the pending text and an upload button with no view button. E and U show
		// sent, with modify and view. V shows validated with only view, leaving the send button's
		// space as INVISIBLE. R and C show rejected or lapsed, with upload and view. Any other
		// status sets no text and no handler.
		if( status.equals("P") ) //P
		{
			statusType.setText( mContext.get().getString(R.string.hint_document_status_pending));
			buttonSend.setText(mContext.get().getString(R.string.button_status_upload));
			setSendOnClickListener = true;
			buttonView.setVisibility(View.GONE);
			setViewOnClickListener = false;
		} 
		else if ( (	    status.equals("E") 
						 || status.equals("U") ) //E or U
	    		)
		{
			statusType.setText( mContext.get().getString(R.string.hint_document_status_send));
			buttonSend.setText(mContext.get().getString(R.string.button_status_modify));
			setSendOnClickListener = true;
			buttonView.setVisibility(View.VISIBLE);
			setViewOnClickListener = true;
		}
		else if( status.equals("V") ) //V 
		{
			statusType.setText( mContext.get().getString(R.string.hint_document_status_validated));
			buttonSend.setVisibility(View.INVISIBLE);
			buttonView.setVisibility(View.VISIBLE);
			setViewOnClickListener = true;
		}
		else if ( status.equals("R") ) 
		{
			statusType.setText( mContext.get().getString(R.string.hint_document_status_rejected));
			buttonSend.setText(mContext.get().getString(R.string.button_status_upload));
			setSendOnClickListener = true;
			buttonView.setVisibility(View.VISIBLE);
			setViewOnClickListener = true;
		}
		else if( status.equals("C") ) 
		{
			statusType.setText( mContext.get().getString(R.string.hint_document_status_lapsed));
			buttonSend.setText(mContext.get().getString(R.string.button_status_upload));
			setSendOnClickListener = true;
			buttonView.setVisibility(View.VISIBLE);
			setViewOnClickListener = true;
		}
				
		// The send handler starts ChoosePictureActivity for a result with the document type id,
		// row position and header title, sliding in from the bottom.
		if( setSendOnClickListener ){
			buttonSend.setOnClickListener( new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Activity parent = (Activity) mContext.get();					
					Intent data = new Intent(parent, ChoosePictureActivity.class);
					data.putExtra( "com.o2.DOCUMENT_TYPE", 		documentType);
					data.putExtra( "com.o2.SELECTED_ITEM", 		position);		
					data.putExtra( "com.o2.ACTIVITY_TITLE", 		mHeaderTitle );
					
					parent.startActivityForResult(data, Constants.DOCUMENT_CHOSE_ACTIVITY);
					parent.overridePendingTransition(R.anim.activity_from_bottom, R.anim.stay);	
				}
			});			
		}
		
		if( setViewOnClickListener ) {
			buttonView.setOnClickListener( new View.OnClickListener() { 
				@Override
				public void onClick(View v) { 
					Activity parent = (Activity) mContext.get();
					// The item is looked up when clicked, so an id changed by updateItem after
					// binding is the one sent as the image id.
					Item item = (Item)documentList.get(position); 
					int imageId = item.getId();  				
					Intent data = new Intent(parent, ChoosePictureActivity.class);
					data.putExtra( "com.o2.DOCUMENT_TYPE", 		documentType);
					data.putExtra( "com.o2.SELECTED_ITEM", 		position);
					data.putExtra( "com.o2.IMAGE_ID", 			imageId);
					data.putExtra( "com.o2.ACTIVITY_TITLE", 	mHeaderTitle);
					
					parent.startActivityForResult(data, Constants.DOCUMENT_CHOSE_ACTIVITY);
					parent.overridePendingTransition(R.anim.activity_from_bottom, R.anim.stay);
				}
			});
		}
	}
	
	private final class Header implements ItemList {
		String text;
		
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public boolean isHeader() {
			return true;
		}
	}
	
	private final class Item implements ItemList {

		/**
		 * Display number assigned by addItem, not the list index.
		 */
		int position;
		DocumentType document;
		String status;
		/**
		 * Sent as the image id when the view button is used; updateItem replaces it from the
		 * document.
		 */
		int id;
		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public DocumentType getDocument() {
			return document;
		}

		public void setDocument(DocumentType documentType) {
			document = documentType;
		}

		public boolean isHeader() {
			return false;
		}
	}

	private final class Holder {
		TextView help;
		TextView textHeader;
		TextView name;
		TextView status;
		Button upload;
		Button btnView;
		RelativeLayout content;
		LinearLayout header;
	}
}
