/*
 * Shows payment records, each a string map, as list rows with a ViewHolder cached in the row tag.
 * Each row reads the keys yearmonth, paytime, paymoney and paymsg for display, and a tap opens the
 * payment detail screen with the record's sdmPayInfoid. changedata swaps the list and refreshes
 * the view.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMySdmDetailActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 缴费记录列表 Adapter
 */
public class IndividualCenterMySdmAdapter extends BaseAdapter {

	/**
	 * Fullwidth yuan sign put before every amount.
	 */
	private String unit = "\uffe5";
	/**
	 * Each map is one record keyed by field name; the list is kept by reference.
	 */
	private ArrayList<Map<String,String>> entityArrayList;

	private Context context;

	public IndividualCenterMySdmAdapter(
			ArrayList<Map<String,String>> entityArrayList,
			Context context) {
			// A null list becomes an empty one, so the list starts with no rows.
			if (entityArrayList == null) {
				this.entityArrayList = new ArrayList<Map<String,String>>();
			} else {
				this.entityArrayList = entityArrayList;
			}
			
		this.context = context;
	}

	public void changedata(ArrayList<Map<String,String>> changeData) {
		setEntityArrayList(changeData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * No notify here; call changedata when the list is on screen.
	 */
	public void setEntityArrayList(ArrayList<Map<String,String>> entityArrayList) {
		this.entityArrayList = entityArrayList;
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
		ViewHolder viewHolder;
		// New rows are inflated and their children cached; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.individual_center_my_sdm_item,
			        null);
			viewHolder.order_rl = (LinearLayout) convertView.findViewById(R.id.order_rl);
			viewHolder.order_sdm_date = (TextView) convertView.findViewById(R.id.order_sdm_date);
			viewHolder.order_sdm_time = (TextView) convertView.findViewById(R.id.order_sdm_time);
			viewHolder.order_sdm_price = (TextView) convertView.findViewById(R.id.order_sdm_price);
			viewHolder.order_sdm_status = (TextView) convertView.findViewById(R.id.order_sdm_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		String time = entityArrayList.get(position).get("paytime");
		viewHolder.order_sdm_date.setText(entityArrayList.get(position).get("yearmonth"));
		viewHolder.order_sdm_time.setText(time);
		// A missing paymoney key gives null from the map, and string concatenation then shows the
		// sign followed by the text null.
		viewHolder.order_sdm_price.setText(unit+entityArrayList.get(position).get("paymoney"));
		
		// The listener is set again on every bind, so a recycled row opens the record now at this
		// position.
		viewHolder.order_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, IndividualCenterMySdmDetailActivity.class);
					Bundle bundle = new Bundle();
					// The detail screen reads the record id under the key sdmPayInfoid.
					bundle.putString("sdmPayInfoid", entityArrayList.get(position).get("sdmPayInfoid"));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		// The status message is shown exactly as the record holds it, with no mapping from codes.
		String paystatus = entityArrayList.get(position).get("paymsg");
		 viewHolder.order_sdm_status.setText(paystatus);
		
		return convertView;
	}

	class ViewHolder {
		LinearLayout order_rl;
		TextView order_sdm_date;
		TextView order_sdm_time;
		TextView order_sdm_price;
		TextView order_sdm_status;

	}
}
