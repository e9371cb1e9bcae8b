/*
 * Shows a back button and a WebView that enables JavaScript and loads a fixed page from the app's
 * server when created. The QR-code ImageView is looked up, but no image is assigned to it here,
 * and the back button simply finishes the activity.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

public class IndividualCenterAboutBaixinMyTwoDimensionalCodeActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private ImageView imMyTwoCode;
	private WebView webview;// 定义WebView组件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_about_baixin_my_two_dimensional_code);
		setInit();
		// The WebView is bound after setInit; JavaScript is enabled before loadUrl so the page's
		// scripts run on the first load.
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true); // 支持js

		webview.loadUrl("http://203.0.113.1:8080/BaiXin/agreement.jsp");
	}

	private void setInit() {
		btnBack = (Button) this.findViewById(R.id.my_two_dimensional_code_btn_back);
		imMyTwoCode = (ImageView) this.findViewById(R.id.my_two_dimensional_code_im_two_code); // 百信的二维码

		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.my_two_dimensional_code_btn_back:// 返回按钮
			finish();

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

}
