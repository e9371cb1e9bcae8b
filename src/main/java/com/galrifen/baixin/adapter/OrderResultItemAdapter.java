/*
 * List adapter for an order result. Each row shows a name, a quantity as "× n" and a price as "￥p"
 * from one order detail entity. It follows the view-holder pattern, keeping the three TextViews in
 * the row's tag, and treats a null list as empty.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.OrderidDetailEntity;

import java.util.ArrayList;

/**
 * 下单结果的清单：商品名、数量、价格
 */
public class OrderResultItemAdapter extends BaseAdapter {
	private ArrayList<OrderidDetailEntity> list;
	private LayoutInflater inflater;

	public OrderResultItemAdapter(ArrayList<OrderidDetailEntity> list, Context context) {
		if (list == null) {
			this.list = new ArrayList<OrderidDetailEntity>();
		} else {
			this.list = list;
		}
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated once per new row; recycled rows take the cached holder from the tag
			// instead.
			convertView = inflater.inflate(R.layout.order_result_item, null);
			holder.order_result_item_name = (TextView) convertView.findViewById(R.id.order_result_item_name);
			holder.order_result_item_num = (TextView) convertView.findViewById(R.id.order_result_item_num);
			holder.order_result_item_price = (TextView) convertView.findViewById(R.id.order_result_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderidDetailEntity entity = list.get(position);
		holder.order_result_item_name.setText(entity.getName());
		// Values are concatenated as they come, so an order number of 2 and a price of 9.5 show as
		// × 2 and ￥9.5.
		holder.order_result_item_num.setText("× " + entity.getOrdernum());
		holder.order_result_item_price.setText("￥" + entity.getOrderprice());
		return convertView;
	}

	/**
	 * Holds one row's three text views so that each bind skips the lookups.
	 */
	class ViewHolder {
		TextView order_result_item_name, order_result_item_num, order_result_item_price;
	}
}
