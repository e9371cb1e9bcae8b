/*
 * Binds a list of neighborhood post search results to list rows, one per post. Each row shows the
 * title, a display name, the community, a relative post time, emoji-converted content, reply and
 * praise counts, the avatar, badges and up to three photos. Tapping the avatar, reply or praise
 * controls either starts another screen or, when BaiXinApplication.fragmentFlag is true, sends the
 * user to login or shows a notice dialog. A praise tap creates a Handler in the field handler,
 * then getResult posts to Praise.do. parsetPraiseJosn parses the reply on a worker thread, and the
 * Handler toggles the praise state in the list and refreshes the rows.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodSearchDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 邻里圈 搜索得到帖子列表的适配
 */
public class NeighborhoodSearchPostAdapter extends BaseAdapter{
	private ArrayList<NeighborhoodHotPostEntity> list;
	private Context context;
	ArrayList<String> arrPictureStr;

	private Handler handler;
	public String resulestr;
	private CustomDialog customDialog;
	private String recordID;
	public NeighborhoodSearchPostAdapter(Context context,ArrayList<NeighborhoodHotPostEntity> list) {
		// The caller's list is kept by reference only when it is non-empty; an empty one is
		// swapped for a new list, so items added to the caller's list later are not shown. A null
		// list throws NullPointerException here.
		if (list.size()>0){
			this.list = list;
		}else{
			this.list = new ArrayList<>();
		}
		this.context = context;
		customDialog = new CustomDialog(context);
	}

