/*
 * List adapter for the user's coupons. Each row shows a coupon name, a date text, a face value
 * prefixed with ￥ and a status text, all taken as they are from one coupon entity. Rows use the
 * holder pattern, and a null list becomes an empty one.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.BaiXinQuanEntity;

import java.util.ArrayList;

/**
 * 我的百信券：券名、有效期、面值、状态
 */
public class individualCenteBainXinQuanAdapter extends BaseAdapter {
	private ArrayList<BaiXinQuanEntity> list;
	private LayoutInflater inflater;

	public individualCenteBainXinQuanAdapter(ArrayList<BaiXinQuanEntity> list, Context context) {
		if (list == null) {
			this.list = new ArrayList<BaiXinQuanEntity>();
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
			convertView = inflater.inflate(R.layout.individual_center_baixinquan_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.baixinquan_item_tv_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.baixinquan_item_tv_date);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.baixinquan_item_tv_price);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.baixinquan_item_tv_status);
			// New rows carry their holder in the tag; the else branch reads it back for recycled
			// rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BaiXinQuanEntity entity = list.get(position);
		holder.tvName.setText(entity.getQuanname());
		holder.tvDate.setText(entity.getQuandate());
		// Only the currency sign is added, so a value of 20 shows as ￥20.
		holder.tvPrice.setText("￥" + entity.getQuanprice());
		holder.tvStatus.setText(entity.getQuanstatus());
		return convertView;
	}

	/**
	 * Holds one row's four text views so rebinding skips the lookups.
	 */
	class ViewHolder {
		TextView tvName, tvDate, tvPrice, tvStatus;
	}
}
