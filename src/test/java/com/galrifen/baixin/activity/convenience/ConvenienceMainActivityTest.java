/*
 * Robolectric tests of the home tab's convenience part: the merchant search, the banner and the
 * two ad slots, the category grid with its 更多 tile, and the classify tab. Each test starts from
 * home() and acts through taps and text. It waits with waitFor until the answer shows in the views
 * before asserting. Screens opened on the way are either built with open, which returns the
 * activity, or only checked with next, which returns the intent.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.views.autoshow.ViewFlow;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StartApp;

/** The home tab's merchant search, its ads, its category grid and the 分类 tab, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceMainActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void searchGivesTheMatchingMerchantsOfTheCityAndARowOpensOne() {
		Activity tabs = home();
		// The search box text is sent when the title's search button is pressed, and the results
		// go into the search_lv list below the tabs.
		type(tabs, R.id.convenience_search_et, "果");
		StartApp.press(tabs.findViewById(R.id.convenience_main_title_search));
		View results = tabs.findViewById(R.id.search_lv);
		waitFor(() -> find(results, "海淀鲜果铺") != null);
		assertNull("another type of merchant", find(results, "海淀面馆"));

		StartApp.press(find(results, "朝阳果园"));
		ConvenienceMerchantDetailActivity detail = open(tabs, ConvenienceMerchantDetailActivity.class);
		// The detail screen gets the tapped row's merchant as a serializable extra; 朝阳果园 is
		// merchant 40101.
		assertEquals("40101", ((MerchantinfoEntity) detail.getIntent().getSerializableExtra("MerchantinfoEntity")).getMerchantid());
		// The address comes from the detail screen's own request, so the test waits for it.
		waitFor(() -> find(detail, "北京市朝阳区管庄路5号") != null);
	}

	@Test
	public void bannerOpensItsMerchantAndTheMerchantSlotsOpenTheAdPageOrImage() {
		home();
		// A second tab host is built so the test holds its controller, which it needs below to
		// pause and resume the screen. The 换季洗衣 ad title marks that this host's ads have arrived.
		ActivityController<MainTabHostActivity> again = Robolectric.buildActivity(MainTabHostActivity.class).setup();
		Activity tabs = again.get();
		waitFor(() -> find(tabs, "换季洗衣") != null);

		// The ViewFlow's selected view is the banner now on screen, and pressing its image opens
		// that banner's merchant.
		View banner = ((ViewFlow) tabs.findViewById(R.id.viewflow)).getSelectedView();
		StartApp.press(banner.findViewById(R.id.imgView));
		ConvenienceMerchantDetailActivity merchant = open(tabs, ConvenienceMerchantDetailActivity.class);
		waitFor(() -> find(merchant, "朝阳洗衣坊") != null);
		// The enabled call row shows the merchant's phone was fetched, although the banner gives
		// only part of the merchant.
		assertTrue("the banner's merchant has a phone", merchant.findViewById(R.id.call_ll).isEnabled());

		StartApp.press(tabs.findViewById(R.id.merchan_btn_right_1)); // 鲜果节: a web page
		ConvenienceAdvertisingActivity page = open(tabs, ConvenienceAdvertisingActivity.class);
		assertNotNull(find(page, "鲜果节"));
		WebView web = (WebView) page.findViewById(R.id.advertising_wv);
		// The ad with a page loads its address into the web view; Robolectric records the last
		// loaded URL without fetching it.
		assertEquals("http://203.0.113.10:8080/BaiXin/ad/40401.html", shadowOf(web).getLastLoadedUrl());

		again.pause().resume(); // back on the home tab
		StartApp.press(tabs.findViewById(R.id.merchan_btn_left_2)); // 换季洗衣: an image
		ConvenienceAdvertisingActivity image = open(tabs, ConvenienceAdvertisingActivity.class);
		assertNotNull(find(image, "换季洗衣"));
		assertTrue(image.findViewById(R.id.advertising_iv).isShown());
		// An image ad shows the image view and hides the web view completely, not just makes it
		// invisible.
		assertEquals(View.GONE, image.findViewById(R.id.advertising_wv).getVisibility());
	}

	@Test
	public void aCategoryOpensItsGoodsAndMoreOpensTheServicesWithTheirSearch() {
		Activity tabs = home();
		View grid = tabs.findViewById(R.id.merchant_type_gv);
		tapTile(grid, "水果");
		ConvenienceGoodsListActivity fruit = open(tabs, ConvenienceGoodsListActivity.class);
		waitFor(() -> find(fruit, "苹果五斤") != null);
		// No name in the fruit list contains 干洗, so the category's list holds none of the laundry
		// goods.
		assertTrue(goods(fruit, R.id.show_goodslist_view).stream().allMatch(name -> !name.contains("干洗")));

		// The 更多 tile opens the services screen instead of a goods list.
		tapTile(grid, "更多");
		ConvenienceMoreActivity more = open(tabs, ConvenienceMoreActivity.class);
		assertNotNull(find(more, "家电维修"));
		((android.widget.TextView) more.findViewById(R.id.search_et)).setText("开锁");
		StartApp.press(more.findViewById(R.id.convenience_search));
		waitFor(() -> find(more, "海淀开锁") != null);
		tap(more, "朝阳开锁");
		assertNotNull(next(more, ConvenienceMerchantDetailActivity.class));
	}

	@Test
	public void theClassifyTabOpensTheGoodsOfACategory() {
		Activity tabs = home();
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(1).performClick();
		idle();
		tap(tabs, "家政");
		ConvenienceGoodsListActivity goods = open(tabs, ConvenienceGoodsListActivity.class);
		waitFor(() -> !goods(goods, R.id.show_goodslist_view).isEmpty());
		// The list holds the four 家政 goods exactly, in the order the backend gives them.
		assertEquals(List.of("衬衫干洗", "羽绒服清洗", "空调清洗", "西装干洗"), goods(goods, R.id.show_goodslist_view));
	}
}
