/*
 * Checks the utility-bill list and its status tabs, then a bill's detail and paying from it. The
 * first test pays with Alipay and then with 全民付, both ending unpaid, and expects the pay type just
 * chosen to be listed first, both in the open detail and on the same bill opened again. The second
 * test sets the Alipay result to resultStatus 9000 through PayTask.setTestResult and expects the
 * detail to start the recharge result screen. The list is reached through MyOrderTest.fromHub, and
 * each detail is built from the intent the list or the test supplies.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderResultActivity;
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

/** My utility bills from the personal centre: the tabs, a bill's detail, paying it (unpaid: the bill is cancelled). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MySdmTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void billsOnTheirTabsThenPayingAnUnpaidOneEndsUnpaidAndTheLastPayTypeIsOfferedFirst() {
		Activity bills = MyOrderTest.fromHub("我的缴费", IndividualCenterMySdmActivity.class);
		// 缴费成功 is awaited before the tabs are checked, so the later assertNull checks cannot be
		// met by a list that has not loaded yet.
		waitFor(() -> find(bills, "缴费成功") != null);
		assertNotNull(find(bills, "代收中"));
		tap(bills, "未支付");
		assertNull(find(bills, "缴费成功"));
		assertNotNull(find(bills, "缴费失败"));
		// The assertions pin down each tab: 未支付 shows 缴费失败 bills but no 缴费成功 bill, and 代收发 shows
		// 代收中 but no 缴费失败 bill.
		tap(bills, "代收发");
		assertNull(find(bills, "缴费失败"));
		assertNotNull(find(bills, "代收中"));

		tap(bills, "全部");
		tap(bills, "￥98.60");
		Intent intent = next(bills, IndividualCenterMySdmDetailActivity.class);
		Activity detail = Robolectric.buildActivity(IndividualCenterMySdmDetailActivity.class, intent).setup().get();
		waitFor(() -> find(detail, "北京市电力公司") != null);
		assertNotNull(find(detail, "电费"));
		assertNotNull(find(detail, "1100231876"));
		assertNotNull(find(detail, "支付宝"));

		tap(detail, "去支付");
		Dialog payType = ShadowDialog.getLatestDialog();
		StartApp.press(find(payType.getWindow().getDecorView(), "支付宝支付"));
		waitFor(() -> "支付未完成！".equals(ShadowToast.getTextOfLatestToast()));

		// then 全民付, which also ends unpaid: the pay type chosen is offered first, here and on the bill opened again
		ShadowToast.reset();
		tap(detail, "去支付");
		// payType is the dialog kept from the first 去支付, so this relies on the same dialog object
		// being shown again.
		StartApp.press(find(payType.getWindow().getDecorView(), "更多支付方式"));
		StartApp.press(find(payType.getWindow().getDecorView(), "全民付支付"));
		waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult ums = shadowOf(detail).getNextStartedActivityForResult();
		Activity umsScreen = Robolectric.buildActivity(Initialize.class, ums.intent).setup().get();
		shadowOf(detail).receiveResult(ums.intent, shadowOf(umsScreen).getResultCode(), null);
		waitFor(() -> "支付未完成！".equals(ShadowToast.getTextOfLatestToast()));
		tap(detail, "去支付");
		// firstPayType reads the dialog opened by the 去支付 just tapped.
		assertEquals("the pay type just chosen is offered first", "全民付支付", firstPayType());

		// The bill is reopened from the list, which is still alive. This shows the chosen pay type
		// was stored with the bill and not only in the first detail screen.
		tap(bills, "￥98.60");
		Activity again = Robolectric.buildActivity(IndividualCenterMySdmDetailActivity.class,
				next(bills, IndividualCenterMySdmDetailActivity.class)).setup().get();
		// Waiting for 全民付 on the reopened detail makes sure the bill has loaded with its new pay
		// type before 去支付 is tapped.
		waitFor(() -> find(again, "全民付") != null);
		tap(again, "去支付");
		assertEquals("the bill's pay type is offered first", "全民付支付", firstPayType());
	}

	/** The pay dialog's first row, the pay type that its 去支付 uses. */
	private static String firstPayType() {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// findViewById returns the first matching view in the dialog's tree, which the tests treat
		// as the top row.
		return ((TextView) dialog.findViewById(R.id.dialog_select_paytype_name)).getText().toString();
	}

	@Test
	public void aPaidBillIsRechargedAndTheResultShows() {
		logIn("13800000000", "123456");
		// The detail is opened straight from an sdmPayInfoid extra, without going through the
		// list.
		Intent intent = new Intent().putExtra("sdmPayInfoid", "31001");
		Activity detail = Robolectric.buildActivity(IndividualCenterMySdmDetailActivity.class, intent).setup().get();
		waitFor(() -> find(detail, "北京市自来水公司") != null);
		// The 9000 result is set before the tap and cleared in finally, so a failed wait cannot
		// leave it in place for later tests.
		PayTask.setTestResult("resultStatus={9000};memo={};result={success=\"true\"}");
		try {
			tap(detail, "去支付");
			StartApp.press(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付"));
			waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		} finally {
			PayTask.setTestResult(null);
		}
		Intent result = next(detail, PropertyHallOrderResultActivity.class);
		// customercode and orderid are expected to carry values from the bill loaded for id 31001.
		assertEquals("6407433377", result.getStringExtra("customercode"));
		assertEquals("202612030931001", result.getStringExtra("orderid"));
	}
}
