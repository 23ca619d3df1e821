/*
 * Shows information tabs built from a text-version JSON stored in preferences. onCreate parses
 * that JSON into the static currentTextVersion and prepares the FragmentTabHost. It then adds one
 * tab for each entry in the parsed tab list. Tab position picks the fragment: 0 gives bullets, 1
 * gives content and 2 gives prices. Each fragment reads currentTextVersion when its view is built,
 * so it relies on onCreate having parsed the JSON first. When parsing fails, no tabs are added,
 * and a delayed error dialog closes the screen.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.Tab;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.widgets.BulletTabAdapter;
import com.o2.widgets.CirclePageIndicator;
import com.o2.widgets.ContentTabAdapter;
import com.o2.widgets.O2FragmentActivity;
import com.o2.widgets.PriceTabAdapter;

import org.json.JSONException;

public class InformationActivity extends O2FragmentActivity {
	
	FragmentTabHost mTabHost;
	FrameLayout tabContent;
	int tabHeight=40;
	
	TabHost.TabSpec tabWhatIs;
	TabHost.TabSpec tabHowWorks;
	TabHost.TabSpec tabPrice;
	LinearLayout layoutParent;
	TabWidget tabWidget;
	/**
	 * The fragments below are static nested classes, so a static field is the only way they can
	 * reach the parsed data. The activity sets it in onCreate, and the fragments read it in
	 * onCreateView.
	 */
	static GetCurrentTextVersion currentTextVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
        setTitle(getResources().getString(R.string.title_information_activity));
        
        String json =  PreferencesManager.getStoredTextVersion(this);
        try {
			currentTextVersion = GetCurrentTextVersion.fromText(json);
		} catch (JSONException e) {
			// Nothing from an earlier screen is shown in its place.
			currentTextVersion = null;
			// A Handler made here posts to the main thread. The error dialog appears one second
			// after onCreate, unless the user has left by then, and its OK closes the screen.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (isFinishing())
						return;
					Dialog.showErrorMessage(InformationActivity.this, getResources().getString(R.string.TITLE_ERROR), getResources().getString(R.string.ERROR_ON_DOWNLOAD_MESSAGE),getResources().getString(R.string.OK_BUTTON), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}
			}, 1000);
			e.printStackTrace();
		}
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. Tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Nothing to show; the pending error dialog closes the activity
        if(currentTextVersion == null)
        	return;
        int length= currentTextVersion.getTabList().size();
        // With an empty list, one "Info" tab is still added at position 0. That makes it a
        // BulletFragment, whose adapter then receives null.
        if(length==0)
			setupTab(new TextView(this), "Info",0);
        // The list index doubles as the switch position in setupTab. With four entries, for
        // example, only the first three get tabs, because position 3 matches no case.
        for(int i = 0;i<length;i++)
        {
        	Tab tab = currentTextVersion.getTabList().get(i);
        	setupTab(new TextView(this), tab.getTabName(),i);
        }
	}
	
	
	 /**
	  * Returns the view given at construction for every tag, so every call hands back the same
	  * instance.
	  */
	 class PreExistingViewFactory implements TabHost.TabContentFactory {
         private final View preExisting;

         protected PreExistingViewFactory(View preExisting) {
             this.preExisting = preExisting;
         }

         public View createTabContent(String tag) {
         	
 	        return (preExisting);
         }
     }
	
	 
		
	    /**
	     * The tag string serves as both the tab's identifier and its visible label. Any pos other
	     * than 0, 1 or 2 adds no tab.
	     */
	    private void setupTab(final View view, final String tag,int pos) {
	    	View tabview = createTabView(mTabHost.getContext(), tag);
	    	TabHost.TabSpec tabSpec;
	    	switch (pos) {
	    	
			case 0:
				tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
                mTabHost.addTab(tabSpec, BulletFragment.class, null);
				break;
			case 1:
				tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
                mTabHost.addTab(tabSpec, ContentFragment.class, null);
				break;
			case 2:
				tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
                mTabHost.addTab(tabSpec, PriceFragment.class, null);
				
				break;
			}
	        
	                        
	    }

	 
	
    private static View createTabView(final Context context, final String text) {
        // The layout is inflated with no parent, so the returned view is detached until the tab
        // host adopts it as an indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.display);
        tv.setText(text);
        return view;
    }
	 
    public static class BulletFragment extends Fragment {
    	
    	private PagerAdapter getBulletAdapter() {
    		PagerAdapter adapter;
    		// Uses the nested pages of the first tab. A null or empty tab list gives the adapter
    		// null.
    		if(currentTextVersion.getTabList() != null && currentTextVersion.getTabList().size() !=0)
    			adapter = new BulletTabAdapter(currentTextVersion.getTabList().get(0).getTabList());
    		else
    			adapter = new BulletTabAdapter(null);
    		
    		return adapter;
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    	        Bundle savedInstanceState) {
    	   
    	    LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.info_tab_layout, null);
    	    ViewPager pager = (ViewPager)parent.findViewById(R.id.pager);
    	    pager.setAdapter(getBulletAdapter());
    	    
    	    CirclePageIndicator indicator = (CirclePageIndicator)parent.findViewById(R.id.indicator);
    	    indicator.setViewPager(pager);
    	    return parent;
    	}
    	
    }
    
    public static class ContentFragment extends Fragment {
    	
    	private PagerAdapter getContentAdapter() {
    		// Reads the second tab's pages. This fragment is only registered at position 1, which
    		// exists only when the list has at least two entries.
    		return new ContentTabAdapter(currentTextVersion.getTabList().get(1).getTabList());
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    	        Bundle savedInstanceState) {
    	   
    	    LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.info_tab_layout, null);
    	    ViewPager pager = (ViewPager)parent.findViewById(R.id.pager);
    	    pager.setAdapter(getContentAdapter());
    	    // Keeps up to three pages on each side of the current one alive instead of rebuilding
    	    // them on swipe.
    	    pager.setOffscreenPageLimit(3);
    	    CirclePageIndicator indicator = (CirclePageIndicator)parent.findViewById(R.id.indicator);
    	    indicator.setViewPager(pager);
    	    return parent;
    	}

    }
    
	
 public static class PriceFragment extends Fragment {
    	
    	private PagerAdapter getPriceAdapter() {
    		// This edits the shared tab list in place, so the change persists across view
    		// recreations.
    		Tab priceTabs = currentTextVersion.getTabList().get(2);
    		
    		// Replaces the last entry with a fresh company entry. For example, [A, B, C] becomes
    		// [A, B, company]. Building the view again removes that company entry and appends a
    		// new one, so the size stays at three.
    		if( priceTabs.getTabList().size() > 1){
    			//delete the last item if has more than one
    			int pos = priceTabs.getTabList().size()-1;
    			priceTabs.getTabList().remove(pos);
    		}
    		// The appended entry has only a name set, the localized company-rates text.
    		Tab companyTab = new Tab();
    		companyTab.setTabName(getString(R.string.hide_company_rates_text));
    		priceTabs.getTabList().add(companyTab);
    		return new PriceTabAdapter(priceTabs);
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    	        Bundle savedInstanceState) {
    	   
    	    LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.info_tab_layout, null);
    	    ViewPager pager = (ViewPager)parent.findViewById(R.id.pager);
    	    pager.setAdapter(getPriceAdapter());
    	    
    	    CirclePageIndicator indicator = (CirclePageIndicator)parent.findViewById(R.id.indicator);
    	    indicator.setViewPager(pager);
   
    	    return parent;
    	}
    }
}
