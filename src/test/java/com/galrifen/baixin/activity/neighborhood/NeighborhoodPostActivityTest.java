/*
 * Checks the neighbourhood post screen under Robolectric. open() builds a fresh screen for each
 * test, and reset() clears the static category and the Screens state afterwards. publish() clicks
 * the title-bar button and reports which screen, if any, was started. That lets the tests follow
 * the gate: a guest goes to login, a user without a code goes to the set-code screen, and a user
 * with a code but an empty field gets a toast and no new screen. The last test picks pictures on
 * the album grid and reads them back from the post screen's grid.
 */
package com.galrifen.baixin.activity.neighborhood;

import static com.galrifen.baixin.Screens.tap;
import static com.galrifen.baixin.Screens.type;
import static com.galrifen.baixin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.picture_selection.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The forum's post screen: who may publish, what is refused before anything is sent, and the pictures picked for it. */
@RunWith(RobolectricTestRunner.class)
public class NeighborhoodPostActivityTest {

	/**
	 * The post screen built in open(); each test gets a new one.
	 */
	private NeighborhoodPostActivity activity;

	@Before
	public void open() {
		// The category is a static field, so it is set before the screen is built and cleared
		// again in reset(), where no later test can see it.
		NeighborhoodActivity.classCategory = "闲聊";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeighborhoodPostActivity.class);
		intent.putExtra("CityID", "450100");
		// setup() runs the screen through create, start and resume, so its views exist when the
		// test starts.
		activity = Robolectric.buildActivity(NeighborhoodPostActivity.class, intent).setup().get();
	}

	@After
	public void reset() {
		// Static fields outlive the test instance, so they are reset here.
		NeighborhoodActivity.classCategory = null;
		Screens.reset();
	}

	/**
	 * Puts a user into the application's static login slot, with the code in its name field. An
	 * empty string stands for a user who has no code yet, which is how the first test reaches the
	 * set-code screen.
	 */
	private void logIn(String baixinCode) {
		LoginUserEntity user = new LoginUserEntity();
		user.setId("u1");
		user.setName(baixinCode);
		BaiXinApplication.loginUserEntity = user;
		BaiXinApplication.setFlag();
	}

	/**
	 * Answers null when the click started nothing. That is how a refused post shows up, next to
	 * the toast that explains it.
	 */
	private Class<?> publish() {
		activity.baixin_right_title_btn.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void aGuestLogsInAndAUserSetsABaixinCodeFirst() {
		// No user is logged in yet, so publishing sends the guest to the login screen.
		assertEquals(MessageLoginActivity.class, publish());
		logIn("");
		// A user whose name is empty is sent to set a code first, and a toast says so.
		assertEquals(NeighborhoodPostSetBaixinCodeActivity.class, publish());
		assertEquals("请先设置百信号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapBesideTheFieldsKeepsTheBaixinCodeScreenAndSavingItWithoutANicknameClosesIt() {
		Screens.device();
		Screens.logIn("13800000060", "123456"); // no 百信号 yet
		assertEquals(NeighborhoodPostSetBaixinCodeActivity.class, publish());
		// Robolectric does not launch a started screen by itself, so the set-code screen is built
		// here directly.
		NeighborhoodPostSetBaixinCodeActivity code = Robolectric.buildActivity(NeighborhoodPostSetBaixinCodeActivity.class).setup().get();
		long t = SystemClock.uptimeMillis();
		// A down and an up event at the same point form one tap away from the fields; the screen
		// is still used afterwards, which shows the tap did not close it.
		code.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
		code.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 400, 0));

		type(code, R.id.neighborhood_set_baixin_code_et_baixin_code, "zhou60");
		type(code, R.id.neighborhood_set_baixin_code_et_nickname, "");
		tap(code, "确定");
		// Once the screen finishes, the saved code has become the name of the global user, even
		// though the nickname was left empty.
		waitFor(code::isFinishing);
		assertEquals("zhou60", BaiXinApplication.loginUserEntity.getName());
	}

	@Test
	public void anEmptyTitleOrTextIsRefused() {
		logIn("bx001");
		// Both fields are still empty, so the title is the first thing refused.
		assertNull(publish());
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.neighborhood_post_et_title)).setText("停水通知");
		((EditText) activity.findViewById(R.id.neighborhood_post_et_content)).setText("  ");
		// Content made only of spaces is refused like empty content.
		assertNull(publish());
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendsTheTappedPicturesToThePostScreen() {
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		for (String path : new String[] { "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg" }) {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			album.add(item);
		}
		Intent intent = new Intent(activity, NeighborhoodPostLocalHostPictureGridviewActivity.class);
		intent.putExtra(NeighborhoodPostLocalHostPictureActivity.EXTRA_IMAGE_LIST, album);
		NeighborhoodPostLocalHostPictureGridviewActivity albumScreen = Robolectric
				.buildActivity(NeighborhoodPostLocalHostPictureGridviewActivity.class, intent).setup().get();
		GridView grid = (GridView) albumScreen.findViewById(R.id.neighborhood_post_localhost_gridview_gridview);
		// performItemClick takes the position and the id. The taps go 0, 2, 1 and then 1 again,
		// and the second tap on 1 unselects it, so two pictures remain and the button reads 完成(2).
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 1, 1);
		Button finish = (Button) albumScreen.findViewById(R.id.neighborhood_post_localhost_gridview_btn_finish);
		assertEquals("完成(2)", finish.getText().toString());
		finish.performClick();
		// Runs the work posted to the main looper, so the post screen receives the chosen pictures
		// before it is checked.
		ShadowLooper.idleMainLooper();

		assertTrue(albumScreen.isFinishing());
		ListAdapter chosen = ((GridView) activity.findViewById(R.id.neighborhood_post_gridview)).getAdapter();
		List<Object> paths = new ArrayList<Object>();
		for (int i = 0; i < chosen.getCount(); i++) {
			paths.add(chosen.getItem(i));
		}
		// Only a and c arrive, and the post grid's items are the plain path strings.
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.jpg"), paths);
	}
}
