/*
 * Lists the goods chosen for an order, one row per ShopCartEntity with name, quantity and price,
 * reusing rows through a ViewHolder kept in the row tag.
 */
package com.galrifen.baixin.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;

import java.util.ArrayList;

public class OrderDetailsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ShopCartEntity> chooseGoodsData;
	
	public OrderDetailsAdapter(Context context, ArrayList<ShopCartEntity> chooseGoodsData) {
		
		this.context = context;
		// The list is kept by reference and not checked for null, so the caller must pass a list;
		// getCount calls size on it.
		this.chooseGoodsData = chooseGoodsData;
	}

	@Override
	public int getCount() {
		return chooseGoodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return chooseGoodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		ViewHolder viewHolder;
		
		View rowView = arg1;
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.orderdetails_adapter, null);
			viewHolder.order_details_goods_name = (TextView) rowView.findViewById(R.id.order_details_goods_name);
			viewHolder.order_details_goods_count= (TextView) rowView.findViewById(R.id.order_details_goods_count);
			viewHolder.order_details_goods_price= (TextView) rowView.findViewById(R.id.order_details_goods_price);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		viewHolder.order_details_goods_name.setText(chooseGoodsData.get(position).getBasketName());
		// Quantity is prefixed with "× " and price with "￥", e.g. a count of 2 and a price of 9.5
		// show as "× 2" and "￥9.5".
		viewHolder.order_details_goods_count.setText("× "+chooseGoodsData.get(position).getBasketCount());
		viewHolder.order_details_goods_price.setText("￥"+chooseGoodsData.get(position).getBasketPrice());
		
		return rowView;
	}
	
	class ViewHolder{
		TextView order_details_goods_name;
		TextView order_details_goods_count;
		TextView order_details_goods_price;
		
	}

}
