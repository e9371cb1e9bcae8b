/*
 * Checks the logged-in hub: the profile fields, the completion percentage, the unread badge and
 * the verification badge, all filled from the backend. It also checks that each button starts its
 * screen. The button table pairs each label with the activity class it must start, and the loop
 * taps them in order on the same hub, taking each started intent off before the next tap. A
 * second, verified user shows the badge and the read-only real-name screen.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.PersonalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrifen.baixin.AtestMainActivity;
import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal centre's hub, logged in: the user's profile and unread notices from the backend, and where its buttons go. */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterHubTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndUnreadCountAndEachButtonOpensItsScreen() {
		Activity hub = hub("13800000000");
		waitFor(() -> "2".equals(text(hub, R.id.individual_tv_bell))); // two personal notices unread
		assertEquals("老王", text(hub, R.id.individual_tv_nick_name));
		assertEquals("北京市朝阳区建国路1号", text(hub, R.id.individual_tv_address));
		assertEquals("资料完成度90%", text(hub, R.id.individual_pgb_tv)); // all but the photo
		assertEquals(View.GONE, hub.findViewById(R.id.individual_im_user_realname).getVisibility()); // under review

		// Two labels are expected to open the same favourites screen; each entry is checked on its
		// own, so repeated classes are allowed.
		Object[][] buttons = { { "设置", IndividualCenterPersonalSetingActivity.class },
				{ "消息", IndividualCenterMessageBellActivity.class }, { "我的收藏", IndividualCenterCollectionShopActivity.class },
				{ "收藏的商品", IndividualCenterCollectionShopActivity.class }, { "我的订单", IndividualCenterMyOrderActivity.class },
				{ "我的缴费", IndividualCenterMySdmActivity.class }, { "关于百信", IndividualCenterAboutBaixinActivity.class },
				{ "物业大厅", PropertyHallActivity.class }, { "邻居", NeighborhoodActivity.class },
				{ "进入测试页", AtestMainActivity.class } };
		for (Object[] b : buttons) {
			tap(hub, (String) b[0]);
			// next takes the started intent off the hub's queue, so each assertion sees only the
			// screen that its own tap started.
			assertNotNull(b[0] + " opens " + b[1], next(hub, (Class<?>) b[1]));
		}
		// The photo has no text to tap, so it is pressed by id; it must open settings like 设置
		// does.
		press(hub, R.id.individual_im_user_photo);
		assertNotNull(next(hub, IndividualCenterPersonalSetingActivity.class));
	}

	@Test
	public void aVerifiedUserHasTheBadgeAndReadOnlyRealName() {
		Activity hub = hub("13800000003");
		// The badge becomes visible only once this user's verified state has arrived, so the test
		// waits for it before going on.
		waitFor(() -> hub.findViewById(R.id.individual_im_user_realname).getVisibility() == View.VISIBLE);
		tap(hub, "设置");
		Activity settings = open(hub, IndividualCenterPersonalSetingActivity.class);
		waitFor(() -> "已认证".equals(text(settings, R.id.personal_seting_tv_authentication)));
		tap(settings, "实名认证");
		// For a verified user 实名认证 opens the Yes screen, where the name, address and phone show as
		// text views.
		Activity realName = open(settings, IndividualCenterPersonalSetingRealNameYesAuthenticationActivity.class);
		assertEquals("赵建国", text(realName, R.id.real_name_tv_name));
		assertEquals("北京市海淀区中关村大街8号2号楼", text(realName, R.id.real_name_tv_address));
		assertEquals("010-62000088", text(realName, R.id.real_name_tv_telephone));
	}
}
