/*
 * Decodes a local image file into a Bitmap at full size, with no downsampling.
 */
package com.galrifen.baixin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapTool {

	/**
	 * 读取本地图片，文件不存在或无法解码时为null
	 */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
