/*
 * Shows one neighborhood post, built from the extras of the starting intent, with its replies
 * loaded page by page. It lets the viewer praise the post, reply with emoji, or delete the post
 * when they wrote it. Each server call is an xUtils HttpUtils POST whose response text is parsed
 * on a new thread. The outcome is posted as a Message, with arg1 0 for success or 5 for failure,
 * to one of three Handler fields that the calling method replaces. Replies reach handlerReplay,
 * which appends them to list and drives the paging list view; praise, reply and delete share
 * handler. Changes to praise, reply count or the post itself are broadcast with itemIndex so
 * another screen can update its row.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.galrifen.baixin.views.DragLoadingNoScrollListView.OnRefreshLoadingMoreListener;
import com.galrifen.baixin.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NeighborhoodMyPostDetailedActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Paging list of replies; its load-more callback raises replyFlag and fetches the next page,
	 * which handlerReplay appends.
	 */
	private DragLoadingNoScrollListView listview;
	private NeighborhoodReplayAdapter adapter;
	private CustomDialog customDialog;
	private CustomDialogPop customDialogPop;
	private MyBroadcastReciver myBroadcastReciver;
	private Button btnBack;
	private Button btnPraise;
	private Button btnReplay;
	private Button btnMore;
	private LinearLayout kindsLinear;
	private LinearLayout sendLinear;
	private LinearLayout rootLinear;
	private ImageView imUserPicture;
	private ImageView imMarvellous;
	private ImageView imHot;
	private ImageView imPicture;
	private ImageView imPraise;
	private ImageView imSmile;
	private TextView tvTitle;
	private TextView tvNickname;
	private TextView tvCommunityname;
	private TextView tvCreateTime;
	private TextView tvContent;
	private TextView tvReplaynumber;
	private TextView tvPraisenumber;
	private TextView tvDataShow;
	private TextView tvSharenumber;
	private TextView tvSend;
	private EditText etContent;
	/**
	 * Praise and reply counts shown on screen, kept as decimal strings from the intent; each
	 * change parses, adds or subtracts one and writes the string back, so they must hold an
	 * integer.
	 */
	private String praiseNumber;
	private String replayNumber;
	private String itemList;
	/**
	 * Row index handed in as ItemIndex and echoed in every broadcast this screen sends, so the
	 * receiving list can find the row to update.
	 */
	public String itemIndex;
	/**
	 * Post id from the ItemId extra; sent as TopicID, RecordID or Recordid in every request this
	 * screen makes.
	 */
	private String topic;
	private String content;
	/**
	 * "0" means the viewer has not praised the post, any other value means they have; it is
	 * flipped only after the server confirms a praise request.
	 */
	private String isPraise;
	/**
	 * Last raw response text from the praise-users request.
	 */
	private String resules;
	private boolean openOrclose = true;
	private View root;
	private PopupWindow popupWindow;
	/**
	 * Chooses how httpFinish parses the next response: 1 sends it to parsetJosn, 3 to
	 * parsetSendJosn, anything else drops it.
	 */
	private int flag;
	/**
	 * Total reply count from the last ReplyList response; written on the parsing thread and read
	 * by handlerReplay on the main thread.
	 */
	private String replycount;
	/**
	 * 1-based page number sent as PageIndex; reset to 1 whenever list is cleared for a full
	 * reload.
	 */
	private int replyFlag = 1;
	/**
	 * 1 until the next page builds a new adapter, then 2 so later pages only notify it; it is
	 * reset to 1 together with list so a reload starts a fresh adapter.
	 */
	private int replyFlagAdapter = 1;
	/**
	 * All reply rows loaded so far, in page order; the row click listener reads entries from it by
	 * position.
	 */
	private List<NeighborhoodReplayEntity> list;
	/**
	 * Praise users from the last successful praise-users response; replaced with a new list each
	 * time.
	 */
	private ArrayList<NeighborhoodPraisePhotoEntity> listPhoto;
	/**
	 * Picture URLs from the ItemPicture extra; null when none were passed, in which case the
	 * picture grid gets no adapter.
	 */
	private ArrayList<String> array;

	/**
	 * Receives praise, reply-publish and delete outcomes; whichever of setPraise, setReplay or the
	 * delete button last assigned it handles the next message.
	 */
	private Handler handler;
	private Handler handlerReplay;
	private Handler handlerPhoto;
	private LoginUserEntity loginUserEntity;
	private GridView gridViewPicture;
	private ViewPager faceViewPager;
	/**
	 * Emoji pager pages: one blank page at index 0, then one grid per emoji list.
	 */
	private ArrayList<View> pageViews;
	private LinearLayout layout_point;
	/**
	 * Page dots below the emoji pager, indexed the same way as pager positions.
	 */
	private ArrayList<ImageView> pointViews;
	/**
	 * Index into faceAdapters of the emoji page on screen; it is the pager position minus one
	 * because of the blank first page.
	 */
	private int current = 0;
	private InputMethodManager imm;// 软键盘的管理
	/**
	 * Emoji panel container, shown or hidden by showFace and hideFace.
	 */
	private View view;

	/**
	 * Call order matters: setInit finds the views, setListeners reads the intent and sets topic,
	 * which getReplay sends; Init_viewPager needs emojis from setInit, and Init_Data needs
	 * pageViews and pointViews from the two calls before it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_detailed);
		setInit();
		setListeners();
		getReplay();
		castReciver();

		Init_viewPager();
		Init_Point();
		Init_Data();
	}

	/**
	 * Optional hook told about each emoji that has a character, just before it is appended; while
	 * it is null nobody is told.
	 */
	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	// 表情
	private List<List<ChatEmojiEntity>> emojis;
	/**
	 * One adapter per emoji page, in the same order as emojis, so onItemClick can look one up with
	 * current.
	 */
	private List<FaceAdapter> faceAdapters;

	private OnCorpusSelectedListener mListener;
	/**
	 * Weighted length limit for reply text, as measured by calculateLength.
	 */
	private static final int MAX_COUNT = 140;

	/**
	 * Builds one grid page per entry of emojis, which setInit must already have loaded. Each grid
	 * has 7 columns and sends clicks to this activity's onItemClick, which finds the page's
	 * adapter through current.
	 */
	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		// 左侧添加空页
		View nullView1 = new View(this);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		// The blank page sits at index 0 so that emoji pages occupy pager positions 1 and up.
		pageViews.add(nullView1);

		// 中间添加表情页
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
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
	}

	/**
	 * Adds five 8x8 dots to layout_point. Dots 0 and 4 are hidden, so dots 1 to 3 can show, and
	 * dot 1 starts highlighted to match the pager opening on position 1.
	 */
	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		for (int i = 0; i < 5; i++) {
			print("i====" + i);
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			if (i == 0 || i == 4) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}

	/**
	 * Attaches the pages and opens the pager on position 1, the first emoji page; current 0 is the
	 * matching adapter index.
	 */
	private void Init_Data() {
		faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));

		faceViewPager.setCurrentItem(1);
		current = 0;
		faceViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			// 滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			// 当前页面被滑动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int arg0) {
				// Position 1 is faceAdapters index 0, so subtracting one maps a pager position to
				// its adapter; this runs again after each bounce below, so current ends on the
				// page shown.
				current = arg0 - 1;
				// 描绘分页点
				draw_Point(arg0);
				// 如果是第一页或最后一页时
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						faceViewPager.setCurrentItem(arg0 + 1);// 第一页
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						faceViewPager.setCurrentItem(arg0 - 1);// 最后一页时
						pointViews.get(arg0 - 1).setBackgroundResource(
								R.drawable.d2);
					}

				}
			}
		});

	}

	/**
	 * 绘制页面点Point
	 * 
	 * @param index
	 */
	public void draw_Point(int index) {
		// Starts at 1 because dot 0 is hidden; lights the dot whose index equals the pager
		// position and dims the others, so position 0 leaves every visible dot dim.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Looks the emoji up in the adapter of the page on screen via current, not in the grid
		// that raised the click.
		ChatEmojiEntity emojEntity = (ChatEmojiEntity) faceAdapters
				.get(current).getItem(position);
		// Delete key: if the char before the cursor is ']' and a '[' comes earlier, the whole
		// bracketed token goes at once. For example, with text "hi[ab]" and the cursor at 6, start
		// is 2 and chars 2 to 6 are removed. Otherwise one char is removed, and at cursor 0
		// nothing is.
		if (emojEntity.getId() == R.drawable.face_del_icon) {
			int selection = etContent.getSelectionStart();
			String text = etContent.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start >= 0) {
						etContent.getText().delete(start, end);
						return;
					}
				}
				etContent.getText().delete(selection - 1, selection);
			}
		}
		// An emoji with a character is turned into an image span and appended at the end of the
		// text, not at the cursor.
		if (!TextUtils.isEmpty(emojEntity.getCharacter())) {
			if (mListener != null)
				mListener.onCorpusSelected(emojEntity);
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.addFace(this, emojEntity.getId(), emojEntity.getCharacter());
			etContent.append(spannableString);
		}
	}

	/**
	 * imSmile's tag doubles as the panel state: 1 while the emoji panel is shown, null while it is
	 * hidden; showOrHideIMM reads it.
	 */
	private void showFace() {
		imSmile.setTag(1);
		view.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		imSmile.setTag(null);
		view.setVisibility(View.GONE);
	}

	// 在表情面板与软键盘之间切换
	private void showOrHideIMM() {
		// A null tag means the panel is hidden, so the keyboard is closed and the panel opened;
		// otherwise the keyboard is opened and the panel closed.
		if (imSmile.getTag() == null) {
			imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
			showFace();
		} else {
			imm.showSoftInput(etContent, 0);
			hideFace();
		}
	}

	public interface OnCorpusSelectedListener {
		void onCorpusSelected(ChatEmojiEntity emojiEntity);

		void onCorpusDeleted();
	}

	// 改变TextView内容
	private TextWatcher mTextWatcher = new TextWatcher() {
		// Cursor span captured at the start of each pass; the trimming loop moves both back by one
		// per deleted char.
		private int editStart;
		private int editEnd;

		// Trims the text to MAX_COUNT, writes it back into the field, restores the cursor, then
		// warns if the limit is reached.
		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			etContent.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Each pass removes the char just before the cursor and moves the cursor back, so
				// the newest input goes first until the weighted length is at most 140. With a
				// selection, the first pass removes the selected text as well. A cursor at the
				// start trims from the end of the text instead.
				if (editStart <= 0) {
					editStart = s.length();
					editEnd = s.length();
				}
				s.delete(editStart-1, editEnd );
				editStart--;
				editEnd--;
			}
			etContent.setText(s);
			// The cursor goes to editStart as moved back by the trimming passes, so it lands just
			// after the last kept char.
			etContent.setSelection(editStart);

			// 恢复监听器
			etContent.addTextChangedListener(mTextWatcher);

			// Warns once the weighted length reaches 140, including exactly 140.
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Unregisters the receiver that onCreate registered through castReciver. An
	 * IllegalArgumentException for one that never was is ignored and any other is rethrown.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Looks up every view and service that later methods use, loads the emoji lists and attaches
	 * the length watcher; setListeners and the emoji setup read these fields, so this must run
	 * first.
	 */
	private void setInit() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		emojis = FaceConversionUtil.getInstace().emojiLists;

		layout_point = (LinearLayout) findViewById(R.id.neighborhood_post_expression_im_image_point);
		faceViewPager = (ViewPager) findViewById(R.id.neighborhood_post_expression_contains);
		view = findViewById(R.id.neighborhood_post_expression_choose);

		// The logged-in user held by the application; praise, reply and delete send its id and
		// token.
		loginUserEntity = BaiXinApplication.loginUserEntity;
		list = new ArrayList<NeighborhoodReplayEntity>();

		listview = (DragLoadingNoScrollListView) findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
		listview.setOnRefreshListener(new OnRefreshLoadingMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page; the parsed rows are appended to list, not
				// swapped in.
				replyFlag += 1;
				getReplay();
			}
		});
		gridViewPicture = (NoScrollGridView) findViewById(R.id.neighborhood_post_detail_picture_gridview);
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
		etContent.addTextChangedListener(mTextWatcher);
		
	}

	/**
	 * Opens the full-screen viewer on the tapped picture and passes every URL, so the viewer can
	 * page through all of them.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Praise, reply and more first check BaiXinApplication.fragmentFlag; while it is true they
		// show the login prompt instead of acting.
		switch (view.getId()) {
		case R.id.neighborhood_post_detail_btn_back: {
			onBackPressed();
		}
			break;
		case R.id.neighborhood_postdetail_btn_praise:
			if (!BaiXinApplication.fragmentFlag) {
				setPraise();
			} else {
				inItLoginShowDialog();
			}
			break;
		case R.id.neighborhood_postdetail_btn_replay:
			if (!BaiXinApplication.fragmentFlag) {
				sendLinear.setVisibility(View.VISIBLE);
				kindsLinear.setVisibility(View.GONE);
			} else {
				inItLoginShowDialog();
			}
			break;
		case R.id.neighborhood_postdetail_btn_more: {
			if (!BaiXinApplication.fragmentFlag) {
				// Delete is offered only when the post's author id, stored from ItemUserId in
				// setListeners, equals the logged-in user's id; anyone else sees a notice dialog.
				if (BaiXinApplication.detailUserId.equals(loginUserEntity
						.getId())) {
					inItDeleteDialog(topic);
				} else {
					inItNoMyDeleteDialog();
				}
			} else {
				inItLoginShowDialog();
			}
		}
			break;
		case R.id.neighborhood_post_detail_im_smile: {
			showOrHideIMM();
		}
			break;

		case R.id.neighborhood_post_detail_tv_sendmessage: {
			// The trimmed text is kept in content, which setReplay sends; blank text only shows a
			// toast.
			content = etContent.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				toast("内容不能为空...");
			} else {
				setReplay();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one page of replies. flag = 1 must be set before getResult because httpFinish
	 * dispatches on whatever flag holds when the response arrives, and setReplay overwrites it.
	 */
	public void getReplay() {
		tvDataShow.setVisibility(View.GONE);
		try {
			flag = 1;
			RequestParams params = new RequestParams();
			// Sends the post id and the page number in replyFlag, so the same call serves the
			// first page and every load-more.
			params.addBodyParameter("TopicID", topic);
			params.addBodyParameter("PageIndex", "" + replyFlag);

			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/",
					"ReplyList.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		handlerReplay = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Success appends the page to list; the first page after a reset builds and
				// attaches a new adapter, later ones only notify it.
				if (msg.arg1 == 0) {
					list.addAll((List<NeighborhoodReplayEntity>) msg.obj);
					// replycount is the server's total, not this page's size; setResultSize gets
					// both the loaded and the total count.
					int reNum = Integer.parseInt(replycount);
					if (replyFlagAdapter == 1) {
						adapter = new NeighborhoodReplayAdapter(
								NeighborhoodMyPostDetailedActivity.this, list);
						listview.setAdapter(adapter);
						replyFlagAdapter = 2;
					} else {
						print("listArray==jwb===" + list.size());
						adapter.notifyDataSetChanged();
					}

					listview.setResultSize(list.size(), reNum);
					// A total of zero or less reveals the empty-data text that the top of
					// getReplay hid.
					if (reNum <= 0) {
						tvDataShow.setVisibility(View.VISIBLE);
					}
				} else if (msg.arg1 == 5) {
					LittleUtils.toast(
							NeighborhoodMyPostDetailedActivity.this, "提交失败");
				}
				// A load-more page has answered, so its loading state ends.
				if (replyFlag > 1) {
					listview.onLoadMoreComplete(false);
				}
			}
		};
	}

	/**
	 * Toggles praise. The response comes back through getResultDel, not flag. handler is shared with
	 * reply and delete, so whichever of these ran last handles the next success message.
	 */
	public void setPraise() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("RecordID", topic);
			params.addBodyParameter("Category", "0");
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());

			getResultDel("http://203.0.113.10:8080/BaiXin/mapi/public/",
					"Praise.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The server confirmed a toggle, so the local state flips and the count moves by
				// one the same way; for example, isPraise "0" with count "4" becomes "1" with "5".
				if (msg.arg1 == 0) {
					if (!isPraise.equals("0")) {
						isPraise = "0";
					} else {
						isPraise = "1";
					}
					if (!isPraise.equals("0")) {
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
						praiseNumber = (Integer.parseInt(praiseNumber) + 1)
								+ "";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "赞成功");
					} else {
						imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
						praiseNumber = (Integer.parseInt(praiseNumber) - 1)
								+ "";
						tvPraisenumber.setText(praiseNumber);
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "取消赞成功");
					}
					// Tells another screen the new praise state and count for this row.
					Intent intent = new Intent();
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("isPraise", isPraise);
					intent.putExtra("praiseNumber", praiseNumber);
					intent.setAction("NEIGHBORHOOD_POST_MYPOST_DetailedPraise");
					sendBroadcast(intent);
				} else if (msg.arg1 == 5) {
					LittleUtils.toast(
							NeighborhoodMyPostDetailedActivity.this, "提交失败");
				}
			}
		};
	}

	/**
	 * The response comes back through getResultDel, not flag, so a page of replies still on its way
	 * is parsed as a page.
	 */
	public void setReplay() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("TopicID", topic);
			params.addBodyParameter("Content", content);
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());

			getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/",
					"PublishReply.do", params);

		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// On success list is cleared and paging reset, so getReplay reloads from page 1
				// into a new adapter; the reply count then rises by one and the reply bar,
				// keyboard and emoji panel close.
				if (msg.arg1 == 0) {
					list.clear();
					replyFlagAdapter = 1;
					replyFlag = 1;
					getReplay();
					replayNumber = (Integer.parseInt(replayNumber) + 1) + "";
					tvReplaynumber.setText(replayNumber);

					// Tells another screen the new reply count for this row.
					Intent intent = new Intent();
					intent.putExtra("itemIndex", itemIndex);
					intent.putExtra("replayNumber", replayNumber);
					intent.setAction("NEIGHBORHOOD_POST_MYPOST_REPLAY_DetailedPraise");
					sendBroadcast(intent);

					// 发表回复隐藏键盘
					imm.hideSoftInputFromWindow(
							tvSend.getWindowToken(), 0);
					hideFace();
					etContent.getText().clear();
					kindsLinear.setVisibility(View.VISIBLE);
					sendLinear.setVisibility(View.GONE);
				} else if (msg.arg1 == 5) {
					LittleUtils.toast(
							NeighborhoodMyPostDetailedActivity.this, "提交失败");
				}
			}
		};
	}

	/**
	 * Fetches the users who praised the post with its own HttpUtils call instead of getResult or
	 * getResultDel. A successful response goes through httpFinishPhoto to parsetPraisePhotoJosn,
	 * which fills listPhoto and posts to handlerPhoto; a failure is only logged.
	 */
	public void getPraisePhoto() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("Recordid", topic);

			HttpUtils http = new HttpUtils();
			final String[] result = { "" };
			http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10:8080/BaiXin/mapi/topic/PostPaiseUserList.do",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							result[0] = "" + responseInfo.result;
							resules = "" + responseInfo.result;
							Log.e("result===", "" + responseInfo.result);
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

		handlerPhoto = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					// A successful response with no rows only shows a toast.
					if (listPhoto.size() <= 0) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this,
								"没有数据头像信息");
					}

				} else if (msg.arg1 == 5) {
					LittleUtils.toast(
							NeighborhoodMyPostDetailedActivity.this, "提交失败");
				}
			}
		};
	}

	/**
	 * Entry from the praise-users request; passes the text straight to parsetPraisePhotoJosn.
	 */
	public void httpFinishPhoto(String resulestr) {
		parsetPraisePhotoJosn(resulestr);
	}

	/**
	 * Parse route for responses that come back through getResult, chosen by the flag value at the
	 * time the response arrives.
	 */
	@Override
	public void httpFinish(String resulestr) {
		switch (flag) {
		case 1: {
			parsetJosn(resulestr);
		}
			break;
		case 3: {
			parsetSendJosn(resulestr);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads status and msg on a new thread; "10000" posts arg1 0 and "10005" posts arg1 5 to
	 * handler, any other status posts nothing, and a parse error is only printed.
	 */
	public void parsetSendJosn(String result) {
		final String resultjson = result;

		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resultjson);
					JSONObject datas = (JSONObject) parseter.nextValue();

					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {// 操作成功
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {// 操作失败
						message.arg1 = 5;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Same status rule, posting to handlerReplay. replycount is read before the status check, so a
	 * response without it is dropped even on failure. Rows are collected on this thread and
	 * appended to list on the main thread, where the adapter is notified.
	 */
	public void parsetJosn(String result) {
		// Copied into a final local so the parsing thread can read it.
		final String resultjson = result;

		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resultjson);
					JSONObject datas = (JSONObject) parseter.nextValue();

					String status = datas.getString("status");
					replycount = datas.getString("replycount");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {// 操作成功
						JSONArray data = datas.getJSONArray("data");
						List<NeighborhoodReplayEntity> page = new ArrayList<NeighborhoodReplayEntity>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);

							NeighborhoodReplayEntity replayEntity = new NeighborhoodReplayEntity();
							replayEntity.setId(dataObject.getString("id"));
							replayEntity.setContent(dataObject
									.getString("content"));
							replayEntity.setReplyuser(dataObject
									.getString("replyuser"));
							replayEntity.setName(dataObject.getString("name"));
							replayEntity.setReplyuserid(dataObject
									.getString("replyuserid"));
							replayEntity.setReplyavatar(dataObject
									.getString("replydate"));
							replayEntity.setReplydate(dataObject
									.getString("createdate"));
							replayEntity.setPraisenum(dataObject
									.getString("praisenum"));

							page.add(replayEntity);
						}
						message.obj = page;
						message.arg1 = 0;
						handlerReplay.sendMessage(message);
					} else if (status.equals("10005")) {// 操作失败
						message.arg1 = 5;
						handlerReplay.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Same status rule, posting to handlerPhoto; on success listPhoto is replaced with a new list
	 * of the returned users before the handler is told.
	 */
	public void parsetPraisePhotoJosn(String result) {
		final String resultjson = result;

		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resultjson);
					JSONObject datas = (JSONObject) parseter.nextValue();

					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {// 操作成功
						JSONArray data = datas.getJSONArray("data");
						listPhoto = new ArrayList<NeighborhoodPraisePhotoEntity>();

						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);

							NeighborhoodPraisePhotoEntity photoEntity = new NeighborhoodPraisePhotoEntity();
							photoEntity.setUserid(dataObject
									.getString("userid"));
							photoEntity.setNickname(dataObject
									.getString("username"));
							photoEntity.setUserphotourl(dataObject
									.getString("userphoto"));

							listPhoto.add(photoEntity);

						}
						message.arg1 = 0;
						handlerPhoto.sendMessage(message);
					} else if (status.equals("10005")) {// 操作失败
						message.arg1 = 5;
						handlerPhoto.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Shows a screen-wide sheet at the bottom whose delete button sends MyTopicDel for topicId
	 * through getResultDel. The same click installs the handler that, on success, broadcasts the
	 * delete with itemIndex and leaves the screen.
	 */
	public void inItDeleteDialog(final String topicId) {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.baixin_post_delete_dialog, null);

		customDialog.setContentView(view);
		customDialog.setDialogPostion3(Gravity.BOTTOM, display.getWidth());
		customDialog.setDialgCancelOutSide(true);

		customDialog.show();

		view.findViewById(R.id.baixin_post_delete_btn_delete)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							RequestParams params = new RequestParams();
							params.addBodyParameter("UserID",
									loginUserEntity.getId());
							params.addBodyParameter("TopicID", topicId);
							params.addBodyParameter("TokenID",
									loginUserEntity.getTokenid());

							getResultDel(
									"http://203.0.113.10:8080/BaiXin/mapi/topic/",
									"MyTopicDel.do", params);

						} catch (Exception e) {
							e.printStackTrace();
						}

						handler = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.arg1 == 0) {
									Intent intent = new Intent();
									intent.setAction("baixin.activity.neighborhood.delete");
									intent.putExtra("itemIndex", itemIndex);
									sendBroadcast(intent);

									toast("删除成功！");
									onBackPressed();
								} else if (msg.arg1 == 5) {
									LittleUtils.toast(
											NeighborhoodMyPostDetailedActivity.this,
											"删除失败");
								}
							}
						};

						// The sheet closes right after the request is sent; the outcome shows
						// later as a toast.
						customDialog.dismiss();
					}
				});
		view.findViewById(R.id.baixin_post_delete_btn_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Posts params to Url + request. On success the body goes to httpFinishDel, which parses it on
	 * a new thread and reports to handler; the failure callback is empty, so handler hears nothing
	 * about a failed request.
	 */
	public String getResultDel(String Url, String request,
			RequestParams params) {
		HttpUtils http = new HttpUtils();
		final String[] result = { "" };
		http.send(HttpRequest.HttpMethod.POST, Url + request, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Progress is only logged, split by upload or download direction.
						if (isUploading) {
							Log.e("upload=10==", current + "/" + total);
						} else {
							Log.e("reply=11==", current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = "" + responseInfo.result;
						resulestr = "" + responseInfo.result;
						httpFinishDel(resulestr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		return resulestr;
	}

	/**
	 * Entry from getResultDel; passes the text straight to parsetJosnDel.
	 */
	public void httpFinishDel(String resulestr) {
		parsetJosnDel(resulestr);
	}

	/**
	 * Same status rule as parsetSendJosn, posting to handler, so the outcome goes to whichever of
	 * praise, reply or delete last installed it.
	 */
	public void parsetJosnDel(String resulestr) {
		final String resultjson = resulestr;
		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(resultjson);
					JSONObject datas = (JSONObject) parseter.nextValue();

					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {// 操作成功
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {// 操作失败
						message.arg1 = 5;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Bottom share sheet as wide as the screen; each target button shows a toast with its name and
	 * closes the sheet, and cancel just closes it.
	 */
	public void inItShareDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.neighborhood_mypost_share, null);

		customDialog.setContentView(view);
		customDialog.setDialogPostion1(Gravity.BOTTOM, 0, 0, display.getWidth());
		customDialog.setDialgCancelOutSide(true);

		customDialog.show();

		view.findViewById(R.id.neighborhood_mypost_share_im_sinablog)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "新浪微博");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_weichatfriend)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "微信好友");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_weichatcircle)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "微信朋友圈");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_qq)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "QQ");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_qqspace)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "QQ空间");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_everyone)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "人人");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_im_dealings)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this, "来往");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_btn_copyaddress)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LittleUtils.toast(
								NeighborhoodMyPostDetailedActivity.this,
								"复制帖子地址");
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypost_share_btn_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Centred login prompt with outside taps switched off through setDialgCancelOutSide(false);
	 * its OK button dismisses it.
	 */
	public void inItLoginShowDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.neighborhood_login_show_dialog,
				null);

		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);

		customDialog.show();

		view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Centred notice with outside taps switched off; its OK button dismisses it.
	 */
	public void inItMyCommentDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.neighborhood_mycomment_show_dialog, null);

		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);

		customDialog.show();

		view.findViewById(R.id.neighborhood_mycomment_show_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Centred notice shown to a viewer who is not the author when they tap more; its OK button
	 * dismisses it.
	 */
	public void inItNoMyDeleteDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.neighborhood_nomydetele_show_dialog, null);

		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);

		customDialog.show();

		view.findViewById(R.id.neighborhood_nomydetele_show_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Uses customDialogPop rather than customDialog and wires no buttons.
	 */
	public void inItMySendDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.neighborhood_send_replay_dialog, null);

		customDialogPop.setContentView(view);
		customDialogPop.setDialogGravity(Gravity.BOTTOM);
		customDialogPop.setDialgCancelOutSide(false);

		customDialogPop.show();
	}

	/**
	 * Centred notice with outside taps switched off; its OK button dismisses it.
	 */
	public void inItMyPraiseDialog() {
		WindowManager m = getWindowManager();
		Display display = m.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.neighborhood_mypraise_show_dialog, null);

		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);

		customDialog.show();

		view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Marks the popup as open, shows popupWindow under v, and makes the popup's send control
	 * restore the action bar and close the popup.
	 */
	public void openPopupwindow(View v) {
		openOrclose = false;
		// 显示窗口
		popupWindow.showAsDropDown(v); // 设置layout在PopupWindow中显示的位置

		root.findViewById(R.id.neighborhood_post_detail_tv_sendmessage)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						kindsLinear.setVisibility(View.VISIBLE);
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Listens for the reply-deleted action handled by MyBroadcastReciver; onDestroy unregisters
	 * it.
	 */
	public void castReciver() {
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("NEIGHBORHOOD_POST_MYPOST_DETELE_DetailedPraise");
		registerReceiver(myBroadcastReciver, intentFilter);
	}

	/**
	 * Wires touch handling and the dialogs, then reads every post field from the starting intent
	 * and fills the header. ItemIsPraise, ItemHot, ItemMarvellous, ItemCreateTime and
	 * SHOW_NO_OR_OK_MESSAGE_EDIT are used without a null check, so they must be present.
	 */
	public void setListeners() {
		// Touching the page closes the reply bar, keyboard and emoji panel; returning false lets
		// the touch carry on to scrolling and clicks.
		rootLinear.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				kindsLinear.setVisibility(View.VISIBLE);
				sendLinear.setVisibility(View.GONE);

				// 隐藏键盘
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
				hideFace();
				return false;
			}
		});

		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				kindsLinear.setVisibility(View.VISIBLE);
				sendLinear.setVisibility(View.GONE);
				// 隐藏键盘
				imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
				hideFace();
				return false;
			}
		});

		// Touching the text field brings up the keyboard and hides the emoji panel so the two
		// never show together.
		etContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				imm.showSoftInput(etContent, 0);
				hideFace();
				return false;
			}
		});

		// The dialogs are created here, so every dialog method depends on setListeners having run.
		customDialog = new CustomDialog(this);
		customDialogPop = new CustomDialogPop(this);

		gridViewPicture.setOnTouchListener(new OnTouchListener() {
			// 拦截图片网格的滑动事件
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Swallows move events so a drag over the picture grid does not scroll it; taps
				// still reach its item click listener.
				if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
					return true;
				}
				return false;
			}
		});

		Intent intent = getIntent();
		itemList = intent.getStringExtra("ItemList");
		itemIndex = intent.getStringExtra("ItemIndex");
		topic = intent.getStringExtra("ItemId");
		// Stored application-wide; onClick compares it with the logged-in user's id to decide who
		// may delete.
		BaiXinApplication.detailUserId = intent.getStringExtra("ItemUserId");
		isPraise = intent.getStringExtra("ItemIsPraise");
		String itemTitle = intent.getStringExtra("ItemTitle");
		String itemNickName = intent.getStringExtra("ItemNickName");
		String itemCommunityname = intent.getStringExtra("ItemCommunityname");
		String itemCreateTime = intent.getStringExtra("ItemCreateTime");

		String itemContent = intent.getStringExtra("ItemContent");
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(this, itemContent);

		replayNumber = intent.getStringExtra("ItemReplaynumber");
		praiseNumber = intent.getStringExtra("ItemPraisenumber");
		String itemMarvellous = intent.getStringExtra("ItemMarvellous");
		String itemHot = intent.getStringExtra("ItemHot");
		array = intent.getStringArrayListExtra("ItemPicture");

		String viewShow = intent.getStringExtra("SHOW_NO_OR_OK_MESSAGE_EDIT");
		// Chooses which bar shows first: the reply bar for DETAILED_SHOW, the action bar for
		// DETAILED_NOT_SHOW; any other value leaves the layout's own visibility.
		if (viewShow.equals("DETAILED_SHOW")) {
			sendLinear.setVisibility(View.VISIBLE);
			kindsLinear.setVisibility(View.GONE);
		} else if (viewShow.equals("DETAILED_NOT_SHOW")) {
			sendLinear.setVisibility(View.GONE);
			kindsLinear.setVisibility(View.VISIBLE);
		}

		if (array != null) {
			final String[] urls = array.toArray(new String[array.size()]);
			print("urls====" + urls);
			gridViewPicture.setAdapter(new MyGridAdapter(urls,
					NeighborhoodMyPostDetailedActivity.this));

			gridViewPicture
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							print("响应事件了已经……");
							imageBrower(position, urls);
						}
					});
		}

		String itemName = intent.getStringExtra("ItemName");

		// Display name: nickname if set, else the real name, else the default. The empty middle
		// branch keeps the default when both are blank, so the last branch runs only for a blank
		// nickname with a name present.
		String nameStr2 = "百信用户";
		if (!StringUtil.isBlank(itemNickName)) {
			nameStr2 = itemNickName;
		} else if (StringUtil.isBlank(itemNickName)
				&& StringUtil.isBlank(itemName)) {

		} else if (StringUtil.isBlank(itemNickName)) {
			nameStr2 = itemName;
		}

		tvTitle.setText(itemTitle);
		tvNickname.setText(nameStr2);
		tvCommunityname.setText(itemCommunityname);

		// With the value in yyyy-MM-dd HH:mm:ss layout, substring(11, 16) picks HH:mm for today
		// and substring(5, 10) picks MM-dd for older dates.
		String curDate = itemCreateTime;
		String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
		String time;
		// 今天
		if (DateUtil.isToday(curDate)) {
			time = itemCreateTime.substring(11, 16);
			tvCreateTime.setText(time);
		}
		// 昨天
		else if (DateUtil.beforeNdays(1).equals(curDateNYR)) {
			time = "昨天";
			tvCreateTime.setText(time);
		}
		// 本周的日期(星期一~星期六)
		else if (DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1))
				|| curDateNYR.equals(DateUtil.WeekN(1))) {
			try {
				time = DateUtil.dayForWeek(itemCreateTime);
				tvCreateTime.setText(time);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		} else {
			time = itemCreateTime.substring(5, 10);
			tvCreateTime.setText(time);
		}

		if (!isPraise.equals("0")) {
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
		} else {
			imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
		}
		tvContent.setText(spannableString);
		tvReplaynumber.setText(replayNumber);
		tvPraisenumber.setText(praiseNumber);

		String itempicture = intent.getStringExtra("ItemUserPicture");
		// A missing or empty URL makes Picasso show the launcher icon as both placeholder and
		// error image.
		if (itempicture != null && !itempicture.equals("")) {
			ImageLoader.getInstance().displayImage(itempicture, imUserPicture);
		} else {
			Picasso.with(this).load("null")
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher).into(imUserPicture);
		}

		// A flag of "1" reveals the badge; any other value leaves the layout's visibility.
		if (itemHot.equals("1")) {
			imHot.setVisibility(View.VISIBLE);
		}

		if (itemMarvellous.equals("1")) {
			imMarvellous.setVisibility(View.VISIBLE);
		}

		btnBack.setOnClickListener(this);
		btnPraise.setOnClickListener(this);
		btnReplay.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		imSmile.setOnClickListener(this);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			// Opens the reply detail screen with the clicked row's fields, read from list by
			// position.
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("ReplyList", "MY_POST_REPLAY");
				intent.putExtra("ReplyID", list.get(position).getId());
				intent.putExtra("UserID", list.get(position).getReplyuserid());
				intent.putExtra("PhotoUrl", list.get(position).getReplyavatar());
				intent.putExtra("NickName", list.get(position).getReplyuser());
				intent.putExtra("Name", list.get(position).getName());
				intent.putExtra("Time", list.get(position).getReplydate());
				intent.putExtra("Content", list.get(position).getContent());

				intent.setClass(
						NeighborhoodMyPostDetailedActivity.this,
						NeighborhoodReplayDetailedActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * On a reply-deleted broadcast, reloads replies from page 1, lowers the reply count by one,
	 * and rebroadcasts the new count with itemIndex under the action setReplay uses.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"NEIGHBORHOOD_POST_MYPOST_DETELE_DetailedPraise")) {
				list.clear();
				replyFlagAdapter = 1;
				replyFlag = 1;
				getReplay();

				replayNumber = (Integer.parseInt(replayNumber) - 1) + "";
				tvReplaynumber.setText(replayNumber);

				Intent intentDelReplay = new Intent();
				intentDelReplay.putExtra("itemIndex", itemIndex);
				intentDelReplay.putExtra("replayNumber", replayNumber);
				intentDelReplay
						.setAction("NEIGHBORHOOD_POST_MYPOST_REPLAY_DetailedPraise");
				sendBroadcast(intentDelReplay);
			}
		}
	}

	/**
	 * 获取现在已经输入的字数
	 */
	private long getInputCount() {
		// Current weighted length of the reply text, measured the same way as the trimming loop.
		return calculateLength(etContent.getText().toString());
	}

	/**
	 * 计算输入字数 1个汉字算2个字符 1个字符=0.5个汉字
	 */
	private long calculateLength(CharSequence c) {
		// Chars 1 to 126 weigh 0.5 and every other char 1, and the sum is rounded half up. For
		// example, "ab" plus one Chinese char gives 2 and "abc" gives 1.5, rounded to 2. Thus 280
		// ASCII chars weigh 140, while a 281st makes 140.5, which rounds to 141 and goes over
		// MAX_COUNT.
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
	 * 剩余字数用完时提示
	 */
	private void setLeftCount() {
		long inputCount = getInputCount();
		// Zero or less means the limit is reached, since the trimming loop has already brought the
		// text back to at most 140.
		long mLeftCount = MAX_COUNT - inputCount;
		if (mLeftCount <= 0) {
			toast("发帖只能输入140个字！");
		}

	}
	

}
