// Stand-in for the UMS pay plug-in's Utils (billing, not rebuilt): the result of the last payment screen, which
// answers unpaid ("cancel"); only a test's own call to setTestPayResult makes it answer paid.
package com.hxcr.umspay.util;

public class Utils {

	private static final String CANCELLED = "cancel";

	private static volatile String testPayResult;
	private static volatile String payResult;

	/** The result of the last payment screen, or null before the first. */
	public static String getPayResult() {
		return payResult;
	}

	/** Called by Initialize as it closes: records the result and says whether the payment was made. */
	public static boolean finishPayment() {
		String paid = testPayResult;
		payResult = paid != null ? paid : CANCELLED;
		return paid != null;
	}

	/** Test-only: the paid result the next payment screens give (null: unpaid again). Nothing in the app calls it. */
	public static void setTestPayResult(String result) {
		testPayResult = result;
	}
}
