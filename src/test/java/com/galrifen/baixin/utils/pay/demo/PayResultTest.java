/*
 * Checks that PayResult splits an Alipay answer into resultStatus, memo and result, which are the
 * fields the order screens branch on.
 */
package com.galrifen.baixin.utils.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The order screens branch on the status of the payment answer. */
public class PayResultTest {

	@Test
	public void parsesTheThreeFields() {
		PayResult ok = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"2088\"&out_trade_no=\"A1;B2\"&success=\"true\"}");
		assertEquals("9000", ok.getResultStatus());
		assertEquals("处理成功", ok.getMemo());
		// The result keeps its quotes and the semicolon inside out_trade_no, so the split does not
		// cut at every semicolon.
		assertEquals("partner=\"2088\"&out_trade_no=\"A1;B2\"&success=\"true\"", ok.getResult());
		PayResult cancelled = new PayResult("resultStatus={6001};memo={};result={}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("", cancelled.getMemo());
		assertNull(new PayResult(null).getResultStatus());
	}
}
