/*
 * Screen that shows the order number from the MerOrderId extra both as text and as a QR code image
 * drawn by BitmapUtil.
 */
package com.galrifen.baixin.utils.ZBar4Android;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.androidzhang.zxingframe.BitmapUtil;

/**
 * 扫码支付：显示订单号 MerOrderId 的二维码供收款方扫描；返回后订单页重新查询支付状态
 */
public class ZBarMainActivity extends BaseActivity {
	/**
	 * Side length in pixels of the generated code bitmap.
	 */
	private static final int CODE_SIZE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zbar_order_code);
		setBaiXinTopTitle("扫码支付", null);

		String merOrderId = getIntent().getStringExtra("MerOrderId");
		((TextView) findViewById(R.id.zbar_order_code_tv_orderid)).setText("订单号：" + merOrderId);
		try {
			((ImageView) findViewById(R.id.zbar_order_code_im_code))
					.setImageBitmap(BitmapUtil.createQRCode(merOrderId, CODE_SIZE));
		} catch (Exception e) {
			// Encoding failures, such as an empty order number, end here and no bitmap is set.
			e.printStackTrace();
			toast("二维码生成失败");
		}
	}
}
