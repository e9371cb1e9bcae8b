// Stand-in for ShareSDK's SinaWeibo platform (a sign-in and sharing service, not rebuilt): its client is never there.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public static class SinaWeiboClientNotExistException extends Exception {
		SinaWeiboClientNotExistException() {
			super("SinaWeibo client not available");
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientNotAvailable() {
		return new SinaWeiboClientNotExistException();
	}
}
