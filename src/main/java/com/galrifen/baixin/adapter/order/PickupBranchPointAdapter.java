/*
 * Lists pickup points as text rows and colours the one equal to choicePoint in the highlight
 * colour and the others in the plain colour. Updatachange swaps the array and redraws, while
 * choicePoint stays as set in the constructor.
 */
package com.galrifen.baixin.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;

public class PickupBranchPointAdapter extends BaseAdapter {
	
	private Context context;
	private String[] pickupBranchPointData;
	private String choicePoint;

	public PickupBranchPointAdapter(Context context,String[] pickupBranchPointData,String choicePoint){
		
		this.context=context;
		this.pickupBranchPointData=pickupBranchPointData;
		this.choicePoint=choicePoint;
	}
	
	public void Updatachange(String[] pickupBranchPointData){
		this.pickupBranchPointData=pickupBranchPointData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pickupBranchPointData.length;
	}

	@Override
	public Object getItem(int position) {
		return pickupBranchPointData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		ViewHolder viewHolder;
		View rowView=arg1;
		// The text view is looked up once when a row is inflated; recycled rows get it back from
		// the tag.
		if(rowView == null){
			viewHolder = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.pickup_branch_point_item, null);
			viewHolder.point_item_text = (TextView)rowView.findViewById(R.id.point_item_text);
			rowView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder)rowView.getTag();
		}
		
		// A null choice leaves every row plain; the colour is set on both paths because rows are
		// recycled and may still carry an earlier highlight.
		if(choicePoint == null || !choicePoint.equals(pickupBranchPointData[position].toString())){
			
			viewHolder.point_item_text.setTextColor(0xFF161616);
		}
		else{
			viewHolder.point_item_text.setTextColor(0xFFF96767);
		}
		
		viewHolder.point_item_text.setText(pickupBranchPointData[position].toString());
		return rowView;
	}
	
	class ViewHolder{
		
		TextView point_item_text;
	}

}
