/*
 * Drives the information and help screens under Robolectric against the text bundle that
 * storeBundle fetches and saves, comparing what each tab, pager page and list row shows with the
 * bundle's own objects. Tabs are switched through showTab and pages through showPage, and both
 * idle the main looper so fragment transactions and pager layout finish before any view is read.
 * texts walks a view tree and binds every adapter row itself, so rows that were never laid out are
 * still checked. Other tests corrupt the stored bundle through PreferencesManager to reach the
 * fallback paths, and recreate each page fragment to see it rebuild from its arguments.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.Contact;
import com.o2.json.services.objects.Description;
import com.o2.json.services.objects.FaqQuestion;
import com.o2.json.services.objects.PlanType;
import com.o2.json.services.objects.Tab;
import com.o2.util.PreferencesManager;
import com.o2.widgets.BulletPageFragment;
import com.o2.widgets.ContentPageFragment;
import com.o2.widgets.PricePageFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 and 6: the information and help screens, read from the stored text bundle. */
public class InformationHelpTest extends ServiceTest {

	/** Stores the bundle as the app does: GetCurrentTextVersion fetched from the service and saved. */
	private GetCurrentTextVersion storeBundle() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// done is a one-element array so the callback lambda can set it; waitFor gets a condition
		// that turns true only after the callback has run, so get reads the bundle back only once
		// the request has finished.
		boolean[] done = { false };
		GetCurrentTextVersion.getCurrentTextVersion(activity, GetCurrentTextVersion.getRequest(0), 0, () -> done[0] = true);
		waitFor(() -> done[0]);
		return GetCurrentTextVersion.get(activity);
	}

	@Test
	public void informationShowsTabsPagesPricesAndOpensLinks() {
		List<Tab> tabs = storeBundle().getTabList();
		InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
		FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
		// Each of the first three tab specs is looked up by its tab name as the tag, and the
		// indicator's display text must be that same name.
		for (int i = 0; i < 3; i++)
			assertEquals(tabs.get(i).getTabName(), text(shadowOf(shadowOf(host).getSpecByTag(tabs.get(i).getTabName())).getIndicatorAsView(), R.id.display));

		// Tab 0 holds bullet pages: each must show its name, its description and every item of its
		// list.
		ViewPager pager = showTab(activity, host, 0);
		for (int k = 0; k < tabs.get(0).getTabList().size(); k++) {
			Tab page = tabs.get(0).getTabList().get(k);
			List<String> texts = texts(showPage(pager, k));
			assertTrue(texts.contains(page.getTabName()) && texts.contains(page.getTabDescription()));
			assertTrue(texts.containsAll(page.getUllist()));
		}

		// Tab 1: page 0 shows a name and a description, while pages 1 and 2 each show a list of
		// title and description pairs.
		pager = showTab(activity, host, 1);
		List<Tab> content = tabs.get(1).getTabList();
		List<String> steps = texts(showPage(pager, 0));
		assertTrue(steps.contains(content.get(0).getTabName()) && steps.contains(content.get(0).getTabDescription()));
		for (int k = 1; k <= 2; k++) {
			List<String> texts = texts(showPage(pager, k));
			for (Description d : content.get(k).getDescriptionList())
				assertTrue(texts.contains(d.getTitle()) && texts.contains(d.getDescription()));
		}
		// The link page: each picture is fetched from the service, and a tap views its link.
		Description link = content.get(2).getDescriptionList().get(0);
		ImageView picture = showPage(pager, 2).findViewById(R.id.image_view);
		// The tap waits until the image view holds a BitmapDrawable 32 pixels wide, so the click
		// lands on a row whose picture has already loaded.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);
		picture.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link.getUrl(), view.getDataString());
		// The row view reused for the next link opens that link.
		ListView links = showPage(pager, 2).findViewById(R.id.url_list);
		// Row 0's view is passed as the convertView for row 1, so the adapter must rebind the
		// click to row 1's link; a listener set only when the row is first inflated would open the
		// first link again.
		links.getAdapter().getView(1, links.getChildAt(0), links).findViewById(R.id.image_view).performClick();
		assertEquals(content.get(2).getDescriptionList().get(1).getUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

		// Prices: the bundle's last rate page gives way to the company-rates page, on every showing.
		List<Tab> rates = tabs.get(2).getTabList();
		String company = activity.getString(R.string.hide_company_rates_text);
		// The rates tab is shown twice, with a switch to tab 0 in between, so the company page
		// must replace the last rate page on each rebuild and not only the first.
		for (int showing = 0; showing < 2; showing++) {
			pager = showTab(activity, host, 2);
			// The page count equals the number of rates, so the company page takes the last rate's
			// place rather than being added after it; only pages 0 to size minus 2 are compared
			// with their rates.
			assertEquals(rates.size(), pager.getAdapter().getCount());
			for (int k = 0; k < rates.size() - 1; k++) {
				Tab rate = rates.get(k);
				View page = showPage(pager, k);
				assertEquals(rate.getTabName(), text(page, R.id.header_text));
				PlanType first = rate.getPlanTypeList().get(0), second = rate.getPlanTypeList().get(1);
				assertEquals(first.getPlanType(), text(page, R.id.hcol2));
				assertEquals(second.getPlanType(), text(page, R.id.hcol3));
				// The expected price is built by price below, for example an hourly amount of 1500
				// gives "$ 1,500.00 " followed by the rate's currency.
				assertEquals(price(first.getPrice().getHour(), rate), text(page, R.id.hprice2));
				assertEquals(price(second.getPrice().getHour(), rate), text(page, R.id.hprice3));
				assertEquals(price(first.getPrice().getDay(), rate), text(page, R.id.dprice2));
				assertEquals(price(second.getPrice().getDay(), rate), text(page, R.id.dprice3));
				assertTrue(texts(page).containsAll(tabs.get(2).getUllist()));
			}
			// The company page keeps the rate layout but shows the company text as its header, its
			// content text visible and the hourly price line gone.
			View last = showPage(pager, rates.size() - 1);
			assertEquals(company, text(last, R.id.header_text));
			assertEquals(View.VISIBLE, last.findViewById(R.id.content_text).getVisibility());
			assertEquals(View.GONE, last.findViewById(R.id.price_line_hour).getVisibility());
			// Switching away makes the next pass of the loop show tab 2 afresh.
			showTab(activity, host, 0);
		}
	}

	@Test
	public void helpShowsFaqAndContactAndCalls() {
		GetCurrentTextVersion bundle = storeBundle();
		HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
		FragmentTabHost host = activity.findViewById(android.R.id.tabhost);
		// The FAQ list is read through its adapter, so every question and answer counts even when
		// its row is off screen.
		List<String> faq = texts(activity.findViewById(R.id.faq_list));
		for (FaqQuestion q : bundle.getFaq().getFaqList())
			assertTrue(faq.contains(q.getQuestion()) && faq.contains(q.getAnswer()));

		host.setCurrentTab(1);
		idle();
		Contact contact = bundle.getContact();
		// The contact page lives in the tab host's fragment, so its views are searched from the
		// window's decor view rather than from a single page.
		View page = activity.getWindow().getDecorView();
		assertEquals(contact.getTitle(), text(page, R.id.top_header));
		assertEquals(contact.getDescriptionList().getOpenHours(), text(page, R.id.center_text));
		assertEquals(contact.getDescriptionList().getMail(), text(page, R.id.bottom_text));
		// The telephone is stored as label and number joined by a colon: "Label:123" gives the
		// shown text "Label" and the dial data "tel:123".
		String[] phone = contact.getDescriptionList().getTelephone().split(":");
		assertEquals(phone[0], text(page, R.id.top_text));
		activity.findViewById(R.id.top_button_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + phone[1], call.getDataString());
	}

	@Test
	public void unusableBundleParts() throws Exception {
		// A telephone without "label:number" leaves the call button its own word and no action.
		storeBundle();
		Context context = RuntimeEnvironment.getApplication();
		JSONObject stored = new JSONObject(PreferencesManager.getStoredTextVersion(context));
		// Only the telephone is rewritten in the stored JSON, at Contact, DescriptionList,
		// Telephone, and saved back before the help screen is created, so that screen reads the
		// edited value.
		stored.getJSONObject("Contact").getJSONObject("DescriptionList").put("Telephone", "Sin número");
		PreferencesManager.saveCurrentTextVersion(context, stored.toString());
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.<FragmentTabHost>findViewById(android.R.id.tabhost).setCurrentTab(1);
		idle();
		// With no colon to split on, the call button keeps its own resource text and a click
		// starts no activity.
		assertEquals(help.getString(R.string.contact_call_button), text(help.getWindow().getDecorView(), R.id.top_button_call));
		help.findViewById(R.id.top_button_call).performClick();
		assertNull(shadowOf(help).getNextStartedActivity());

		// A stored bundle that doesn't parse: an error a second later, and its OK closes the screen.
		PreferencesManager.saveCurrentTextVersion(context, "{");
		InformationActivity info = Robolectric.setupActivity(InformationActivity.class);
		// The error dialog appears only after the main looper advances one second, so the clock is
		// moved on before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(info.getString(R.string.ERROR_ON_DOWNLOAD_MESSAGE),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The screen stays open until the dialog's OK is pressed and the looper idles.
		assertFalse(info.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(info.isFinishing());
	}

	@Test
	public void tabPagesComeBackWhenTheSystemRecreatesThem() throws Exception {
		List<Tab> tabs = storeBundle().getTabList();
		Tab rate = tabs.get(2).getTabList().get(0);
		// One page of each kind is built by its factory: a bullet page from tab 0, a content page
		// from tab 1, and a price page from the first rate with an empty extra list.
		Fragment[] pages = { BulletPageFragment.newInstance(tabs.get(0).getTabList().get(0)),
				ContentPageFragment.newInstance(tabs.get(1).getTabList().get(1)),
				PricePageFragment.newInstance(rate, new ArrayList<String>()) };
		View view = null;
		for (Fragment page : pages) {
			ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
			// commitNow adds the page synchronously; recreate then destroys and rebuilds the
			// activity, so the fragment found again by the "page" tag has been restored by the
			// system and must have rebuilt its view from its own arguments.
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commitNow();
			host.recreate();
			view = host.get().getSupportFragmentManager().findFragmentByTag("page").getView();
			assertTrue(view.findViewById(R.id.content_list) != null);
		}
		// view is left from the loop's last pass, the price page, whose header must still be the
		// rate's name after recreation.
		assertEquals(rate.getTabName(), text(view, R.id.header_text)); // the recreated rates page
	}

	private static String price(int amount, Tab rate) {
		// Locale.US fixes the comma grouping and the dot decimal point, so 1500 becomes "1,500.00"
		// whatever the device locale.
		return String.format(Locale.US, "$ %,.2f %s", (double) amount, rate.getMoneda());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * After the tab switch and idle, the pager found in the activity is the one belonging to the
	 * newly shown tab.
	 */
	private static ViewPager showTab(Activity activity, FragmentTabHost host, int tab) {
		host.setCurrentTab(tab);
		idle();
		return activity.findViewById(R.id.pager);
	}

	/** Turns the pager to the page and answers the page's view (the child the pager scrolled to). */
	private static View showPage(ViewPager pager, int page) {
		pager.setCurrentItem(page, false);
		idle();
		// The pager keeps neighbouring pages as children too, so the shown page is taken to be the
		// child whose left edge equals the pager's scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		throw new AssertionError("no page " + page);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every text the view shows; a list's rows as its adapter binds them. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Visibility is checked on this view alone, not its ancestors, so a visible TextView
		// inside a hidden plain ViewGroup still counts.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Each row is bound with a null convertView, so every item gets a fresh view; a hidden
			// list contributes no rows.
			for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++)
				texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
