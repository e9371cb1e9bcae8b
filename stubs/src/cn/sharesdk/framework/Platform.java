// Stand-in for ShareSDK's Platform (a sign-in and sharing service, not rebuilt): no platform client is on the
// device, so no platform is ever valid, and showUser and share end in the listener's onError with the platform's
// "client not available" exception.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

	private static final int ACTION_USER_INFOR = 1;
	private static final int ACTION_SHARE = 2;

	private PlatformActionListener listener;

	public abstract String getName();

	/** The exception that says this platform's client isn't on the device. */
	protected abstract Throwable clientNotAvailable();

	public boolean isValid() {
		return false;
	}

	/** No account is ever kept, so there is none to remove. */
	public void removeAccount() {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No sign-in takes place, with or without the client's single sign-on. */
	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	public PlatformDb getDb() {
		return new PlatformDb(getName());
	}

	private void fail(int action) {
		if (listener != null) {
			listener.onError(this, action, clientNotAvailable());
		}
	}

	/** What is to be shared, by name. */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}
	}
}
