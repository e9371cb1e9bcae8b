/*
 * Shows coin consumption records as list rows with a null-safe backing list, changedata to swap
 * and refresh, and a ViewHolder kept in each row's tag so recycled rows skip inflation and
 * lookups. Each row shows the record's name, exchange count, the first ten characters of its start
 * date and its coin cost. It also shows the first photo, loaded through Picasso from the server
 * prefix joined with the photo path, or the launcher icon when there is none.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.IndividualCenterMyBaixinCoinConsumptionRecordEntivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 描述：消费记录 Adapater
 */
public class IndividualCenterMyBaixinCoinConsumptionRecordAdapater extends
				BaseAdapter{
				
	/**
	 * Backing list for all adapter methods; never null after construction.
	 */
	private ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity> consumptionRecordList;
	private Context context;

	// 我的贝币消费记录数据构造 
	public IndividualCenterMyBaixinCoinConsumptionRecordAdapater(ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity> consumptionRecordList,Context context 
			) {
		// A null list becomes an empty one so the list shows no rows instead of throwing.
		if (consumptionRecordList == null) {
			this.consumptionRecordList = new ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity>();
		} else {
			this.consumptionRecordList = consumptionRecordList;
			
		}
		this.context = context;
	
	}
	
	public void changedata(ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity> changeData) {
		setEntityArrayList(changeData);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the list without notifying; changedata adds the refresh.
	 */
	public void setEntityArrayList(ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity> entityArrayList) {
		this.consumptionRecordList = entityArrayList;
	}
	

	@Override
	public int getCount() {
		return consumptionRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return consumptionRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// The position serves as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.individual_center_my_baixin_coin_consumption_record_item,
			        null);
			viewHolder.goodsPicture = (ImageView) convertView.findViewById(R.id.orderingwrite_item_im_picture);
			viewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.orderingwrite_item_tv_title);
			viewHolder.goodsPayNumber = (TextView) convertView.findViewById(R.id.orderingwrite_item_tv_paynumber);
			viewHolder.goodsPriceDate = (TextView) convertView.findViewById(R.id.orderingwrite_item_tv_price_date);
			viewHolder.goodsBaiXinCoin = (TextView) convertView.findViewById(R.id.orderingwrite_item_tv_baixin_coin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.goodsTitle.setText(consumptionRecordList.get(position).getName());
		viewHolder.goodsPayNumber.setText(consumptionRecordList.get(position).getExchangecount());
		// substring(0, 10) keeps only the date part of a value in yyyy-MM-dd HH:mm:ss form. The
		// start date must be non-null and at least ten characters long, or this line throws.
		viewHolder.goodsPriceDate.setText(consumptionRecordList.get(position).getStartdate().substring(0, 10));
		viewHolder.goodsBaiXinCoin.setText(consumptionRecordList.get(position).getCostcount());

		// Only the first photo is used; a null or empty photo list falls through to the
		// placeholder.
		if (consumptionRecordList.get(position).getPhotolist() != null
		        && consumptionRecordList.get(position).getPhotolist().size() > 0) {

			// The photo url is a relative path joined onto the fixed server prefix.
			String url = "http://203.0.113.10:8080/BaiXin"
			        + ((ExchangelistPhotolistEntity) consumptionRecordList.get(position).getPhotolist().get(0)).getUrl();
			
			if (null != url && !"".equals(url)) {
				Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher)
				        .into(viewHolder.goodsPicture);
			} else {
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher)
				        .error(R.drawable.ic_launcher);
			}
		} else {
			// Resetting the image on recycled rows keeps an earlier record's picture from staying
			// visible.
			viewHolder.goodsPicture.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}	
	
	class ViewHolder {
		ImageView goodsPicture;
		TextView goodsTitle;
		TextView goodsPayNumber;
		TextView goodsPriceDate;
		TextView goodsBaiXinCoin;
	}

}
