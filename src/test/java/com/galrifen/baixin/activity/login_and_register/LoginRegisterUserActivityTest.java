/*
 * Exercises registration against the test backend. A fresh phone completes every step and can then
 * log in, and an already registered phone gets a message. A double tap on the code button leaves
 * the screen at the code step. codeSentTo is shared with the password-reset test, while phoneTyped
 * and askCode build the screen up to the step each test needs.
 */
package com.galrifen.baixin.activity.login_and_register;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.IndividualCenterActivityTest.waitForToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SmsGateway;
import server.StartApp;

/** "新用户注册": agreement, phone, the code sent by text, password twice; then the new user logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterUserActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** The six-digit code of the last text the phone received, as its owner reads it. */
	public static String codeSentTo(String phone) {
		// Blocks until the gateway holds a text for this phone, since the code arrives
		// asynchronously after the request.
		waitFor(() -> SmsGateway.lastText(phone) != null);
		Matcher code = Pattern.compile("\\d{6}").matcher(SmsGateway.lastText(phone));
		// find locates the first run of six digits, so a text containing 123456 yields 123456;
		// with no such run, group throws IllegalStateException.
		code.find();
		return code.group();
	}

	/** The agreement ticked and the phone typed. */
	private static Activity phoneTyped(String phone) {
		Activity register = Robolectric.buildActivity(LoginRegisterUserActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginRegisterUserActivity.class)).setup().get();
		// Ticks the agreement before the phone is typed, so every later step runs with it
		// accepted.
		StartApp.press(register.findViewById(R.id.register_user_im_agreement_no_or_ok));
		type(register, R.id.register_user_et_phonenumber, phone);
		return register;
	}

	private static Activity askCode(String phone) {
		Activity register = phoneTyped(phone);
		tap(register, "获取验证码");
		return register;
	}

	@Test
	public void aNewPhoneRegistersAndItsOwnerLogsIn() {
		Activity register = askCode("13912340001");
		// Waits for the screen to switch to its code step before the code is typed into the same
		// field.
		waitFor(() -> find(register, "提交验证码") != null);
		type(register, R.id.register_user_et_phonenumber, codeSentTo("13912340001"));
		tap(register, "提交验证码");
		type(register, R.id.register_user_et_password, "abc123");
		type(register, R.id.register_user_et_password_too, "abc123");
		tap(register, "完成注册");
		waitFor(() -> next(register, MainTabHostActivity.class) != null);
		waitForToast("注册成功。");
		assertNotNull(logIn("13912340001", "abc123"));
	}

	@Test
	public void aRegisteredPhoneGetsTheCodesMessage() {
		askCode("13800000000");
		waitForToast("该手机号已经注册过，请返回登录页面登录。");
	}

	@Test
	public void aDoubleTapOnGetCodeOnlyMovesToTheCodeStep() throws InterruptedException {
		Activity register = phoneTyped("13912340002");
		StartApp.press(find(register, "获取验证码"));
		StartApp.press(find(register, "获取验证码"));
		Thread.sleep(1000); // both answers are in before the screen handles the first
		codeSentTo("13912340002");
		idle();
		// After both answers are handled, the screen must not have finished registration or
		// navigated, and must still show the code step.
		assertFalse("注册成功。 was shown", ShadowToast.showedToast("注册成功。"));
		assertNull(next(register, MainTabHostActivity.class));
		assertNotNull(find(register, "提交验证码"));
	}
}
