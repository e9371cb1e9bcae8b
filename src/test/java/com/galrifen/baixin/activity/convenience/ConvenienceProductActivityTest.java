/*
 * Robolectric tests of the goods detail screen, opened with the extras the home tab's goods row
 * sends. Logged out, the screen shows the goods, its combos and the newest comment, and favourite
 * asks for a login; the login's result makes the page load again. Logged in, the tests toggle the
 * favourite, add to the cart while watching the badge, and buy now through a popup. The local
 * press idles after each tap so the tap's work runs before the next check.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.order.OrderDetailsActivity;
import com.galrifen.baixin.activity.property_hall.CommonWebActivity;
import com.galrifen.baixin.activity.shopcart.CartBackend;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Goods detail from the home tab's recommended goods, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceProductActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** The intent the home tab's goods row sends. */
	static Activity open(String merchantId, String basketId, String url) {
		// Merchant id, basket id, distance and image path, as the home row puts them; the distance
		// is fixed at "100".
		Intent row = new Intent().putExtra("id", merchantId).putExtra("basketid", basketId).putExtra("distance", "100")
				.putExtra("url", url);
		Activity a = Robolectric.buildActivity(ConvenienceProductActivity.class, row).setup().get();
		// An empty name means the detail answer has not arrived, so the wait ends once
		// product_name has text.
		waitFor(() -> text(a, R.id.product_name).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		// Reads a TextView's current text as a String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Past the screen's one-second guard between taps (it reads the wall clock). */
	static void aSecondLater() throws InterruptedException {
		// 1100 ms, 100 ms more than the guard's second, so the next tap is not dropped.
		Thread.sleep(1100);
	}

	@Test
	public void loggedOutShowsTheGoodsDetailsCallAndShareAndAsksToLogInThenReloads() throws Exception {
		Activity goods = open("504", "9007", "/upload/goods/9007.png");
		assertEquals("炸酱面", text(goods, R.id.product_name));
		assertEquals("￥16", text(goods, R.id.product_averageprice));
		assertEquals("￥18", text(goods, R.id.product_costprice));
		assertEquals("海淀面馆", text(goods, R.id.convenience_name));
		assertEquals("1/2", text(goods, R.id.index_and_size)); // two photos
		ListView combos = goods.findViewById(R.id.convenience_comboList);
		// getView with no convert view builds the first combo's row directly from the adapter.
		View combo = combos.getAdapter().getView(0, null, combos);
		assertEquals("双人套餐", ((TextView) combo.findViewById(R.id.combo_item_name)).getText().toString());
		assertEquals("老北京味儿", text(goods, R.id.comment_content)); // the newest comment

		press(goods.findViewById(R.id.goods_show_details));
		Intent web = next(goods, CommonWebActivity.class);
		// The detail page's address is turned into a backend path by removing the host, and the
		// page it serves must contain the goods description.
		assertTrue(CartBackend.post(web.getStringExtra("url").replace("http://203.0.113.10:8080", ""))
				.contains("手擀面，黄酱肉丁"));

		press(goods.findViewById(R.id.convenience_phone_img));
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		press(call.findViewById(R.id.call_btn));
		// The call dialog's button dials the merchant's phone through a tel: URI.
		assertEquals("tel:010-62000012", shadowOf(goods).getNextStartedActivity().getDataString());

		// Share opens a dialog of platforms, and the test only checks that it is showing.
		press(goods.findViewById(R.id.details_goods_share));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the share stand-in's platforms

		press(goods.findViewById(R.id.details_goods_favorites));
		// Logged out, favourite starts the login screen for a result.
		Intent login = shadowOf(goods).getNextStartedActivityForResult().intent;
		assertEquals(MessageLoginActivity.class.getName(), login.getComponent().getClassName());

		logIn("13800000000", "123456");
		((TextView) goods.findViewById(R.id.product_name)).setText("");
		// The login result with code 1001 is handed back to the screen, which then requests the
		// goods again.
		shadowOf(goods).receiveResult(login, 1001, new Intent());
		waitFor(() -> "炸酱面".equals(text(goods, R.id.product_name)));
	}

	@Test
	public void loggedInFavouritesAddsToTheCartWithTheBadgeAndBuysNow() throws Exception {
		logIn("13800000000", "123456");
		Activity goods = open("503", "9005", "/upload/goods/9005.png");
		// The cart count before the add, read from the backend for user 1001.
		int before = CartBackend.json("/BaiXin/mapi/elife/findShopCart.do", "op", "getcount", "mobuserid", "1001")
				.getJSONObject("data").getInt("carNum");

		aSecondLater();
		press(goods.findViewById(R.id.details_goods_favorites));
		// Both answers are accepted, since whether the tap adds or removes the favourite depends
		// on what the backend already holds. The next check makes sure the backend agrees with the
		// toast.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("(取消)?收藏成功！"));
		boolean favourite = "收藏成功！".equals(ShadowToast.getTextOfLatestToast());
		assertEquals(favourite, CartBackend.post("/BaiXin/mapi/elife/goodsDetailInfo.do", "id", "503", "basketid", "9005",
				"userid", "1001").contains("\"hascollectbyuser\":\"1\""));

		aSecondLater();
		press(goods.findViewById(R.id.details_add_shopcart));
		// The badge must show the backend count plus one; for example, 3 becomes 4.
		waitFor(() -> String.valueOf(before + 1).equals(text(goods, R.id.details_goods_count)));
		assertTrue(goods.findViewById(R.id.details_goods_count).isShown());

		press(goods.findViewById(R.id.details_immediate_order));
		// Buy now opens a popup, taken as the application's latest popup window.
		PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// One press on add raises the popup's quantity to 2, which the checkout intent carries.
		press(buy.getContentView().findViewById(R.id.popup_goods_add));
		press(buy.getContentView().findViewById(R.id.popup_confirm_buy));
		Intent checkout = next(goods, OrderDetailsActivity.class);
		ShopCartEntity bought = (ShopCartEntity) checkout.getSerializableExtra("shopCartEntity");
		assertEquals(2, bought.getBasketCount());
		assertEquals("18", bought.getBasketPrice());
		// Checkout gets buyNow 1 and the goods with its price, 18.
		assertEquals(1, checkout.getIntExtra("buyNow", 0));
	}

	/**
	 * Presses like a user, then runs the main looper so the press's effects are in before the next
	 * line.
	 */
	private static void press(View v) {
		server.StartApp.press(v);
		idle();
	}
}
