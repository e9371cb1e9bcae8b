/*
 * Binds a list of announcement maps to list rows. Each row shows the title, a publish time cut to
 * 19 characters, an unread dot and an optional picture. The adapter keeps the caller's list by
 * reference. getView reuses inflated rows through a ViewHolder stored in the view's tag, so each
 * bind must reset every view's visibility. Each map must hold non-null publishtime and isread
 * values; photoUrl may be blank.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
* @ClassName: PropertyHallAnnouncementAdapter 
* @Description: 物业大厅公告
 */
public class PropertyHallAnnouncementAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<Map<String ,String>> list;
	private LayoutInflater inflater;
	public PropertyHallAnnouncementAdapter(ArrayList<Map<String ,String>> list ,
			Context context){
		// A null list becomes an empty one so that getCount, getItem and getView never dereference
		// null.
		if(list == null)list = new ArrayList<Map<String,String>>();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
	    return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// On first use of a row, inflate it and cache its child views in a ViewHolder on the
			// view's tag, so recycled rows skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.property_hall_announcement_item, null);
			viewHolder.notice_picture = (ImageView) convertView.findViewById(R.id.property_hall_announcement_item_im_picture);
			viewHolder.notice_title = (TextView) convertView.findViewById(R.id.property_hall_announcement_item_tv_announcement);
			viewHolder.notice_time = (TextView) convertView.findViewById(R.id.property_hall_announcement_item_tv_time);
			viewHolder.notice_dot = (ImageView) convertView.findViewById(R.id.property_hall_announcement_item_im_dot);
			viewHolder.notice_linear = (LinearLayout) convertView.findViewById(R.id.property_hall_announcement_item_linearlayout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.notice_title.setText(list.get(position).get("title"));
		String temp=list.get(position).get("publishtime");
		// Lengths above 18 keep only the first 19 characters: a 21-character value shows 19, and
		// an 18-character value is shown whole.
		if(temp.length()>18){
			viewHolder.notice_time.setText(temp.substring(0,19));
		}else{
			viewHolder.notice_time.setText(temp);
		}
		
		// Only an isread value of exactly "1" hides the dot; INVISIBLE keeps the dot's space, so
		// the row layout does not shift between read and unread items.
		if(list.get(position).get("isread").equals("1")){
			viewHolder.notice_dot.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.notice_dot.setVisibility(View.VISIBLE);
		}
		// A picture is shown only when photoUrl is not blank by StringUtil.isBlank. The relative
		// path is appended to a fixed server prefix, and Picasso loads it with a placeholder while
		// it downloads.
		if (!StringUtil.isBlank(list.get(position).get("photoUrl"))) {
			viewHolder.notice_linear.setVisibility(View.VISIBLE);
			viewHolder.notice_picture.setVisibility(View.VISIBLE);
			String url = "http://203.0.113.10:8080/BaiXin"+list.get(position).get("photoUrl");
			if(url != null && !url.equals("")){
				Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher_top).into(viewHolder.notice_picture);
			}else{
				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher_top).error(R.drawable.ic_launcher_top);
			}
		}else{
			// Both the picture and its container are hidden so that a recycled row from a picture
			// item does not keep showing that picture.
			viewHolder.notice_picture.setVisibility(View.GONE);
			viewHolder.notice_linear.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		public ImageView notice_picture;
		public TextView notice_title;
		public TextView notice_time;
		public ImageView notice_dot;
		public LinearLayout notice_linear;
	}
}
