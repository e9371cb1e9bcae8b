/*
 * Opens the picture pager with two image paths and a start index of 1. It checks that the pager
 * holds both pages, starts on the second, and that the one-based indicator follows a page change
 * from 2/2 to 1/2.
 */
package com.galrifen.baixin.activity.neighborhood.photo_view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galrifen.baixin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post lists open the pager on the tapped picture and the user swipes through the others. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void opensAtTheTappedPictureAndSwipes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra("image_urls", new String[] { "/upload/a.jpg", "/upload/b.jpg" });
		// The index is zero-based, so 1 opens the second path.
		intent.putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView indicator = (TextView) activity.findViewById(R.id.indicator);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", indicator.getText().toString());
		// Moving to page 0 updates the indicator straight away, with no looper run needed.
		pager.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
	}
}