	@Override
	public int getCount() {
		return list.size()>0? list.size():0 ;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the row position, and the praise handler relies on this to find the row in
		// list.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		list.get(i).getUserid();
		// recordID ends up holding the id of whichever row was bound most recently, not of any
		// clicked row.
		recordID=list.get(i).getId();
		// Rows are recycled: a new view and ViewHolder are built only when no view is passed in,
		// so every field set below must be set on every call or it keeps the previous row's value.
		if (view == null){
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.neighborhood_mypost_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_title);
			viewHolder.tvNickname = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_nickname);
			viewHolder.tvCommunityname = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_communityname);
			viewHolder.tvCreateTime = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_time);
			viewHolder.tvContent = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_content);
			viewHolder.tvReplaynumber = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			viewHolder.tvPraisenumber = (TextView) view.findViewById(R.id.neighborhood_post_item_tv_praisenumber);

			viewHolder.imUserPicture = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_photo);
			viewHolder.imMarvellous = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_marvellous);
			viewHolder.imHot = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_hot);
			viewHolder.imPicture = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_picture);
			viewHolder.imPraise = (ImageView) view.findViewById(R.id.neighborhood_post_item_im_praise);
			viewHolder.imPictureGridView = (NoScrollGridView) view.findViewById(R.id.neighborhood_post_detail_picture_gridview);

			viewHolder.btnReplay = (Button) view.findViewById(R.id.neighborhood_post_item_btn_replay);
			viewHolder.btnPrise = (Button)view.findViewById(R.id.neighborhood_post_item_btn_praise);

			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		// Copied into finals so the click listeners below can capture this row's values.
		final String userid = list.get(i).getUserid();
		final String nickname = list.get(i).getNickname();
				
		//用户头像点击事件,点击进入私聊
		viewHolder.imUserPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When the flag is false and the post belongs to the logged-in user, the tap does
				// nothing; a private chat opens only for other users.
				if (!BaiXinApplication.fragmentFlag) {
					if (!userid.equals(BaiXinApplication.loginUserEntity.getId())) {
						Intent intentPrivate = new Intent();
						intentPrivate.putExtra("ReceiveUserID", userid);
						intentPrivate.putExtra("ReceiveUserNickName", nickname);
						intentPrivate.putExtra("ReceiveUserName", ((NeighborhoodHotPostEntity)list.get(i)).getName());
						intentPrivate.putExtra("MsgGroupID", "");
						intentPrivate.setClass(context, NeighborhoodPrivatelyTalkActivity.class);
						context.startActivity(intentPrivate);
					}
				}else{
					Intent intentPrivateLogin = new Intent();
					intentPrivateLogin.setClass(context, MessageLoginActivity.class);
					context.startActivity(intentPrivateLogin);
				}
			}
		});
		
		//-------------------------------------回复点击事件-----------------------------------------------
		viewHolder.btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaiXinApplication.fragmentFlag) {
					Intent intentDetail = new Intent();
					intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT","DETAILED_SHOW");
					// The row index is passed as a String, not an int.
					intentDetail.putExtra("ItemIndex", i + "");
					intentDetail.putExtra("ItemId", list.get(i).getId());
					intentDetail.putExtra("ItemUserId", list.get(i).getUserid());
					intentDetail.putExtra("ItemTitle", list.get(i).getTitle());
					intentDetail.putExtra("ItemNickName", list.get(i).getNickname());
					intentDetail.putExtra("ItemCommunityname", list.get(i).getCommunity());
					intentDetail.putExtra("ItemCreateTime", list.get(i).getCreatedate());
					intentDetail.putExtra("ItemContent", list.get(i).getContent());
					intentDetail.putExtra("ItemReplaynumber", list.get(i).getCommentnum());
					intentDetail.putExtra("ItemPraisenumber", list.get(i).getPraisenum());

					// The avatar field holds a path that is appended to the server base URL.
					String url = "http://203.0.113.57:8080/BaiXin"+list.get(i).getAvatar();
					intentDetail.putExtra("ItemUserPicture", url);
					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());

					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
					// All photo URLs are passed here, not just the three shown in the row; when
					// the post has no photo list, the extra is null.
					ArrayList<String> arrStr = new ArrayList<String>();
					if (list.get(i).getPhotolist()!=null){
						for (int j=0;j<list.get(i).getPhotolist().size();j++){
							String url1 = list.get(i).getPhotolist().get(j).getUrl();
							arrStr.add(url1);
						}
					}else {
						arrStr = null;
					}
					intentDetail.putStringArrayListExtra("ItemPicture", arrStr);
					intentDetail.setClass(context,NeighborhoodSearchDetailedActivity.class);
					context.startActivity(intentDetail);
				}else{
					inItLoginShowDialog();
				}
			}
		});
		//-------------------------------------赞点击事件-----------------------------------------------
		viewHolder.btnPrise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaiXinApplication.fragmentFlag){
					// Created on each tap inside the click callback, so its messages are handled
					// on the UI thread even though parsetPraiseJosn sends them from a worker
					// thread. It replaces the field that getResult and parsetPraiseJosn read.
					handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							// arg1 0 toggles the praise state locally. For example, ispraise "0"
							// with praisenum "4" becomes "1" and "5", and ispraise "1" with "5"
							// becomes "0" and "4". Integer.parseInt throws NumberFormatException
							// if the count is not numeric.
							if (msg.arg1 ==0){
								String isPraise = list.get(i).getIspraise();
								String praiseNumber = list.get(i).getPraisenum();
								// Because getItemId returns its argument, point equals i.
								int point = (int) getItemId(i);
								if (isPraise.equals("0")){
									isPraise = "1";
									list.get((int) point).setPraisenum((Integer.parseInt(praiseNumber)+1)+"");
									LittleUtils.toast(context, "赞成功");
								}else {
									isPraise = "0";
									list.get((int) point).setPraisenum((Integer.parseInt(praiseNumber)-1)+"");
									LittleUtils.toast(context, "取消赞成功");
								}
								list.get((int) point).setIspraise(isPraise);
								notifyDataSetChanged();
							}else if (msg.arg1 ==5){
								LittleUtils.toast(context, "提交失败");
							}
						}
					};

					try{
						RequestParams params = new RequestParams();
						params.addBodyParameter("UserID", BaiXinApplication.loginUserEntity.getId());
						params.addBodyParameter("RecordID",list.get(i).getId());
						// Category is sent as the constant "0"; UserID and TokenID come from the
						// logged-in user.
						params.addBodyParameter("Category", "0");
						params.addBodyParameter("TokenID",BaiXinApplication.loginUserEntity.getTokenid());
						// getResult joins the base URL and the endpoint name to form the request
						// URL.
						getResult("http://203.0.113.57:8080/BaiXin/mapi/public/", "Praise.do",params);
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					inItLoginShowDialog();
				}
			}
		});

		// 所有的子项赋值
		viewHolder.tvTitle.setText(list.get(i).getTitle());
		String nickNameStr;
		// The display name is the nickname when it is not blank, otherwise the name, otherwise the
		// default "百信用户". For example, a blank nickname with the name "Li" shows "Li".
		if(StringUtil.isBlank(list.get(i).getNickname())&&StringUtil.isBlank(list.get(i).getName())){
			nickNameStr="百信用户";
		}else{
			if(StringUtil.isBlank(list.get(i).getNickname())){
				nickNameStr=list.get(i).getName();
			}else{
				nickNameStr=list.get(i).getNickname();
			}
		}
		viewHolder.tvNickname.setText(nickNameStr);
		viewHolder.tvCommunityname.setText(list.get(i).getCommunity());
		//处理当前日期
		String curDate = list.get(i).getCreatedate();
		String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
		if (DateUtil.isToday(curDate)){
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(11, 16));
		}else{
			if (DateUtil.beforeNdays(1).equals(curDateNYR)){
				viewHolder.tvCreateTime.setText("昨天");
			}else{
				// If dayForWeek throws, the error is only printed and the time view keeps whatever
				// text the recycled view had.
				if (DateUtil.compareDate1Max(curDateNYR,DateUtil.WeekN(1))||curDateNYR.equals(DateUtil.WeekN(1))){
					try {
						viewHolder.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i).getCreatedate()));
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else{
					viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(5, 10));
				}
			}
		}
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, list.get(i).getContent());
		viewHolder.tvContent.setText(spannableString);
		viewHolder.tvReplaynumber.setText(list.get(i).getCommentnum());
		viewHolder.tvPraisenumber.setText(list.get(i).getPraisenum());

		// The avatar path is appended to the server base URL. Picasso shows the default photo
		// until the image loads.
		String url = new StringBuilder("http://203.0.113.57:8080/BaiXin").append(list.get(i).getAvatar()).toString();
		if(url!=null&&!url.equals("")){
			Picasso.with(context).load(url).placeholder(R.drawable.baixin_user_photo_df).into(viewHolder.imUserPicture);
		}else{
			Picasso.with(context).load("null").placeholder(R.drawable.baixin_user_photo_df).error(R.drawable.baixin_user_photo_df);
		}

		// Hot and elite badges are shown only for the exact string "1"; a null flag throws
		// NullPointerException.
		if (list.get(i).getIshot().equals("1")) {
			viewHolder.imHot.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imHot.setVisibility(View.GONE);
		}
		if (list.get(i).getIselite().equals("1")) {
			viewHolder.imMarvellous.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imMarvellous.setVisibility(View.GONE);
		}

		// If ispraise is neither "1" nor "0", the icon is left as the recycled view had it.
		if (list.get(i).getIspraise().equals("1")) {
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		} else if(list.get(i).getIspraise().equals("0")){
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}

		//图片的处理，最多显示3张
		int num;
		// The field is rebuilt on each bind and capped at three URLs. For example, a post with 5
		// photos shows its first 3, and one with 2 shows both.
		arrPictureStr = new ArrayList<String>();
		if (list.get(i).getPhotolist()!=null&&list.get(i).getPhotolist().size()>0){
			if (list.get(i).getPhotolist().size()>=3){
				num = 3;
			}else{
				num =list.get(i).getPhotolist().size();
			}
			for (int j=0;j<num;j++){
				String url1 = list.get(i).getPhotolist().get(j).getUrl();
				arrPictureStr.add(url1);
			}
		}else {
			arrPictureStr = null;
		}

		// 设置九宫格图片
		if (arrPictureStr != null) {
			// The array is final and local, so each row's grid click opens that row's own images
			// rather than the shared field's latest value.
			final String[] urls = arrPictureStr.toArray(new String[arrPictureStr.size()]);
			viewHolder.imPictureGridView.setVisibility(View.VISIBLE);
			// A new grid adapter is created on every bind, so recycled rows never keep the
			// previous post's images.
			viewHolder.imPictureGridView.setAdapter(new MyGridViewSingleAdapter(urls,context));
			viewHolder.imPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, urls);
				}
			});
		} else {
			viewHolder.imPictureGridView.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder{
		TextView tvTitle,tvNickname,tvCommunityname,tvCreateTime,tvContent,tvReplaynumber,tvPraisenumber;
		ImageView imUserPicture,imMarvellous,imHot,imPicture,imPraise;
		NoScrollGridView imPictureGridView;
		Button btnReplay,btnPrise;
	}
	// 打开图片显示
	private void imageBrower(int position, String[] urls) {
		// The image pager gets the row's URL array, at most three, and the tapped position as the
		// starting index.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * 初始对话框
	 */
	public void inItLoginShowDialog(){
		// A fresh layout is inflated on every call and set on the one shared dialog. Because
		// outside taps do not close it, only its OK button dismisses it.
		View view = LayoutInflater.from(context).inflate(R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);// 设置点击dialog之外的区域系统不自动关闭dialog
		customDialog.show();
		view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
	}


	/**
	 * 网络请求赞
	 */
	public String getResult(String urls,String urlm,RequestParams params){
		// The POST is asynchronous: send returns before any reply, so the value returned below is
		// whatever resulestr held from an earlier reply, or null before the first one.
		HttpUtils http = new HttpUtils();
		final String[] result = {""};
		// The handler current at send time is captured, and it is restored into the field just
		// before parsing. The reply then goes to the Handler of the tap that issued this request,
		// even if another tap replaced the field in between.
		final Handler requestHandler = handler;
		http.send(HttpRequest.HttpMethod.POST,urls+urlm,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("upload=10==", current + "/" + total);
				} else {
					Log.e("reply=11==", current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] ="" + responseInfo.result;
				resulestr ="" + responseInfo.result ;
				handler = requestHandler;
				httpFinish(resulestr);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast is shown; no message reaches the Handler, so the list is
				// unchanged.
				LittleUtils.toast(context, "提交失败");
			}
		});
		return resulestr;
	}

	/**
	 * 网络请求完全后的操作
	 */

	public void httpFinish(String resulestr) {
		parsetPraiseJosn(resulestr);
	}

	/**
	 * 解析赞的返回
	 */

	public void parsetPraiseJosn(final String result){

		// The target is read before the worker thread starts, so a later change to the field does
		// not redirect this reply.
		final Handler target = handler;
		new Thread(){
			@Override
			public void run() {
				try{
					Message message = Message.obtain();
					//创建一个JSONTokener
					JSONTokener parseter = new JSONTokener(result);
					//获取返回的json数据
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Only status "10000" (arg1 0) and "10005" (arg1 5) produce a message. Any
					// other status, a missing key or a non-object reply sends nothing; the
					// exception is caught and printed, so no toast appears and the row keeps its
					// state.
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")){
						message.arg1 = 0;//赞的返回
						target.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 5;//提交失败
						target.sendMessage(message);
					}

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
}
