/*
 * Shows one merchant's detail page from a MerchantinfoEntity passed in the starting Intent: its
 * name, address, rating stars, distance, picture banner, recommended goods, a two-comment preview,
 * and praise and favourite toggles. Network callbacks hand JSON text to parser methods that each
 * run on a new Thread, write volatile fields and post Message codes; handler and itemHandler, both
 * built in onCreate on the main thread, then fill the views. The views must be looked up by
 * setview before setListeners runs or any message arrives, and the incoming entity must be
 * non-null because every request reads its merchant id. Comment data arrives through getdata,
 * httpFinish and parsetJosn; merchant data through getdatabyUserId and parsetJosnByUserid.
 */
package com.galrifen.baixin.activity.convenience;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.map.BaiduMapOverlayActivity;
import com.galrifen.baixin.adapter.ConvenienceCommentsAdapter;
import com.galrifen.baixin.adapter.ImageAdapter;
import com.galrifen.baixin.adapter.RecommendMerchandiseAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.AdvertisementEntity;
import com.galrifen.baixin.entity.ConvenienceCommentEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.entity.MoreMerchantEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.ListViewHeight;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.NoScrollListview;
import com.galrifen.baixin.views.autoshow.CircleFlowIndicator;
import com.galrifen.baixin.views.autoshow.ViewFlow;
import com.galrifen.baixin.views.autoshow.ViewFlow.ViewSwitchListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @category 商家的详情信息界面
 *
 */
@SuppressLint("NewApi")
public class ConvenienceMerchantDetailActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, ViewSwitchListener {

	/**
	 * Earth radius in metres; GetDistance multiplies its central angle by this, so its result is
	 * also in metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * 评星的布局
	 */
	private ImageView meichant_star01;// 商家评星
	private ImageView meichant_star02;
	private ImageView meichant_star03;
	private ImageView meichant_star04;
	private ImageView meichant_star05;

	/**
	 * Merchant rating stars, added in setview in order 01 to 05, so setStar lights them from the
	 * first one.
	 */
	ArrayList<ImageView> starlist = new ArrayList<ImageView>();// 放围星的集合

	/**
	 * Row shown with the first comment preview and hidden when there are no comments, in
	 * updateCommentdata.
	 */
	private LinearLayout ll03;

	/**
	 * 评论界面上面评星
	 */
	private ImageView comment_star_01, comment_star_02, comment_star_03,
			comment_star_04, comment_star_05;
	/**
	 * Stars for the comment preview; setview adds them in reverse, 05 first, so lighting j stars
	 * starts at comment_star_05.
	 */
	ArrayList<ImageView> commentStarlist = new ArrayList<ImageView>();

	/**
	 * Its drawable is swapped in handler message 2 when the merchant has no phone number.
	 */
	private ImageView call_p;// 电话图标

	private RelativeLayout merchant_context_rl;// 商家介绍

	/**
	 * Made visible by showcomment once at least one comment is loaded; a click opens the full
	 * comment list.
	 */
	private RelativeLayout show_allcomment_tv;// 显示全部评论
	private ImageView convenience_favorites, convenience_praise;
	/**
	 * Opens the goods screen; its layout is hidden in setview and shown only after merchant
	 * details are parsed.
	 */
	private Button lookat_btn_item;// 查看商品

	private LinearLayout lookat_btn_item_layout;

	private TextView merchant_address;// 商家地址
	private ImageView map_iv;

	private TextView distance_tv;// 距离

	private LinearLayout call_ll;// 拨打电话
	private TextView comment_time;// 评论时间
	private TextView comment_content;// 评论内容
	private TextView no_comment;
	private TextView comment_usernmae;// 评论 用户名

	/**
	 * Merchant from the previous screen; its merchant id keys the detail, comment, praise and
	 * favourite requests, so it must not be null.
	 */
	private MerchantinfoEntity entity;// 上个界面传进来的Entity
	/**
	 * Merchant details as parsed from the server; volatile because a parser thread writes it and
	 * the main thread reads it. It stays null until the first successful parse, so the map, call
	 * and description actions either check it or pass the null along.
	 */
	private volatile MerchantinfoEntity entity_this;// 获取的商户详情信息 网络请求的实体类
	private MerchantEntity merchantEntity;// 大分类的实体对象

	private ViewFlow detail_viewflow;
	private CircleFlowIndicator detail_viewflowindic;
	private FrameLayout framelayout;

	private ImageView convenience_comment;
	private TextView merchant_name;// 商家名称
	public ListView menu_item;
	private TextView comment_count;// 评论数量
	/**
	 * Full comment list, created once in setview and refilled in place by message 0, so the same
	 * object is handed to the all-comments screen.
	 */
	private ArrayList<ConvenienceCommentEntity> commentEntitielist;

	/**
	 * Rebuilt by showcomment with at most the first two comments; item clicks on Comment_lv index
	 * into this list.
	 */
	private ArrayList<ConvenienceCommentEntity> commentEntities;// 展示出来的评论的集合
																// (二条)
	private NoScrollListview Comment_lv;
	/**
	 * Call dialog built by callphone; both of its buttons dismiss whatever dialog this field holds
	 * at that moment.
	 */
	private AlertDialog builder;

	private Button convenience_merchant_title_map_btn;
	
	/**
	 * Banner pictures; replaced with a new list on every detail parse and read by handler message
	 * 2.
	 */
	private ArrayList<AdvertisementEntity> advertisementEntities;
	/**
	 * Main-thread handler for codes 0 (comments loaded), 1 (error toast), 2 (merchant details), 3
	 * (praise toggled) and 4 (favourite toggled).
	 */
	private Handler handler;
	/**
	 * Handles only code 5, sent right after code 2, to bind the recommended goods list.
	 */
	private Handler itemHandler;

	private RecommendMerchandiseAdapter rmadapter;// 荐商品菜单集合对象

