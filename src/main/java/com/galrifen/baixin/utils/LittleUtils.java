/*
 * Static helpers for short and long toasts, Chinese-style date text, and logging long strings in
 * pieces.
 */
package com.galrifen.baixin.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galrifen.baixin.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LittleUtils {

	private CustomDialog customDialog;

	public static void toast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	public static void toastLong(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss and rebuilds the text with year, month and day markers, using the
	 * deprecated getters (year offset by 1900, month zero-based). The hour is unpadded and the
	 * minute zero-padded, so 09:05 becomes 9:05, with no space after the day marker. A parse
	 * failure is logged and returns an empty string.
	 */
	public static String getChinaDateStringBy24DateString(String datetimeString) {
		String dtstr = "";
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date datetime = ft.parse(datetimeString);
			dtstr += datetime.getYear() + 1900;
			dtstr += "年";
			dtstr += datetime.getMonth() + 1;
			dtstr += "月";
			dtstr += datetime.getDate();
			dtstr += "日";
			int hour = datetime.getHours();
			int minute = datetime.getMinutes();
			String minuteStr;
			if (minute < 10) {
				minuteStr = "0" + minute;
			} else {
				minuteStr = minute + "";
			}
			dtstr += hour + ":" + minuteStr;
		} catch (Exception e) {
			Log.e("getChinaDateStringByDateString", "获取中文格式时间异常"
					+ e.getMessage());
		}

		return dtstr;
	}

	/**
	 * Splits the text into pieces of at most 3500 characters, except that text longer than 7000
	 * puts everything after 7000 into the third entry: 8000 characters log as 3500, 3500 and 1000.
	 * A null str throws NullPointerException.
	 */
	public static void print(String str){
			if(str.length()<=3500){
				Log.e("*******", str);
			}else{
				if(str.length()>3500&&str.length()<=7000){
					Log.e("*******", str.substring(0,3500));
					Log.e("next*", str.substring(3500));
				}else{
					Log.e("*******", str.substring(0,3500));
					Log.e("next*", str.substring(3500,7000));
					Log.e("next*", str.substring(7000));
				}
			}
	}
}
