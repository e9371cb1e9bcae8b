/*
 * Robolectric tests of the two merchant list screens of a service. The first is reached through
 * repairs(). It pages the city's merchants as the user scrolls, hands all the loaded merchants to
 * the map and searches within the service. The second screen is built by testy from the intent
 * that 更多's service tile sends, pointed at the other class. It covers a city with no merchants and
 * a search with no match. rows counts list entries without the footer.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.map.BaiduMapOverlayActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StartApp;

/** A service's merchants (更多 → 家电维修): the pages of the city's merchants, the search, the map, a row. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceMerchantsDetailsActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/**
	 * The adapter counts the load-more footer as an entry, so ten merchants give a count of 11 and
	 * rows returns 10.
	 */
	static int rows(Activity list) {
		Adapter rows = ((ListView) list.findViewById(R.id.show_merchant_lv)).getAdapter();
		return rows.getCount() - 1; // the footer
	}

	@Test
	public void pagesTheCitysMerchantsSearchesMapsThemAndARowOpensOne() {
		ConvenienceMerchantsDetailsActivity list = repairs();
		assertEquals(10, rows(list));
		AutoListView view = (AutoListView) list.findViewById(R.id.show_merchant_lv);
		view.setSelection(view.getCount() - 2); // the user scrolls to the last row
		idle();
		view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds one merchant, 10 + 1 = 11; a merchant of another city is not
		// included.
		waitFor(() -> rows(list) == 11); // not 青秀家电维修 of 南宁

		StartApp.press(list.findViewById(R.id.convenience_merchant_title_map_btn));
		Intent map = next(list, BaiduMapOverlayActivity.class);
		// The map gets every loaded merchant as one list extra, 11 after two pages.
		assertEquals(11, ((List<?>) map.getSerializableExtra("MerchantinfoEntitys")).size());

		view.setSelection(0);
		idle();
		// The first row's name is read from the adapter, so the test taps whatever merchant the
		// list puts first.
		String nearest = ((MerchantinfoEntity) view.getAdapter().getItem(0)).getMerchantname();
		tap(list, nearest);
		assertNotNull(next(list, ConvenienceMerchantDetailActivity.class));

		type(list, R.id.merchantdetails_search_et, "团结湖");
		StartApp.press(list.findViewById(R.id.merchantdetails_search));
		// Search results go to their own list, separate from the paged list.
		View found = list.findViewById(R.id.merchantdetails_search_lv);
		waitFor(() -> find(found, "团结湖家电维修") != null);
		assertNull(find(found, "建国路家电维修"));
		StartApp.press(find(found, "团结湖家电维修"));
		Intent detail = next(list, ConvenienceMerchantDetailActivity.class);
		MerchantinfoEntity merchant = (MerchantinfoEntity) detail.getSerializableExtra("MerchantinfoEntity");
		assertEquals("40206", merchant.getMerchantid());
		// The entity from the search carries the merchant's praise count, 1 for this merchant.
		assertEquals("its praises", "1", merchant.getPraisenum());
	}

	/** The second merchant list screen, opened with the intent that 更多's service tile sends. */
	private static ConvenienceMerchantsDetails_Testy_Activity testy(String city, String community, String service) {
		// chooseCommunity sets the city and community and returns the tab screen; the wait lets
		// the category grid fill before 更多 is tapped.
		Activity tabs = chooseCommunity(city, community);
		waitFor(() -> find(tabs, "更多") != null);
		tapTile(tabs.findViewById(R.id.merchant_type_gv), "更多");
		ConvenienceMoreActivity more = open(tabs, ConvenienceMoreActivity.class);
		tapTile(more.findViewById(R.id.gridview), service);
		// setClass changes only the target class, so the second screen gets the same extras the
		// first would.
		Intent intent = next(more, ConvenienceMerchantsDetailsActivity.class).setClass(more, ConvenienceMerchantsDetails_Testy_Activity.class);
		return Robolectric.buildActivity(ConvenienceMerchantsDetails_Testy_Activity.class, intent).setup().get();
	}

	@Test
	public void theSecondListEndsLoadingWhereTheCityHasNoneAndASearchWithNoMatchEmptiesTheResults() {
		ConvenienceMerchantsDetails_Testy_Activity none = testy("广州市", "天河公寓", "开锁换锁");
		// For 广州市 with 开锁换锁 the screen shows its no-data view, and the footer says 没有更多了.
		waitFor(() -> none.findViewById(R.id.neighborhood_post_data_show).isShown());
		assertNotNull(find(none, "没有更多了"));

		ConvenienceMerchantsDetails_Testy_Activity list = testy("北京市", "朝阳花园", "家电维修");
		View found = list.findViewById(R.id.merchantdetails_search_lv);
		type(list, R.id.merchantdetails_search_et, "团结湖");
		StartApp.press(list.findViewById(R.id.merchantdetails_search));
		waitFor(() -> find(found, "团结湖家电维修") != null);
		// A second search with no match must clear the earlier results, leaving the adapter empty.
		type(list, R.id.merchantdetails_search_et, "没有这家");
		StartApp.press(list.findViewById(R.id.merchantdetails_search));
		waitFor(() -> find(found, "团结湖家电维修") == null);
		assertEquals(0, ((ListView) found).getAdapter().getCount());
	}
}
