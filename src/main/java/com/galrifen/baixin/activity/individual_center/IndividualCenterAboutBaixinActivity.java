/*
 * Shows the "about" screen: it fills in the installed version label, then sends every button tap
 * through the single onClick switch. A tap either closes the screen, opens the share, comment,
 * agreement or QR-code activity, or starts UpdateService. setInit must run after setContentView,
 * because it looks up views in that layout and registers this activity as their click listener.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Service.UpdateService;
import com.galrifen.baixin.activity.login_and_register.LoginAgreement;
import com.galrifen.baixin.utils.BaseActivity;

public class IndividualCenterAboutBaixinActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private Button btnAboutShare;// 分享到朋友圈
	private Button btnAboutEvaluation;// 给好评
	private Button btnAboutAgreement; // 用户注册协议
	private Button btnAboutTwoDimensionalCode; // 二维码
	private Button btnAboutUpdate;// 查看是否有升级的版本
	private TextView my_baixin_version;// 当前版本

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_about_baixin);
		setInit();
	}

	/**
	 * Binds each button and the version label by id. The label text is set here, once, when the
	 * screen is created.
	 */
	private void setInit() {
		btnBack = (Button) this.findViewById(R.id.about_baixin_btn_back);
		btnAboutShare = (Button) this.findViewById(R.id.about_baixin_btn_share);
		btnAboutEvaluation = (Button) this.findViewById(R.id.about_baixin_btn_evaluation);
		btnAboutAgreement = (Button) this.findViewById(R.id.about_baixin_btn_agreement);
		btnAboutTwoDimensionalCode = (Button) this.findViewById(R.id.about_baixin_btn_two_dimensional_code);
		btnAboutUpdate = (Button) this.findViewById(R.id.about_baixin_btn_update);
		my_baixin_version = (TextView) this.findViewById(R.id.my_baixin_version);
		my_baixin_version.setText(getMyVersionName(this));

		btnBack.setOnClickListener(this);
		btnAboutShare.setOnClickListener(this);
		btnAboutEvaluation.setOnClickListener(this);
		btnAboutAgreement.setOnClickListener(this);
		btnAboutTwoDimensionalCode.setOnClickListener(this);
		btnAboutUpdate.setOnClickListener(this);
	}
	/**
	 * Builds the label from the package's versionName, so a versionName of "2.3" gives "当前版本:2.3".
	 * An empty versionName, or any exception from the lookup (for example the package not being
	 * found), falls back to the fixed "当前版本:1.0" text, so the method never returns an empty
	 * string.
	 */
	public String getMyVersionName(Context con) {
		String version = "";
		try {
			// 手动获取应用的安装包的信息
			PackageManager pm = con.getPackageManager();
			// The package name is fixed here rather than taken from the context, so the label
			// reflects that package's install whichever context is passed in.
			PackageInfo pkgInfo = pm.getPackageInfo("com.galrifen.baixin", 0);
			version = "当前版本" + ":" + pkgInfo.versionName;
			if (TextUtils.isEmpty(pkgInfo.versionName)) {
				version = "当前版本:1.0";
			}
			return version;

		}

		catch (Exception e) {
			e.printStackTrace();
			version = "当前版本:1.0";
			return version;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intentTwoDimensional;
		Intent intentShare;
		Intent intentcomment;
		// One listener serves all six buttons, so each case is chosen by the id of the tapped
		// view; an unknown id does nothing.
		switch (v.getId()) {

		case R.id.about_baixin_btn_back:// 返回按钮
			finish();
			break;
		case R.id.about_baixin_btn_share:// 分享给朋友
			intentShare = new Intent();
			intentShare.setClass(this, IndividualCenterAboutBaixinShareToFriendsActivity.class);
			startActivity(intentShare);
			break;
		case R.id.about_baixin_btn_evaluation:// 评价
			intentcomment = new Intent(IndividualCenterAboutBaixinActivity.this, IndividualCenterAboutBaixinCommentActivity.class);
			startActivity(intentcomment);
			break;
		case R.id.about_baixin_btn_agreement: // 注册协议
			intent = new Intent(IndividualCenterAboutBaixinActivity.this, LoginAgreement.class);
			startActivity(intent);
			break;
		case R.id.about_baixin_btn_two_dimensional_code: // 二维码
			intentTwoDimensional = new Intent();
			intentTwoDimensional.setClass(this, IndividualCenterAboutBaixinMyTwoDimensionalCodeActivity.class);
			startActivity(intentTwoDimensional);
			break;
		case R.id.about_baixin_btn_update: // 百信升级
			isUpdata();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts UpdateService with an explicit intent that carries no extras, so the service receives
	 * no data from this screen.
	 */
	public void isUpdata() {
		Intent updateIntent = new Intent(this, UpdateService.class);
		Bundle bundle = new Bundle();
		startService(updateIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
