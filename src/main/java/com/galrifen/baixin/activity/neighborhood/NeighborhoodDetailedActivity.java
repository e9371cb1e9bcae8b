/*
 * Shows one neighborhood post in full, built from the launching Intent's extras, and lets the user
 * praise it, reply to it, delete their own post, open its pictures or start a private chat with
 * its poster. Replies are fetched page by page over HTTP POST. Each response is parsed on a new
 * background thread, which posts a Message to a Handler field: arg1 is 0 on success and 5 on
 * failure. That Handler is created by the same method that sent the request. Praise, reply and
 * delete all share the single `handler` field, so whichever of them ran last receives the parsed
 * result. Count changes are sent out as broadcasts carrying the list position. An emoji pager and
 * a 140-unit length limit shape what can be typed into the reply box.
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
import android.view.ViewGroup.LayoutParams;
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
import com.galrifen.baixin.views.NoScrollGridView;
import com.galrifen.baixin.views.mylistview.AutoListView;
import com.galrifen.baixin.views.mylistview.AutoListView.OnLoadListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity for one post's detail screen. It is the click listener for its buttons, and it is also
 * the item-click listener for every emoji grid page, which is why onItemClick here handles emoji
 * picks rather than reply rows.
 */
public class NeighborhoodDetailedActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private Button btnBack, btnPraise, btnReplay, btnMore;
    
    private ImageView imUserPicture,imMarvellous, imHot, imPicture, imPraise, imSmile;
    private TextView tvTitle, tvNickname, tvCommunityname, tvCreateTime, tvContent, tvReplaynumber, tvSend, tvPraisenumber, tvSharenumber, tvDataShow;
    private EditText etContent;
    private LinearLayout kindsLinear, sendLinear, rootLinear;

    private PopupWindow popupWindow;
    private View root;
    /**
     * Set to false when the popup window is opened; the code shown never reads it.
     */
    private boolean openOrclose = true;

    private NeighborhoodReplayAdapter replayAdapter;
    /**
     * Accumulates every page of replies fetched so far. It is cleared whenever the thread is
     * reloaded from page 1.
     */
    private List<NeighborhoodReplayEntity> replayEntityList;
    /**
     * The adapter's backing list. It is emptied and refilled from replayEntityList on every
     * successful page load, so the adapter always sees one flat copy of all the pages loaded so
     * far.
     */
    private List<NeighborhoodReplayEntity> replayEntityAllList = new ArrayList<NeighborhoodReplayEntity>();
    private ArrayList<NeighborhoodPraisePhotoEntity> listPhoto;
    private AutoListView replayListview;
    private GridView gridView;
    private GridView gridViewPicture;
    private LoginUserEntity loginUserEntity;
    private CustomDialog customDialog;
    private CustomDialogPop customDialogPop;
    private Handler handler;
    private Handler handlerReplay;
    private Handler handlerPhoto;
    /**
     * isPraise holds the praise state as text: "0" selects the not-praised icon and any other
     * value selects the praised icon. replycount is written by the reply-parsing thread and read
     * by the reply handler. replayNumber and praiseNumber are counters kept as strings and parsed
     * with Integer.parseInt each time they change.
     */
    private String itemList, itemIndex, topic, isPraise,
            nickName, name, replycount, replayNumber, praiseNumber, resules, content;
    /**
     * Passed to loadData by the list's load-more callback.
     */
    private static final int LOADMORE_INDEX = 1;
    /**
     * flag tells httpFinish which parser to use; getReplay sets it to 1. replyFlag is the next
     * reply page to request, starting at 1, and advances only after a non-empty page arrives.
     * replyFlagAdapter is 1 when the next reply response should attach a fresh adapter, and 2
     * after that has happened.
     */
    private int flag, replyFlag = 1, replyFlagAdapter = 1;
    private ArrayList<String> array;
    private MyBroadcastReciver myBroadcastReciver;
    private List<List<ChatEmojiEntity>> emojis;
    private ViewPager faceViewPager;
    private LinearLayout layout_point;
    private View faceView;
    /**
     * Index into faceAdapters for the emoji page on screen. It is the pager position minus 1,
     * because pager page 0 is a blank page.
     */
    private int current = 0;
    private InputMethodManager imm;
    /**
     * The limit is in the units produced by calculateLength, not in characters. It allows 280
     * ASCII characters or 140 other characters.
     */
    private static final int MAX_COUNT = 140;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> pointViews;

    // 表情点击监听
    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }
    /**
     * Notified with each emoji appended to the reply text; stays null unless
     * setOnCorpusSelectedListener is called.
     */
    private OnCorpusSelectedListener mListener;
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
    /** 表情开始*/
    private void Init_viewPager(){

        // The pager holds one transparent page first, then one grid per emoji list. Grid i
        // therefore sits at pager position i+1, and faceAdapters.get(i) belongs to it.
        pageViews = new ArrayList<View>();
        // 左侧添加空页
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // 中间添加表情页

        faceAdapters = new ArrayList<FaceAdapter>();

        // Builds one 7-column grid per emoji list. Each grid's adapter is stored in faceAdapters
        // in the same order, so onItemClick can find the entry that was tapped by page index.
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // Every grid reports taps to this activity's onItemClick, which tells grids apart only
            // through the current field.
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            android.view.ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
    
}
    @SuppressWarnings("deprecation")
    private void Init_Point(){
        // Always creates five 8-pixel dots, whatever the number of emoji pages. The first and last
        // dots are hidden, matching the edge positions that onPageSelected bounces away from.
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < 5; i++) {
            print("i===="+i);
            imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;

            layout_point.addView(imageView, layoutParams);
            // Dots 0 and 4 stay in pointViews so that dot indices keep matching pager positions,
            // but they are never shown.
            if (i == 0 || i == 4) {
                imageView.setVisibility(View.GONE);
            }
            // Dot 1 starts highlighted because Init_Data opens the pager at position 1.
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
}
    private void Init_Data(){
        // Opens on position 1, the first emoji grid, so the blank page 0 is off to the left.
        faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        faceViewPager.setCurrentItem(1);
        current = 0;
        faceViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 2 sets current to 1, so taps are resolved through
                // the second emoji adapter.
                current = position - 1;
                draw_Point(position);
                // 如果更换到最后一页，将倒数第二页设置为当前页，如果更换到第一页，将第二页设置为当前页；
                if (position == pointViews.size() - 1 || position == 0) {
                    // Landing on blank page 0 jumps forward to position 1. Landing on position 4,
                    // the last dot, steps back to 3. Either way the new selection runs this
                    // listener again and corrects current and the highlighted dot.
                    if (position == 0) {
                        faceViewPager.setCurrentItem(position + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        faceViewPager.setCurrentItem(position - 1);
                        pointViews.get(position - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                               }
                            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }
    public void draw_Point(int index) {
        // Starts at dot 1, so dot 0 is never redrawn. The dot equal to index gets the highlight
        // drawable and every other dot the plain one. Example: index 2 highlights dot 2 and clears
        // dots 1, 3 and 4.
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }
    private List<FaceAdapter> faceAdapters;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the tapped emoji through the adapter of the page on screen, using current,
        // because all grids share this listener.
        ChatEmojiEntity emoji = (ChatEmojiEntity) faceAdapters.get(current).getItem(position);
        // The delete entry removes text just before the cursor instead of inserting anything. With
        // no cursor or the cursor at position 0, nothing is removed.
        if (emoji.getId() == R.drawable.face_del_icon) {
            int selection = etContent.getSelectionStart();
            String text = etContent.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // If the character before the cursor is "]", the whole bracketed emoji tag is
                // removed in one step. Example: in "hi[smile]" with the cursor at 9, the character
                // at 8 is "]", lastIndexOf("[", 8) gives 2, and deleting 2..9 leaves "hi".
                if ("]".equals(text2)) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        etContent.getText().delete(start, end);
                        return;
                    }
                }
                // Reached when the previous character is not "]" or no "[" exists before it; only
                // one character is removed.
                etContent.getText().delete(selection - 1, selection);
            }
        }
        // Runs for every tapped entry, including right after a single-character delete above. An
        // entry with an empty character appends nothing. Otherwise the listener is told first,
        // then the tag is appended as a span rendered by FaceConversionUtil.
        if (!TextUtils.isEmpty(emoji.getCharacter())) {
            if (mListener != null)
                mListener.onCorpusSelected(emoji);
            SpannableString spannableString = FaceConversionUtil.getInstace().addFace(this, emoji.getId(), emoji.getCharacter());
            etContent.append(spannableString);
        }
    }


    private void showFace(){
        // 显示表情布局
        imSmile.setTag(Integer.valueOf(1));
        // The Integer tag on imSmile records that the emoji panel is open; showOrHideIMM reads it
        // to decide which way to toggle.
        faceView.setVisibility(View.VISIBLE);

    }
    private void hideFace(){

        // 隐藏表情布局
        imSmile.setTag(null);
        faceView.setVisibility(View.GONE);

    }
    private void showOrHideIMM() {
        // A null tag means the panel is closed: hide the keyboard and show emojis. A non-null tag
        // means it is open: show the keyboard and hide emojis. The two inputs are never visible
        // together through this toggle.
        Object obj = imSmile.getTag();
        if (obj == null) {
            /** 强制隐藏 软键盘 */
            imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
            // 显示表情布局
            showFace();
        } else {
            /** 强制显示 软键盘 */
            imm.showSoftInput(etContent, 0);
            // 隐藏表情布局
            hideFace();
        }
    }
    /** 表情结束*/
    /** 初始化 控件与变量 */
    private void setInit() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // These shared emoji lists decide how many grid pages Init_viewPager builds.
        emojis = FaceConversionUtil.getInstace().emojiLists;
        layout_point = (LinearLayout) findViewById(R.id.neighborhood_post_expression_im_image_point);
        faceViewPager = (ViewPager) findViewById(R.id.neighborhood_post_expression_contains);
        faceView = findViewById(R.id.neighborhood_post_expression_choose);

        replayEntityList = new ArrayList<NeighborhoodReplayEntity>();
        replayListview = (AutoListView) findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
        // This first adapter binds the shared all-replies list. The first successful reply load
        // swaps in a new adapter on the same list.
        replayAdapter = new NeighborhoodReplayAdapter(this, replayEntityAllList);
        replayListview.setAdapter(replayAdapter);
        // Reaching the list's end triggers loadData, which requests the page number currently held
        // in replyFlag.
        replayListview.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                            loadData(LOADMORE_INDEX);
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

        imUserPicture.setOnClickListener(this);
        etContent.addTextChangedListener(mTextWatcher);

    }
    private void loadData(final int what){
        // Delegates to getReplay, which reads replyFlag to choose the page.
        getReplay();
    }
    private void imageBrower(int position, String[] urls) {
        LittleUtils.print("放大图片");

        // ImagePagerActivity receives the full URL array plus the index tapped, so it can open on
        // that picture.
        Intent intent = new Intent(this, ImagePagerActivity.class);

        intent.putExtra("image_urls", urls);

        intent.putExtra("image_index", position);

        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Most actions first test BaiXinApplication.fragmentFlag. When it is true they open
        // MessageLoginActivity instead of acting.
        switch (v.getId()) {
            case R.id.neighborhood_post_detail_btn_back:
                onBackPressed();
                break;
            case R.id.neighborhood_post_detail_im_photo:
                if (!BaiXinApplication.fragmentFlag){
                    // Tapping the avatar opens a private chat only when the poster's id differs
                    // from the logged-in user's id; on one's own post nothing happens. The group
                    // id is sent as an empty string.
                    if (!BaiXinApplication.detailUserId.equals(BaiXinApplication.loginUserEntity.getId())){
                    Intent intentPrivate = new Intent();
                    intentPrivate.putExtra("ReceiveUserID", BaiXinApplication.detailUserId);
                    intentPrivate.putExtra("ReceiveUserNickName", nickName);
                    intentPrivate.putExtra("ReceiveUserName", name);
                    intentPrivate.putExtra("MsgGroupID", "");
                    intentPrivate.setClass(this, NeighborhoodPrivatelyTalkActivity.class);
                    startActivity(intentPrivate);
                }
                }else{
                    Intent intentPrivate = new Intent();
                    intentPrivate.setClass(this, MessageLoginActivity.class);
                    startActivity(intentPrivate);
                }
                break;
            case R.id.neighborhood_postdetail_btn_praise:
                // Praise goes straight to the server; the icon and count change only after the
                // response arrives, in setPraise's handler.
                if (!BaiXinApplication.fragmentFlag){
                setPraise();
                    }else{
                        Intent intentPrivate = new Intent();
                        intentPrivate.setClass(this, MessageLoginActivity.class);
                        startActivity(intentPrivate);
                    }
                break;
            case R.id.neighborhood_postdetail_btn_replay:
                // Shows the send bar in place of the action bar; the send bar and the action bar
                // are switched as a pair throughout this class.
                if (!BaiXinApplication.fragmentFlag) {
                sendLinear.setVisibility(View.VISIBLE);
                kindsLinear.setVisibility(View.GONE);
                } else {
                Intent intentPrivate = new Intent();
                intentPrivate.setClass(this, MessageLoginActivity.class);
                startActivity(intentPrivate);
            }
                break;
            case R.id.neighborhood_postdetail_btn_more:
                if (!BaiXinApplication.fragmentFlag){
                // The poster gets the delete dialog for this topic; anyone else gets a notice
                // dialog. This branch compares against the loginUserEntity field that onResume
                // refreshes.
                if (!BaiXinApplication.detailUserId.equals(loginUserEntity.getId())) {
                    inItNoMyDeleteDialog();
                } else {
                    inItDeleteDialog(topic);
                }
                }else{
                    Intent intentPrivate = new Intent();
                    intentPrivate.setClass(this, MessageLoginActivity.class);
                    startActivity(intentPrivate);
                }
                break;
            case R.id.neighborhood_post_detail_im_smile:
                showOrHideIMM();
                break;
            case R.id.neighborhood_post_detail_tv_sendmessage:
                // etContentStat stays true while a reply is in flight, so repeated taps on send
                // are ignored until the reply handler clears it.
                if (!etContentStat) {
                    content = etContent.getText().toString().trim();
                    if (StringUtil.isBlank(content)) {
                        toast("内容不能为空...");
                    } else {
                        // 发评论
                        setReplay();
                    }
                }
                break;

            default:
                break;
        }
    }
    public void getReplay() {

        // The empty-state label is hidden before each request and shown again by the handler only
        // when the server's reply total is 0 or less.
        tvDataShow.setVisibility(View.GONE);

        try {
            // Makes httpFinish route this response to parsetJosn.
            this.flag = 1;
            RequestParams params = new RequestParams();
            params.addBodyParameter("TopicID", topic);
            // Sends the 1-based page number. Example: after a first page with 10 of 25 replies,
            // replyFlag is 2 and the next load-more asks for page 2.
            params.addBodyParameter("PageIndex", replyFlag + "");
            getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "ReplyList.do", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the request is handed off. parsetJosn delivers to this handler: arg1 0
        // carries the parsed page in msg.obj, and arg1 5 shows a failure toast.
        handlerReplay = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    // replycount was stored by parsetJosn before it sent this message. It is the
                    // server's total, not the size of this page.
                    int reNum = Integer.parseInt(replycount);
                    // Appends the new page to the running list, then rebuilds the adapter's list
                    // from it. replyFlag moves on only when the combined list has rows, so a fetch
                    // that yields nothing leaves the page number where it was.
                    replayEntityList.addAll((List<NeighborhoodReplayEntity>) msg.obj);
                    replayEntityAllList.clear();
                    if (replayEntityList != null && replayEntityList.size() > 0 ){
                        replayEntityAllList.addAll(replayEntityList);
                        replyFlag++;
                    }
                    // After a reset (replyFlagAdapter back to 1) a fresh adapter is attached,
                    // which also puts the list back at the top. Later pages only notify the
                    // existing adapter.
                    if(replyFlagAdapter == 1){
                        replayAdapter = new NeighborhoodReplayAdapter(NeighborhoodDetailedActivity.this,
                                replayEntityAllList);
                        replayListview.setAdapter(replayAdapter);
                        replyFlagAdapter = 2;
                    }else{
                        print("listArray==jwb==="+replayEntityList.size());
                        replayAdapter.notifyDataSetChanged();
                    }
                    replayAdapter.notifyDataSetChanged();
                    replayListview.onLoadComplete();
                    // Tells the list how many rows are loaded and what the server total is, so it
                    // can judge whether more pages remain.
                    replayListview.setResultSize(replayEntityAllList.size(), reNum);
                    // A total of zero or less shows the empty label.
                    if (reNum <= 0) {
                        tvDataShow.setVisibility(View.VISIBLE);
                    }
                }else if (msg.arg1 == 5){
                    LittleUtils.toast(NeighborhoodDetailedActivity.this, "提交失败");
                }
            }
        };
    }

    /**
     * 点击 赞 事件
     */
    public void setPraise() {
        try {
            // Category is always sent as "0". The same request is used for praising and for
            // un-praising; the handler decides which one happened from the local isPraise value.
            RequestParams params = new RequestParams();
            params.addBodyParameter("UserID", loginUserEntity.getId());
            params.addBodyParameter("RecordID", topic);
            params.addBodyParameter("Category", "0");
            params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
            getResultDel("http://203.0.113.10:8080/BaiXin/mapi/public/", "Praise.do", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the shared handler, so the result of this request goes here as long as no other
        // action replaces it first.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    // Flips the local state: "0" becomes "1" and anything else becomes "0". The
                    // count then moves with it. Example: isPraise "0" and praiseNumber "4" become
                    // "1" and "5".
                    if (!isPraise.equals("0")) {
                        isPraise = "0";
                    } else {
                        isPraise = "1";
                    }
                    if (!isPraise.equals("0")) {
                        imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
                        praiseNumber = (Integer.parseInt(praiseNumber) + 1) + "";
                        tvPraisenumber.setText(praiseNumber);
                        LittleUtils.toast(NeighborhoodDetailedActivity.this, "赞成功");
                    } else {
                        imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
                        praiseNumber = (Integer.parseInt(praiseNumber) - 1) + "";
                        tvPraisenumber.setText(praiseNumber);
                        LittleUtils.toast(NeighborhoodDetailedActivity.this, "取消赞成功");
                    }
                    // Broadcasts the new state and count along with the list position and list
                    // name taken from the launch Intent, so a listening list can update that row.
                    Intent intent = new Intent();
                    intent.putExtra("itemIndex", itemIndex);
                    intent.putExtra("itemList", itemList);
                    intent.putExtra("isPraise", isPraise);
                    intent.putExtra("praiseNumber", praiseNumber);
                    intent.setAction(BaiXinApplication.NEIGHBORHOOD_POST_DetailedPraise);
                    sendBroadcast(intent);
                }else if (msg.arg1 == 5){
                    LittleUtils.toast(NeighborhoodDetailedActivity.this, "提交失败");
                }

            }
        };

    }

    /**
     * 点击回复 发送
     */
    public void setReplay() {
        // Set before the request, which blocks further sends from onClick until this handler
        // clears it on either outcome.
        etContentStat = true;
            try {
                RequestParams params = new RequestParams();
                params.addBodyParameter("TopicID", topic);
                params.addBodyParameter("Content", content);
                params.addBodyParameter("UserID", loginUserEntity.getId());
                params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
                getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "PublishReply.do", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The reply result arrives through getResultDel, parsetJosnDel and this handler. arg1 5
        // comes from a non-"10000" status, a parse error or an HTTP failure.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    // Reloads the thread from page 1. The cached pages are dropped, the page
                    // counter resets, and replyFlagAdapter is set so the next response attaches a
                    // fresh adapter.
                    replayEntityList.clear();
                    replyFlagAdapter = 1;
                    replyFlag = 1;
                    getReplay();
                    /**
                     * 提交评论回复后 评论+1
                     */
                    replayNumber = (Integer.parseInt(replayNumber) + 1) + "";
                    // A negative count is shown as "0".
                    if(replayNumber.contains("-")) {
                        replayNumber = "0";
                    }
                    tvReplaynumber.setText(replayNumber);
                    // The reply count is broadcast with the list position, under the same action
                    // that the receiver below rebroadcasts on deletion.
                    Intent intent = new Intent();
                    intent.putExtra("itemIndex", itemIndex);
                    intent.putExtra("itemList", itemList);
                    intent.putExtra("replayNumber", replayNumber);
                    intent.setAction("NEIGHBORHOOD_POST_HOT_OR_CLASS_REPLAY_DetailedPraise");
                    sendBroadcast(intent);
                    // Returns the screen to the resting state: keyboard and emoji panel closed,
                    // input cleared, action bar visible.
                    imm.hideSoftInputFromWindow(tvSend.getWindowToken(), 0);
                    hideFace();
                    etContent.getText().clear();
                    etContentStat = false;
                    kindsLinear.setVisibility(View.VISIBLE);
                    sendLinear.setVisibility(View.GONE);
                }else if (msg.arg1 == 5){
                    LittleUtils.toast(NeighborhoodDetailedActivity.this, "提交失败");
                    etContentStat = false;
                }

            }

        };

    }

    /**
     * 点赞头像
     */
    public void getPraisePhoto() {
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("Recordid", topic);

            // Uses its own HTTP client, not getResultDel, so praise-photo results go to
            // handlerPhoto rather than to the shared handler.
            HttpUtils http = new HttpUtils();
            final String[] result = {""};

            http.send(HttpRequest.HttpMethod.POST,
                    "http://203.0.113.10:8080/BaiXin/mapi/topic/PostPaiseUserList.do",
                    params,
                    new RequestCallBack<String>() {


                        @Override
                        public void onStart() {


                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            result[0] += responseInfo.result;
                            // The body is kept in resules and parsed on a background thread, which
                            // reports through handlerPhoto.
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
        // On success an empty listPhoto shows a toast; a non-empty list leads to no further action
        // in this handler.
        handlerPhoto = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    if (listPhoto.size() > 0 ){

                    }else{
                        LittleUtils.toast(NeighborhoodDetailedActivity.this, "没有数据头像信息");
                    }
                }else if (msg.arg1 == 5){
                    LittleUtils.toast(NeighborhoodDetailedActivity.this, "提交失败");
                }

            }
        };
    }

    public void httpFinishPhoto(String resulestr) {
        parsetPraisePhotoJosn(resulestr);
    }

    @Override
    public void httpFinish(String resulestr) {
        // Dispatches a finished response by the flag of the request that started it. Case 1 is set
        // by getReplay. For any other flag value nothing is parsed.
        switch (flag) {
            case 1:
                parsetJosn(resulestr);
                break;
            case 3:
                parsetSendJosn(resulestr);
                break;
        }
    }

    public void parsetSendJosn(final String result) {
        // Parses on a new thread and reports through the shared handler: arg1 0 for status
        // "10000", and arg1 5 for any other status or any parse error.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");
                    // getString above throws if "status" or "msg" is missing, so a reply lacking
                    // either key lands in the catch block as a failure.
                    if (status.equals("10000")) {
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else {
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message failMessage = Message.obtain();
                    failMessage.arg1 = 5;
                    handler.sendMessage(failMessage);
                }
            }
        }.start();
    }

    public void parsetJosn(final String result) {
        // Parses one reply page on a new thread and reports to handlerReplay. Status "10000"
        // yields the list and status "10005" a failure. Any other status, or an exception, sends
        // nothing, so the list's loading state is not completed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    // Read before the status check, so the total is updated even when the page
                    // itself is not delivered.
                    replycount = datas.getString("replycount");
                    String msg = datas.getString("msg");

                    // Each reply becomes an entity whose fields are copied from string keys. A
                    // missing key throws and abandons the whole page.
                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        List<NeighborhoodReplayEntity> parsedList = new ArrayList<NeighborhoodReplayEntity>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObject = (JSONObject) data.opt(i);
                            NeighborhoodReplayEntity entity = new NeighborhoodReplayEntity();
                            entity.setId(dataObject.getString("id"));
                            entity.setContent(dataObject.getString("content"));
                            entity.setName(dataObject.getString("name"));
                            entity.setReplyuser(dataObject.getString("replyuser"));
                            entity.setReplyuserid(dataObject.getString("replyuserid"));
                            entity.setReplyavatar(dataObject.getString("replydate"));
                            entity.setReplydate(dataObject.getString("createdate"));
                            entity.setPraisenum(dataObject.getString("praisenum"));
                            parsedList.add(entity);
                        }
                        message.arg1 = 0;
                        message.obj = parsedList;
                        handlerReplay.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 5;
                        handlerReplay.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void parsetPraisePhotoJosn(final String result) {
        // Same status handling as parsetJosn, but it reports to handlerPhoto.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");

                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        // listPhoto is replaced with a fresh list on every success, never appended
                        // to.
                        listPhoto = new ArrayList<>();
                        for(int i = 0; i < data.length(); i++) {
                            JSONObject dataObject = (JSONObject)data.opt(i);
                            NeighborhoodPraisePhotoEntity entity = new NeighborhoodPraisePhotoEntity();
                            entity.setUserid(dataObject.getString("userid"));
                            entity.setNickname(dataObject.getString("username"));
                            entity.setUserphotourl(dataObject.getString("userphoto"));
                            listPhoto.add(entity);
                        }
                        message.arg1 = 0;
                        handlerPhoto.sendMessage(message);
                    }else if (status.equals("10005")) {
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
     * 删除 dialog
     */
    public void inItDeleteDialog(final String topicId) {
        // Reuses the single customDialog built in setListeners, laid out at the bottom of the
        // screen at full display width and closable by touching outside it.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.baixin_post_delete_dialog, null);
        customDialog.setContentView(view);
        customDialog.setDialogPostion3(Gravity.BOTTOM, d.getWidth());
        customDialog.setDialgCancelOutSide(true);
        customDialog.show();
        // Delete sends the topic id with the user's id and token, installs a handler for the
        // result, and closes the dialog at once without waiting for the server.
        view.findViewById(R.id.baixin_post_delete_btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("UserID", loginUserEntity.getId());
                    params.addBodyParameter("TopicID", topicId);
                    params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
                    getResultDel("http://203.0.113.10:8080/BaiXin/mapi/topic/", "MyTopicDel.do", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success this broadcasts the delete with the list position, then leaves the
                // screen. On failure it only shows a toast and the screen stays open.
                handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 0){
                            Intent intent = new Intent();
                            intent.setAction("baixin.activity.neighborhood.delete");
                            intent.putExtra("itemIndex", itemIndex);
                            sendBroadcast(intent);

                            LittleUtils.toast(NeighborhoodDetailedActivity.this, "删除成功");
                            onBackPressed();
                        }else if (msg.arg1 == 5){
                            LittleUtils.toast(NeighborhoodDetailedActivity.this, "删除失败");
                        }

                    }
                };

                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.baixin_post_delete_btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 删除
     */
    public String getResultDel(String url, String methodName, RequestParams params) {

        // Shared POST path for praise, reply and delete. A successful body goes to parsetJosnDel;
        // an HTTP failure posts arg1 5 straight to the current handler.
        HttpUtils http = new HttpUtils();
        final String[] result = {""};

        http.send(HttpRequest.HttpMethod.POST, url + methodName,
                params,
                new RequestCallBack<String>() {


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
                        result[0] += responseInfo.result;
                        resulestr = "" + responseInfo.result;
                        Log.e("result===", "" + responseInfo.result);
                        httpFinishDel(resulestr);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // An HTTP failure skips parsing entirely and goes straight to the failure
                        // branch of whichever handler is current.
                        Message message = Message.obtain();
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                });
        return resulestr;
    }

    public void httpFinishDel(String resulestr) {
        parsetJosnDel(resulestr);
    }

    public void parsetJosnDel(final String resulestr) {
        // Same status rules as parsetSendJosn: "10000" means success, and every other status or
        // any exception means failure, delivered through the shared handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(resulestr);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");
                    if (status.equals("10000")) {
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else {
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message failMessage = Message.obtain();
                    failMessage.arg1 = 5;
                    handler.sendMessage(failMessage);
                }
            }
        }.start();
    }

    /**
     * 分享 dialog
     */
    public void inItShareDialog() {
        // Each share target shows only its label as a toast and dismisses the dialog.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypost_share, null);
        customDialog.setContentView(view);
        customDialog.setDialogPostion1(Gravity.BOTTOM, 0, 0, d.getWidth());
        customDialog.setDialgCancelOutSide(true);
        customDialog.show();
        view.findViewById(R.id.neighborhood_mypost_share_im_sinablog).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "新浪微博");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_weichatfriend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "微信好友");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_weichatcircle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "微信朋友圈");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "QQ");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_qqspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "QQ空间");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_everyone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "人人");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_im_dealings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "来往");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_btn_copyaddress).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleUtils.toast(NeighborhoodDetailedActivity.this, "复制帖子地址");
                customDialog.dismiss();
            }
        });
        view.findViewById(R.id.neighborhood_mypost_share_btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 未登录显示 dialog
     */
    public void inItLoginShowDialog() {
        // Notice dialogs are centered and cannot be closed by an outside touch, only by their OK
        // button.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_login_show_dialog, null);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
        view.findViewById(R.id.neighborhood_login_show_dialog_btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
    /**
     * 我的评论 dialog
     */
    public void inItMyCommentDialog() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mycomment_show_dialog, null);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
        view.findViewById(R.id.neighborhood_mycomment_show_dialog_btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
    /**
     * 这个不是你评论，你没有删除权限 dialog
     */
    public void inItNoMyDeleteDialog() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_nomydetele_show_dialog, null);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
        view.findViewById(R.id.neighborhood_nomydetele_show_dialog_btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 发送回复 dialog
     */
    public void inItMySendDialog() {
        // This dialog uses the separate customDialogPop and sets no button listeners.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_send_replay_dialog, null);
        customDialogPop.setContentView(view);
        customDialogPop.setDialogGravity(Gravity.BOTTOM);
        customDialogPop.setDialgCancelOutSide(false);
        customDialogPop.show();
    }
    /**
     * 我的赞 dialog
     */
    public void inItMyPraiseDialog() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypraise_show_dialog, null);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
        view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
    public void openPopupwindow(View view) {
        // Shows the popup below the given view. Its send view then only restores the action bar
        // and dismisses the popup.
        openOrclose = false;
        popupWindow.showAsDropDown(view);
        root.findViewById(R.id.neighborhood_post_detail_tv_sendmessage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                kindsLinear.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
    }

    public void castReciver() {
        // 注册广播
        myBroadcastReciver = new MyBroadcastReciver();
        // Listens only for the reply-deleted action handled in MyBroadcastReciver. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEIGHBORHOOD_POST_HOT_OR_CLASS_DETELE_DetailedPraise");

        registerReceiver(myBroadcastReciver, intentFilter);
    }

    /**
     * True while a reply request is in flight; see onClick and setReplay.
     */
    boolean etContentStat = false;
    public void setListeners() {
        // Any touch on the root hides the keyboard, the send bar and the emoji panel. Returning
        // false lets the touch continue to child views.
        rootLinear.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(imSmile.getWindowToken(), 0);
                sendLinear.setVisibility(View.GONE);
                kindsLinear.setVisibility(View.VISIBLE);
                hideFace();
                return false;
            }
        });
        /** 点击评论内容*/
        etContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input always brings the keyboard back and closes the emoji panel,
                // so the two never overlap.
                imm.showSoftInput(etContent, 0);
                hideFace();
                return false;
            }
        });

        // 初始化CustomDialog
        customDialog = new CustomDialog(this);
        // Both dialogs are created here, so every dialog method depends on setListeners having run
        // during onCreate.
        customDialogPop = new CustomDialogPop(this);
        gridViewPicture.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // returning true to cancel gridview's scrolling
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });

        Intent intent = getIntent();
        /** 用于广播发送的 数据 */
        itemList = intent.getStringExtra("ItemList");
        itemIndex = intent.getStringExtra("ItemIndex");

        // topic is the post id used by every request on this screen; getReplay, called next in
        // onCreate, needs it set.
        topic = intent.getStringExtra("ItemId");
        // Stored globally. onClick compares it with the logged-in user's id to decide between
        // private chat and the delete rights for the post.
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
        String marvellousFlag = intent.getStringExtra("ItemMarvellous");
        String hotFlag= intent.getStringExtra("ItemHot");

        array = intent.getStringArrayListExtra("ItemPicture");

        // Decides whether the screen opens with the send bar or the action bar. Any other value
        // leaves the layout's own visibility.
        String showOkOrNo = intent.getStringExtra("SHOW_NO_OR_OK_MESSAGE_EDIT");

        /**
         *  判断是否把评论发表框显示
         */
        if (showOkOrNo.equals("DETAILED_SHOW")) {
            sendLinear.setVisibility(View.VISIBLE);
            kindsLinear.setVisibility(View.GONE);
        } else if (showOkOrNo.equals("DETAILED_NOT_SHOW")) {
            sendLinear.setVisibility(View.GONE);
            kindsLinear.setVisibility(View.VISIBLE);
        }



        /** 图片区域处理*/
        if (array != null) {
            // The picture grid is populated only when picture URLs were passed. A tapped cell
            // opens the full-screen viewer on the same URL array.
            final String[] urls = array.toArray(new String[array.size()]);
            gridViewPicture.setAdapter(new MyGridAdapter(urls, this));

            gridViewPicture.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    print("响应事件了已经……");
                    imageBrower(i, urls);
                }
            });
        }
        name = intent.getStringExtra("ItemName");

        String nickNameStr;
        // Picks the nickname first, then the name, then a fixed default label. Example: a blank
        // nickname with name "x" shows "x".
        if (!StringUtil.isBlank(nickName) || !StringUtil.isBlank(name)){
            if (StringUtil.isBlank(nickName)){
                nickNameStr = name;
            }else{
                nickNameStr = nickName;
            }
        }else{
            nickNameStr = "百信用户";
        }

        tvTitle.setText(title);
        tvNickname.setText(nickNameStr);
        tvCommunityname.setText(communityName);
        String curDate = createTime;
        // The date part is compared as yyyy-MM-dd against today, yesterday and the date one week
        // back.
        String curDateNYR = DateUtil.dateFormatstr(curDate, "yyyy-MM-dd");
        //如果是当天的
        if (DateUtil.isToday(curDate)) {
            // For today's posts this shows characters 11 to 16, which is HH:mm when createTime is
            // laid out as yyyy-MM-dd HH:mm:ss.
            tvCreateTime.setText(createTime.substring(11, 16));
        } else if(DateUtil.beforeNdays(1).equals(curDateNYR)) {//是否是昨天的时间
            tvCreateTime.setText("昨天");
        } else if(DateUtil.compareDate1Max(curDateNYR, DateUtil.WeekN(1)) || (curDateNYR.equals(DateUtil.WeekN(1)))) {//是否是一周内的时间
            // Posts on or after the date one week back show a weekday name. If that conversion
            // throws, the text stays empty and the fallback below applies.
            try {
                tvCreateTime.setText(DateUtil.dayForWeek(createTime));
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        } else {
            // Older posts show characters 5 to 10, the MM-dd part.
            tvCreateTime.setText(createTime.substring(5, 10));
        }

        // Fallback: when no branch left any text and createTime is longer than 10 characters, the
        // plain yyyy-MM-dd prefix is shown.
        if (!"".equals(createTime) && createTime.length() > 10 && TextUtils.isEmpty(tvCreateTime.getText())) {
            tvCreateTime.setText(createTime.substring(0, 10));
        }
        // The icon follows the same rule as setPraise: "0" means not praised.
        if (!isPraise.equals("0")) {
            imPraise.setImageResource(R.drawable.my_post_item_praise_icon_ok);
        } else {
            imPraise.setImageResource(R.drawable.my_post_item_praise_icon_no);
        }
        tvContent.setText(spannableString);
        tvReplaynumber.setText(replayNumber);
        tvPraisenumber.setText(praiseNumber);
        String url = intent.getStringExtra("ItemUserPicture");

        // An empty or missing URL loads the literal path "null". That load fails, so the error
        // drawable is what ends up showing.
        if (url != null && !url.equals("")) {
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_launcher).into(imUserPicture);
        } else {
            //默认等于异常图片
            Picasso.with(this)
                    .load("null")
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).into(imUserPicture);

           }
        // A badge is shown only when its flag is exactly "1".
        if (hotFlag.equals("1")) {
            imHot.setVisibility(View.VISIBLE);
        }else{
            imHot.setVisibility(View.GONE);
        }
        if (marvellousFlag.equals("1")) {
            imMarvellous.setVisibility(View.VISIBLE);
        }else{
            imMarvellous.setVisibility(View.GONE);
        }
        btnBack.setOnClickListener(this);
        btnPraise.setOnClickListener(this);
        btnReplay.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        imSmile.setOnClickListener(this);
        replayListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("ReplyList", "HOT_OR_CLASS_REPLAY");
                // Rows are looked up in replayEntityList by the clicked position and their fields
                // are passed to the reply detail screen.
                intent.putExtra("ReplyID", replayEntityList.get(i).getId());
                intent.putExtra("UserID", replayEntityList.get(i).getReplyuserid());
                intent.putExtra("PhotoUrl", replayEntityList.get(i).getReplyavatar());
                intent.putExtra("NickName", replayEntityList.get(i).getReplyuser());
                intent.putExtra("Name", replayEntityList.get(i).getName());
                intent.putExtra("Time", replayEntityList.get(i).getReplydate());
                intent.putExtra("Content", replayEntityList.get(i).getContent());

                intent.setClass(NeighborhoodDetailedActivity.this, NeighborhoodReplayDetailedActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reacts to a reply being deleted: it reloads from page 1, lowers the count by one (a negative
     * result is shown as 0) and rebroadcasts the new count for the list row.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            /** 删除发送的评论 */
            if (intent.getAction().equals("NEIGHBORHOOD_POST_HOT_OR_CLASS_DETELE_DetailedPraise")) {
                replayEntityList.clear();
                replyFlagAdapter = 1;
                replyFlag = 1;
                // Example: "3" becomes "2". A count of "0" becomes "-1" and is then shown as "0".
                replayNumber = (Integer.parseInt(replayNumber) - 1) + "";
                getReplay();
                if(replayNumber.contains("-")) {
                    replayNumber = "0";
                }
                tvReplaynumber.setText(replayNumber);
                Intent intentDelReplay = new Intent();
                intentDelReplay.putExtra("itemIndex", itemIndex);
                intentDelReplay.putExtra("itemList", itemList);
                intentDelReplay.putExtra("replayNumber", replayNumber);
                intentDelReplay.setAction("NEIGHBORHOOD_POST_HOT_OR_CLASS_REPLAY_DetailedPraise");
                sendBroadcast(intentDelReplay);
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the logged-in user on every resume. Praise, reply, delete and the more button
        // read this field, not the application's copy.
        loginUserEntity = BaiXinApplication.loginUserEntity;

    }


    /**
     * Counts characters with codes 1 to 126 as half a unit and all others as one unit, then
     * rounds. Example: "ab中" is 0.5+0.5+1 = 2, and "abc" is 1.5, which rounds to 2.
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

    private void setLeftCount() {
        // Toasts once the input reaches or passes 140 units, including an input of exactly 140.
        long count = MAX_COUNT - getInputCount();
            if (count <= 0) {
                toast("发帖只能输入140个字！");
            }
    }

    private long getInputCount() {
        return calculateLength(etContent.getText().toString());
    }

    /**
     * Keeps the reply input within MAX_COUNT units by removing characters just before the cursor
     * after each edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etContent.getSelectionStart();
            editEnd = etContent.getSelectionEnd();
            // The listener detaches itself so that the setText below does not call it again.
            etContent.removeTextChangedListener(mTextWatcher);
            // Each pass removes one character before the cursor and moves the cursor back one
            // place, until the length in units fits. Example: a paste that pushes the text to 141
            // units loses characters just before the cursor until it is back at 140 or less.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Writes the trimmed text back, restores the cursor, reattaches the watcher, then
            // checks whether the limit was reached.
            etContent.setText(s);
            etContent.setSelection(editStart);
            etContent.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Swallows only the "Receiver not registered" case; any other IllegalArgumentException
            // is rethrown.
            unregisterReceiver(myBroadcastReciver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
            } else {
                throw e;
            }
        }
    }
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private int index;

        public MyAsyncTask(Context context,int index) {
            this.context=context;
            this.index=index;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                context.wait();
            } catch (Exception e1) {
                e1.printStackTrace();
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
            try {
                context.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Called from the back button and also after a successful delete, so deleting the post
        // closes this screen.
        super.onBackPressed();
        finish();
    }


    /**
     * 表情回调接口
     */
    public interface OnCorpusSelectedListener {

        /**
         * onCorpusSelected runs just before the emoji's tag is appended to the input.
         */
        void onCorpusSelected(ChatEmojiEntity emoji);

        void onCorpusDeleted();
    }
}
