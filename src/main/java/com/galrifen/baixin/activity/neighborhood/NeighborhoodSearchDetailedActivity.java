/*
 * Shows one neighborhood post and its replies, built from Intent extras, and lets the user like
 * it, reply, delete their own post or open a private chat with its author. Requests are xUtils
 * HttpUtils POSTs. Each response is parsed on a new Thread, which posts a Message with arg1 0 or 5
 * to a Handler field. getReplay, setPraise, setReplay and the delete dialog each create that
 * Handler right after sending their request. A ViewPager of 7-column emoji grids, with a blank
 * first page and five indicator dots, inserts faces into the reply box. Like and reply counts are
 * broadcast with itemIndex so the list screen can update its row, and a receiver reloads replies
 * when one is deleted.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity;
import com.galrifen.baixin.adapter.MyGridAdapter;
import com.galrifen.baixin.adapter.NeighborhoodReplayAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.dialog.CustomDialogPop;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodPraisePhotoEntity;
import com.galrifen.baixin.entity.NeighborhoodReplayEntity;
import com.galrifen.baixin.face_expression.ChatEmojiEntity;
import com.galrifen.baixin.face_expression.FaceAdapter;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.face_expression.ViewPagerAdapter;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.DragLoadingNoScrollListView;
import com.galrifen.baixin.views.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NeighborhoodSearchDetailedActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Limit measured in calculateLength units: an ASCII character counts half and any other
	 * character counts one.
	 */
	private static final int MAX_COUNT = 140;// 最大输入长度
	private DragLoadingNoScrollListView listview;  
	private NeighborhoodReplayAdapter adapter;
	private List<NeighborhoodReplayEntity> list;
	private LinearLayout layout_point;// 小圆点图片的容器
	private TextView tvTitle,tvNickname,tvCommunityname,tvCreateTime,tvContent,
	tvReplaynumber,tvPraisenumber,tvSend,tvDataShow;
	private EditText etContent;
	private ImageView imUserPicture,imMarvellous,imHot,imPicture
	,imPraise,imSmile;
	/**
	 * Five dots whose index matches the ViewPager page index. Dots 0 and 4 stay hidden.
	 */
	private ArrayList<ImageView> pointViews;// list arrlist数组
	private View root;
	private PopupWindow popupWindow;
	private List<FaceAdapter> faceAdapters;
	private ViewPager faceViewPager;
	private List<List<ChatEmojiEntity>> emojis;
	private ArrayList<View> pageViews;// 滑动界面集合
	/**
	 * Passed to MyAsyncTask so that onPostExecute knows to end the list's load-more state.
	 */
	private static final int LOADMORE_INDEX = 1;
	private InputMethodManager imm;
	private View view;// 表情父类
	private boolean openOrclose = true;
	/**
	 * flag picks the parser in httpFinish. replyFlag is the reply page sent as PageIndex, starting
	 * at 1. replyFlagAdapter 1 means the next reply result creates the adapter, and 2 means it
	 * only notifies it.
	 */
	private int flag,replyFlag = 1,replyFlagAdapter = 1;
	private String itemIndex,praiseNumber,replayNumber;
	/**
	 * isPraise is "0" when the post is not liked; any other value shows it as liked. replycount
	 * holds the server's total reply count from the last list response.
	 */
	private String isPraise,topic,name,nickName,resules,replycount;
	private GridView gridViewPicture;
	private ArrayList<NeighborhoodPraisePhotoEntity> listPhoto;
	private LinearLayout rootLinear,sendLinear,kindsLinear;
	private LoginUserEntity loginUserEntity;
	private ArrayList<String> array;
	private Button btnBack,btnPraise,btnReplay,btnMore;
	private CustomDialog customDialog;
	private CustomDialogPop customDialogPop;
	/**
	 * hander is shared by the like, reply and delete requests, so each of those calls replaces the
	 * previous handler.
	 */
	private Handler hander,handlerPhoto,handlerReplay;
	private String content,itemList;
	private GridView gridView;
	//点击表情才赋值，否则为0
	private int current = 0;
	private MyBroadcastReciver myBroadcastReciver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_detailed);
		castReciver();
		setInit();
		setListeners();
		//列表获取回复内容数据
		getReplay();
		//ViewPager表情页
		Init_viewPager();
		Init_Point();
		Init_Data();
	}
	//表情监听
	public interface OnCorpusSelectedListener {
		/**
		 * Called with the tapped emoji before it is appended to the reply box. onCorpusDeleted is
		 * never invoked in this class.
		 */
		void onCorpusSelected(ChatEmojiEntity emoji);  
		void onCorpusDeleted();  
	}
	private OnCorpusSelectedListener mListener;  
	/** 
	 * 设置表情监听 
	 */  
	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener){  
		mListener = listener;  
	}  

	/**
	 * Page 0 is a plain transparent view, followed by one grid per emoji list, so pageViews holds
	 * emojis.size() + 1 pages. Taps on every grid go to this activity's onItemClick, which uses
	 * current to pick the adapter.
	 */
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(this);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		// ------- 左侧添加空页 --
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView gridView = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
			gridView.setAdapter(adapter);
			faceAdapters.add(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			pageViews.add(gridView);
		}
	}

	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		// The dot count is fixed at five and does not depend on emojis.size(). Dot 1 starts
		// highlighted because the pager opens on page 1.
		for (int i = 0; i < 5; i++) {
			print("i===="+i);
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			// LayoutParams sizes are raw pixels, so each dot is 8 by 8 pixels with 10 pixels on
			// each side.
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == 4) {
				imageView.setVisibility(View.GONE);
			}
			if(i==1){
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}

	private void Init_Data() {
		faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
		// Opens on the first emoji grid rather than the blank page, which is why current is reset
		// to adapter index 0.
		faceViewPager.setCurrentItem(1);
		current = 0;
		faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps the page to its adapter. For example, page 2 gives current 1, which is the
				// second emoji list.
				current = arg0 - 1;
				// 描绘分页点
				draw_Point(arg0);
				// 如果是第一屏或者是最后一屏禁止滑动
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						faceViewPager.setCurrentItem(arg0 + 1);// 第二屏
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						faceViewPager.setCurrentItem(arg0 - 1);// 倒数第二屏
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
					}
				}
			}
		});
	}
	//移动光标小点
	public void draw_Point(int index) {
		// Starts at 1, so dot 0 is never restyled. Exactly the dot whose index equals the page
		// gets the selected drawable.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
	
	//表情点击监听
	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	  
	    // The emoji comes from the adapter of the page being shown, so current must match the
	    // visible grid.
	    ChatEmojiEntity emoji = (ChatEmojiEntity) faceAdapters.get(current).getItem(position);  
	    // The delete icon removes the character before the cursor. If that character is "]", it
	    // removes the whole bracketed face token instead. For "hi[smile]" with the cursor at 9,
	    // lastIndexOf finds "[" at 2 and delete(2, 9) leaves "hi". With the cursor at 0, nothing
	    // is removed.
	    if (emoji.getId() == R.drawable.face_del_icon) {  
	        int selection = etContent.getSelectionStart();  
	        String text = etContent.getText().toString();  
	        if (selection > 0) {  
	            String text2 = text.substring(selection - 1, selection);  
	            if ("]".equals(text2)) {  
	                int start = text.lastIndexOf("[", selection - 1);  
	                int end = selection;  
	                etContent.getText().delete(start, end);  
	                return;  
	            }  
	            etContent.getText().delete(selection - 1, selection);  
	        }  
	    }  
	    // Any entry with a non-empty character, including the delete icon once it falls through,
	    // is turned into an image span and appended at the end of the text, not at the cursor.
	    if (!TextUtils.isEmpty(emoji.getCharacter())) {  
	        if (mListener != null)  
	            mListener.onCorpusSelected(emoji);  
	        SpannableString spannableString = FaceConversionUtil.getInstace().  
	                addFace(this, emoji.getId(), emoji.getCharacter());  
	        etContent.append(spannableString);  
	    }  
	}  
	
	/** 
     * 显示表情页 
     */  
    private void showFace() {   
        // A non-null tag marks the panel as open. showOrHideIMM reads the tag to decide which way
        // to switch.
        imSmile.setTag(1);  
        view.setVisibility(View.VISIBLE);  
    }  
  
    /** 
     * 隐藏表情页 
     */  
    private void hideFace() {  
    	imSmile.setTag(null);  
        view.setVisibility(View.GONE);  
    }  
  
    /** 
     * 输入模式切换 
     */  
    private void showOrHideIMM() {  
        // Toggles between the emoji panel and the keyboard, so only one of them is requested at a
        // time.
        if (imSmile.getTag() == null) {  
            // 隐藏软件盘   
            imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);  
            showFace();  
        } else {  
            // 显示软件盘  
            imm.showSoftInput(etContent, 0);  
            hideFace();  
        }  
    } 
	
	//初始化布局控件
	private void setInit(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The emoji pages come from the FaceConversionUtil singleton's lists. Init_viewPager
		// builds one grid per entry.
		emojis = FaceConversionUtil.getInstace().emojiLists;
		
		
		layout_point = (LinearLayout)findViewById(R.id.neighborhood_post_expression_im_image_point);
		faceViewPager = (ViewPager) findViewById(R.id.neighborhood_post_expression_contains);
		view = findViewById(R.id.neighborhood_post_expression_choose);
		list = new ArrayList<NeighborhoodReplayEntity>();
		listview = (DragLoadingNoScrollListView)this.findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
			//可刷新加载更多的ListView
			listview.setOnRefreshListener(new DragLoadingNoScrollListView.OnRefreshLoadingMoreListener() {
				//加载更多的回调函数
				public void onLoadMore() {
					//执行异步任务
					new MyAsyncTask(NeighborhoodSearchDetailedActivity.this, LOADMORE_INDEX).execute();
					// Moves to the next page before fetching, so getReplay sends the incremented
					// PageIndex and its handler appends to list. MyAsyncTask only ends the list's
					// loading state.
					replyFlag += 1;
					getReplay();
			}
		});
		gridViewPicture = (NoScrollGridView)findViewById(R.id.neighborhood_post_detail_picture_gridview);
		btnBack = (Button)findViewById(R.id.neighborhood_post_detail_btn_back);
		btnPraise = (Button)findViewById(R.id.neighborhood_postdetail_btn_praise);
		btnReplay = (Button)findViewById(R.id.neighborhood_postdetail_btn_replay);
		btnMore = (Button)findViewById(R.id.neighborhood_postdetail_btn_more);
		kindsLinear = (LinearLayout)findViewById(R.id.neighborhood_postdetail_kinds_linearlayout);
		sendLinear = (LinearLayout)findViewById(R.id.neighborhood_postdetail_send_linearlayout);
		rootLinear = (LinearLayout)findViewById(R.id.neighborhood_post_detail_root_linear);
		tvDataShow = (TextView)findViewById(R.id.reply_data_show);
		tvTitle = (TextView)findViewById(R.id.neighborhood_post_detail_tv_title);
		tvNickname = (TextView)findViewById(R.id.neighborhood_post_detail_tv_nickname);
		tvCommunityname = (TextView)findViewById(R.id.neighborhood_post_detail_tv_communityname);
		tvCreateTime = (TextView)findViewById(R.id.neighborhood_post_detail_tv_time);
		tvContent = (TextView)findViewById(R.id.neighborhood_post_detail_tv_content);
		tvReplaynumber = (TextView)findViewById(R.id.neighborhood_post_detail_tv_replaynumber);
		tvPraisenumber = (TextView)findViewById(R.id.neighborhood_post_detail_tv_praisenumber);
		tvSend = (TextView)findViewById(R.id.neighborhood_post_detail_tv_sendmessage);
		etContent = (EditText)findViewById(R.id.neighborhood_post_detail_et_sendcontent);
		imUserPicture = (ImageView)findViewById(R.id.neighborhood_post_detail_im_photo);
		imMarvellous = (ImageView)findViewById(R.id.neighborhood_post_detail_im_marvellous);
		imHot = (ImageView)findViewById(R.id.neighborhood_post_detail_im_hot);
		imPicture = (ImageView)findViewById(R.id.neighborhood_post_detail_im_picture);
		imPraise = (ImageView)findViewById(R.id.neighborhood_post_detail_im_praise);
		imSmile = (ImageView)findViewById(R.id.neighborhood_post_detail_im_smile);
		btnBack.setOnClickListener(this);
		btnPraise.setOnClickListener(this);
		btnReplay.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		imSmile.setOnClickListener(this);
		imUserPicture.setOnClickListener(this);
		//输入框输入功能限制
		etContent.addTextChangedListener(mTextWatcher);
	}
	
	//打开图片浏览
	private void imageBrower(int position, String[] urls) {
		// ImagePagerActivity receives every URL plus the tapped position, so it can page through
		// all the pictures starting at that one.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
		// In each guarded case the action runs only while BaiXinApplication.fragmentFlag is false.
		// Otherwise MessageLoginActivity is started instead.
		switch (view.getId()) {
		case R.id.neighborhood_post_detail_btn_back:
			onBackPressed();
			break;
		case R.id.neighborhood_post_detail_im_photo:
			if (BaiXinApplication.fragmentFlag == false) {
				// 如果不是自己发布的
				if (!BaiXinApplication.detailUserId.equals(BaiXinApplication.loginUserEntity.getId())) {
					//私聊窗口
					Intent intentPrivate = new Intent();
					intentPrivate.putExtra("ReceiveUserID", BaiXinApplication.detailUserId);
					intentPrivate.putExtra("ReceiveUserNickName", nickName);
					intentPrivate.putExtra("ReceiveUserName", name);
					intentPrivate.putExtra("MsgGroupID", "");
					intentPrivate.setClass(this,NeighborhoodPrivatelyTalkActivity.class);
					startActivity(intentPrivate);
				}
			}else{
				Intent intentPrivateLogin = new Intent();
				intentPrivateLogin.setClass(this, MessageLoginActivity.class);
				startActivity(intentPrivateLogin);
			}
			break;
		case R.id.neighborhood_postdetail_btn_praise://点赞
			if (BaiXinApplication.fragmentFlag == false) {
				setPraise();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MessageLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.neighborhood_postdetail_btn_replay://回复
			if (BaiXinApplication.fragmentFlag == false) {
				// Replaces the like/reply/more bar with the input bar. A touch on the page or the
				// list switches them back.
				sendLinear.setVisibility(View.VISIBLE);
				kindsLinear.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MessageLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.neighborhood_postdetail_btn_more://更多
			if (BaiXinApplication.fragmentFlag == false) {
				//别人的帖子显示举报，自己的帖子显示删除
				if (!BaiXinApplication.detailUserId.equals(loginUserEntity.getId())) {
					inItNoMyDeleteDialog();
				} else {
					inItDeleteDialog(topic);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MessageLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.neighborhood_post_detail_im_smile://表情
			showOrHideIMM();
			break;
		case R.id.neighborhood_post_detail_tv_sendmessage:
			// The trimmed text is kept in the content field because setReplay sends that field,
			// not the EditText value.
			content = etContent.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				toast("内容不能为空...");
			} else {
				setReplay();
			}
			break;
		default:
			break;
		}
	}

	//获取回复存放到数组中
	public void getReplay(){
		// The empty-list notice is hidden before every load and shown again only if the returned
		// total is zero or less.
		tvDataShow.setVisibility(View.GONE);
		try {
			// Makes httpFinish route the list response to parsetJosn.
			flag = 1;
			RequestParams params = new RequestParams();
		    params.addBodyParameter("TopicID", topic);
		    params.addBodyParameter("PageIndex", replyFlag+"");
		    getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "ReplyList.do",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On arg1 0 it appends the page to list. The first result after a reset creates and
		// attaches the adapter, and later pages only notify it. setResultSize receives the loaded
		// count and the server total, so the list can judge whether more pages remain.
		handlerReplay = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1 == 0){
					list.addAll((List<NeighborhoodReplayEntity>) msg.obj);
					int reNum =  Integer.parseInt(replycount);
					if (replyFlagAdapter == 1) {
						adapter = new NeighborhoodReplayAdapter(NeighborhoodSearchDetailedActivity.this, list);
						listview.setAdapter(adapter);
						replyFlagAdapter = 2;
					} else {
						adapter.notifyDataSetChanged();
					}
					//通知ListView加载完毕
					listview.setResultSize(list.size(),reNum);
					if (reNum <= 0) {
						tvDataShow.setVisibility(View.VISIBLE);
					}
				}else if(msg.arg1 ==5){
					LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "提交失败");
				}
			};
		};
	}
	
	//点赞
	public void setPraise(){
		// After a successful response the handler flips isPraise locally and adjusts the count.
		// For example, "0" with praiseNumber "5" becomes "1" with "6" and the liked icon.
		try {
			RequestParams params = new RequestParams();
		    params.addBodyParameter("UserID", loginUserEntity.getId());
		    params.addBodyParameter("RecordID", topic);
		    params.addBodyParameter("Category", "0");
		    params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
		    getResultDel("http://203.0.113.10:8080/BaiXin/mapi/public/", "Praise.do",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hander = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1 == 0){
					// The second check reads the already-flipped value, so a liked post is unliked
					// and an unliked post is liked.
					if (!isPraise.equals("0")) {
						isPraise = "0";
					} else {
						isPraise = "1";
					}
					if (!isPraise.equals("0")) {
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
						praiseNumber = (Integer.parseInt(praiseNumber) + 1) + "";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(NeighborhoodSearchDetailedActivity.this,"赞成功" );
					} else {
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
						praiseNumber = (Integer.parseInt(praiseNumber) - 1) + "";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(NeighborhoodSearchDetailedActivity.this,"取消赞成功" );
					}
					// Lets the list screen update the row at itemIndex without reloading it.
					Intent intent = new Intent();
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("isPraise",isPraise);
					intent.putExtra("praiseNumber", praiseNumber);
					intent.setAction("NEIGHBORHOOD_POST_SEARCH_DetailedPraise");
					sendBroadcast(intent);
				}else if(msg.arg1 ==5){
					LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "提交失败");
				}
			};
		};
	}
	
	//回复提交
	public void setReplay(){
		// Sends the trimmed text saved in content by onClick, using the user id and token from the
		// entity refreshed in onResume.
		try {
			RequestParams params = new RequestParams();
		    params.addBodyParameter("UserID", loginUserEntity.getId());
		    params.addBodyParameter("TopicID", topic);
		    params.addBodyParameter("Content", content);
		    params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
		    getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "PublishReply.do",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hander = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1 == 0){
					// Clearing list and resetting both flags makes getReplay fetch page 1 again
					// and build a fresh adapter, so the new reply appears.
					list.clear();
					//回复集合要清空
					//检测集合是否含有新数据，是否通知刷新数据
					replyFlagAdapter = 1;
					//填加前，把标识清空
					replyFlag = 1;
					getReplay();
					
					// The counter is incremented locally and not read from the server response.
					replayNumber = (Integer.parseInt(replayNumber) + 1) + "";
					tvReplaynumber.setText(replayNumber);
					Intent intent = new Intent();
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("replayNumber",replayNumber);
					intent.setAction("NEIGHBORHOOD_POST_SEARCH_REPLAY_DetailedPraise");
					sendBroadcast(intent);

					// After success the input is closed in every way: keyboard hidden, emoji panel
					// hidden, text cleared and the action bar shown again.
					imm.hideSoftInputFromWindow(tvSend.getWindowToken(), 0); //强制隐藏键盘
					hideFace();
					etContent.getText().clear();
					kindsLinear.setVisibility(View.VISIBLE);
					sendLinear.setVisibility(View.GONE);
				}else if(msg.arg1 ==5){
					LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "提交失败");
				}
			};
		};
	}
	
	//获取点赞用户的头像
	public void getPraisePhoto(){
		// Uses its own request instead of getResultDel, so its response goes through
		// httpFinishPhoto to parsetPraisePhotoJosn and handlerPhoto.
		try {
			RequestParams params = new RequestParams();
		    params.addBodyParameter("Recordid", topic);
		    HttpUtils http = new HttpUtils();// 创建HttpUtils对象
			final String[] result = new String[] { "" };
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/topic/PostPaiseUserList.do",
					params, // 设置请求参数
					new RequestCallBack<String>() { // 设置请求回调方法
						@Override
						public void onStart() {// 开始执行请求
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) { // 请求成功时回调，返回请求结果
							result[0] = "" +  responseInfo.result;
							resules = "" + responseInfo.result;
							Log.e("result===","" + responseInfo.result);
							// 执行了解析，利用Hander    回调
							httpFinishPhoto(resules);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("reply=3==", "出错了：" + msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only reports outcomes: a toast when the liker list is empty or when the status maps to
		// 5.
		handlerPhoto = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1 == 0){
					if (listPhoto.size() <= 0) {
						LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "没有数据头像信息");
					}
				}else if(msg.arg1 ==5){
					LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "提交失败");
				}
			};
		};
	}
	
	//点赞和所有人头像回调
	public void httpFinishPhoto(String result) {
		parsetPraisePhotoJosn(result);
	}
	
	@Override
	public void httpFinish(String result) {
		switch (flag) {
		case 1:
			parsetJosn(result);
			break;
		case 3:
			parsetSendJosn(result);
			break;
		}
	}
	
	/**
	 * Status 10000 posts arg1 0 and status 10005 posts arg1 5 to hander. Any other status sends
	 * nothing, and parse errors are only printed.
	 */
	public void parsetSendJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but getString throws when the key is absent, so a
					// response without msg reaches no handler.
					datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						hander.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						hander.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Runs off the main thread. replycount is written here before the message is sent, and the
	 * handler reads it on the main thread.
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// replycount is read before the status check, so the key must be present even
					// in a failure response or the parse stops.
					replycount = datas.getString("replycount");
					datas.getString("msg");
					if (status.equals("10000")) {
							JSONArray data = datas.getJSONArray("data");
							List<NeighborhoodReplayEntity> newItems = new ArrayList<NeighborhoodReplayEntity>();
							for (int i = 0; i < data.length(); i++) {
								// Each required key is read with getString, so one reply without a
								// field aborts the whole page and no message is sent.
								JSONObject dataObject = (JSONObject) data.opt(i);
								NeighborhoodReplayEntity entity = new NeighborhoodReplayEntity();
								entity.setId(dataObject.getString("id"));
								entity.setContent(dataObject.getString("content"));
								entity.setReplyuser(dataObject.getString("replyuser"));
								entity.setName(dataObject.getString("name"));
								entity.setReplyuserid(dataObject.getString("replyuserid"));
								entity.setReplyavatar(dataObject.getString("replydate"));
								entity.setReplydate(dataObject.getString("createdate"));
								entity.setPraisenum(dataObject.getString("praisenum"));
								newItems.add(entity);
							}
							message.arg1 = 0;
							message.obj = newItems;
							handlerReplay.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 5;
						handlerReplay.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//点赞的头像
	public void parsetPraisePhotoJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
							JSONArray data = datas.getJSONArray("data");
							listPhoto = new ArrayList<NeighborhoodPraisePhotoEntity>();
							for (int i = 0; i < data.length(); i++) {
								JSONObject dataObject = (JSONObject) data.opt(i);
								NeighborhoodPraisePhotoEntity entity = new NeighborhoodPraisePhotoEntity();
								entity.setUserid(dataObject.getString("userid"));
								entity.setNickname(dataObject.getString("username"));
								entity.setUserphotourl(dataObject.getString("userphoto"));
								listPhoto.add(entity);
							}
							message.arg1 = 0;
							handlerPhoto.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 5;
						handlerPhoto.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//删除帖子
			public void inItDeleteDialog(final String topicId) {
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				View view = LayoutInflater.from(this).inflate(R.layout.baixin_post_delete_dialog, null);
				customDialog.setContentView(view);
				customDialog.setDialogPostion3(Gravity.BOTTOM, display.getWidth());
				customDialog.setDialgCancelOutSide(true);
				customDialog.show();
				view.findViewById(R.id.baixin_post_delete_btn_delete).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									RequestParams params = new RequestParams();
								    params.addBodyParameter("UserID", loginUserEntity.getId());
								    params.addBodyParameter("TopicID", topicId);
								    params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
								    getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "MyTopicDel.do",params);
								} catch (Exception e) {
									e.printStackTrace();
								}
								hander = new Handler(){
									public void handleMessage(android.os.Message msg) {
										if(msg.arg1 == 0){
											Intent intent = new Intent();
											// On success the list screen is told which row
											// (itemIndex) to remove, and this screen closes.
											intent.setAction("baixin.activity.neighborhood.delete");
											intent.putExtra("itemIndex", itemIndex);
											sendBroadcast(intent);
											onBackPressed();
										}else if(msg.arg1 ==5){
											LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "删除失败");
										}
									}
									
								};
								customDialog.dismiss();
							}
						});
				view.findViewById(R.id.baixin_post_delete_btn_cancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								customDialog.dismiss();
							}
						});
			}
			
			/**
			 * POST helper shared by like, reply and delete: url and method are concatenated, and
			 * the response goes through httpFinishDel to parsetJosnDel and then hander. send is
			 * asynchronous, so the returned resulestr is the field's value at call time, and
			 * callers here ignore it.
			 */
			public String getResultDel(String url, String method, RequestParams params) {
				HttpUtils http = new HttpUtils();// 创建HttpUtils对象
				final String[] result = new String[] { "" };
				http.send(HttpRequest.HttpMethod.POST, url + method,
						params, // 设置请求参数
						new RequestCallBack<String>() { // 设置请求回调方法
							@Override
							public void onStart() {// 开始执行请求
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								if (isUploading) {
									Log.e("upload=10==", current + "/" + total);
								} else {
									Log.e("reply=11==", current + "/" + total);
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) { // 请求成功时回调，返回请求结果
								result[0] = "" +  responseInfo.result;
								resulestr = "" + responseInfo.result;
								Log.e("result===","" + responseInfo.result);
								// 执行了解析，利用Hander    回调
								httpFinishDel(resulestr);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// The same toast text appears for every request sent through this
								// helper.
								LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "删除失败");
							}
						});
				return resulestr;
			}

			public void httpFinishDel(String result) {
				parsetJosnDel(result);
			}
			
			/**
			 * Same status mapping as parsetSendJosn: 10000 gives arg1 0, 10005 gives arg1 5, and
			 * other statuses send nothing.
			 */
			public void parsetJosnDel(final String resulestr) {
				new Thread() {
					public void run() {
						try {
							Message message = Message.obtain();
							JSONTokener parseter = new JSONTokener(resulestr);
							JSONObject datas = (JSONObject) parseter.nextValue();
							String status = datas.getString("status");
							datas.getString("msg");
							if (status.equals("10000")) {
								message.arg1 = 0;
								hander.sendMessage(message);
							}else if(status.equals("10005")){
								message.arg1 = 5;
								hander.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
					
			
	
	
	/**
	 * Each share target only shows a toast with its name and closes the dialog. Cancel just closes
	 * it.
	 */
	public void inItShareDialog(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypost_share, null);
		customDialog.setContentView(view);
		customDialog.setDialogPostion1(Gravity.BOTTOM, 0, 0, display.getWidth());
		customDialog.setDialgCancelOutSide(true);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mypost_share_im_sinablog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "新浪微博");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_weichatfriend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "微信好友");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_weichatcircle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "微信朋友圈");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "QQ");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_qqspace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "QQ空间");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_everyone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "人人");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_im_dealings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "来往");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_btn_copyaddress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LittleUtils.toast(NeighborhoodSearchDetailedActivity.this, "复制帖子地址");
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
	}
	
	//登录后显示的Dialog
			public void inItLoginShowDialog(){
				WindowManager windowManager = getWindowManager();
				windowManager.getDefaultDisplay();
				View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_login_show_dialog, null);
				customDialog.setContentView(view);
				customDialog.setDialogGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);  
				customDialog.setDialgCancelOutSide(false);
				customDialog.show();
				view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
			}
			
	//没有删除按钮的Dialog
	public void inItMyCommentDialog(){
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mycomment_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);  
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mycomment_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
	}
	
	//显示举报的Dialog
		public void inItNoMyDeleteDialog(){
			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay();
			View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_nomydetele_show_dialog, null);
			customDialog.setContentView(view);
			customDialog.setDialogGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);  
			customDialog.setDialgCancelOutSide(false);
			customDialog.show();
			view.findViewById(R.id.neighborhood_nomydetele_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					customDialog.dismiss();
				}
			});
		}
		
		//显示发送的Dialog
		public void inItMySendDialog(){
			WindowManager windowManager = getWindowManager();
			windowManager.getDefaultDisplay();
			View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_send_replay_dialog, null);
			customDialogPop.setContentView(view);
			customDialogPop.setDialogGravity(Gravity.BOTTOM);  
			customDialogPop.setDialgCancelOutSide(false);
			customDialogPop.show();
		}
	
	//点赞的Dialog
	public void inItMyPraiseDialog(){
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypraise_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);  
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
	}
	
	/**
	 * Marks the popup as open and shows it below view. Its send-message view then restores the
	 * action bar and closes the popup.
	 */
	public void openPopupwindow(View view) {
		// 设置窗体
		openOrclose = false;
		popupWindow.showAsDropDown(view);
		root.findViewById(R.id.neighborhood_post_detail_tv_sendmessage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kindsLinear.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Listens for the reply-deleted action. The receiver is unregistered in onDestroy.
	 */
	public void castReciver(){
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("NEIGHBORHOOD_POST_SEARCH_DETELE_DetailedPraise");
		registerReceiver(myBroadcastReciver,intentFilter);
		
	}
	
	//广播接收者
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads replies from page 1 the same way setReplay does, then lowers the count by
			// one and broadcasts the new count with itemIndex.
			if (intent.getAction().equals("NEIGHBORHOOD_POST_SEARCH_DETELE_DetailedPraise")){
				list.clear();
				//回复集合要清空
				//检测集合是否含有新数据，是否通知刷新数据
				replyFlagAdapter = 1;
				//填加前，把标识清空
				replyFlag = 1;
				getReplay();
				
				replayNumber = (Integer.parseInt(replayNumber) - 1) + "";
				tvReplaynumber.setText(replayNumber);
				Intent intentDelReplay = new Intent();
				intentDelReplay.putExtra("itemIndex", itemIndex);
				intentDelReplay.putExtra("replayNumber",replayNumber);
				intentDelReplay.setAction("NEIGHBORHOOD_POST_SEARCH_REPLAY_DetailedPraise");
				sendBroadcast(intentDelReplay);
			}
		}
	}
	
	/**
	 * The touch handlers return false, so the root layout and the list still get the event and can
	 * scroll after the input bar collapses.
	 */
	public void setListeners(){
		//接收触屏的事件
		rootLinear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				kindsLinear.setVisibility(View.VISIBLE);
				sendLinear.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
				hideFace();
				return false;
			}
		});
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				kindsLinear.setVisibility(View.VISIBLE);
				sendLinear.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
				hideFace();
				return false;
			}
		});
		
		etContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				imm.showSoftInput(etContent, 0);
				hideFace();
				return false;
			}
		});
		
		// Every dialog method uses these instances, so they must exist before any button can open
		// a dialog.
		customDialog = new CustomDialog(this);
		customDialogPop = new CustomDialogPop(this);
		
		gridViewPicture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Consuming move events keeps the picture grid from scrolling while taps still
				// reach its item listener.
				if(MotionEvent.ACTION_MOVE==motionEvent.getAction()){
					return true;
				}
				return false;
			}
		});
		
		//获取得到的意图
		Intent intent = getIntent();
		//跳转的表示
		itemList = intent.getStringExtra("ItemList");
		//点击第几个
		itemIndex = intent.getStringExtra("ItemIndex");
		//帖子的id
		topic = intent.getStringExtra("ItemId");
		// Stored in a static field that onClick compares with the login id to choose between chat,
		// report and delete.
		BaiXinApplication.detailUserId = intent.getStringExtra("ItemUserId");
		//点赞的状态
		isPraise = intent.getStringExtra("ItemIsPraise");
		//标题
		String title = intent.getStringExtra("ItemTitle");
		nickName = intent.getStringExtra("ItemNickName");
		//社区名字
		String communityName = intent.getStringExtra("ItemCommunityname");
		//创建时间
		String createTime = intent.getStringExtra("ItemCreateTime");
		//内容
		String content = intent.getStringExtra("ItemContent");
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(this, content);
		//回复的个数，点赞的个数
		replayNumber = intent.getStringExtra("ItemReplaynumber");
		praiseNumber = intent.getStringExtra("ItemPraisenumber");
		//是否精华标识
		String marvellousFlag = intent.getStringExtra("ItemMarvellous");
		//是否热标识
		String hotFlag = intent.getStringExtra("ItemHot");
		//帖子图片集合
		array = intent.getStringArrayListExtra("ItemPicture");
		
		String showOkOrNo = intent.getStringExtra("SHOW_NO_OR_OK_MESSAGE_EDIT");
		// The extra must be present. Values other than the two shown leave both bars as the layout
		// defines them.
		if (showOkOrNo.equals("DETAILED_SHOW")) {
			sendLinear.setVisibility(View.VISIBLE);
			kindsLinear.setVisibility(View.GONE);
		} else if (showOkOrNo.equals("DETAILED_NOT_SHOW")) {
			sendLinear.setVisibility(View.GONE);
			kindsLinear.setVisibility(View.VISIBLE);
		}
		
		String[] urls;
		// The picture grid is filled only when an ItemPicture list was passed. The urls array is
		// captured so a tap opens the pager at that position.
		if (array != null) {
			urls = array.toArray(new String[array.size()]);
			print("urls===="+urls);
			gridViewPicture.setAdapter(new MyGridAdapter(urls, this));
			gridViewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					print("响应事件了已经……");
					imageBrower(position, urls);
				}
			});
		}
		 
		//用户名
		name = intent.getStringExtra("ItemName");
		String nickNameStr = "";
		// Prefers the nickname, falls back to the user name, and uses a fixed label when both are
		// blank. For example, nickname "" with name "li" shows "li".
		if(StringUtil.isBlank(nickName) && StringUtil.isBlank(name)){
			nickNameStr = "百信用户";
		}else{
			if(StringUtil.isBlank(nickName)){
				nickNameStr = name;
			}else{
				nickNameStr = nickName;
			}
		}
		tvTitle.setText(title);
		tvNickname.setText(nickNameStr);
		tvCommunityname.setText(communityName);
		
		String curDate = createTime;
		String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
    	// Assumes a "yyyy-MM-dd HH:mm" style string. Today shows characters 11–16 (hour:minute).
    	// Yesterday shows "昨天". A date on or after DateUtil.WeekN(1) shows dayForWeek. Anything
    	// older shows characters 5–10 (month-day).
    	if (DateUtil.isToday(createTime)) {
			tvCreateTime.setText(createTime.substring(11, 16));
		}else{
			if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
				tvCreateTime.setText("昨天");
			}else{
				if(DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1)) || curDateNYR.equals(DateUtil.WeekN(1))){
					try {
						tvCreateTime.setText(DateUtil.dayForWeek(createTime));
			    	} catch (Throwable e) {   
							e.printStackTrace();
						}   
				}else{
					tvCreateTime.setText(createTime.substring(5, 10));
				}
			}
		}
		
		// Sets the initial icon from the passed state. setPraise's handler changes it later.
		if (!isPraise.equals("0")) {
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		} else {
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		tvContent.setText(spannableString);
		tvReplaynumber.setText(replayNumber);
		tvPraisenumber.setText(praiseNumber);
		String url = intent.getStringExtra("ItemUserPicture");
		// With no URL it loads the string "null", with the launcher icon as both placeholder and
		// error image, so the avatar always shows that icon.
		if(url!=null && !(url.equals(""))){
			Picasso.with(this).load(url).placeholder(R.drawable.ic_launcher).into(imUserPicture);
		}else{
			Picasso.with(this).load("null").placeholder(R.drawable.ic_launcher) .error(R.drawable.ic_launcher).into(imUserPicture);
		}
		// Both flags must be present. Only "1" shows a badge, and the view's visibility is left
		// unchanged otherwise.
		if(hotFlag.equals("1")){
			imHot.setVisibility(View.VISIBLE);
		}
		if(marvellousFlag.equals("1")){
			imMarvellous.setVisibility(View.VISIBLE);
		}
		
		//获取点击选项
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,long l) {
				// The tapped row index is used directly as an index into list. The reply's fields
				// are passed to NeighborhoodReplayDetailedActivity with the "MY_SEARCH_REPLAY"
				// marker.
				Intent intent = new Intent();
					intent.putExtra("ReplyList","MY_SEARCH_REPLAY");
					intent.putExtra("ReplyID", list.get(i).getId());
					intent.putExtra("UserID", list.get(i).getReplyuserid());
					intent.putExtra("PhotoUrl", list.get(i).getReplyavatar());
					intent.putExtra("Name", list.get(i).getName());
					intent.putExtra("NickName",list.get(i).getReplyuser());
					intent.putExtra("Time", list.get(i).getReplydate());
					intent.putExtra("Content",list.get(i).getContent());
					intent.setClass(NeighborhoodSearchDetailedActivity.this,NeighborhoodReplayDetailedActivity.class);
					startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-read on every resume so that like, reply and delete requests carry the current user
		// id and token. The field stays null until the first onResume.
		loginUserEntity = BaiXinApplication.loginUserEntity;
	}
	
	/** 
     * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后的结果不正确 
     */  
    private long calculateLength(CharSequence c) {  
        // Characters 1–126 add 0.5 and every other character adds 1, and the total is rounded.
        // "ab中" gives 0.5 + 0.5 + 1 = 2. A lone "a" gives 0.5, which Math.round turns into 1.
        double len = 0;  
        for (int i = 0; i < c.length(); i++) {  
            int tmp = (int) c.charAt(i);  
            if (tmp > 0 && tmp < 127) {  
                len += 0.5;  
            } else {  
                len++;  
            }  
        }  
        return Math.round(len);  
    } 
    
    /** 
     * 刷新剩余输入字数 
     */  
    private void setLeftCount() {  
        // Only warns, with a toast once the count reaches MAX_COUNT. Trimming is done by
        // mTextWatcher.
        long count = getInputCount();  
        if (MAX_COUNT - count <= 0) {  
            toast("发帖只能输入140个字！");  
        }
    }  
  
    /** 
     * 获取用户输入的分享内容字数 
     */  
    private long getInputCount() {  
        return calculateLength(etContent.getText().toString());  
    }  
  
    /**
     * Keeps the text within MAX_COUNT by deleting characters just before the cursor.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {  
        private int editStart;  
  
        private int editEnd;  
  
        @Override  
        public void afterTextChanged(Editable s) {  
            // The cursor is captured before trimming so that trimming starts at the edit point,
            // not at the end of the text.
            editStart = etContent.getSelectionStart();  
            editEnd = etContent.getSelectionEnd();  
            // Removed while editing because s.delete and setText would call this watcher again. It
            // is re-added once the text is final.
            etContent.removeTextChangedListener(mTextWatcher);  
            // For example, 140 Chinese characters plus one more typed at the end measure 141. One
            // delete before the cursor brings the text back to 140, and the cursor moves back one
            // place.
            while (calculateLength(s.toString()) > MAX_COUNT) {  
                s.delete(editStart - 1, editEnd);  
                editStart--;  
                editEnd--;  
            }  
            etContent.setText(s);  
            etContent.setSelection(editStart);  
  
            etContent.addTextChangedListener(mTextWatcher);  
  
            // Called after the listener is back, so the warning reflects the already-trimmed text.
            setLeftCount();  
        }  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
  
        }  
    };  
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        try {
            // Unregistering twice raises IllegalArgumentException. Only the "Receiver not
            // registered" case is swallowed, and any other message is rethrown.
            unregisterReceiver(myBroadcastReciver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                throw e;
            }
        }
    }
    
    @Override
	public void onBackPressed() {
		// Also used by the delete handler to close the screen after a post is removed.
		super.onBackPressed();
		finish();
	}
    
    //刷新数据
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		
		private int index;
		private Context context;

		public MyAsyncTask(Context context ,int index) {
			this.context = context;
			this.index = index;
		}

		//后台线程中执行
		@Override
		protected Void doInBackground(Void... arg0) {
				try {
					// Any exception here is only printed, so the task still completes and
					// onPostExecute runs.
					context.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
		//执行前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		//方法执行后
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only LOADMORE_INDEX is handled. Any other index skips the list callback.
			if (index == LOADMORE_INDEX) {
				//更新列表
				listview.onLoadMoreComplete(false);
			} 
			///唤醒
			try {
				context.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