	/**
	 * Raw praise and favourite counts as text; parsed into the int counters below, which messages
	 * 3 and 4 then move up or down by one.
	 */
	private String praisenum;// 点赞数
	private String collectnum;// 收藏数量
	private int collectnumCount;// 收藏数量的数据
	private int praisenumCount;// 点赞的数量的数据
	/**
	 * Text flags "0" or "1" written by parser threads and read with Integer.parseInt in the
	 * handler; they stay null until the first detail parse.
	 */
	private volatile String haspraisedbyuser;// 0为未点赞，1为已点赞
	private volatile String hascollectbyuser;// 0为未收藏，1为已收藏
	private LoginUserEntity loginUserEntity;

	private int collectioncount;

	/**
	 * Banner position label; message 2 sets it to "1/N", for example "1/3" for three pictures.
	 */
	public TextView index_and_size;// 图片重叠到big_back上面的现实控件
	/**
	 * Time in milliseconds of the last favourite and praise clicks, used by onClick to ignore taps
	 * closer than one second apart.
	 */
	private long clicktime_collect = 0, clicktime_praise = 0;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same extra is read again in setview, so both reads give the same entity.
		entity = (MerchantinfoEntity) getIntent().getSerializableExtra(
				"MerchantinfoEntity");
		setContentView(R.layout.convenience_merchant_detail);

