/*
 * Adapter that turns a list of TextInfo into fixed-height, centred TextView rows, with bold
 * marking the selected entry. setData replaces the whole list and notifies the list view, which
 * then asks for rows again through getView.
 */
package com.galrifen.baixin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of a WheelView: one centred text per TextInfo, the current one in bold. */
public class WheelTextAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<TextInfo> mData = new ArrayList<TextInfo>();

	public WheelTextAdapter(Context context) {
		mContext = context;
	}

	public void setData(ArrayList<TextInfo> data) {
		// Keeps the caller's list itself, without copying it.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight to TextView, which holds because this adapter only
		// creates TextViews.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(mContext);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			// A fixed 40 dp height; TosGallery.onMeasure reads this positive height from the first
			// row to size its centring padding.
			int height = (int) (40 * mContext.getResources().getDisplayMetrics().density);
			text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			text.setTextColor(0xFF333333);
		}
		TextInfo info = mData.get(position);
		text.setText(info.mText);
		// The typeface is set on every bind, so a recycled row never keeps bold from another
		// entry.
		text.setTypeface(null, info.mIsSelected ? Typeface.BOLD : Typeface.NORMAL);
		return text;
	}
}
