/*
 * Drives the personal settings screen and the editors it opens, as several users. The areas
 * covered are the text fields, sex and birthday, community, password, photo, the real-name request
 * and a phone change. Several buttons open one shared update activity, and edit and save type into
 * its single text field and press OK. logOutAndIn confirms the logout dialog, resets the app and
 * opens settings again, so the values it shows then come from the backend rather than from the
 * screen. Some tests clear the toast record or a static flag so later steps and tests start clean.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.PersonalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchRegionalActivity;
import com.galrifen.baixin.activity.individual_center.dialog.IndividualCenterPersonalSetingBirthdayDialog;
import com.galrifen.baixin.activity.login_and_register.LoginRegisterUserActivityTest;
import com.galrifen.baixin.activity.login_and_register.LoginUpdatePhoneActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.StartApp;

/**
 * The personal settings and their editors, as the user 13800000002 (no 百信号 yet, not verified): each change goes to
 * the backend, shows on the screen and comes back at the next login; the refusals the code makes.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterPersonalSetingActivityTest {

	/**
	 * Every editor opened through edit and save uses this one text field, whatever value it edits.
	 */
	private static final int TEXT = R.id.personal_seting_update_content_et_usermessage;

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity settings() {
		return settings("13800000002");
	}

	private static Activity settings(String phone) {
		Activity hub = hub(phone);
		tap(hub, "设置");
		return open(hub, IndividualCenterPersonalSetingActivity.class);
	}

	/** The editor that the button opens, given the text and saved. */
	private static Activity edit(Activity settings, int button, String value) {
		press(settings, button);
		Activity editor = open(settings, IndividualCenterPersonalSetingUpdateActivity.class);
		save(editor, value);
		return editor;
	}

	private static void save(Activity editor, String value) {
		type(editor, TEXT, value);
		press(editor, R.id.personal_seting_update_content_btn_update_ok);
	}

	/** Logs out on the settings screen and in again: the settings as the backend now has them. */
	private static Activity logOutAndIn(Activity settings) {
		return logOutAndIn(settings, "13800000002");
	}

	private static Activity logOutAndIn(Activity settings, String phone) {
		// The logout only goes through once the dialog's OK is clicked; the next line checks that
		// the tab host was started.
		press(settings, R.id.personal_seting_btn_exit_login);
		ShadowDialog.getLatestDialog().findViewById(R.id.baixin_dialog_btn_ok).performClick();
		assertNotNull(next(settings, MainTabHostActivity.class));
		// The reset clears in-process state, so the login that follows reads every value from the
		// backend.
		Screens.reset();
		return settings(phone);
	}

	@Test
	public void textEditsAreStoredAndShownOnSettingsAndHub() {
		Activity settings = settings();
		press(settings, R.id.personal_seting_btn_baixin_code);
		// A user with no code yet gets a dialog first, and its OK leads on to the editor.
		ShadowDialog.getLatestDialog().findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok).performClick();
		Activity code = open(settings, IndividualCenterPersonalSetingUpdateActivity.class);
		// A code that starts with a digit is refused with a toast, and the editor stays open for
		// the second try.
		save(code, "8zhang");
		assertEquals("百信号必须以字母开头,请重新输入!", ShadowToast.getTextOfLatestToast());
		save(code, "zhang01");
		// The editor is given time to finish before back hands control to the screen under it.
		waitFor(code::isFinishing);
		back(settings, code);

		Activity nick = edit(settings, R.id.personal_seting_btn_nickname, "张三丰");
		waitFor(nick::isFinishing);
		back(settings, nick);

		Activity email = edit(settings, R.id.personal_seting_btn_bind_email, "zhang@");
		assertEquals("邮箱格式不正确,请重新输入！", ShadowToast.getTextOfLatestToast());
		save(email, "zhang@example.com");
		waitFor(email::isFinishing);
		back(settings, email);

		assertEquals("zhang01", text(settings, R.id.personal_seting_tv_baixincode));
		assertEquals("张三丰", text(settings, R.id.personal_seting_tv_nickname));
		assertEquals("zhang@example.com", text(settings, R.id.personal_seting_tv_email));
		// The new nickname shows on the hub too, so the hub reads the changed user as well.
		assertEquals("张三丰", text(hubAgain(), R.id.individual_tv_nick_name));

		Activity again = logOutAndIn(settings); // the backend kept them
		assertEquals("zhang01", text(again, R.id.personal_seting_tv_baixincode));
		assertEquals("张三丰", text(again, R.id.personal_seting_tv_nickname));
		assertEquals("zhang@example.com", text(again, R.id.personal_seting_tv_email));
	}

	private static void pickYear(Activity birthday, int year) {
		WheelView wheel = birthday.findViewById(R.id.birthday_wheelview_year);
		// Wheel positions count from 1900, so 2099 is position 199 and 1985 is position 85; the
		// press after the scroll event confirms that year.
		wheel.setSelection(year - 1900, false);
		idle();
		wheel.onScrollStateChanged(wheel, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the fling ends
		press(birthday, R.id.birthdayDialog_btn_determine);
	}

	@Test
	public void sexAndBirthdayAreStoredAndAFutureBirthdayRefused() {
		Activity settings = settings();
		press(settings, R.id.personal_seting_btn_sex);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女").performClick();
		waitFor(() -> "女".equals(text(settings, R.id.personal_seting_tv_sex)));

		press(settings, R.id.personal_seting_btn_birthday);
		Activity birthday = open(settings, IndividualCenterPersonalSetingBirthdayDialog.class);
		pickYear(birthday, 2099);
		// A year after the current date is refused with a toast and the dialog stays open, so the
		// second pick happens in the same dialog.
		assertEquals("选择的日期大于当前日期", ShadowToast.getTextOfLatestToast());
		pickYear(birthday, 1985);
		waitFor(birthday::isFinishing);
		back(settings, birthday);
		assertEquals("1985-03-08", text(settings, R.id.personal_seting_tv_birthday));

		Activity again = logOutAndIn(settings);
		// Choosing 女 comes back from the backend as sex "1" at the next login.
		assertEquals("1", BaiXinApplication.loginUserEntity.getSex());
		assertEquals("1985-03-08", text(again, R.id.personal_seting_tv_birthday));
	}

	@Test
	public void theChosenCommunityIsStored() {
		Activity settings = settings();
		press(settings, R.id.personal_seting_btn_village);
		Activity cities = open(settings, Convenience02SearchCityActivity.class);
		waitFor(() -> find(cities, "北京市") != null);
		tap(cities, "北京市");
		Activity communities = open(cities, Convenience02SearchRegionalActivity.class);
		waitFor(() -> find(communities, "海淀新苑") != null);
		StartApp.press(find(communities, "海淀新苑")); // the screen closes with the result in hand, as Android delivers it
		waitFor(communities::isFinishing);
		// The regional picker finishes with result code 5 and the community name in the CONTENT
		// extra.
		assertEquals(5, shadowOf(communities).getResultCode());
		assertEquals("海淀新苑", shadowOf(communities).getResultIntent().getStringExtra("CONTENT"));
		waitFor(cities::isFinishing);
		// Settings is resumed only after both pickers have finished, and only then shows the new
		// community.
		resume(settings);
		assertEquals("海淀新苑", text(settings, R.id.personal_seting_tv_village));

		logOutAndIn(settings);
		// The stored community id is 102, the one the backend has for 海淀新苑.
		assertEquals("102", BaiXinApplication.loginUserEntity.getCommunityid());
	}

	/**
	 * Returns whether the password screen finished after the first toast appeared; callers clear
	 * toasts between calls, or the wait would pass at once on the earlier toast.
	 */
	private static boolean changePassword(Activity settings, String old, String password) {
		press(settings, R.id.personal_seting_btn_update_password);
		Activity change = open(settings, IndividualCenterPersonalSetingUpdateLoginPasswordActivity.class);
		type(change, R.id.update_password_et_old_password, old);
		type(change, R.id.update_password_et_new_password, password);
		type(change, R.id.update_password_et_new_password_too, password);
		press(change, R.id.update_password_btn_submit);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return change.isFinishing();
	}

	@Test
	public void thePasswordChangesOnlyWithTheRightOldOne() {
		Activity settings = settings();
		assertTrue(!changePassword(settings, "111111", "654321"));
		assertEquals("原始密码不正确！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertTrue(changePassword(settings, "123456", "654321"));
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertTrue(changePassword(settings, "654321", "123456")); // the backend took the new one
	}

	@Test
	public void aPickedPhotoIsUploadedAsTheUsersPhoto() {
		Activity settings = settings();
		press(settings, R.id.personal_seting_btn_user_photo);
		Activity photo = open(settings, SetUserPhotoActivity.class);
		press(photo, R.id.btn_to_picture);
		// The gallery request is taken so that the result can be handed back for that same intent.
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 200 by 200 PNG supplies the bytes for the picked image.
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/8");
		// The content resolver serves those PNG bytes whenever the screen opens the picked URI.
		shadowOf(photo.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		back(settings, photo);
		// the upload is answered, then the state is read again with the photo's path
		waitFor(() -> BaiXinApplication.loginUserEntity.getPhotourl().endsWith("/13800000002.jpg"));
		assertTrue(BaiXinApplication.loginUserEntity.getPhotourl().startsWith("/upload/"));
		// This static flag is cleared so it does not carry over into later tests run in the same
		// process.
		IndividualCenterPersonalSetingActivity.isUpdateIcon = false;
	}

	@Test
	public void aRealNameIsSubmittedForReview() {
		Activity settings = settings();
		// Waiting for 未认证 confirms this user is unverified, which is why 实名认证 opens the No form.
		waitFor(() -> "未认证".equals(text(settings, R.id.personal_seting_tv_authentication)));
		tap(settings, "实名认证");
		Activity form = open(settings, IndividualCenterPersonalSetingRealNameNoAuthenticationActivity.class);
		press(form, R.id.real_name_lay_real_name);
		Activity name = open(form, IndividualCenterPersonalSetingUpdateActivity.class);
		save(name, "张小明");
		back(form, name);
		press(form, R.id.real_name_lay_address);
		Activity address = open(form, IndividualCenterPersonalSetingUpdateActivity.class);
		save(address, "3单元501");
		back(form, address);
		press(form, R.id.real_name_btn_to_submit);
		waitFor(form::isFinishing);
		assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
		// Settings is resumed so it reads the state again, which must now be 待审核.
		resume(settings);
		waitFor(() -> "待审核".equals(text(settings, R.id.personal_seting_tv_authentication)));
	}

	@Test
	public void aNewPhoneIsConfirmedByTheCodeSentToIt() {
		Activity settings = settings("13800000004");
		// Saving a new number opens a confirmation screen instead of closing the editor.
		Activity editor = edit(settings, R.id.personal_seting_btn_bind_phone, "13900000004");
		Activity confirm = open(editor, LoginUpdatePhoneActivity.class);
		// codeSentTo supplies the code the backend sent to the new number; it goes into the field
		// with id register_user_et_phonenumber, and the button with the verification-code id
		// submits it.
		type(confirm, R.id.register_user_et_phonenumber, LoginRegisterUserActivityTest.codeSentTo("13900000004"));
		press(confirm, R.id.register_user_btn_get_verification_code);
		waitFor(confirm::isFinishing);
		back(editor, confirm);
		back(settings, editor);
		// Settings masks the middle four digits, 139****0004, while after the next login the full
		// number shows.
		assertEquals("139****0004", text(settings, R.id.personal_seting_tv_phonenumber));

		Activity again = logOutAndIn(settings, "13900000004");
		assertEquals("13900000004", text(again, R.id.personal_seting_tv_phonenumber));
	}
}
