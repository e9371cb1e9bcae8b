/*
 * Follows a logged-out user from the cart tab to the login screen. After a community is chosen,
 * the test switches tabs and presses the cart's login button. It builds the login screen from the
 * intent the tab host started, then checks the result that screen finishes with and the
 * application-wide login state.
 */
package com.galrifen.baixin.activity.login_and_register;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.application.BaiXinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StartApp;

/** The login screen that the cart tab (as some 30 screens) opens for a logged-out user. */
@RunWith(RobolectricTestRunner.class)
public class MessageLoginActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void loginFromTheCartTabHoldsTheSessionAndAnswersTheCart() {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(2).performClick();
		idle();
		StartApp.press(tabs.findViewById(R.id.shopcart_go_login));
		Intent intent = next(tabs, MessageLoginActivity.class);
		assertNotNull(intent);

		Activity login = Robolectric.buildActivity(MessageLoginActivity.class, intent).setup().get();
		type(login, R.id.login_et_userName, "13800000000");
		type(login, R.id.login_et_password, "123456");
		StartApp.press(login.findViewById(R.id.baixin_btn_login));
		// The login screen closes itself once the backend accepts the credentials; result code
		// 1001 and the cleared fragmentFlag are what the caller sees afterwards.
		waitFor(login::isFinishing);
		assertEquals(1001, shadowOf(login).getResultCode());
		assertFalse(BaiXinApplication.fragmentFlag);
		assertEquals("老王", BaiXinApplication.loginUserEntity.getNickname());
	}
}
