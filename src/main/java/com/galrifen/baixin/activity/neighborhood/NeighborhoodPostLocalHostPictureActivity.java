/*
 * Lists the device's image buckets in a grid using AlbumHelper, a shared helper that is
 * initialised with the application context before it is queried. Tapping a bucket opens the
 * picture grid screen with that bucket's image list as an extra and then backs out of this screen;
 * the cancel button also backs out.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.picture_selection.AlbumHelper;
import com.galrifen.baixin.picture_selection.ImageBucket;
import com.galrifen.baixin.picture_selection.ImageBucketAdapter;
import com.galrifen.baixin.utils.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class NeighborhoodPostLocalHostPictureActivity extends BaseActivity
		implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static Bitmap bitmap = null;

	private Button btnCancel;
	
	private GridView localGridView;
	private AlbumHelper helper;
	
	private List<ImageBucket> dataList;
	
	private ImageBucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.neighborhood_post_localhost_picture);
		
		// init must run before setInitDate asks the helper for buckets, which is why it comes
		// first in onCreate.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		
		setInitDate();
		setInitView();
	}

	private void setInitDate() {
		// The false argument is passed straight to the helper; the grid adapter below is built on
		// this list.
		dataList = helper.getImagesBucketList(false);
		Log.e("dataList.size();", "dataList.size();"+dataList.size());
	}

	private void setInitView() {
		btnCancel = (Button) findViewById(R.id.neighborhood_post_localhost_btn_cancel);
		localGridView = (GridView) findViewById(R.id.neighborhood_post_localhost_gridview);
		adapter = new ImageBucketAdapter(NeighborhoodPostLocalHostPictureActivity.this, dataList);
		localGridView.setAdapter(adapter);
		
		btnCancel.setOnClickListener(this);
		
		localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(NeighborhoodPostLocalHostPictureActivity.this,
							NeighborhoodPostLocalHostPictureGridviewActivity.class);
					// The cast is needed because putExtra takes a Serializable, so the list's
					// runtime class must implement it or the cast fails.
					intent.putExtra(NeighborhoodPostLocalHostPictureActivity.EXTRA_IMAGE_LIST,
							(Serializable) dataList.get(position).imageList);
					startActivity(intent);
					// Called right after starting the grid screen, so this picker is left as well.
					onBackPressed();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_post_localhost_btn_cancel:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
