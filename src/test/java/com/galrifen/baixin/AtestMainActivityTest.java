/*
 * Opens the test menu, taps each of its buttons in turn and checks that the tap starts the
 * expected activity. It then builds and sets up that activity from the captured intent, so a
 * screen that fails on creation also fails the test. Screens.device runs before each test and
 * Screens.reset after it, because the tests share one process and its static state.
 */
package com.galrifen.baixin;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.activity.individual_center.MyOrderTest;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderAreaActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderResultActivity;
import com.galrifen.baixin.utils.pay.demo.PayDemoActivity;
import com.galrifen.baixin.view.listviewfilter.ui.ListviewfilterMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test menu, shown on the personal centre to the phone 13800000000: each button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AtestMainActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Activity menu = MyOrderTest.fromHub("进入测试页", AtestMainActivity.class);
		// Pairs of button text and expected activity; two buttons lead to the same payment screen.
		Object[][] buttons = { { "订单结果页", ConvenienceProductOrderResultActivity.class },
				{ "支付宝支付", PayDemoActivity.class }, { "支付宝测试", PayDemoActivity.class },
				{ "水费缴费", PropertyHallOrderActivity.class }, { "字母索引", ListviewfilterMainActivity.class },
				{ "缴费地区", PropertyHallOrderAreaActivity.class }, { "缴费结果", PropertyHallOrderResultActivity.class } };
		for (Object[] b : buttons) {
			tap(menu, (String) b[0]);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) b[1];
			// next returns null unless the next started activity is of this class, so the
			// assertion message names the failing button.
			Intent intent = next(menu, screen);
			assertNotNull((String) b[0], intent);
			// setup runs the activity's lifecycle through resume with the captured intent and its
			// extras.
			Robolectric.buildActivity(screen, intent).setup();
			// Lets pending main-looper work and backend answers run before the next tap.
			idle();
		}
	}
}
