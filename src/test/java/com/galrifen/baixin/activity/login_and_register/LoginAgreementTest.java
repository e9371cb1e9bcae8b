/*
 * Checks the agreement screen by starting it with an explicit intent through Robolectric's full
 * lifecycle, then reading its title text and the URL its WebView last loaded.
 */
package com.galrifen.baixin.activity.login_and_register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrifen.baixin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration's "百信用户协议" link shows the agreement page from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginAgreementTest {

	@Test
	public void loadsTheAgreementPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAgreement.class);
		LoginAgreement activity = Robolectric.buildActivity(LoginAgreement.class, intent).setup().get();
		assertEquals("百信用户协议", ((TextView) activity.findViewById(R.id.baixin_center_title_text)).getText().toString());
		// getLastLoadedUrl reports the URL most recently passed to the WebView, so this holds only
		// if the screen loaded this address and nothing after it.
		assertEquals("http://203.0.113.57:8080/BaiXin/agreement.jsp",
				shadowOf((WebView) activity.findViewById(R.id.login_agreement_webview)).getLastLoadedUrl());
	}
}
