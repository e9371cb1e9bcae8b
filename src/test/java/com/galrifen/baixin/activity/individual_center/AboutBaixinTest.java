/*
 * Exercises the About screen reached from the personal hub: the version text, the rating form's
 * check and submit, the share page's QR image, the agreement and QR pages, and the update check.
 * The share test reads the QR bitmap back from its ImageView and decodes it with the ZXing reader.
 * It then fetches the decoded link over HTTP to check the page that is served. The update test
 * plays the system's part for the started service through the update field, so both checks reach
 * one service instance unless it stopped itself. The static localVersion, set before each check,
 * decides which answer the update check gives.
 */
package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.Service.UpdateService;
import com.galrifen.baixin.activity.login_and_register.LoginAgreement;
import com.galrifen.baixin.application.BaiXinApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StartApp;

/** 关于百信 from the personal centre: version, rating, sharing, the agreement, the QR page and the self-update. */
@RunWith(RobolectricTestRunner.class)
public class AboutBaixinTest {

	/**
	 * The controller is kept across both update checks; it stays null until the first runService
	 * and is rebuilt only when the previous service stopped itself.
	 */
	private ServiceController<UpdateService> update;

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/**
	 * Taps the button by its text, asserts that an intent for the given screen was started, and
	 * builds that activity through its full setup from the same intent.
	 */
	private static Activity open(Activity from, String button, Class<? extends Activity> screen) {
		tap(from, button);
		Intent intent = next(from, screen);
		assertNotNull(intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** What the system does with the About page's startService: a new service if none runs, then its start. */
	private void runService(Activity from) {
		// Each call takes the next started-service intent off the activity, so every tap on 检查更新
		// is paired with one runService call.
		Intent intent = shadowOf(from).getNextStartedService();
		if (update == null || shadowOf(update.get()).isStoppedBySelf()) {
			update = Robolectric.buildService(UpdateService.class, intent).create();
		}
		// The start command is delivered with flags 0 and start id 1 each time, whether the
		// service is new or reused.
		update.withIntent(intent).startCommand(0, 1);
	}

	/**
	 * Reads the whole response body as UTF-8 text; try-with-resources closes the stream even when
	 * reading fails.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aboutShowsTheVersionRatesSharesAndShowsItsPages() throws Exception {
		Activity about = MyOrderTest.fromHub("关于百信", IndividualCenterAboutBaixinActivity.class);
		assertNotNull(find(about, "当前版本:1.0"));

		Activity comment = open(about, "给百信评分", IndividualCenterAboutBaixinCommentActivity.class);
		tap(comment, "提交");
		assertEquals("请输入评价内容。", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.comment_content_ev, "社区买菜缴费都方便");
		// The star im04 is pressed before the second submit, which this time waits for the 提交成功
		// dialog instead of the empty-content toast.
		StartApp.press(comment.findViewById(R.id.im04));
		tap(comment, "提交");
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") != null);

		Activity share = open(about, "分享给好友", IndividualCenterAboutBaixinShareToFriendsActivity.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.my_two_dimensional_code_im_two_code)).getDrawable()).getBitmap();
		// getPixels fills the array row by row with a stride equal to the width, the ARGB layout
		// that RGBLuminanceSource takes; a 300 by 300 code, for example, gives 90000 ints.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// Only the end of the link is checked, so the test holds whatever host and port the
		// backend runs on.
		assertTrue(link, link.endsWith("/BaiXin/sysRegister.jsp?record=1001&user_type=0"));
		assertTrue("the link's page names who shared it", fetch(link).contains("老王 邀请您加入百信社区"));
		tap(share, "微信");
		idle();
		// With no share client available, the tap ends in this toast rather than in a started
		// screen.
		assertEquals("微信客户端不可用", ShadowToast.getTextOfLatestToast());

		tap(about, "用户协议");
		assertNotNull(next(about, LoginAgreement.class));

		Activity qrPage = open(about, "二维码", IndividualCenterAboutBaixinMyTwoDimensionalCodeActivity.class);
		String page = shadowOf((WebView) qrPage.findViewById(R.id.webview)).getLastLoadedUrl();
		// The web view's last URL is fetched separately, because the shadow WebView loads no
		// content itself.
		assertTrue(fetch(page).contains("百信用户协议"));
	}

	@Test
	public void checkingForUpdatesTwiceAnswersTwiceAndANewerVersionIsDownloaded() throws Exception {
		Activity about = MyOrderTest.fromHub("关于百信", IndividualCenterAboutBaixinActivity.class);
		// When this static equals the served version the check answers 当前是最新版本; setting it to 1
		// below makes the served version newer and brings up the offer dialog.
		BaiXinApplication.localVersion = 2; // the version the backend serves
		tap(about, "检查更新");
		runService(about);
		waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		BaiXinApplication.localVersion = 1;
		tap(about, "检查更新");
		runService(about);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,建议立即更新使用.", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs in the background, so the install intent showing up is the sign that
		// it finished.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved package must match the served stub byte for byte, under a name that carries
		// version 2.
		File apk = new File(Environment.getExternalStorageDirectory(), "daqingApp/BaiXin-2.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/appdown/BaiXin-2.apk")), Files.readAllBytes(apk.toPath()));
	}
}
