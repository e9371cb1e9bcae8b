/*
 * Drives the coin screen, its goods detail and its exchange record, and then the favourites
 * screen, and checks which texts each one shows. Each activity is built directly with Robolectric
 * after a log-in. Every test runs between Screens.device() and Screens.reset(), so state left by
 * one test's log-in is gone before the next. Screens reach each other only through intents: a tap
 * starts a screen, next() takes the intent it sent, and the test builds the target activity from
 * that intent itself.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 百信币 and 百信券, which no screen opens: opened logged in, as their code expects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyBaixinCoinTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void exchangeGoodsOfTheCityAGoodsDetailAndTheExchangeRecord() {
		logIn("13800000000", "123456");
		// The balance is asserted straight after setup, while the goods list is awaited, so the
		// balance must already be on screen once setup returns.
		Activity coin = Robolectric.buildActivity(IndividualCenterMyBaixinCoinActivity.class).setup().get();
		assertNotNull("the user's balance", find(coin, "120"));
		waitFor(() -> find(coin, "百信定制雨伞") != null);
		assertNotNull(find(coin, "超市十元代金券"));
		// The absent goods are checked only after an awaited row has appeared. Checked any
		// earlier, these assertNull calls would pass just because the list had not loaded yet.
		assertNull("sold out", find(coin, "不锈钢保温杯"));
		assertNull("another city's", find(coin, "老友粉兑换券"));

		tap(coin, "百信定制雨伞");
		Intent intent = next(coin, IndividualCenterMyBaixinCoinGoodsDetailActivity.class);
		Activity goods = Robolectric.buildActivity(IndividualCenterMyBaixinCoinGoodsDetailActivity.class, intent).setup().get();
		assertNotNull(find(goods, "晴雨两用，百信社区定制"));
		assertNotNull(find(goods, "50"));

		// The record screen is opened from the coin activity, not from the goods detail, so the
		// goods activity built above plays no part in it.
		tap(coin, "兑换记录");
		intent = next(coin, IndividualCenterMyBaixinCoinConsumptionRecordActivity.class);
		Activity record = Robolectric.buildActivity(IndividualCenterMyBaixinCoinConsumptionRecordActivity.class, intent).setup().get();
		waitFor(() -> find(record, "超市十元代金券") != null);
		assertNotNull("two vouchers at 20 coins", find(record, "40"));
		assertNotNull(find(record, "2015-11-15"));
		assertNotNull(find(record, "百信定制雨伞"));
	}

	@Test
	public void baixinQuanOpensAndLoadsTheFavourites() {
		logIn("13800000000", "123456");
		Activity quan = Robolectric.buildActivity(individualCenteBainXinQuanActivity.class).setup().get();
		// The adapter is polled on this one view. getAdapter() is called without a null check, so
		// the wait relies on setup having set an adapter.
		ListView list = (ListView) quan.findViewById(R.id.collection_goods_listview);
		waitFor(() -> list.getAdapter().getCount() > 0); // one a favourite merchant of the user
		tap(quan, "商家");
		// Once the 商家 tab is tapped, the absence of the 暂无收藏 placeholder means that tab lists at
		// least one merchant.
		assertNull(find(quan, "暂无收藏"));
	}
}
