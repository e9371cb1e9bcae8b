/*
 * Walks the order screens of the personal centre: the order list with its status tabs and per-row
 * buttons, the order detail, and the repay screen with its pay-type dialog. The list is reached
 * through fromHub, which logs in, clicks the tab host's fourth tab and builds whatever screen the
 * tapped text starts. The repay screen is built instead from an intent carrying an OrderEntity
 * whose fields are filled by reflection. Questions in dialogs are answered with confirm, and row
 * locates a list item so that a button pressed there acts on that item's own order.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.entity.OrderEntity;
import com.galrifen.baixin.utils.DateUtil;
import com.hxcr.umspay.activity.Initialize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StartApp;

/** My orders from the personal centre: the list on its tabs, a row's button, the order's detail, the repay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrderTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** Logged in as 13800000000, the 我的 tab, then the tap on its text: the screen that opens. */
	public static Activity fromHub(String button, Class<? extends Activity> screen) {
		Activity tabs = logIn("13800000000", "123456");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		// idle() runs between the tab click and the tap, so the tab's views exist by the time the
		// button text is searched.
		idle();
		tap(tabs, button);
		Intent intent = next(tabs, screen);
		// Fails here with a clear cause, not inside buildActivity, when the tap did not start the
		// expected screen.
		assertNotNull(intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list row that shows the text. */
	static View row(Activity a, String text) {
		View v = find(a, text);
		// Climbs from the text's view through its parents until the parent is an AdapterView, so
		// the result is the whole list item. A button found inside it then belongs to that same
		// order. Returns null when the text is not shown.
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The user's tap on the dialog's button. */
	static void confirm(String question, String button) {
		// Takes the most recently shown dialog, so this must run right after the tap that opened
		// the question. The question text is asserted first, so a wrong dialog fails the test
		// instead of getting its button pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(find(dialog.getWindow().getDecorView(), question));
		StartApp.press(find(dialog.getWindow().getDecorView(), button));
		idle();
	}

	@Test
	public void myOrdersOnTheirTabsAndTheRowButtonsActOnTheirRows() {
		Activity orders = fromHub("我的订单", IndividualCenterMyOrderActivity.class);
		// The list loads after setup, so the first order is awaited before the other checks on
		// this tab run.
		waitFor(() -> find(orders, "订单号：201512051200002") != null);
		assertNotNull(find(orders, "订单号：201512081820001"));
		assertNull("another user's order", find(orders, "订单号：201512020800005"));

		tap(orders, "已完成");
		assertNotNull(find(orders, "订单号：201511200900004"));
		// On 已完成 the unpaid order 201512051200002 is gone, which shows that the tabs filter the
		// rows rather than only adding to them.
		assertNull(find(orders, "订单号：201512051200002"));

		tap(orders, "待付款");
		assertNull(find(orders, "订单号：201512081820001"));
		// row narrows the search for 取消订单 to this order's item, since other unpaid rows can carry
		// the same button text.
		StartApp.press(find(row(orders, "订单号：201512051200002"), "取消订单"));
		confirm("确定取消订单吗？", "确定");
		waitFor(() -> find(orders, "订单号：201512051200002") == null);
		assertNotNull("the list reloads on the same tab", find(orders, "订单号：201511250800006"));

		tap(orders, "全部");
		StartApp.press(find(row(orders, "订单号：201512081820001"), "确认收货"));
		confirm("确定收到宝贝了吗？", "确定");
		// row is looked up again inside the lambda on every poll, because a reload can replace the
		// list item views.
		waitFor(() -> find(row(orders, "订单号：201512081820001"), "已完成") != null);

		tap(orders, "已完成");
		// The order confirmed above now counts as completed, so it shows on 已完成 and can be deleted
		// from there.
		StartApp.press(find(row(orders, "订单号：201512081820001"), "删除订单"));
		confirm("确定删除订单吗？", "确定");
		waitFor(() -> find(orders, "订单号：201512081820001") == null);
		assertNotNull("the list reloads on the 已完成 tab", find(orders, "订单号：201511200900004"));
	}

	@Test
	public void orderDetailShowsTheGoodsStaysUnpaidAfterAlipayAndDeletes() {
		Activity orders = fromHub("我的订单", IndividualCenterMyOrderActivity.class);
		waitFor(() -> find(orders, "订单号：201511250800006") != null);
		// The press goes to the item's order_layout, the view whose press starts
		// MyOrderContentActivity below.
		StartApp.press(row(orders, "订单号：201511250800006").findViewById(R.id.order_layout));
		Intent intent = next(orders, MyOrderContentActivity.class);
		Activity detail = Robolectric.buildActivity(MyOrderContentActivity.class, intent).setup().get();
		waitFor(() -> find(detail, "老友粉") != null);
		assertNotNull(find(detail, "桂林米粉"));
		assertNotNull(find(detail, "未支付"));
		assertNotNull(find(detail, "￥22.00"));

		tap(detail, "去支付");
		idle();
		// After 去支付 the detail stays open and still shows 未支付, because the payment result returned
		// in this environment does not mark the order paid.
		assertNotNull("Alipay's stand-in answers unpaid: the order stays unpaid", find(detail, "未支付"));
		assertFalse(detail.isFinishing());

		tap(detail, "老友粉");
		Intent goods = next(detail, ConvenienceProductActivity.class);
		// The goods intent carries basketid and id as string extras, both read from the tapped
		// line of the order.
		assertEquals("9001", goods.getStringExtra("basketid"));
		assertEquals("501", goods.getStringExtra("id"));

		tap(detail, "删除");
		confirm("确定删除吗？", "确定");
		// Deleting finishes the activity, so waitFor polls isFinishing until the delete request
		// has returned.
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repayScreenShowsTheOrderPaysUnpaidOffersTheLastPayTypeFirstAndDeletes() throws Exception {
		logIn("13800000000", "123456");
		// The submit date comes from DateUtil.getCurrentDay(), so the order is always dated on the
		// day the test runs, at 07:00.
		Intent intent = new Intent().putExtra("OrderEntity", order("201511300700007", "2", DateUtil.getCurrentDay() + " 07:00:00"));
		Activity repay = Robolectric.buildActivity(IndividualCenterMyOrderContentActivity.class, intent).setup().get();
		waitFor(() -> find(repay, "羽绒服清洗") != null);
		assertNotNull(find(repay, "未支付"));

		tap(repay, "去支付");
		StartApp.press(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付"));
		waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));

		// The toast is cleared so that the next wait cannot be met by the earlier 支付失败！ toast.
		ShadowToast.reset();
		tap(repay, "去支付");
		View payTypes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Both presses go to the same decor view: 更多支付方式 expands the dialog, and only then is
		// 全民付支付 pressed.
		StartApp.press(find(payTypes, "更多支付方式"));
		StartApp.press(find(payTypes, "全民付支付"));
		// 全民付 starts Initialize for a result. Robolectric does not run the started screen, so the
		// test builds it from the recorded intent and hands its result code back to repay itself.
		waitFor(() -> shadowOf(repay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult ums = shadowOf(repay).getNextStartedActivityForResult();
		Activity umsScreen = Robolectric.buildActivity(Initialize.class, ums.intent).setup().get();
		shadowOf(repay).receiveResult(ums.intent, shadowOf(umsScreen).getResultCode(), null);
		waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));

		tap(repay, "去支付");
		View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("the pay type just chosen is offered first", "全民付支付",
				((TextView) again.findViewById(R.id.dialog_select_paytype_name)).getText().toString());
		StartApp.press(find(again, "关闭"));

		tap(repay, "删除");
		confirm("确定删除该消费账单？", "确定");
		waitFor(repay::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** The order as the repay screen's caller would hand it over (the entity has no setters). */
	private static OrderEntity order(String orderno, String flag, String submitdate) throws Exception {
		OrderEntity order = new OrderEntity();
		String[][] fields = { { "name", orderno }, { "flag", flag }, { "submitdate", submitdate },
				{ "mechantname", "朝阳洗衣坊" }, { "totalprice", "45.00" }, { "receiver", "王大明" },
				{ "receiveaddress", "北京市朝阳区建国路1号" }, { "telphone", "13800000000" }, { "recordid", "9006" } };
		// Each String field in the table is set by reflection. getDeclaredField throws for any
		// name not declared on OrderEntity itself, so a renamed field fails the test here.
		for (String[] f : fields) {
			java.lang.reflect.Field field = OrderEntity.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(order, f[1]);
		}
		// paymentmode is an int field, so it is set with setInt, apart from the table of strings.
		java.lang.reflect.Field mode = OrderEntity.class.getDeclaredField("paymentmode");
		mode.setAccessible(true);
		mode.setInt(order, 1);
		return order;
	}
}
