/*
 * Checks that FragmentTabAdapter honours the static BaiXinApplication.isneedpage and currentpage
 * request when it starts: it checks the asked radio button, shows that fragment in the container
 * and clears the request. startHost builds a bare host from a FrameLayout container and a
 * RadioGroup of four buttons, with four plain fragments. It then idles the main looper so the
 * fragment transaction runs before the assertions.
 */
package com.galrifen.baixin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrifen.baixin.application.BaiXinApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The tab host's four tabs: one page in the container at a time, opened by its radio button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabAdapterTest {
	/**
	 * This id is given both to the container view and to the adapter, so the fragment manager can
	 * be asked what fills the container.
	 */
	private static final int CONTAINER = 0x7f7f0001;

	private FragmentActivity activity;
	private RadioGroup group;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@After
	public void resetTab() {
		BaiXinApplication.isneedpage = false;
		BaiXinApplication.currentpage = 0;
	}

	private void startHost() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		FrameLayout container = new FrameLayout(activity);
		container.setId(CONTAINER);
		group = new RadioGroup(activity);
		for (int i = 0; i < 4; i++) {
			group.addView(new RadioButton(activity));
			fragments.add(new Fragment());
		}
		root.addView(container);
		root.addView(group);
		activity.setContentView(root);
		new FragmentTabAdapter(activity, fragments, CONTAINER, group);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opensTheAskedTabOnce() {
		BaiXinApplication.isneedpage = true;
		BaiXinApplication.currentpage = 3;
		startHost();
		assertTrue(((RadioButton) group.getChildAt(3)).isChecked());
		assertEquals(fragments.get(3), activity.getSupportFragmentManager().findFragmentById(CONTAINER));
		assertFalse(BaiXinApplication.isneedpage);
	}
}
