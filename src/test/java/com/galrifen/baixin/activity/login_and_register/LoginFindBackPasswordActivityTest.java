/*
 * Drives the password-reset screen end to end against the test backend. It asks for a code, types
 * the code the SMS gateway received and sets a new password. It then shows the old password is
 * refused and the new one reaches the tab host. Each test starts with Screens.device and ends with
 * Screens.reset.
 */
package com.galrifen.baixin.activity.login_and_register;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.IndividualCenterActivityTest.tryLogIn;
import static com.galrifen.baixin.activity.individual_center.IndividualCenterActivityTest.waitForToast;
import static com.galrifen.baixin.activity.login_and_register.LoginRegisterUserActivityTest.codeSentTo;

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

import server.StartApp;

/** "忘记密码": phone, the code the SMS gateway delivers, the new password twice; then only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFindBackPasswordActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneNot() {
		Activity reset = Robolectric.buildActivity(LoginFindBackPasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginFindBackPasswordActivity.class)).setup().get();
		type(reset, R.id.findback_et_phonenumber, "13700000001");
		tap(reset, "获取验证码");
		// The phone field takes the code here, and two lines down the new password, so the screen
		// is expected to reuse that one field at each step.
		type(reset, R.id.findback_et_phonenumber, codeSentTo("13700000001"));
		tap(reset, "提交验证码");
		type(reset, R.id.findback_et_phonenumber, "abc654");
		type(reset, R.id.findback_et_phonenumber_too, "abc654");
		tap(reset, "修改密码");
		waitForToast("修改成功。");

		// The activity returned here is typed into again below: after the refused password only
		// the password field is replaced before login is pressed a second time.
		Activity tabs = tryLogIn("13700000001", "123456");
		waitForToast("密码错误,请重新输入!");
		type(tabs, R.id.login_et_password, "abc654");
		StartApp.press(tabs.findViewById(R.id.baixin_btn_login));
		waitFor(() -> next(tabs, MainTabHostActivity.class) != null);
	}
}
