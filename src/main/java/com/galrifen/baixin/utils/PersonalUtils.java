/*
 * Formatting and checks for values shown to or typed by users: distances given in meters, and
 * mobile numbers.
 */
package com.galrifen.baixin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PersonalUtils {

	/**
	 * 距离（米）的显示：不到1000米为"856m"，否则为"1.2km"；无法识别时为空
	 */
	public static String setDistance(String distance) {
		if (StringUtil.isBlank(distance)) {
			return "";
		}
		BigDecimal meters;
		try {
			meters = new BigDecimal(distance.trim());
		} catch (NumberFormatException e) {
			return "";
		}
		if (meters.compareTo(BigDecimal.valueOf(1000)) < 0) {
			// Rounded to whole meters: "856.4" gives "856m".
			return meters.setScale(0, RoundingMode.HALF_UP) + "m";
		}
		// Dividing by 1000 always terminates, so divide without a MathContext cannot throw; "1234"
		// gives 1.2 and "2000" gives 2.0, which is trimmed to "2km".
		return subZeroAndDot(meters.divide(BigDecimal.valueOf(1000)).setScale(1, RoundingMode.HALF_UP)
				.toPlainString()) + "km";
	}

	/**
	 * 去掉小数末尾的0和小数点："12.50"→"12.5"，"3.00"→"3"
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
