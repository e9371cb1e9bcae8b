/*
 * Category list adapter that highlights one row. setColor stores the selected position and
 * refreshes the list. getView paints that row with a white background and a highlight text colour,
 * and every other row with a grey background and dark text.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.GoodsEntity;

import java.util.ArrayList;

/**
 * 商品下单左侧的分类列表，setColor 标出选中的分类
 */
public class Convenience08Adapter extends BaseAdapter {
	private ArrayList<GoodsEntity> list;
	private LayoutInflater inflater;
	/**
	 * -1 means nothing is selected, since no row has that position.
	 */
	private int selected = -1;

	public Convenience08Adapter(ArrayList<GoodsEntity> list, Context context) {
		if (list == null) {
			this.list = new ArrayList<GoodsEntity>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 选中第 position 个分类
	 */
	public void setColor(int position) {
		// Only one position is stored, so selecting a new row clears the old highlight once the
		// list redraws.
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.convenience08_item, null);
		}
		TextView convenience08_item_name = (TextView) convertView.findViewById(R.id.convenience08_item_name);
		convenience08_item_name.setText(list.get(position).getName());
		// Both branches set the background and the text colour because a recycled row keeps
		// whatever colours its last position gave it.
		if (position == selected) {
			convertView.setBackgroundColor(Color.WHITE);
			convenience08_item_name.setTextColor(Color.rgb(0xE6, 0x2E, 0x2E));
		} else {
			convertView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
			convenience08_item_name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		return convertView;
	}
}
