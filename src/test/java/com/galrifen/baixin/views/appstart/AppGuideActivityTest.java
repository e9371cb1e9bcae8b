/*
 * Builds the guide screen under Robolectric and checks that it has three pages with the first at
 * scroll 0. It then swipes left and back, expecting the horizontal offset to move one page width
 * and return. Each swipe runs the main looper ahead and draws the window so the page turn can
 * settle.
 */
package com.galrifen.baixin.views.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The guide pages, which no screen opens: the first page shows, a swipe turns to the next and back. */
@RunWith(RobolectricTestRunner.class)
public class AppGuideActivityTest {

	/** A finger's swipe across the pages, then the screen drawn as the page turns. */
	private static void swipe(MyScrollLayout pages, float fromX, float toX) {
		// All four events share one down time t, with event times 20, 40 and 50 ms later, and y
		// stays at 400, so only x moves.
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 400, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 400, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pages.getRootView().draw(new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void pagesShowAndSwipe() {
		Activity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
		MyScrollLayout pages = (MyScrollLayout) guide.findViewById(R.id.ScrollLayout);
		assertEquals(3, pages.getChildCount());
		assertNotNull(Screens.find(guide, "欢迎使用百信社区"));
		assertEquals(0, pages.getScrollX());

		swipe(pages, 300, 60);
		// A leftward swipe of 240 pixels, from x 300 to 60, must leave the second page showing,
		// one full page width along.
		assertEquals(pages.getWidth(), pages.getScrollX());
		swipe(pages, 60, 300);
		assertEquals(0, pages.getScrollX());
	}
}
