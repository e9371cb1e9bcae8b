/*
 * List adapter that shows one row per ImageBucket, filling a recycled or newly inflated row
 * through a Holder that caches its three views. The thumbnail is loaded by Universal Image Loader
 * from the bucket's first image path.
 */
package com.galrifen.baixin.picture_selection;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @describe:相册列表: each bucket with its newest image, its name and its count.
 */

public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored with setTag on each row, so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		private ImageView iv;
		private TextView name;
		private TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.neighborhood_post_localhost_picture_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.neighborhood_post_localhost_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.neighborhood_post_localhost_item_name);
			holder.count = (TextView) convertView.findViewById(R.id.neighborhood_post_localhost_item_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.name.setText(bucket.bucketName);
		// Concatenating with an empty string makes a String; passing the int itself to setText
		// would be taken as a resource id.
		holder.count.setText("" + bucket.imageList.size());
		ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath, holder.iv);
		return convertView;
	}

}
