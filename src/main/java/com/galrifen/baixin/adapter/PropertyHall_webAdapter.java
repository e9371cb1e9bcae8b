/*
 * Binds merchant entities to rows that show a name and an image, and gives each image a click
 * action that depends on the row. The last row opens a merchant detail screen when its merchant
 * type is "5". Every other row opens the order area for that merchant, or the login screen when
 * BaiXinApplication.fragmentFlag is set. Rows are recycled through a ViewHolder in the view's tag,
 * and a new click listener is set on every bind so a reused view never keeps another row's action.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantsDetailsActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderAreaActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.MerchantEntity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class PropertyHall_webAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MerchantEntity> list;
	private LayoutInflater inflater;
	private SharedPreferences sharedPreferences;

	public PropertyHall_webAdapter(ArrayList<MerchantEntity> list,
			Context context) {
		// A null list is replaced by an empty one so getCount returns 0 instead of failing.
		if (list == null)
			this.list = new ArrayList<MerchantEntity>();
		else {
			this.list = list;
		}
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.convenience_main_item,
					null);
			viewHolder.merchant_image_iv = (ImageView) convertView
					.findViewById(R.id.merchant_image_iv);
			viewHolder.merchant_name_tv = (TextView) convertView
					.findViewById(R.id.merchant_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.merchant_name_tv.setText(list.get(position).getName());// 名称

		// 图片
		String url = "http://203.0.113.10:8080/BaiXin" + list.get(position).getUrl();
		// The check tests the raw entity URL, not the prefixed one. With no URL, Picasso is asked
		// to load the string "null", and the ic_launcher placeholder and error drawables fill the
		// image instead.
		if (list.get(position).getUrl() != null && !list.get(position).getUrl().equals("")) {
			Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(viewHolder.merchant_image_iv);
		}else{
			Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(viewHolder.merchant_image_iv);
		}
		// Only the last position can take this branch, and only for merchant type "5". For
		// example, with 4 items, position 3 qualifies if its type is "5", while positions 0 to 2
		// always take the else branch.
		if (list.size() == position + 1 && "5".equals(list.get(position).getMerchanttype())) {
			Log.i("moreClick", list.get(position).getName() + ";moreClick");
			viewHolder.merchant_image_iv
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ConvenienceMerchantsDetailsActivity.class);
							Bundle bundle = new Bundle();
							// The entity is passed as a Serializable extra under "MerchantEntity",
							// so MerchantEntity must implement Serializable or the cast fails when
							// the image is clicked.
							bundle.putSerializable("MerchantEntity",
									(Serializable) list.get(position));
							intent.putExtras(bundle);
							context.startActivity(intent);

						}
					});
		} else {
			viewHolder.merchant_image_iv
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
            // When fragmentFlag is false, the click reaches the order area; when it is true, the
            // user is sent to MessageLoginActivity instead.
            if(!BaiXinApplication.fragmentFlag){
            	
            	// The preferences file name is "costomer_code" plus the merchant id, so each
            	// merchant has its own preferences file.
            	sharedPreferences=context.getSharedPreferences("costomer_code"+list.get(position).getId(),
						Context.MODE_PRIVATE);
				String costomer_codes=sharedPreferences.getString("costomer_code", "");
				if(costomer_codes!=null&&!"".equals(costomer_codes)){
					
				}
				Intent intent = new Intent(context, PropertyHallOrderAreaActivity.class);
				Bundle bun = new Bundle();
				// The order screen receives the merchant id and name as the RecordID and
				// RecordName string extras.
				bun.putString("RecordID", list.get(position).getId());
				bun.putString("RecordName", list.get(position).getName());
				intent.putExtras(bun);
				context.startActivity(intent);
            }else{
            	Intent	intent2 = new Intent();
				intent2.setClass(context,MessageLoginActivity.class);
			    context.startActivity(intent2);
            }
						}
					});
		}

		return convertView;
	}

	class ViewHolder {
		// 图片
		ImageView merchant_image_iv;
		// 名称
		TextView merchant_name_tv;

	}
}
