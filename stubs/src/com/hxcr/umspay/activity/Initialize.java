// Stand-in for the UMS pay plug-in's payment screen (billing, not rebuilt): shows nothing and finishes at once,
// unpaid (RESULT_CANCELED), unless a test has set a paid result in Utils. The order extras "xml" and "istest" go
// unread, since nothing is paid.
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

public class Initialize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(Utils.finishPayment() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
