/*
 * Shows the goods of an order as rows with picture, name, quantity and unit price, taken from a
 * list of ShopCartEntity. Rows are recycled through a ViewHolderMerchandise stored in the row tag,
 * so each getView call must set every field and visibility it uses.
 */
package com.galrifen.baixin.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyOrderContentAdapter extends BaseAdapter {

	private ArrayList<ShopCartEntity> goodsData;
	private Context context;
	
	public MyOrderContentAdapter(Context context,ArrayList<ShopCartEntity> goodsData){
		
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (goodsData == null) {
			this.goodsData = new ArrayList<ShopCartEntity>();
		} else {
			this.goodsData = goodsData;
		}
		
		
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return goodsData.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		ViewHolderMerchandise viewHolder;
		View rowView=arg1;
		// Views are looked up once when a row is first inflated; a recycled row gets them back
		// from its tag.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.goods_item, null);
			viewHolder = new ViewHolderMerchandise();
			viewHolder.merchandise_bitmap = (ImageView) rowView.findViewById(R.id.merchandise_bitmap);
			viewHolder.merchandise_basketname = (TextView) rowView.findViewById(R.id.merchandise_basketname);
			viewHolder.merchandise_distance = (TextView) rowView.findViewById(R.id.merchandise_distance);
			viewHolder.merchandise_averageprice = (TextView) rowView.findViewById(R.id.merchandise_averageprice);
			viewHolder.merchandise_costprice = (TextView) rowView.findViewById(R.id.merchandise_costprice);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderMerchandise) rowView.getTag();
		}
		// The stored image path is relative and is appended to the server base address to form the
		// full URL.
		String url = "http://203.0.113.57:8080/BaiXin" + goodsData.get(position).getBasketImageUrl();

		// With no path, the else branch still issues a load with placeholder and error set to the
		// launcher icon, so a recycled row shows that icon and not the previous item's picture.
		if (goodsData.get(position).getBasketImageUrl() != null && !"".equals(goodsData.get(position).getBasketImageUrl())) {
			Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(viewHolder.merchandise_bitmap);
		} else {
			Picasso.with(context)
					.load("null")
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher)
					.into(viewHolder.merchandise_bitmap);

		}
		viewHolder.merchandise_basketname.setText(goodsData.get(position).getBasketName());
		viewHolder.merchandise_distance.setVisibility(View.VISIBLE);
		// The distance field is reused to show the quantity, e.g. a count of 3 reads "× 3", and
		// the cost price field is hidden; both visibilities are set every time because the row may
		// be recycled.
		viewHolder.merchandise_distance.setText("× "+goodsData.get(position).getBasketCount());
		viewHolder.merchandise_averageprice.setText("￥" + goodsData.get(position).getBasketPrice());
		viewHolder.merchandise_costprice.setVisibility(View.GONE);
		return rowView;
	}
	
	public class ViewHolderMerchandise {

		ImageView merchandise_bitmap;
		TextView merchandise_basketname;
		TextView merchandise_distance;
		TextView merchandise_averageprice;
		TextView merchandise_costprice;
	}

}
