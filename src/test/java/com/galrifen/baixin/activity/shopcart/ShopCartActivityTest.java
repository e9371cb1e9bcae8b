/*
 * Drives the cart screens against the live backend. cartWith resets a user's cart through
 * CartBackend, the tests act on the screen, and row reads the backend back to check that each
 * change landed. rowOf, tapIn and confirm find a list row by its text, press a control inside it
 * and accept the latest dialog; each idles afterwards so queued work runs. The first test covers
 * the cart tab end to end for user 1001, and the second covers ShopCartActivity2 asking for a
 * login before it loads.
 */
package com.galrifen.baixin.activity.shopcart;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.order.OrderDetailsActivity;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The cart, on the 购物车 tab and as the goods screen's cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** The user's cart emptied, then these goods (merchant id, basket id) put in once each, as the goods screen adds them. */
	public static void cartWith(String user, String... merchantAndBasket) throws Exception {
		// Deletes by joining every row id with commas and then appending 0, so the list never ends
		// in a comma and is never empty: ids 11 and 12 give "11,12,0".
		JSONArray rows = CartBackend.json("/BaiXin/mapi/elife/findShopCart.do", "op", "getcart", "mobuserid", user)
				.getJSONArray("data");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			ids.append(rows.getJSONObject(i).getString("id")).append(',');
		}
		CartBackend.post("/BaiXin/mapi/elife/delShopCart.do", "shopsid", ids + "0", "mobuserid", user);
		// Arguments come in merchant/basket pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException. Each add sends type 1, the value the tick-all step later
		// expects on a row.
		for (int i = 0; i < merchantAndBasket.length; i += 2) {
			CartBackend.post("/BaiXin/mapi/elife/addShopCart.do", "op", "add", "merchantinfoid", merchantAndBasket[i],
					"basketcategoryid", merchantAndBasket[i + 1], "mobuserid", user, "carnum", "", "type", "1");
		}
	}

	/** The backend's cart row of the goods, or null. */
	static JSONObject row(String basketId) {
		// Always reads user 1001's cart, whatever user cartWith was given.
		return row(CartBackend.json("/BaiXin/mapi/elife/findShopCart.do", "op", "getcart", "mobuserid", "1001"), basketId);
	}

	private static JSONObject row(JSONObject cart, String basketId) {
		JSONArray rows = cart.optJSONArray("data");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.optJSONObject(i);
			// Matches on the nested basketcategory.basketid and returns the first match.
			if (r.optJSONObject("basketcategory").optString("basketid").equals(basketId)) {
				return r;
			}
		}
		return null;
	}

	/** The list row that shows the text. */
	static View rowOf(Activity a, String text) {
		View v = find(a, text);
		// Climbs from the matching view until its parent is an AdapterView, so the text must sit
		// inside a list item.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static void tapIn(View row, int id) {
		server.StartApp.press(row.findViewById(id));
		idle();
	}

	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Presses the dialog's R.id.dialog_determine button, so only dialogs built with that view
		// can be confirmed here.
		server.StartApp.press(dialog.getWindow().findViewById(R.id.dialog_determine));
		idle();
	}

	@Test
	public void theCartTabShowsTheUsersCartToChangeTickDeleteOrderAndClear() throws Exception {
		cartWith("1001", "503", "9005", "504", "9007");
		Activity tabs = logIn("13800000000", "123456");
		idle();
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(2).performClick();
		waitFor(() -> find(tabs, "合计：￥34.00") != null);
		assertNotNull(find(tabs, "衬衫干洗"));

		tapIn(rowOf(tabs, "炸酱面"), R.id.shopcart_goods_add);
		// Each change is checked on both sides: the backend row's carNum and the count shown in
		// the row.
		waitFor(() -> "2".equals(row("9007").optString("carNum"))
				&& "2".equals(((TextView) rowOf(tabs, "炸酱面").findViewById(R.id.shopcart_goods_count)).getText().toString()));
		tapIn(rowOf(tabs, "炸酱面"), R.id.shopcart_goods_reduce);
		waitFor(() -> "1".equals(row("9007").optString("carNum")));
		tapIn(rowOf(tabs, "衬衫干洗"), R.id.shopcart_goods_choice);
		ImageView all = tabs.findViewById(R.id.shopcart_choice_image_all);
		// Unticking one row sets its backend type to 0 and switches the tick-all image to
		// my_ordering_choice_no. Tick-all then sets the type back to 1.
		waitFor(() -> "0".equals(row("9005").optString("type"))
				&& shadowOf(all.getDrawable()).getCreatedFromResId() == R.drawable.my_ordering_choice_no);
		tapIn(tabs.getWindow().getDecorView(), R.id.shopcart_choice_all);
		waitFor(() -> "1".equals(row("9005").optString("type")));

		tapIn(rowOf(tabs, "炸酱面"), R.id.shopcart_goods_image_layout);
		Intent goods = next(tabs, ConvenienceProductActivity.class);
		assertEquals("/upload/goods/9007.png", goods.getStringExtra("url"));

		tapIn(rowOf(tabs, "衬衫干洗"), R.id.shopcart_goods_del);
		confirm();
		waitFor(() -> find(tabs, "衬衫干洗") == null);
		assertNull(row("9005"));

		// With 衬衫干洗 deleted, the checkout intent's shopCartData list starts with the remaining
		// 9007 row.
		tap(tabs, "去结算");
		Intent checkout = next(tabs, OrderDetailsActivity.class);
		ArrayList<?> ordered = (ArrayList<?>) checkout.getSerializableExtra("shopCartData");
		assertEquals("9007", ((ShopCartEntity) ordered.get(0)).getBasketId());

		// The control with id convenience_merchant_title_map_btn, once confirmed, empties the
		// cart: the empty layout shows and the backend row is gone.
		tapIn(tabs.getWindow().getDecorView(), R.id.convenience_merchant_title_map_btn);
		confirm();
		waitFor(() -> tabs.findViewById(R.id.shopcart_nonedata_layout).isShown());
		assertNull(row("9007"));
	}

	@Test
	public void theGoodsScreensCartAsksToLogInAndThenShowsTheCart() throws Exception {
		cartWith("1001", "504", "9007");
		Activity cart = Robolectric.buildActivity(ShopCartActivity2.class).setup().get();
		server.StartApp.press(cart.findViewById(R.id.shopcart_go_login));
		Intent login = shadowOf(cart).getNextStartedActivityForResult().intent;
		assertEquals(MessageLoginActivity.class.getName(), login.getComponent().getClassName());

		logIn("13800000000", "123456");
		// After logging in, delivers result code 1001 for the login intent, after which the screen
		// is expected to load the cart and hide its login button.
		shadowOf(cart).receiveResult(login, 1001, new Intent());
		waitFor(() -> find(cart, "炸酱面") != null);
		assertTrue(!cart.findViewById(R.id.shopcart_go_login).isShown());
	}
}
