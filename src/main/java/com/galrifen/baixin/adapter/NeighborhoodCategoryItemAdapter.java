/*
 * List adapter that shows one category name per row from a list of category entities. A null list
 * is replaced by an empty one, so getCount returns 0. Rows are recycled without a holder, so the
 * name TextView is looked up on each call.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.AllClassPostEntivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里板块列表：每行一个板块名
 */
public class NeighborhoodCategoryItemAdapter extends BaseAdapter {
	private List<AllClassPostEntivity> list;
	private Context context;

	public NeighborhoodCategoryItemAdapter(Context context, List<AllClassPostEntivity> list) {
		// Replacing null here lets getCount, getItem and getView skip null checks.
		if (list == null) {
			this.list = new ArrayList<AllClassPostEntivity>();
		} else {
			this.list = list;
		}
		this.context = context;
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
			// Inflated with a null parent, so the layout root's own layout attributes are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_post_category_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.neighborhood_post_category_item_tv_name);
		tvName.setText(list.get(position).getName());
		return convertView;
	}
}
