/*
 * Shows a list of notices, one row per map read by the keys "name", "publishdate" and "isread".
 * Each row shows the title, a publish time cut to nineteen characters, and a dot for unread items.
 * A null list is replaced by an empty one, so the count is zero.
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

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;
	private LayoutInflater inflater;
	private int selete = -1;

	public NoticeAdapter(ArrayList<Map<String, String>> list, Context c) {
		if (list == null) {
			this.list = new ArrayList<Map<String, String>>();
		} else
			this.list = list;

		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	
	/**
	 * 适配器
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; otherwise the cached holder
		// is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item, null);

			holder.notice_title = (TextView) convertView
					.findViewById(R.id.notice_title);
			holder.notice_time = (TextView) convertView
					.findViewById(R.id.notice_time);
			holder.notice_dot = (ImageView) convertView
					.findViewById(R.id.message_item_im_dot);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.notice_title.setText(list.get(position).get("name"));
		// publishdate must be present, since its length is read directly.
		String time =list.get(position).get("publishdate");
		// 只显示到秒为止
		if(time.length()>18){
			// Values longer than 18 characters keep only the first 19. For example, a value laid
			// out as yyyy-MM-dd HH:mm:ss.S drops the fraction and keeps the seconds.
			holder.notice_time.setText(time.substring(0, 19));
		}else{
			holder.notice_time.setText(time);
		}
	

		// 判断是否已读
		if (list.get(position).get("isread").equals("1")) {
			// 用户已经阅读后不对字体进行改变
			holder.notice_dot.setVisibility(View.INVISIBLE);
		} else {
			// Any isread value other than "1" counts as unread and shows the dot. The read branch
			// uses INVISIBLE, not GONE, so the row keeps the same layout.
			holder.notice_dot.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 条目控件缓存
	 */
	class ViewHolder {

		TextView notice_title;// 标题
		TextView notice_time;// 发布时间

		ImageView notice_dot;//小红点
	}
}
