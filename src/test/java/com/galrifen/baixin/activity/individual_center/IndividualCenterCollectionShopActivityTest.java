/*
 * Tests the favourites screen for three users. The cases are opening a merchant row and a goods
 * row, ticking and deleting a goods favourite, refusing to delete with nothing ticked, and saving
 * then removing a merchant through its detail page. The favourites helper opens the screen from
 * the hub and waits for a known merchant row, so the list has loaded before any tap. After a
 * delete the screen is opened again from the hub, which shows the backend dropped the row and not
 * only the displayed list.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.PersonalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantDetailActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StartApp;

/** The user's favourites (13800000002's): merchants and goods from the backend, each row's screen, and deleting some. */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterCollectionShopActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/**
	 * It waits for 朝阳洗衣坊, so it suits only users whose merchant list holds that row, as
	 * 13800000002's does.
	 */
	private static Activity favourites(Activity hub) {
		tap(hub, "我的收藏");
		Activity shop = open(hub, IndividualCenterCollectionShopActivity.class);
		waitFor(() -> find(shop, "朝阳洗衣坊") != null);
		return shop;
	}

	@Test
	public void rowsOpenTheirScreensAndTickedOnesAreDeleted() {
		Activity hub = hub("13800000002");
		Activity shop = favourites(hub);
		tap(shop, "海淀面馆");
		Intent merchant = next(shop, ConvenienceMerchantDetailActivity.class);
		// A merchant row hands over a whole MerchantinfoEntity, while the goods row below hands
		// over string ids as extras.
		assertEquals("504", ((MerchantinfoEntity) merchant.getSerializableExtra("MerchantinfoEntity")).getMerchantid());

		tap(shop, "商品");
		waitFor(() -> find(shop, "羽绒服清洗") != null);
		tap(shop, "羽绒服清洗");
		Intent goods = next(shop, ConvenienceProductActivity.class);
		assertEquals("9006", goods.getStringExtra("basketid"));
		assertEquals("503", goods.getStringExtra("id"));

		// After 编辑, tapping 衬衫干洗 ticks the row instead of opening it, and 删除 then removes the
		// ticked rows.
		tap(shop, "编辑");
		tap(shop, "衬衫干洗");
		tap(shop, "删除");
		waitFor(() -> "删除收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(find(shop, "衬衫干洗"));

		Activity again = favourites(hub); // the backend dropped it
		tap(again, "商品");
		waitFor(() -> find(again, "羽绒服清洗") != null);
		assertNull(find(again, "衬衫干洗"));
	}

	@Test
	public void deletingWithNothingTickedOnlySaysSo() {
		Activity shop = favourites(hub("13800000002"));
		tap(shop, "编辑");
		// The toast record is cleared so the count below covers only this press.
		ShadowToast.reset();
		press(shop, R.id.collection_shop_del);
		assertEquals("请选择要删除收藏商家！", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 5; i++) {
			idle(); // time for an answer, had anything been sent
		}
		// Exactly one toast, even after several idle passes, means no delete was sent and answered
		// with a second message.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aMerchantUncollectedOnItsPageLeavesTheListEmpty() {
		Activity tabs = logIn("13800000003", "123456"); // no favourites yet: saves 朝阳果园 from the home tab's search
		waitFor(() -> find(tabs, "衬衫干洗") != null && find(tabs, "换季洗衣") != null);
		type(tabs, R.id.convenience_search_et, "朝阳果园");
		press(tabs, R.id.convenience_main_title_search);
		View results = tabs.findViewById(R.id.search_lv);
		waitFor(() -> find(results, "朝阳果园") != null);
		StartApp.press(find(results, "朝阳果园"));
		Activity page = open(tabs, ConvenienceMerchantDetailActivity.class);
		waitFor(() -> find(page, "送货很快") != null);
		press(page, R.id.convenience_favorites);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity hub = hubAgain();
		tap(hub, "我的收藏");
		Activity shop = open(hub, IndividualCenterCollectionShopActivity.class);
		waitFor(() -> find(shop, "朝阳果园") != null);
		tap(shop, "朝阳果园");
		Activity again = open(shop, ConvenienceMerchantDetailActivity.class);
		waitFor(() -> find(again, "送货很快") != null);
		press(again, R.id.convenience_favorites); // removed again: the list is read anew and is empty
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The favourites screen, still open under the detail page, must reload by itself and show
		// 暂无收藏 without being opened again.
		waitFor(() -> find(shop, "暂无收藏") != null);
		assertNull(find(shop, "朝阳果园"));
	}
}
