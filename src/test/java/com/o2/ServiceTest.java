package com.o2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.o2.json.services.CreateSessionRequest;
import com.o2.json.services.CreateSessionResponse;
import com.o2.util.Constants;
import com.o2.util.SessionManager;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import standin.CarSharingService;

/** Base of the tests that run the app against the service stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResourceDensityShadow.class)
public abstract class ServiceTest {

	protected CarSharingService service;

	@Before
	public void startService() throws Exception {
		service = new CarSharingService();
		System.setProperty(Constants.SERVER_PROPERTY, service.start());
	}

	@After
	public void stopService() {
		service.stop();
		System.clearProperty(Constants.SERVER_PROPERTY);
	}

	/** Runs the main looper until the condition holds (the app's requests run on background threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Opens a session as LoginActivity does after a good CreateSession reply. */
	protected void logIn(String email, String password) throws Exception {
		CreateSessionRequest request = new CreateSessionRequest();
		request.setUser(email);
		request.setPassword(password);
		JSONObject json = (JSONObject) service.call(request.getJSON());
		CreateSessionResponse session = new CreateSessionResponse();
		session.parse(json);
		if (session.hasFault())
			fail(session.getFaultString());
		SessionManager.start(RuntimeEnvironment.getApplication(), json.toString(), session.isAdmin(), session.getId(), session.isCompany());
	}

	/** Opens the account menu, presses its button and starts the screen the menu asked for. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T fromAccount(int button) throws Exception {
		AccountActivity menu = Robolectric.buildActivity(AccountActivity.class).setup().get();
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
