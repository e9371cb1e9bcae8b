/*
 * Opens the web screen with a title and a URL and checks that the title is shown and that the
 * WebView's last loaded URL is the one given.
 */
package com.galrifen.baixin.activity.property_hall;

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

/** A product's "图文详情" opens the page under the given title. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

	@Test
	public void showsTheTitleAndLoadsTheUrl() {
		String url = "http://203.0.113.10:8080/BaiXin/goods/content?basketid=b1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class);
		intent.putExtra("title", "商品图文详情");
		intent.putExtra("url", url);
		CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
		// The title extra goes unchanged into the title view.
		assertEquals("商品图文详情", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// Robolectric's WebView shadow records the loaded URL instead of fetching it.
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
