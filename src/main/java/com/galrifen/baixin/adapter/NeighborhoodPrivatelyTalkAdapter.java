/*
 * Chat-history adapter with two row layouts. getItemViewType compares each message's sender id
 * with the logged-in user's id held in application-wide state. It picks the right-hand layout for
 * the user's own messages and the left-hand layout otherwise. Because the list view recycles rows
 * per type, a row built for one side is reused only for that side. Each row shows the friendly
 * send time, the content passed through the expression converter, and the sender's photo.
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
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyDetailEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.GlobalConsts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天记录：自己发的（SendUser 为登录用户）在右边，对方的在左边
 */
public class NeighborhoodPrivatelyTalkAdapter extends BaseAdapter {
	/**
	 * Type values must lie in 0..getViewTypeCount()-1, which here is 0 and 1.
	 */
	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	private Context context;
	private List<NeighborhoodPrivatelyDetailEntity> list;

	public NeighborhoodPrivatelyTalkAdapter(Context context, List<NeighborhoodPrivatelyDetailEntity> list) {
		if (list == null) {
			this.list = new ArrayList<NeighborhoodPrivatelyDetailEntity>();
		} else {
			this.list = list;
		}
		this.context = context;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		String sendUser = list.get(position).getSendUser();
		// With no logged-in user or no sender id, the message falls back to the left side.
		if (BaiXinApplication.loginUserEntity != null && sendUser != null
				&& sendUser.equals(BaiXinApplication.loginUserEntity.getId())) {
			return TYPE_RIGHT;
		}
		return TYPE_LEFT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The type fixes the layout only when the row is first built; the tagged holder is
			// then reused for rows of the same type.
			if (getItemViewType(position) == TYPE_RIGHT) {
				convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_privately_talk_item_right, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_privately_talk_item_left, null);
			}
			holder.tvTime = (TextView) convertView.findViewById(R.id.privately_talk_item_tv_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.privately_talk_item_tv_content);
			holder.imPhoto = (ImageView) convertView.findViewById(R.id.privately_talk_item_im_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NeighborhoodPrivatelyDetailEntity entity = list.get(position);
		holder.tvTime.setText(entity.getSendTime_Friendly());
		// Content goes through the expression converter before display rather than being shown
		// raw.
		holder.tvContent.setText(FaceConversionUtil.getInstace().getExpressionString(context, entity.getContent()));
		String photo = entity.getSendUserPhoto();
		// A null or empty photo path takes the else branch and shows the default avatar.
		if (photo != null && !photo.equals("")) {
			Picasso.with(context).load(GlobalConsts.BAIXIN_BASE_URL_BITMAP + photo)
					.placeholder(R.drawable.baixin_user_photo_df).error(R.drawable.baixin_user_photo_df).into(holder.imPhoto);
		} else {
			// Cancelling first stops an earlier load on this recycled row from overwriting the
			// default avatar later.
			Picasso.with(context).cancelRequest(holder.imPhoto);
			holder.imPhoto.setImageResource(R.drawable.baixin_user_photo_df);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTime, tvContent;
		ImageView imPhoto;
	}
}
