/*
 * Adapter that builds merchant rows. Each row shows name, address, distance, stars, badges for
 * payment, top and delivery, and optionally a picture. Row buttons open a call dialog at the
 * bottom of the screen or a map screen. The constructor replaces a null list or null merchant with
 * empty objects, so getCount and getView never dereference null. Updatachange swaps in a new list
 * and refreshes. getView reuses view lookups through a ViewHolder stored as the row's tag. The
 * builder field is shared by every row's call dialog and its button handlers.
 */
package com.galrifen.baixin.views.mylistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.map.BaiduMapActivity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	/**
	 * Backing list indexed by getCount, getItem and getView; Updatachange replaces it.
	 */
	public ArrayList<MerchantinfoEntity> CommunityEntityList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * When true, each row's edit strip is made visible.
	 */
	private boolean isEdit = false;
	/**
	 * Holds the most recently created call dialog so its buttons can dismiss it; one field serves
	 * all rows.
	 */
	private  AlertDialog builder;
	/**
	 * Rows show the picture area only when this merchant's type is not "1".
	 */
	private MerchantEntity merchantEntity;
	private int[] images = new int[]{R.drawable.my_ordering_choice_ok,R.drawable.my_ordering_choice_no};
	
	public ListViewAdapter(ArrayList<MerchantinfoEntity> CommunityEntityList,Context context,MerchantEntity merchantEntity,boolean isEdit) {
		LittleUtils.print("ListViewAdapter in lun");
		// An empty list instead of null lets getCount return 0 rather than throw.
		if (CommunityEntityList==null) {
			this.CommunityEntityList=new ArrayList<MerchantinfoEntity>();
		}else {
			this.CommunityEntityList = CommunityEntityList;
		}
		if (merchantEntity!=null) {
			this.merchantEntity=merchantEntity;
		}else {
			this.merchantEntity=new MerchantEntity();
		}
		
		this.context=context;
		this.isEdit=isEdit;
		inflater = LayoutInflater.from(context);
	}
	
	 /**
	  * A null or empty list is ignored: the old list stays and no refresh happens, so this method
	  * cannot clear the rows.
	  */
	 public void Updatachange(ArrayList<MerchantinfoEntity> CommunityEntityList) {
			if (CommunityEntityList==null||CommunityEntityList.isEmpty()) {
				
			}else{
				this.CommunityEntityList=CommunityEntityList;
				notifyDataSetChanged();
			}
		}

	@Override
	public long getItemId(int arg0) {

		// The row id is simply its position.
		return arg0;
	}

	@Override
	public int getCount() {
		return CommunityEntityList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return CommunityEntityList.get(arg0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		// With no recycled view, the row layout is inflated and every lookup is stored in a new
		// holder; recycled views return that holder from their tag.
		if (convertView == null) {
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.convenience_merchantdetails_item, null);
			vh.merchant_name=(TextView)convertView.findViewById(R.id.merchant_name);
			vh.merchant_address=(TextView)convertView.findViewById(R.id.merchant_address);		
			vh.pice_tv=(TextView)convertView.findViewById(R.id.pice_tv);
			vh.merchanttype_tv=(TextView)convertView.findViewById(R.id.merchanttype_tv);
			vh.cityaddress_tv=(TextView)convertView.findViewById(R.id.cityaddress_tv);
			vh.location_tv=(TextView)convertView.findViewById(R.id.location_tv);
			vh.merchant_img_ll=(LinearLayout)convertView.findViewById(R.id.merchant_img_ll);
			
			vh.merchant_img = (ImageView) convertView.findViewById(R.id.merchant_img);	
			vh.merchant_shop_edit_checkbox=(CheckBox)convertView.findViewById(R.id.merchant_shop_edit_checkbox);
			vh.baixin_payment=(ImageView)convertView.findViewById(R.id.baixin_payment);
			
			vh.merchant_star_01=(ImageView)convertView.findViewById(R.id.merchant_star_01);
			vh.merchant_star_02=(ImageView)convertView.findViewById(R.id.merchant_star_02);
			vh.merchant_star_03=(ImageView)convertView.findViewById(R.id.merchant_star_03);
			vh.merchant_star_04=(ImageView)convertView.findViewById(R.id.merchant_star_04);
			vh.merchant_star_05=(ImageView)convertView.findViewById(R.id.merchant_star_05);
			
			vh.merchant_goto_ll=(LinearLayout)convertView.findViewById(R.id.merchant_goto_ll);
			vh.ordering_ll=(LinearLayout)convertView.findViewById(R.id.ordering_ll);
			vh.call_ll=(LinearLayout)convertView.findViewById(R.id.call_ll);
			vh.Details_ll=(LinearLayout)convertView.findViewById(R.id.Details_ll);
			vh.takeout_tv=(TextView)convertView.findViewById(R.id.takeout_tv);
			vh.takeout_iv=(ImageView)convertView.findViewById(R.id.takeout_iv);
			vh.location_tv=(TextView)convertView.findViewById(R.id.location_tv);
			convertView.setTag(vh);
			
			// These lookups come after setTag but fill the same holder object, so the stored tag
			// still sees them.
			vh.baixin_istop=(ImageView) convertView.findViewById(R.id.baixin_istop);
			vh.baixin_issong=(ImageView) convertView.findViewById(R.id.baixin_issong);
			vh.merchant_shop_edit_ll=(LinearLayout)convertView.findViewById(R.id.merchant_shop_edit_ll);
			// Keeps the layout's original icon so rows with a phone number can restore it after
			// the view was used for a row showing the disabled icon.
			vh.takeout_icon=vh.takeout_iv.getDrawable();
		}else {
			vh=(ViewHolder)convertView.getTag();
		};
		
		// Type "3" rows get the ordering label.
		if (CommunityEntityList.get(position).getType()!=null&&CommunityEntityList.get(position).getType().equals("3")) {
			vh.takeout_tv.setText("订餐");
		}
		
		// The flags are compared as "1".equals(...), so a null flag counts as unset and hides the
		// badge.
		if("1".equals(CommunityEntityList.get(position).getIspayment())){
			vh.baixin_payment.setVisibility(View.VISIBLE);
		}else{
			vh.baixin_payment.setVisibility(View.GONE);
		}
		
		if("1".equals(CommunityEntityList.get(position).getIstop())){
			vh.baixin_istop.setVisibility(View.VISIBLE);
		}else{
			vh.baixin_istop.setVisibility(View.GONE);
		}
		
		if("1".equals(CommunityEntityList.get(position).getIsdelivery())){
			vh.baixin_issong.setVisibility(View.VISIBLE);
		}else{
			vh.baixin_issong.setVisibility(View.GONE);
		}
		
		if (!"1".equals(merchantEntity.getMerchanttype())) {
			vh.merchant_img_ll.setVisibility(View.VISIBLE);
				// The entity holds a relative path; the server base is prefixed to form the full
				// URL.
				String url = "http://203.0.113.10:8080/BaiXin" + CommunityEntityList.get(position).getUrl();
				if (CommunityEntityList.get(position).getUrl() != null&&!CommunityEntityList.get(position).getUrl().equals("")) {
					Picasso.with(context).load(url)
							.placeholder(R.drawable.ic_launcher).into(vh.merchant_img);
				}else {
					// Placeholder and error image are both the launcher icon, so rows without a
					// path show it regardless of how loading "null" ends.
					Picasso.with(context).load("null")
					.placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(vh.merchant_img);
				}
				
		}
		
		vh.location_tv.setText(PersonalUtils.setDistance(CommunityEntityList.get(position).getDistance()));
		vh.merchant_name.setText(CommunityEntityList.get(position).getMerchantname());
		vh.merchant_address.setText(CommunityEntityList.get(position).getAddress());
		ArrayList<ImageView>starlist=new ArrayList<ImageView>();
		starlist.add(vh.merchant_star_01);
		starlist.add(vh.merchant_star_02);
		starlist.add(vh.merchant_star_03);
		starlist.add(vh.merchant_star_04);
		starlist.add(vh.merchant_star_05);
		// Each of the five stars is reset first, because the row view may be recycled from another
		// merchant.
		for (int i = 0; i < starlist.size(); i++) {
			starlist.get(i).setImageResource(R.drawable.content_star2x);
		}
		// setStar parses the rating text, so a non-numeric or null value throws
		// NumberFormatException and a value above 5 throws IndexOutOfBoundsException.
		setStar(CommunityEntityList.get(position).getMerchantstartype(), starlist);
		if (isEdit) {
			vh.merchant_shop_edit_ll.setVisibility(View.VISIBLE);
			
		}
		// A blank phone number swaps in the disabled icon and disables call_ll, and a disabled
		// view ignores taps. Otherwise the icon saved in the holder is restored and the row is
		// enabled again.
		if (StringUtil.isBlank(CommunityEntityList.get(position).getMerchanttelphone())) {
			vh.takeout_iv.setImageResource(R.drawable.go_to_ordering_no_enabled);
			vh.call_ll.setEnabled(false);
			
		}else {
			vh.takeout_iv.setImageDrawable(vh.takeout_icon);
			vh.call_ll.setEnabled(true);
		}
		// A new handler is set on each getView call, capturing this row's position and reading the
		// list when tapped.
		vh.call_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the call dialog: the call button shows the number and the other button
				// closes it.
				final LinearLayout childview =(LinearLayout)ListViewAdapter.this.inflater.inflate(R.layout.convenience_merchant_call_item,null);
				Button call_btn=(Button)childview.findViewById(R.id.call_btn);
				call_btn.setText(CommunityEntityList.get(position).getMerchanttelphone());
				call_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away and needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + CommunityEntityList.get(position).getMerchanttelphone()));
						context.startActivity(intent);
						// builder is set below before the dialog is shown, so it refers to this
						// dialog by the time a button can be tapped.
						builder.dismiss();
					}
				});
				
				Button esc_btn=(Button)childview.findViewById(R.id.esc_btn);
				esc_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					} 
				});

				LinearLayout p_ll = (LinearLayout)childview.findViewById(R.id.p_ll);
				// The panel background is made fully opaque; the window alpha set below still
				// applies to the whole dialog.
				p_ll.getBackground().setAlpha(255);
				
				// A new dialog is created on each tap and replaces the shared field.
				builder=new AlertDialog.Builder(context).setView(childview).setCancelable(true).create();
				Window window=builder.getWindow();
				WindowManager.LayoutParams lp=window.getAttributes();
				// Full width, 90% opacity and bottom gravity make the dialog a panel anchored to
				// the bottom edge.
				lp.width=WindowManager.LayoutParams.MATCH_PARENT;
				lp.alpha=0.9f;
				window.setAttributes(lp);
				window.setGravity(Gravity.BOTTOM);
				builder.show();
				
			}
		});
		vh.merchant_goto_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaiduMapActivity.class);
				Bundle bundle = new Bundle();
				// The whole entity is passed as a Serializable extra under "communityEntity" for
				// the map screen to read.
				bundle.putSerializable("communityEntity", CommunityEntityList.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		
		return convertView;
	}
	/**
	 * Sets the star image on the first count views; with "3", stars 0 to 2 are set.
	 */
	public void setStar( String count,ArrayList<ImageView>list) {
		for (int i = 0; i < Integer.parseInt(count); i++) {
			list.get(i).setImageResource(R.drawable.content_star2x);
		}
		
	}
	/**
	 * Caches each row's child views and its original takeout icon so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolder {
		TextView merchant_name;
		TextView merchant_address;
		TextView pice_tv;
		TextView merchanttype_tv;
		TextView cityaddress_tv;
		public CheckBox merchant_shop_edit_checkbox;
		LinearLayout merchant_img_ll;
		ImageView merchant_img;
		ImageView baixin_payment;
		ImageView merchant_star_01,merchant_star_02,merchant_star_03,merchant_star_04,merchant_star_05;
		LinearLayout merchant_goto_ll,ordering_ll,call_ll,
		Details_ll,merchant_shop_edit_ll;
		TextView takeout_tv,location_tv;
		ImageView takeout_iv,baixin_istop,baixin_issong;
		Drawable takeout_icon;
	}
	
	
	
}
