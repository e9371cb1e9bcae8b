/*
 * Does money arithmetic in BigDecimal, so decimal strings add, subtract and multiply without
 * binary rounding, and formats amounts with half-up rounding. Every input goes through toDecimal,
 * where a blank value counts as zero.
 */
package com.galrifen.baixin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额的精确计算（BigDecimal）与格式化；空值按0
 */
public class publicMothed {

	public static BigDecimal sub(String v1, String v2) {
		return toDecimal(v1).subtract(toDecimal(v2));
	}

	public static BigDecimal mul(Object v1, Object v2) {
		return toDecimal(v1).multiply(toDecimal(v2));
	}

	public static double add(double v1, String v2) {
		return BigDecimal.valueOf(v1).add(toDecimal(v2)).doubleValue();
	}

	/**
	 * 按格式（如"0.00"）四舍五入
	 */
	public static String DecimalFormat_OBJ(Object value, String pattern) {
		// Locale.US symbols keep the dot as the decimal separator on any device. With pattern
		// "0.00", "2.345" gives "2.35".
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(toDecimal(value));
	}

	public static int NullToNumber(String str) {
		try {
			// Null, blank or non-integer text all end in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String NullToStr(String str) {
		return str == null ? "" : str;
	}

	private static BigDecimal toDecimal(Object value) {
		if (StringUtil.isBlank(value)) {
			return BigDecimal.ZERO;
		}
		// Non-numeric text throws NumberFormatException here.
		return new BigDecimal(value.toString().trim());
	}
}
