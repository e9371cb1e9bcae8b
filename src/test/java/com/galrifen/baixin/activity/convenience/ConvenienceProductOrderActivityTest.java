/*
 * Starts the quick order screen from a bare intent that carries a merchant id and a goods id. It
 * then checks the count and total after one add, editing the consignee through its dialog, and
 * submitting. After the submit it reads the newest order back from the backend, first the order
 * list for user 1001 and then that order's detail. This shows that the stored receiver, flag,
 * goods name and price match what the screen showed. The login must come first, because the order
 * is placed and listed for the logged-in user.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.shopcart.CartBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The quick order, which no screen opens: started with the extras its code reads (merchant id and basket id). */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceProductOrderActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void ordersTheGoodsCountForTheConsigneeAndLeavesItUnpaid() throws Exception {
		logIn("13800000000", "123456");
		Activity order = Robolectric.buildActivity(ConvenienceProductOrderActivity.class,
				new Intent().putExtra("id", "504").putExtra("basketid", "9007")).setup().get();
		waitFor(() -> find(order, "炸酱面") != null);
		// One press of the add button takes the count to 2, and the total shown becomes ￥32.00;
		// both are compared as displayed strings, so the currency sign and two decimals matter.
		server.StartApp.press(order.findViewById(R.id.order_add_btn));
		assertEquals("2", ((TextView) order.findViewById(R.id.product_count)).getText().toString());
		assertEquals("￥32.00", ((TextView) order.findViewById(R.id.product_price_all)).getText().toString());

		server.StartApp.press(order.findViewById(R.id.consignee_name_line));
		Dialog name = ShadowDialog.getLatestDialog();
		// The dialog's input is found by its prefilled text, the current consignee, and then
		// overwritten before 确定 is pressed.
		EditText input = (EditText) find(name.getWindow().getDecorView(), "王大明");
		input.setText("王小明");
		server.StartApp.press(find(name.getWindow().getDecorView(), "确定"));
		assertEquals("王小明", ((TextView) order.findViewById(R.id.consignee_name)).getText().toString());

		server.StartApp.press(order.findViewById(R.id.comment_submit_bnt));
		// The order is answered asynchronously, so the wait holds until the latest dialog is a
		// showing AlertDialog rather than the earlier name dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("亲~订单已经生成!请在我的订单中进行支付",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Entry 0 of page 1 of the user's order list is taken as the order just placed; its id
		// then selects the detail.
		JSONObject newest = CartBackend.json("/BaiXin/mapi/newalipay/OrderList.do", "mobuserid", "1001", "PageIndex", "1")
				.getJSONArray("data").getJSONObject(0).getJSONObject("order");
		JSONObject stored = CartBackend.json("/BaiXin/mapi/newalipay/Orderdetail.do", "orderid", newest.getString("id"))
				.getJSONArray("data").getJSONObject(0);
		assertEquals("王小明", stored.getJSONObject("order").getString("receiver"));
		// The stored flag and price must match the order as submitted: flag "2" and 32.00, the
		// same total the screen showed.
		assertEquals("2", stored.getJSONObject("order").getString("flag"));
		assertEquals("炸酱面", stored.getJSONArray("detail").getJSONObject(0).getString("name"));
		assertEquals("32.00", stored.getJSONObject("order").getString("orderprice"));
	}
}
