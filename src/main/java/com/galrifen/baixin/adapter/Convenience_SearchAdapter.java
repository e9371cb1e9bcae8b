/*
 * Shows merchant list rows with an optional image, a payment badge, distance, name, address and a
 * five-star rating, each with three actions: a call dialog, a map screen and a detail screen.
 * getView binds each row from the shared list and passes the row's star images to setStar. The
 * call action builds a bottom-anchored dialog and stores it in the builder field so that the
 * dialog's cancel button can dismiss it. Every listener is set again on each bind because rows are
 * recycled, and each one reads the list by position at click time.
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
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantDetailActivity;
import com.galrifen.baixin.activity.map.BaiduMapActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Convenience_SearchAdapter extends BaseAdapter {

	private ArrayList<MerchantinfoEntity> CommunityEntityList;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Holds the call dialog that was created last; each call tap overwrites it, and the cancel
	 * button dismisses whatever it holds when pressed.
	 */
	private AlertDialog builder;

	

	/**
	 * Parses the rating string, caps it at 5 and gives the first mercount images the filled
	 * drawable and the rest the other one. For example, "3" fills images 0 to 2 and resets 3 and
	 * 4, and a negative count resets all of them. Every image is set because rows are recycled. A
	 * null or non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	public void setStar(String merchantstartype,ArrayList<ImageView>  List) {  
		int mercount = Integer.parseInt(merchantstartype);
		if(mercount>5){
			mercount=5;
		}
		for (int i = 0; i < List.size(); i++) {
			List.get(i).setImageResource(i < mercount ? R.drawable.convenience_03_body01_06 : R.drawable.content_star2x);
		}
	}
	



	public Convenience_SearchAdapter(
		    ArrayList<MerchantinfoEntity> communityEntityList,
			Context context) {
		
		LittleUtils.print("Convenience_SearchAdapter in lun");
		// A null list becomes an empty one, so getCount never sees null.
		if (communityEntityList==null) {
			this.CommunityEntityList= new ArrayList<MerchantinfoEntity>();}
		else {
			this.CommunityEntityList=communityEntityList;}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	public void Updatachange(ArrayList<MerchantinfoEntity> CommunityEntityList) {
		// A null or empty list is ignored, so the rows shown before stay visible.
		if(null != CommunityEntityList && !CommunityEntityList.isEmpty()) {
			this.CommunityEntityList = CommunityEntityList;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public int getCount() {
		return CommunityEntityList.size();}

	@Override
	public Object getItem(int arg0) {
		return CommunityEntityList.get(arg0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflates the row and caches every view lookup in the holder only on first use; recycled
		// rows take the holder from the tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.convenience_merchantdetails_item, null);

			viewHolder.merchant_name = (TextView) convertView.
					findViewById(R.id.merchant_name);
			viewHolder.merchant_address = (TextView) convertView.
					findViewById(R.id.merchant_address);
			viewHolder.pice_tv = (TextView) convertView.
					findViewById(R.id.pice_tv);
			viewHolder.merchanttype_tv = (TextView) convertView.
					findViewById(R.id.merchanttype_tv);
			viewHolder.cityaddress_tv = (TextView) convertView.
					findViewById(R.id.cityaddress_tv);
			viewHolder.location_tv = (TextView) convertView.
					findViewById(R.id.location_tv);
			viewHolder.merchant_img_ll = (LinearLayout) convertView.
					findViewById(R.id.merchant_img_ll);
			viewHolder.merchant_img = (ImageView) convertView.
					findViewById(R.id.merchant_img);
			viewHolder.merchant_star_01 = (ImageView) convertView.
					findViewById(R.id.merchant_star_01);
			viewHolder.merchant_star_02 = (ImageView) convertView.
					findViewById(R.id.merchant_star_02);
			viewHolder.merchant_star_03 = (ImageView) convertView.
					findViewById(R.id.merchant_star_03);
			viewHolder.merchant_star_04 = (ImageView) convertView.
					findViewById(R.id.merchant_star_04);
			viewHolder.merchant_star_05 = (ImageView) convertView.
					findViewById(R.id.merchant_star_05);
			viewHolder.merchant_goto_ll = (LinearLayout) convertView.
					findViewById(R.id.merchant_goto_ll);
			viewHolder.ordering_ll = (LinearLayout) convertView.
					findViewById(R.id.ordering_ll);
			viewHolder.call_ll = (LinearLayout) convertView.
					findViewById(R.id.call_ll);
			viewHolder.Details_ll = (LinearLayout) convertView.
					findViewById(R.id.Details_ll);
			viewHolder.takeout_tv = (TextView) convertView.
					findViewById(R.id.takeout_tv);
			viewHolder.takeout_iv = (ImageView) convertView.
					findViewById(R.id.takeout_iv);
			viewHolder.baixin_payment = (ImageView) convertView.
					findViewById(R.id.baixin_payment);

			convertView.setTag(viewHolder);}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image container is shown only when the entity has a non-empty relative url, which is
		// appended to the fixed server prefix. Otherwise the whole container is GONE, so it takes
		// no space in the row.
		if(CommunityEntityList.get(position).getUrl()!=null &&  !CommunityEntityList.get(position).getUrl().equals("")){
			viewHolder.merchant_img_ll.setVisibility(View.VISIBLE);
			String url = "http://203.0.113.10:8080/BaiXin" + CommunityEntityList.get(position).getUrl();
			if (url != null && !url.equals("")) {
				Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(viewHolder.merchant_img);
			}
			else {
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
			}
		}
		else {
			viewHolder.merchant_img_ll.setVisibility(View.GONE);
		}

		// The badge appears only when ispayment is exactly "1"; null or any other value hides it.
		// Both branches are needed so that a recycled row does not keep the badge from an earlier
		// merchant.
		if (CommunityEntityList.get(position).getIspayment()!=null &&  CommunityEntityList.get(position).getIspayment().equals("1")) {
			viewHolder.baixin_payment.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.baixin_payment.setVisibility(View.GONE);
		}


		viewHolder.location_tv.setText(PersonalUtils.setDistance(CommunityEntityList.get(position).getDistance()));
		viewHolder.merchant_name.setText(CommunityEntityList.get(position).getMerchantname());
		viewHolder.merchant_address.setText(CommunityEntityList.get(position).getAddress());

		// The stars are added in order 01 to 05, so list index i is star i+1 when setStar decides
		// which ones are filled.
		ArrayList<ImageView> merchantstarList = new ArrayList<ImageView>();
		merchantstarList.add(viewHolder.merchant_star_01);
		merchantstarList.add(viewHolder.merchant_star_02);
		merchantstarList.add(viewHolder.merchant_star_03);
		merchantstarList.add(viewHolder.merchant_star_04);
		merchantstarList.add(viewHolder.merchant_star_05);

		setStar(CommunityEntityList.get(position).getMerchantstartype(),merchantstarList);

		viewHolder.call_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inflates a new dialog layout. Its call button shows the phone number
				// and, when pressed, starts ACTION_CALL with a tel: uri; ACTION_CALL dials
				// directly and needs the CALL_PHONE permission.
				LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.convenience_merchant_call_item, null);
				Button call_btn= (Button) ll.findViewById(R.id.call_btn);
				call_btn.setText(CommunityEntityList.get(position).getMerchanttelphone());
				call_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(
								"tel:"+CommunityEntityList.get(position).getMerchanttelphone()));
						context.startActivity(intent);
					}
				});
				Button esc_btn= (Button) ll.findViewById(R.id.esc_btn);
				esc_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				LinearLayout p_ll = (LinearLayout) ll.findViewById(R.id.p_ll);
				// 255 makes the panel's background drawable fully opaque, while the window alpha
				// set below fades the whole dialog.
				p_ll.getBackground().setAlpha(255);
				// The cancel listener above reads builder only when clicked, so it reaches this
				// dialog even though the dialog is assigned after the listener is attached.
				builder = new AlertDialog.Builder(context)
						.setView(ll).setCancelable(true)
						.create();
				// The window attributes are changed after create() and before show(): full width,
				// 0.9 alpha and bottom gravity make the dialog a panel along the bottom of the
				// screen.
				Window window = builder.getWindow();
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.width = WindowManager.LayoutParams.MATCH_PARENT;
				wl.alpha = 0.9f;//这句就是设置窗口里透明度的，一般0.0-1.0，0表示透明，1表示不透明
				window.setAttributes(wl);
				window.setGravity(Gravity.BOTTOM);
				builder.show();
			}
		});
		viewHolder.merchant_goto_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, BaiduMapActivity.class);
				Bundle bundle = new Bundle();
				// The map screen gets the whole entity under the key "communityEntity".
				bundle.putSerializable("communityEntity", (java.io.Serializable) CommunityEntityList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConvenienceMerchantDetailActivity.class);
				Bundle bundle = new Bundle();
				// Only the entity extra is sent here; there is no second MerchantEntity extra as
				// in the other search adapter.
				bundle.putSerializable("MerchantinfoEntity", (java.io.Serializable) CommunityEntityList.get(position));
				intent.putExtras(bundle);

				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the lookups made when the row was first inflated so that binds of recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {

		TextView merchant_name, merchant_address, pice_tv, merchanttype_tv, cityaddress_tv, location_tv, takeout_tv;
		LinearLayout merchant_img_ll, merchant_goto_ll, ordering_ll, call_ll, Details_ll;
		ImageView merchant_img, merchant_star_01, merchant_star_02, merchant_star_03, merchant_star_04,
		 		 merchant_star_05,takeout_iv,baixin_payment;

	}

}
