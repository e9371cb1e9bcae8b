/*
 * Grid adapter that turns each ChatEmojiEntity of one emoji page into an ImageView cell, reusing a
 * recycled cell whenever the grid offers one.
 */
package com.galrifen.baixin.face_expression;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * @describe:一页表情 for the 7-column grid; a blank cell (id 0) shows nothing.
 */

public class FaceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEmojiEntity> data;

	public FaceAdapter(Context context, List<ChatEmojiEntity> list) {
		this.context = context;
		this.data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Sizes are in dp scaled by screen density: at density 2.0 a new cell is 80 px high
			// with 12 px padding on each side.
			float density = context.getResources().getDisplayMetrics().density;
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * density)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = (int) (6 * density);
			imageView.setPadding(padding, padding, padding, padding);
		}
		ChatEmojiEntity emoji = data.get(position);
		// A recycled cell may still show the previous emoji, so a blank cell clears its drawable
		// rather than leaving it as it was.
		if (emoji.getId() == 0) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageResource(emoji.getId());
		}
		return imageView;
	}

}
