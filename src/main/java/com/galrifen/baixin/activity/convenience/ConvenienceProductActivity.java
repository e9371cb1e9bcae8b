/*
 * Shows the detail page for one convenience-store item. onCreate reads the merchant id and basket
 * id from the launching intent, renders placeholder values, and posts a detail request. The JSON
 * reply is parsed on a worker thread into a ConvenienceProductEntity, and control returns through
 * the main-thread handler, which re-runs setData, setListener and initShowShare on the parsed
 * entity. Cart-count, add-to-cart and favourite calls go through requestServer, whose requestCode
 * picks the parser; the parsers report back to handler or handlerCollect with arg1 codes. A
 * buy-now popup builds a single-item cart entry and opens order details, and request 1000 with
 * result 1001 is exchanged with the login and cart screens to trigger a reload.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.fresh_tool.MyScrollView;
import com.galrifen.baixin.activity.individual_center.onekeyshare.OnekeyShare;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.order.OrderDetailsActivity;
import com.galrifen.baixin.activity.property_hall.CommonWebActivity;
import com.galrifen.baixin.activity.shopcart.ShopCartActivity2;
import com.galrifen.baixin.adapter.ComboAdapter;
import com.galrifen.baixin.adapter.ImageAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.AdvertisementEntity;
import com.galrifen.baixin.entity.ComboEntity;
import com.galrifen.baixin.entity.ComboGoodsListEntity;
import com.galrifen.baixin.entity.ConvenienceCommentEntity;
import com.galrifen.baixin.entity.ConvenienceProductEntity;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.GoodsPictruesEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.autoshow.CircleFlowIndicator;
import com.galrifen.baixin.views.autoshow.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements MyScrollView.OnScrollListener so the scroll view reports each offset to onScroll,
 * which pins the duplicate price bar.
 */
public class ConvenienceProductActivity extends BaseActivity implements MyScrollView.OnScrollListener {
	/**
	 * SUCCESS (1) and FAILE (0) are arg1 codes shared by both handlers, and GET_COUNT_CODE (2) is
	 * also sent as arg1 on handler, so the three values must stay distinct.
	 */
	private int SUCCESS = 1;
	private int FAILE = 0;

	/**
	 * handler runs on the main thread and receives detail-parse and cart-count results.
	 * handlerCollect receives only favourite-toggle results.
	 */
	private Handler handler;
	private Handler handlerCollect;

	private ImageView product_url;
	private TextView product_name;
	private TextView index_and_size;
	private TextView product_costprice;
	private TextView product_averageprice;
	private TextView product_unit;
	private TextView product_costprice_qg;

	/**
	 * Sticky copies of the price views, found inside procuct_buy_layout_top; setData writes the
	 * same values to both sets.
	 */
	private TextView product_costprice_sticky;
	private TextView product_averageprice_sticky;
	private TextView product_unit_sticky;
	private TextView product_costprice_qg_sticky;
	private LinearLayout goods_youhui;
	/**
	 * Rebuilt on each detail parse from the photo list and fed to the carousel; null or empty
	 * hides the carousel.
	 */
	private ViewFlow viewFlowProductImgs;
	private CircleFlowIndicator viewflowindic_head;
	private ArrayList<AdvertisementEntity> advertisementEntities;

	private MyScrollView scroll_content;

	private LinearLayout procuct_buy_layout;
	private LinearLayout procuct_buy_layout_top;

	private WebView goods_description;

	private LinearLayout goods_show_details;
	private TextView convenience_name;
	private TextView convenience_adress;
	private WebView convenience_content;
	private ListView comboList;
	private ComboAdapter comboListAdapter;
	private ImageView convenience_phone_img;

	private LinearLayout comment_all_line;
	private LinearLayout shop_but;

	ImageView comment_star_01;
	ImageView comment_star_02;
	ImageView comment_star_03;
	ImageView comment_star_04;
	ImageView comment_star_05;
	ImageView comment_pic_01;
	ImageView comment_pic_02;
	ImageView comment_pic_03;
	ImageView comment_pic_04;
	ImageView comment_pic_05;

	private TextView comment_usernmae;
	private TextView comment_time;
	private TextView comment_content;
	private TextView comment_content_none;

	private TextView comment_count;
	private ImageView comment_count_img;

	/**
	 * These initial lists are replaced in initView with exactly five views each, in order 01 to
	 * 05. setStar and setComenntPic index 0..4 and need all five.
	 */
	ArrayList<ImageView> starlist = new ArrayList<ImageView>();
	ArrayList<ImageView> commentlist = new ArrayList<ImageView>();

	/**
	 * Both ids come from the launching intent and are sent with the detail, add-to-cart, favourite
	 * and share requests.
	 */
	private String merchantinfoid;
	private String basketid;

	private LoginUserEntity loginUserEntity;

	LinearLayout details_add_shopcart;
	RelativeLayout details_see_shopcart;
	LinearLayout details_immediate_order;

	TextView details_goods_count;

	private ConvenienceProductEntity convenienceProductEntity;
	/**
	 * Cart quantity written by the count parser thread and read by handler when it receives
	 * GET_COUNT_CODE.
	 */
	private int count;
	/**
	 * Receives one goods entity with count 1 per successful detail parse; qiangou forwards this
	 * list to the order form.
	 */
	private ArrayList<GoodsDetailsEntity> orderform_list;

	private static final int GET_COUNT_CODE = 2;
	private static final int ADD_GOODS_CODE = 3;

	private static final int COLLECTION_CODE = 4;
	String unit = "￥";
	/**
	 * Base used by getData and Collection; the other requests build the same base inline.
	 */
	private String path = "http://203.0.113.10:8080/BaiXin/mapi/elife/";

	/**
	 * Window attributes captured in butNow and reused by the popup's dismiss listener to restore
	 * full opacity.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Both flags are set true by the detail parse when the reply marks the item. isCollectByUser
	 * is also set by parsetCollection from the toggle reply, and seStatus turns it into the
	 * favourite icon.
	 */
	private boolean isCollectByUser = false;
	private boolean ispraisedByUser = false;
	/**
	 * Millisecond timestamps of the last accepted tap, used for a one-second throttle on
	 * favourite, share and add-to-cart.
	 */
	private long clicktime_collect = 0;
	private long clicktime_praise = 0;
	private long clicktime_addcart = 0;
	/**
	 * Copied from the parsed goods detail. It stays "" until then, so getStatusByBaskettype
	 * returns false before the first successful parse.
	 */
	private String baskettype = "";

	private OnekeyShare oks;
	private AlertDialog builder;

	/**
	 * Keeps the sticky buy bar at the larger of the scroll offset and the in-flow buy layout's
	 * top. With the in-flow bar at top 600, scrollY 200 gives 600, so the copy overlays the
	 * original; scrollY 900 gives 900, so the copy follows the scroll offset and stays at the top
	 * of the visible area.
	 */
	@Override
	public void onScroll(int scrollY) {
		// sticky layout
		int mBuyLayout2ParentTop = Math.max(scrollY, procuct_buy_layout.getTop());
		// layout() moves the view directly, so the position holds only until the next layout pass;
		// the global layout listener in initView re-applies it after each pass.
		procuct_buy_layout_top.layout(0, mBuyLayout2ParentTop, procuct_buy_layout_top.getWidth(),
				mBuyLayout2ParentTop + procuct_buy_layout_top.getHeight());
	}

