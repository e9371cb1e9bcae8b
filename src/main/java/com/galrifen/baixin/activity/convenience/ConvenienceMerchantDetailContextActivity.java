/*
 * Shows a merchant's introduction under a fixed title, taken from the intent's "description" extra
 * and rendered from HTML.
 */
package com.galrifen.baixin.activity.convenience;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

public class ConvenienceMerchantDetailContextActivity extends BaseActivity {
	private String description;
	private LinearLayout back_ll;					//返回键
	private TextView detail_context_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_merchant_detail_context);
		setview();
		setBaiXinTopTitle("商家详情介绍", null);
		
		

	}
	public void setview() {
		// The caller must supply the text under the key "description"; Html.fromHtml turns its
		// tags into styled text instead of showing raw markup.
		description=getIntent().getStringExtra("description");
		detail_context_tv = (TextView) findViewById(R.id.detail_context_tv);
		detail_context_tv.setText(Html.fromHtml(description));
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
