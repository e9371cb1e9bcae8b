/*
 * Lets the user toggle pictures from the list passed in by
 * NeighborhoodPostLocalHostPictureActivity. selectedPaths is the only selection state: the click
 * handler changes it and the adapter reads it. Finish broadcasts the paths and closes the page;
 * cancel closes it without sending anything.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.picture_selection.ImageItem;
import com.galrifen.baixin.utils.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的图片：点选图片（最多 NeighborhoodPostActivity.MAX_PHOTO 张），点“完成”用广播 NEIGHBORHOOD_PHOTO
 * 把所选图片的路径交给发帖页
 */
public class NeighborhoodPostLocalHostPictureGridviewActivity extends BaseActivity implements View.OnClickListener {
	private List<ImageItem> imageList;
	/**
	 * Paths in tap order, which is the order the post page receives and uploads them in.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private PictureAdapter adapter;
	private Button btnFinish;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_post_localhost_picture_gridview);
		// Falls back to an empty list when the extra is missing, so the grid shows nothing.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra(NeighborhoodPostLocalHostPictureActivity.EXTRA_IMAGE_LIST);
		if (imageList == null) {
			imageList = new ArrayList<ImageItem>();
		}
		btnFinish = (Button) findViewById(R.id.neighborhood_post_localhost_gridview_btn_finish);
		btnFinish.setOnClickListener(this);
		findViewById(R.id.neighborhood_post_localhost_gridview_btn_cancel).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.neighborhood_post_localhost_gridview_gridview);
		adapter = new PictureAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imageList.get(position).imagePath;
				// Tapping a selected picture always deselects it, even at the limit; only new
				// selections are capped.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else if (selectedPaths.size() < NeighborhoodPostActivity.MAX_PHOTO) {
					selectedPaths.add(path);
				} else {
					toast("最多只能选择" + NeighborhoodPostActivity.MAX_PHOTO + "张图片");
				}
				// The label tracks the count, for example "完成(3)" after three picks.
				btnFinish.setText("完成(" + selectedPaths.size() + ")");
				// Redraws the rows so each check mark matches selectedPaths.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_post_localhost_gridview_btn_finish:
			// Sent even when nothing is selected; the receiver then adds nothing.
			Intent intent = new Intent(BaiXinApplication.NEIGHBORHOOD_PHOTO);
			intent.putStringArrayListExtra(NeighborhoodPostActivity.IMAGE_PATHS, selectedPaths);
			sendBroadcast(intent);
			finish();
			break;
		case R.id.neighborhood_post_localhost_gridview_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NeighborhoodPostLocalHostPictureGridviewActivity.this)
						.inflate(R.layout.neighborhood_post_localhost_picture_gridview_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.neighborhood_post_localhost_gridview_item_image);
			ImageView select = (ImageView) convertView.findViewById(R.id.neighborhood_post_localhost_gridview_item_select);
			String path = imageList.get(position).imagePath;
			ImageLoader.getInstance().displayImage("file://" + path, image);
			// Set on every bind, because a recycled row may still carry the previous picture's
			// check mark.
			select.setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
