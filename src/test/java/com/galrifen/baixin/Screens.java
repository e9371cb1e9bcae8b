package com.galrifen.baixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchRegionalActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.GlobalConsts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.StartApp;

/** The tests' user and device: waiting for the backend, finding texts, tapping, typing, choosing a city, logging in. */
public final class Screens {

	private Screens() {
	}

	/** The backend running and the phone permission granted, as on a device. */
	public static void device() {
		BackendServer.ensureStarted();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	/** The app's global state as at a fresh start (the tests share one process). */
	public static void reset() {
		for (int i = 0; i < 4; i++) {
			idle(); // the answers that the screens still wait for arrive while their user is set
		}
		BaiXinApplication.isupdata = false;
		BaiXinApplication.isneedpage = false;
		BaiXinApplication.currentpage = 0;
		BaiXinApplication.loginUserEntity = null;
		BaiXinApplication.fragmentFlag = true;
		BaiXinApplication.activities.clear();
		GlobalConsts.locationSaveEntity = null;
	}

	/** The next activity started by a, if it is of the type (then taken off the queue), else null. */
	public static Intent next(Activity a, Class<?> type) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		if (i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName())) {
			return null;
		}
		return shadowOf(a).getNextStartedActivity();
	}

	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			idle();
		}
		fail("not within 10 s");
	}

	/** Lets the main looper run and the backend answer. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A user's tap on the first shown text. */
	public static void tap(Activity a, String text) {
		TextView v = find(a, text);
		assertNotNull("no \"" + text + "\" on the screen", v);
		StartApp.press(v);
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	public static TextView find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The home tab's city choice, as a user makes it; returns the tab host that it opens. */
	public static Activity chooseCommunity(String city, String community) {
		Activity cities = Robolectric.buildActivity(Convenience02SearchCityActivity.class,
				new Intent().putExtra("communityEntity", new com.galrifen.baixin.entity.CommunityEntity())).setup().get();
		waitFor(() -> find(cities, city) != null);
		tap(cities, city);
		Intent regional = next(cities, Convenience02SearchRegionalActivity.class);
		assertNotNull(regional);

		Activity communities = Robolectric.buildActivity(Convenience02SearchRegionalActivity.class, regional).setup().get();
		waitFor(() -> find(communities, community) != null);
		tap(communities, community);
		Intent host = next(communities, MainTabHostActivity.class);
		assertNotNull(host);
		return Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
	}

	/** Logs in on the 我的 tab as a user does; returns the tab host that the login opens. */
	public static Activity logIn(String phone, String password) {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		idle();
		type(tabs, R.id.login_et_userName, phone);
		type(tabs, R.id.login_et_password, password);
		StartApp.press(tabs.findViewById(R.id.baixin_btn_login));
		waitFor(() -> next(tabs, MainTabHostActivity.class) != null);
		assertEquals(phone, BaiXinApplication.loginUserEntity.getCellphone());
		return Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
	}
}
