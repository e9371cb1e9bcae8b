/*
 * Singleton that reads image file paths from the MediaStore and groups them into ImageBucket
 * objects keyed by bucket id. init must run first to supply the ContentResolver;
 * getImagesBucketList then builds the buckets once and reuses them until a refresh is asked for.
 */
package com.galrifen.baixin.picture_selection;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @describe:读取手机图片: the device's images from MediaStore, grouped by bucket (folder), newest first.
 */

public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	/**
	 * The LinkedHashMap keeps buckets in the order their first image appears, which with the
	 * newest-first query puts the folder holding the most recently modified image first.
	 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * @param refresh true reads MediaStore again; false keeps the buckets read before, if any
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list on each call, though the ImageBucket objects in it are the same ones held in
		// the map.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor the flag stays false, so the next call tries the query again.
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
			ImageBucket bucket = bucketList.get(bucketId);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				bucketList.put(bucketId, bucket);
			}
			ImageItem imageItem = new ImageItem();
			imageItem.imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			bucket.imageList.add(imageItem);
		}
		cur.close();
		hasBuildImagesBucketList = true;
	}

}
