/*
 * Alipay payment test screen: onCreate fills the product fields and payInfo from the intent
 * extras, and the pay button starts a worker thread that calls PayTask.pay. The result string
 * comes back through mHandler to the main thread, where PayResult parses it and its status picks
 * the text shown.
 */
package com.galrifen.baixin.utils.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galrifen.baixin.R;

/**
 * 支付宝支付测试页：显示商品名称、描述、价格，点“支付”用 payInfo 调起支付宝，并显示支付结果
 */
public class PayDemoActivity extends Activity {
	private static final int SDK_PAY_FLAG = 1;

	private String payInfo;
	private TextView pay_result_tv;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				String text;
				// 9000 支付成功；8000 结果确认中；其他为支付失败
				if (TextUtils.equals(resultStatus, "9000")) {
					text = "支付成功";
				} else if (TextUtils.equals(resultStatus, "8000")) {
					text = "支付结果确认中";
				} else {
					text = "支付失败";
				}
				pay_result_tv.setText(text);
				Toast.makeText(PayDemoActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			((TextView) findViewById(R.id.product_subject)).setText(bundle.getString("productName"));
			((TextView) findViewById(R.id.product_body)).setText(bundle.getString("productDescribe"));
			((TextView) findViewById(R.id.product_price)).setText(bundle.getString("productPrice"));
			// Stays null without extras, in which case pay shows a toast instead of paying.
			payInfo = bundle.getString("payInfo");
		}
		pay_result_tv = (TextView) findViewById(R.id.pay_result_tv);
		Button pay_btn = (Button) findViewById(R.id.pay_btn);
		pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/**
	 * 支付宝支付，必须在子线程里调用
	 */
	private void pay() {
		if (TextUtils.isEmpty(payInfo)) {
			Toast.makeText(this, "没有订单信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread; each tap
		// starts a new thread.
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(PayDemoActivity.this).pay(payInfo);
				// Message.obtain reuses a pooled message, and the what field lets the handler tell
				// this result apart from other messages.
				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
