/*
 * Binds a list of neighborhood post entities to list rows. Each row is inflated from
 * neighborhood_post_item, and its views are cached in a ViewHolder. getView fills in the text,
 * counters, avatar, markers and up to five photo thumbnails, then sets click listeners that open
 * private chat, the post detail screen, the image pager or the login screen, depending on
 * BaiXinApplication.fragmentFlag. A praise click stores a new Handler in the shared handler field
 * and calls getResult. That posts to the server, and the response goes through httpFinish to
 * parsetPraiseJosn. The parse runs on a background thread and sends a Message back to that
 * Handler, which toggles the row's praise state and refreshes the list.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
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
import com.galrifen.baixin.activity.neighborhood.NeighborhoodActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.CircularImage;
import com.galrifen.baixin.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NeighborhoodHotPostAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Never null after construction. A non-empty list passed in is kept by reference, so the
	 * praise handler's edits change the caller's list too.
	 */
	private ArrayList<NeighborhoodHotPostEntity> list;
	private LoginUserEntity loginUserEntity;
	private CustomDialog customDialog;
	private Button btnReplay,btnPrise;
	private String recordID;
	/**
	 * Rebuilt on every getView call. Listeners capture the per-row array arr instead, so a later
	 * bind replacing this field does not change what an earlier row opens.
	 */
	ArrayList<String> arrPictureStr;
	LayoutInflater inflater;
	/**
	 * handler holds the Handler created by the most recent praise click. getResult and
	 * parsetPraiseJosn read it to know where to deliver the parsed result.
	 */
	private Handler handler,handlerPrivate;
	private List<NeighborhoodPrivatelyEntity> listPrivate;
	NeighborhoodHotPostEntity entity;
	
	public NeighborhoodHotPostAdapter(Context context,ArrayList<NeighborhoodHotPostEntity> list) {
		
		// The list must be non-null, since size() is called on it. An empty list is swapped for a
		// fresh one, so getCount and getItem always have a list to work with.
		if(list.size() > 0){
			this.list = list;
		}else {
			this.list = new ArrayList<NeighborhoodHotPostEntity>();
		}
		
		this.context = context;
		
		// A new, separate entity. The click listeners read the logged-in user from
		// BaiXinApplication.loginUserEntity instead.
		loginUserEntity = new LoginUserEntity();
		// Created once per adapter and reused each time inItLoginShowDialog runs.
		customDialog = new CustomDialog(context);
		
		inflater = LayoutInflater.from(context);
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being handed to BaseAdapter.
		if(observer != null)
		super.unregisterDataSetObserver(observer);
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// list is never null here, so this is simply list.size(); an empty list gives 0.
		return list.size() > 0 ? list.size() : 0;
	}
	@Override
	public Object getItem(int index) {
		return list.get(index);
	}
	@Override
	public long getItemId(int index) {
		
		// The id is the position itself. The praise handler relies on this, using getItemId to
		// turn praiseIndex back into a list index.
		return index;
	}
	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		recordID = list.get(i).getId();
		// A layout is inflated and its views looked up only when there is no recycled view.
		// Otherwise the holder is read back from the tag. Because recycled views may have shown
		// another row, every listener, tag and view state below is set again on each bind.
		if(view == null){
			viewHolder = new ViewHolder();
			view = (View)inflater.inflate(R.layout.neighborhood_post_item, null);
			viewHolder.tvTitle = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_title);
			viewHolder.tvNickname = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_nickname);
			viewHolder.tvCommunityname = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_communityname);
			viewHolder.tvCreateTime = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_time);
			viewHolder.tvContent = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_content);
			viewHolder.tvReplaynumber = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			viewHolder.tvPraisenumber = (TextView)view.findViewById(R.id.neighborhood_post_item_tv_praisenumber);
			viewHolder.imUserPicture = (CircularImage)view.findViewById(R.id.neighborhood_post_item_im_photo);
			viewHolder.imMarvellous = (ImageView)view.findViewById(R.id.neighborhood_post_item_im_marvellous);
			viewHolder.imHot = (ImageView)view.findViewById(R.id.neighborhood_post_item_im_hot);
			viewHolder.imPraise = (ImageView)view.findViewById(R.id.neighborhood_post_item_im_praise);
			viewHolder.imPictureGridView = (NoScrollGridView)view.findViewById(R.id.neighborhood_post_detail_picture_gridview);
			viewHolder.btnReplay = (Button)view.findViewById(R.id.neighborhood_post_item_btn_replay);
			viewHolder.btnPrise = (Button)view.findViewById(R.id.neighborhood_post_item_btn_praise);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)view.getTag();
		}
		// Captured as finals so the avatar listener uses the values of the row being bound.
		final String userID = list.get(i).getUserid();
		final String nickname = list.get(i).getNickname();
		
		viewHolder.imUserPicture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// While fragmentFlag is false, tapping someone else's avatar opens private chat with
			// them. Tapping your own avatar does nothing. When the flag is true, the login screen
			// opens instead.
			if(!BaiXinApplication.fragmentFlag){	
			  if(!userID.equals(BaiXinApplication.loginUserEntity.getId())){
				Intent intentPrivate = new Intent();
				intentPrivate.putExtra("ReceiveUserID", userID);
				intentPrivate.putExtra("ReceiveUserNickName",  nickname);
				intentPrivate.putExtra("ReceiveUserName",  list.get(i).getName());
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
		// The position goes into each button's tag so the listeners read the row from the clicked
		// view. A recycled button gets its new position here.
		viewHolder.btnReplay.setTag(i);
		viewHolder.btnPrise.setTag(i);
		//评论监听(跳转)
		viewHolder.btnReplay.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			int  replayIndex = (Integer) v.getTag();	
			//未登录时跳转登录
		    if(!BaiXinApplication.fragmentFlag){
				Intent intentDetail = new Intent();
				intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_SHOW");
				// The list name passed on is "ListHotArray" when the host is NeighborhoodActivity
				// and "list" otherwise. The index is sent as a string.
				intentDetail.putExtra("ItemList",context instanceof NeighborhoodActivity ? "ListHotArray" : "list");
				intentDetail.putExtra("ItemIndex",replayIndex+"");
				intentDetail.putExtra("ItemId", list.get(replayIndex).getId());
				intentDetail.putExtra("ItemUserId", list.get(replayIndex).getUserid());
				intentDetail.putExtra("ItemTitle", list.get(replayIndex).getTitle());
				intentDetail.putExtra("ItemNickName", list.get(replayIndex).getNickname());
				intentDetail.putExtra("ItemCommunityname",list.get(replayIndex).getCommunity());
				intentDetail.putExtra("ItemCreateTime", list.get(replayIndex).getCreatedate());
				intentDetail.putExtra("ItemContent", list.get(replayIndex).getContent());
				intentDetail.putExtra("ItemReplaynumber", list.get(replayIndex).getCommentnum());
				intentDetail.putExtra("ItemPraisenumber", list.get(replayIndex).getPraisenum());
				// The avatar URL is the server base address followed by the entity's relative
				// avatar path.
				String url = "http://203.0.113.1:8080/BaiXin"+list.get(replayIndex).getAvatar();
				intentDetail.putExtra("ItemUserPicture",url );
				intentDetail.putExtra("ItemMarvellous", list.get(replayIndex).getIselite());
				intentDetail.putExtra("ItemHot", list.get(replayIndex).getIshot());
				intentDetail.putExtra("ItemIsPraise", list.get(replayIndex).getIspraise());
				
				// These puts reuse the keys above with the same values, so the extras end up
				// unchanged.
				intentDetail.putExtra("ItemMarvellous", list.get(replayIndex).getIselite());
				intentDetail.putExtra("ItemHot", list.get(replayIndex).getIshot());
				intentDetail.putExtra("ItemIsPraise", list.get(replayIndex).getIspraise());
				ArrayList<String> arrStr = new ArrayList<String>();
				// Every photo URL is passed on here, not just the five shown in the grid. A null
				// photolist sends a null ItemPicture extra; an empty one sends an empty list.
				if(list.get(replayIndex).getPhotolist() != null){
					for(int j = 0; j < list.get(replayIndex).getPhotolist().size(); j++){
						arrStr.add(list.get(replayIndex).getPhotolist().get(j).getUrl());
					}
				}else{
					arrStr = null;
				}
				intentDetail.putStringArrayListExtra("ItemPicture", arrStr);
				
				intentDetail.setClass(context, NeighborhoodDetailedActivity.class);
				context.startActivity(intentDetail);
				}else {
					Intent intent = new Intent();
					intent.setClass(context, MessageLoginActivity.class);
					context.startActivity(intent);
				}	
			}
		} );
		//点赞监听
		viewHolder.btnPrise.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			 final int  praiseIndex = (Integer) v.getTag();
				
			if(!BaiXinApplication.fragmentFlag){
			  
			// The Handler is created inside onClick, so it binds to the UI thread's looper. That
			// is where the list edits and notifyDataSetChanged below run.
			handler = new Handler()
			 {
				
				public void handleMessage(android.os.Message msg)
				{
				// Any praise value other than "0" counts as praised. For example, isPraise "1"
				// with count "7" becomes "0" and "6", while "0" with "7" becomes "1" and "8". A
				// non-numeric count makes parseInt throw.
				if(msg.arg1 == 0){
					//点赞
					String isPraise = list.get(praiseIndex).getIspraise();
					String praiseNumber = list.get(praiseIndex).getPraisenum();
					// Because getItemId returns the index unchanged, point equals praiseIndex.
					int point = (int) getItemId(praiseIndex);
					if(!isPraise.equals("0")){
						isPraise = "0";
						list.get(point).setPraisenum(((Integer.parseInt(praiseNumber))-1)+"");
						LittleUtils.toast(context, "取消赞成功");
					}else {
						isPraise = "1";
						list.get(point).setPraisenum(((Integer.parseInt(praiseNumber))+1)+"");
						LittleUtils.toast(context, "赞成功");
					}
					list.get(point).setIspraise(isPraise);
					
					notifyDataSetChanged();
					
				}else if(msg.arg1 == 5){
					LittleUtils.toast(context, "提交失败");
				}	
				}
			};
				try {
					RequestParams params = new RequestParams();
					//参数依次为：当前用户ID,记录的主键ID,记录的类型,令牌
					params.addBodyParameter("UserID",BaiXinApplication.loginUserEntity.getId());
					// The record id comes from position i, which was captured when this row was
					// bound.
					params.addBodyParameter("RecordID",list.get(i).getId());
					params.addBodyParameter("Category","0"); 
					params.addBodyParameter("TokenID",BaiXinApplication.loginUserEntity.getTokenid()); 
					// getResult is asynchronous; the server reply reaches the handler later
					// through a Message, so its return value is not used here.
					getResult("http://203.0.113.1:8080/BaiXin/mapi/public/","Praise.do",params);
				} catch (Exception e) {
					e.printStackTrace();
				}
		 }else{
			    Intent intent = new Intent();
				intent.setClass(context, MessageLoginActivity.class);
				context.startActivity(intent);
			    }	
			  }
			
			} );
		//处理标题
		viewHolder.tvTitle.setText(list.get(i).getTitle());
		//处理用户名称
		Calendar.getInstance();
		String nickNameStr;
		// Name fallback order: nickname, then name, then a fixed default label. For example, a
		// blank nickname with name "Li" shows "Li".
		if(StringUtil.isBlank(list.get(i).getNickname()) && StringUtil.isBlank(list.get(i).getName())){
			nickNameStr = "百信用户";
		}else if(StringUtil.isBlank(list.get(i).getNickname())){
			nickNameStr = list.get(i).getName();
		}else{
			nickNameStr = list.get(i).getNickname();
		}
		viewHolder.tvNickname.setText(nickNameStr);
		//处理用户社区
		viewHolder.tvCommunityname.setText(list.get(i).getCommunity());
		//处理时间
		String curDate = list.get(i).getCreatedate();
		// The yyyy-MM-dd form of the creation time is used for the yesterday and within-a-week
		// comparisons.
		String curDateNYR  = DateUtil.dateFormatstr(curDate,"yyyy-MM-dd");
		
		//处理当前日期（1：时分，2：昨天、3：一周内，4：年月日）
		if(DateUtil.isToday(curDate)){
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(11,16));
		}else if(DateUtil.beforeNdays(1).equals(curDateNYR)){
			viewHolder.tvCreateTime.setText("昨天");
		}else if(DateUtil.compareDate1Max(curDateNYR,DateUtil.WeekN(1)) || curDateNYR.equals(DateUtil.WeekN(1))){
			// If dayForWeek throws, the stack trace is printed and the time text is left as it
			// was.
			try {
				viewHolder.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i).getCreatedate()));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else {
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(0,10));
		}
		viewHolder.tvReplaynumber.setText(list.get(i).getCommentnum());
		viewHolder.tvPraisenumber.setText(list.get(i).getPraisenum());
		
		// The content is converted into a SpannableString, with expression codes rendered as
		// images by FaceConversionUtil.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, list.get(i).getContent());
		
		viewHolder.tvContent.setText(spannableString);
		
		String url = "http://203.0.113.1:8080/BaiXin"+list.get(i).getAvatar();
		//用imageloader加载图片
				if(url != null && !url.equals("")){
					ImageLoader.getInstance().displayImage(url, viewHolder.imUserPicture);
				}else{
					Picasso.with(context)
				    .load("null")
				    .placeholder(R.drawable.baixin_user_photo_df)
				    .error(R.drawable.baixin_user_photo_df);
				}
		//处理赞的状态
		if(!list.get(i).getIspraise().equals("0")){
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		}else {
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		//处理是否精品
		if(list.get(i).getIselite().equals("1")){
			viewHolder.imMarvellous.setVisibility(View.VISIBLE);
		}else {
			viewHolder.imMarvellous.setVisibility(View.GONE);
		}
		//处理是否热门
		if(list.get(i).getIshot().equals("1")){
			viewHolder.imHot.setVisibility(View.VISIBLE);
		}else {
			viewHolder.imHot.setVisibility(View.GONE);
		}
		//是否有图片（最多显示5张）
		arrPictureStr = new ArrayList<String>();
		final String[] arr;
		if(list.get(i).getPhotolist() != null && list.get(i).getPhotolist().size()>0){
			
			int num = 0;
			if(list.get(i).getPhotolist().size() >=5){
				num = 5;
			}else{
				num = list.get(i).getPhotolist().size();
			}
			for(int j=0;j < num; j++){
				arrPictureStr.add(list.get(i).getPhotolist().get(j).getUrl());
			}
		}else{
			arrPictureStr = null;
		}
		if(arrPictureStr != null){
			
			// arr is a final per-row copy, so the item listener opens this row's URLs.
			arr = arrPictureStr.toArray(new String[arrPictureStr.size()]);
			viewHolder.imPictureGridView.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind, so a recycled grid never keeps another
			// row's images.
			viewHolder.imPictureGridView.setAdapter(new MyGridViewSingleAdapter(arr, context));
			viewHolder.imPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, arr);
					
				}
			});
		}else{
			viewHolder.imPictureGridView.setVisibility(View.GONE);
		}
		
		//详情跳转监听，带图片，不显示底部编辑栏
		view.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentDetail = new Intent();
				intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_NOT_SHOW");
				intentDetail.putExtra("ItemList",context instanceof NeighborhoodActivity ? "ListHotArray" : "list");
				intentDetail.putExtra("ItemIndex",i+"");
				intentDetail.putExtra("ItemId", list.get(i).getId());
				intentDetail.putExtra("ItemUserId", list.get(i).getUserid());
				intentDetail.putExtra("ItemTitle", list.get(i).getTitle());
				intentDetail.putExtra("ItemNickName", list.get(i).getNickname());
				intentDetail.putExtra("ItemName", list.get(i).getName());
				intentDetail.putExtra("ItemCommunityname",list.get(i).getCommunity());
				intentDetail.putExtra("ItemCreateTime", list.get(i).getCreatedate());
				intentDetail.putExtra("ItemContent", list.get(i).getContent());
				intentDetail.putExtra("ItemReplaynumber", list.get(i).getCommentnum());
				intentDetail.putExtra("ItemPraisenumber", list.get(i).getPraisenum());
				String url = "http://203.0.113.1:8080/BaiXin"+list.get(i).getAvatar();
				intentDetail.putExtra("ItemUserPicture",url );
				intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
				intentDetail.putExtra("ItemHot", list.get(i).getIshot());
				intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
				
				intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
				intentDetail.putExtra("ItemHot", list.get(i).getIshot());
				intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
				ArrayList<String> arrStr = new ArrayList<String>();
				if(list.get(i).getPhotolist() != null){
					for(int j = 0; j < list.get(i).getPhotolist().size(); j++){
						arrStr.add(list.get(i).getPhotolist().get(j).getUrl());
					}
				}else{
					arrStr = null;
				}
				intentDetail.putStringArrayListExtra("ItemPicture", arrStr);
				
				intentDetail.setClass(context, NeighborhoodDetailedActivity.class);
				context.startActivity(intentDetail);
		}
	} );
		return view;
	}
	//图片浏览器
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	class ViewHolder {
		
		TextView tvTitle;
		TextView tvNickname;
		TextView tvCommunityname;
		TextView tvCreateTime;
		TextView tvContent;
		TextView tvReplaynumber;
		TextView tvPraisenumber;
		CircularImage imUserPicture;
		ImageView imMarvellous;
		ImageView imHot;
		ImageView imPraise;
		NoScrollGridView imPictureGridView;
		Button btnReplay;
		Button btnPrise;
	}
	/**
	 * 显示登录框
	 */
	public void inItLoginShowDialog() {
		View parentView = LayoutInflater.from(context).inflate(R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(parentView);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		//确定按钮
		View btnDialogOk = parentView.findViewById(R.id.neighborhood_login_show_dialog_btn_ok);
		btnDialogOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				
			}
		});
	}
	
	/**
	 * 点赞请求
	 */
	public String resulestr;
	/**
	 * http.send returns before the response arrives. So the value returned is whatever resulestr
	 * held from an earlier response, which is null before the first one.
	 */
	public String getResult(String url,String method,RequestParams params) 
	{			final String[] result = {""};
				// The handler is captured when the request is sent. onSuccess writes it back into
				// the field before parsing, so the result goes to the Handler of the click that
				// started this request, even if a later click replaced the field.
				final Handler requestHandler = handler;
				HttpUtils http = new HttpUtils();			
				http.send(HttpRequest.HttpMethod.POST,url+method,
				params,
				    new RequestCallBack<String>() {

				    @Override
				    public void onStart() {} 

				    @Override
				    public void onLoading(long total, long current, boolean isUploading) {
				        if (isUploading) {
				            // Logs transfer progress as current/total bytes, tagged separately for
				            // upload and for response.
				            Log.e("upload=10==", current + "/" + total);
				        } else {
				            Log.e("reply=11==", current + "/" + total);
				        }
				    }
				 
				    @Override
				    public void onSuccess(ResponseInfo<String> responseInfo) {
				        result[0] = "" + (String)responseInfo.result;
				        resulestr = "" + (String)responseInfo.result;
				        handler = requestHandler;
				        httpFinish(resulestr);
				    }
				 
				    @Override
				    public void onFailure(HttpException error, String msg) {
				        // On failure only a toast is shown. No Message is sent, so the praise
				        // state and counter stay unchanged.
				        LittleUtils.toast(context, "提交失败");
				    }
				});
				return resulestr;
			}
	//点赞的HTTP请求结束后，接下来的操作
		public void httpFinish(String resulestr)
		{
			parsetPraiseJosn(resulestr);
		}
		//解析点赞结果的Josn数据
		public void parsetPraiseJosn(final String result)
		{
			// Read before the thread starts, so the thread uses the handler that onSuccess has
			// just restored.
			final Handler praiseHandler = handler;
			// The JSON is parsed off the UI thread. Only a Message crosses back, so list changes
			// and the refresh happen on the handler's looper.
			new Thread(){
				public void run() {
					try {
						Message message =Message.obtain();
						JSONTokener parseter = new JSONTokener(result);
						// A body that is not a JSON object, or is missing "status" or "msg",
						// throws here. The exception is caught and printed, and no Message is
						// sent.
						JSONObject datas = (JSONObject) parseter.nextValue();
						String status = datas.getString("status");
						datas.getString("msg");
						
						// Status "10000" maps to arg1 0, which toggles the praise state, and
						// "10005" maps to arg1 5, which shows the failure toast.
						if (status.equals("10000")) {
							message.arg1 = 0;//赞成功
							praiseHandler.sendMessage(message);
						}else if (status.equals("10005")) {
							message.arg1 = 5;//提交失败
							praiseHandler.sendMessage(message);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				
				}}.start();
			
		}
}
