/*
 * Grid adapter for a post's pictures. Each cell loads one relative path, prefixed with the bitmap
 * base URL, into an ImageView through Picasso, showing a placeholder while loading and on failure.
 * The holder keeps the cell's ImageView in the view tag.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.GlobalConsts;
import com.squareup.picasso.Picasso;

/**
 * 帖子详情的图片网格，urls 为服务器相对路径
 */
public class MyGridAdapter extends BaseAdapter {
	private String[] urls;
	private Context context;

	public MyGridAdapter(String[] urls, Context context) {
		// Stored without copying, so the count and the cells follow the array exactly as passed.
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the grid's layout
			// params to the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_detailed_gridview_picture_item, parent, false);
			holder.imPicture = (ImageView) convertView.findViewById(R.id.neighborhood_detailed_gridview_picture_item_im);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Loading into the same ImageView again makes Picasso drop the recycled cell's earlier
		// request.
		Picasso.with(context).load(GlobalConsts.BAIXIN_BASE_URL_BITMAP + urls[position])
				.placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).into(holder.imPicture);
		return convertView;
	}

	class ViewHolder {
		ImageView imPicture;
	}
}
