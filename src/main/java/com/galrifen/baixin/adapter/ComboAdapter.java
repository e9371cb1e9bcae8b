/*
 * List adapter for combo packages. Each row shows a combo name above a vertical list of that
 * combo's goods, built by inflating one sub-row per goods item into the row's LinearLayout. A null
 * source list is replaced by an empty one.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.ComboEntity;
import com.galrifen.baixin.entity.ComboGoodsListEntity;

import java.util.ArrayList;

/**
 * 商品详情里的套餐：套餐名，下面列出套餐里的商品（名称、价格/单位）
 */
public class ComboAdapter extends BaseAdapter {
	private ArrayList<ComboEntity> list;
	private LayoutInflater inflater;

	public ComboAdapter(ArrayList<ComboEntity> list, Context context) {
		if (list == null) {
			this.list = new ArrayList<ComboEntity>();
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
		if (convertView == null) {
			// Rows are recycled without a holder, so both child views are looked up again on every
			// call.
			convertView = inflater.inflate(R.layout.convenience_menu_combo_item, null);
		}
		TextView combo_name = (TextView) convertView.findViewById(R.id.combo_item_name);
		LinearLayout combo_goods_ll = (LinearLayout) convertView.findViewById(R.id.combo_item_goods_ll);
		combo_name.setText(list.get(position).getName());
		// A recycled row still holds the previous combo's goods rows, so clearing first stops them
		// from piling up.
		combo_goods_ll.removeAllViews();
		ArrayList<ComboGoodsListEntity> goodsList = list.get(position).getComboGoodsList();
		if (goodsList != null) {
			for (ComboGoodsListEntity goods : goodsList) {
				// Inflating against the container gives the sub-row its layout params without
				// attaching it, since addView attaches it below; price 12 with unit box reads
				// ￥12/box.
				View goodsView = inflater.inflate(R.layout.convenience_menu_combolist_item, combo_goods_ll, false);
				((TextView) goodsView.findViewById(R.id.combolist_item_name)).setText(goods.getBasketname());
				((TextView) goodsView.findViewById(R.id.combolist_item_price)).setText("￥" + goods.getPrice() + "/" + goods.getUnit());
				combo_goods_ll.addView(goodsView);
			}
		}
		return convertView;
	}
}
