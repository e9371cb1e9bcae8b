/*
 * Binds merchandise entities to rows that show an image, a name, the sale price, a struck-through
 * original price, a refund label, the sold count and a five-star rating, with an edit checkbox row
 * when the adapter is built in edit mode. The constructor and Updatachange supply the list.
 * getView fills a ViewHolderMerchandise cached in each row's tag, and setStar paints the five star
 * images from the entity's star count. Updatachange ignores null or empty lists, so the displayed
 * list can be replaced but not cleared through it.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.galrifen.baixin.utils.PersonalUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendMerchandiseAdapter extends BaseAdapter {


	private List<MerchandiseEntity> list;

	private LayoutInflater inflater;
	private Context context;
	private String unit = "￥";
	/**
	 * Fixed at construction; when true, every row shows the edit checkbox container.
	 */
	private boolean isEdit=false;//是否是编辑界面

	public RecommendMerchandiseAdapter(List<MerchandiseEntity> list, Context context,boolean isEdit) {// list为要显示的信息
		if (list == null) {
			this.list = new ArrayList<MerchandiseEntity>();// 防止list出错
		} else {
			this.list = list;
		}
		this.context = context;
		this.isEdit=isEdit;
		inflater = LayoutInflater.from(context);// 获得布局
	}
 
	 /**
	  * Swaps in the new list and notifies the view to redraw. A null or empty list is ignored,
	  * which leaves the previous rows on screen.
	  */
	 public void   Updatachange(List<MerchandiseEntity> list) { 
	        if(list!=null&&!list.isEmpty()){
	            this.list =list; 
	            notifyDataSetChanged();
	         
	        }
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMerchandise viewHolder = null;// 新建一个ViewHolder,暂存findview里面的信息
		if (convertView == null) {
			viewHolder = new ViewHolderMerchandise();
			convertView = inflater.inflate(R.layout.merchandise_item, null);// 静态加载布局
		
			viewHolder.merchandise_bitmap = (ImageView) convertView.findViewById(R.id.merchandise_bitmap);
			viewHolder.merchandise_basketname = (TextView) convertView.findViewById(R.id.merchandise_basketname);
			viewHolder.merchandise_distance = (TextView) convertView.findViewById(R.id.merchandise_distance);
			// The distance view is hidden once at inflation; getView still sets its text on each
			// bind but never makes it visible.
			viewHolder.merchandise_distance.setVisibility(View.GONE);
			viewHolder.merchandise_averageprice = (TextView) convertView.findViewById(R.id.merchandise_averageprice);
			viewHolder.merchandise_costprice = (TextView) convertView.findViewById(R.id.merchandise_costprice);
			viewHolder.merchandise_rate = (TextView) convertView.findViewById(R.id.merchandise_rate);
			viewHolder.merchandise_consumecount = (TextView) convertView.findViewById(R.id.merchandise_consumecount);
			viewHolder.merchandise_unit =(TextView) convertView.findViewById(R.id.merchandise_unit);
			viewHolder.merchandise_goodstar01 = (ImageView) convertView.findViewById(R.id.merchandise_goodstar01);
			viewHolder.merchandise_goodstar02 = (ImageView) convertView.findViewById(R.id.merchandise_goodstar02);
			viewHolder.merchandise_goodstar03 = (ImageView) convertView.findViewById(R.id.merchandise_goodstar03);
			viewHolder.merchandise_goodstar04 = (ImageView) convertView.findViewById(R.id.merchandise_goodstar04);
			viewHolder.merchandise_goodstar05 = (ImageView) convertView.findViewById(R.id.merchandise_goodstar05);
			viewHolder.merchant_goods_edit_ll =(LinearLayout)convertView.findViewById(R.id.merchant_goods_edit_ll);
			viewHolder.merchant_goods_edit_checkbox =(CheckBox)convertView.findViewById(R.id.merchant_goods_edit_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderMerchandise) convertView.getTag();// 直接得到ViewHolder
		}
		// This only turns the edit container on; in non-edit mode, the layout's own visibility for
		// it is left unchanged.
		if(isEdit){
			viewHolder.merchant_goods_edit_ll.setVisibility(View.VISIBLE);//编辑的checkbox VISIBLE
		}
		String url = "http://203.0.113.10:8080/BaiXin" + list.get(position).getUrl();
		// A null or empty URL loads the string "null" instead, so the ic_launcher placeholder and
		// error drawables stand in for the image.
		if (list.get(position).getUrl() != null && !"".equals(list.get(position).getUrl())) {
			Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(viewHolder.merchandise_bitmap);
		}else{
			Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(viewHolder.merchandise_bitmap);
		}
	
		viewHolder.merchandise_basketname.setText(list.get(position).getBasketname());//果篮名称
		viewHolder.merchandise_distance.setText(PersonalUtils.setDistance(list.get(position).getDistance()));//果篮距离
		viewHolder.merchandise_averageprice.setText(unit+list.get(position).getAverageprice());//果篮卖价
		viewHolder.merchandise_costprice.setText(unit + list.get(position).getCostprice());//果篮原价
		// The unit suffix is the same fixed text for every item.
		viewHolder.merchandise_unit.setText("/500g");
		// A null or empty costprice hides the original price; otherwise it is shown again, so
		// recycled rows do not keep the previous item's visibility.
		if(list.get(position).getCostprice()==null||"".equals(list.get(position).getCostprice())){
		  viewHolder.merchandise_costprice.setVisibility(View.GONE);//若果篮原价为null,则不显示
		} else {
		  viewHolder.merchandise_costprice.setVisibility(View.VISIBLE);
		}
		viewHolder.merchandise_consumecount.setText("已售" + list.get(position).getConsumecount());//已售
		
		// The depositrate values "", "0.0" and "0" hide the refund label; any other value, for
		// example "2.5", is shown as 立返2.5元.
		if("".equals(list.get(position).getDepositrate())||"0.0".equals(list.get(position).getDepositrate())||"0".equals(list.get(position).getDepositrate())){
			
			viewHolder.merchandise_rate.setVisibility(View.GONE);
		}else{
			viewHolder.merchandise_rate.setVisibility(View.VISIBLE);
			viewHolder.merchandise_rate.setText("立返"+list.get(position).getDepositrate()+"元");
		}
		// setFlags adds strike-through to the paint's existing flags.
		viewHolder.merchandise_costprice.getPaint().setFlags(viewHolder.merchandise_costprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中间的一道横线
		// 星级
		ArrayList<ImageView> starlist = new ArrayList<ImageView>();
		// The five star views are collected in display order so setStar can fill them by index.
		starlist.add(viewHolder.merchandise_goodstar01);
		starlist.add(viewHolder.merchandise_goodstar02);
		starlist.add(viewHolder.merchandise_goodstar03);
		starlist.add(viewHolder.merchandise_goodstar04);
		starlist.add(viewHolder.merchandise_goodstar05);
		// 星级
		setStar(list.get(position).getGoodstartype(), starlist);

		return convertView;
	}

	/**
	 * Caches the row's child views, which are found once at inflation. The class and its checkbox
	 * field are public, unlike the other fields, so code outside this package can read the
	 * checkbox from a row's tag.
	 */
	public class ViewHolderMerchandise {
		ImageView merchandise_bitmap;
		TextView merchandise_basketname;
		TextView merchandise_distance;
		TextView merchandise_averageprice;
		TextView merchandise_costprice;
		TextView merchandise_rate;
		TextView merchandise_consumecount;
		TextView merchandise_unit;
		public
		CheckBox merchant_goods_edit_checkbox;
		LinearLayout merchant_goods_edit_ll;
		// 星级
		ImageView merchandise_goodstar01;
		ImageView merchandise_goodstar02;
		ImageView merchandise_goodstar03;
		ImageView merchandise_goodstar04;
		ImageView merchandise_goodstar05;
	}

	// 设置item的选择的星级数，最多5颗
	public void setStar(int count, ArrayList<ImageView> list) {
		// Counts above 5 are clamped, so at most five stars are filled. For example, 3 fills stars
		// 1 to 3 and leaves 4 and 5 plain, 7 fills all five, and 0 or a negative count fills none.
		if(count>5){
			count=5;
		}
		// Every star is set on each call, so a recycled row loses the previous item's filled
		// stars.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setImageResource(i < count ? R.drawable.first_page_icon_selected : R.drawable.content_star2x);
		}

	}

	/**
	 * Re-applies the current list through Updatachange, which redraws the rows only when that list
	 * is non-empty.
	 */
	public  void  setColor(int select) {
		// 选中也需要更新adapter数据
		Updatachange(list);

	}
}
