/*
 * Shows one neighborhood post whose fields arrive as Intent extras, pages through its replies, and
 * lets the user praise it, reply with emoji under a length cap, or delete it. onCreate runs its
 * steps in a fixed order: setInit finds the views and emoji lists, setListeners reads the post id
 * into topic, and only then does getReplay request the first page and the emoji pager get built.
 * Each response is parsed on a new thread, which posts a Message to a Handler field; arg1 is 0 on
 * success and 5 on failure, and the handler updates views on the main thread. Praise, reply and
 * delete all share the field handler, so the action started last decides which code sees the next
 * response, and successful changes are broadcast with itemIndex.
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

public class NeighborhoodMyTalkDetailedActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final int LOADMORE_INDEX = 1;
	/**
	 * Optional hook told about each picked emoji; onItemClick checks it for null, so leaving it
	 * unset is allowed.
	 */
	private OnCorpusSelectedListener mListener;
	private DragLoadingNoScrollListView listview;
	private Button btnBack;
	private Button btnReplay,btnPraise,btnMore;
	private LinearLayout kindsLinear,sendLinear;
	private LinearLayout rootLinear;
	private TextView tvTitle,tvNickname,tvCommunityname,tvCreateTime,tvContent,tvReplaynumber,tvDataShow;
	private TextView tvPraisenumber,tvSend,tvSharenumber;
	private GridView gridView;
	private ImageView imMarvellous,imHot,imUserPicture,imSmile;
	private ImageView imPicture,imPraise;
	private EditText etContent;
	private MyBroadcastReciver myBroadcastReciver;
	private LoginUserEntity loginUserEntity;
	private String content,topic,isPraise;
	/**
	 * itemIndex is the post's position in the launching list, echoed back in every broadcast this
	 * screen sends.
	 */
	private String itemIndex,itemList;
	private ArrayList<String> array;
	private Handler handler,handlerReplay,handlerPhoto;
	private PopupWindow popupWindow;
	private CustomDialog customDialog;
	private CustomDialogPop customDialogPop;
	private boolean openOrclose = true;
	private View root;
	private GridView gridViewPicture;
	private NeighborhoodReplayAdapter adapter;
	private List<NeighborhoodReplayEntity> list;
	private String replycount;
	private InputMethodManager imm;
	private List<List<ChatEmojiEntity>> emojis;
	private List<FaceAdapter> faceAdapters;
	private ViewPager faceViewPager;
	private View view;
	private LinearLayout layout_point;
	private ArrayList<View> pageViews;
	private ArrayList<ImageView> pointViews;
	/**
	 * Chooses the parser in httpFinish; getReplay sets it to 1 so its response goes to parsetJosn.
	 */
	private int flag;
	private String nickName,name;
	private String resules;
	/**
	 * Page number sent as PageIndex. It starts at 1, onLoadMore adds one before each request, and
	 * a successful reply or a reply deletion resets it to 1.
	 */
	private int replyFlag=1;
	/**
	 * 1 means the reply adapter must be created on the next successful page; the handler then sets
	 * it to 2, and later pages only call notifyDataSetChanged. Resetting it to 1 together with
	 * clearing list forces a fresh adapter.
	 */
	private int replyFlagAdapter=1;
	/**
	 * Limit in the units of calculateLength, where two ASCII characters count as one, so 280 ASCII
	 * characters or 140 other characters fit.
	 */
	private static final int MAX_COUNT = 140;
	/**
	 * Trims the reply box back to MAX_COUNT after every edit by deleting characters just before
	 * the cursor.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// With no selection editStart equals editEnd, so each pass removes the one character
			// before the cursor. For example, typing one Chinese character at the end of a
			// 140-unit text gives 141, and one pass deletes it and moves the cursor back by one.
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();
			// The watcher is detached while the text is trimmed and reset, because setText would
			// otherwise call afterTextChanged again from inside itself.
			etContent.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etContent.setText(s);
			etContent.setSelection(editStart);
			etContent.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};
	
	/**
	 * castReciver runs first so a reply-deletion broadcast is heard while this screen is open.
	 * Init_Point and Init_Data rely on layout_point, faceViewPager and pageViews, which are set up
	 * by the earlier steps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_detailed);
		castReciver();
		setInit();
		setListeners();
		getReplay();
		Init_viewPager();
		Init_Point();
		Init_Data();
	}
	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}
	/**
	 * Builds the emoji pages. Position 0 is an empty transparent view used as a bumper, followed
	 * by one 7-column grid per emoji group, and every grid reports clicks to this activity.
	 * Because of the leading view, grid i sits at pager position i+1, which is why onPageSelected
	 * stores current as the position minus 1.
	 */
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(this);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
	}
	/**
	 * Adds five page dots. The first and last are hidden to pair with the bumper positions, and
	 * dot 1 starts highlighted because the pager opens at position 1. The count is fixed at five.
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		for (int i = 0; i < 5; i++) {
			print("i===="+ i);
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			if (i == 0|| i == 4) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}
	private void Init_Data() {
		// Opening at position 1 skips the blank bumper, so the first real emoji grid is shown and
		// current is 0.
		faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
		faceViewPager.setCurrentItem(1);
		current = 0;
		faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageSelected(int arg0) {
						// Converts the pager position to the faceAdapters index that onItemClick
						// reads.
						current = arg0 - 1;
						draw_Point(arg0);
						// Landing on the blank position 0, or on position pointViews.size()-1 (4),
						// moves one page inward and relights that dot. For example, swiping to 0
						// jumps to 1 and highlights dot 1.
						if (arg0 == pointViews.size() - 1 || arg0 == 0) {
							if (arg0 == 0) {
								faceViewPager.setCurrentItem(arg0 + 1);
								pointViews.get(1).setBackgroundResource(R.drawable.d2);
							} else {
								faceViewPager.setCurrentItem(arg0 - 1);
								pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
							}
						}
					}
				});
	}
	/**
	 * Highlights only the dot at index and dims the rest; index 0 is skipped because that dot
	 * stays hidden.
	 */
	public void draw_Point(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
	/**
	 * Index into faceAdapters of the emoji page on screen, kept in step by onPageSelected.
	 */
	private int current = 0;
	/**
	 * Handles taps on an emoji grid cell: the delete icon erases backwards, and any emoji that has
	 * text is appended as an image span.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ChatEmojiEntity emoji = (ChatEmojiEntity) faceAdapters.get(current)
				.getItem(arg2);
		
		if (emoji.getId() == R.drawable.face_del_icon) {
			int selection = etContent.getSelectionStart();
			String text = etContent.getText().toString();
			// At cursor position 0 there is nothing to erase.
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				// A ']' just before the cursor is treated as the end of one bracketed token, so
				// everything back to the nearest '[' is removed in one step. For example, with the
				// text "hi[xx]" and the cursor at 6, it deletes from 2 to 6 and leaves "hi".
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					etContent.getText().delete(start, end);
					return;
				}
				// Any other character is removed on its own.
				etContent.getText().delete(selection - 1, selection);
			}
		}
		// Emoji with non-empty text are reported to mListener and inserted as an image span built
		// by FaceConversionUtil.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.addFace(this, emoji.getId(), emoji.getCharacter());
			etContent.append(spannableString);
		}
	}
	/**
	 * The tag on imSmile records whether the face panel is open. It is 1 while the panel is shown
	 * and null while it is hidden, and showOrHideIMM reads it.
	 */
	private void showFace() {
		imSmile.setTag(1);
		view.setVisibility(View.VISIBLE);
	}
	private void hideFace() {
		imSmile.setTag(null);
		view.setVisibility(View.GONE);
	}
	/**
	 * Swaps between keyboard and face panel. With the panel closed it hides the keyboard and opens
	 * the panel; otherwise it shows the keyboard and closes the panel.
	 */
	private void showOrHideIMM() {
		if (imSmile.getTag() == null) {
			imm.hideSoftInputFromWindow(imSmile.getWindowToken(),0);
			showFace();
		} else {
			imm.showSoftInput(etContent, 0);
			hideFace();
		}
	}
	
	/**
	 * Looks up the views and shared state that all other setup steps use, so it must run before
	 * them. The load-more callback asks for the next page of replies; list keeps the earlier
	 * pages, so new items are appended.
	 */
	private void setInit() {
		imm = (InputMethodManager) this.getSystemService(NeighborhoodMyTalkDetailedActivity.this.INPUT_METHOD_SERVICE);
		emojis = FaceConversionUtil.getInstace().emojiLists;
		layout_point = (LinearLayout) findViewById(R.id.neighborhood_post_expression_im_image_point);
		faceViewPager = (ViewPager) findViewById(R.id.neighborhood_post_expression_contains);
		view = findViewById(R.id.neighborhood_post_expression_choose);
		loginUserEntity = BaiXinApplication.loginUserEntity;
		list = new ArrayList<NeighborhoodReplayEntity>();
		listview = (DragLoadingNoScrollListView) findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
		listview.setOnRefreshListener(new DragLoadingNoScrollListView.OnRefreshLoadingMoreListener() {
			@Override
			public void onLoadMore() {//加载更多
				// MyAsyncTask with index 1 ends the list's load-more state in onPostExecute.
				new MyAsyncTask(NeighborhoodMyTalkDetailedActivity.this, 1).execute();
				// The page is advanced before getReplay reads replyFlag.
				replyFlag++;
				getReplay();
			}
		});
		gridViewPicture = (NoScrollGridView) findViewById(R.id.neighborhood_post_detail_picture_gridview);// 上传的图片
		btnBack = (Button) findViewById(R.id.neighborhood_post_detail_btn_back);
		btnPraise = (Button) findViewById(R.id.neighborhood_postdetail_btn_praise);
		btnReplay = (Button) findViewById(R.id.neighborhood_postdetail_btn_replay);
		btnMore = (Button) findViewById(R.id.neighborhood_postdetail_btn_more);
		kindsLinear = (LinearLayout) findViewById(R.id.neighborhood_postdetail_kinds_linearlayout);
		sendLinear = (LinearLayout) findViewById(R.id.neighborhood_postdetail_send_linearlayout);
		rootLinear = (LinearLayout) findViewById(R.id.neighborhood_post_detail_root_linear);
		tvDataShow = (TextView) findViewById(R.id.reply_data_show);
		tvTitle = (TextView) findViewById(R.id.neighborhood_post_detail_tv_title);
		tvNickname = (TextView) findViewById(R.id.neighborhood_post_detail_tv_nickname);
		tvCommunityname = (TextView) findViewById(R.id.neighborhood_post_detail_tv_communityname);
		tvCreateTime = (TextView) findViewById(R.id.neighborhood_post_detail_tv_time);
		tvContent = (TextView) findViewById(R.id.neighborhood_post_detail_tv_content);
		tvReplaynumber = (TextView) findViewById(R.id.neighborhood_post_detail_tv_replaynumber);
		tvPraisenumber = (TextView) findViewById(R.id.neighborhood_post_detail_tv_praisenumber);
		tvSend = (TextView) findViewById(R.id.neighborhood_post_detail_tv_sendmessage);
		etContent = (EditText) findViewById(R.id.neighborhood_post_detail_et_sendcontent);
		imUserPicture = (ImageView) findViewById(R.id.neighborhood_post_detail_im_photo);
		imMarvellous = (ImageView) findViewById(R.id.neighborhood_post_detail_im_marvellous);
		imHot = (ImageView) findViewById(R.id.neighborhood_post_detail_im_hot);
		imPicture = (ImageView) findViewById(R.id.neighborhood_post_detail_im_picture);
		imPraise = (ImageView) findViewById(R.id.neighborhood_post_detail_im_praise);
		imSmile = (ImageView) findViewById(R.id.neighborhood_post_detail_im_smile);
		
		imUserPicture.setOnClickListener(this);
		// The length watcher is attached once here; afterTextChanged detaches and reattaches it
		// around its own edits.
		etContent.addTextChangedListener(mTextWatcher);
	}
	/**
	 * Opens the full-screen viewer at the tapped image, passing the whole url array together with
	 * the index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	/**
	 * Routes clicks from the buttons, the avatar, the smile icon and the send text. As the branch
	 * comments state, BaiXinApplication.fragmentFlag false is the logged-in case; when it is true,
	 * the login dialog or the login screen is shown instead.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.neighborhood_post_detail_btn_back: //返回按钮
			onBackPressed();
      		break;
		case R.id.neighborhood_post_detail_im_photo:
			if(!BaiXinApplication.fragmentFlag){
				// Private chat opens only for another user's post; tapping your own avatar does
				// nothing.
				if(!BaiXinApplication.detailUserId.equals(BaiXinApplication.loginUserEntity.getId())){ //他人
					Intent intentPrivate = new Intent(); //启动私聊页面
					intentPrivate.putExtra("ReceiveUserID", BaiXinApplication.detailUserId);
					intentPrivate.putExtra("ReceiveUserNickName", nickName);
					intentPrivate.putExtra("ReceiveUserName", name);
					intentPrivate.putExtra("MsgGroupID", "");
					intentPrivate.setClass(this, NeighborhoodPrivatelyTalkActivity.class);
					startActivity(intentPrivate);
				}
			}else{ //未登录启动登录页面
				Intent intentPrivateLogin = new Intent();
				intentPrivateLogin.setClass(this, MessageLoginActivity.class);
				startActivity(intentPrivateLogin);
			}
			
			break;
		case R.id.neighborhood_postdetail_btn_praise: //赞
			if(!BaiXinApplication.fragmentFlag){
				// Praising your own post is refused with a dialog; only other users' posts go to
				// setPraise.
				if(!BaiXinApplication.detailUserId.equals(loginUserEntity.getId())){
					setPraise(); 
				}else{ //自己
					inItMyPraiseDialog();
				}
			}else{ //未登录显示对话框
				inItLoginShowDialog();
			}
			
			
			break;
		case R.id.neighborhood_postdetail_btn_replay: //评论
			if(!BaiXinApplication.fragmentFlag){ //已登录操作
				// 0 is View.VISIBLE and 8 is View.GONE, so the reply bar takes the place of the
				// action bar.
				sendLinear.setVisibility(0);
				kindsLinear.setVisibility(8);
			}else{ //未登录显示对话框
				inItLoginShowDialog();
			}
			break;
		case R.id.neighborhood_postdetail_btn_more: //更多
			if(!BaiXinApplication.fragmentFlag){ //已登录操作
				// Only the author gets the delete sheet; other users see a notice dialog instead.
				if(!BaiXinApplication.detailUserId.equals(loginUserEntity.getId())){
					inItNoMyDeleteDialog();
				}else{ //自己
					inItDeleteDialog(topic);
				}
			}else{ //未登录显示对话框
				inItLoginShowDialog();
			}
			break;
		case R.id.neighborhood_post_detail_im_smile: //表情
			showOrHideIMM();
			break;
		case R.id.neighborhood_post_detail_tv_sendmessage: //发送
			content = etContent.getText().toString().trim();
			// Text that is blank after trimming is rejected with a toast before any request is
			// sent.
			if(StringUtil.isBlank(content)){
				toast("内容不能为空...");
			}else{
				setReplay(); 
			}
			break;
		}
	}
	/**
	 * Requests page replyFlag of the replies for topic, then installs handlerReplay, which appends
	 * the parsed page to list on the main thread. Each call replaces the previous handler, and the
	 * parse thread posts to whatever the field holds when the response arrives.
	 */
	public void getReplay() {
		// The empty-state label stays hidden until a page reports zero replies.
		tvDataShow.setVisibility(View.GONE);
		try {
			// Routes this response to parsetJosn through httpFinish.
			flag = 1;
			RequestParams params = new RequestParams();
			params.addBodyParameter("TopicID", topic);
			params.addBodyParameter("PageIndex", replyFlag+"");
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "ReplyList.do", params);
		}catch (Exception e) {
			e.printStackTrace();
		}
		handlerReplay = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 0) {
					list.addAll((List<NeighborhoodReplayEntity>) msg.obj);
					// replycount is the server total, written by parsetJosn on the worker thread
					// before this message is sent; parseInt throws if it is not a number.
					int reNum = Integer.parseInt(replycount);
					if(replyFlagAdapter == 1){
						adapter = new NeighborhoodReplayAdapter(NeighborhoodMyTalkDetailedActivity.this, list);
						listview.setAdapter(adapter);
						replyFlagAdapter = 2;
					}else{
						adapter.notifyDataSetChanged();
					}
					// Passes both the loaded size and the server total to the list, for example 20
					// loaded of 35.
					listview.setResultSize(list.size(),reNum);
					// A total of zero or less shows the no-data label.
					if(reNum <= 0){
						tvDataShow.setVisibility(View.VISIBLE);
					}
				}else if(msg.arg1 == 5){
					LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "提交失败");
				}
			}
		};
	}
	/**
	 * Both counts are kept as strings from the Intent and changed through parseInt, so they must
	 * hold integers.
	 */
	private String praiseNumber,replayNumber;
	/**
	 * Toggles praise on the post: the request goes through getResultDel, and then the shared
	 * handler is installed. On success the handler flips isPraise between "0" and "1", moves the
	 * count by one, and broadcasts the new state with itemIndex.
	 */
	public void setPraise() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("RecordID", topic);
			params.addBodyParameter("Category", "0");
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			getResultDel("http://203.0.113.10:8080/BaiXin/mapi/public/", "Praise.do", params);
		}catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 0) {
					// For example, isPraise "0" with praiseNumber "5" becomes "1" and "6" with the
					// filled icon, and a second success returns them to "0" and "5".
					if(isPraise.equals("0")){
						isPraise = "1";
					}else{
						isPraise = "0";
					}
					if(!isPraise.equals("0")){
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
						praiseNumber = (Integer.parseInt(praiseNumber)+1)+"";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "赞成功");
					}else{
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
						praiseNumber = (Integer.parseInt(praiseNumber)-1)+"";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "取消赞成功");
					}
					Intent intent = new Intent(); //发送赞状态广播
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("isPraise", isPraise);
					intent.putExtra("praiseNumber", praiseNumber);
					intent.setAction("NEIGHBORHOOD_POST_MYTALK_DetailedPraise");
					sendBroadcast(intent);
				}else if(msg.arg1 == 5){
					LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "提交失败");
				}
			}
		};
	}
	/**
	 * Posts the trimmed reply text. On success it reloads the replies from page 1, raises the
	 * reply count by one, broadcasts that count, and closes the keyboard, the face panel and the
	 * reply bar.
	 */
	public void setReplay() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("TopicID", topic);
			params.addBodyParameter("Content", content);
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "PublishReply.do", params);
		}catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 0) {
					// Clearing list and setting both counters to 1 before getReplay makes the
					// reload build a fresh adapter instead of appending to the old rows.
					list.clear();
					replyFlagAdapter = 1;
					replyFlag=1;
					getReplay();
					replayNumber = (Integer.parseInt(replayNumber)+1)+"";
					tvReplaynumber.setText(replayNumber);
					Intent intent = new Intent(); //发送回复数广播
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("replayNumber", replayNumber);
					intent.setAction("NEIGHBORHOOD_POST_MYTALK_REPLAY_DetailedPraise");
					sendBroadcast(intent);
					imm.hideSoftInputFromWindow(tvSend.getWindowToken(), 0); //软键盘
					hideFace();
					etContent.getText().clear();
					kindsLinear.setVisibility(0);
					sendLinear.setVisibility(8);
				}else if(msg.arg1 == 5){
					LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "提交失败");
				}
			}
		};
	}
	
	private ArrayList<NeighborhoodPraisePhotoEntity> listPhoto;
	/**
	 * Fetches the users who praised the post. A successful response goes to parsetPraisePhotoJosn,
	 * which signals handlerPhoto, and that handler only toasts when the list is empty or the
	 * status was a failure. A network failure is logged and posts nothing.
	 */
	public void getPraisePhoto() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("Recordid", topic);
			HttpUtils http = new HttpUtils();
			final String[] result={""};
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/topic/PostPaiseUserList.do", params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onStart() {}
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {}
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	result[0] = ""+responseInfo.result;
			        	resules = ""+responseInfo.result;
			        	Log.e("result===", ""+responseInfo.result);
			        	httpFinishPhoto(resules);
			        }
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	Log.e("reply=3==", "出错了：" + msg);
			        }
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
		// handlerPhoto is assigned after the request is sent; the parse thread posts to whatever
		// the field holds when the response arrives.
		handlerPhoto = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == 0) {
					if(listPhoto.size() <=0 ){
						LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "没有数据头像信息");
					}
				}else if(msg.arg1 == 5){
					LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "提交失败");
				}
			}
		};
	}
	public void httpFinishPhoto(String resulestr) {
		parsetPraisePhotoJosn(resulestr);
	}
	
	/**
	 * Picks the parser by flag: 1 goes to reply pages and 3 goes to parsetSendJosn, while other
	 * values are ignored.
	 */
	@Override
	public void httpFinish(String resulestr) {
		switch (flag) {
		case 1:
			parsetJosn(resulestr);
			break;
		case 3:
			parsetSendJosn(resulestr);
			break;
		}
	}
	/**
	 * Parses a status-only response off the main thread. It posts arg1 0 for status "10000" or 5
	 * for "10005" to handler; any other status or a parse error posts nothing.
	 */
	public void parsetSendJosn(final String result) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue(); // 获取整个json数对象
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) { // 成功
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) { // 失败
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Parses one page of replies on a new thread. Every status other than "10000" and every parse
	 * error is reported as arg1 5, so handlerReplay gets a message in each case.
	 */
	public void parsetJosn(final String result) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue(); // 获取整个json数对象
					String status = datas.getString("status");
					// replycount is stored in the field before the status is checked, so it
					// changes even on a failed page.
					replycount = datas.getString("replycount");
					datas.getString("msg");
					if (status.equals("10000")) { // 成功
						JSONArray data = datas.getJSONArray("data");
						// Items go into a new list sent as msg.obj, so the main thread does the
						// appending and the worker never touches list.
						List<NeighborhoodReplayEntity> items = new ArrayList<NeighborhoodReplayEntity>();
						for (int i = 0; i < data.length(); i++) { // 遍历数组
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
							items.add(entity);
						}
						message.obj = items;
						message.arg1 = 0; // 返回数据成功
						handlerReplay.sendMessage(message);
					} else { // 失败
						message.arg1 = 5;
						handlerReplay.sendMessage(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
					Message failMessage = Message.obtain();
					failMessage.arg1 = 5;
					handlerReplay.sendMessage(failMessage);
				}
			}
		};
		thread.start();
	}
	/**
	 * Builds a new listPhoto from the users array, replacing any earlier one, then signals
	 * handlerPhoto. Statuses other than "10000" and "10005", and parse errors, post nothing.
	 */
	public void parsetPraisePhotoJosn(final String result) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue(); // 获取整个json数对象
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) { // 成功
						JSONArray data = datas.getJSONArray("data");
						listPhoto = new ArrayList<NeighborhoodPraisePhotoEntity>();
						for (int i = 0; i < data.length(); i++) { // 遍历数组
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodPraisePhotoEntity entity = new NeighborhoodPraisePhotoEntity();
							entity.setUserid(dataObject.getString("userid"));
							entity.setNickname(dataObject.getString("username"));
							entity.setUserphotourl(dataObject.getString("userphoto"));
							listPhoto.add(entity);
						}
						message.arg1 = 0; // 返回数据成功
						handlerPhoto.sendMessage(message);
					} else if (status.equals("10005")) { // 失败
						message.arg1 = 5;
						handlerPhoto.sendMessage(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Shows a bottom sheet as wide as the screen, with delete and cancel buttons. Delete sends the
	 * removal request for topicId, installs handler and closes the sheet. On success the handler
	 * broadcasts itemIndex and leaves the screen; on failure it toasts.
	 */
	public void inItDeleteDialog(final String topicId) {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.baixin_post_delete_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogPostion3(Gravity.BOTTOM, display.getWidth());
		customDialog.setDialgCancelOutSide(true);
		customDialog.show();
		view.findViewById(R.id.baixin_post_delete_btn_delete).setOnClickListener(new View.OnClickListener() { // 删除
			@Override
			public void onClick(View v) {
				try {
					RequestParams params = new RequestParams();
					params.addBodyParameter("UserID", loginUserEntity.getId());
					params.addBodyParameter("TopicID", topicId);
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "MyTopicDel.do", params);
				}catch (Exception e) {
					e.printStackTrace();
				}
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 0) {
							Intent intent = new Intent();
							intent.setAction("baixin.activity.neighborhood.delete");
							intent.putExtra("itemIndex", itemIndex); //删除的帖子在列表中的index
							NeighborhoodMyTalkDetailedActivity.this.sendBroadcast(intent);
							onBackPressed(); //删除后回到上一级页面
						}else if(msg.arg1 == 5){
							LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "删除失败");
						}
					}
				};
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.baixin_post_delete_btn_cancel).setOnClickListener(new View.OnClickListener() { // 取消
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	private static String resulestr;
	/**
	 * Sends a POST for praise, reply or delete. On success the body goes to parsetJosnDel on a
	 * worker thread; on failure arg1 5 is posted directly to handler. Callers assign handler right
	 * after this call returns, and the response reaches whichever handler the field holds when it
	 * arrives.
	 */
	public String getResultDel(String url,String method,RequestParams params) {
		HttpUtils http = new HttpUtils();
		final String[] result={""};
		http.send(HttpRequest.HttpMethod.POST, url+method, params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onStart() {}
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
		        	result[0] = ""+responseInfo.result;
		        	resulestr = ""+responseInfo.result;
		        	Log.e("result===", ""+responseInfo.result);
		        	httpFinishDel(resulestr);
		        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	Message failMessage = Message.obtain();
		        	failMessage.arg1 = 5;
		        	handler.sendMessage(failMessage);
		        }
		});
		return resulestr;
	}
	public void httpFinishDel(String resulestr) {
		parsetJosnDel(resulestr);
	}
	/**
	 * Uses the same status mapping as parsetSendJosn: "10000" posts 0 and "10005" posts 5 to
	 * handler, while anything else, or a parse error, posts nothing.
	 */
	public void parsetJosnDel(final String resulestr) {
		Thread thread = new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resulestr);
					JSONObject datas = (JSONObject) parseter.nextValue(); // 获取整个json数对象
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) { // 成功
						message.arg1 = 0; // 返回数据成功
						handler.sendMessage(message);
					} else if (status.equals("10005")) { // 失败
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * Bottom sheet of share targets; each target button only toasts its own label and closes the
	 * sheet.
	 */
	public void inItShareDialog() {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypost_share, null);
		customDialog.setContentView(view);
		customDialog.setDialogPostion1(Gravity.BOTTOM, 0, 0, display.getWidth());
		customDialog.setDialgCancelOutSide(true);
		customDialog.show();
		
		view.findViewById(R.id.neighborhood_mypost_share_im_sinablog).setOnClickListener(new View.OnClickListener() { //新浪微博
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "新浪微博");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_weichatfriend).setOnClickListener(new View.OnClickListener() { //微信好友
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "微信好友");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_weichatcircle).setOnClickListener(new View.OnClickListener() { //微信朋友圈
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "微信朋友圈");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_qq).setOnClickListener(new View.OnClickListener() { //QQ
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "QQ");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_qqspace).setOnClickListener(new View.OnClickListener() { //QQ空间
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "QQ空间");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_everyone).setOnClickListener(new View.OnClickListener() { //人人
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "人人");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_im_dealings).setOnClickListener(new View.OnClickListener() { //来往
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "来往");		
				customDialog.dismiss();
			}
		});
		
		view.findViewById(R.id.neighborhood_mypost_share_btn_copyaddress).setOnClickListener(new View.OnClickListener() { //复制帖子地址
			@Override
			public void onClick(View v) {
				LittleUtils.toast(NeighborhoodMyTalkDetailedActivity.this, "复制帖子地址");		
				customDialog.dismiss();
			}
		});
		view.findViewById(R.id.neighborhood_mypost_share_btn_cancel).setOnClickListener(new View.OnClickListener() { //取消
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	/**
	 * Centered notice that cannot be dismissed by tapping outside it; its OK button only closes
	 * it.
	 */
	public void inItLoginShowDialog() {
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		
		view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	/**
	 * Same centered notice pattern, which ignores outside taps, with its own layout and OK button.
	 */
	public void inItMyCommentDialog() {
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mycomment_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mycomment_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	/**
	 * Same centered notice pattern, shown when someone other than the author taps more.
	 */
	public void inItNoMyDeleteDialog() {
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_nomydetele_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_nomydetele_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	/**
	 * Shows the reply layout in the bottom CustomDialogPop without attaching any listeners.
	 */
	public void inItMySendDialog() {
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_send_replay_dialog, null);
		customDialogPop.setContentView(view);
		customDialogPop.setDialogGravity(Gravity.BOTTOM);
		customDialogPop.setDialgCancelOutSide(false);
		customDialogPop.show();
	}
	/**
	 * Same centered notice pattern, shown when the author tries to praise their own post.
	 */
	public void inItMyPraiseDialog() {
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypraise_show_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	public void openPopupwindow(View view){
		openOrclose = false;
		popupWindow.showAsDropDown(view); //弹窗
		root.findViewById(R.id.neighborhood_post_detail_tv_sendmessage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kindsLinear.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Listens for the reply-deleted action; onDestroy unregisters the receiver.
	 */
	public void castReciver(){
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("NEIGHBORHOOD_POST_MYTALK_DETELE_DetailedPraise");
		registerReceiver(myBroadcastReciver, intentFilter);
	}
	/**
	 * Wires touch handling, creates both dialogs, and reads the post from the launching Intent.
	 * topic, itemIndex, isPraise and the counts are set here, and every later request and handler
	 * depends on them.
	 */
	public void setListeners(){
		// Touching the page closes the reply bar, the keyboard and the face panel; returning false
		// lets the touch continue to the view.
		rootLinear.setOnTouchListener(new View.OnTouchListener() { //触摸事件
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				kindsLinear.setVisibility(View.VISIBLE); //显示操作栏
				sendLinear.setVisibility(View.GONE); //隐藏回复的编辑框
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0); //软键盘
				hideFace(); //隐藏表情
				return false;
			}
		});
		// The reply list gets the same closing behaviour as the page.
		listview.setOnTouchListener(new View.OnTouchListener() { //触摸事件
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				kindsLinear.setVisibility(View.VISIBLE); //显示操作栏
				sendLinear.setVisibility(View.GONE); //隐藏回复的编辑框
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0); //软键盘
				hideFace(); //隐藏表情
				return false;
			}
		});
		// Touching the edit box brings the keyboard back and closes the face panel.
		etContent.setOnTouchListener(new View.OnTouchListener() { //触摸事件
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
					
				imm.showSoftInput(etContent, 0);
				hideFace();
				return false;
			}
		});
		customDialog = new CustomDialog(this);
		customDialogPop = new CustomDialogPop(this);
		gridViewPicture.setOnTouchListener(new View.OnTouchListener() { //拦截滑动事件
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// 2 is MotionEvent.ACTION_MOVE. Consuming moves stops the image grid from
				// scrolling, while taps still reach its item listener.
				if (2 == arg1.getAction()) {
					return true;
				} else {
					return false;
				}
			}
		});
		Intent intent = getIntent();
		itemIndex = intent.getStringExtra("ItemIndex");
		topic = intent.getStringExtra("ItemId");
		BaiXinApplication.detailUserId = intent.getStringExtra("ItemUserId");
		isPraise = intent.getStringExtra("ItemIsPraise");
		String title = intent.getStringExtra("ItemTitle");
		nickName = intent.getStringExtra("ItemNickName");
		String communityName = intent.getStringExtra("ItemCommunityname");
		String createTime = intent.getStringExtra("ItemCreateTime");
		String content = intent.getStringExtra("ItemContent");
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this, content);
		replayNumber = intent.getStringExtra("ItemReplaynumber");
		praiseNumber = intent.getStringExtra("ItemPraisenumber");
		final String marvellousFlag = intent.getStringExtra("ItemMarvellous");
		final String hotFlag = intent.getStringExtra("ItemHot");
		array  = intent.getStringArrayListExtra("ItemPicture"); //上传的图片url列表
		String showOkOrNo = intent.getStringExtra("SHOW_NO_OR_OK_MESSAGE_EDIT"); //回复框的初始显示状态
		// The caller chooses whether the reply bar starts open; this extra must be present because
		// equals is called on it.
		if(showOkOrNo.equals("DETAILED_SHOW")){ // 显示隐藏回复框
			sendLinear.setVisibility(0);
			kindsLinear.setVisibility(8);
		}else if(showOkOrNo.equals("DETAILED_NOT_SHOW")){
			sendLinear.setVisibility(8);
			kindsLinear.setVisibility(0);
		}
		// Without an image list the grid stays empty and has no tap listener.
		if(array != null){ //上传的图片列表绑定GridView
			final String[] urls = array.toArray(new String[array.size()]);
			print("urls===="+urls);
			gridViewPicture.setAdapter(new MyGridAdapter(urls,this));
			gridViewPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					print("响应事件了已经…………");
					imageBrower(position, urls);
				}
			});
		}
		name = intent.getStringExtra("ItemName");
		String nickNameStr;
		// The display name falls back from nickname to name, and to a fixed default when both are
		// blank.
		if(StringUtil.isBlank(nickName) && StringUtil.isBlank(name)){
			nickNameStr="百信用户";
		}else if(StringUtil.isBlank(nickName)){
			nickNameStr = name;
		}else{
			nickNameStr = nickName;
		}
		tvTitle.setText(title);
		tvNickname.setText(nickNameStr);
		tvCommunityname.setText(communityName);
		String curDate=createTime ;
		String curDateNYR = DateUtil.dateFormatstr(curDate,"yyyy-MM-dd");
		// For a timestamp shaped like yyyy-MM-dd HH:mm, today shows characters 11 to 15 (the time)
		// and yesterday shows a fixed word. Dates passing the week check show the weekday from
		// DateUtil, and all other dates show characters 5 to 9 (month and day).
		if (DateUtil.isToday(curDate)) { // 今天
			tvCreateTime.setText(createTime.substring(11, 16));
		} else if (DateUtil.beforeNdays(1).equals(curDateNYR)) { // 昨天
			tvCreateTime.setText("昨天");
		}else if(DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1)) || curDateNYR.equals(DateUtil.WeekN(1))){ //一周以内
			try {
				tvCreateTime.setText(DateUtil.dayForWeek(createTime));
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}else{
			tvCreateTime.setText(createTime.substring(5, 10));
		}
		// Any isPraise value other than "0" counts as praised.
		if(!isPraise.equals("0")){
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		}else{
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		tvContent.setText(spannableString);
		tvReplaynumber.setText(replayNumber);
		tvPraisenumber.setText(praiseNumber);
		
		String url = intent.getStringExtra("ItemUserPicture");
		// A non-empty url is loaded into the avatar, with the launcher icon as placeholder.
		if(url != null && !url.equals("")){
			Picasso.with(this).load(url).placeholder(R.drawable.ic_launcher).into(imUserPicture);
		}else{
			Picasso.with(this).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
		}
		// imHot and imMarvellous are only made visible here; both extras must be present because
		// equals is called on them.
		if(hotFlag.equals("1")){ //如果是热帖，显示icon
			imHot.setVisibility(View.VISIBLE);
		}
		if(marvellousFlag.equals("1")){ //是否是神帖
			imMarvellous.setVisibility(View.VISIBLE);
		}
		btnBack.setOnClickListener(this);
		btnPraise.setOnClickListener(this);
		btnReplay.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		imSmile.setOnClickListener(this);
		// Opens a reply's detail screen using the entry in list at the tapped position, so list
		// must match the rows the adapter shows.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				 intent.putExtra("ReplyList", "MY_TALK_REPLAY");
				 intent.putExtra("ReplyID", list.get(i).getId());
				 intent.putExtra("UserID", list.get(i).getReplyuserid());
				 intent.putExtra("PhotoUrl", list.get(i).getReplyavatar());
				 intent.putExtra("Name", list.get(i).getName());
				 intent.putExtra("NickName", list.get(i).getReplyuser());
				 intent.putExtra("Time", list.get(i).getReplydate());
				 intent.putExtra("Content", list.get(i).getContent());
				 intent.setClass(NeighborhoodMyTalkDetailedActivity.this, NeighborhoodReplayDetailedActivity.class);
				 startActivity(intent);
			}
		});
	}
	/**
	 * Callback for emoji picks; onItemClick calls only onCorpusSelected.
	 */
	public interface OnCorpusSelectedListener {
		
		void onCorpusSelected(ChatEmojiEntity emoji);

		void onCorpusDeleted();
	}
	/**
	 * Created by load-more with index 1, so that onPostExecute calls onLoadMoreComplete(false) on
	 * the list.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		private int index;
		private Context context;
		public MyAsyncTask(Context context,int index) {
			this.context = context;
			this.index = index;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				context.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(index == 1){
				listview.onLoadMoreComplete(false);
			}
			try {
				context.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * On the reply-deleted action it lowers the reply count by one, reloads the replies from page
	 * 1 with a fresh adapter, and rebroadcasts the new count under the same action that setReplay
	 * uses.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public MyBroadcastReciver() {}
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("NEIGHBORHOOD_POST_MYTALK_DETELE_DetailedPraise")){
				list.clear();
				replyFlagAdapter = 1;
				replyFlag=1;
				replayNumber = (Integer.parseInt(replayNumber)-1)+"";
				tvReplaynumber.setText(replayNumber);
				getReplay();
				Intent intentDelReplay = new Intent(); //发送回复数广播
				intentDelReplay.putExtra("itemIndex", itemIndex);
				intentDelReplay.putExtra("replayNumber", replayNumber);
				intentDelReplay.setAction("NEIGHBORHOOD_POST_MYTALK_REPLAY_DetailedPraise");
				sendBroadcast(intentDelReplay);
			}
		}
	}
	/**
	 * Counts characters with codes 1 to 126 as half a unit and all others as one unit, then
	 * rounds. For example, "abc" is 1.5 and rounds to 2, and "ab" plus one Chinese character is
	 * exactly 2.
	 */
	private long calculateLength(CharSequence c) {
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
	 * Warns as soon as the count reaches 140, so the toast also appears when the text is exactly
	 * at the limit.
	 */
	private void setLeftCount() {
		if (MAX_COUNT - getInputCount() <= 0) {
			toast("发帖只能输入140个字！");
		}
	}
	private long getInputCount() {
		return calculateLength(etContent.getText().toString());
	}
	/**
	 * Only the "Receiver not registered" error is swallowed; any other IllegalArgumentException is
	 * rethrown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(myBroadcastReciver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
	}
	/**
	 * finish is called after the default back handling as well.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
