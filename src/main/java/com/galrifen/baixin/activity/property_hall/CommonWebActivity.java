/*
 * Keeps the parent web screen's layout and back handling, then loads the page named by the "url"
 * intent extra into the WebView.
 */
package com.galrifen.baixin.activity.property_hall;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.fresh_tool.AaTestWebActivity;

/**
 * 通用网页：标题 title，网页 url（界面与返回键同 AaTestWebActivity）
 */
public class CommonWebActivity extends AaTestWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
	}
}
