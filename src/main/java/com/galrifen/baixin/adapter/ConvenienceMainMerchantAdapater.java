/*
 * Shows merchants as an image-and-name list and opens a different screen when a merchant image is
 * tapped. Rows whose merchant type is "2" open ConvenienceMoreActivity with the separate "more"
 * merchant list. Every other row opens ConvenienceGoodsListActivity with the whole list, the
 * tapped position and categories read from shared preferences at tap time. Both lists fall back to
 * empty lists when the constructor gets null, and changeList swaps the main list in and refreshes
 * the rows.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceGoodsListActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceMoreActivity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.classify.ClassifyEntity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConvenienceMainMerchantAdapater extends BaseAdapter {
	private Context context;
	private android.view.LayoutInflater inflater;
	private ArrayList<MerchantEntity> list;
	/**
	 * Handed whole to ConvenienceMoreActivity, and only by rows whose merchant type is "2"; it is
	 * never shown as rows itself.
	 */
	private ArrayList<MerchantEntity> moreMerchantEntities;

	public ConvenienceMainMerchantAdapater(ArrayList<MerchantEntity> listt,
			Context contextt, ArrayList<MerchantEntity> morelist) {

		if (listt == null) {
			list = new ArrayList<MerchantEntity>();
		} else {
			list = listt;
		}
		if (morelist == null) {
			moreMerchantEntities = new ArrayList<MerchantEntity>();
		} else {
			moreMerchantEntities = morelist;
		}
		this.context = contextt;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the given reference as is and redraws; unlike the constructor, it does not replace
	 * null with an empty list.
	 */
	public void changeList(
			ArrayList<MerchantEntity> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {

		return position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row inflates its layout once and keeps its two views in the tag, so a recycled row
		// skips the findViewById lookups.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.convenience_main_item, null);
			holder.merchant_image_iv = (ImageView) convertView
					.findViewById(R.id.merchant_image_iv);
			holder.merchant_name_tv = (TextView) convertView
					.findViewById(R.id.merchant_name_tv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.merchant_name_tv.setText(list.get(position).getName());
		
		
		// The stored image path is relative, so the server base is prepended; the combined URL is
		// used only when the path is non-empty.
		String url = "http://203.0.113.10:8080/BaiXin" + list.get(position).getUrl();
		if (list.get(position).getUrl() != null && !list.get(position).getUrl().equals("")) {
			Picasso.with(context).load(url)
					.placeholder(R.drawable.icon_catgory).into(holder.merchant_image_iv);
		} else {
			// With no path, loading the literal "null" fails and the error drawable shows. This
			// also clears an image left on a recycled row.
			Picasso.with(context)
					.load("null")
					.placeholder(R.drawable.icon_catgory)
					.error(R.drawable.icon_catgory).into(holder.merchant_image_iv);
		}
		
		
		
		
		// Each branch sets its own listener, so a recycled image view never keeps the click target
		// of the row it showed before.
		if(list.get(position).getMerchanttype().equals("2")){
			holder.merchant_image_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ConvenienceMoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MerchantEntity", moreMerchantEntities);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});
		}else{
			
			holder.merchant_image_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ConvenienceGoodsListActivity.class);
					Bundle bundle = new Bundle();
					// The target screen gets the full merchant list plus the tapped index, so it
					// can find the merchant itself; "comefrom" 1 marks this screen as the caller.
					bundle.putInt("position", position);
					bundle.putInt("comefrom", 1);
					bundle.putSerializable("merchantEntities", list);
					// Parsed at click time rather than when binding, so each tap reads the
					// category data as currently stored.
					bundle.putSerializable("classifyEntities", (Serializable)parsetClassifyData());
					intent.putExtras(bundle);
					context.startActivity(intent);

				}

			});
		}

		return convertView;
	}
	/**
	 * Reads the "datap" string from the "classifyData" preferences and expects an object whose
	 * "child" array holds objects with "id", "image" and "name". Any JSONException stops parsing
	 * and returns the entities added so far. An empty array yields an empty list.
	 */
	private List<ClassifyEntity> parsetClassifyData() {
		SharedPreferences share = context.getSharedPreferences("classifyData",
				Context.MODE_PRIVATE);
		List<ClassifyEntity> list_string = new ArrayList<ClassifyEntity>();

		try {
			JSONTokener parseter = new JSONTokener(share.getString("datap", ""));

			JSONObject json = (JSONObject) parseter.nextValue();

			JSONArray jsonA = json.getJSONArray("child");

			if (jsonA != null && jsonA.length() > 0) {
				for (int i = 0; i < jsonA.length(); i++) {

					JSONObject o = (JSONObject) jsonA.opt(i);
					ClassifyEntity classifyEntity = new ClassifyEntity();
					classifyEntity.setId(o.getString("id"));
					classifyEntity.setUrl(o.getString("image"));
					classifyEntity.setName(o.getString("name"));
					list_string.add(classifyEntity);
				}
				return list_string;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_string;
	}
	/**
	 * Caches the row's image and name views in the row's tag.
	 */
	class ViewHolder {

		ImageView merchant_image_iv;
		TextView merchant_name_tv;

	}

	
}
