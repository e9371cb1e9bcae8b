/*
 * Starts PayDemoActivity with product and payInfo extras, presses pay and reads the result text.
 * PayTask.setTestResult fixes the answer the pay step gets; left null, it yields the unpaid text.
 * The @After hook sets it back to null so one test's answer cannot reach another.
 */
package com.galrifen.baixin.utils.pay.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galrifen.baixin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The test menu's Alipay page: shows the product, pays with payInfo and shows Alipay's answer. */
@RunWith(RobolectricTestRunner.class)
public class PayDemoActivityTest {

	@After
	public void unpaidAgain() {
		PayTask.setTestResult(null);
	}

	@Test
	public void showsTheProductAndAnUnpaidAnswer() throws Exception {
		PayDemoActivity activity = start();
		assertEquals("商品", ((TextView) activity.findViewById(R.id.product_subject)).getText().toString());
		// The price extra is shown exactly as given.
		assertEquals("0.1", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());
		assertEquals("支付失败", pay(activity));
	}

	@Test
	public void showsAPaidAnswer() throws Exception {
		PayTask.setTestResult("resultStatus={9000};memo={};result={success=\"true\"}");
		assertEquals("支付成功", pay(start()));
	}

	private static PayDemoActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class);
		intent.putExtra("productName", "商品");
		intent.putExtra("productDescribe", "描述");
		intent.putExtra("productPrice", "0.1");
		intent.putExtra("payInfo", "partner=\"1\"&total_fee=\"0.1\"");
		return Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 100 times, sleeping 20 ms and running main-looper tasks each time, so it waits
	 * about two seconds at most. On timeout it returns the empty text.
	 */
	private static String pay(PayDemoActivity activity) throws Exception {
		activity.findViewById(R.id.pay_btn).performClick();
		TextView result = (TextView) activity.findViewById(R.id.pay_result_tv);
		for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return result.getText().toString();
	}
}
