package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galrifen.baixin.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
	public void billsOnTheirTabsThenPayingAnUnpaidOneEndsUnpaid() {
		Activity bills = MyOrderTest.fromHub("我的缴费", IndividualCenterMySdmActivity.class);
		waitFor(() -> find(bills, "缴费成功") != null);
		assertNotNull(find(bills, "代收中"));
		tap(bills, "未支付");
		assertNull(find(bills, "缴费成功"));
		assertNotNull(find(bills, "缴费失败"));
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
	}
}
