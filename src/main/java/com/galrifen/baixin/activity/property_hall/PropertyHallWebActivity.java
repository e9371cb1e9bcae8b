/*
 * Shows one merchant entry passed in the Intent extra "PropertyWeb" and titles the screen with its
 * name. If its link contains an http or https scheme written all lower or all upper case, the page
 * opens in a JavaScript-enabled WebView that keeps followed links inside itself. Otherwise the
 * WebView is hidden and Picasso loads an image from a fixed server base URL followed by the link.
 * The back button goes through onBackPressed.
 */
package com.galrifen.baixin.activity.property_hall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.MerchantEntity;
import com.squareup.picasso.Picasso;

public class PropertyHallWebActivity extends Activity {

	private Button btn_back;

	private TextView title_name_tv;

	private ImageView advertising_iv;

	private MerchantEntity entity;

	private WebView advertising_wv;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_advertising);
		setview();
		setListerners();

	}

	public void setview() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {

				} else if (msg.arg1 == 1) {

				}
			}
		};

		// A missing extra leaves entity null, and then only the views are looked up; title and
		// content stay as the layout defines them.
		entity = (MerchantEntity) getIntent().getSerializableExtra(
				"PropertyWeb");

		btn_back = (Button) findViewById(R.id.btn_back);
		title_name_tv = (TextView) findViewById(R.id.title_name_tv);
		advertising_iv = (ImageView) findViewById(R.id.advertising_iv);
		advertising_wv = (WebView) findViewById(R.id.advertising_wv);


		if (entity != null) {
			title_name_tv.setText(entity.getName());

			// 1.链接地址包含http，加载wap页
			if (entity.getLinkurl() != null
					&& (entity.getLinkurl().contains("http://") || entity
							.getLinkurl().contains("HTTP://")
							|| entity.getLinkurl().contains("https://") || entity
							.getLinkurl().contains("HTTPS://"))) {
				try {

					advertising_iv.setVisibility(View.GONE);
					advertising_wv.setVisibility(View.VISIBLE);
					advertising_wv.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,运行执行js脚本
					advertising_wv.loadUrl(entity.getLinkurl().trim()); // 加载需要显示的网页
					advertising_wv.setWebViewClient(new HelloWebViewClient()); // 设置Web视图
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 2.不包含http链接，显示图片
				advertising_iv.setVisibility(View.VISIBLE);
				advertising_wv.setVisibility(View.GONE);
				// The link is appended directly to the base, so it is expected to start with its
				// own path separator.
				String url = "http://203.0.113.57:8080/BaiXin"
						+ entity.getLinkurl();
				if (url != null && !url.equals("")) {
					Picasso.with(this).load(url).placeholder(R.drawable.ic_launcher).into(advertising_iv);
				} else {
					Picasso.with(this).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
				}
			}
		}

	}

	public void setListerners() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Web视图
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
