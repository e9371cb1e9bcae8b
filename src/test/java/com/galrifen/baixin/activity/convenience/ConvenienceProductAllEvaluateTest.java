/*
 * Walks one goods item's full comment list, reached from its product screen. It builds the list
 * screen from the intent the product screen started, waits for a first page of ten rows, and fakes
 * a scroll that comes to rest at the bottom so a second page is fetched. It then returns to the
 * top and presses the first row's photo to check the pager's extras. Each scroll step needs idle()
 * between the selection and the listener call, so the list is laid out before the idle-state event
 * arrives.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All evaluations of a goods, from the goods screen's 查看全部评价, page by page, and a photo in the pager. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceProductAllEvaluateTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void showsTheGoodsCommentsPageByPageAndOpensAPhoto() {
		Activity goods = ConvenienceProductActivityTest.open("504", "9007", "/upload/goods/9007.png");
		tap(goods, "查看全部评价");
		Intent all = next(goods, ConvenienceProductAllEvaluate.class);
		Activity comments = Robolectric.buildActivity(ConvenienceProductAllEvaluate.class, all).setup().get();
		ListView list = comments.findViewById(R.id.subjectlist);
		// The first page must hold exactly ten rows, because the paging check below expects the
		// count to rise from 10 to 11.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		waitFor(() -> find(comments, "老北京味儿") != null);

		list.setSelection(9); // scrolled to the bottom: the next page
		idle();
		// The shadow list fires no scroll callbacks on its own, so the listener is called directly
		// with the idle state, as when a fling stops at the last row; that is what asks for the
		// next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 11);

		list.setSelection(0);
		idle();
		// Back at position 0, child 0 is the first comment; its first photo should start the pager
		// with a one-element URL array and index 0.
		server.StartApp.press(list.getChildAt(0).findViewById(R.id.comment_photo_1));
		Intent pager = next(comments, ImagePagerActivity.class);
		assertArrayEquals(new String[] { "/upload/comment/50411.png" },
				pager.getStringArrayExtra("image_urls"));
		assertEquals(0, pager.getIntExtra("image_index", -1));
	}
}
