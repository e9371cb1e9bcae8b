/*
 * Covers the 我的 tab of the tab host: password login, its error messages for a wrong password, an
 * unknown user and empty fields, the third-party login icons, and logging out from settings.
 * myTab, tryLogIn and waitForToast are public static helpers built on the shared Screens steps.
 * Session state is checked through the cached login entity and the application's static
 * fragmentFlag. The last test steps the main looper one task at a time so it can leave the tab
 * before the hub's request is answered.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StartApp;

/**
 * The 我的 tab while logged out: password login (the hub with the user's data), its error messages, third-party icons;
 * and the settings' 退出登录, after which it shows the login form again.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** The 我的 tab of the tab host opened. */
	public static void myTab(Activity tabs) {
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		// The click on the fourth radio button is followed by idle(), so the tab switch and its
		// posted work run before callers search the tab.
		idle();
	}

	/** Types the phone and password on the 我的 tab's login form and presses 登录; returns the tab host. */
	public static Activity tryLogIn(String phone, String password) {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		myTab(tabs);
		type(tabs, R.id.login_et_userName, phone);
		type(tabs, R.id.login_et_password, password);
		// No wait follows the press, so callers wait for the resulting toast or screen themselves.
		StartApp.press(tabs.findViewById(R.id.baixin_btn_login));
		return tabs;
	}

	public static void waitForToast(String text) {
		// Only the latest toast is compared, so a toast with the same text that was shown earlier
		// would satisfy the wait at once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginKeepsTheSessionAndTheMyTabShowsTheUsersHub() {
		Activity tabs = logIn("13800000001", "123456");
		// After login the cache holds the user entity under loginUserEntity, and its id must be
		// 1002 for this phone.
		assertEquals("1002", ((LoginUserEntity) ACache.get(tabs).getAsObject("loginUserEntity")).getId());
		myTab(tabs);
		assertNotNull(find(tabs, "小李"));
		assertNotNull(find(tabs, "资料完成度50%"));
		assertNotNull(find(tabs, "设置"));
	}

	@Test
	public void wrongPasswordUnknownUserAndEmptyFieldEachGetTheirMessage() {
		Activity tabs = tryLogIn("13800000001", "654321");
		waitForToast("密码错误,请重新输入!");
		type(tabs, R.id.login_et_userName, "13999999999");
		type(tabs, R.id.login_et_password, "123456");
		StartApp.press(tabs.findViewById(R.id.baixin_btn_login));
		waitForToast("登陆失败，该用户不存在，您可以先注册!");
		// With the password cleared, the empty-field check answers with a dialog rather than a
		// toast.
		type(tabs, R.id.login_et_password, "");
		StartApp.press(tabs.findViewById(R.id.baixin_btn_login));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户名或密码不能为空"));
		// fragmentFlag is still true after all three refusals, the same value the logout test
		// expects.
		assertTrue(BaiXinApplication.fragmentFlag);
	}

	@Test
	public void thirdPartyIconsShowTheClientNotAvailableMessage() {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		myTab(tabs);
		StartApp.press(tabs.findViewById(R.id.login_im_wechat));
		waitForToast("微信客户端不可用");
		StartApp.press(tabs.findViewById(R.id.login_im_qq));
		waitForToast("QQ客户端不可用");
		StartApp.press(tabs.findViewById(R.id.login_im_sina_micro_blog));
		// The third icon fails with its own message, unlike the two client-not-available toasts.
		waitForToast("Auth unsuccessfully");
		assertTrue(BaiXinApplication.fragmentFlag);
	}

	@Test
	public void logoutEndsTheSessionAndTheMyTabShowsTheLoginForm() {
		Activity tabs = logIn("13800000001", "123456");
		myTab(tabs);
		tap(tabs, "设置");
		Intent intent = next(tabs, IndividualCenterPersonalSetingActivity.class);
		Activity settings = Robolectric.buildActivity(IndividualCenterPersonalSetingActivity.class, intent).setup().get();
		tap(settings, "退出登录");
		StartApp.press(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(BaiXinApplication.fragmentFlag);
		// Logout leaves an empty string in the cache under the same key, not null.
		assertEquals("", ACache.get(settings).getAsObject("loginUserEntity"));
		// The old tab host finishes, and the settings screen starts a new one with action
		// exitLogin, which shows the login form with 忘记密码.
		assertTrue(tabs.isFinishing());

		Intent host = next(settings, MainTabHostActivity.class);
		assertEquals("exitLogin", host.getStringExtra("action"));
		Activity again = Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
		idle();
		assertNotNull(find(again, "忘记密码"));
	}

	@Test
	public void leavingTheMyTabBeforeItsAnswerAndComingBackShowsTheHubAgain() {
		Activity tabs = logIn("13800000001", "123456");
		RadioGroup bar = tabs.findViewById(R.id.main_tab_radbtn_group);
		bar.getChildAt(3).performClick(); // 我的
		// runOneTask runs main-looper tasks one by one, at most 100, and stops as soon as 设置
		// shows, so the hub's state request has been sent but not yet answered.
		for (int i = 0; i < 100 && find(tabs, "设置") == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // the hub opens and asks for its state
		}
		assertNotNull(find(tabs, "设置"));
		// Leaving for the first tab here makes the answer arrive while the hub is hidden;
		// returning must still show the user's name and 设置.
		bar.getChildAt(0).performClick(); // 首页, before the answer
		for (int i = 0; i < 5; i++) {
			idle(); // the answer arrives
		}
		myTab(tabs);
		assertNotNull(find(tabs, "小李"));
		assertNotNull(find(tabs, "设置"));
	}
}
