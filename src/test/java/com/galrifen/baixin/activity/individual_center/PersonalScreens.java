package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.find;
import static com.galrifen.baixin.Screens.idle;
import static com.galrifen.baixin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;

import org.robolectric.Robolectric;

import server.StartApp;

/** The personal centre tests' steps: the 我的 tab logged in, the screens the app starts, and their results handed back. */
final class PersonalScreens {

	private PersonalScreens() {
	}

	/** Logs in as a user does (password 123456) and shows the 我的 tab. */
	static Activity hub(String phone) {
		return showHub(Screens.logIn(phone, "123456"));
	}

	/** The tab host as the app opens it again, on the 我的 tab. */
	static Activity hubAgain() {
		return showHub(Robolectric.buildActivity(MainTabHostActivity.class).setup().get());
	}

	private static Activity showHub(Activity tabs) {
		waitFor(() -> find(tabs, "餐饮") != null); // the home tab has its merchant types
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		idle();
		return tabs;
	}

	/** The screen that from starts next (waiting for it), opened with the intent it sent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A user's tap on the view with the id. */
	static void press(Activity a, int id) {
		StartApp.press(a.findViewById(id));
		idle();
	}

	/** The screen shown again, as when the user comes back to it. */
	static void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		idle();
	}

	/** Hands the closed screen's result back to the screen that started it for one. */
	static void back(Activity from, Activity closed) {
		shadowOf(from).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		idle();
	}
}
