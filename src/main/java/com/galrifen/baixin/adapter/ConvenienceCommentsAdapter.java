/*
 * Shows comments as rows with an author label, the text, a relative timestamp and a five-star
 * rating. getView picks the label from nickname, then name, then a fixed default. It formats the
 * time through showTime and paints the stars through setStar2.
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
import com.galrifen.baixin.entity.ConvenienceCommentEntity;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.StringUtil;

import java.util.ArrayList;

public class ConvenienceCommentsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	//数据
	private ArrayList<ConvenienceCommentEntity> CommunityEntityList;
	private Context context;

	public ConvenienceCommentsAdapter(ArrayList<ConvenienceCommentEntity> list, Context context) {
		super();
		if (list == null)
			CommunityEntityList = new ArrayList<ConvenienceCommentEntity>();
		else
			CommunityEntityList = list;

		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * 更新适配器
	 * */
	public void Updatachange(ArrayList<ConvenienceCommentEntity> aList){
		// A null or empty list is ignored, so the adapter keeps showing the previous comments.
		if (aList != null && !aList.isEmpty()) {
			CommunityEntityList = aList;
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return CommunityEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return CommunityEntityList.get(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		ViewHolder mHolder=null;
		if(view==null){
			mHolder=new ViewHolder();
			view=inflater.inflate(R.layout.convenience_comment_item,null);

			mHolder.commentdetails_user_name =  (TextView) view.findViewById(R.id.commentdetails_user_name);
			mHolder.comment_context = (TextView) view.findViewById(R.id.comment_context);
			mHolder.comment_time= (TextView) view.findViewById(R.id.comment_time);

			mHolder.merchant_star_01 = (ImageView) view.findViewById(R.id.merchant_star_01);
			mHolder.merchant_star_02 = (ImageView) view.findViewById(R.id.merchant_star_02);
			mHolder.merchant_star_03 = (ImageView) view.findViewById(R.id.merchant_star_03);
			mHolder.merchant_star_04 = (ImageView) view.findViewById(R.id.merchant_star_04);
			mHolder.merchant_star_05 = (ImageView) view.findViewById(R.id.merchant_star_05);


			view.setTag(mHolder);
		}else {
			mHolder=(ViewHolder) view.getTag();
		}
		// The nickname wins when not blank, then the name; if StringUtil.isBlank holds for both,
		// the fixed default label stays.
		String nickNameStr = "百信用户";
		if (StringUtil.isBlank(CommunityEntityList.get(position).getUsernickname()) && StringUtil.isBlank(CommunityEntityList.get(position).getName())){
			nickNameStr = "百信用户";
		}else if (StringUtil.isBlank(CommunityEntityList.get(position).getUsernickname())) {
			nickNameStr = CommunityEntityList.get(position).getName();
		}else
			nickNameStr = CommunityEntityList.get(position).getUsernickname();
		mHolder.commentdetails_user_name.setText(nickNameStr);
		mHolder.comment_context.setText(CommunityEntityList.get(position).getContent());
		String commenttime = CommunityEntityList.get(position).getTime();
		showTime(commenttime, mHolder.comment_time);
		// Star views are gathered in order so setStar2 can index them 0 to 4.
		ArrayList<ImageView> starlist = new ArrayList<ImageView>();
		starlist.add(mHolder.merchant_star_01);
		starlist.add(mHolder.merchant_star_02);
		starlist.add(mHolder.merchant_star_03);
		starlist.add(mHolder.merchant_star_04);
		starlist.add(mHolder.merchant_star_05);
		setStar2(CommunityEntityList.get(position).getStartlevel(), starlist);

		return view;
	}

	class ViewHolder{
		TextView  commentdetails_user_name,comment_context,comment_time;
		ImageView merchant_star_01 ,merchant_star_02,merchant_star_03,merchant_star_04,merchant_star_05;
	}



	/**
	 * Today shows characters 11 to 15, the HH:mm part of a yyyy-MM-dd HH:mm string, and yesterday
	 * shows 昨天. A day that compareDate1Max accepts against WeekN(1), or that equals it, shows
	 * dayForWeek's weekday. Anything else shows the first 10 characters. A dateStr too short for
	 * its substring throws.
	 */
	public void showTime(String dateStr,TextView view){

		String curDateNYR = DateUtil.dateFormatstr(dateStr,"yyyy-MM-dd");
		if(DateUtil.isToday(dateStr)){
			view.setText(dateStr.substring(11,16));
		} else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
			view.setText("昨天");
		}else if(DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1)) || curDateNYR.equals(DateUtil.WeekN(1))) {
			// If dayForWeek throws, the trace is printed and the view keeps whatever text it
			// already had.
			try {
				view.setText(DateUtil.dayForWeek(dateStr));
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}else
			view.setText(dateStr.substring(0, 10));
	}

	/**
	 * Paints only the first n stars and leaves the rest untouched; n above the list size throws
	 * IndexOutOfBoundsException.
	 */
	public void setStar(String str,ArrayList<ImageView> starlist){


		for (int i=0;i<Integer.parseInt(str);i++){
			starlist.get(i).setImageResource(R.drawable.convenience_03_body01_06);

		}
	}

	/**
	 * Sets all five stars each time, so a recycled row shows no stale stars. For example, "3"
	 * gives stars 0 to 2 content_star2x and stars 3 and 4 the other drawable. Non-numeric input
	 * makes Integer.parseInt throw.
	 */
	public void setStar2(String str,ArrayList<ImageView> starlist){

		for (int i=0;i<5;i++){
			if (i < Integer.parseInt(str))
			starlist.get(i).setImageResource(R.drawable.content_star2x);
		else
			starlist.get(i).setImageResource(R.drawable.convenience_03_body01_07);
		}
	}
}
