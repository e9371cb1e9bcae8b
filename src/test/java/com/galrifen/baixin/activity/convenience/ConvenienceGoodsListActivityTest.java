/*
 * Robolectric tests that drive the goods list screen through its own views. Each test reaches the
 * list from the home tab, either through the 水果 tile or through the classify tab's 超市. It waits
 * for the first page of eight rows and then scrolls, picks from the three filter menus or returns
 * search criteria. After each action it waits for the rows to change. Screens.device runs before
 * every test and Screens.reset after it. fruit is the shared way in for two of the three tests.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StartApp;

/** The goods list of a home category: its pages, its three menus, the search criteria, a row to the goods. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceGoodsListActivityTest {

	/**
	 * Id of the goods list view; every goods() query in this class reads this list.
	 */
	private static final int LIST = R.id.show_goodslist_view;

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/**
	 * Opens the home tab and taps the 水果 tile of its category grid. It waits until eight goods
	 * rows show, then idles so the rest of the page's work finishes before the caller scrolls or
	 * taps.
	 */
	private static ConvenienceGoodsListActivity fruit() {
		Activity tabs = home();
		tapTile(tabs.findViewById(R.id.merchant_type_gv), "水果");
		ConvenienceGoodsListActivity list = open(tabs, ConvenienceGoodsListActivity.class);
		waitFor(() -> goods(list, LIST).size() == 8); // the page's rows come in before the page is done
		idle();
		return list;
	}

	@Test
	public void listsTheCategorysGoodsNearestFirstPageByPageAndARowOpensTheGoods() {
		ConvenienceGoodsListActivity list = fruit();
		assertEquals(8, goods(list, LIST).size());
		assertEquals("苹果五斤", goods(list, LIST).get(0));

		AutoListView rows = (AutoListView) list.findViewById(LIST);
		rows.setSelection(rows.getCount() - 2); // the user scrolls to the last row
		idle();
		// Setting the selection does not fire the list's scroll listener, so the idle scroll state
		// is sent by hand to run the list's load-more check. The second page adds one row, 8 + 1 =
		// 9, with 鲜果礼盒 last.
		rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> goods(list, LIST).size() == 9);
		assertEquals("鲜果礼盒", goods(list, LIST).get(8));

		// Scrolls back to the top so the 苹果五斤 row is laid out again and tap can find it.
		rows.setSelection(0);
		idle();
		tap(list, "苹果五斤");
		Intent product = next(list, ConvenienceProductActivity.class);
		// The goods screen gets the row's basket id and, under "id", the merchant id 40101.
		assertEquals("40301", product.getStringExtra("basketid"));
		assertEquals("40101", product.getStringExtra("id"));
	}

	@Test
	public void aLastPageThatFillsThePageEndsLoadingMoreWithTheRowsKept() {
		Activity tabs = home();
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(1).performClick();
		idle();
		tap(tabs, "超市"); // the classify tab's 超市: eight goods in 北京市
		ConvenienceGoodsListActivity list = open(tabs, ConvenienceGoodsListActivity.class);
		waitFor(() -> goods(list, LIST).size() == 8);
		idle();
		AutoListView rows = (AutoListView) list.findViewById(LIST);
		rows.setSelection(rows.getCount() - 2);
		idle();
		rows.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the next page is empty
		// The footer text 没有更多了 only appears once the load-more request has come back with
		// nothing.
		waitFor(() -> find(list, "没有更多了") != null);
		// The empty page leaves the eight rows of the first page in place.
		assertEquals(8, goods(list, LIST).size());
	}

	@Test
	public void theMenusAndTheSearchCriteriaChangeWhatTheBackendGives() {
		ConvenienceGoodsListActivity list = fruit();
		StartApp.press(list.findViewById(R.id.filter_sort_btn));
		// Sorting by 销量最高 keeps eight rows but puts 麒麟西瓜 first.
		tapInPopup("销量最高");
		waitFor(() -> goods(list, LIST).size() == 8 && "麒麟西瓜".equals(goods(list, LIST).get(0)));

		StartApp.press(list.findViewById(R.id.filter_near_btn));
		// This menu's 洗衣 narrows the list to exactly these three goods, in this order.
		tapInPopup("洗衣");
		waitFor(() -> goods(list, LIST).equals(List.of("衬衫干洗", "西装干洗", "羽绒服清洗")));

		StartApp.press(list.findViewById(R.id.filter_category_btn));
		tapInPopup("超市");
		// 超市 has no goods here, so the screen shows its no-data layout and the list is empty.
		waitFor(() -> list.findViewById(R.id.none_data_layout).isShown());
		assertTrue(goods(list, LIST).isEmpty());

		StartApp.press(list.findViewById(R.id.convenience_merchant_title_map_btn));
		// The title's map button on this screen opens the search criteria screen, and next checks
		// that.
		Intent criteria = next(list, ConvenienceGoodsSearchActivity.class);
		// Robolectric does not start the next screen itself, so it is built from the captured
		// intent.
		ConvenienceGoodsSearchActivity search = Robolectric.buildActivity(ConvenienceGoodsSearchActivity.class, criteria).setup().get();
		search.findViewById(R.id.search_e).requestFocus();
		((EditText) search.findViewById(R.id.search_e)).append("果"); // typed
		tap(search, "只看推荐商品");
		tap(search, "价格区间");
		tapInPopup("100-200元");
		tapInPopup("确定");
		StartApp.press(search.findViewById(R.id.searchConfirmBtn));
		assertTrue(search.isFinishing());
		// The list's shadow matches criteria to the request it recorded and delivers the search
		// screen's result code and data to the list. The keyword 果, the recommended-only choice
		// and 100-200元 leave the two goods below.
		shadowOf(list).receiveResult(criteria, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor(() -> goods(list, LIST).equals(List.of("智利车厘子", "鲜果礼盒")));
	}
}