		// Runs on the main thread; the list height is set before and after the adapter so it fits
		// all merchandise rows inside the scrolling page.
		itemHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.arg1 == 5) {
					ListViewHeight.setListViewHeightBasedOnChildren(menu_item,
							entity_this.getMerchandiseEntity().size());
					rmadapter = new RecommendMerchandiseAdapter(entity_this
							.getMerchandiseEntity(),
							ConvenienceMerchantDetailActivity.this, false);
					menu_item.setAdapter(rmadapter);
					ListViewHeight.setListViewHeightBasedOnChildren(menu_item,
							entity_this.getMerchandiseEntity().size());
				}

			}
		};

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// When the server sends an empty comment array, obj is null and the list keeps its
				// previous contents; showcomment must run before updateCommentdata reads the list.
				if (msg.arg1 == 0) {// 获取所有的评论成功了
					if (msg.obj != null) {
						commentEntitielist.clear();
						commentEntitielist.addAll((ArrayList<ConvenienceCommentEntity>) msg.obj);
					}

					showcomment();
					updateCommentdata();
				} else if (msg.arg1 == 1) {// 数据发生的错误的
					// A duration of 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT.
					Toast.makeText(ConvenienceMerchantDetailActivity.this,
							"获取数据失败。", 1).show();
				} else if (msg.arg1 == 2) {// 获取商家信息成功了
					// The flags were written by the parser thread before it sent this message, so
					// they hold the values from the latest parse.
					if (Integer.parseInt(haspraisedbyuser) == 0) {
						convenience_praise
								.setImageResource(R.drawable.product_details_praise_btn);
					} else {
						convenience_praise
								.setImageResource(R.drawable.product_details_praised_btn);
					}
					if (Integer.parseInt(hascollectbyuser) == 0) {
						convenience_favorites
								.setImageResource(R.drawable.content_icon_select_082x);
					} else {
						convenience_favorites
								.setImageResource(R.drawable.content_icon_selected_032x);
					}

					if (entity_this == null) {
						LittleUtils.print("这里出错了，过来排查错误吧,ConvenienceMerchantDetailActivity的大概160行");

					} else {
						// The banner is set up only when the category merchant type is not "1".
						if (!"1".equals(entity_this.getType())) {
							// With pictures, the ViewFlow gets one page per picture, the indicator
							// gets the same count, and pages change on the time span given to
							// setTimeSpan.
							if (advertisementEntities != null
									&& advertisementEntities.size() > 0) {
								framelayout.setVisibility(View.VISIBLE);

								detail_viewflow.setAdapter(new ImageAdapter(
										ConvenienceMerchantDetailActivity.this,
										advertisementEntities,
										ImageAdapter.inTypes.Image));

								detail_viewflow
										.setmSideBuffer(advertisementEntities
												.size());

								detail_viewflow
										.setChilds(advertisementEntities.size());

								detail_viewflowindic
										.setVisibility(View.VISIBLE);
								detail_viewflowindic
										.setViewFlow(detail_viewflow);

								detail_viewflowindic
										.setCount(advertisementEntities.size());

								detail_viewflow
										.setFlowIndicator(detail_viewflowindic);
								detail_viewflow.setTimeSpan(4500);

								detail_viewflow
										.setSelection(3000);

								detail_viewflow
										.setTexteView(index_and_size);

								index_and_size.setText("1/"

								+ advertisementEntities.size());

							} else {
								// Without pictures the frame still shows, with a one-dot indicator
								// and the position label hidden.
								framelayout.setVisibility(View.VISIBLE);
								detail_viewflowindic.setVisibility(View.VISIBLE);
								detail_viewflowindic.setViewFlow(detail_viewflow);
								detail_viewflowindic.setCount(1);
								index_and_size.setText("0");
								index_and_size.setVisibility(View.GONE);
							}
						}

						// A blank phone disables the call row, so a click on it never reaches
						// callphone.
						if (StringUtil.isBlank(entity_this.getMerchanttelphone())) {// 如果商家电话为空或者是没有电话
							call_p.setImageResource(R.drawable.shop_btn_background_012x_2);
							call_ll.setEnabled(false);
						}
						merchant_name.setText(entity_this.getMerchantname());
						merchant_address.setText(entity_this.getAddress());

						setStar(entity_this.getMerchantstartype(), starlist);

						lookat_btn_item_layout.setVisibility(View.VISIBLE);

						if (entity_this.getType() != null
								&& entity_this.getMerchandiseEntity() != null
								&& entity_this.getMerchandiseEntity().size() > 0
								&& ("3".equals(entity_this.getType()) || "4"
										.equals(entity_this.getType()))
								&& "1".equals(entity_this.getIsshop())) {
							if ("1".equals(entity_this.getServicetype())) {
							}
						}

						// The user's coordinates are read back from the "selectCity" preferences
						// as text, and empty text means no saved position.
						SharedPreferences sharedata = getSharedPreferences(
								"selectCity", MODE_PRIVATE);
						String Latitude = sharedata
								.getString("Latitude", "");
						String Longitude = sharedata.getString(
								"Longitude", "");
						// The distance is computed locally only when a position is saved and the
						// server distance is empty or at most zero; the empty check comes first,
						// so parseDouble never sees "". Otherwise the server distance is shown as
						// is.
						if (!Latitude.equals("") && (entity_this.getDistance().equals("")
								|| Double.parseDouble(entity_this
										.getDistance()) <= 0)) {
							Double lon1 = Double.parseDouble(Longitude);// 经度
							Double lat1 = Double.parseDouble(Latitude);// 纬度

							Double lon2 = Double.parseDouble(entity_this.getLongitude());
							Double lat2 = Double.parseDouble(entity_this.getLatitude());
							// GetDistance takes longitude before latitude for each point; the
							// result in metres is turned into text for PersonalUtils.setDistance.
							String distance_new = GetDistance(lon1, lat1,
									lon2, lat2) + "";
							distance_tv.setText(PersonalUtils
									.setDistance(distance_new));
						} else {
							distance_tv.setText(PersonalUtils
									.setDistance(entity_this.getDistance()));
						}
						if (!(entity_this.getType().equals("1"))) {
							String url = "http://203.0.113.57:8080/BaiXin"
									+ entity_this.getUrl();
							if (url == null || url.equals("")) {
								Picasso.with(ConvenienceMerchantDetailActivity.this)
										.load("null")
										.placeholder(R.drawable.ic_launcher)
										.error(R.drawable.ic_launcher);
							}
						}
					}
				} else if (msg.arg1 == 3) {// 用户点赞成功了
					// parsetPraise has already set the flag, so "0" here means a praise was just
					// removed and the count drops by one; otherwise it rises by one.
					if (Integer.parseInt(haspraisedbyuser) == 0) {
						convenience_praise
								.setImageResource(R.drawable.product_details_praise_btn);
						praisenumCount--;
						Toast.makeText(ConvenienceMerchantDetailActivity.this,
								"取消点赞成功", 0).show();
					} else {
						praisenumCount++;
						convenience_praise
								.setImageResource(R.drawable.product_details_praised_btn);
						Toast.makeText(ConvenienceMerchantDetailActivity.this,
								"点赞成功", 0).show();
					}

					// Sends a broadcast with this action so any receiver registered for it can
					// refresh.
					Intent intent = new Intent();
					intent.setAction("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity");
					sendBroadcast(intent);
				} else if (msg.arg1 == 4) {// 用户收藏成功了
					// Same rule as praise: "0" means the favourite was just removed.
					if (Integer.parseInt(hascollectbyuser) == 0) {
						convenience_favorites
								.setImageResource(R.drawable.content_icon_select_082x);
						collectnumCount--;
						Toast.makeText(ConvenienceMerchantDetailActivity.this,
								"取消收藏成功", 0).show();
					} else {
						collectnumCount++;
						convenience_favorites
								.setImageResource(R.drawable.content_icon_selected_032x);
						Toast.makeText(ConvenienceMerchantDetailActivity.this,
								"收藏成功", 0).show();
					}

					Intent intent = new Intent();
					intent.setAction("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity");
					sendBroadcast(intent);
				}
			}

			/**
			 * 更新评论的数据
			 */
			private void updateCommentdata() {
				// Only the first comment in the list is previewed.
				if (commentEntitielist != null && commentEntitielist.size() > 0) {
					comment_usernmae.setVisibility(View.VISIBLE);
					comment_time.setVisibility(View.VISIBLE);
					comment_content.setVisibility(View.VISIBLE);
					ll03.setVisibility(View.VISIBLE);
					no_comment.setVisibility(View.GONE);
					ConvenienceCommentEntity cce = commentEntitielist.get(0);
					// The check is on the name field, but the text shown is the nickname; an empty
					// name shows a fixed label instead.
					if ("".equals(cce.getName())) {// 邮箱或者 姓名
						comment_usernmae.setText("百信用户");
					} else {
						// 这边用户是给用户昵称
						comment_usernmae.setText(cce.getUsernickname());
					}

					String time = cce.getTime();
					if (time != null && !"".equals(time)) {
						// Keeps the text before the first space, so a value such as "day time"
						// shows "day".
						String[] split = time.split(" ");
						comment_time.setText(split[0]);
					}
					comment_content.setText(cce.getContent());
					// The level must be a whole number from 0 to 5, since the star list holds five
					// views and a larger value would index past its end.
					int i = Integer.valueOf(cce.getStartlevel());
					for (int j = 0; j < i; j++) {
						commentStarlist.get(j).setBackgroundResource(
								R.drawable.content_star2x);
					}

					no_comment.setVisibility(View.GONE);
				} else {
					comment_usernmae.setVisibility(View.GONE);
					comment_time.setVisibility(View.GONE);
					comment_content.setVisibility(View.GONE);
					ll03.setVisibility(View.GONE);
					no_comment.setVisibility(View.VISIBLE);
				}
				if (commentEntitielist == null
						|| commentEntitielist.size() == 0) {
					// The count text turns grey with no comments and blue otherwise.
					comment_count.setTextColor(Color.rgb(170, 170, 170));
				} else {
					comment_count.setTextColor(Color.rgb(39, 204, 234));
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("ConveniencePostCommentActivity_ConvenienceMerchantDetailActivity");

		// setview must run first because setTopTitle and setListeners attach listeners to the
		// views it finds.
		setview();
		setTopTitle("商家详情");
		setListeners();

		// The logged-in user is taken from the application object; Praise and Collection read its
		// id and token.
		BaiXinApplication applica = (BaiXinApplication) getApplication();
		loginUserEntity = applica.loginUserEntity;
		// 更新界面填充的一些数据
		getdatabyUserId();
	}

	@Override
	protected void onResume() {
		super.onResume();

		BaiXinApplication baiXinApplication = (BaiXinApplication) getApplication();
		// Re-reads the user so requests made after returning to this screen use the current login.
		loginUserEntity = baiXinApplication.loginUserEntity;
		getdatabyUserId();// 更新点赞收藏数量
		// Comments are loaded only here, so they refresh each time the screen comes back to the
		// front.
		getdata();// 初始化评论的数据
	}

	public void setview() 
	{

		// Both extras are read from the starting Intent; merchantEntity is passed on unchanged to
		// the goods screen.
		entity = (MerchantinfoEntity) getIntent().getSerializableExtra(
				"MerchantinfoEntity");
		merchantEntity = (MerchantEntity) getIntent().getSerializableExtra(
				"merchantEntity");

		lookat_btn_item_layout = (LinearLayout) findViewById(R.id.lookat_btn_item_layout);
		convenience_comment = (ImageView) findViewById(R.id.convenience_comment);
		merchant_name = (TextView) findViewById(R.id.merchant_name);// 商家名称
		merchant_address = (TextView) findViewById(R.id.merchant_address);

		comment_count = (TextView) findViewById(R.id.comment_count);

		meichant_star01 = (ImageView) findViewById(R.id.meichant_star01);// 商家评星
		meichant_star02 = (ImageView) findViewById(R.id.meichant_star02);
		meichant_star03 = (ImageView) findViewById(R.id.meichant_star03);
		meichant_star04 = (ImageView) findViewById(R.id.meichant_star04);
		meichant_star05 = (ImageView) findViewById(R.id.meichant_star05);
		starlist.add(meichant_star01);// 放围星的集合
		starlist.add(meichant_star02);// 放围星的集合
		starlist.add(meichant_star03);// 放围星的集合
		starlist.add(meichant_star04);// 放围星的集合
		starlist.add(meichant_star05);// 放围星的集合
		call_ll = (LinearLayout) findViewById(R.id.call_ll);
		call_p = (ImageView) findViewById(R.id.phone_iv);

		merchant_context_rl = (RelativeLayout) findViewById(R.id.merchant_context_rl);
		merchant_context_rl.setOnClickListener(this);

		Comment_lv = (NoScrollListview) findViewById(R.id.Comment_lv);// 评论的列表
		show_allcomment_tv = (RelativeLayout) findViewById(R.id.show_allcomment_tv);

		convenience_favorites = (ImageView) findViewById(R.id.convenience_favorites);
		convenience_praise = (ImageView) findViewById(R.id.convenience_praise);

		lookat_btn_item = (Button) findViewById(R.id.lookat_btn_item);
		// Kept hidden until handler message 2 shows it.
		lookat_btn_item_layout.setVisibility(View.GONE);
		lookat_btn_item.setOnClickListener(this);

		detail_viewflow = (ViewFlow) findViewById(R.id.detail_viewflow);
		detail_viewflowindic = (CircleFlowIndicator) findViewById(R.id.detail_viewflowindic);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		distance_tv = (TextView) findViewById(R.id.distance_tv);
		// Created here, so the comment list exists before any handler message touches it.
		commentEntitielist = new ArrayList<ConvenienceCommentEntity>();
		menu_item = (ListView) findViewById(R.id.menu_item);
		map_iv = (ImageView) findViewById(R.id.map_iv);

		comment_usernmae = (TextView) findViewById(R.id.comment_usernmae);
		comment_time = (TextView) findViewById(R.id.comment_time);
		comment_content = (TextView) findViewById(R.id.comment_content);
		no_comment = (TextView) findViewById(R.id.no_comment);
		ll03 = (LinearLayout) findViewById(R.id.ll03);

		comment_star_05 = (ImageView) findViewById(R.id.comment_star_05);
		comment_star_04 = (ImageView) findViewById(R.id.comment_star_04);
		comment_star_03 = (ImageView) findViewById(R.id.comment_star_03);
		comment_star_02 = (ImageView) findViewById(R.id.comment_star_02);
		comment_star_01 = (ImageView) findViewById(R.id.comment_star_01);
		// Reverse order: index 0 is comment_star_05.
		commentStarlist.add(comment_star_05);
		commentStarlist.add(comment_star_04);
		commentStarlist.add(comment_star_03);
		commentStarlist.add(comment_star_02);
		commentStarlist.add(comment_star_01);
		index_and_size = (TextView) findViewById(R.id.index_and_size);
	}

	public void setTopTitle(String strCenterTitle) {
		// Does nothing when the layout has no title bar; the title fields set here are inherited,
		// not declared in this class.
		View title_ll = findViewById(R.id.convenience_merchant_title_ll);
		if (title_ll != null) {
			baixin_title_action_ll = (LinearLayout) title_ll;
			baixin_center_title_text = (TextView) baixin_title_action_ll
					.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);
			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll
					.findViewById(R.id.baixin_title_back_btn);
			baixin_title_back_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back control behaves like the system back key.
					ConvenienceMerchantDetailActivity.this.onBackPressed();
				}
			});

			convenience_merchant_title_map_btn = (Button) findViewById(R.id.convenience_merchant_title_map_btn);
			convenience_merchant_title_map_btn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes entity_this, which is still null if details have not been
							// parsed yet.
							Intent intent = new Intent(
									ConvenienceMerchantDetailActivity.this,
									BaiduMapOverlayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("MerchantinfoEntity",
									entity_this);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {

		convenience_comment.setOnClickListener(this);
		call_ll.setOnClickListener(this);

		show_allcomment_tv.setOnClickListener(this);
		convenience_favorites.setOnClickListener(this);
		convenience_praise.setOnClickListener(this);

		Comment_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes commentEntities, the same two-item list the adapter shows.
				Intent commentntent = new Intent(
						ConvenienceMerchantDetailActivity.this,
						ConvenienceCommentDetailActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("commentEntity",
						commentEntities.get(position));
				commentntent.putExtras(bundle);
				startActivity(commentntent);
			}
		});

		map_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 百度地图
				Intent intent = new Intent(
						ConvenienceMerchantDetailActivity.this,
						BaiduMapOverlayActivity.class);
				Bundle mupBundle2 = new Bundle();
				mupBundle2.putSerializable("MerchantinfoEntity", entity_this);
				intent.putExtras(mupBundle2);
				startActivity(intent);
			}
		});

		menu_item.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Builds a small merchant record from the parsed details for the product screen.
				MoreMerchantEntity moreMerchantEntity = new MoreMerchantEntity();
				moreMerchantEntity.setId(entity_this.getMerchantid());
				moreMerchantEntity.setName(entity_this.getMerchantname());

				Intent intent = new Intent(
						ConvenienceMerchantDetailActivity.this,
						ConvenienceProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("moreMerchantEntity",
						moreMerchantEntity);
				bundle.putString("id", entity_this
						.getMerchantid());
				// Position i indexes the same merchandise list given to the adapter by
				// itemHandler.
				bundle.putString("basketid",entity_this.getMerchandiseEntity().get(i).getBasketid());
				// The distance comes from the incoming entity, not from the fetched details.
				bundle.putString("distance",entity.getDistance());
				bundle.putString("url",entity_this.getMerchandiseEntity().get(i).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
				return;
			}
		});

	}

	/**
	 * 点击事件分发
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.call_ll:
			callphone();
			break;

		case R.id.merchant_context_rl:
			// Without parsed details there is no description to show, so a toast is shown instead.
			if (entity_this == null) {
				toast("未获取到数据！");
				return;
			}
			Intent intent = new Intent(this,
					ConvenienceMerchantDetailContextActivity.class);
			intent.putExtra("description", entity_this.getDescription());
			startActivity(intent);

			break;

		/**
		 * 查看商品。商家下的所有的商品
		 */
		case R.id.lookat_btn_item:
			Intent tobuyintent = new Intent(this, ConvenienceAllGoodsActivity.class);
			Bundle bundle = new Bundle();
			// Both entities are logged and passed on as they are; either may be null.
			LittleUtils.print("entity_this===" + entity_this);
			LittleUtils.print("merchantEntity===" + merchantEntity);
			bundle.putSerializable("entity", entity_this);
			bundle.putSerializable("merchantEntity", merchantEntity);
			tobuyintent.putExtras(bundle);
			startActivity(tobuyintent);
			break;

		case R.id.show_allcomment_tv:
			// An empty list only shows a toast.
			if (commentEntitielist.size() <= 0) {
				toast("没有更多评论");
				return;
			}
			Intent commentIntent = new Intent(this,
					ConvenienceAllCommentActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("commentEntitielist", commentEntitielist);
			commentIntent.putExtras(b);
			startActivity(commentIntent);

			break;

		case R.id.convenience_favorites:// 收藏
			// Taps less than 1000 ms after the previous one are refused, and the time is stored on
			// every tap, refused or not; tapping every 500 ms keeps refusing all but the first.
			if (new Date().getTime() - clicktime_collect < 1000) {
				Toast.makeText(this, "您点的太快", 1).show();
			} else {
				Collection();
			}
			clicktime_collect = new Date().getTime();
			break;

		case R.id.convenience_praise:
			if (new Date().getTime() - clicktime_praise < 1000) {
				Toast.makeText(this, "您点的太快", 1).show();
			} else {
				Praise();
			}
			clicktime_praise = new Date().getTime();
			break;

		case R.id.convenience_comment: // 发表评论

			// Nothing happens without a network connection.
			if (HttpDetect.HttpTest(this)) {

				// fragmentFlag true is treated as having no logged-in user here, in Praise,
				// Collection and getdatabyUserId, so the user is sent to the login screen.
				if (BaiXinApplication.fragmentFlag) {
					Intent intent2 = new Intent();
					intent2.setClass(this, MessageLoginActivity.class);
					startActivity(intent2);
				} else {
					Intent icommentntent = new Intent(this,
							ConveniencePostCommentActivity.class);
					// The merchant id is added only when details have been parsed.
					if(entity_this!=null&&entity_this.getMerchantid()!=null){
						icommentntent.putExtra("RecordID", entity_this.getMerchantid());
					}
					startActivity(icommentntent);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// -----------------各种代码块段--------------------

	/**
	 * 评星
	 */
	public void setStar(String count, ArrayList<ImageView> list) {
		// Parses the star count, caps it at 5 and lights that many stars from the start of the
		// list; for "7", five stars light up, and a zero or negative count lights none. Text that
		// is not a whole number throws NumberFormatException. Stars already lit are not cleared.
		int counttemp = Integer.parseInt(count);
		if (counttemp > 5)
			counttemp = 5;
		for (int i = 0; i < counttemp; i++) {
			list.get(i).setImageResource(R.drawable.content_star2x);
		}
	}

	/**
	 * 打电话的对话框 的显示
	 */
	public void callphone() {
		// Shows a dialog with the merchant's phone number and a cancel button; details must
		// already be parsed.
		if (entity_this == null) {
			toast("未获取到数据！");
			return;
		}
		LinearLayout childview = (LinearLayout) getLayoutInflater().inflate(
				R.layout.convenience_merchant_call_item, null);
		Button call_btn = (Button) childview.findViewById(R.id.call_btn);
		call_btn.setText(entity_this.getMerchanttelphone());
		call_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				builder.dismiss();

				// ACTION_CALL dials at once instead of opening the dialer, so it needs the
				// CALL_PHONE permission.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ entity_this.getMerchanttelphone()));
				startActivity(i);
			}

		});

		Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
		esc_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				builder.dismiss();
			}
		});

		LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
		// The inner layout is fully opaque, while the window below is set to 0.9 alpha.
		p_ll.getBackground().setAlpha(255);

		// The dialog spans the screen width and sits at the bottom.
		builder = new AlertDialog.Builder(this).setView(childview).setCancelable(true)
				.create();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.alpha = 0.9f;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		builder.show();
	}

	/**
	 * 获取接口的商家信息 存入entity
	 * 
	 * @param result
	 *            解析的数据
	 */
	public void parsetJosnByUserid(final String result) {
		// Parses merchant details on a new Thread. Status "10000" fills a new entity, the banner
		// list and the flags, then sends code 2 and code 5; status "10005" sends code 1; any other
		// status sends nothing. Any exception, such as a missing key, sends code 1.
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
						// The flags sit at the top level of the reply, while the counts and
						// merchant fields sit under "data".
						haspraisedbyuser = datas
								.getString("haspraisedbyuser");
						hascollectbyuser = datas.getString("hascollectbyuser");
						JSONObject dataad = datas.getJSONObject("data");
						praisenum = dataad.getString("praisenum");
						collectnum = dataad.getString("collectnum");
						// Non-numeric counts throw here and end in the code 1 error message.
						praisenumCount = Integer.parseInt(praisenum);
						collectnumCount = Integer.parseInt(collectnum);
						// This local variable hides the field of the same name; the field is set
						// only after the object is fully built.
						MerchantinfoEntity entity_this = new MerchantinfoEntity();
						entity_this.setMerchantid(dataad
								.getString("merchantid"));
						entity_this.setMerchantname(dataad
								.getString("merchantname"));
						entity_this.setMerchanttelphone(dataad
								.getString("merchanttelphone"));
						entity_this.setMerchantstartype(dataad
								.getString("merchantstartype"));
						entity_this.setLongitude(dataad.getString("longitude"));
						entity_this.setLatitude(dataad.getString("latitude"));
						entity_this.setPercapita(dataad.getString("percapita"));
						entity_this.setAddress(dataad.getString("address"));
						entity_this.setDescription(dataad
								.getString("description"));
						entity_this.setCityname(dataad.getString("cityname"));
						entity_this.setCommunityname(dataad
								.getString("communityname"));
						entity_this.setOrdernum(dataad.getString("ordernum"));
						entity_this.setMerchanttype(dataad
								.getString("merchanttype"));
						entity_this.setIsdisplaysale(dataad
								.getString("isdisplaysale"));
						entity_this.setIsdisplayorder(dataad
								.getString("isdisplayorder"));
						entity_this.setServicetype(dataad
								.getString("servicetype"));
						entity_this.setDistance(dataad.getString("distance"));
						entity_this.setUrl(dataad.getString("url"));
						entity_this.setIspayment(dataad.getString("ispayment"));
						entity_this.setType(dataad
								.getString("categorymerchanttype"));
						entity_this.setIsshop(dataad.getString("isshop"));
						// getJSONArray throws when the key is missing, which aborts the whole
						// parse with an error message.
						JSONArray jsonArrayBasketlist = dataad
								.getJSONArray("basketlist");
						List<MerchandiseEntity> listEntity = new ArrayList<MerchandiseEntity>();
						if (jsonArrayBasketlist != null
								&& jsonArrayBasketlist.length() > 0) {
							for (int j = 0; j < jsonArrayBasketlist.length(); j++) {
								MerchandiseEntity cble = new MerchandiseEntity();
								JSONObject opt = (JSONObject) jsonArrayBasketlist
										.opt(j);// 每一个集合
								cble.setBasketid(opt.getString("basketid"));
								cble.setBasketname(opt.getString("basketname"));
								cble.setCostprice(opt.getString("costprice"));
								cble.setAverageprice(opt.getString("averageprice"));
								cble.setDepositrate(opt.getString("depositrate"));
								cble.setIsbargain(opt.getInt("isbargain"));
								cble.setGoodstartype(opt.getInt("goodstartype"));
								cble.setUrl(opt.getString("url"));
								cble.setConsumecount(opt
										.getString("consumecount"));
								listEntity.add(cble);
							}
							// The merchandise list is set only when the array has items; otherwise
							// it keeps whatever the new entity starts with.
							entity_this.setMerchandiseEntity(listEntity);
						}

						JSONArray datapics = dataad.getJSONArray("datapic");
						// A new list on each parse, so earlier banner pictures never carry over.
						advertisementEntities = new ArrayList<AdvertisementEntity>();
						if (datapics != null && datapics.length() > 0) {
							for (int i = 0; i < datapics.length(); i++) {
								JSONObject datapic = (JSONObject) datapics
										.opt(i);// 每一个集合
								AdvertisementEntity advertisementEntityentity = new AdvertisementEntity();
								advertisementEntityentity.setName(datapic
										.getString("name"));
								advertisementEntityentity.setId(datapic
										.getString("id"));
								advertisementEntityentity.setUrl(datapic
										.getString("url"));
								// The link and the image address both come from the same "url"
								// key.
								advertisementEntityentity.setLinkurl(datapic
										.getString("url"));

								advertisementEntities
										.add(advertisementEntityentity);
							}
						}
						// Publishes the finished entity through the volatile field before any
						// message is posted.
						ConvenienceMerchantDetailActivity.this.entity_this = entity_this;
						message.arg1 = 2;
						handler.sendMessage(message);
						// Both handlers share the main thread's queue, so code 2 is handled before
						// this code 5, and by then the fields above are set.
						Message message2 = Message.obtain();
						message2.arg1 = 5;
						itemHandler.sendMessage(message2);

					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message errMessage = Message.obtain();
					errMessage.arg1 = 1;
					handler.sendMessage(errMessage);
				}
			}
		}.start();
	}

	/**
	 * 获取商家的评论信息 存入集合entities中 评论
	 * 
	 * @param result
	 *            返回的json数据
	 */
	public void parsetJosn(final String result) {

		System.out.println("CommentList.do lun= " + result);
		// Parses comments on a new Thread; status "10000" sends code 0 with the list, or with obj
		// null when the array is empty. Exceptions are only printed, so the screen keeps its old
		// comments.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {

						JSONArray comments = datas.getJSONArray("data");

						if (comments != null && comments.length() > 0) {
							ArrayList<ConvenienceCommentEntity> newList = new ArrayList<ConvenienceCommentEntity>();
							for (int i = 0; i < comments.length(); i++) {
								JSONObject comment = (JSONObject) comments
										.opt(i);
								ConvenienceCommentEntity commentEntity = new ConvenienceCommentEntity();
								commentEntity
										.setContent(comment.getString("content"));
								commentEntity
										.setUserid(comment.getString("userid"));
								commentEntity.setUsernickname(comment
										.getString("usernickname"));
								commentEntity.setStartlevel(comment
										.getString("startlevel"));
								commentEntity.setName(comment.getString("name"));
								commentEntity.setTime(comment.getString("time"));

								newList.add(commentEntity);
							}
							message.obj = newList;
						}
						Log.e("commentEntitielist", "commentEntitielist==="
								+ message.obj);
						message.arg1 = 0;
						handler.sendMessage(message);

					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 初始化评论的数据
	 */
	public void getdata() {
		// getResult comes from the base class; httpFinish below hands any response string it
		// receives to parsetJosn.
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("RecordID", entity.getMerchantid());
			String method_name = "CommentList.do";
			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", method_name, params);
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Every response that reaches httpFinish is parsed as a comment list.
		parsetJosn(resulestr);
	}

	/**
	 * 商家的点赞接口 点赞
	 * 
	 * @param praiseresult
	 */
	public void parsetPraise(final String praiseresult) {

		// The new praise state is chosen by exact match of the trimmed server message; any other
		// message leaves the flag unchanged, yet code 3 is still sent.
		new Thread() {
			@Override
			public void run() {
				try {

					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(praiseresult);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if (status.equals("10000")) {
						if (msg.trim().equals("取消赞成功")) {
							haspraisedbyuser = "0";
						} else if (msg.trim().equals("点赞成功")) {
							haspraisedbyuser = "1";
						}

						message.arg1 = 3;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 商家的收藏接口
	 * 
	 * @param result
	 */
	public void parsetCollection(final String result) {
		// Same scheme as parsetPraise, deciding the favourite flag from the server message and
		// sending code 4.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {
						if (msg.trim().equals("取消收藏成功")) {
							hascollectbyuser = "0";
						} else if (msg.trim().equals("收藏成功")) {
							hascollectbyuser = "1";
						}
						message.arg1 = 4;
						handler.sendMessage(message);

					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 展示几条评论
	 */
	public void showcomment() {
		// Keeps at most the first two comments: five comments give two, one gives one, none gives
		// an empty list.
		commentEntities = new ArrayList<ConvenienceCommentEntity>();
		if (commentEntitielist != null && commentEntitielist.size() > 0) {
			show_allcomment_tv.setVisibility(View.VISIBLE);
			if (commentEntitielist.size() > 1) {
				commentEntities.add(commentEntitielist.get(0));
				commentEntities.add(commentEntitielist.get(1));
			} else if (commentEntitielist.size() == 1) {
				commentEntities.add(commentEntitielist.get(0));
			}
		}

		if (commentEntities.size() > 0) {
			// With any comment, the preview container's layout params get full width and a height
			// of 200 pixels.
			LinearLayout Comment_linear = (LinearLayout) findViewById(R.id.Comment_linear);
			LayoutParams params = Comment_linear.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = 200;
		}

		// A new adapter is bound on each call, so the list always matches commentEntities.
		ConvenienceCommentsAdapter adapter = new ConvenienceCommentsAdapter(
				commentEntities, ConvenienceMerchantDetailActivity.this);
		Comment_lv.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 商家的点赞功能的网络请求
	 */
	public void Praise() {
		// Sends the praise toggle with user id, merchant id and token; the reply is parsed by
		// parsetPraise off the main thread.
		if (HttpDetect.HttpTest(this)) {
			if (BaiXinApplication.fragmentFlag) {
				Intent intent = new Intent();
				intent.setClass(this, MessageLoginActivity.class);
				startActivity(intent);
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("UserID", loginUserEntity.getId());
				params.addBodyParameter("RecordID", entity.getMerchantid());
				params.addBodyParameter("TokenID",
						loginUserEntity.getTokenid());
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.57:8080/BaiXin/mapi/"
						+ "public/PraiseMechant.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Concatenating with "" turns a null result into the text "null",
								// which then fails JSON parsing.
								parsetPraise(responseInfo.result + "");
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(ConvenienceMerchantDetailActivity.this,
										"获取数据失败。", 1).show();
							}
						});
			}
		}
	}

	/**
	 * 商家的收藏功能的网络请求
	 */
	public void Collection() {
		Log.e("执行搜藏功能", "=====");
		// Sends the favourite toggle with the same parameters as Praise; the reply goes to
		// parsetCollection.
		if (HttpDetect.HttpTest(this)) {

			if (BaiXinApplication.fragmentFlag) {
				Intent intent = new Intent();
				intent.setClass(this, MessageLoginActivity.class);
				startActivity(intent);
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("UserID", loginUserEntity.getId());
				params.addBodyParameter("RecordID", entity.getMerchantid());
				params.addBodyParameter("TokenID",
						loginUserEntity.getTokenid());
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.57:8080/BaiXin/mapi/elife/"
						+ "CollectMerchant.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								parsetCollection(responseInfo.result + "");
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(ConvenienceMerchantDetailActivity.this,
										"获取数据失败。", 1).show();
							}
						});
			}
		}
	}

	/**
	 * 所有信息界面接口的请求 获取商家的信息，用户已登录时同时获取点赞、收藏状态和数量
	 */
	public void getdatabyUserId() {
		// Requests merchant details; Userid is the empty string when no user is logged in, and the
		// reply goes to parsetJosnByUserid.
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("Pkey", entity.getMerchantid());
			String userid = "";
			if (!BaiXinApplication.fragmentFlag) {
				userid = loginUserEntity.getId();
			}
			params.addBodyParameter("Userid", userid);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.57:8080/BaiXin/mapi/elife/"
					+ "MerchantinfoByPKey.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							parsetJosnByUserid(responseInfo.result + "");
							LittleUtils.print("MerchantinfoByPKey.do返回数据infor"
									+ responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(ConvenienceMerchantDetailActivity.this,
									"获取数据失败。", 1).show();
						}

					});
		}
	}

	/**
	 * 计算距离
	 * 
	 * @param lng1
	 *            经度
	 * @param lat1
	 *            纬度
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static double GetDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula: the squared half-chord of the two points gives the central angle, and
		// multiplying by the radius gives metres, rounded to four decimals. For two points 0.001
		// degrees of latitude apart on the same longitude, the angle is about 1.745e-5 rad and the
		// result about 111.3195.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		// Converts degrees to radians: 180 gives pi.
		return d * Math.PI / 180.0;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		index_and_size.setText(arg1 + "a");
	}

	@Override
	public void onSwitched(View view, int position) {
		index_and_size.setText(position + "/");

	}

	/**
	 * 商品的adpater自到类
	 */
	private class MenuItemAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		public List<MerchandiseEntity> menuList; // 上一个界面传递过来的

		public MenuItemAdapter(List<MerchandiseEntity> list, Context c) {
			if (list == null) {
				menuList = new ArrayList<MerchandiseEntity>();

			} else {
				menuList = list;
			}
			context = c;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View view, ViewGroup arg2) {

			ViewHolderItem viewHolder;
			// A view holder is made once per inflated row and reused through the view's tag for
			// recycled rows.
			if (view == null) {
				viewHolder = new ViewHolderItem();
				view = LayoutInflater.from(context).inflate(
						R.layout.convenience_shot_item_list, null);
				viewHolder.convenient_merchant_detail_img_ll = (LinearLayout) view
						.findViewById(R.id.convenient_merchant_detail_img_ll);
				viewHolder.convenient_merchant_detail_img = (ImageView) view
						.findViewById(R.id.convenient_merchant_detail_img);
				viewHolder.commodity_name = (TextView) view
						.findViewById(R.id.commodity_name);
				viewHolder.commodity_new_price = (TextView) view
						.findViewById(R.id.commodity_new_price);
				viewHolder.commodity_old_price = (TextView) view
						.findViewById(R.id.commodity_old_price);
				viewHolder.Stand_back = (TextView) view
						.findViewById(R.id.Stand_back);
				viewHolder.go_to = (TextView) view
						.findViewById(R.id.go_to);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderItem) view.getTag();
			}

			if (menuList.get(i) != null) {

				viewHolder.commodity_name
						.setText(menuList.get(i).getBasketname());
				viewHolder.commodity_old_price.setText("￥"
						+ menuList.get(i).getCostprice());
				// The cost price is drawn struck through so it reads as the old price.
				viewHolder.commodity_old_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				if(menuList.get(i).getAverageprice()!=null){
					String price = PersonalUtils.subZeroAndDot(menuList.get(i).getAverageprice());
					viewHolder.commodity_new_price.setText("￥"
							+ price);
				}
				String depositrateData=menuList.get(i).getDepositrate();
				
				// The rebate label is shown when the rate is non-null and not exactly the text
				// "0.0".
				if(menuList.get(i).getDepositrate()!=null&&!"0.0".equals(depositrateData)){
					String depositrate=PersonalUtils.subZeroAndDot(menuList.get(i).getDepositrate());
					viewHolder.Stand_back
					.setText("立返"
							+ depositrate+"元");
					viewHolder.Stand_back.setVisibility(View.VISIBLE);
				}
				viewHolder.go_to.setText("已售"+menuList.get(i).getConsumecount());
				
				// Image addresses are the server base joined with the item's relative url.
				String url = "http://203.0.113.57:8080/BaiXin"+ menuList.get(i).getUrl();
				if (url != null && !url.equals("")) {
					ImageLoader.getInstance().displayImage(url,
							viewHolder.convenient_merchant_detail_img);
				} else {
					Picasso.with(ConvenienceMerchantDetailActivity.this)
							.load("null").placeholder(R.drawable.ic_launcher)
							.error(R.drawable.ic_launcher);
				}
			}

			return view;
		}

	}

	/**
	 * Holds the row views found once in getView so recycled rows skip findViewById.
	 */
	private class ViewHolderItem {
		public LinearLayout convenient_merchant_detail_img_ll;
		public ImageView convenient_merchant_detail_img;

		/**
		 * 商品名字
		 */
		public TextView commodity_name;
		/**
		 * 打折 的价格
		 */
		public TextView commodity_new_price;
		/**
		 * 商品的原价
		 */
		public TextView commodity_old_price;
		/**
		 * 立返 的价格
		 */
		public TextView Stand_back;
		/**
		 * 已售的价格
		 */
		public TextView go_to;
	}
}
