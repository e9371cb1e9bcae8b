// Stand-in for ShareSDK's Wechat platform (a sign-in and sharing service, not rebuilt): its client is never there.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public static class WechatClientNotExistException extends Exception {
		WechatClientNotExistException() {
			super("Wechat client not available");
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientNotAvailable() {
		return new WechatClientNotExistException();
	}
}
