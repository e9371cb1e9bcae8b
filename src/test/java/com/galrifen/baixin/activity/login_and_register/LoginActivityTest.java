/*
 * Hosts the LoginActivity fragment in a plain FragmentActivity, types a phone number and a
 * password into its fields and presses login. The test then expects the tab host to be started,
 * fragmentFlag cleared, the user cached in ACache under loginUserEntity with id 1002, and
 * BaiXinApplication.loginUserEntity set.
 */
package com.galrifen.baixin.activity.login_and_register;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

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

import server.StartApp;

/** The login fragment that no screen shows (its calls go to /app/mapi/), hosted as the tab host hosts its twin. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void loginKeepsTheSessionAndOpensTheTabHost() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views exist when type() looks them up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginActivity()).commitNow();
		type(host, R.id.login_et_userName, "13800000001");
		type(host, R.id.login_et_password, "123456");
		StartApp.press(host.findViewById(R.id.baixin_btn_login));
		// The login goes through a request, so the test polls until the tab host's start is
		// recorded.
		waitFor(() -> next(host, MainTabHostActivity.class) != null);
		assertFalse(BaiXinApplication.fragmentFlag);
		// Reading the user back through ACache shows it was written to the cache and not only held
		// in BaiXinApplication.
		assertEquals("1002", ((LoginUserEntity) ACache.get(host).getAsObject("loginUserEntity")).getId());
		assertNotNull(BaiXinApplication.loginUserEntity);
	}
}
