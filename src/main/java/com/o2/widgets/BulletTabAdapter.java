/*
 * Pages through a list of Tabs in a ViewPager without fragments. Each page is built the same way
 * as BulletPageFragment: a header from the tab name and description, then a bullet per ul entry.
 * The page view itself is the key that instantiateItem returns, so isViewFromObject compares by
 * identity and destroyItem removes that view.
 */
package com.o2.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.o2.R;
import com.o2.json.services.objects.Tab;

import java.util.List;

public class BulletTabAdapter extends PagerAdapter{

	 private int mCount;
	 private List<Tab> mPageTabs;

	 public BulletTabAdapter(List<Tab> pageList) {
		 mPageTabs = pageList;
		 // A null list gives zero pages.
		 if(mPageTabs != null)
			 mCount = pageList.size();
		 else
			 mCount = 0;
	 }
	 
	 @Override
	 public Object instantiateItem(ViewGroup container, int position) {
		 Context context = container.getContext();
		 ViewPager pager = (ViewPager)container;
		 Tab tab = mPageTabs.get(position);
		 
		 LayoutInflater inflater = (LayoutInflater) context.getSystemService(
		 	Context.LAYOUT_INFLATER_SERVICE);
		 RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_desc_with_list, container, false);
		 BulletListAdapter adapter = new BulletListAdapter(context);
		 adapter.addHeader(tab.getTabName(),tab.getTabDescription());
		 for(String message: tab.getUllist()) {
			 adapter.addItem(message);
		 }
		 
	     ListView listContent = (ListView)parent.findViewById(R.id.content_list);
		 listContent.setAdapter(adapter);
		 // The page is inflated without attaching, so it is added to the pager here.
		 pager.addView(parent);
	    return parent;
	  }
	 
	 @Override
	 public int getCount() {
		 return mCount;
	 }
	  
	 public void setCount(int count) {
	    // Only values from 1 to 10 are taken, and they notify the pager. Values such as 0 or 11
	    // leave the count as it was.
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
