/*
 * Shows a paged list of goods from a remote query, narrowed by three popup menus (type, category,
 * sort) and by a search screen. onCreate reads merchant and category lists from the intent, builds
 * the views and menus in setViews, resolves location and city in initRequestParameter, then calls
 * getData for page one. httpFinish hands each response to parsetGoodsListJosn, which parses on a
 * worker thread and posts the rows to handler; the handler appends them on the main thread and
 * tells AutoListView whether paging may continue. A filter change or a search result resets
 * pagingIndex to 1 and clears goodListData before fetching, while load-more fetches the next page
 * with the same filters.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.GoodsListAdapter;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.classify.ClassifyEntity;
import com.galrifen.baixin.model.FilterMenuInfo;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.view.FilterGoodsMenu;
import com.galrifen.baixin.view.FilterMenuListener;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is its own click listener for the filter and title buttons, load-more listener for
 * the list, and dismiss listener for all three popups.
 */
public class ConvenienceGoodsListActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnLoadListener, PopupWindow.OnDismissListener {

	private ArrayList<MerchandiseEntity> goodListData = new ArrayList<MerchandiseEntity>();// 商品列表数据实体量
	private AutoListView goodsListView;
	private GoodsListAdapter goodsListAdapter;
	/**
	 * Page to request next: starts at 1, advances only after a page that parsed at least one row,
	 * and goes back to 1 whenever filters change.
	 */
	private int pagingIndex = 1;
	private View mainView;
	/**
	 * Index of the chosen sort item; getData sends it plus one as OrderType, so index 0 becomes
	 * "1" and index 1 becomes "2".
	 */
	private int orderby = 0;
	private int sw, sh;
	private Button typeBtn, categoryBtn, sortBtn;
	private Context mContext;

