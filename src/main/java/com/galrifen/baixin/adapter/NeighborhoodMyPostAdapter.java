/*
 * Adapter that shows the signed-in user's neighborhood posts in a list and handles each row's
 * avatar, reply and praise buttons. getView fills a recycled row through ViewHolder: title,
 * display name, a relative creation time, expression-rendered content, counts, hot/elite/praise
 * icons and up to three photo thumbnails. A praise click stores its row in praiseIndex, and
 * getResult posts asynchronously with xUtils. On success, httpFinish hands the response to
 * parsetPraiseJosn, which parses it on a worker thread and sends the status and row to the
 * handler. The handler flips that row's praise flag and count and refreshes the list.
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
import com.galrifen.baixin.activity.neighborhood.NeighborhoodMyPostDetailedActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodPrivatelyTalkActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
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

public class NeighborhoodMyPostAdapter extends BaseAdapter{
	/**
	 * Backing rows; getView and every listener read post fields from here by position.
	 */
	private ArrayList<NeighborhoodHotPostEntity> list;
	LayoutInflater inflater;
	private Context context;
	private CustomDialog customDialog;
	/**
	 * Read once in the constructor, so the praise request always uses the user who was signed in
	 * when the adapter was built.
	 */
	private LoginUserEntity loginUserEntity;
	
	public NeighborhoodMyPostAdapter(Context c,ArrayList<NeighborhoodHotPostEntity> postListItem){
		// A null argument throws NullPointerException here. An empty argument is replaced by a new
		// list, so only a non-empty caller list is shared with this adapter.
		if (postListItem.size()>0) {
			this.list=postListItem;
		}else{
			this.list=new ArrayList<NeighborhoodHotPostEntity>();			
		}
		this.context=c;
		// A single dialog instance is reused by every call to inItLoginShowDialog.
		customDialog=new CustomDialog(this.context);
		loginUserEntity=BaiXinApplication.loginUserEntity;
		inflater=LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// userID and nickname are final so the avatar listener built below can capture them for
		// this row.
		final String userID=list.get(i).getUserid();
		final String nickname=list.get(i).getNickname();
		recordID=list.get(i).getId();
		// A null view means there is nothing to recycle, so the row layout is inflated and its
		// child views are cached once in a ViewHolder stored as the tag.
		if (view==null) {
			viewHolder=new ViewHolder();
			view=inflater.inflate(R.layout.neighborhood_mypost_item, null);
			viewHolder.tvTitle=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_title);
			viewHolder.tvNickname=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_nickname);
			viewHolder.tvCommunityname=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_communityname);
			viewHolder.tvCreateTime=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_time);
			viewHolder.tvContent=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_content);
			viewHolder.tvReplaynumber=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_replaynumber);
			viewHolder.tvPraisenumber=(TextView)view.findViewById(R.id.neighborhood_post_item_tv_praisenumber);
			viewHolder.imUserPicture=(ImageView)view.findViewById(R.id.neighborhood_post_item_im_photo);
			viewHolder.imMarvellous=(ImageView)view.findViewById(R.id.neighborhood_post_item_im_marvellous);
			viewHolder.imHot=(ImageView)view.findViewById(R.id.neighborhood_post_item_im_hot);
			viewHolder.imPicture=(ImageView)view.findViewById(R.id.neighborhood_post_item_im_picture);
			viewHolder.imPraise=(ImageView)view.findViewById(R.id.neighborhood_post_item_im_praise);
			viewHolder.imPictureGridView=(NoScrollGridView)view.findViewById(R.id.neighborhood_post_detail_picture_gridview);
			viewHolder.btnReplay=(Button)view.findViewById(R.id.neighborhood_post_item_btn_replay);
			viewHolder.btnPrise=(Button)view.findViewById(R.id.neighborhood_post_item_btn_praise);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)view.getTag();
		}
		
		// Listeners are set again on every bind, so a recycled row always acts on its current
		// position i.
		viewHolder.imUserPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While fragmentFlag is set, the login screen opens instead. Otherwise a private
				// chat opens, but only when the post belongs to someone other than the signed-in
				// user.
				if (!BaiXinApplication.fragmentFlag) {
					if (!userID.equals(BaiXinApplication.loginUserEntity.getId())) {
						Intent intentPrivate=new Intent();
						intentPrivate.putExtra("ReceiveUserID", userID);
						intentPrivate.putExtra("ReceiveUserNickName", nickname);
						intentPrivate.putExtra("ReceiveUserName", list.get(i).getName());
						intentPrivate.putExtra("MsgGroupID", "");
						intentPrivate.setClass(context, NeighborhoodPrivatelyTalkActivity.class);
						context.startActivity(intentPrivate);
					}
				}else{
					Intent intentPrivateLogin=new Intent();
					intentPrivateLogin.setClass(context, MessageLoginActivity.class);
					context.startActivity(intentPrivateLogin);
				}
			}
		});
		
		// The reply button opens the detail screen with the post's fields as string extras. The
		// index goes as text, e.g. row 4 becomes "4".
		viewHolder.btnReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaiXinApplication.fragmentFlag) {
					Intent intentDetail=new Intent();
					intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_SHOW");
					intentDetail.putExtra("ItemIndex", i+"");
					intentDetail.putExtra("ItemId", list.get(i).getId());
					intentDetail.putExtra("ItemUserId", list.get(i).getUserid());
					intentDetail.putExtra("ItemTitle", list.get(i).getTitle());
					intentDetail.putExtra("ItemNickName", list.get(i).getNickname());
					intentDetail.putExtra("ItemCommunityname", list.get(i).getCommunity());
					intentDetail.putExtra("ItemCreateTime", list.get(i).getCreatedate());
					intentDetail.putExtra("ItemContent", list.get(i).getContent());
					intentDetail.putExtra("ItemReplaynumber", list.get(i).getCommentnum());
					intentDetail.putExtra("ItemPraisenumber", list.get(i).getPraisenum());
					String url="http://203.0.113.10:8080/BaiXin"+list.get(i).getAvatar();
					intentDetail.putExtra("ItemUserPicture", url);
					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
					intentDetail.putExtra("ItemMarvellous", list.get(i).getIselite());
					intentDetail.putExtra("ItemHot", list.get(i).getIshot());
					intentDetail.putExtra("ItemIsPraise", list.get(i).getIspraise());
					// The detail screen gets every photo URL, not just the three shown here. When
					// the post has no photo list, a null extra is sent.
					ArrayList<String> arrStr=new ArrayList<String>();
					if (list.get(i).getPhotolist()!=null) {
						for (int j = 0; j < list.get(i).getPhotolist().size(); j++) {
							arrStr.add(((ExchangelistPhotolistEntity)list.get(i).getPhotolist().get(j)).getUrl());
						}	
					}else{
						arrStr=null;
					}
					intentDetail.putStringArrayListExtra("ItemPicture",arrStr);
					intentDetail.setClass(context, NeighborhoodMyPostDetailedActivity.class);
					context.startActivity(intentDetail);
				}else{
					// While fragmentFlag is set, only the login prompt dialog is shown and nothing
					// is opened.
					inItLoginShowDialog();
				}
				
			}
		});
		
		viewHolder.btnPrise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failure while building or sending the request is printed and skipped. The
				// handler below is still created.
				try {
					RequestParams params=new RequestParams();
					params.addBodyParameter("UserID", loginUserEntity.getId());
					Log.e("step", "UserID======"+loginUserEntity.getId());
					params.addBodyParameter("RecordID", list.get(i).getId());
					Log.e("step", "recordID======"+recordID);
					params.addBodyParameter("Category", "0");
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					// Records which row this request is for; getResult reads it when the request
					// is sent.
					praiseIndex=i;
					getResult("http://203.0.113.10:8080/BaiXin/mapi/public/", "Praise.do",params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Created inside the click, which runs on the main thread, so the no-argument
				// Handler is bound to the main looper. handleMessage can therefore call
				// notifyDataSetChanged.
				handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if (msg.arg1==0) {
							// getItemId returns the position unchanged, so index equals the row
							// number in arg2.
							int index=(int)getItemId(msg.arg2);
							String istrue=list.get(index).getIspraise();
							String num=list.get(index).getPraisenum();
							
							// Any value other than "0" counts as already praised, so the click
							// undoes it. For example, ispraise "1" with count "5" becomes "0" and
							// "4"; from "0", "5" becomes "1" and "6". A count that is not numeric
							// throws NumberFormatException.
							if (!istrue.equals("0")) {
								//点过赞，现实取消
								istrue="0";
								list.get(index).setPraisenum((Integer.parseInt(num)-1)+"");
								LittleUtils.toast(context, "取消赞成功");
							}else{
								istrue="1";
								list.get(index).setPraisenum((Integer.parseInt(num)+1)+"");
								LittleUtils.toast(context, "赞成功");
							}
							list.get(index).setIspraise(istrue);
							notifyDataSetChanged();
						}else if(msg.arg1==5){
							LittleUtils.toast(context, "提交失败");
						}
					}
				};
				
			}
		});
		
		viewHolder.tvTitle.setText(list.get(i).getTitle());
		String nickNameStr;
		// The display name is the nickname if not blank, otherwise the name, otherwise a fixed
		// default label.
		if (StringUtil.isBlank(list.get(i).getNickname())&&StringUtil.isBlank(list.get(i).getName()) ) {
			nickNameStr="百信用户";
		}else{
			if (StringUtil.isBlank(list.get(i).getNickname())) {
				nickNameStr=list.get(i).getName();
			}else{
				nickNameStr=list.get(i).getNickname();
			}
		}
		viewHolder.tvNickname.setText(nickNameStr);
		viewHolder.tvCommunityname.setText(list.get(i).getCommunity());
		String curDate=list.get(i).getCreatedate();
		String curDateNYR=DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
		// Today's posts show characters 11–16 of the timestamp, the HH:mm part of a "yyyy-MM-dd
		// HH:mm:ss" string. A shorter string throws StringIndexOutOfBoundsException.
		if(DateUtil.isToday(curDate)){
			viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(11,16));
		}else{
			// A date equal to DateUtil.beforeNdays(1) gets the fixed "yesterday" label.
			if(DateUtil.beforeNdays(1).equals(curDateNYR)){
				viewHolder.tvCreateTime.setText("昨天");
			}else{
				// If compareDate1Max ranks the date above DateUtil.WeekN(1), or the two are equal,
				// a weekday name is shown. Any Throwable is printed, and the time text is not set
				// for this row.
				if(DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1))||curDateNYR.equals(DateUtil.WeekN(1))){
					try {
						viewHolder.tvCreateTime.setText(DateUtil.dayForWeek(list.get(i).getCreatedate()));
					} catch (Throwable e) {
						e.printStackTrace();
					}								
				}else{
					// Older posts show characters 5–10, the MM-dd part of the timestamp.
					viewHolder.tvCreateTime.setText(list.get(i).getCreatedate().substring(5,10));
				}
			}
		}
		// FaceConversionUtil turns expression codes in the content into a SpannableString so they
		// display as images.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, list.get(i).getContent());
		viewHolder.tvContent.setText(spannableString);
		viewHolder.tvReplaynumber.setText(list.get(i).getCommentnum());
		viewHolder.tvPraisenumber.setText(list.get(i).getPraisenum());
		// The avatar path is appended to a fixed server base. Picasso loads it into the avatar
		// view and shows the default user drawable until it arrives.
		String url="http://203.0.113.10:8080/BaiXin"+list.get(i).getAvatar();
		if (url==null||url.equals("")) {
			Picasso.with(context).load("null").placeholder(R.drawable.baixin_user_photo_df).error(R.drawable.baixin_user_photo_df);		
		}else{
			Picasso.with(context).load(url).placeholder(R.drawable.baixin_user_photo_df).into(viewHolder.imUserPicture);			
		}
		
		// A flag equal to "1" shows the icon; any other value hides it with GONE so it takes no
		// space.
		if(list.get(i).getIshot().equals("1")){
			viewHolder.imHot.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imHot.setVisibility(View.GONE);
		}
		if(list.get(i).getIselite().equals("1")){
			viewHolder.imMarvellous.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imMarvellous.setVisibility(View.GONE);
		}
		// Values other than "1" or "0" leave whatever praise icon the recycled row already had.
		if (list.get(i).getIspraise().equals("1")) {
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		}else if(list.get(i).getIspraise().equals("0")){
			viewHolder.imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		ArrayList<String> arrPictureStr=new ArrayList<String>();
		if (list.get(i).getPhotolist()!=null && list.get(i).getPhotolist().size()>0) {
			int num;
			// At most three thumbnails are shown; a post with five photos lists only the first
			// three.
			if (list.get(i).getPhotolist().size()>=3) {
				num=3;
			}else{
				num=list.get(i).getPhotolist().size();
			}
			for (int j = 0; j < num; j++) {
				arrPictureStr.add(((ExchangelistPhotolistEntity)list.get(i).getPhotolist().get(j)).getUrl());
			}
		}else{
			arrPictureStr=null;
		}
		
		if (arrPictureStr!=null) {
			// A final array so the item listener can capture it; the grid position is the index
			// into the same URLs.
			final String[] imageUrls=arrPictureStr.toArray(new String[arrPictureStr.size()]);
			viewHolder.imPictureGridView.setVisibility(View.VISIBLE);
			MyGridViewSingleAdapter myGridViewSingleAdapter=new MyGridViewSingleAdapter(imageUrls,context);
			viewHolder.imPictureGridView.setAdapter(myGridViewSingleAdapter);
			viewHolder.imPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
		}else{
			viewHolder.imPictureGridView.setVisibility(View.GONE);
		}
		return view;
	}
	

	/**
	 * Opens the full-screen pager over the given URLs, starting at the tapped index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	class ViewHolder{
		TextView tvTitle,tvNickname,tvCommunityname,tvCreateTime,tvContent,tvReplaynumber,tvPraisenumber;
		ImageView imUserPicture,imMarvellous,imHot,imPicture,imPraise;
		NoScrollGridView imPictureGridView;
		Button btnReplay,btnPrise;
	}
	
	/**
	 * The cancel-outside option is turned off, so the login prompt closes only from its OK button.
	 */
	public void inItLoginShowDialog(){
		View dialogView=LayoutInflater.from(this.context).inflate(R.layout.neighborhood_login_show_dialog, null);		
		customDialog.setContentView(dialogView);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		
		// The OK button only dismisses the dialog; it starts no login screen.
		View btnOK=dialogView.findViewById(R.id.neighborhood_login_show_dialog_btn_ok);		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});		
	}
		
		
	//-------------点赞网络请求代码块
	public String resulestr;
	/**
	 * Sends a POST to url+path and returns at once; the result arrives in the callback.
	 */
	public String getResult(String url,String path,RequestParams params) {
		HttpUtils http = new HttpUtils();
		// One-element array so the anonymous callback can assign to it.
		final String[] result = {""};
		// Captures the row at send time. If another praise click changes praiseIndex before this
		// response arrives, onSuccess writes this row back before httpFinish reads it.
		final int position=praiseIndex;
		http.send(HttpRequest.HttpMethod.POST, url+path,params,
		    	new RequestCallBack<String>() {
		    		
		    		@Override
		    		public void onStart() {
		    			
		    		}	    		
		    		@Override
		    		public void onLoading(long total, long current,boolean isUploading) {
		    			// Only logs progress, with separate tags for upload and response.
		    			if (isUploading) {
		    				Log.e("upload=10==", current + "/" + total);
		    			} else {
		    				Log.e("reply=11==", current + "/" + total);
		    			}
		    		}
		    		
		    		@Override
		    		public void onSuccess(ResponseInfo<String> responseInfo) {
		    			result[0] = ""+responseInfo.result;
		    			
		    			resulestr=""+responseInfo.result;
		    			praiseIndex=position;
		    			httpFinish(resulestr);
		    		}
	
		    		@Override
		    		public void onFailure(HttpException error, String msg) {	    			
		    			// Network failures only show a toast; the handler gets no message.
		    			LittleUtils.toast(context, "提交失败");
		    			
		    		}
 });
 
		// http.send does not wait for the callback, so this returns whatever resulestr already
		// held, which is null before any response.
		return resulestr;

	}
	
	private  Handler handler;
	private String recordID;
	/**
	 * Shared between the click listener, getResult and parsetPraiseJosn to carry the row being
	 * praised.
	 */
	private int praiseIndex;
	public void httpFinish(String result) {
		parsetPraiseJosn(result);
	}
	
	/**
	 * Parses the response on a new thread and reports back only through handler. Only the listed
	 * statuses post a message.
	 */
	public void parsetPraiseJosn(final String result) {
		// Read before the thread starts so a later click does not change the row this response
		// reports.
		final int position=praiseIndex;
		new Thread(){
			public void run() {							
				try {
					Message message=Message.obtain();						
					JSONTokener parseter = new JSONTokener(result);
					// arg2 carries the row index to handleMessage.
					message.arg2=position;
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// If the "msg" key is missing, this throws JSONException and no message is
					// sent, even for status 10000.
					datas.getString("msg");
					// Status "10000" becomes arg1 0 and "10005" becomes arg1 5. Any other status
					// sends nothing.
					if (status.equals("10000")) {
						message.arg1 = 0;				
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
