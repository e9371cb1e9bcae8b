/*
 * Binds a list of exchangeable goods to list rows and reuses each recycled row's child views
 * through a holder kept in the row's tag. The constructor or changedata supplies the backing list,
 * and changedata swaps it and calls notifyDataSetChanged so the list asks getCount and getView
 * again. getView fills in title, description and cost from the entry at that position. It loads
 * the first photo from the server prefix joined with that photo's path and wires a row tap that
 * opens the goods detail screen with the whole entry attached. Rows without photos get the
 * launcher icon and no tap handler.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyBaixinCoinGoodsDetailActivity;
import com.galrifen.baixin.entity.ExchangelistEntity;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 描述：我的白币兑换商品列表Adapter
 **/
public class IndividualCenterMyBaixinCoinAdapter extends BaseAdapter {

	/**
	 * Backing list read by getCount, getItem and getView; it is kept by reference, so the caller's
	 * later edits show after the next notify.
	 */
	private ArrayList<ExchangelistEntity> entityArrayList;

	/**
	 * Swaps the list without telling the view; use changedata when the list is on screen.
	 */
	public void setEntityArrayList(ArrayList<ExchangelistEntity> entityArrayList) {
		this.entityArrayList = entityArrayList;
	}

	private Context context;

	/**
	 * 
	 * <p>
	 * 描述：构造方法
	 * <p>
	 * 参数：@param entityArrayList
	 * 参数：@param context
	 */
	public IndividualCenterMyBaixinCoinAdapter(ArrayList<ExchangelistEntity> entityArrayList, Context context) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (entityArrayList == null) {
			this.entityArrayList = new ArrayList<ExchangelistEntity>();
		} else {
			this.entityArrayList = entityArrayList;
		}
		this.context = context;
	}

	public void changedata(ArrayList<ExchangelistEntity> changeData) {
		setEntityArrayList(changeData);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return entityArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return entityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item id is only the position, so ids change when entries move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its children; the holder must be stored
		// with setTag so the recycled-row branch can get it back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.baixin_coin_item,
			        null);
			viewHolder.goods_im_picture = (ImageView) convertView.findViewById(R.id.goods_im_picture);
			viewHolder.goods_tv_title = (TextView) convertView.findViewById(R.id.goods_tv_title);
			viewHolder.goods_tv_details = (TextView) convertView.findViewById(R.id.goods_tv_details);
			viewHolder.goods_tv_price = (TextView) convertView.findViewById(R.id.goods_tv_price);
			viewHolder.click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.goods_tv_title.setText(entityArrayList.get(position).getName());
		viewHolder.goods_tv_details.setText(entityArrayList.get(position).getContent());
		viewHolder.goods_tv_price.setText(entityArrayList.get(position).getCostcount());

		// Null and empty photo lists both go to the else branch; only the photo at index 0 is
		// shown.
		if (entityArrayList.get(position).getPhotolist() != null
		        && entityArrayList.get(position).getPhotolist().size() > 0) {

			// The photo's url is a relative path appended to the fixed server prefix, e.g. a url
			// of /img/a.jpg gives the prefix followed by /img/a.jpg.
			String url = "http://203.0.113.10:8080/BaiXin"
			        + ((ExchangelistPhotolistEntity) entityArrayList.get(position).getPhotolist().get(0)).getUrl();

			if (null != url && !"".equals(url)) {
				Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher)
				        .into(viewHolder.goods_im_picture);
			} else {
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher)
				        .error(R.drawable.ic_launcher);
			}
			// The listener captures the final position and reads the entry only when tapped, so it
			// sees whatever list is current then.
			viewHolder.click_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, IndividualCenterMyBaixinCoinGoodsDetailActivity.class);
					Bundle bundle = new Bundle();
					// The entry is cast to Serializable and stored under the key
					// ExchangelistEntity, which the detail screen must read with the same key.
					bundle.putSerializable("ExchangelistEntity", (Serializable) entityArrayList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			});
			
		} else {
			// Rows are recycled, so the picture and tap listener are reset here; otherwise a
			// photo-less entry would show the previous entry's image and open it.
			viewHolder.goods_im_picture.setImageResource(R.drawable.ic_launcher);
			viewHolder.click_item.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {

		LinearLayout click_item;

		ImageView goods_im_picture;

		TextView goods_tv_title;

		TextView goods_tv_details;

		TextView goods_tv_price;
	}
}
