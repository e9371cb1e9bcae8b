/*
 * Covers checkout under Robolectric from two starts, the cart and buy now. Each ends in an order
 * stored by the backend. checkoutFromTheCart() seeds the cart, logs in and builds the checkout
 * screen from the intent the cart starts, and the address book tests use it too. defaultAddress()
 * reads the receiver that checkout should show. Home delivery ends in an unpaid-order dialog and
 * an empty cart. Buy now must choose a pickup point, then hands the order to the UMS payment
 * screen.
 */
package com.galrifen.baixin.activity.order;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.activity.shopcart.CartBackend;
import com.galrifen.baixin.activity.shopcart.ShopCartActivity2;
import com.galrifen.baixin.activity.shopcart.ShopCartActivityTest;
import com.hxcr.umspay.activity.Initialize;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart and from buy now: delivery address or pickup point, the order, its payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	static void press(android.view.View v) {
		// Lets the press's posted work run before the next check.
		server.StartApp.press(v);
		idle();
	}

	/** The cart's 去结算 with these goods in the cart: the checkout screen it opens. */
	static Activity checkoutFromTheCart(String... merchantAndBasket) throws Exception {
		// Puts the given merchant and basket into user 1001's cart in the backend, then logs in as
		// that user.
		ShopCartActivityTest.cartWith("1001", merchantAndBasket);
		logIn("13800000000", "123456");
		Activity cart = Robolectric.buildActivity(ShopCartActivity2.class).setup().get();
		// The cart's rows show 删除 once they have loaded, so 去结算 is only tapped with goods in the
		// cart.
		waitFor(() -> find(cart, "删除") != null);
		tap(cart, "去结算");
		return Robolectric.buildActivity(OrderDetailsActivity.class, next(cart, OrderDetailsActivity.class)).setup().get();
	}

	/** The user's default address in the backend. */
	static JSONObject defaultAddress() throws Exception {
		// Returns the first address whose isdefault is "1", or null if there is none.
		JSONArray all = CartBackend.json("/BaiXin/mapi/elife/findAddress.do", "mobuserid", "1001").getJSONArray("data");
		for (int i = 0; i < all.length(); i++) {
			if ("1".equals(all.getJSONObject(i).getString("isdefault"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void fromTheCartHomeDeliveryToTheDefaultAddressMakesAnUnpaidOrderThatLeavesTheCart() throws Exception {
		Activity checkout = checkoutFromTheCart("504", "9007");
		String receiver = defaultAddress().getString("linkMan");
		waitFor(() -> find(checkout, "收件人：" + receiver) != null);
		assertNotNull(find(checkout, "合计：￥16.00"));
		// With home delivery the pickup-point block is not shown.
		assertTrue(!checkout.findViewById(R.id.order_details_pickup_branch_layout).isShown()); // home delivery only

		press(checkout.findViewById(R.id.order_details_onorder));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲~订单已经生成!请在我的订单中进行支付", shadowOf(unpaid).getMessage().toString());
		// Placing the order removes its goods from the cart, and the backend's cart comes back as
		// an empty data array.
		assertTrue(CartBackend.post("/BaiXin/mapi/elife/findShopCart.do", "op", "getcart", "mobuserid", "1001")
				.contains("\"data\":[]"));
		JSONObject mine = CartBackend.json("/BaiXin/mapi/newalipay/OrderList.do", "mobuserid", "1001", "PageIndex", "1")
				.getJSONArray("data").getJSONObject(0); // my orders' newest
		// The newest order in the list is the one just placed, and its flag is "2".
		assertEquals("2", mine.getJSONObject("order").getString("flag"));
		assertEquals("炸酱面", mine.getJSONArray("goods").getJSONObject(0).getString("name"));
		press(unpaid.getButton(AlertDialog.BUTTON_NEGATIVE)); // 去支付
		assertNotNull(next(checkout, IndividualCenterMyOrderActivity.class));
	}

	@Test
	public void buyNowToAPickupPointPaidWithUmsMakesAnUnpaidOrderOfTheCount() throws Exception {
		logIn("13800000000", "123456");
		Activity goods = Robolectric.buildActivity(ConvenienceProductActivity.class, new Intent().putExtra("id", "503")
				.putExtra("basketid", "9006").putExtra("url", "/upload/goods/9006.png")).setup().get();
		waitFor(() -> find(goods, "羽绒服清洗") != null);
		// Buy now opens a popup, and the goods_add press raises the count before confirming, so
		// the checked total is for that count.
		press(goods.findViewById(R.id.details_immediate_order));
		PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		press(buy.getContentView().findViewById(R.id.popup_goods_add));
		press(buy.getContentView().findViewById(R.id.popup_confirm_buy));
		Activity checkout = Robolectric.buildActivity(OrderDetailsActivity.class, next(goods, OrderDetailsActivity.class))
				.setup().get();
		assertNotNull(find(checkout, "合计：￥90.00"));

		press(checkout.findViewById(R.id.order_details_onorder));
		// Submitting before a pickup point is chosen only shows a toast.
		assertEquals("您还没有选择自提点", ShadowToast.getTextOfLatestToast());
		tap(checkout, "请选择自提点");
		Intent choose = next(checkout, PickupBranchActivity.class);
		Activity pickup = Robolectric.buildActivity(PickupBranchActivity.class, choose).setup().get();
		waitFor(() -> find(pickup, "海淀区") != null);
		assertNotNull(find(pickup, "北京市"));
		tap(pickup, "海淀区");
		tap(pickup, "中关村自提点");
		// The pickup screen closes with 1003, and its result intent carries the branch that
		// checkout then shows.
		assertEquals(1003, shadowOf(pickup).getResultCode());
		shadowOf(checkout).receiveResult(choose, 1003, shadowOf(pickup).getResultIntent());
		assertNotNull(find(checkout, "自提至：海淀区 中关村自提点"));

		tap(checkout, "银联全民付");
		press(checkout.findViewById(R.id.order_details_onorder));
		// A one-slot array lets the lambda hand the started intent back out.
		Intent[] ums = new Intent[1];
		waitFor(() -> (ums[0] = next(checkout, Initialize.class)) != null);
		// The xml extra is split on '|'. Field 0 is the order id and field 3 is the amount.
		String[] order = ums[0].getStringExtra("xml").split("\\|");
		assertEquals("90.00", order[3]);
		// The payment query for that order id answers "0", so the order is stored but not paid.
		assertEquals("0", CartBackend.json("/BaiXin/mapi/alipay/Aliqueryorder.do", "paymentmode", "0", "MerOrderId",
				order[0]).getString("data")); // stored, unpaid
	}
}
