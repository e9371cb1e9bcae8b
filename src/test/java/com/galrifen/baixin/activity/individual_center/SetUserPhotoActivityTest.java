/*
 * Opens the photo screen, presses its album button and answers the recorded ACTION_PICK request
 * with a 600×400 PNG served from a registered content URI. @Before sets a logged-in user whose
 * cellphone names the expected file, and @After resets those statics and deletes the file, so runs
 * do not see each other's photo. The assertions cover the finished screen and its result code, the
 * halved bitmap returned in the intent, the saved file and the isUpdateIcon flag.
 */
package com.galrifen.baixin.activity.individual_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BitmapTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** The personal settings' photo: a picture picked from the album is shrunk, saved as the user's photo and handed back. */
@RunWith(RobolectricTestRunner.class)
public class SetUserPhotoActivityTest {

	private File saved;

	@Before
	public void logIn() {
		LoginUserEntity user = new LoginUserEntity();
		user.setCellphone("13800000000");
		BaiXinApplication.loginUserEntity = user;
		BaiXinApplication.setFlag();
		// The expected path is the external storage root plus the cellphone set above and .jpg.
		saved = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/13800000000.jpg");
	}

	@After
	public void logOut() {
		BaiXinApplication.loginUserEntity = null;
		BaiXinApplication.fragmentFlag = true;
		IndividualCenterPersonalSetingActivity.isUpdateIcon = false;
		// File.delete() returns false without throwing when no photo was saved.
		saved.delete();
	}

	@Test
	public void savesAPickedPhotoWhereThePersonalCentreReadsIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserPhotoActivity.class);
		SetUserPhotoActivity activity = Robolectric.buildActivity(SetUserPhotoActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_to_picture).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so the activity decodes exactly 600×400
		// pixels.
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The supplier makes a new stream on each call, so the URI can be opened more than once.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
		// receiveResult calls onActivityResult right away, so the checks below need no wait.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Bitmap returned = shadow.getResultIntent().getParcelableExtra("data");
		// 600×400 becomes 300×200: both sides are halved and the 3:2 ratio is kept.
		assertEquals(300, returned.getWidth());
		assertEquals(200, returned.getHeight());
		// Decoding the file shows the saved image has the same 300×200 size as the bitmap handed
		// back.
		Bitmap read = BitmapTool.decodeFile(saved);
		assertEquals(300, read.getWidth());
		assertEquals(200, read.getHeight());
		assertTrue(IndividualCenterPersonalSetingActivity.isUpdateIcon);
	}
}
