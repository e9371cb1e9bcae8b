/*
 * Network checks: checkNet asks the ConnectivityManager for the active network, and HttpTest wraps
 * it and adds a Toast when there is none, so HttpTest must run on a thread with a Looper.
 */
package com.galrifen.baixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络检测
 */
public class HttpDetect {

	/**
	 * 有网络时返回true，没有时提示用户
	 */
	public static boolean HttpTest(Context context) {
		if (checkNet(context)) {
			return true;
		}
		Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 有网络时返回true，不提示
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Null when there is no active network.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
