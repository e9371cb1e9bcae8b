/*
 * Shows a QR code that links to a registration page for the logged-in user, and offers WeChat and
 * Sina Weibo buttons that open the OnekeyShare dialog. onCreate must call setInit before
 * Create2QR, because the QR bitmap goes into the ImageView that setInit looks up. Each share tap
 * builds a new OnekeyShare with fixed title, text, link and image, adjusted for the platform. A
 * nested callback also puts the launcher icon in as WeChat's image data.
 */
package com.galrifen.baixin.activity.individual_center;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.zxing.WriterException;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.individual_center.onekeyshare.OnekeyShare;
import com.galrifen.baixin.activity.individual_center.onekeyshare.ShareContentCustomizeCallback;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.androidzhang.zxingframe.BitmapUtil;

public class IndividualCenterAboutBaixinShareToFriendsActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private Button btnWeChat;
	private TextView tvWeChat;
	private Button btnSinaBlog;
	private TextView tvSinaBlog;
	private ImageView my_two_dimensional_code_im_two_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_about_baixin_share_to_friends);
		setInit();
		Create2QR();
	}

	/**
	 * Encodes the registration URL into a QR bitmap, using the user's id as record and user_type
	 * 0. It reads the static BaiXinApplication.loginUserEntity, so a logged-in user is required. A
	 * WriterException or a null bitmap leaves the ImageView as it was.
	 */
	public void Create2QR() {
		DisplayMetrics dm = new DisplayMetrics();
		// A fixed size is passed to createQRCode instead of one measured from the display.
		int mScreenWidth = 720;
		
		String uri = "http://203.0.113.1:8080/BaiXin/sysRegister.jsp?record="+BaiXinApplication.loginUserEntity.getId()+"&user_type=0";
		try {
			Bitmap bitmap = BitmapUtil.createQRCode(uri, mScreenWidth);
			if (bitmap != null) {
				my_two_dimensional_code_im_two_code.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}
	private void setInit() {
		btnBack = (Button) this.findViewById(R.id.share_to_friends_btn_back);
		btnWeChat = (Button) this.findViewById(R.id.share_to_friends_btn_wechat);
		btnSinaBlog = (Button) this.findViewById(R.id.share_to_friends_btn_sina_weibo);
		tvWeChat = (TextView) this.findViewById(R.id.share_to_friends_tv_wechat);
		tvSinaBlog = (TextView) this.findViewById(R.id.share_to_friends_tv_sina_weibo);

		btnBack.setOnClickListener(this);
		btnWeChat.setOnClickListener(this);
		btnSinaBlog.setOnClickListener(this);

		my_two_dimensional_code_im_two_code = (ImageView) this
				.findViewById(R.id.my_two_dimensional_code_im_two_code); // 百信的二维码
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.share_to_friends_btn_back:// 返回按钮
			finish();
			break;
		case R.id.share_to_friends_btn_wechat: // 微信
			showOnekeyshare(Wechat.NAME, false);
			break;

		case R.id.share_to_friends_btn_sina_weibo: // 新浪微博
			showOnekeyshare(SinaWeibo.NAME, false);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * 快捷分享
	 * 
	 * @param platform
	 *            指定分享平台名称
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();

		// 通知栏标题
		oks.setNotification(R.drawable.baixin_logo_icon, "test1");
		oks.setAddress("12345678901");
		oks.setTitle("百信社区很神奇");
		// text是分享文本
		if (platform == SinaWeibo.NAME) {
			oks.setText("我发现“百信社区”应用还不错，可以查看小区周边餐饮、购物等各种信息，可以快捷购物订餐，方便您的生活.@百信社区");
		} else {
			oks.setText("我发现“百信社区”应用还不错，可以查看小区周边餐饮、购物等各种信息，可以快捷购物订餐，方便您的生活");
		}
		oks.setUrl("http://203.0.113.1:8080/BaiXin/sysRegister.jsp?record=0001");

		// 图片设置
		oks.setImageUrl("http://203.0.113.1:8080/BaiXin/iTunesArtwork.png");
		// WeChat also gets an image path pointing at the same image, and the callback below adds
		// image data as well.
		if (platform == Wechat.NAME) {
			oks.setImagePath("http://203.0.113.1:8080/BaiXin/iTunesArtwork.png");// 微信图片设置
		}

		// 启动分享GUI
		silent = false;
		oks.setSilent(silent);
		oks.setDialogMode();
		
		// A null platform skips setPlatform, leaving the share dialog without a preset platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
		
	}
	
	/**
	 * Receives the platform and its share parameters. For WeChat it replaces the image data with
	 * the launcher icon's bitmap, which requires that drawable to be a BitmapDrawable; other
	 * platforms' parameters are left unchanged.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (Wechat.NAME.equals(platform.getName())) {
				Drawable dd=getResources().getDrawable(R.drawable.ic_launcher);
				Bitmap bd=((BitmapDrawable) dd).getBitmap();
                paramsToShare.setImageData(bd);
			}
		}

	}
}
