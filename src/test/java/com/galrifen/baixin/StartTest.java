package com.galrifen.baixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchRegionalActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.StartApp;

/** From the launcher to the tab host, the choice of city and community, and the four tabs, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void device() {
		BackendServer.ensureStarted();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void resetApp() {
		BaiXinApplication.isupdata = false;
		BaiXinApplication.isneedpage = false;
		BaiXinApplication.currentpage = 0;
		GlobalConsts.locationSaveEntity = null;
	}

	@Test
	public void startPageOpensTheTabHostWhichLogsTheVisitAndAsksForTheCity() {
		Activity start = Robolectric.buildActivity(BaiXinActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent host = shadowOf(start).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), host.getComponent().getClassName());
		assertTrue(start.isFinishing());

		Activity tabs = Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
		ACache cache = ACache.get(tabs);
		waitFor(() -> !TextUtils.isEmpty(cache.getAsString("logId")));
		// no city known: the home tab asks for one
		waitFor(() -> next(tabs, Convenience02SearchCityActivity.class) != null);
	}

	@Test
	public void choosingCityAndCommunityShowsTheirHomeData() {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		waitFor(() -> find(tabs, "衬衫干洗") != null);
		assertEquals("朝阳花园", ((TextView) tabs.findViewById(R.id.convenience_first_hand_Communityname)).getText().toString());
		assertNotNull(find(tabs, "炸酱面"));
		assertNotNull("the merchant ads of the city", find(tabs, "朝阳洗衣坊"));
	}

	@Test
	public void eachTabOpensItsPage() {
		Activity tabs = chooseCommunity("北京市", "海淀新苑");
		waitFor(() -> find(tabs, "炸酱面") != null);
		RadioGroup group = (RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group);

		group.getChildAt(1).performClick();
		idle();
		assertNotNull("the categories the home page brought", find(tabs, "美食"));
		assertEquals("分类", ((TextView) tabs.findViewById(R.id.baixin_center_title_text)).getText().toString());

		group.getChildAt(2).performClick();
		idle();
		assertEquals("购物车", ((TextView) tabs.findViewById(R.id.baixin_center_title_text)).getText().toString());
		assertTrue("logged out: the cart asks to log in", tabs.findViewById(R.id.shopcart_go_login).isShown());

		group.getChildAt(3).performClick();
		idle();
		assertTrue("logged out: the personal centre shows the login", tabs.findViewById(R.id.baixin_btn_login).isShown());

		group.getChildAt(0).performClick();
		idle();
		assertNotNull(find(tabs, "炸酱面"));
	}

	/** The home tab's city choice, as a user makes it; returns the tab host that it opens. */
	private Activity chooseCommunity(String city, String community) {
		Activity cities = Robolectric.buildActivity(Convenience02SearchCityActivity.class,
				new Intent().putExtra("communityEntity", new com.galrifen.baixin.entity.CommunityEntity())).setup().get();
		waitFor(() -> find(cities, city) != null);
		StartApp.press(find(cities, city));
		idle();
		Intent regional = next(cities, Convenience02SearchRegionalActivity.class);
		assertEquals("1", regional.getStringExtra("CityID"));

		Activity communities = Robolectric.buildActivity(Convenience02SearchRegionalActivity.class, regional).setup().get();
		waitFor(() -> find(communities, community) != null);
		StartApp.press(find(communities, community));
		idle();
		Intent host = next(communities, MainTabHostActivity.class);
		assertNotNull(host);
		return Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
	}

	private static Intent next(Activity a, Class<?> type) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
			return null;
		}
		return shadowOf(a).getNextStartedActivity();
	}

	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			idle();
		}
		fail("not within 10 s");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static TextView find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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
}
