/*
 * Splash screen: shows the start page, then after a delay opens MainTabHostActivity and finishes
 * itself so back does not return here.
 */
package com.galrifen.baixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galrifen.baixin.activity.MainTabHostActivity;

/**
 * 启动页
 */
public class BaiXinActivity extends Activity {

	/**
	 * Splash delay in milliseconds: 3000 ms.
	 */
	private final int ENGINE_START = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baixin_start_page);

		// The Handler is bound to the main thread, so the runnable runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(BaiXinActivity.this,
						MainTabHostActivity.class);
				startActivity(intent);
				finish();
			}
		}, ENGINE_START);
	}
}
