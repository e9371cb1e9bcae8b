/*
 * Shows a list of pickup areas and highlights the one matching choiceArea, comparing by each
 * item's toString. setChoiceArea changes the selection and redraws; while no area is chosen the
 * first row is highlighted. Rows are recycled through a ViewHolder kept in the tag.
 */
package com.galrifen.baixin.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;

public class PickupBranchAreaAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Items may be any objects; their toString is used both as the shown text and for matching
	 * choiceArea.
	 */
	private Object[] pickupBranchAreaData;
	private String choiceArea;

	public PickupBranchAreaAdapter(Context context, Object[] pickupBranchAreaData, String choiceArea) {

		this.context = context;
		this.pickupBranchAreaData = pickupBranchAreaData;
		this.choiceArea = choiceArea;
	}
	
	public void setChoiceArea(String choiceArea){
		this.choiceArea = choiceArea;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return pickupBranchAreaData.length;
	}

	@Override
	public Object getItem(int position) {
		return pickupBranchAreaData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		ViewHolder viewHolder ;
		View rowView = arg1;
		
		if(rowView == null){
			viewHolder = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.pickup_branch_area_item, null);
			viewHolder.area_item_layout = (RelativeLayout)rowView.findViewById(R.id.area_item_layout);
			viewHolder.area_item_text = (TextView)rowView.findViewById(R.id.area_item_text);
			rowView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder)rowView.getTag();
		}
		
		// Both branches set background and text colour for every row, since a recycled row may
		// still carry the highlight of another position; resource 0 clears the background.
		if(choiceArea == null){
			
			// With no choice yet, position 0 gets the highlight, e.g. a list of three areas shows
			// the first highlighted and the other two plain.
			if(position == 0){
				
				viewHolder.area_item_layout.setBackgroundResource(R.color.baixin_control_text_color);
				viewHolder.area_item_text.setTextColor(0xFFF96767);
			}else{
				
				viewHolder.area_item_layout.setBackgroundResource(0);
				viewHolder.area_item_text.setTextColor(0xFF161616);
				
			}
			
		}else{
			
			if(choiceArea.equals(pickupBranchAreaData[position].toString())){
				
				viewHolder.area_item_layout.setBackgroundResource(R.color.baixin_control_text_color);
				viewHolder.area_item_text.setTextColor(0xFFF96767);
			}else{
				
				viewHolder.area_item_layout.setBackgroundResource(0);
				viewHolder.area_item_text.setTextColor(0xFF161616);
				
			}
		}
		
		
		
		viewHolder.area_item_text.setText(pickupBranchAreaData[position].toString());
		
		return rowView;
	}
	
	class ViewHolder{
		
		RelativeLayout area_item_layout;
		TextView area_item_text;
	}

}
