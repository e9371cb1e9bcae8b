/*
 * Opens the agreement.jsp page under GlobalConsts.BAIXIN_BASE in the layout's WebView, beneath the
 * title bar that BaseActivity sets, with no right-hand button.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;

/**
 * 百信用户协议（网页 agreement.jsp）
 */
public class LoginAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_agreement);
		setBaiXinTopTitle("百信用户协议", null);
		WebView webview = (WebView) findViewById(R.id.login_agreement_webview);
		webview.loadUrl(GlobalConsts.BAIXIN_BASE + "/agreement.jsp");
	}
}
