/*
 * Starts ZBarMainActivity with a MerOrderId extra and checks that the label shows that number. It
 * then decodes the rendered QR image with ZXing to prove the image encodes the same number.
 */
package com.galrifen.baixin.utils.ZBar4Android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An order's "扫码支付" shows the order number and a QR code that scans back to it. */
@RunWith(RobolectricTestRunner.class)
public class ZBarMainActivityTest {

	@Test
	public void showsAScannableCodeOfTheOrder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZBarMainActivity.class);
		intent.putExtra("MerOrderId", "201612160001");
		ZBarMainActivity activity = Robolectric.buildActivity(ZBarMainActivity.class, intent).setup().get();
		assertEquals("订单号：201612160001",
				((TextView) activity.findViewById(R.id.zbar_order_code_tv_orderid)).getText().toString());

		// The ImageView's drawable must be a BitmapDrawable. Its ARGB pixels are copied row by row
		// into one array with a stride equal to the width, which RGBLuminanceSource reads as
		// luminance.
		Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.zbar_order_code_im_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
		// HybridBinarizer turns luminance into black and white. decode throws if no QR code is
		// found, which fails the test.
		assertEquals("201612160001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}
}
