/*
 * Shows the logged-in user's collected merchants and collected goods in two switchable lists,
 * loads both from the server, and lets the user tick rows and cancel those collections. Loading is
 * chained: connection asks for merchants, httpFinish routes each reply by getDataStep to a parser,
 * and the parser runs on a new thread and posts a coded message to handler, whose merchant branch
 * then starts the goods request. Source ("0" for merchants, "1" for goods) chooses which list,
 * selection map and delete request are active. isEdit decides whether a row click ticks a checkbox
 * or opens a detail screen, and a broadcast from the merchant detail screen reruns the whole load.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantDetailActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.adapter.RecommendMerchandiseAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.publicMothed;
import com.galrifen.baixin.views.mylistview.ListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterCollectionShopActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;
	private Button collection_shop_del;
	private FrameLayout collection_shop_bottom;
	private Button collection_shop_edit;
	private ListView collection_shop_listview;
	private ListViewAdapter adapter;
	private ArrayList<MerchantinfoEntity> entityArrayList;
	private Handler handler;
	/**
	 * Codes that parsetJosn puts in arg1; handler compares arg1 with the literals 0 and 1, so
	 * these must keep those values.
	 */
	private int SUCCESS=0;
	private int FAILE=1;
	/**
	 * Which request is in flight: 0 for merchants, 1 for goods, 2 for cancelling. httpFinish reads
	 * it to pick the parser, so each request sets it just before getResult and a reply is matched
	 * to whatever was set last.
	 */
	private int getDataStep = 0;
	/**
	 * Read when adapters are built and when click listeners are chosen; the edit button flips it.
	 */
	private boolean isEdit = false;
	private LinearLayout postDataShow;
	/**
	 * Handed to ListViewAdapter; it stays null until a merchant row is opened outside edit mode.
	 */
	private MerchantEntity merchantEntity;
	private MyReceiver myReceiver;
	private ArrayList<MerchandiseEntity> merchandiseList;
	private LinearLayout collection_goods;
	private LinearLayout collection_merchant;
	private ListView collection_goods_listview;
	/**
	 * "0" while the merchant tab is showing, "1" while the goods tab is showing; the screen opens
	 * on merchants.
	 */
	private String Source = "0";
	private String path = "http://203.0.113.10:8080/BaiXin/mapi/elife/";
	private String ip="192.168.0.166";
	/**
	 * selectMap maps a ticked merchant row's position, as text, to its merchant id; selectGMap
	 * does the same for goods rows with the basket id. Both are replaced with empty maps whenever
	 * edit mode flips or a deletion finishes.
	 */
	private HashMap<String, String> selectMap = new HashMap<String, String>();
	private HashMap<String, String> selectGMap = new HashMap<String, String>();

	ImageView collection_img_left;
	ImageView collection_img_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_collection_shop);
		// setInit must come first because it finds the views and creates the lists that connection
		// and the tab listeners read.
		setInit();
		// The merchant list starts visible to match the initial Source of "0".
		collection_shop_listview.setVisibility(View.VISIBLE);
		collection_goods_listview.setVisibility(View.GONE);
		connection();
		setListeners();
	}

	private void setInit() {
		// Registered once per onCreate and unregistered in onDestroy; the two calls must stay
		// paired.
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity");
		registerReceiver(myReceiver, filter);
		btnBack = (Button)findViewById(R.id.collection_shop_btn_back);
		collection_shop_del = (Button)findViewById(R.id.collection_shop_del);

		collection_shop_bottom = (FrameLayout)findViewById(R.id.collection_shop_bottom);
		// The bar holding the delete button stays hidden until edit mode is turned on.
		collection_shop_bottom.setVisibility(View.GONE);

		collection_shop_edit = (Button)findViewById(R.id.collection_shop_edit);
		collection_shop_listview =(ListView) findViewById(R.id.collection_shop_listview);
		postDataShow = (LinearLayout)findViewById(R.id.neighborhood_post_data_show);
		collection_goods = (LinearLayout)findViewById(R.id.collection_goods);
		collection_merchant = (LinearLayout)findViewById(R.id.collection_merchant);
		collection_img_left = (ImageView)findViewById(R.id.collection_img_left);
		collection_img_right = (ImageView)findViewById(R.id.collection_img_right);

		btnBack.setOnClickListener(this);
		collection_shop_del.setOnClickListener(this);
		collection_shop_edit.setOnClickListener(this);
		// Empty lists let the size checks in the tab listeners work before any data has arrived.
		entityArrayList = new ArrayList<MerchantinfoEntity>();
		collection_goods_listview = (ListView)findViewById(R.id.collection_goods_listview);
		merchandiseList = new ArrayList<MerchandiseEntity>();
	}
	
	/**
	 * Each tab click swaps the visible list, moves the indicator image, sets Source, and refreshes
	 * the delete button from that tab's selection. It then shows the empty-data view only if that
	 * tab's list has no rows.
	 */
	public void setListeners(){
		collection_merchant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collection_goods_listview.setVisibility(View.GONE);
				collection_shop_listview.setVisibility(View.VISIBLE);
				postDataShow.setVisibility(View.GONE);
				collection_img_left.setVisibility(View.VISIBLE);
				collection_img_right.setVisibility(View.GONE);
				Source = "0";
				// setDelBtnStatus reads Source, so Source has to be set on the line before it.
				setDelBtnStatus();
				if (entityArrayList.size() <= 0) {
					postDataShow.setVisibility(View.VISIBLE);
				} else {
					postDataShow.setVisibility(View.GONE);
				}
			}
		});

		collection_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collection_goods_listview.setVisibility(View.VISIBLE);
				collection_shop_listview.setVisibility(View.GONE);
				postDataShow.setVisibility(View.GONE);
				collection_img_left.setVisibility(View.GONE);
				collection_img_right.setVisibility(View.VISIBLE);
				Source = "1";
				setDelBtnStatus();
				if (merchandiseList.size()<=0) {
					postDataShow.setVisibility(View.VISIBLE);
				} else {
					postDataShow.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		intent=new Intent();
		bundle=new Bundle();
		switch (v.getId()) {
		// Flipping edit mode rebuilds both adapters with the new isEdit, so checkboxes and row
		// listeners change on both tabs. Both selections are then cleared so that no earlier ticks
		// leave delete enabled.
		case R.id.collection_shop_edit:
			if (isEdit) {
				isEdit=false;
				collection_shop_del.setEnabled(false);
				collection_shop_edit.setText("编辑");
				collection_shop_bottom.setVisibility(View.GONE);
			} else {
				isEdit=true;
				collection_shop_del.setEnabled(true);
				collection_shop_edit.setText("取消");
				collection_shop_bottom.setVisibility(View.VISIBLE);
			}
			setDataAndListener("1");
			setDataAndListener("2");
			selectMap = new HashMap<String, String>();
			selectGMap = new HashMap<String, String>();
			setDelBtnStatus();
			break;
		case R.id.collection_shop_btn_back:
			// Back goes to MainTabHostActivity with an "action" extra of "exitLogin" rather than
			// just finishing this screen.
			bundle.putString("action", "exitLogin");
			intent.putExtras(bundle);
			intent.setClass(this, MainTabHostActivity.class);
			this.startActivity(intent);
			break;
		case R.id.collection_shop_del:
			delCollect();
			break;
		default:
			break;
		}

	}

	/**
	 * Hides the empty view, sends the merchant request with the user's id, token and the app-wide
	 * location, and installs the handler. handler's arg1 codes: 0 merchants parsed (list in obj),
	 * 1 merchant failure, 2 goods parsed, 3 goods failure, 4 cancel succeeded, 5 cancel failed.
	 */
	public void connection() {
		postDataShow.setVisibility(View.GONE);
		try {
			RequestParams params = new RequestParams();
			String UserID = ((BaiXinApplication) getApplication()).loginUserEntity.getId();

			params.addBodyParameter("UserID", UserID);
			String TokenID = ((BaiXinApplication) getApplication()).loginUserEntity.getTokenid();

			params.addBodyParameter("TokenID", TokenID);
			params.addBodyParameter("Latitude", BaiXinApplication.Latitude);
			params.addBodyParameter("Longitude", BaiXinApplication.Longitude);

			// Step 0 makes httpFinish send this reply to parsetJosn.
			getDataStep = 0;
			getResult(path, "GetCollectMerchant.do", params);

			// Built on the main thread, so handleMessage runs there and may touch views even
			// though the parsers post from worker threads. Every call to connection replaces it.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.arg1 == 0) {// merchants loaded
						// The parsed list replaces the old one here, on the main thread.
						entityArrayList = (ArrayList<MerchantinfoEntity>) msg.obj;
						setDataAndListener("1");
						// Goods are requested on both success and failure, so goods still load if
						// merchants fail. Because this sets getDataStep to 1 only after the
						// merchant reply is handled, the two loads run one after the other.
						GetCollectGoods();
					} else if (msg.arg1 == 1) {
						Toast.makeText(IndividualCenterCollectionShopActivity.this, "我的收藏店铺获取失败！", Toast.LENGTH_SHORT).show();
						GetCollectGoods();
					} else if (msg.arg1 == 2) {// goods loaded
						// merchandiseList was already replaced by the parser thread; this only
						// rebuilds the goods adapter.
						setDataAndListener("2");
					} else if (msg.arg1 == 3) {
						Toast.makeText(IndividualCenterCollectionShopActivity.this, "我的收藏商品获取失败！", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 4) {//del collect success
						// Local rows are pruned only after the server confirms the cancel.
						submitDelCollect();
						Toast.makeText(IndividualCenterCollectionShopActivity.this, "删除收藏成功！", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 5) {
						Toast.makeText(IndividualCenterCollectionShopActivity.this, "删除收藏失败！", Toast.LENGTH_SHORT).show();
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "1" rebuilds the merchant list; any other value rebuilds the goods list. Each call makes a
	 * new adapter with the current isEdit and installs one of two click listeners. The empty view
	 * is changed only when the rebuilt list belongs to the current tab, so loading the hidden tab
	 * does not hide or show it.
	 */
	public void setDataAndListener(String type) {
		if ("1".equals(type)) {
			adapter = new ListViewAdapter(entityArrayList, IndividualCenterCollectionShopActivity.this,merchantEntity,isEdit);
			collection_shop_listview.setAdapter(adapter);

			if ("0".equals(Source)) {
				if (entityArrayList.size() <= 0) {
					postDataShow.setVisibility(View.VISIBLE);
				} else {
					postDataShow.setVisibility(View.GONE);
				}
			}

			if(isEdit){
				collection_shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int postion,
							long id) {
						// In edit mode the row's ViewHolder tag gives its checkbox. For example,
						// ticking row 2 stores "2" with that merchant's id, and ticking it again
						// removes the key.
						ListViewAdapter.ViewHolder testB = (ListViewAdapter.ViewHolder)view.getTag();
						testB.merchant_shop_edit_checkbox.toggle();

						if (testB.merchant_shop_edit_checkbox.isChecked()) {
							selectMap.put(postion+"", entityArrayList.get(postion).getMerchantid());
						} else {
							selectMap.remove(postion+"");
						}
						setDelBtnStatus();
					}
				});
			}else{
				collection_shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int postion,long id) {
						// Outside edit mode this opens the merchant detail screen with the
						// merchant entity and a MerchantEntity that carries only the type.
						Intent commentntent= new Intent(IndividualCenterCollectionShopActivity.this,ConvenienceMerchantDetailActivity.class);
						Bundle bundle =new Bundle();
						bundle.putSerializable("MerchantinfoEntity", (Serializable) entityArrayList.get(postion));
						merchantEntity = new MerchantEntity();
						merchantEntity.setMerchanttype(entityArrayList.get(postion).getType());
						bundle.putSerializable("merchantEntity",  merchantEntity);
						commentntent.putExtras(bundle);
						startActivity(commentntent);
					}
				});
			}
		} else {
			RecommendMerchandiseAdapter rmadapter = new RecommendMerchandiseAdapter(merchandiseList, IndividualCenterCollectionShopActivity.this,isEdit);
			collection_goods_listview.setAdapter(rmadapter);
			if ("1".equals(Source)) {
				if (merchandiseList.size()<=0) {
					postDataShow.setVisibility(View.VISIBLE);
				} else {
					postDataShow.setVisibility(View.GONE);
				}
			}
			if (isEdit) {
				collection_goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Same tick logic for goods, but the value stored is the basket id.
						RecommendMerchandiseAdapter.ViewHolderMerchandise testB = (RecommendMerchandiseAdapter.ViewHolderMerchandise)view.getTag();  
						testB.merchant_goods_edit_checkbox.toggle();
						if (testB.merchant_goods_edit_checkbox.isChecked()) {
							selectGMap.put(position+"", merchandiseList.get(position).getBasketid());
						} else {
							selectGMap.remove(position+"");
						}
						setDelBtnStatus();
					}
				});	
			} else {
				collection_goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int postion, long id) {
						// Opens the product screen with the merchant id, basket id and distance,
						// all passed as strings.
						Intent intent = new Intent(IndividualCenterCollectionShopActivity.this, ConvenienceProductActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", merchandiseList.get(postion).getMerchantid()+"");
						bundle.putString("basketid", merchandiseList.get(postion).getBasketid()+"");
						bundle.putString("distance", merchandiseList.get(postion).getDistance()+"");
						intent.putExtras(bundle);
						startActivity(intent);			
					}
				});	
			}
		}
	}

	/**
	 * Uses the selection map for the current Source. The loop stops after one entry, so i ends as
	 * 0 or 1 and any single selection enables delete. The bottom bar's visibility follows isEdit.
	 */
	private void setDelBtnStatus() {
		int i = 0;
		boolean flag;
		Iterator<Map.Entry<String, String>> iter = selectMap.entrySet().iterator();
		if ("1".equals(Source)) {
			iter = selectGMap.entrySet().iterator();
		}
		while(iter.hasNext()){
			i++;
			break;
		}
		if (i>0) {
			flag=true;
		}else{
			flag=false;
		}
		if (flag) {
			collection_shop_del.setEnabled(true);
		} else {
			collection_shop_del.setEnabled(false);
		}
		if (isEdit) {
			collection_shop_bottom.setVisibility(View.VISIBLE);
		} else {
			collection_shop_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after the server confirms a cancel. For each selected value it removes rows whose id
	 * matches, comparing basket ids for goods and merchant ids for merchants. It then rebuilds
	 * only the current tab's list and clears that tab's selection.
	 */
	private void submitDelCollect() {
		StringBuffer delCollect = new StringBuffer();
		Iterator<Map.Entry<String, String>> iter = selectMap.entrySet().iterator();
		if ("1".equals(Source)) {
			iter = selectGMap.entrySet().iterator();
		}

		while(iter.hasNext()){
			Map.Entry<String, String> entry = iter.next();
			publicMothed.NullToNumber(entry.getKey());
			String value = publicMothed.NullToStr(entry.getValue());
			if ("1".equals(Source)) {
				if (merchandiseList!=null) {
					for(int i = 0;i < merchandiseList.size();i++){
						if (value.equals(merchandiseList.get(i).getBasketid())) {
							merchandiseList.remove(i);
						}
					}
				}
			} else {
				for(int i = 0;i < entityArrayList.size();i++){
					if (value.equals(entityArrayList.get(i).getMerchantid())) {
						entityArrayList.remove(i);
					}
				}
			}
		}
		if ("1".equals(Source)) {
			setDataAndListener("2");
			selectGMap = new HashMap<String, String>();
		} else {
			setDataAndListener("1");
			selectMap = new HashMap<String, String>();
		}

		setDelBtnStatus();
	}

	/**
	 * Joins the selected ids of the current tab with commas: two ticked ids a and b give "a,b", in
	 * HashMap order. If nothing is ticked, it shows a toast naming the type ("商家" or "商品") and
	 * sends nothing.
	 */
	private void delCollect() {
		StringBuffer sb = new StringBuffer();

		String delTypeName ="商家";
		Iterator<Map.Entry<String, String>> iter = selectMap.entrySet().iterator();
		if ("1".equals(Source)) {
			iter = selectGMap.entrySet().iterator();
			delTypeName = "商品";
		}
		while(iter.hasNext()){
			Map.Entry entry =  iter.next();
			// Only the first value is added without a leading comma.
			if ("".equals(sb.toString())) {
				sb.append(entry.getValue().toString());
			} else {
				sb.append(","+entry.getValue().toString());
			}
		}
		if("".equals(sb.toString())) {
			Toast.makeText(this, "请选择要删除收藏" +delTypeName+"！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("RecordID", sb.toString());
		String UserID = ((BaiXinApplication) getApplication()).loginUserEntity.getId();
		params.addBodyParameter("UserID", UserID);
		String TokenID = ((BaiXinApplication) getApplication()).loginUserEntity.getTokenid();
		params.addBodyParameter("TokenID", TokenID);
		// Source tells the server whether the ids are merchants or goods.
		params.addBodyParameter("Source", Source);
		// Step 2 routes the reply to parsetDelCollectJosn.
		getDataStep = 2;
		getResult(path, "CancelCollect.do", params);
	}

	/**
	 * Sends the same user, token and location fields as the merchant request, with step 1 so the
	 * reply goes to parsetMerchandiseListJosn.
	 */
	public void GetCollectGoods() {
		try {
			RequestParams params = new RequestParams();
			String UserID = ((BaiXinApplication) getApplication()).loginUserEntity.getId();
			params.addBodyParameter("UserID", UserID);
			String TokenID = ((BaiXinApplication) getApplication()).loginUserEntity.getTokenid();
			params.addBodyParameter("TokenID", TokenID);
			params.addBodyParameter("Latitude", BaiXinApplication.Latitude);
			params.addBodyParameter("Longitude", BaiXinApplication.Longitude);
			getDataStep = 1;
			getResult(path, "GetCollectGoods.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the reply body and picks its parser from getDataStep, which the most recent request
	 * set.
	 */
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		switch (getDataStep) {
		case 0:
			parsetJosn(resulestr);
			break;
		case 1:
			parsetMerchandiseListJosn(resulestr);
			break;
		case 2:
			parsetDelCollectJosn(resulestr);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses on a new thread and replaces merchandiseList from that thread before posting code 2.
	 * Status "10005", or any exception such as a missing key or a non-integer star type, posts
	 * code 3. Three price fields pass through PersonalUtils.subZeroAndDot before they are stored.
	 */
	public void parsetMerchandiseListJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray databasket = datas.getJSONArray("data");
						merchandiseList = new ArrayList<MerchandiseEntity>();
						if (databasket.length() > 0) {
							for (int j = 0; j < databasket.length(); j++) {
								JSONObject goodsdetail = (JSONObject) databasket.opt(j);
								MerchandiseEntity goodsListEntity = new MerchandiseEntity();
								goodsListEntity.setBasketid(goodsdetail.getString("basketid"));
								goodsListEntity.setBasketname(goodsdetail.getString("basketname"));
								goodsListEntity.setAverageprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("averageprice")));
								goodsListEntity.setCostprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("costprice")));
								goodsListEntity.setDistance(goodsdetail.getString("distance"));
								goodsListEntity.setDepositrate(PersonalUtils.subZeroAndDot(goodsdetail.getString("depositrate")));
								goodsListEntity.setConsumecount(goodsdetail.getString("consumecount"));
								goodsListEntity.setGoodstartype(goodsdetail.getInt("goodstartype"));
								goodsListEntity.setIsbargain(goodsdetail.getInt("isbargain"));
								goodsListEntity.setUrl(goodsdetail.getString("url"));
								goodsListEntity.setMerchantid(goodsdetail.getString("merchantid"));
								merchandiseList.add(goodsListEntity);
							}
						}
						message.arg1 = 2;
						Log.i("waiting", "请求完成：" + new Date().toLocaleString());
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 3;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 3;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Posts 4 when status is "10000". Posts 5 when status is "10005" or when parsing throws.
	 */
	public void parsetDelCollectJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 4;
						Log.i("waiting", "请求完成：" + new Date().toLocaleString());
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
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in setInit.
		unregisterReceiver(myReceiver);
	}

	/**
	 * Builds the merchant list in a local variable and hands it over in message.obj, so
	 * entityArrayList itself changes only on the main thread. Every status other than "10000", and
	 * any parse error, posts FAILE. The "categorymerchanttype" field becomes the entity's type,
	 * which is later passed to the detail screen.
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						ArrayList<MerchantinfoEntity> list = new ArrayList<MerchantinfoEntity>();
						if (data.length()>0 && data != null) {
							for (int i = 0; i < data.length(); i++) {
								final JSONObject collectmerchant = (JSONObject) data.opt(i);
								String merchantid = collectmerchant.getString("merchantid");
								String merchantname = collectmerchant.getString("merchantname");
								String merchanttelphone = collectmerchant.getString("merchanttelphone");
								String merchantstartype = collectmerchant.getString("merchantstartype");
								String longitude = collectmerchant.getString("longitude");
								String latitude = collectmerchant.getString("latitude");
								String percapita = collectmerchant.getString("percapita");
								String address = collectmerchant.getString("address");
								String description = collectmerchant.getString("description");
								
								String cityname = collectmerchant.getString("cityname");
								String communityname = collectmerchant.getString("communityname");
								String distance = collectmerchant.getString("distance");
								String url = collectmerchant.getString("url");

								MerchantinfoEntity entity = new MerchantinfoEntity();
								entity.setAddress(address);
								entity.setDistance(distance);
								entity.setCommunityname(communityname);
								entity.setLatitude(latitude);
								entity.setLongitude(longitude);
								entity.setMerchantid(merchantid);
								entity.setMerchantname(merchantname);
								entity.setMerchantstartype(merchantstartype);
								entity.setMerchanttelphone(merchanttelphone);
								entity.setPercapita(percapita);
								entity.setUrl(url);
								entity.setCityname(cityname);
								entity.setDescription(description);
								entity.setType(collectmerchant.getString("categorymerchanttype"));
								list.add(entity);
							}
						}
						message.arg1=SUCCESS;
						message.obj = list;
						handler.sendMessage(message);
					} else if (status.equals("10003")) {
						message.arg1=FAILE;
						handler.sendMessage(message);
					} else {
						message.arg1=FAILE;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1=FAILE;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * When the merchant detail screen sends this action, both lists reload through connection.
	 * That call also replaces handler and resets getDataStep to 0.
	 */
	public class MyReceiver extends BroadcastReceiver{   
		@Override
		public void onReceive(Context context, Intent intent) {   
			if(intent.getAction().equals("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity")){   
				connection();
			}   
		}   
	}
}
