/*
 * Serves the pages of a ViewPager from a list of tabs, inflating one shared layout per page and
 * choosing which of its parts show by page position. Page 0 shows the tab's name and description
 * with the step blocks, page 1 a list with a header row followed by the tab's descriptions, and
 * page 2 a list of the descriptions with images and links. The two list adapters are kept in
 * fields across page rebuilds, so each is filled once, from the tab that first reaches its
 * position.
 */
package com.o2.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Description;
import com.o2.json.services.objects.Tab;

import java.util.List;

public class ContentTabAdapter extends PagerAdapter {
	/**
	 * Page count reported to the pager; it starts as the tab list size, or 0 when the list is
	 * null, and afterwards changes only through setCount.
	 */
	private int mCount;
	private List<Tab> mPageTabs;
	ContentListAdapter adapter;
	ContentURLListAdapter adapterUrl;
	
	public ContentTabAdapter(List<Tab> pageList) {
		mPageTabs = pageList;
		
		if (mPageTabs != null)
			mCount = pageList.size();
		else
			mCount = 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Context context = container.getContext();
		// The cast assumes the container is a ViewPager; the page is added to it below before
		// being returned.
		ViewPager pager = (ViewPager) container;
		Tab tab = mPageTabs.get(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent= (RelativeLayout)inflater.inflate(R.layout.layout_steps_with_list, container, false);
	    
		TextView		header		=	(TextView) 			parent.findViewById(R.id.header_text);
		TextView		content		= 	(TextView) 			parent.findViewById(R.id.description_text);
		LinearLayout	topSteps	=	(LinearLayout) 		parent.findViewById(R.id.top_steps);
		LinearLayout	bottomSteps	=	(LinearLayout) 		parent.findViewById(R.id.bottom_steps);
		ListView		listContent	=	(ListView)			parent.findViewById(R.id.content_list);
		ListView		urlList		= 	(ListView)			parent.findViewById(R.id.url_list);
		
    	// Only positions 0, 1 and 2 are handled; any other position gets no text or adapter and
    	// keeps the visibilities the layout was inflated with.
    	if ( position == 0 ){
    		header.setText( tab.getTabName());
    		content.setText(tab.getTabDescription());
    		
    		header		.setVisibility(View.VISIBLE);
    		content		.setVisibility(View.VISIBLE);
    		topSteps	.setVisibility(View.VISIBLE);
    		bottomSteps	.setVisibility(View.VISIBLE);
    		listContent	.setVisibility(View.GONE);
    		urlList		.setVisibility(View.GONE);
    	}
    	else if( position == 1 ){
        	// The list adapters are built once, from the tab content at the first instantiation.
        	// When the pager recreates the page, the cached adapter is set on the new list, so it
        	// reflects later changes only if they go through the adapter itself.
        	if( adapter == null ){
        		adapter = new ContentListAdapter(context);
        		
        		adapter.addHeader( tab.getTabName(), tab.getTabDescription() );
        		
        		for( Description item: tab.getDescriptionList() ){
        			adapter.addItem(item);
        		}
    		}
    		listContent.setAdapter(adapter);
    	    
    		header		.setVisibility(View.GONE);
    		content		.setVisibility(View.GONE);
    		topSteps	.setVisibility(View.GONE);
    		bottomSteps	.setVisibility(View.GONE);
    		listContent	.setVisibility(View.VISIBLE);
    		urlList		.setVisibility(View.GONE);
    	}
    	else if (position == 2 ){
    		if( adapterUrl == null ){
    			adapterUrl = new ContentURLListAdapter(context);
    		
    			for( Description item: tab.getDescriptionList() ){
    				adapterUrl.addItem(item);
    			}
    		}
    		urlList.setAdapter(adapterUrl);
    		
    		header		.setVisibility(View.GONE);
    		content		.setVisibility(View.GONE);
    		topSteps	.setVisibility(View.GONE);
    		bottomSteps	.setVisibility(View.GONE);
    		listContent	.setVisibility(View.GONE);
    		urlList		.setVisibility(View.VISIBLE);
    	}
    	
		// The inflated page itself is the key object handed back to the pager, which is why
		// isViewFromObject compares by identity and destroyItem removes the object as a view.
		pager.addView(parent);
		return parent;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored without notice; for example setCount(0) or
		// setCount(11) leaves both the count and the pager unchanged.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