	private FilterGoodsMenu typeMenu, categoryMenu, sortMenu;
	private ArrayList<FilterMenuInfo> typeMenuData = new ArrayList<FilterMenuInfo>();// 最近数据源
	private ArrayList<FilterMenuInfo> catagoryMenuData = new ArrayList<FilterMenuInfo>();// 分类数据组
	private ArrayList<FilterMenuInfo> sortMenuData = new ArrayList<FilterMenuInfo>();// 排序数据组
	private SharedPreferences sharedPreferences;
	private LoginUserEntity loginentity;
	private String Longitude = "";
	private String Latitude = "";
	private String CityId = "";
	/**
	 * Height of one menu row in pixels, used to size each popup.
	 */
	private int filterH;
	private String CategoryId = "";
	private String ProductId = "";
	/**
	 * Type-menu item last applied; -1 means none, so the first pick always refetches.
	 */
	private int lastIndex = -1;
	/**
	 * Page size string from the latest response, written on the worker thread and parsed with
	 * parseInt in the handler.
	 */
	private String pagesize;
	private String KeyWord = "";
	private String PriceType = "";
	private String Recommended = "0";
	private RelativeLayout none_data_layout;
	private ImageView none_data_image;
	private Drawable drawable_up;
	private Handler handler;
	/**
	 * Screen y just below the filter bar, recomputed on each click, where popups open.
	 */
	private int y;
	private int[] location = new int[2];
	private View show_goods_view;
	private List<MerchantEntity> merchantEntities;
	private List<MerchantEntity> typeMerchant;
	private List<ClassifyEntity> classifyEntities;
	/**
	 * Index into merchantEntities or classifyEntities, depending on the "comefrom" extra.
	 */
	private int position;
	private View filter_v_bottom_line;
	/**
	 * Never changed in this class, so popups always open at the left edge.
	 */
	private int x = 0;
	private String Attrtype;
	/**
	 * Row count of the latest successful response, set on the worker thread before the handler
	 * message is sent.
	 */
	private int resultSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_goodslist);

		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sw = dm.widthPixels;
		sh = dm.heightPixels;
		// Runs on the main thread; arg1 4 carries a parsed page in msg.obj, and arg1 5 means no
		// page.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 4) {// 商品列表
					goodListData.addAll((ArrayList<MerchandiseEntity>) msg.obj);
					// A non-empty page: the rows are shown, then the code measures every adapter
					// row to decide what to pass to setResultSize.
					if (resultSize > 0) {
						int data_pagesize = Integer.parseInt(pagesize);
						goodsListView.setPageSize(data_pagesize);
						goodsListAdapter.notifyDataSetChanged();

						// 列表内容超出可见高度时才启用加载更多
						int goodsListLayoutHeight = sh - typeBtn.getHeight() - baixin_title_action_ll.getHeight();
						View listItem;
						int goodsListTotalHeight = 0;
						for(int i=0; i < goodsListAdapter.getCount(); i++){
							listItem = goodsListAdapter.getView(i, null, goodsListView);
							listItem.measure(0, 0);
							goodsListTotalHeight += listItem.getMeasuredHeight();
						}
						
						if(goodsListTotalHeight > goodsListLayoutHeight){
							goodsListView.setResultSize(resultSize);
						}else{
							goodsListView.setResultSize(-1);
						}
						
						goodsListView.onLoadComplete();
						none_data_layout.setVisibility(View.GONE);
						goodsListView.setVisibility(View.VISIBLE);
					} else if (goodListData.size() > 0) {
						goodsListView.setResultSize(0);
						goodsListView.onLoadComplete();
					} else {
						none_data_layout.setVisibility(View.VISIBLE);
						goodsListView.setVisibility(View.GONE);
					}
				} else if (msg.arg1 == 5) {
					goodsListView.setResultSize(0);
					goodsListView.onLoadComplete();
				}
			}
		};

		Intent intent = getIntent();
		merchantEntities = (List<MerchantEntity>) intent.getSerializableExtra("merchantEntities");
		
		typeMerchant = new ArrayList<MerchantEntity>();
		// Only entries whose Attrtype is "1" become type-menu items, and their ids go to
		// CategoryId when picked. Both list extras must be present, since their sizes are read
		// here and in setViews.
		for(int i=0; i<merchantEntities.size(); i++){
			if(merchantEntities.get(i).getAttrtype().equals("1")){
				typeMerchant.add(merchantEntities.get(i));
			}
		}
		classifyEntities = (List<ClassifyEntity>) intent.getSerializableExtra("classifyEntities");
		position =  intent.getIntExtra("position", 0);
		
		// setCompoundDrawables draws with the bounds already set on the drawable, so bounds are
		// fixed once here for every button update.
		drawable_up = getResources().getDrawable(R.drawable.search_up);
		drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),
				drawable_up.getMinimumHeight());

		// setViews needs merchantEntities, classifyEntities and typeMerchant already filled, and
		// getData needs both the filter ids from setViews and the location from
		// initRequestParameter.
		setViews();
		initRequestParameter();
		getData();
	}

	/**
	 * 初始化请求参数
	 */
	private void initRequestParameter() {
		// Both coordinates fall back to "124" unless both are stored in preferences.
		sharedPreferences = getSharedPreferences("selectCity", MODE_PRIVATE);
		Longitude = "124";
		Latitude = "124";
		if (sharedPreferences != null
				&& !sharedPreferences.getString("Longitude", "").equals("")
				&& !sharedPreferences.getString("Latitude", "").equals("")) {
			Longitude = sharedPreferences.getString("Longitude", "");
			Latitude = sharedPreferences.getString("Latitude", "");
		}
		// If no source matches, CityId stays "" and is sent empty.
		if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {// 先从GlobalConsts.locationSaveEntity获取定位城市ID
			CityId = GlobalConsts.locationSaveEntity.getCityID();
		} else if (sharedPreferences != null
				&& !sharedPreferences.getString("CityID", "").equals("")) {// 然后再从sharedPreferences获取定位城市ID
			CityId = sharedPreferences.getString("CityID", "");
		} else if (loginentity != null && loginentity.getAreaid() != null
				&& loginentity.getAreaid().equals("")) {// 最后从用户登录资料里获取适用地点的ID
			CityId = loginentity.getAreaid();
		}
	}

	/**
	 * 设置标题栏
	 */
		private void setTopTitle(String strCenterTitle) {
			// Looks up the title views again on each call and re-registers both click listeners;
			// if the layout has no title bar, nothing happens.
			View title_ll = (View)findViewById(R.id.convenience_merchant_title_ll);
			if(title_ll!=null)
				{
				baixin_title_action_ll = (LinearLayout) title_ll;
				baixin_center_title_text = (TextView)baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
				baixin_center_title_text.setText(strCenterTitle);
				baixin_title_back_btn = (RelativeLayout)baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
				
				ImageView baixin_title_right_btn_cur = (ImageView)baixin_title_action_ll.findViewById(R.id.map_iv);
				baixin_title_right_btn_cur.setImageResource(R.drawable.search2x);
				
				baixin_title_back_btn.setOnClickListener(this);
				
				
				Button baixin_title_right_btn = (Button)findViewById(R.id.convenience_merchant_title_map_btn);
				baixin_title_right_btn.setOnClickListener(this);
				}
		}


	/**
	 * 获取数据
	 */
	private void getData() {

		// Without a connection no request is made and no handler message follows, so the list
		// keeps its current state.
		if (HttpDetect.HttpTest(ConvenienceGoodsListActivity.this)) {
			// 请求访问的参数
			RequestParams params = new RequestParams();// 调用该类方法来装载数据
			params.addBodyParameter("Longitude", Longitude);// 经度
			params.addBodyParameter("Latitude", Latitude);// 纬度
			params.addBodyParameter("RecordId", "");// 扫码记录id
			params.addBodyParameter("CategoryId", CategoryId);// 商品类别Id
			params.addBodyParameter("ProductId", ProductId);// 商品Id
			params.addBodyParameter("CityId", CityId);// 城市Id
			params.addBodyParameter("Condition", "");// 查询参数
			params.addBodyParameter("Scope", "");// 范围
			params.addBodyParameter("OrderType", (orderby + 1) + "");// 排序类型
			params.addBodyParameter("PageIndex", pagingIndex + "");// 页数索引
			// The request always asks for 8 rows, while the handler takes its page size from the
			// response's "pagesize".
			params.addBodyParameter("PageSize", "8");// 每页的数量
			params.addBodyParameter("KeyWord", KeyWord);// 关键字
			params.addBodyParameter("PriceType", PriceType);// 价格区间
			params.addBodyParameter("Recommended", Recommended);// 系统推荐

			getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "goodsListByCond.do", params);
		}

	}

	/**
	 * 设置控件
	 */
	private void setViews() {

		// A separate copy of the layout, used only as the token view passed to showAtLocation.
		mainView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.convenience_goodslist, null, true);
		filterH = (int) getResources().getDimension(
				R.dimen.goods_filter_item_height);
		// The new list is assigned before the adapter is built, so adapter and handler share one
		// instance; later resets call clear() to keep it shared.
		goodListData = new ArrayList<MerchandiseEntity>();
		goodsListView = (AutoListView) findViewById(R.id.show_goodslist_view);
		goodsListView.setDivider(null);
		goodsListAdapter = new GoodsListAdapter(goodListData,
				ConvenienceGoodsListActivity.this, false);
		goodsListView.setAdapter(goodsListAdapter);
		goodsListView.setOnLoadListener(this);
		// arg2 indexes goodListData directly, and four of that row's fields are passed to the
		// product screen.
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ConvenienceGoodsListActivity.this,
						ConvenienceProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", goodListData.get(arg2).getMerchantid());
				bundle.putString("basketid", goodListData.get(arg2)
						.getBasketid());
				bundle.putString("distance", goodListData.get(arg2)
						.getDistance());
				bundle.putString("url", goodListData.get(arg2).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		typeBtn = (Button) findViewById(R.id.filter_near_btn);
		typeBtn.setOnClickListener(this);

		categoryBtn = (Button) findViewById(R.id.filter_category_btn);
		categoryBtn.setOnClickListener(this);

		sortBtn = (Button) findViewById(R.id.filter_sort_btn);
		sortBtn.setOnClickListener(this);

		show_goods_view = findViewById(R.id.show_goods_view);
		show_goods_view.bringToFront();

		none_data_layout = (RelativeLayout) findViewById(R.id.none_data_layout);
		none_data_image = (ImageView) findViewById(R.id.none_data_image);
		filter_v_bottom_line = findViewById(R.id.filter_v_bottom_line);
		
		// comefrom 1 takes the entry from merchantEntities, whose Attrtype decides CategoryId or
		// ProductId; comefrom 2 sets ProductId from classifyEntities; any other value sets no
		// title and no starting filter.
		int comefrom = getIntent().getIntExtra("comefrom", 0);
		if(comefrom == 1){
			if(merchantEntities.get(position).getAttrtype().equals("1")){
				CategoryId = merchantEntities.get(position).getId();
			}else{
				ProductId = merchantEntities.get(position).getId();
			}
			setTopTitle(merchantEntities.get(position).getName());
		}else if(comefrom == 2){
			ProductId = classifyEntities.get(position).getId();
			setTopTitle(classifyEntities.get(position).getName());
		}
		
		for (int i = 0; i < typeMerchant.size(); i++) {
			FilterMenuInfo fm = new FilterMenuInfo();
			fm.setName(typeMerchant.get(i).getName());
			typeMenuData.add(fm);
		}

		// Popups show at most 8 rows. Example: with filterH 90, 3 items give 268 pixels and 10
		// items give 718.
		if (typeMerchant.size() >= 8) {
			typeMenu = new FilterGoodsMenu(this, typeMenuData, sw,
					(filterH * 8 - 2));
		}else {
			typeMenu = new FilterGoodsMenu(this, typeMenuData, sw,
					(filterH * typeMerchant.size() - 2));
		}
		typeMenu.setOnDismissListener(this);

		typeMenu.setMenuListener(new FilterMenuListener() {

			@Override
			public void onMenuItemClickListener(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {

				Log.e("dadada", "=======" + arg2);

				// Single selection: only the tapped item stays marked.
				for (int i = 0; i < typeMenuData.size(); i++) {
					FilterMenuInfo info = typeMenuData.get(i);
					if (i == arg2) {
						info.setSelect(true);
					} else {
						info.setSelect(false);
					}
				}

				// CategoryId and the title change on every pick, but a refetch happens only for a
				// new index; ProductId keeps its value, so both go in the request.
				CategoryId = typeMerchant.get(arg2).getId();
				setTopTitle(typeMerchant.get(arg2).getName());
				if (lastIndex != arg2) {
					pagingIndex = 1;
					goodListData.clear();
					goodsListAdapter.notifyDataSetChanged();
					getData();
					lastIndex = arg2;
					typeBtn.setText(typeMerchant.get(arg2).getName());
				}
				typeMenu.updateView();
				typeMenu.dismiss();

			}
		});

		for (int i = 0; i < classifyEntities.size(); i++) {
			FilterMenuInfo fm = new FilterMenuInfo();
			fm.setName(classifyEntities.get(i).getName());
			// Marks in advance the category whose id matches the ProductId set from comefrom.
			if(classifyEntities.get(i).getId().equals(ProductId)){
				fm.setSelect(true);
			}
			catagoryMenuData.add(fm);
		}

		if (classifyEntities.size() >= 8) {
			categoryMenu = new FilterGoodsMenu(this, catagoryMenuData, sw,
					(filterH * 8 - 2));
		}else {
			categoryMenu = new FilterGoodsMenu(this, catagoryMenuData, sw,
					(filterH * classifyEntities.size() - 2));
		}
		categoryMenu
				.setOnDismissListener(ConvenienceGoodsListActivity.this);

		categoryMenu.setMenuListener(new FilterMenuListener() {

			@Override
			public void onMenuItemClickListener(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {

				Log.e("dadada", "=======" + arg2);
				setTopTitle(classifyEntities.get(arg2).getName());
				ProductId = classifyEntities.get(arg2).getId();
				Attrtype = "2";
				for (int i = 0; i < catagoryMenuData.size(); i++) {
					FilterMenuInfo info = catagoryMenuData.get(i);
					if (i == arg2) {
						info.setSelect(true);
					} else {
						info.setSelect(false);
					}
				}

				// Unlike the type menu, this refetches even when the same item is picked again.
				pagingIndex = 1;
				goodListData.clear();
				goodsListAdapter.notifyDataSetChanged();
				getData();
				categoryMenu.updateView();
				categoryMenu.dismiss();
				categoryBtn.setText(classifyEntities.get(arg2).getName());

			}
		});
		// 新建两个排序选项数据，并赋值
		FilterMenuInfo sortFMI1 = new FilterMenuInfo();
		FilterMenuInfo sortFMI2 = new FilterMenuInfo();
		sortFMI1.setName("离我最近");
		sortFMI1.setSelect(true);
		sortFMI2.setName("销量最高");
		sortMenuData.add(sortFMI1);
		sortMenuData.add(sortFMI2);
		sortMenu = new FilterGoodsMenu(this, sortMenuData, sw,
				(filterH * 2 - 2));
		sortMenu.setOnDismissListener(this);

		sortMenu.setMenuListener(new FilterMenuListener() {

			@Override
			public void onMenuItemClickListener(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {

				Log.e("dadada", "=======" + arg2);

				for (int i = 0; i < sortMenuData.size(); i++) {
					FilterMenuInfo info = sortMenuData.get(i);
					if (i == arg2) {
						info.setSelect(true);
					} else {
						info.setSelect(false);
					}

				}

				orderby = arg2;
				pagingIndex = 1;
				goodListData.clear();
				goodsListAdapter.notifyDataSetChanged();
				getData();
				sortBtn.setText(sortMenuData.get(arg2).getName());
				sortMenu.updateView();
				sortMenu.dismiss();
			}
		});

	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		System.out.println("android");
		Log.e("Android====", resulestr);
		parsetGoodsListJosn(resulestr);
	}

	public void parsetGoodsListJosn(final String result) {
		// Parsing runs on a new thread; results reach the UI only through handler.
		new Thread() {
			public void run() {
				// Taken from the message pool; arg1 tells the handler which branch to run.
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// pagesize and msg are read before the status check, so a missing key throws
					// and sends arg1 5.
					pagesize = datas.getString("pagesize");
					datas.getString("msg");
					// Only status "10000" fills the list. Every other path sends arg1 5, which ends
					// load more and leaves the list as it was.
					if (status.equals("10000")) {
						JSONArray databasket = datas.getJSONArray("data");
						resultSize = databasket.length(); // length是json方法属性
						ArrayList<MerchandiseEntity> rows = new ArrayList<MerchandiseEntity>();
						message.obj = rows;
						if (resultSize > 0) {
							// A row missing any field aborts the loop: none of the page's rows are
							// shown, and pagingIndex does not advance.
							for (int j = 0; j < resultSize; j++) {
								JSONObject goodsdetail = (JSONObject) databasket.opt(j);
								MerchandiseEntity goodsListEntity = new MerchandiseEntity();
								goodsListEntity.setBasketid(goodsdetail.getString("basketid"));
								goodsListEntity.setBasketname(goodsdetail.getString("basketname"));
								goodsListEntity.setAverageprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("averageprice")));// 原价
								goodsListEntity.setCostprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("costprice")));// 折扣后的价格
								goodsListEntity.setDistance(goodsdetail.getString("distance"));
								goodsListEntity.setDepositrate(PersonalUtils.subZeroAndDot(goodsdetail.getString("depositrate")));// 抵用币点数
								goodsListEntity.setConsumecount(goodsdetail.getString("consumecount"));
								goodsListEntity.setGoodstartype(goodsdetail.getInt("goodstartype"));
								goodsListEntity.setIsbargain(goodsdetail.getInt("isbargain"));
								goodsListEntity.setUrl(goodsdetail.getString("url"));
								goodsListEntity.setMerchantid(goodsdetail.getString("merchantid"));
								// Rows are collected on this worker thread and added to goodListData
								// by the handler on the main thread.
								rows.add(goodsListEntity);
							}
							// Advances only when rows arrived, so load-more after an empty page
							// asks for the same page.
							pagingIndex++;
						}
						// Sent even with zero rows so the handler can show the empty state or stop
						// paging.
						message.arg1 = 4;
						handler.sendMessage(message);

					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 5;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	/**
	 * The argument is unused; the page fetched is whatever pagingIndex holds, with the current
	 * filters.
	 */
	private void loadData(int what) {
		getData();
	}

	@Override
	public void onClick(View arg0) {
		// Computed before the switch so each popup opens just below the filter bar line.
		filter_v_bottom_line.getLocationOnScreen(location);
		y = location[1] + filter_v_bottom_line.getHeight();
		
		switch (arg0.getId()) {
		case R.id.baixin_title_back_btn:
			finish();
			break;
		case R.id.filter_near_btn:
			if (typeMenu != null) {
				typeBtn.setTextColor(Color.RED);
				typeBtn.setCompoundDrawables(null, null, drawable_up, null);
				// show_goods_view is shown as an overlay while a menu is open, and onDismiss hides
				// it.
				typeMenu.showAtLocation(mainView, Gravity.NO_GRAVITY, x, y);
				show_goods_view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.filter_category_btn:
			if (categoryMenu != null) {
				categoryBtn.setTextColor(Color.RED);
				categoryBtn.setCompoundDrawables(null, null, drawable_up, null);
				categoryMenu
						.showAtLocation(mainView, Gravity.NO_GRAVITY, x, y);
				show_goods_view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.filter_sort_btn:
			if (sortMenu != null) {
				sortBtn.setTextColor(Color.RED);
				sortBtn.setCompoundDrawables(null, null, drawable_up, null);
				sortMenu.showAtLocation(mainView, Gravity.NO_GRAVITY, x, y);
				show_goods_view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.convenience_merchant_title_map_btn:
			Intent intent = new Intent(ConvenienceGoodsListActivity.this, ConvenienceGoodsSearchActivity.class);
			// onActivityResult handles this request code 1000 only when the result code is 1001.
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1001) {// 返回搜索关健字刷新
			// A search replaces both menu filters; KeyWord, PriceType and Recommended stay set
			// until the next search.
			CategoryId = "";
			ProductId = "";
			KeyWord = data.getStringExtra("KeyWord");
			PriceType = data.getStringExtra("PriceType");
			Recommended = data.getStringExtra("Recommended");
			pagingIndex = 1;
			goodListData.clear();
			goodsListAdapter.notifyDataSetChanged();
			getData();
		}
	}

	@Override
	public void onDismiss() {
		// Every popup's dismissal resets all three buttons, whichever menu closed.
		Drawable drawable_down = getResources().getDrawable(
				R.drawable.search_down);
		drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),
				drawable_down.getMinimumHeight());
		typeBtn.setCompoundDrawables(null, null, drawable_down,
				null);
		sortBtn.setCompoundDrawables(null, null, drawable_down,
				null);
		categoryBtn.setCompoundDrawables(null, null, drawable_down,
				null);
		typeBtn.setTextColor(Color.BLACK);
		sortBtn.setTextColor(Color.BLACK);
		categoryBtn.setTextColor(Color.BLACK);
		show_goods_view.setVisibility(View.GONE);
		// Whether this image shows still depends on none_data_layout, which the handler switches.
		none_data_image.setVisibility(View.VISIBLE);
	}

}
