/*
 * Builds a help screen with two tabs, FAQ and contacts, on a FragmentTabHost. onCreate loads the
 * current text version and keeps its FAQ and contact parts in static fields. The static fragment
 * classes read those fields when they build their views, so the fields must be set before the tabs
 * are added. Each tab indicator is inflated from a layout and shows the tab's name.
 */
package com.o2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.Contact;
import com.o2.json.services.objects.Faq;
import com.o2.util.Dialog;
import com.o2.widgets.FaqListAdapter;
import com.o2.widgets.O2FragmentActivity;

public class HelpActivity extends O2FragmentActivity {

	FragmentTabHost mTabHost;
	FrameLayout tabContent;
	LinearLayout layoutParent;
	TabWidget tabWidget;
	int tabHeight = 40;
	TabHost.TabSpec tabFaq, tabContact;
	/**
	 * These fields are static so the static fragment classes can read them without an activity
	 * instance.
	 */
	static GetCurrentTextVersion currentTextVersion;
	static Faq faqContent;
	static Contact contactContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		setTitle(getResources().getString(R.string.title_help_activity));
		currentTextVersion = GetCurrentTextVersion.get(this);
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		// setup must run before any addTab call, because it binds the fragment manager and the
		// container the fragments are placed in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		currentTextVersion.getTabList().size();
		

		// These are assigned before setupTab adds the tabs, so the first fragment finds its
		// content already set.
		faqContent = currentTextVersion.getFaq();
		contactContent = currentTextVersion.getContact();


		
		
		setupTab(new TextView(this), getResources().getString(R.string.tab_faq), 0);
		setupTab(new TextView(this), getResources().getString(R.string.tab_contactos), 1);
	}

	private void setupTab(final View view, final String tag, final int pos) {
		
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabHost.TabSpec tabSpec;
		
		
		// pos chooses which fragment the tab hosts: 0 gives FAQ and 1 gives contacts; any other
		// value adds no tab.
		switch(pos){
		 case 0:	
			tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
			mTabHost.addTab(tabSpec, FaqFragment.class, null);
			break;
		 case 1:
			tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview);
			mTabHost.addTab(tabSpec, ContactFragment.class, null);
			break;
		 
		}
		
	}
	 
	 
	private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(
	    		R.layout.tab_indicator_layout, null);
	    TextView tv = (TextView) view.findViewById(R.id.display);
	    tv.setText(text);
	    return view;
	 }
	 
	/**
	 * Returns the same view it was built with for every tag, so one view serves as the content of
	 * any tab it is used for.
	 */
	class PreExistingViewFactory implements TabHost.TabContentFactory {

		private final View preExisting;

		protected PreExistingViewFactory(final View view) {
			this.preExisting = view;
		}

		@Override
		public View createTabContent(final String tag) {
			return preExisting;
		}
	}
	 
	public static class ContactFragment extends Fragment {

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				
				LinearLayout parent = (LinearLayout) inflater.inflate(
						R.layout.layout_help_contact, null);
				
				TextView topHeader = (TextView) parent.findViewById(R.id.top_header); 
				TextView topText = (TextView) parent.findViewById(R.id.top_text); 
				Button buttonCall = (Button) parent.findViewById(R.id.top_button_call);
				TextView centerHeader = (TextView) parent.findViewById(R.id.center_header); 
				TextView centerText = (TextView) parent.findViewById(R.id.center_text); 
				TextView bottomText = (TextView) parent.findViewById(R.id.bottom_text); 
				
				
				// The header shows the contact title.
				topHeader.setText(contactContent.getTitle());
				
				
				
				// Telephone text has the form "label:number"
				String telephone = contactContent.getDescriptionList().getTelephone();
				if(telephone != null){
					// Example: "Label:123" splits into ["Label","123"], so "Label" goes to the
					// text and "123" to the call button. Text without a colon gives length 1 and
					// the button keeps its layout text. With more than one colon, "a:b:c" uses
					// only "a" and "b".
					String splited [] = telephone.split(":");
	
					if(splited.length>1){
						topText.setText(splited[0]);
						buttonCall.setText(splited[1]);
						// The number is copied into a final local so the click listener can
						// capture it.
						final String number = splited[1];
						buttonCall.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Dialog.makeCall(getActivity(), number);
							}
						});
					}
				}
				// Opening hours and mail address fill the center and bottom texts.
				centerText.setText(contactContent.getDescriptionList().getOpenHours());
				
				bottomText.setText(contactContent.getDescriptionList().getMail());
				
				return parent;
			}
		}
		
		public static class FaqFragment extends Fragment {
			
			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				RelativeLayout parent = (RelativeLayout) inflater
						.inflate(R.layout.layout_help_faq, null);

				ListView faqList = (ListView) parent.findViewById(R.id.faq_list);
				// The adapter is built from the static faqContent set in onCreate, so this view
				// depends on that assignment having run first.
				FaqListAdapter adapter = new FaqListAdapter(getActivity(), faqContent.getFaqList());
				faqList.setAdapter(adapter);
				
				return parent;
			}
		}
}
