package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.City;
import com.o2.json.services.objects.Description;
import com.o2.json.services.objects.FaqQuestion;
import com.o2.json.services.objects.PlanType;
import com.o2.json.services.objects.Station;
import com.o2.json.services.objects.Tab;
import com.o2.json.services.objects.User;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text bundle asset as the screens read it, and the JSON round trips of the shared objects. */
@RunWith(RobolectricTestRunner.class)
public class TextBundleTest {

	private static GetCurrentTextVersion bundle(Context context) throws Exception {
		try (InputStream in = context.getAssets().open("get_text_version.json")) {
			return GetCurrentTextVersion.fromText(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void bundleGivesWhatTheScreensRead() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		GetCurrentTextVersion text = bundle(context);
		assertEquals(1, text.getVersion());

		// Cities: Mexico's own name picks its icon; every station's city is a listed city (map zoom).
		Set<String> cities = new HashSet<String>();
		for (City city : text.getCitiesList())
			cities.add(city.getName());
		assertTrue(cities.contains(context.getString(R.string.city_mexico)));
		Set<Integer> ids = new HashSet<Integer>();
		for (Station station : text.getStationsList()) {
			assertTrue(station.getName(), cities.contains(station.getCity().getName()));
			assertTrue(ids.add(station.getId()));
			assertFalse(station.getAddress().getAddress().isEmpty());
		}
		assertTrue(text.getStationsList().size() >= cities.size() * 2);
		assertFalse(text.getCarList().get(0).getName().isEmpty());
		assertFalse(text.getBankList().isEmpty());

		// Information: bullets, the three "how it works" pages, rates with two plans each.
		assertEquals(3, text.getTabList().size());
		assertFalse(text.getTabList().get(0).getTabList().get(0).getUllist().isEmpty());
		Tab how = text.getTabList().get(1);
		assertFalse(how.getTabList().get(1).getDescriptionList().isEmpty());
		Description picture = how.getTabList().get(2).getDescriptionList().get(0);
		assertNotNull(picture.getImage());
		assertFalse(picture.getUrl().isEmpty());
		Tab rates = text.getTabList().get(2);
		assertFalse(rates.getUllist().isEmpty());
		Tab firstRate = rates.getTabList().get(0);
		assertEquals(2, firstRate.getPlanTypeList().size());
		PlanType plan = firstRate.getPlanTypeList().get(1);
		assertTrue(plan.getPrice().getHour() > 0 && plan.getPrice().getDay() > plan.getPrice().getHour());
		assertFalse(firstRate.getMoneda().isEmpty());

		// Help: "label:number" telephone, and FAQ answers.
		assertEquals(2, text.getContact().getDescriptionList().getTelephone().split(":").length);
		for (FaqQuestion question : text.getFaq().getFaqList())
			assertFalse(question.getAnswer().isEmpty());
	}

	@Test
	public void objectsSurviveTheirJsonText() throws Exception {
		// A station goes from the map to the booking screen as its text.
		Station station = bundle(RuntimeEnvironment.getApplication()).getStationsList().get(1);
		Station copy = new Station();
		copy.parse(station.toString());
		assertEquals(station.getId(), copy.getId());
		assertEquals(station.getName(), copy.getName());
		assertEquals(station.getLatitude(), copy.getLatitude(), 0);
		assertEquals(station.getCity().getId(), copy.getCity().getId());
		assertEquals(station.getAddress().getAddress(), copy.getAddress().getAddress());

		// A ModifyUser reply without company keeps the stored one, through the saved login text too.
		User stored = new User();
		stored.parse(new JSONObject("{\"Id\":7,\"Name\":\"Ana\",\"Company\":{\"Name\":\"Uno\",\"RFC\":\"UNO0101\"}}"));
		User reply = new User();
		reply.parse(new JSONObject("{\"Id\":7,\"Name\":\"Ana María\"}"));
		reply.fixEmptyCompany(stored);
		User saved = new User();
		saved.parse(reply.getJSON());
		assertEquals("Ana María", saved.getName());
		assertEquals("UNO0101", saved.getCompanyRFC());
		// An UpdateCompany reply brings the new company to the stored user.
		User update = new User();
		update.parse(new JSONObject("{\"Company\":{\"Name\":\"Dos\",\"RFC\":\"DOS0202\"}}"));
		saved.fixEmptyCompany(update);
		assertEquals("Dos", saved.getCompanyName());
		assertEquals("Ana María", saved.getName());
	}
}
