/*
 * Gets one photo from the camera or the gallery, shrinks it so its longer side is at most
 * PHOTO_SIZE, writes it as a JPEG and returns the same bitmap to the caller. onClick starts the
 * chosen picker with CAMERA or PICTURE as the request code. onActivityResult uses that code to
 * decide how to read the result, then runs scale and savePhoto in turn. It sets
 * IndividualCenterPersonalSetingActivity.isUpdateIcon and returns RESULT_OK only if saving
 * succeeded.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 设置头像：拍照或从相册选择，缩小后存为 SD 卡根目录下的 “手机号.jpg”（个人设置上传、个人中心显示的就是它），
 * 并以 “data” 返回图片
 */
public class SetUserPhotoActivity extends BaseActivity implements View.OnClickListener {
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	/**
	 * Target length in pixels for the longer side; it drives both the decode sample size and the
	 * final scale.
	 */
	private static final int PHOTO_SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_personal_seting_choice_photo_dialog);
		findViewById(R.id.btn_to_camera).setOnClickListener(this);
		findViewById(R.id.btn_to_picture).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		case R.id.btn_to_picture:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICTURE);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or a result with no intent, leaves this activity open with no result
		// set.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap photo = null;
		try {
			if (requestCode == CAMERA) {
				// Without an output Uri, the camera app returns only a small thumbnail bitmap in
				// the "data" extra.
				photo = (Bitmap) data.getParcelableExtra("data");
			} else if (requestCode == PICTURE && data.getData() != null) {
				photo = decodeUri(data.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A read or decode error ends in the same toast as a null result.
		if (photo == null) {
			toast("没有取得图片");
			return;
		}
		photo = scale(photo);
		if (!savePhoto(photo)) {
			toast("头像保存失败");
			return;
		}
		IndividualCenterPersonalSetingActivity.isUpdateIcon = true;
		Intent intent = new Intent();
		intent.putExtra("data", photo);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Bitmap decodeUri(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the power-of-two sample while both halved sides stay at least PHOTO_SIZE. For
		// 4000x3000, 2000x1500, 1000x750 and 500x375 pass, then 250 fails, so the sample is 8 and
		// decoding yields 500x375.
		while (options.outWidth / (sample * 2) >= PHOTO_SIZE && options.outHeight / (sample * 2) >= PHOTO_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	private Bitmap scale(Bitmap photo) {
		int max = Math.max(photo.getWidth(), photo.getHeight());
		if (max <= PHOTO_SIZE) {
			// Images already small enough are returned unchanged.
			return photo;
		}
		// Both sides scale by PHOTO_SIZE/max in integer math, so 500x375 becomes 300x225.
		return Bitmap.createScaledBitmap(photo, photo.getWidth() * PHOTO_SIZE / max,
				photo.getHeight() * PHOTO_SIZE / max, true);
	}

	private boolean savePhoto(Bitmap photo) {
		// The file is named after the logged-in user's phone number on the external storage root,
		// so each new photo replaces that user's previous one.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ BaiXinApplication.loginUserEntity.getCellphone() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 applies only to the file; the bitmap returned to the caller is not
			// recompressed.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
