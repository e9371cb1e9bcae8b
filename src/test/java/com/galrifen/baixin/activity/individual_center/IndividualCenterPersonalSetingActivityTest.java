package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.IndividualCenterActivityTest.myTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StartApp;

/** The personal settings' 退出登录: the session ends and the 我的 tab shows the login form again. */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterPersonalSetingActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void logoutEndsTheSessionAndTheMyTabShowsTheLoginForm() {
		Activity tabs = logIn("13800000001", "123456");
		myTab(tabs);
		tap(tabs, "设置");
		Intent intent = next(tabs, IndividualCenterPersonalSetingActivity.class);
		assertNotNull(intent);
		Activity settings = Robolectric.buildActivity(IndividualCenterPersonalSetingActivity.class, intent).setup().get();
		tap(settings, "退出登录");
		StartApp.press(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		idle();
		assertTrue(BaiXinApplication.fragmentFlag);
		assertEquals("", ACache.get(settings).getAsObject("loginUserEntity"));
		assertTrue(tabs.isFinishing());

		Intent host = next(settings, MainTabHostActivity.class);
		assertEquals("exitLogin", host.getStringExtra("action"));
		Activity again = Robolectric.buildActivity(MainTabHostActivity.class, host).setup().get();
		idle();
		assertNotNull(again.findViewById(R.id.login_et_userName));
		assertNotNull(find(again, "忘记密码"));
	}
}
