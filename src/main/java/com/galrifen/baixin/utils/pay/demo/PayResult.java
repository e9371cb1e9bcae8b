/*
 * Splits Alipay's raw result string into its resultStatus, memo and result values; a missing field
 * stays null, and a null input leaves all three null.
 */
package com.galrifen.baixin.utils.pay.demo;

/**
 * 支付宝的支付结果：resultStatus={…};memo={…};result={…}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// result里也可能有";"，只在下一个字段名前分开
		for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
			int start = part.indexOf("={");
			int end = part.lastIndexOf("}");
			if (start < 0 || end < start) {
				continue;
			}
			String key = part.substring(0, start).trim();
			// The value runs from the first "={" to the last "}", so "result={a;b}" gives "a;b";
			// unknown keys are ignored.
			String value = part.substring(start + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
