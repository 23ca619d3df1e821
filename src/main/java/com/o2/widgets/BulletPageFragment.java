/*
 * Shows one Tab as a page. The tab's name and description form a header, followed by one bullet
 * per entry of its ul list. These rows go into a BulletListAdapter set on the layout's content
 * list.
 */
package com.o2.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.o2.R;
import com.o2.json.services.objects.Tab;

public class BulletPageFragment  extends Fragment{

	public static BulletPageFragment newInstance(Tab content) {
        BulletPageFragment f = new BulletPageFragment();
        // Content is kept in this field and in the arguments, where a fragment that the system
        // recreates through the no-argument constructor finds it again. Create instances through
        // newInstance.
        f.mContent = content;
        Bundle args = new Bundle();
        args.putSerializable(KEY_CONTENT, content);
        f.setArguments(args);
        return f;
    }
	 
	private static final String KEY_CONTENT = "BulletPageFragment:Content";
	 private Tab mContent;
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        
		 // After the system recreates the fragment the field is null, so the Tab is read back from
		 // the arguments that newInstance stored.
		 if (mContent == null)
			 mContent = (Tab) getArguments().getSerializable(KEY_CONTENT);
		 RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_desc_with_list, container, false);
		 BulletListAdapter adapter = new BulletListAdapter(getActivity());
		 // The header is added first, so it sits at position 0 and the bullets follow in list
		 // order.
		 adapter.addHeader(mContent.getTabName(), mContent.getTabDescription());
		 for(String message: mContent.getUllist()) {
			 adapter.addItem(message);
		 }
		 
		 ListView listContent = (ListView)parent.findViewById(R.id.content_list);
		 listContent.setAdapter(adapter);
	       
	       return parent;
	    }
}
