/*
 * List adapter for the chosen goods. Each row shows a goods name, a count as "× n" and a unit
 * price as "￥p". It uses the view-holder pattern, caching the three TextViews in the row's tag so
 * recycled rows skip the lookups. A null list becomes an empty one.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.GoodsDetailsEntity;

import java.util.ArrayList;

/**
 * 已选商品清单：名称、数量、单价
 */
public class ConvenienceOrderDetailAdapter extends BaseAdapter {
	private ArrayList<GoodsDetailsEntity> list;
	private LayoutInflater inflater;

	public ConvenienceOrderDetailAdapter(ArrayList<GoodsDetailsEntity> list, Context context) {
		if (list == null) {
			this.list = new ArrayList<GoodsDetailsEntity>();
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
			convertView = inflater.inflate(R.layout.convenience_10_showgoods_item, null);
			holder.goods_name = (TextView) convertView.findViewById(R.id.showgoods_item_name);
			holder.goods_count = (TextView) convertView.findViewById(R.id.showgoods_item_count);
			holder.goods_price = (TextView) convertView.findViewById(R.id.showgoods_item_price);
			// The else branch relies on every row view created here carrying its holder in the
			// tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsDetailsEntity entity = list.get(position);
		holder.goods_name.setText(entity.getCateringname());
		// Values are joined as they come, so a count of 3 shows as × 3 and a price of 8 as ￥8.
		holder.goods_count.setText("× " + entity.getCount());
		holder.goods_price.setText("￥" + entity.getPrice());
		return convertView;
	}

	/**
	 * Caches one row's three text views; there is one holder per inflated row.
	 */
	class ViewHolder {
		TextView goods_name, goods_count, goods_price;
	}
}
