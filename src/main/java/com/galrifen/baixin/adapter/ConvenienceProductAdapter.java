/*
 * Builds a product page whose row kinds are fixed by position. Row 0 is a head with the merchant's
 * name and image, row 1 is an action row with fixed price texts, row 2 is a body row and row 3 is
 * an empty view. The number of rows comes from mData, which grows only through addItem. The
 * strings in mData are never shown; they only decide how many rows appear. Every call to getView
 * inflates a fresh view and ignores convertView.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.ConvenienceProductEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 此适配器是供产品用的
 */
public class ConvenienceProductAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only its size matters for display: getCount returns it, and getItem returns entries nobody
	 * reads here.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * These constants double as row positions, because getItemViewType maps position n to type n.
	 */
	private static final int TYPE_HEAD = 0, TYPE_ACTION = 1, TYPE_BODY = 2, TYPE_FOOT = 3;
	private static final int TYPE_MAX_COUNT = 4;
	private ConvenienceProductEntity convenienceProductEntity;
	
	/**
	 * A null entity is replaced with an empty ConvenienceProductEntity so the field is never null.
	 */
	public ConvenienceProductAdapter(ConvenienceProductEntity convenienceProductEntityList, Context context){
		 if(convenienceProductEntityList == null){
			 this.convenienceProductEntity = new ConvenienceProductEntity();
		 }else{
			 this.convenienceProductEntity = convenienceProductEntityList;
		 }
		this.context = context;
		inflater = LayoutInflater.from(context);

	}
	
	public void addItem(final String item) {
		mData.add(item);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Positions 0–3 map to the type of the same number. Any position past 3 keeps the initial
		// 0, so row 4 and beyond render as another head row.
		switch(position){
		case TYPE_HEAD: type = TYPE_HEAD;break;
		case TYPE_ACTION: type = TYPE_ACTION;break;
		case TYPE_BODY: type = TYPE_BODY;break;
		case TYPE_FOOT: type = TYPE_FOOT;break;
		} 
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Four types cover every value getItemViewType can return, which is the range the ListView
		// requires.
		return TYPE_MAX_COUNT;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each case inflates a new layout and overwrites convertView, so recycled views are never
		// reused.
		int type = getItemViewType(position);
		Log.i("position", position+"");
		switch (type) { 
		case TYPE_HEAD:
			ViewHolderHead viewHolderHead = null;
			viewHolderHead = new ViewHolderHead();
			convertView = inflater.inflate(R.layout.convenience_menu_head, null);
			viewHolderHead.product_name = (TextView) convertView.findViewById(R.id.product_name);
			viewHolderHead.product_url = (ImageView) convertView.findViewById(R.id.product_url);
			
			// Assumes getMerchantinfoEntity returns a non-null object; both the name and the image
			// path come from it.
			viewHolderHead.product_name.setText(convenienceProductEntity.getMerchantinfoEntity().getMerchantname());
			String url = "http://203.0.113.10:8080/BaiXin"+convenienceProductEntity.getMerchantinfoEntity().getUrl();
			if (convenienceProductEntity.getMerchantinfoEntity().getUrl() != null && !convenienceProductEntity.getMerchantinfoEntity().getUrl().equals("")) {
				Picasso.with(context).load(url).
				placeholder(R.drawable.ic_launcher)
				.into(viewHolderHead.product_url);
			} else {
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
			}
			
			convertView.setTag(viewHolderHead);
			break;
		case TYPE_ACTION:
			ViewHolderAction viewHolderAction = null;
			viewHolderAction = new ViewHolderAction();
			convertView = inflater.inflate(R.layout.convenience_menu_action, null);
			viewHolderAction.product_averageprice = (TextView) convertView.findViewById(R.id.product_averageprice);
			viewHolderAction.product_costprice = (TextView) convertView.findViewById(R.id.product_costprice);
			viewHolderAction.product_costprice_qg = (TextView) convertView.findViewById(R.id.product_costprice_qg);
			
			// These prices and the button text are fixed literals, not values taken from the
			// entity.
			viewHolderAction.product_averageprice.setText("40￥");
			viewHolderAction.product_costprice.setText("30￥");
			viewHolderAction.product_costprice_qg.setText("30立即抢购");
			
			convertView.setTag(viewHolderAction);
			break;
		case TYPE_BODY:
			ViewHolderBody viewHolderBody = null;
			viewHolderBody = new ViewHolderBody();
			convertView = inflater.inflate(R.layout.convenience_menu_body, null);
			viewHolderBody.convenience_name = (TextView) convertView.findViewById(R.id.convenience_name);
			viewHolderBody.convenience_adress = (TextView) convertView.findViewById(R.id.convenience_adress);
			// The body row's text views are found and stored in the tag but not filled here, so
			// they show the layout's own content.
			convertView.setTag(viewHolderBody);
			break;

		// Foot rows (position 3) get no layout here, so an empty view is returned for them.
		default:
			convertView = new View(context);
			break;
		}
	
		return convertView;

	}

	
	/**
	 * The holder classes are stored as tags by getView, but getView never reads a tag back.
	 */
	public static class ViewHolderHead {

		public TextView product_name;
		public ImageView product_url;
	}
	public static class ViewHolderAction {

		public TextView product_averageprice;
		public TextView product_costprice;
		public TextView product_costprice_qg;
		public ImageView product_url;
	}
	public static class ViewHolderBody {

		public ImageView conenience07_im01;
		public TextView convenience_name;
		public TextView convenience_adress;
	}

	public static class ViewHolder {

		public TextView textView;
	}
	

	
}
