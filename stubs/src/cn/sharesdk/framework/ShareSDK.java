// Stand-in for ShareSDK (a sign-in and sharing service, not rebuilt): hands out the three platforms the app names,
// none of which has a client on the device.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	/** There is no service to start or stop. */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The named platform, or null for a name that isn't one of them. */
	public static Platform getPlatform(Context context, String name) {
		for (Platform platform : getPlatformList()) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}

	public static Platform[] getPlatformList() {
		return new Platform[] { new Wechat(), new QQ(), new SinaWeibo() };
	}
}
