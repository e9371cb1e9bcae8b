/*
 * Lists a user's orders, optionally narrowed by a status flag chosen at construction, and renders
 * each order as a newly inflated row. The constructor keeps the given list as is for flag "10",
 * keeps orders flagged "4" or "6" for flag "4", and otherwise keeps orders whose flag equals the
 * one given. getView shows the order number, up to four goods pictures, the total price, and a
 * status text and action button picked from the order's own flag. A row tap opens the order
 * content screen with the order id. A button tap passes the view and position to the listener from
 * setMyOrderListClickListener, which must be set before any button is tapped.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.individual_center.MyOrderContentActivity;
import com.galrifen.baixin.entity.order.MyOrderEntity;
import com.galrifen.baixin.view.MyOrderListClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述：我的订单 adpter
 */
public class IndividualCenterMyOrderAdapter extends BaseAdapter {

	private ArrayList<MyOrderEntity> entityArrayList;

	/**
	 * Receives action-button taps from getView; it stays null until setMyOrderListClickListener is
	 * called.
	 */
	private MyOrderListClickListener clickListener;

	public void setMyOrderListClickListener(
			MyOrderListClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Lists passed here or through changedata are shown as given; the constructor's flag filter is
	 * not applied to them.
	 */
	public void setEntityArrayList(ArrayList<MyOrderEntity> entityArrayList) {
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
	public IndividualCenterMyOrderAdapter(
			ArrayList<MyOrderEntity> entityArrayList, Context context,
			String flag) {
		// A null list becomes empty and the flag is not read.
		if (entityArrayList == null) {
			this.entityArrayList = new ArrayList<MyOrderEntity>();
		} else {
			// Flag "10" keeps the caller's list itself, while other flags build a new filtered
			// list that later caller edits do not reach.
			if (flag.equals("10")) {
				this.entityArrayList = entityArrayList;
			}else{
				this.entityArrayList = new ArrayList<MyOrderEntity>();
				for (MyOrderEntity oe : entityArrayList) {
					// Flag "4" also takes orders flagged "6", matching getView, which shows both
					// as completed; e.g. orders flagged 2, 4 and 6 filtered with "4" keep the last
					// two.
					if(flag.equals("4")){
						if(oe.getFlag().equals(flag)||oe.getFlag().equals("6")){
							this.entityArrayList.add(oe);	
						}
					}else{
						if (oe.getFlag().equals(flag)) {
							this.entityArrayList.add(oe);
						} 
					}
				}
			}
		}
		this.context = context;
	}

	public void changedata(ArrayList<MyOrderEntity> changeData) {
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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no convertView reuse: each call inflates a new row, so no image, visibility or
		// text carries over from another order.
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.myorder_item, null);
		TextView order_number = (TextView) itemView
				.findViewById(R.id.order_number);
		order_number.setText("订单号：" + entityArrayList.get(position).getOrderno());

		final ArrayList<ImageView> imgList = new ArrayList<ImageView>();
		imgList.add((ImageView) itemView.findViewById(R.id.order_img1));
		imgList.add((ImageView) itemView.findViewById(R.id.order_img2));
		imgList.add((ImageView) itemView.findViewById(R.id.order_img3));
		imgList.add((ImageView) itemView.findViewById(R.id.order_img4));

		// A JSONException, such as a goods object without a url key, ends the picture loop at that
		// item; the price, status and listeners below are still set.
		try {
			JSONArray jsonData = entityArrayList.get(position).getGoodsJSON();
			if (jsonData != null && jsonData.length() > 0) {
				// only as many pictures as there are image slots
				for (int i = 0; i < jsonData.length() && i < imgList.size(); i++) {
					JSONObject goodsData = (JSONObject) jsonData.opt(i);
					String url = goodsData.getString("url");
					// A slot is made visible only for a non-empty url, and Universal Image Loader
					// loads the picture from the server prefix plus the relative path; slots past
					// the goods count stay as the layout defines them.
					if (!url.equals("")) {
						imgList.get(i).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.10:8080/BaiXin" + url,
								imgList.get(i));
					} else {
						Picasso.with(context).load("null")
								.placeholder(R.drawable.ic_launcher)
								.error(R.drawable.ic_launcher);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		LinearLayout order_layout = (LinearLayout) itemView
				.findViewById(R.id.order_layout);
		order_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MyOrderContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", entityArrayList.get(position)
						.getId());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		TextView myorder_sum_price = (TextView) itemView
				.findViewById(R.id.myorder_sum_price);
		// The order price comes as a string and must parse as a number or parseFloat throws;
		// pattern ##0.00 always prints two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00.
		float sumPrice=Float.parseFloat(entityArrayList.get(position).getOrderprice());
		DecimalFormat fnum = new DecimalFormat("##0.00");
		myorder_sum_price.setText("合计：" + "\uffe5" + fnum.format(sumPrice));
		TextView order_status = (TextView) itemView
				.findViewById(R.id.order_status);
		Button myorder_update_status = (Button) itemView
				.findViewById(R.id.myorder_update_status);

		// The checks are independent ifs; flags 1 and 3 set only the status text and leave the
		// button as laid out, flag 5 hides the button, and an unknown flag changes neither.
		String flag = entityArrayList.get(position).getFlag();
		if (flag.equals("0")) {
			order_status.setText("已支付");
			myorder_update_status.setText("确认收货");
		}
		if (flag.equals("1")) {
			order_status.setText("后台删除");
		}
		if (flag.equals("2")) {
			order_status.setText("未支付");
			myorder_update_status.setText("取消订单");
		}
		if (flag.equals("3")) {
			order_status.setText("机端删除");
		}
		if (flag.equals("4") || flag.equals("6")) {
			order_status.setText("已完成");
			myorder_update_status.setText("删除订单");
		}
		if (flag.equals("5")) {
			order_status.setText("配送中");
			myorder_update_status.setVisibility(View.GONE);
		}

		// The listener is set even when the button is hidden, and it passes the row position, so
		// the receiver must map it onto the same list this adapter shows.
		myorder_update_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				clickListener.onUpdateOrderStatusClickListener(arg0, position);
			}
		});

		return itemView;
	}

}
