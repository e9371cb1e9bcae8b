/*
 * Input checks built on whole-string regex matches; the format checks return false for null
 * instead of throwing.
 */
package com.galrifen.baixin.utils;

/**
 * 输入校验
 */
public class ValidatorUtil {

	public static boolean isEmpty(String str) {
		return StringUtil.isBlank(str);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	}

	/**
	 * 以英文字母开头
	 */
	public static boolean isLetterStart(String str) {
		return str != null && str.matches("[A-Za-z][\\s\\S]*");
	}

	/**
	 * 真实姓名：两个以上汉字（可带·），或英文名
	 */
	public static boolean isName(String name) {
		// Chinese names allow 2 to 20 characters; English names are words joined by single spaces,
		// checked after trimming.
		return name != null && name.trim().matches("[\u4e00-\u9fa5·]{2,20}|[A-Za-z]+( [A-Za-z]+)*");
	}

	/**
	 * 手机号
	 */
	public static boolean isPhoneNum(String phone) {
		return PersonalUtils.isMobileNO(phone);
	}

	/**
	 * 手机号或固定电话（可带区号，如0771-5551234）
	 */
	public static boolean isPhoneOrTelphone(String phone) {
		return PersonalUtils.isMobileNO(phone)
				|| (phone != null && phone.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}"));
	}

	/**
	 * 百信号：英文字母开头，只含英文、数字和下划线
	 */
	public static boolean checkString(String str) {
		return str != null && str.matches("[A-Za-z][A-Za-z0-9_]*");
	}
}
