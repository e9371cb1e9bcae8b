/*
 * Binds notice maps to rows that show the title, a publish time cut to 19 characters and a dot for
 * unread items. Inflated rows are reused through a ViewHolder kept in the view's tag. Each map
 * needs non-null publishtime and isread values.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.baixin.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
* @ClassName: PropertyNoticeAdapter 
* @Description: 物业公告Adapter
 */
public class PropertyNoticeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String,String>> list;
	private LayoutInflater inflater;
	private int selete = -1;
	public PropertyNoticeAdapter(ArrayList<Map<String,String>> list , Context context){
		// A null list becomes an empty one, so the adapter reports 0 rows instead of failing.
		if(list == null)list = new ArrayList<Map<String,String>>();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.property_notice_item, null);
			viewHolder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
			viewHolder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);						
			viewHolder.notice_dot=(ImageView) convertView.findViewById(R.id.notice_item_im_dot);		
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.notice_title.setText(list.get(position).get("title"));
		String temp=list.get(position).get("publishtime");
		// Values longer than 18 characters keep their first 19: 25 characters show 19, 19
		// characters show all 19, and 15 characters show all 15.
		if(temp.length()>18){
			viewHolder.notice_time.setText(temp.substring(0,19));
		}else{
			viewHolder.notice_time.setText(temp);
		}
		
		// Only "1" hides the dot; any other value, including an empty string, shows it. Both
		// branches set visibility, so a recycled row never keeps the previous row's dot state.
		if(list.get(position).get("isread").equals("1")){
			
			viewHolder.notice_dot.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.notice_dot.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView notice_title,notice_time;
		ImageView notice_dot;  //当未读公告出现小圆点
	}

	

}