	/**
	 * Order matters. Views are looked up first, the user entity is read before getData so the
	 * request can carry the user id, and the placeholder entity is set before setData so its
	 * getters return objects rather than null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so callers must always pass
		// at least "id" and "basketid".
		merchantinfoid = getIntent().getExtras().getString("id");
		basketid = getIntent().getExtras().getString("basketid");

		setContentView(R.layout.convenience_menu_details_sticky);
		setTopTitle("商品详情");
		initView();

		BaiXinApplication application = (BaiXinApplication) this.getApplication();
		loginUserEntity = application.loginUserEntity;

		orderform_list = new ArrayList<GoodsDetailsEntity>();

		// Created on the main thread without a Looper argument, so messages sent from worker
		// threads are handled on the main thread after onCreate returns, by which time oks is
		// assigned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == SUCCESS) {
					// On SUCCESS the parsed entity has replaced the placeholder, so the favourite
					// icon, all page fields, the click listeners and the share content are rebuilt
					// from it.
					seStatus();
					setData();
					setListener();

					initShowShare();
				} else if (msg.arg1 == GET_COUNT_CODE) {
					if (count > 0) {
						details_goods_count.setVisibility(View.VISIBLE);
						details_goods_count.setText(count + "");
					} else {
						details_goods_count.setVisibility(View.INVISIBLE);
					}
				} else if (msg.arg1 == FAILE) {
					// Also reached by the count parser, which sends arg1 0 for non-10000 statuses.
					toast("获取数据失败。");
				}
			}
		};

		// Reads isCollectByUser, which parsetCollection has already updated before sending, to
		// pick the icon and the toast text.
		handlerCollect = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == SUCCESS) {
					seStatus();
					if (isCollectByUser) {
						toast("收藏成功！");
					} else {
						toast("取消收藏成功！");
					}
				} else {
					toast("操作失败。");
				}
			}
		};
		// Placeholder entity with an empty merchant url and name and a blank goods detail, so the
		// first setData can render before the network reply arrives.
		convenienceProductEntity = new ConvenienceProductEntity();
		MerchantinfoEntity merchandiseEntity = new MerchantinfoEntity();
		merchandiseEntity.setUrl("");
		merchandiseEntity.setMerchantname("");

		convenienceProductEntity.setMerchantinfoEntity(merchandiseEntity);
		GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();
		convenienceProductEntity.setGoodsDetailsEntity(goodsDetailsEntity);
		// getData only starts the request. The setData call right after it shows placeholder
		// values, and the parsed data arrives later through handler.
		getData();
		setData();
		setListener();

		// 初始化第三方分享服务
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();

	}

	/**
	 * Runs each time the page comes back to the foreground, so after login or cart changes the
	 * user entity is re-read and the badge refreshed. Skipped while BaiXinApplication.fragmentFlag
	 * is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!BaiXinApplication.fragmentFlag) {
			BaiXinApplication application = (BaiXinApplication) this.getApplication();
			loginUserEntity = application.loginUserEntity;
			getCount();
		}
	}

	/**
	 * Wires the shared title bar. Back returns result 1001 and finishes, and the default right
	 * block is swapped for the details block with share and favourite buttons. If the layout has
	 * no title bar, nothing is wired and details_goods_favorites_image stays null.
	 */
	private void setTopTitle(String strCenterTitle) {
		View title_ll = (View) findViewById(R.id.baixin_title_action_ll);
		if (title_ll != null) {
			LinearLayout baixin_title_action_ll = (LinearLayout) title_ll;

			TextView baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);

			baixin_center_title_text.setText(strCenterTitle);

			LinearLayout baixin_title_back_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_ll);
			baixin_title_back_ll.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Result 1001 is the value onActivityResult checks, together with request
					// 1000, before reloading.
					setResult(1001, intent);
					finish();
				}
			});

			LinearLayout baixin_title_right_details = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
			baixin_title_right_details.setVisibility(View.GONE);
			baixin_title_right_details = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_details);
			baixin_title_right_details.setVisibility(View.VISIBLE);

			RelativeLayout details_goods_share = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.details_goods_share);
			details_goods_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (HttpDetect.HttpTest(ConvenienceProductActivity.this)) {
						// Throttle trace: after a tap accepted at 5000 ms, a tap at 5600 ms is
						// rejected and one at 6100 ms is accepted and resets the timestamp. Here
						// the check runs only when HttpDetect.HttpTest passes.
						if (new Date().getTime() - clicktime_praise < 1000) {
							toast("您点的太快了");
						} else {
							// Praise opens the share dialog prepared by initShowShare.
							Praise();
							clicktime_praise = new Date().getTime();
						}
					}
				}
			});

			RelativeLayout details_goods_favorites = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.details_goods_favorites);

			details_goods_favorites.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike share, this timestamp is updated whether the tap toggles the
					// favourite or opens login.
					if (new Date().getTime() - clicktime_collect < 1000) {
						toast("您点的太快了");
					} else {
						if (!BaiXinApplication.fragmentFlag) {
							Collection();
						} else {
							goLogin();
						}
						clicktime_collect = new Date().getTime();
					}
				}
			});
			// seStatus needs this view. It is assigned here, during onCreate, so it exists before
			// any handler message arrives.
			details_goods_favorites_image = (ImageView) baixin_title_action_ll.findViewById(R.id.details_goods_favorites_image);
		}
	}

	/**
	 * Looks up every view once. onCreate calls it before anything reads these fields.
	 */
	private void initView() {
		details_see_shopcart = (RelativeLayout) this.findViewById(R.id.details_see_shopcart);
		details_goods_count = (TextView) findViewById(R.id.details_goods_count);

		details_add_shopcart = (LinearLayout) this.findViewById(R.id.details_add_shopcart);
		details_immediate_order = (LinearLayout) this.findViewById(R.id.details_immediate_order);
		scroll_content = (MyScrollView) findViewById(R.id.scroll_content);
		// Registers this activity so that MyScrollView calls onScroll.
		scroll_content.setOnScrollListener(this);
		procuct_buy_layout = (LinearLayout) findViewById(R.id.procuct_buy_layout);
		procuct_buy_layout_top = (LinearLayout) findViewById(R.id.procuct_buy_layout_top);

		// After every global layout pass, the sticky bar is placed again from the current scroll
		// offset, because layout passes restore its default position.
		findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(

		new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScroll(scroll_content.getScrollY());
				System.out.println(scroll_content.getScrollY());
			}
		});

		product_name = (TextView) findViewById(R.id.product_name);
		product_url = (ImageView) findViewById(R.id.product_url);
		index_and_size = (TextView) findViewById(R.id.index_and_size);
		viewFlowProductImgs = (ViewFlow) findViewById(R.id.viewFlowProductImgs);
		viewflowindic_head = (CircleFlowIndicator) findViewById(R.id.viewflowindic_head);
		product_averageprice = (TextView) findViewById(R.id.product_averageprice);
		product_unit = (TextView) findViewById(R.id.product_unit);
		product_costprice = (TextView) findViewById(R.id.product_costprice);
		// Adds the strike-through flag while keeping the existing paint flags, so the original
		// price is drawn crossed out.
		product_costprice.getPaint().setFlags(product_costprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		product_costprice_qg = (TextView) findViewById(R.id.product_costprice_qg);

		// The sticky bar reuses the view IDs of the in-flow price row, so these lookups are scoped
		// to procuct_buy_layout_top to get the sticky copies.
		product_averageprice_sticky = (TextView) procuct_buy_layout_top.findViewById(R.id.product_averageprice);
		product_unit_sticky = (TextView) procuct_buy_layout_top.findViewById(R.id.product_unit);
		product_costprice_sticky = (TextView) procuct_buy_layout_top.findViewById(R.id.product_costprice);
		product_costprice_sticky.getPaint().setFlags(product_costprice_sticky.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		product_costprice_qg_sticky = (TextView) procuct_buy_layout_top.findViewById(R.id.product_costprice_qg);

		comment_all_line = (LinearLayout) findViewById(R.id.comment_all_line);
		goods_youhui = (LinearLayout) findViewById(R.id.goods_youhui);
		goods_show_details = (LinearLayout) findViewById(R.id.goods_show_details);
		convenience_name = (TextView) findViewById(R.id.convenience_name);
		convenience_adress = (TextView) findViewById(R.id.convenience_adress);
		convenience_content = (WebView) findViewById(R.id.convenience_content);
		comboList = (ListView) findViewById(R.id.convenience_comboList);
		goods_description = (WebView) findViewById(R.id.goods_description);
		convenience_phone_img = (ImageView) findViewById(R.id.convenience_phone_img);
		shop_but = (LinearLayout) findViewById(R.id.shop_but);

		comment_star_01 = (ImageView) findViewById(R.id.comment_star_01);
		comment_star_02 = (ImageView) findViewById(R.id.comment_star_02);
		comment_star_03 = (ImageView) findViewById(R.id.comment_star_03);
		comment_star_04 = (ImageView) findViewById(R.id.comment_star_04);
		comment_star_05 = (ImageView) findViewById(R.id.comment_star_05);

		// Five star views in order, with index 0 as the first star; setStar relies on this order.
		starlist = new ArrayList<ImageView>();
		starlist.add(comment_star_01);
		starlist.add(comment_star_02);
		starlist.add(comment_star_03);
		starlist.add(comment_star_04);
		starlist.add(comment_star_05);

		comment_pic_01 = (ImageView) findViewById(R.id.comment_pic_01);
		comment_pic_02 = (ImageView) findViewById(R.id.comment_pic_02);
		comment_pic_03 = (ImageView) findViewById(R.id.comment_pic_03);
		comment_pic_04 = (ImageView) findViewById(R.id.comment_pic_04);
		comment_pic_05 = (ImageView) findViewById(R.id.comment_pic_05);

		// Five comment photo slots; setComenntPic fills them from index 0 upward.
		commentlist = new ArrayList<ImageView>();
		commentlist.add(comment_pic_01);
		commentlist.add(comment_pic_02);
		commentlist.add(comment_pic_03);
		commentlist.add(comment_pic_04);
		commentlist.add(comment_pic_05);

		comment_usernmae = (TextView) findViewById(R.id.comment_usernmae);
		comment_time = (TextView) findViewById(R.id.comment_time);
		comment_content = (TextView) findViewById(R.id.comment_content);
		comment_content_none = (TextView) findViewById(R.id.comment_content_none);
		comment_count = (TextView) findViewById(R.id.comment_count);
		comment_count_img = (ImageView) findViewById(R.id.comment_count_img);

	}

	/**
	 * Called from handler on SUCCESS, so the address, share text and image use the parsed merchant
	 * and goods fields. The share link is built from basketid.
	 */
	private void initShowShare() {
		oks.setAddress("" + convenienceProductEntity.getMerchantinfoEntity().getAddress());
		oks.setTitle(getString(R.string.app_name));
		oks.setNotification(R.drawable.baixin_logo_icon, "test1");
		oks.disableSSOWhenAuthorize();
		String sharePath = "http://203.0.113.10:8080/BaiXin/goods/detail?basketid=" + basketid;
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(sharePath);
		oks.setText("示例社区这单不错，大家快来看看，" + convenienceProductEntity.getMerchantinfoEntity().getMerchantname() + ","
				+ convenienceProductEntity.getGoodsDetailsEntity().getCateringname() + "!");
		oks.setImageUrl("http://203.0.113.10:8080/BaiXin/iTunesArtwork.png");
		// Appends the parsed goods image path to the server base.
		oks.setImageUrl("http://203.0.113.10:8080/BaiXin" + convenienceProductEntity.getGoodsDetailsEntity().getUrl());
		oks.setUrl(sharePath);
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(sharePath);
		oks.setSilent(false);
		oks.setDialogMode();
	}

	/**
	 * Declared here but assigned in setTopTitle; seStatus dereferences it.
	 */
	ImageView details_goods_favorites_image;

	/**
	 * Shows the filled favourite icon when isCollectByUser is true and the outline icon otherwise.
	 * Called after the detail parse and after each favourite toggle.
	 */
	private void seStatus() {
		if (isCollectByUser) {
			details_goods_favorites_image.setImageResource(R.drawable.details_goods_favorites_end);
		} else {
			details_goods_favorites_image.setImageResource(R.drawable.details_goods_favorites);
		}
	}

	/**
	 * Called from onCreate and again on each SUCCESS message. setOnClickListener replaces the
	 * previous listener, so running it again does not stack handlers.
	 */
	private void setListener() {
		shop_but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The empty branch does nothing when no merchant info is present.
				if (convenienceProductEntity == null || convenienceProductEntity.getMerchantinfoEntity() == null) {
				} else {
					// Only the merchant id and phone are copied into a fresh MerchantinfoEntity
					// for the merchant detail screen.
					MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
					merchantinfoEntity.setMerchantid(convenienceProductEntity.getMerchantinfoEntity().getMerchantid());
					merchantinfoEntity.setMerchanttelphone(convenienceProductEntity.getMerchantinfoEntity().getMerchanttelphone());

					Intent intent = new Intent(ConvenienceProductActivity.this, ConvenienceMerchantDetailActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("MerchantinfoEntity", merchantinfoEntity);
					MerchantEntity merchantEntity = new MerchantEntity();

					merchantEntity.setMerchanttype(merchantinfoEntity.getType());
					bundle.putSerializable("merchantEntity", merchantEntity);
					intent.putExtras(bundle);

					startActivity(intent);
				}
			}
		});
		comment_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConvenienceProductActivity.this, ConvenienceProductAllEvaluate.class);

				// The all-reviews screen receives the basket id under the key RecordID, the same
				// key the favourite request uses.
				intent.putExtra("RecordID", basketid);
				startActivity(intent);

			}
		});
		goods_show_details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConvenienceProductActivity.this, CommonWebActivity.class);
				intent.putExtra("title", "商品图文详情");
				String sharePath = "http://203.0.113.10:8080/BaiXin/goods/content?basketid=" + basketid;
				intent.putExtra("url", sharePath);
				startActivity(intent);
			}
		});
		convenience_phone_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = convenienceProductEntity.getMerchantinfoEntity().getMerchanttelphone();
				// A null or empty phone shows a toast instead of the dialog. setData also disables
				// this icon when the phone is blank.
				if (phone == null || "".equals(phone)) {
					toast("没有号码！");
				} else {
					callphone();
				}
			}
		});
		details_see_shopcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 查看购物车
				// If the launching intent has a "uid" extra, this screen finishes with result 1001
				// instead of opening a new cart screen. Without that extra, the cart opens with
				// request 1000.
				boolean isComeFrom = true;
				if (getIntent().getExtras().getString("uid") == null) {
					isComeFrom = false;
				}
				if (isComeFrom) {
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
				} else {
					Intent intent = new Intent(ConvenienceProductActivity.this, ShopCartActivity2.class);
					startActivityForResult(intent, 1000);
				}
			}
		});
		details_add_shopcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 添加到购物车
				// Same one-second throttle as the favourite button; the timestamp updates on both
				// the add route and the login route.
				if (new Date().getTime() - clicktime_addcart < 1000) {
					toast("您点的太快了");
				} else {
					if (!BaiXinApplication.fragmentFlag) {
						addGoods();
					} else {
						goLogin();
					}
					clicktime_addcart = new Date().getTime();
				}
			}
		});
		details_immediate_order.setOnClickListener(new OnClickListener() {// 立即下单
			
			@Override
			public void onClick(View v) {
				// Buy-now needs BaiXinApplication.fragmentFlag to be false; otherwise the login
				// screen opens.
				if (!BaiXinApplication.fragmentFlag) {
					butNow(v);
				} else {
					goLogin();
				}
			}
		});
	}

	/**
	 * Opens login only when HttpDetect.HttpTest passes. It passes this activity's toString as
	 * "uid" and uses request 1000, so a 1001 result reloads the details.
	 */
	private void goLogin() {
		if (HttpDetect.HttpTest(ConvenienceProductActivity.this)) {
			Intent go_login_intent = new Intent(ConvenienceProductActivity.this, MessageLoginActivity.class);
			Bundle go_login_bundle = new Bundle();
			go_login_bundle.putString("uid", this.toString());
			go_login_intent.putExtras(go_login_bundle);
			startActivityForResult(go_login_intent, 1000);
		}
	}

	/**
	 * Posts an add-to-cart with the merchant id, basket id and user id, so loginUserEntity must be
	 * non-null. The reply is handled under ADD_GOODS_CODE, which shows a toast based on status and
	 * then re-reads the cart count from the same reply.
	 */
	private void addGoods() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("op", "add");
		params.addBodyParameter("merchantinfoid", merchantinfoid);
		params.addBodyParameter("basketcategoryid", basketid);
		params.addBodyParameter("mobuserid", loginUserEntity.getId());
		params.addBodyParameter("carnum", "");
		params.addBodyParameter("type", "1");
		requestServer("http://203.0.113.10:8080/BaiXin/mapi/elife/", "addShopCart.do", params, ADD_GOODS_CODE);

	}

	/**
	 * When baskettype is "0", it checks that orderform_list is non-empty and opens the order form
	 * with that list and the merchant info. Any other baskettype opens the product order screen
	 * with just the two ids.
	 */
	protected void qiangou() {
		if (getStatusByBaskettype()) {// 立即下单
			if (orderform_list.size() <= 0) {
				toast("请先选择商品");
			} else {
				Intent intent = new Intent(this, ConvenienceOrderformActivity.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("entity", orderform_list);
				bundle.putSerializable("MerchantinfoEntity", convenienceProductEntity.getMerchantinfoEntity());
				MerchantEntity merchantEntity = new MerchantEntity();
				merchantEntity.setId(basketid);
				merchantEntity.setMerchanttype(convenienceProductEntity.getMerchantinfoEntity().getType());

				bundle.putSerializable("merchantEntity", merchantEntity);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {// 立即抢购
			Intent intent = new Intent();
			intent.setClass(ConvenienceProductActivity.this, ConvenienceProductOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", merchantinfoid);
			bundle.putString("basketid", basketid);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * The popup is created once and reused. The window is dimmed to 0.3 alpha before the popup
	 * shows, and the popup's dismiss listener restores 1.0 through the same lp.
	 */
	private void butNow(View view) {
		if (buyNowPopupWindow == null) {
			buyNowPopupWindow = new BuyNowPopupWindow(ConvenienceProductActivity.this);
		}
		lp = getWindow().getAttributes();
		// 设置背景颜色变暗
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
		// showPopupWindow toggles, so calling it while the popup is showing dismisses it instead.
		buyNowPopupWindow.showPopupWindow(view);

	}

	/**
	 * True only for the exact string "0". Both "" (before any parse) and null give false.
	 */
	public boolean getStatusByBaskettype() {
		return "0".equals(baskettype) ? true : false;
	}

	public void Praise() {// 分享
		oks.show(this);

	}

	/**
	 * Re-reads the user from the application first, then posts the user id, the basket id as
	 * RecordID, the device id as TokenID and Source 1. The reply message, parsed in
	 * parsetCollection, decides the new favourite state.
	 */
	public void Collection() {// 收藏
		BaiXinApplication application = (BaiXinApplication) getApplication();
		loginUserEntity = application.loginUserEntity;

		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", loginUserEntity.getId());
		params.addBodyParameter("RecordID", basketid);

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		params.addBodyParameter("TokenID", deviceid);
		params.addBodyParameter("Source", "1");
		requestServer(path, "CollectGoods.do", params, COLLECTION_CODE);
	}

	/**
	 * When HttpDetect.HttpTest fails, no request is sent and the badge keeps its current state.
	 * Requires loginUserEntity to be non-null.
	 */
	public void getCount() {
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("op", "getcount");
			params.addBodyParameter("mobuserid", loginUserEntity.getId());
			requestServer("http://203.0.113.10:8080/BaiXin/mapi/elife/", "findShopCart.do", params, GET_COUNT_CODE);
		}
	}

	/**
	 * Sends a POST to path + method through xUtils HttpUtils and routes the reply by requestCode.
	 * COLLECTION_CODE goes to parsetCollection, GET_COUNT_CODE to parsetCountJosn, and
	 * ADD_GOODS_CODE to a status toast plus parsetCountJosn. Network failures show a toast only
	 * for add-to-cart; other requests only log.
	 */
	public void requestServer(String path, String method, RequestParams params, final int requestCode) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path + method,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("result===", responseInfo.result + "");
						// Appending "" turns a null result into the text "null". That parses to
						// JSON null, and the cast to JSONObject then throws inside each parser's
						// catch block.
						if (requestCode == COLLECTION_CODE) {
							parsetCollection(responseInfo.result + "");
						} else if (requestCode == GET_COUNT_CODE) {
							parsetCountJosn(responseInfo.result + "");
						} else if (requestCode == ADD_GOODS_CODE) {
							boolean added = false;
							try {
								// Any parse error leaves added false, so a malformed reply shows
								// the failure toast.
								added = "10000".equals(new JSONObject(responseInfo.result).getString("status"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							toast(added ? "购物车添加成功！" : "购物车添加失败！");
							parsetCountJosn(responseInfo.result + "");
						}

					}

					// 请求出现异常时调用

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("reply=3==", "出错了：" + msg);
						if (requestCode == ADD_GOODS_CODE) {
							toast("网络不给力，购物车添加失败！");
						}
					}
				});

	}

	/**
	 * Parses on a worker thread. Status 10000 sends SUCCESS, and the trimmed msg sets
	 * isCollectByUser false for the cancel text, true for the collected text, or leaves it
	 * unchanged for any other text. Status 10005 and exceptions send FAILE. Any other status sends
	 * nothing, so no toast appears.
	 */
	public void parsetCollection(final String result) {
		new Thread() {
			@Override
			public void run() {

				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {
						if (msg.trim().equals("取消收藏成功")) {
							isCollectByUser = false;
						} else if (msg.trim().equals("收藏成功")) {
							isCollectByUser = true;
						}
						message.arg1 = SUCCESS;
						handlerCollect.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = FAILE;
						handlerCollect.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = FAILE;
					handlerCollect.sendMessage(message);

				}
			}
		}.start();

	}

	/**
	 * Status 10000 reads data.carNum into count, or 0 when data is empty, and sends
	 * GET_COUNT_CODE. Any other status sends arg1 0, which equals FAILE and shows the load-failure
	 * toast. An exception, such as a missing data object or a non-numeric carNum, sends nothing
	 * and leaves the badge unchanged.
	 */
	public void parsetCountJosn(final String result) {
		new Thread() {
			@Override
			public void run() {

				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONObject data = datas.getJSONObject("data");
						// count is reset to 0 before parsing, so an empty data object hides the
						// badge.
						count = 0;
						if (data != null && data.length() > 0) {
							count = Integer.parseInt(data.getString("carNum"));
						}

						message.arg1 = GET_COUNT_CODE;
					} else if (status.equals("10005")) {
						message.arg1 = 0;
						Bundle bundle = new Bundle();
						bundle.putString("0", "获取数据失败。");
						message.setData(bundle);
					}
					// Sent outside the status branches, so a status other than 10000 or 10005
					// still arrives with the default arg1 of 0.
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private BuyNowPopupWindow buyNowPopupWindow;

	/**
	 * Bottom sheet for buying this item directly. The quantity starts at 1 and the buttons cannot
	 * take it below 1; confirm turns it into a single ShopCartEntity for OrderDetailsActivity.
	 */
	class BuyNowPopupWindow extends PopupWindow implements OnClickListener {

		private ImageView popup_goods_reduce;
		private EditText popup_goods_count;
		private int w, h;
		// 用于保存按钮的界面
		private View conentView;
		/**
		 * Quantity sent on confirm; text typed into popup_goods_count is not read back.
		 */
		private int goodsCount = 1;

		@SuppressWarnings("deprecation")
		public BuyNowPopupWindow(final Activity context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			conentView = inflater.inflate(R.layout.buynow_popup_layout, null);

			ImageView popup_close = (ImageView) conentView.findViewById(R.id.popup_close);
			popup_close.setOnClickListener(this);

			ImageView popup_goods_image = (ImageView) conentView.findViewById(R.id.popup_goods_image);
			// The image path comes from the launching intent's "url" extra, joined to the server
			// base.
			String url = "http://203.0.113.10:8080/BaiXin" + getIntent().getStringExtra("url");
			if (url == null || "".equals(url)) {
				// 设置默认图片

				Picasso.with(context).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
			} else {
				Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).into(popup_goods_image);
			}

			TextView popup_goods_name = (TextView) conentView.findViewById(R.id.popup_goods_name);
			popup_goods_name.setText(convenienceProductEntity.getGoodsDetailsEntity().getCateringname());

			TextView popup_goods_price = (TextView) conentView.findViewById(R.id.popup_goods_price);
			popup_goods_price.setText(unit + convenienceProductEntity.getGoodsDetailsEntity().getPrice());

			popup_goods_reduce = (ImageView) conentView.findViewById(R.id.popup_goods_reduce);
			popup_goods_reduce.setOnClickListener(this);
			// Reduce starts disabled because the count starts at 1.
			popup_goods_reduce.setClickable(false);

			ImageView popup_goods_add = (ImageView) conentView.findViewById(R.id.popup_goods_add);
			popup_goods_add.setOnClickListener(this);

			popup_goods_count = (EditText) conentView.findViewById(R.id.popup_goods_count);

			Button popup_confirm_buy = (Button) conentView.findViewById(R.id.popup_confirm_buy);
			popup_confirm_buy.setOnClickListener(this);

			// 获取屏幕的宽高
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Screen size in pixels. w makes the popup full width, and h is the y offset used in
			// showPopupWindow.
			w = dm.widthPixels;
			h = dm.heightPixels;

			// 设置弹出窗体的View
			this.setContentView(conentView);
			// 设置弹出窗体的宽
			this.setWidth(w);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setTouchable(true);
			this.update();

			ColorDrawable dw = new ColorDrawable();
			this.setBackgroundDrawable(dw);

			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.PriceRange_AnimationPreview);

			this.setOutsideTouchable(false);
			// Restores full window opacity however the popup closes: close button, confirm,
			// outside touch or toggle.
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});

			// 响应触屏事件，点击PopupWindow以外区域时关闭
			conentView.setOnTouchListener(new OnTouchListener() {

				// Only ACTION_OUTSIDE dismisses the popup and is consumed. Other touches return
				// false and pass on to the content.
				public boolean onTouch(View arg0, MotionEvent arg1) {
					boolean isDiss = false;
					if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
						dismiss();
						isDiss = true;
					}
					return isDiss;
				}
			});
		}

		/**
		 * Toggles the popup. When hidden, it shows at x 0 and y equal to screen height + 2, for
		 * example 1922 on a 1920-pixel-tall screen; when showing, it dismisses.
		 */
		public void showPopupWindow(View view) {
			// 判断是否显示
			if (!this.isShowing()) {
				showAtLocation(view, Gravity.NO_GRAVITY, 0, h + 2);

			} else {
				this.dismiss();
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.popup_close:
				dismiss();
				break;
			// Count trace: 2 becomes 1 after reduce, and reaching 1 disables reduce and shows the
			// greyed icon. Add then re-enables it, so these buttons never take the count below 1.
			case R.id.popup_goods_reduce:
				goodsCount--;
				popup_goods_count.setText(goodsCount + "");
				if (goodsCount <= 1) {
					popup_goods_reduce.setClickable(false);
					popup_goods_reduce.setImageResource(R.drawable.btn_reduce_not);
				}
				break;
			case R.id.popup_goods_add:
				goodsCount++;
				popup_goods_count.setText(goodsCount + "");
				popup_goods_reduce.setClickable(true);
				popup_goods_reduce.setImageResource(R.drawable.btn_reduce);
				break;
			// Builds a cart entry marked as chosen, using the parsed name, price and delivery
			// method and the intent's image path. It dismisses the popup, then opens order details
			// with buyNow set to 1.
			case R.id.popup_confirm_buy:

				ShopCartEntity shopCartEntity = new ShopCartEntity();
				shopCartEntity.setMerchantId(merchantinfoid);
				shopCartEntity.setBasketId(basketid);
				shopCartEntity.setBasketName(convenienceProductEntity.getGoodsDetailsEntity().getCateringname());
				shopCartEntity.setBasketPrice(convenienceProductEntity.getGoodsDetailsEntity().getPrice());
				shopCartEntity.setBasketImageUrl(getIntent().getStringExtra("url"));
				shopCartEntity.setBasketCount(goodsCount);
				shopCartEntity.setChoice(true);
				shopCartEntity.setDeliverymethod(convenienceProductEntity.getGoodsDetailsEntity().getDeliverymethod());
				buyNowPopupWindow.dismiss();

				Intent intent = new Intent(ConvenienceProductActivity.this, OrderDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shopCartEntity", shopCartEntity);
				bundle.putInt("buyNow", 1);
				intent.putExtras(bundle);

				ConvenienceProductActivity.this.startActivity(intent);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Posts the merchant id, basket id and device id; userid is the logged-in id, falling back to
	 * the device id. Called from onCreate and again on a 1000/1001 activity result. httpFinish in
	 * this class forwards result strings to parsetbasketcategoryJosn.
	 */
	private void getData() {
		// 数据请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", merchantinfoid);
		params.addBodyParameter("basketid", basketid);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		params.addBodyParameter("DeviceId", deviceid);
		if (loginUserEntity != null) {
			params.addBodyParameter("userid", loginUserEntity.getId());
		} else {
			params.addBodyParameter("userid", deviceid);
		}
		this.getResult(path, "goodsDetailInfo.do", params);
	}

	/**
	 * Renders the current convenienceProductEntity into every view. It runs first on the
	 * placeholder and again after each successful parse, so each branch has to handle empty
	 * fields.
	 */
	@SuppressWarnings("deprecation")
	private void setData() {
		if (advertisementEntities != null && advertisementEntities.size() > 0) {
			viewFlowProductImgs.setVisibility(View.VISIBLE);
			viewflowindic_head.setVisibility(View.VISIBLE);
			index_and_size.setVisibility(View.VISIBLE);
			viewFlowProductImgs.setAdapter(new ImageAdapter(this, advertisementEntities, ImageAdapter.inTypes.Image));
			viewFlowProductImgs.setmSideBuffer(advertisementEntities.size());
			viewFlowProductImgs.setChilds(advertisementEntities.size());
			viewflowindic_head.setViewFlow(viewFlowProductImgs);
			viewflowindic_head.setCount(advertisementEntities.size());
			viewFlowProductImgs.setFlowIndicator(viewflowindic_head);
			viewFlowProductImgs.setTimeSpan(6000);
			// Starts the carousel at size × 1000, for example 3000 for 3 photos, which is a
			// multiple of the photo count; the index label is set to "1/3" to match.
			viewFlowProductImgs.setSelection(advertisementEntities.size() * 1000);
			viewFlowProductImgs.startAutoFlowTimer();
			viewFlowProductImgs.setActivity(this, advertisementEntities);
			viewFlowProductImgs.setTexteView(index_and_size);
			index_and_size.setText("1/" + advertisementEntities.size());

		} else {
			viewFlowProductImgs.setVisibility(View.GONE);
			viewflowindic_head.setVisibility(View.GONE);
			index_and_size.setVisibility(View.GONE);
		}
		product_name.setText(convenienceProductEntity.getGoodsDetailsEntity().getCateringname());

		// 商品大图
		String url = "http://203.0.113.10:8080/BaiXin" + convenienceProductEntity.getGoodsDetailsEntity().getUrl();
		// A null or empty image path shows the launcher icon through Picasso; otherwise Universal
		// Image Loader fetches the full URL.
		if (convenienceProductEntity.getGoodsDetailsEntity().getUrl() == null
				|| convenienceProductEntity.getGoodsDetailsEntity().getUrl().equals("")) {
			Picasso.with(this).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(product_url);
		} else {
			ImageLoader.getInstance().displayImage(url, product_url);
		}

		// 原价
		product_costprice.setText(unit + convenienceProductEntity.getGoodsDetailsEntity().getBargain());
		// 折扣价
		product_averageprice.setText(unit + convenienceProductEntity.getGoodsDetailsEntity().getPrice());
		// 单位
		product_unit.setText("/" + convenienceProductEntity.getGoodsDetailsEntity().getUnit());

		// 抢购默认属性
		product_costprice_qg.setText("立即抢购");

		// 悬停框数据
		// 原价
		product_costprice_sticky.setText(unit + convenienceProductEntity.getGoodsDetailsEntity().getBargain());
		// 折扣价
		product_averageprice_sticky.setText(unit + convenienceProductEntity.getGoodsDetailsEntity().getPrice());
		// 单位
		product_unit_sticky.setText("/" + convenienceProductEntity.getGoodsDetailsEntity().getUnit());
		product_costprice_qg_sticky.setText("立即抢购");

		// With no discounted price, the struck-through original price is hidden in both rows.
		if (convenienceProductEntity.getGoodsDetailsEntity().getPrice() == null
				|| "".equals(convenienceProductEntity.getGoodsDetailsEntity().getPrice())) {
			product_costprice.setVisibility(View.GONE);
			product_costprice_sticky.setVisibility(View.GONE);
		}
		// 抢购
		if (convenienceProductEntity.getGoodsDetailsEntity().getDepositrate() != null
				&& !"".equals(convenienceProductEntity.getGoodsDetailsEntity().getDepositrate())
				&& !"0".equals(convenienceProductEntity.getGoodsDetailsEntity().getDepositrate())) {
			// Only a depositrate other than null, "" and "0" puts the return amount into the
			// rush-buy label, for example 5 gives "返5元 立即抢购".
			product_costprice_qg.setText("返" + convenienceProductEntity.getGoodsDetailsEntity().getDepositrate() + "元 立即抢购");
			product_costprice_qg_sticky.setText("返" + convenienceProductEntity.getGoodsDetailsEntity().getDepositrate() + "元 立即抢购");
		}

		comboListAdapter = new ComboAdapter(convenienceProductEntity.getComboList(), this);
		comboList.setAdapter(comboListAdapter);
		if (convenienceProductEntity.getComboList() != null) {
			ViewGroup.LayoutParams params = comboList.getLayoutParams();
			params.height = 650;
			// The list sits inside the scroll view, so its height is set to the sum of every row
			// measured with measure(0,0), an unspecified spec, and all combo rows show without
			// inner scrolling. Three 120-pixel rows give 360; the 650 set just before is always
			// overwritten.
			int totalHeight = 0;
			for (int i = 0; i < convenienceProductEntity.getComboList().size(); i++) {
				View listItem = comboListAdapter.getView(i, null, comboList);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			params.height = totalHeight;
			comboList.setLayoutParams(params);
		} else {
			// With no combo list, the view is hidden.
			comboList.setVisibility(View.GONE);
		}
		comboList.setDivider(null);

		// A blank phone greys out and disables the call icon.
		if (StringUtil.isBlank(convenienceProductEntity.getMerchantinfoEntity().getMerchanttelphone())) {
			convenience_phone_img.setBackgroundResource(R.drawable.go_to_ordering_no_enabled);
			convenience_phone_img.setEnabled(false);
		}

		// An empty or null isbargain hides the discount block.
		if (convenienceProductEntity.getGoodsDetailsEntity().getIsbargain() == null
				|| "".equals(convenienceProductEntity.getGoodsDetailsEntity().getIsbargain())) {
			goods_youhui.setVisibility(View.GONE);
		}

		// 商家信息

		convenience_name.setText(convenienceProductEntity.getMerchantinfoEntity().getMerchantname());
		convenience_adress.setText(convenienceProductEntity.getMerchantinfoEntity().getAddress());
		// The description is wrapped in a 12px paragraph, while the purchase notes below are
		// loaded exactly as parsed.
		goods_description.loadDataWithBaseURL(null, "<p style='font-size:12px'>" + convenienceProductEntity.getGoodsDetailsEntity().getDescription()
				+ "</p>", "text/html", "utf-8", null);

		convenience_content.loadDataWithBaseURL(null, convenienceProductEntity.getGoodsDetailsEntity().getContent(), "text/html", "utf-8", null);

		// Only the first comment is shown; the full list opens through comment_count.
		if (convenienceProductEntity.getCommentEntityList().size() > 0) {
			ConvenienceCommentEntity CommentEntity = convenienceProductEntity.getCommentEntityList().get(0);
			comment_content.setText(CommentEntity.getContent());
			String strcomment_usernmae = CommentEntity.getUsernickname();
			// An empty or null nickname falls back to the app_user_name string.
			if (strcomment_usernmae == null || "".equals(strcomment_usernmae)) {
				strcomment_usernmae = this.getResources().getString(R.string.app_user_name);
			}
			comment_usernmae.setText(strcomment_usernmae);
			// Times longer than 10 characters keep only their first 10 characters; shorter ones
			// are shown whole.
			if (CommentEntity.getTime() != null && CommentEntity.getTime().length() > 10) {
				comment_time.setText(CommentEntity.getTime().substring(0, 10));
			} else {
				comment_time.setText(CommentEntity.getTime());
			}

			// A null star level counts as 0, while a non-numeric value throws
			// NumberFormatException here.
			setStar(Integer.parseInt(CommentEntity.getStartlevel() == null ? "0" : CommentEntity.getStartlevel()), starlist);
			setComenntPic(CommentEntity.getPhotolist(), commentlist, "");
			comment_content.setVisibility(View.VISIBLE);
			comment_usernmae.setVisibility(View.VISIBLE);
			comment_time.setVisibility(View.VISIBLE);

			comment_count.setVisibility(View.VISIBLE);
			comment_count_img.setVisibility(View.VISIBLE);
			comment_all_line.setVisibility(View.VISIBLE);

			comment_content_none.setVisibility(View.GONE);

		} else {
			comment_content.setVisibility(View.GONE);
			comment_usernmae.setVisibility(View.GONE);
			comment_time.setVisibility(View.GONE);
			comment_count.setVisibility(View.GONE);
			comment_count_img.setVisibility(View.GONE);
			comment_all_line.setVisibility(View.GONE);
			comment_content_none.setVisibility(View.VISIBLE);
			// -1 hides all five stars, and a null photo list hides all five slots.
			setStar(-1, starlist);
			setComenntPic(null, commentlist, "");
		}
		// The link text to all reviews is set in both branches.
		comment_count.setText("查看全部评价");

	}

	/**
	 * 获取字体高度
	 * */
	public int getFontHeight(float fontSize) {
		// Returns ceil(descent − top) + 2 pixels. For example, descent 3.2 and top −11.5 give
		// ceil(14.7) + 2 = 17.
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Lets the base class run first, then parses the detail reply on a worker thread.
	 */
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetbasketcategoryJosn(resulestr);
	}

	/**
	 * Runs on a worker thread and ends by sending SUCCESS or FAILE to handler. setData, which
	 * reads the fields built here, only runs after that message arrives.
	 */
	public void parsetbasketcategoryJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONObject datas = (JSONObject) new JSONTokener(result).nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// Any value other than "" or "0" sets the flag true. These lines never clear a
					// flag, and a missing key throws and leads to FAILE.
					String haspraisedbyuser = datas.getString("haspraisedbyuser");
					if (!"".equals(haspraisedbyuser) && !"0".equals(haspraisedbyuser)) {
						ispraisedByUser = true;
					}
					String hascollectbyuser = datas.getString("hascollectbyuser");
					if (!"".equals(hascollectbyuser) && !"0".equals(hascollectbyuser)) {
						isCollectByUser = true;
					}

					// A fresh entity keeps only the current merchant and goods details. Combos,
					// photos and comments from a previous parse are dropped before the new ones
					// are read.
					ConvenienceProductEntity productEntity = new ConvenienceProductEntity();
					productEntity.setMerchantinfoEntity(convenienceProductEntity.getMerchantinfoEntity());
					productEntity.setGoodsDetailsEntity(convenienceProductEntity.getGoodsDetailsEntity());
					convenienceProductEntity = productEntity;
					// Replaced on every parse, so a reply with no photos leaves the list empty and
					// setData hides the carousel.
					advertisementEntities = new ArrayList<AdvertisementEntity>();
					if (status.equals("10000")) {
						String data = datas.getString("data");
						// data arrives as a string field and is tokenized again as a JSON object.
						JSONObject datas1 = (JSONObject) new JSONTokener(data).nextValue();

						// getJSONObject, getJSONArray and getString throw JSONException for
						// missing keys, so every key read here is required. Any missing key sends
						// FAILE through the catch block.
						JSONObject goodsdetail = datas1.getJSONObject("databasket");
						if (goodsdetail != null) {
							GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();
							goodsDetailsEntity.setDeliverymethod(goodsdetail.getString("deliverymethod"));
							goodsDetailsEntity.setUrl(goodsdetail.getString("url"));
							goodsDetailsEntity.setCateringname(goodsdetail.getString("basketname"));
							goodsDetailsEntity.setPrice(PersonalUtils.subZeroAndDot(goodsdetail.getString("averageprice")));
							goodsDetailsEntity.setBargain(PersonalUtils.subZeroAndDot(goodsdetail.getString("costprice")));
							// An empty description is replaced by placeholder text.
							if ("".equals(goodsdetail.getString("description"))) {
								goodsDetailsEntity.setDescription("暂无商品详情");
							} else {
								goodsDetailsEntity.setDescription(goodsdetail.getString("description"));
							}
							goodsDetailsEntity.setCollectnum(goodsdetail.getString("collectnum"));
							goodsDetailsEntity.setUnit(goodsdetail.getString("unit"));
							// The same value drives getStatusByBaskettype.
							baskettype = goodsdetail.getString("baskettype");
							goodsDetailsEntity.setBaskettype(baskettype);
							goodsDetailsEntity.setDepositrate(PersonalUtils.subZeroAndDot(goodsdetail.getString("depositrate")));

							String content = goodsdetail.getString("purchasenotes");
							// Empty notes, or just the empty 12px paragraph markup, are replaced
							// by placeholder text.
							if (content == null || "".equals(content) || "<p style='font-size:12px'></p>".equals(content)) {
								content = "暂无购买须知！";
							}
							goodsDetailsEntity.setContent(content);
							goodsDetailsEntity.setCateringid(goodsdetail.getString("basketid"));

							convenienceProductEntity.setGoodsDetailsEntity(goodsDetailsEntity);
							// An entity with count 1 is appended to orderform_list, and each later
							// successful parse appends again.
							goodsDetailsEntity.setCount(1);
							orderform_list.add(goodsDetailsEntity);
						}
						// Combo groups each carry nested goods. A group with an empty goods array
						// is kept without a goods list.
						JSONArray datacomList = datas1.getJSONArray("datacombogoods");

						if (datacomList != null && datacomList.length() > 0) {

							ArrayList<ComboEntity> comboList = new ArrayList<ComboEntity>();
							for (int i = 0; i < datacomList.length(); i++) {
								JSONObject datacomEntity = (JSONObject) datacomList.opt(i);
								ComboEntity comboEntity = new ComboEntity();
								comboEntity.setId(datacomEntity.getString("id"));
								comboEntity.setName(datacomEntity.getString("name"));
								JSONArray combogoodsList = datacomEntity.getJSONArray("combogoodsList");
								if (combogoodsList != null && combogoodsList.length() > 0) {
									ArrayList<ComboGoodsListEntity> combogoodsEntityList = new ArrayList<ComboGoodsListEntity>();
									for (int c = 0; c < combogoodsList.length(); c++) {
										JSONObject comboGoodsEntity = (JSONObject) combogoodsList.opt(c);
										ComboGoodsListEntity comboGoodsListEntity = new ComboGoodsListEntity();
										comboGoodsListEntity.setCombogoodsid(comboGoodsEntity.getString("combogoodsid"));
										comboGoodsListEntity.setBasketname(comboGoodsEntity.getString("basketname"));
										comboGoodsListEntity.setUnit(comboGoodsEntity.getString("unit"));
										comboGoodsListEntity.setPrice(comboGoodsEntity.getString("price"));
										combogoodsEntityList.add(comboGoodsListEntity);
									}
									comboEntity.setComboGoodsList(combogoodsEntityList);
								}
								comboList.add(comboEntity);
							}
							convenienceProductEntity.setComboList(comboList);

						}
						JSONObject merchandise = datas1.getJSONObject("datamerchant");

						if (merchandise != null) {
							MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
							merchantinfoEntity.setMerchantid(merchandise.getString("merchantid"));
							merchantinfoEntity.setMerchantname(merchandise.getString("merchantname"));
							merchantinfoEntity.setMerchanttelphone(merchandise.getString("merchanttelphone"));
							merchantinfoEntity.setAddress(merchandise.getString("address"));
							merchantinfoEntity.setDistance(merchandise.getString("distance"));
							convenienceProductEntity.setMerchantinfoEntity(merchantinfoEntity);
						}

						JSONArray picList = datas1.getJSONArray("dataphoto");
						if (picList != null && picList.length() > 0) {
							ArrayList<GoodsPictruesEntity> picEntityList = new ArrayList<GoodsPictruesEntity>();
							for (int i = 0; i < picList.length(); i++) {
								JSONObject picEntity = (JSONObject) picList.opt(i);
								GoodsPictruesEntity PictruesEntity = new GoodsPictruesEntity();
								PictruesEntity.setId(picEntity.getString("id"));
								PictruesEntity.setName(picEntity.getString("name"));
								PictruesEntity.setUrl(picEntity.getString("url"));
								picEntityList.add(PictruesEntity);

								// Each photo becomes both a GoodsPictruesEntity and a carousel
								// entry whose link URL equals its image URL.
								AdvertisementEntity advertisementEntityentity = new AdvertisementEntity();
								advertisementEntityentity.setName(picEntity.getString("name"));
								advertisementEntityentity.setId(picEntity.getString("id"));
								advertisementEntityentity.setUrl(picEntity.getString("url"));
								advertisementEntityentity.setLinkurl(picEntity.getString("url"));
								advertisementEntities.add(advertisementEntityentity);
							}
							convenienceProductEntity.setPicEntityList(picEntityList);
						}

						JSONArray commentList = datas1.getJSONArray("datacomment");
						if (commentList != null && commentList.length() > 0) {
							ArrayList<ConvenienceCommentEntity> commentEntityList = new ArrayList<ConvenienceCommentEntity>();
							for (int i = 0; i < commentList.length(); i++) {
								JSONObject comment = (JSONObject) commentList.opt(i);
								ConvenienceCommentEntity CommentEntity = new ConvenienceCommentEntity();
								CommentEntity.setContent(comment.getString("content"));
								CommentEntity.setStartlevel(comment.getString("startlevel"));
								CommentEntity.setTime(comment.getString("time"));
								CommentEntity.setUsernickname(comment.getString("usernickname"));
								CommentEntity.setName(comment.getString("usernickname"));

								// Each comment object is re-parsed from its string form before its
								// photolist is read.
								JSONObject datas2 = (JSONObject) new JSONTokener(comment.toString()).nextValue();
								JSONArray photolist = datas2.getJSONArray("photolist");
								ArrayList<GoodsPictruesEntity> doodsPhotolist = new ArrayList<GoodsPictruesEntity>();
								if (commentList != null && commentList.length() > 0) {
									for (int c = 0; c < photolist.length(); c++) {
										JSONObject picEntity = (JSONObject) photolist.opt(c);
										GoodsPictruesEntity PictruesEntity = new GoodsPictruesEntity();
										PictruesEntity.setId(picEntity.getString("id"));
										PictruesEntity.setName(picEntity.getString("name"));
										PictruesEntity.setUrl(picEntity.getString("url"));
										doodsPhotolist.add(PictruesEntity);
									}
								}
								CommentEntity.setPhotolist(doodsPhotolist);
								commentEntityList.add(CommentEntity);
							}
							convenienceProductEntity.setCommentEntityList(commentEntityList);
						}

						// SUCCESS is sent only after every section has parsed. Status 10005 sends
						// FAILE, and any other status sends nothing, so the page stays on its
						// current content.
						message.arg1 = SUCCESS;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = FAILE;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = FAILE;
					handler.sendMessage(message);

				}
			}
		}.start();

	}

	/**
	 * The first loop resets all five stars to the empty icon and hides them for −1. The second
	 * marks the first count stars, capped at 5, as filled and visible. A rating of 3 fills stars
	 * 1–3 and leaves 4–5 empty with their visibility unchanged; 0 fills none.
	 */
	public void setStar(int count, ArrayList<ImageView> list) {
		int counttemp = count;
		if (counttemp > 5) {
			counttemp = 5;
		}

		for (int i = 0; i < 5; i++) {
			if (counttemp == -1) {
				list.get(i).setVisibility(View.GONE);
			}
			list.get(i).setImageResource(R.drawable.first_page_icon_select);
		}
		for (int i = 0; i < counttemp; i++) {
			list.get(i).setImageResource(R.drawable.first_page_icon_selected);
			list.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null or empty list hides all five slots. Otherwise up to five photos load into slots from
	 * index 0; type "1" uses each URL as is, and any other type adds the server base. Photos with
	 * a null URL, and slots past the photo count, keep their previous visibility.
	 */
	public void setComenntPic(ArrayList<GoodsPictruesEntity> photolist, ArrayList<ImageView> list, String type) {
		if (photolist == null || photolist.size() < 1) {
			for (int i = 0; i < 5; i++) {
				list.get(i).setVisibility(View.GONE);
			}
			return;
		}
		int counttemp = photolist.size();
		if (counttemp > 5) {
			counttemp = 5;
		}
		for (int i = 0; i < counttemp; i++) {
			if (photolist.get(i).getUrl() != null) {
				if ("1".equals(type)) {
					Picasso.with(this).load(photolist.get(i).getUrl()).placeholder(R.drawable.ic_launcher).into(list.get(i));
				} else {
					Picasso.with(this).load("http://203.0.113.10:8080/BaiXin" + photolist.get(i).getUrl()).placeholder(R.drawable.ic_launcher)
							.into(list.get(i));
				}
				list.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds a full-width dialog at the bottom of the screen, at 0.9 alpha, with the merchant's
	 * number on the call button. builder is assigned before show, so both buttons can dismiss it;
	 * the call button then starts ACTION_CALL with a tel: URI.
	 */
	public void callphone() {

		LinearLayout childview = (LinearLayout) this.getLayoutInflater().inflate(R.layout.convenience_merchant_call_item, null);
		final Button call_btn = (Button) childview.findViewById(R.id.call_btn);
		call_btn.setText(convenienceProductEntity.getMerchantinfoEntity().getMerchanttelphone());
		call_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + convenienceProductEntity.getMerchantinfoEntity().getMerchanttelphone()));
				ConvenienceProductActivity.this.startActivity(intent);
			}
		});
		Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
		esc_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
		// setAlpha(255) makes the panel background fully opaque.
		p_ll.getBackground().setAlpha(255);
		builder = new AlertDialog.Builder(this).setView(childview).setCancelable(true).create();
		Window window = builder.getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = WindowManager.LayoutParams.FILL_PARENT;
		p.alpha = 0.9f;
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);

		builder.show();

	}

	/**
	 * Only request 1000 with result 1001, returned from login or the cart screen, fetches the
	 * details again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {
			getData();
		}
	}

	/**
	 * Back sets result 1001 and finishes, as the title back button does. The method returns false
	 * for every key, so no key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
		return false;
	}
}
