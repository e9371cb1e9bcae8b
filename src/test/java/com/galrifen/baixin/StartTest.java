/*
 * Drives the app from its launch screen and the tab host against the backend server that
 * Screens.device starts. The first test follows the start page to the tab host, waits for a visit
 * id in ACache and for the home tab to ask for a city. The other two tests choose a city and
 * community through Screens.chooseCommunity, then check the home data and each of the four tabs.
 * Screens.reset after every test clears the login and location, so each test begins logged out.
 */
package com.galrifen.baixin;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** From the launcher to the tab host, the choice of city and community, and the four tabs, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void startPageOpensTheTabHostWhichLogsTheVisitAndAsksForTheCity() {
		Activity start = Robolectric.buildActivity(BaiXinActivity.class).setup().get();
		// Advances the main looper clock by three seconds so that the start page's delayed work
		// runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent host = shadowOf(start).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), host.getComponent().getClassName());
		// The start page finishes itself after starting the tab host.
		assertTrue(start.isFinishing());

		Activity tabs = Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
		ACache cache = ACache.get(tabs);
		// The wait ends once the cache holds a non-empty "logId"; waitFor fails after 100 rounds
		// of idling.
		waitFor(() -> !TextUtils.isEmpty(cache.getAsString("logId")));
		// no city known: the home tab asks for one
		waitFor(() -> next(tabs, Convenience02SearchCityActivity.class) != null);
	}

	@Test
	public void choosingCityAndCommunityShowsTheirHomeData() {
		// Returns a tab host already opened for the chosen community, with the home tab showing.
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		waitFor(() -> find(tabs, "衬衫干洗") != null);
		assertEquals("朝阳花园", ((TextView) tabs.findViewById(R.id.convenience_first_hand_Communityname)).getText().toString());
		assertNotNull(find(tabs, "炸酱面"));
		// The merchant ads arrive in their own answer, so they get a separate wait.
		waitFor(() -> find(tabs, "朝阳洗衣坊") != null); // the merchant ads of the city
	}

	@Test
	public void eachTabOpensItsPage() {
		Activity tabs = chooseCommunity("北京市", "海淀新苑");
		waitFor(() -> find(tabs, "炸酱面") != null);
		RadioGroup group = (RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group);

		// Tab order in the radio group: 0 home, 1 categories, 2 cart, 3 personal centre.
		group.getChildAt(1).performClick();
		idle();
		assertNotNull("the categories the home page brought", find(tabs, "美食"));
		assertEquals("分类", ((TextView) tabs.findViewById(R.id.baixin_center_title_text)).getText().toString());

		group.getChildAt(2).performClick();
		idle();
		assertEquals("购物车", ((TextView) tabs.findViewById(R.id.baixin_center_title_text)).getText().toString());
		// Screens.reset cleared the login, so the cart shows its login prompt.
		assertTrue("logged out: the cart asks to log in", tabs.findViewById(R.id.shopcart_go_login).isShown());

		group.getChildAt(3).performClick();
		idle();
		assertTrue("logged out: the personal centre shows the login", tabs.findViewById(R.id.baixin_btn_login).isShown());

		group.getChildAt(0).performClick();
		// Going back to the home tab loads its data again, so this waits rather than asserting at
		// once.
		waitFor(() -> find(tabs, "炸酱面") != null); // the home tab loads its data again
	}
}
