/*
 * Binds merchant detail rows, choosing one of two layouts by whether the merchant type is "1".
 * Each row shows the name, address, distance, a five-star rating and three badges that are shown
 * or hidden. Non-"1" rows also load a merchant image. Tapping the call area builds a
 * bottom-aligned dialog whose button places a phone call to the merchant's number; the dialog is
 * kept in a field so its cancel button can dismiss it. Tapping the navigation area opens
 * BaiduMapActivity with the row's entity.
 */
package com.galrifen.baixin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.map.BaiduMapActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConvenienceMerchantAdapter extends BaseAdapter {
	private ArrayList<MerchantinfoEntity> CommunityEntityList;
	private android.view.LayoutInflater inflater;
	/**
	 * Holds the most recently built call dialog; each tap on a call area replaces it, and the
	 * cancel button dismisses whichever dialog is held.
	 */
	private AlertDialog builder;

	private Context context;

	public ConvenienceMerchantAdapter(ArrayList<MerchantinfoEntity> CommunityEntityList, Context context) {
		LittleUtils.print("ConvenienceMerchantAdapter in lun");
		if (CommunityEntityList == null) {
			this.CommunityEntityList = new ArrayList<MerchantinfoEntity>();
		} else {
			this.CommunityEntityList = CommunityEntityList;
		}

		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Null or empty lists are ignored, so the adapter keeps its previous rows; this method cannot
	 * clear the list.
	 */
	public void Updatachange(final ArrayList<MerchantinfoEntity> list) {

		if (list != null && !list.isEmpty()) {

			CommunityEntityList = list;

			this.notifyDataSetChanged();
		}
	}

	/**
	 * Two view types make the ListView recycle rows only into a layout of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type "1" maps to view type 0 and everything else to 1. This must match the layout choice
		// in getView, or a recycled view would have the wrong layout.
		return "1".equals(CommunityEntityList.get(position).getType()) ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getCount() {

		return CommunityEntityList.size();
	}

	@Override
	public Object getItem(int position) {

		return CommunityEntityList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			// Uses the same "1" test as getItemViewType, so a convertView handed back later always
			// carries the matching layout.
			if("1".equals(CommunityEntityList.get(position).getType())){
				convertView = inflater.inflate(R.layout.convenience_merchantdetails_item1, null);
			}else{
				convertView = inflater.inflate(R.layout.convenience_merchantdetails_item, null);
			}
			holder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
			holder.merchant_address = (TextView) convertView.findViewById(R.id.merchant_address);
			holder.pice_tv = (TextView) convertView.findViewById(R.id.pice_tv);
			holder.merchanttype_tv = (TextView) convertView.findViewById(R.id.merchanttype_tv); // 类型
			holder.cityaddress_tv = (TextView) convertView.findViewById(R.id.cityaddress_tv); // 城市名称
			holder.location_tv = (TextView) convertView.findViewById(R.id.location_tv); // 具体定位
			holder.merchant_img_ll = (LinearLayout) convertView.findViewById(R.id.merchant_img_ll); // 布局
			holder.merchant_img = (ImageView) convertView.findViewById(R.id.merchant_img);
			holder.merchant_star_01 = (ImageView) convertView.findViewById(R.id.merchant_star_01);
			holder.merchant_star_02 = (ImageView) convertView.findViewById(R.id.merchant_star_02);
			holder.merchant_star_03 = (ImageView) convertView.findViewById(R.id.merchant_star_03);
			holder.merchant_star_04 = (ImageView) convertView.findViewById(R.id.merchant_star_04);
			holder.merchant_star_05 = (ImageView) convertView.findViewById(R.id.merchant_star_05);
			holder.merchant_goto_ll = (LinearLayout) convertView.findViewById(R.id.merchant_goto_ll);
			holder.ordering_ll = (LinearLayout) convertView.findViewById(R.id.ordering_ll);
			holder.call_ll = (LinearLayout) convertView.findViewById(R.id.call_ll);
			holder.Details_ll = (LinearLayout) convertView.findViewById(R.id.Details_ll);
			
			//点餐和外卖
			holder.takeout_tv = (TextView) convertView.findViewById(R.id.takeout_tv);
			holder.takeout_iv = (ImageView) convertView.findViewById(R.id.takeout_iv);
			
			//是否支持百信、接受预订、提供外卖
			holder.baixin_payment = (ImageView) convertView.findViewById(R.id.baixin_payment);
			holder.baixin_istop = (ImageView) convertView.findViewById(R.id.baixin_istop);
			holder.baixin_issong = (ImageView) convertView.findViewById(R.id.baixin_issong);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		//设置点餐或外卖
		if(CommunityEntityList.get(position).getType()!= null && CommunityEntityList.get(position).getType().equals("3")){
			// Only type "3" rows set this label; other rows keep whatever text their view already
			// has.
			holder.takeout_tv.setText("订餐");
		}
		//类型不为1时显示商家图片
		if(!"1".equals(CommunityEntityList.get(position).getType())){
			
			// Only the non-"1" layout shows a merchant image, so type "1" rows skip the image load
			// entirely.
			holder.merchant_img_ll.setVisibility(View.VISIBLE);
			
	    	String url = "http://203.0.113.10:8080/BaiXin"+CommunityEntityList.get(position).getUrl();
			if (url != null && !url.equals("")) {
				Picasso.with(context).load(url).
				placeholder(R.drawable.ic_launcher)
				.into(holder.merchant_img);
			} else {
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
			}
		}
		
		//设置是否支持百信支付
		if("1".equals(CommunityEntityList.get(position).getIspayment())){
			//设置为可见
			holder.baixin_payment.setVisibility(View.VISIBLE);
		}else{
			holder.baixin_payment.setVisibility(View.GONE);
		}
		
		//设置接受订点餐或着商家是否支持外卖
		if("1".equals(CommunityEntityList.get(position).getIstop())){
			
			holder.baixin_istop.setVisibility(View.VISIBLE);
		}else {
			holder.baixin_istop.setVisibility(View.GONE);
		}
		//设置提供送餐或者送货
		if("1".equals(CommunityEntityList.get(position).getIsdelivery()) ){

			holder.baixin_issong.setVisibility(View.VISIBLE);
		}else {
			holder.baixin_issong.setVisibility(View.GONE);
		}
		
		System.out.println("getIstop=="+CommunityEntityList.get(position).getIstop());
		// 距离
		holder.location_tv.setText(PersonalUtils.setDistance(CommunityEntityList.get(position).getDistance()));
		// 名称
		holder.merchant_name.setText(CommunityEntityList.get(position).getMerchantname());
		// 地址
		holder.merchant_address.setText(CommunityEntityList.get(position).getAddress());
		//设置星星的数量
		ArrayList<ImageView> starlist = new ArrayList<ImageView>();
		starlist.add(holder.merchant_star_01);
		starlist.add(holder.merchant_star_02);
		starlist.add(holder.merchant_star_03);
		starlist.add(holder.merchant_star_04);
		starlist.add(holder.merchant_star_05);
		setStar(CommunityEntityList.get(position).getMerchantstartype(),starlist);

		// 打电话
		holder.call_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LinearLayout childview = (LinearLayout) inflater.inflate(R.layout.convenience_merchant_call_item, null);
				Button call_btn = (Button) childview.findViewById(R.id.call_btn);
				call_btn.setText(CommunityEntityList.get(position).getMerchanttelphone());
				call_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 确定
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ CommunityEntityList.get(position).getMerchanttelphone()));
						context.startActivity(intent);
					}
				});
				Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
				esc_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
				// Sets the dialog panel's background to full opacity; params.alpha below then
				// makes the whole window 0.9 opaque.
				p_ll.getBackground().setAlpha(255);
				// A new dialog is built on every tap. It is stored in the field before the cancel
				// button can be pressed, so dismiss acts on this dialog.
				builder = new AlertDialog.Builder(context).setView(childview).setCancelable(true).create();
				Window window = builder.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				// Full width plus bottom gravity makes the dialog span the screen's bottom edge.
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				params.alpha = 0.9f;// 透明度
				window.setAttributes(params);
				window.setGravity(Gravity.BOTTOM);// 下边对齐

				builder.show();
			}
		});
		// 导航
		holder.merchant_goto_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The map screen gets the whole merchant entity under the key "communityEntity".
				Intent intent = new Intent(context, BaiduMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("communityEntity", CommunityEntityList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	/**
	 * 设置星星数量
	 * @param count //设置星星的数量
	 * @param list //要设置的星星组件
	 */
	public void setStar(String count,ArrayList<ImageView> list) {
		int counttemp = Integer.parseInt(count);
		if (counttemp > 5) counttemp = 5;
		for(int i=0;i<list.size();i++){
			list.get(i).setImageResource(i < counttemp ? R.drawable.convenience_03_body01_06 : R.drawable.content_star2x);
		}
	}
	/**
	 * Caches every view looked up when a row is first inflated, reused through the row's tag.
	 */
	class ViewHolder {
		TextView merchant_name;//商家名称
		TextView merchant_address;// 地址
		TextView pice_tv;// 人平均消费价格
		TextView merchanttype_tv;// 类型

		TextView cityaddress_tv;// 所在的城市的地址
		TextView location_tv;// 距离
		LinearLayout merchant_img_ll;
		ImageView merchant_img;
		//星星
		ImageView merchant_star_01;
		ImageView merchant_star_02;
		ImageView merchant_star_03;
		ImageView merchant_star_04;
		ImageView merchant_star_05;
		//导航
		LinearLayout merchant_goto_ll;
		//点餐
		LinearLayout ordering_ll;
		//细节
		LinearLayout Details_ll;
		
		LinearLayout call_ll;
		
		//点餐和外卖
		ImageView takeout_iv;
		TextView takeout_tv;
		
		
		//是否支付百信
		ImageView baixin_payment;
		ImageView baixin_istop;
		ImageView baixin_issong;

	}
}
