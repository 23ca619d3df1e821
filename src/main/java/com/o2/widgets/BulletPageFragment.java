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
        // Content is kept only in this field, and onCreateView needs it non-null, so create
        // instances through newInstance.
        f.mContent = content;
        return f;
    }
	 
	private static final String KEY_CONTENT = "BulletPageFragment:Content";
	 private Tab mContent;
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        
		 // Builds one header row from the tab name and description, then one bullet row per entry;
		 // getUllist must be non-null.
		 RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_desc_with_list, container, false);
		 BulletListAdapter adapter = new BulletListAdapter(getActivity());
		 adapter.addHeader(mContent.getTabName(), mContent.getTabDescription());
		 for(String message: mContent.getUllist()) {
			 adapter.addItem(message);
		 }
		 
		 ListView listContent = (ListView)parent.findViewById(R.id.content_list);
		 listContent.setAdapter(adapter);
	       
	       return parent;
	    }
}
