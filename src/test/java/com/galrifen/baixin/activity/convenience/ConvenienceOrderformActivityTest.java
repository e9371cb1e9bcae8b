/*
 * Robolectric tests of ordering from a merchant. orderForm builds the all-goods picker for a
 * merchant id, adds one goods twice and follows 选好了 to the order form. Submitting the form creates
 * the order at the backend, and newestOrder reads it back from user 1001's order list. The value
 * set with PayTask.setTestResult is cleared to null after each test, before Screens.reset, so the
 * next test starts without it.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.sdk.app.PayTask;
import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.activity.shopcart.CartBackend;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** A merchant's all-goods picker, its order form and the payment, and the order result of a paid order. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceOrderformActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		PayTask.setTestResult(null);
		Screens.reset();
	}

	/** The merchant page's 去下单 to the picker, two of the goods chosen, 选好了: the order form it opens. */
	static Activity orderForm(String merchantId, String goods) {
		// Only the merchant id is set, because the picker loads the merchant's goods itself.
		MerchantinfoEntity merchant = new MerchantinfoEntity();
		merchant.setMerchantid(merchantId);
		Intent pick = new Intent().putExtra("entity", merchant).putExtra("merchantEntity", new MerchantEntity());
		Activity picker = Robolectric.buildActivity(ConvenienceAllGoodsActivity.class, pick).setup().get();
		waitFor(() -> find(picker, goods) != null);
		View row = find(picker, goods);
		// find returns the view holding the goods name; climbing the parents until the next parent
		// is the AdapterView gives the whole row, where the add button is.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		server.StartApp.press(row.findViewById(R.id.convenience_10_add_btn));
		// Two presses make a quantity of 2, so the form's total is the price of two; 90.0元 for
		// 羽绒服清洗 in the first test.
		server.StartApp.press(row.findViewById(R.id.convenience_10_add_btn));
		// Lets the count update run before 选好了 reads the chosen goods.
		idle();
		tap(picker, "选好了");
		Intent form = next(picker, ConvenienceOrderformActivity.class);
		return Robolectric.buildActivity(ConvenienceOrderformActivity.class, form).setup().get();
	}

	/** The order of the user's, newest first, from my orders' list. */
	static JSONObject newestOrder() throws Exception {
		// Page 1 of user 1001's orders; its first entry is taken as the newest order.
		return CartBackend.json("/BaiXin/mapi/newalipay/OrderList.do", "mobuserid", "1001", "PageIndex", "1")
				.getJSONArray("data").getJSONObject(0);
	}

	static AlertDialog shownDialog() {
		// The submit answer comes back asynchronously, so this waits until a dialog exists and is
		// showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pickedGoodsOrderedAndLeftUnpaidAreStoredUnpaid() throws Exception {
		logIn("13800000000", "123456");
		Activity form = orderForm("503", "羽绒服清洗");
		assertNotNull(find(form, "90.0元"));
		assertNotNull(find(form, "北京市朝阳区建国路1号")); // the user's own address, prefilled
		server.StartApp.press(form.findViewById(R.id.orderform_submit_btn));
		AlertDialog unpaid = shownDialog();
		// No payment result was set, so the order stays unpaid and the user is told to pay later
		// from my orders.
		assertEquals("亲~订单已经生成!请在我的订单中进行支付", shadowOf(unpaid).getMessage().toString());
		JSONObject order = newestOrder();
		// The stored order has flag 2, a price of 90.00 and the goods with an ordernum of 2.
		assertEquals("2", order.getJSONObject("order").getString("flag"));
		assertEquals("90.00", order.getJSONObject("order").getString("orderprice"));
		assertEquals("羽绒服清洗", order.getJSONArray("goods").getJSONObject(0).getString("name"));
		assertEquals("2", order.getJSONArray("goods").getJSONObject(0).getString("ordernum"));
	}

	@Test
	public void aFailedOrderLetsTheUserSubmitAgain() {
		logIn("13800000000", "123456");
		GoodsDetailsEntity gone = new GoodsDetailsEntity(); // a goods the backend no longer has
		gone.setCateringid("59999");
		gone.setCateringname("停售面");
		gone.setPrice("10");
		gone.setCount(1);
		MerchantinfoEntity merchant = new MerchantinfoEntity();
		merchant.setMerchantid("504");
		// The form is built straight from a goods list under "entity", unlike orderForm's path
		// through the picker.
		Intent intent = new Intent().putExtra("entity", new ArrayList<>(java.util.List.of(gone)))
				.putExtra("MerchantinfoEntity", merchant).putExtra("merchantEntity", new MerchantEntity());
		Activity form = Robolectric.buildActivity(ConvenienceOrderformActivity.class, intent).setup().get();
		View submit = form.findViewById(R.id.orderform_submit_btn);
		server.StartApp.press(submit);
		// The submit button is disabled while the order request is out, and it comes back enabled
		// once the request fails.
		assertFalse(submit.isEnabled());
		waitFor(submit::isEnabled);
		server.StartApp.press(submit);
		// A second press sends the order again, and the button goes through the same disable and
		// enable cycle.
		assertFalse("sent again", submit.isEnabled());
		waitFor(submit::isEnabled);
	}

	@Test
	public void aPaidOrderShowsItsResultWhoseButtonsOpenMyOrdersAndHome() throws Exception {
		logIn("13800000000", "123456");
		// With this result the order counts as paid: the form moves on to the result screen, and
		// the stored flag becomes 0.
		PayTask.setTestResult("resultStatus={9000};memo={};result={success=\"true\"}");
		Activity form = orderForm("503", "衬衫干洗");
		server.StartApp.press(form.findViewById(R.id.orderform_submit_btn));
		// One-element array, because the lambda cannot assign to a local variable; it keeps the
		// intent for the result screen.
		Intent[] paid = new Intent[1];
		waitFor(() -> (paid[0] = next(form, ConvenienceProductOrderResultActivity.class)) != null);
		assertEquals("0", newestOrder().getJSONObject("order").getString("flag"));

		Activity result = Robolectric.buildActivity(ConvenienceProductOrderResultActivity.class, paid[0]).setup().get();
		waitFor(() -> find(result, "衬衫干洗") != null);
		// The result screen shows the quantity as × 2 and the total as 36.0元.
		assertNotNull(find(result, "× 2"));
		assertNotNull(find(result, "36.0元"));
		tap(result, "继续购物");
		Intent home = next(result, MainTabHostActivity.class);
		// Going home uses FLAG_ACTIVITY_CLEAR_TOP, so the screens above the tab host are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		tap(result, "查看订单");
		Intent mine = next(result, IndividualCenterMyOrderActivity.class);
		// My orders gets the paid order's id, passed under "id".
		assertEquals(paid[0].getStringExtra("orderid"), mine.getStringExtra("id"));
	}
}
