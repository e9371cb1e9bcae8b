// Stand-in for ShareSDK's PlatformDb (a sign-in and sharing service, not rebuilt): the signed-in user of a
// platform; no one ever signs in here, so only the platform's name is known.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}

	public String getPlatformNname() {
		return platformName;
	}
}
