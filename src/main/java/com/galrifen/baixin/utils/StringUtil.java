/*
 * Blank check that works on any object through its toString.
 */
package com.galrifen.baixin.utils;

public class StringUtil {

	/**
	 * null、空串或只有空白时为true（也可传入对象，如定位信息）
	 */
	public static boolean isBlank(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}
}
