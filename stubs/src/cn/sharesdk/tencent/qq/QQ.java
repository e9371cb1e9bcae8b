// Stand-in for ShareSDK's QQ platform (a sign-in and sharing service, not rebuilt): its client is never there.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public static class QQClientNotExistException extends Exception {
		QQClientNotExistException() {
			super("QQ client not available");
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable clientNotAvailable() {
		return new QQClientNotExistException();
	}
}
