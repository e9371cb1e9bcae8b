/*
 * Callback that lets a caller change the share parameters for a platform before they are sent.
 */
package com.galrifen.baixin.activity.individual_center.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
