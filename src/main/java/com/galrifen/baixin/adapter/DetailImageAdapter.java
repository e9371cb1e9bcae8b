/*
 * Adapter for an endlessly cycling image strip. It reports Integer.MAX_VALUE items and maps each
 * position onto the URL list with a modulo, so scrolling never reaches an end. With no URLs, every
 * position shows the default picture.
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

import java.util.ArrayList;

/**
 * 小区详情的轮播图片，与 ImageAdapter 一样无限循环（position 对图片数取模）；
 * 没有图片时显示默认图
 */
public class DetailImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> urllist;

	public DetailImageAdapter(Context context, ArrayList<String> urllist) {
		this.context = context;
		if (urllist == null) {
			this.urllist = new ArrayList<String>();
		} else {
			this.urllist = urllist;
		}
	}

	@Override
	public int getCount() {
		// This is not the real image count; positions are wrapped in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not a URL, because positions far exceed the list size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
		if (urllist.size() > 0) {
			// With 3 URLs, position 7 loads urllist.get(7 % 3), which is the second image.
			Picasso.with(context).load(GlobalConsts.BAIXIN_BASE_URL_BITMAP + urllist.get(position % urllist.size()))
					.placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).into(imageView);
		} else {
			// The size check above keeps an empty list from reaching the modulo by zero.
			imageView.setImageResource(R.drawable.empty_photo);
		}
		return convertView;
	}
}
