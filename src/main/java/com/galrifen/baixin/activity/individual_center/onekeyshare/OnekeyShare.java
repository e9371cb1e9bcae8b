/*
 * Collects share fields through its setters into shareParamsMap. On show, it shares to the set
 * platform, or to the one picked from a three-item dialog. share builds fresh ShareParams from a
 * copy of the map, lets the customize callback edit them for that platform, applies the SSO choice
 * and registers this object for results. Only errors are acted on: onError posts the throwable
 * through UIHandler to handleMessage, which shows a toast using the context kept from show.
 */
package com.galrifen.baixin.activity.individual_center.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galrifen.baixin.R;

/**
 * 一键分享: the share sheet. With a platform set it shares to it at once, else it lists the platforms in a dialog;
 * the content goes through ShareContentCustomizeCallback, then to the platform, and a failure is shown as a toast.
 */
public class OnekeyShare implements PlatformActionListener, Handler.Callback {
	/**
	 * Matched by index with PLATFORM_LABELS: the dialog's item position picks the name here, so
	 * both arrays must keep the same order and length.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, QQ.NAME, SinaWeibo.NAME };
	private static final String[] PLATFORM_LABELS = { "微信", "QQ", "新浪微博" };
	private static final int MSG_ACTION_ERROR = 1;

	/**
	 * Each setter stores its value under its field name and replaces any earlier value for that
	 * key.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private String platform;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;
	/**
	 * Set by show and used later by share and handleMessage, so show must come first.
	 */
	private Context context;

	/** The sheet sends nothing in the background, so there is no progress to notify. */
	public void setNotification(int icon, String title) {
	}

	public void setAddress(String address) {
		shareParamsMap.put("address", address);
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** The sheet has no edit page: a set platform is always shared to at once. */
	public void setSilent(boolean silent) {
	}

	/** The platform list is always a dialog. */
	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
		// Once set, it stays set for every later share from this instance.
		disableSSO = true;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		this.context = context;
		// With a platform set, the dialog is skipped.
		if (platform != null) {
			share(platform);
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.share)
				.setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The item index chooses from PLATFORMS, in the same order as the labels
						// shown.
						share(PLATFORMS[which]);
					}
				}).show();
	}

	private void share(String name) {
		Platform plat = ShareSDK.getPlatform(context, name);
		// A new map is made for each share, so the callback's edits do not change shareParamsMap
		// and a second share starts from the setter values.
		Platform.ShareParams params = new Platform.ShareParams(new HashMap<String, Object>(shareParamsMap));
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, params);
		}
		// False unless disableSSOWhenAuthorize was called.
		plat.SSOSetting(disableSSO);
		plat.setPlatformActionListener(this);
		plat.share(params);
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
	}

	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = MSG_ACTION_ERROR;
		msg.obj = t;
		// The throwable travels in msg.obj; handleMessage builds the toast, not this method.
		UIHandler.sendMessage(msg, this);
	}

	public void onCancel(Platform platform, int action) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_ACTION_ERROR) {
			Throwable t = (Throwable) msg.obj;
			// Missing-client errors are recognized by class simple name and get their own message;
			// any other error shows the throwable's own message.
			String expName = t.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)) {
				Toast.makeText(context, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else if ("QQClientNotExistException".equals(expName)) {
				Toast.makeText(context, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false reports the message as not handled by this callback.
		return false;
	}
}
