package com.galrifen.baixin.activity.neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galrifen.baixin.R;
import com.galrifen.baixin.picture_selection.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An album's pictures: the ones tapped go back to the open post screen when "完成" is pressed. */
@RunWith(RobolectricTestRunner.class)
public class NeighborhoodPostLocalHostPictureGridviewActivityTest {

	@After
	public void reset() {
		NeighborhoodActivity.classCategory = null;
	}

	@Test
	public void sendsTheTappedPicturesToThePostScreen() {
		NeighborhoodActivity.classCategory = "闲聊";
		Intent postIntent = new Intent(RuntimeEnvironment.getApplication(), NeighborhoodPostActivity.class);
		postIntent.putExtra("CityID", "450100");
		NeighborhoodPostActivity post = Robolectric.buildActivity(NeighborhoodPostActivity.class, postIntent).setup().get();

		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		for (String path : new String[] { "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg" }) {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			album.add(item);
		}
		Intent intent = new Intent(post, NeighborhoodPostLocalHostPictureGridviewActivity.class);
		intent.putExtra(NeighborhoodPostLocalHostPictureActivity.EXTRA_IMAGE_LIST, album);
		NeighborhoodPostLocalHostPictureGridviewActivity activity = Robolectric
				.buildActivity(NeighborhoodPostLocalHostPictureGridviewActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.neighborhood_post_localhost_gridview_gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 1, 1);
		Button finish = (Button) activity.findViewById(R.id.neighborhood_post_localhost_gridview_btn_finish);
		assertEquals("完成(2)", finish.getText().toString());
		finish.performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(activity.isFinishing());
		ListAdapter chosen = ((GridView) post.findViewById(R.id.neighborhood_post_gridview)).getAdapter();
		List<Object> paths = new ArrayList<Object>();
		for (int i = 0; i < chosen.getCount(); i++) {
			paths.add(chosen.getItem(i));
		}
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.jpg"), paths);
	}
}
