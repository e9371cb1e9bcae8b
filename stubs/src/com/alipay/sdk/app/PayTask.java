// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): pay() answers unpaid, as when the user leaves the
// payment (resultStatus 6001); only a test's own call to setTestResult makes it answer anything else.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	/** The payment's result string, "resultStatus={…};memo={…};result={…}". */
	public String pay(String orderInfo) {
		String result = testResult;
		return result != null ? result : CANCELLED;
	}

	/** Test-only: the answer pay() gives from now on (null: unpaid again). Nothing in the app calls it. */
	public static void setTestResult(String result) {
		testResult = result;
	}
}
