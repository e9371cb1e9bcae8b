/*
 * Lists the merchants of one category, passed in the intent as a MerchantEntity, page by page, and
 * offers a keyword search within that category. setview finds the views and state, setListeners
 * wires them, and getdata posts the first page request; the AutoListView asks for later pages
 * through onLoad. Page responses reach parsetJosn through httpFinish, and search responses reach
 * parsetSearchJosn through an HttpUtils callback. Both parse on a new worker thread and pass
 * results to the main-thread handler, tagged with an arg1 code.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.map.BaiduMapOverlayActivity;
import com.galrifen.baixin.adapter.ConvenienceMerchantAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.entity.MoreMerchantEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConvenienceMerchantsDetailsActivity extends BaseActivity implements AutoListView.OnLoadListener{
	private AutoListView show_merchant_lv;
	private Handler handler;
	/**
	 * list holds every merchant page shown so far and backs adapter1; listchild holds only the
	 * newest page, filled by the parse thread and appended to list by the handler.
	 */
	private ArrayList<MerchantinfoEntity> list,listchild;
	ConvenienceMerchantAdapter adapter1;
	private SharedPreferences sharedPreferences;
	private LoginUserEntity loginentity;
	private MoreMerchantEntity moreMerchantEntity;
	private MerchantEntity merchantEntity;
	/**
	 * Both are stored as strings by the parse thread and turned into ints only in the handler,
	 * when a page succeeds.
	 */
	private String totalcount;
	private String pagesize;
	private Button baixin_title_map_btn;
	private EditText merchantdetails_search_et;
	private RelativeLayout merchantdetails_search_rl;
	private ListView merchantdetails_search_lv;
	private ImageView merchantdetails_search;
	private LinearLayout postDataShow;
	private String CommunityId;
	private int  Flag=1;
	private ArrayList<MerchantinfoEntity> searchmerchantentitys;
	/**
	 * index is the next PageIndex to send and starts at 1; orderby is sent as OrderType and stays
	 * 0 in this class.
	 */
	private int index=1,orderby=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_merchantdetails);
		LittleUtils.print("ConvenienceMerchantsDetailsActivity===");
		// Created in onCreate on the main thread, so messages sent from the parse threads are
		// handled on the main thread, where views may be touched.
		handler = new Handler() {
			// arg1: 0 = merchant page loaded, 1/2 = page status 10003/10004, 3 = page response
			// unreadable, 4/5 = search results loaded / none found
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					// Throws if the server sent a non-numeric totalcount or pagesize; the parse
					// thread has already stored both before posting arg1 0.
					int datacount = Integer.parseInt(totalcount);
					int data_pagesize = Integer.parseInt(pagesize);
					show_merchant_lv.setPageSize(data_pagesize);
					// The result size is reported once with the count before the new page is
					// appended and again after it, followed by the size of the new page alone.
					show_merchant_lv.setResultSize(list.size(),datacount);
					if (listchild!=null) {
						list.addAll(listchild);
						show_merchant_lv.setResultSize(list.size(),datacount);
						show_merchant_lv.setResultSize(listchild.size());
					}
					// The empty-state view shows only when no merchant has loaded across all
					// pages, not when just the latest page is empty.
					if(list.size()<=0){
				    	postDataShow.setVisibility(View.VISIBLE);
				    }
					adapter1.notifyDataSetChanged();
					show_merchant_lv.onLoadComplete();	
				}else if(msg.arg1 == 4 || msg.arg1 == 5){
					// Each search replaces the search list's adapter with a new one over the fresh
					// result list, so earlier results are dropped; status 10005 arrives with an
					// empty list.
					searchmerchantentitys = (ArrayList<MerchantinfoEntity>) msg.obj;
					ConvenienceMerchantAdapter adapter2 = new ConvenienceMerchantAdapter(searchmerchantentitys,ConvenienceMerchantsDetailsActivity.this);
	    			merchantdetails_search_lv.setAdapter(adapter2);
				}else if(msg.arg1 == 1 || msg.arg1 == 2){
					show_merchant_lv.setResultSize(0);
					if(list.size()<=0){
				    	postDataShow.setVisibility(View.VISIBLE);
				    }
					show_merchant_lv.onLoadComplete();
				}else if(msg.arg1 == 3){
					// Steps back the page number that getdata already advanced, so the next onLoad
					// asks for the same page again: page 2 fails to parse, index goes from 3 back
					// to 2, and page 2 is requested once more.
					index--;
					show_merchant_lv.onLoadComplete();
				}
			}
		};
		// The order matters: setListeners uses the views and title buttons that setview and
		// setTopTitle find, and getdata reads merchantEntity and sharedPreferences, which setview
		// sets.
		setview();
		setListeners();
		getdata();
	}
	
	public void setTopTitle(String strCenterTitle) {
		View title_ll = findViewById(R.id.convenience_merchant_title_ll);
		if (title_ll != null) {
			// The back and map button fields are assigned only when the title layout exists, yet
			// setListeners attaches click listeners to both.
			baixin_title_action_ll = (LinearLayout) title_ll;
			baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);
			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
			baixin_title_map_btn = (Button)findViewById(R.id.convenience_merchant_title_map_btn);
		}
	}
	
	public void setview(){
		postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
		merchantEntity = (MerchantEntity)getIntent().getSerializableExtra("MerchantEntity");
		show_merchant_lv = (AutoListView) findViewById(R.id.show_merchant_lv);
		list = new ArrayList<MerchantinfoEntity>();
		adapter1 = new ConvenienceMerchantAdapter(list,ConvenienceMerchantsDetailsActivity.this);
		show_merchant_lv.setAdapter(adapter1);
		show_merchant_lv.setOnLoadListener(this);
		loginentity = BaiXinApplication.loginUserEntity;
		show_merchant_lv = (AutoListView) findViewById(R.id.show_merchant_lv);
		// The "selectCity" preferences supply Longitude, Latitude and CityID to both getdata and
		// getsearchdata.
		sharedPreferences = getSharedPreferences("selectCity", Context.MODE_PRIVATE);
		if(merchantEntity!=null){
			setTopTitle(merchantEntity.getName());
		}
		// Runs after the merchantEntity branch, so a non-null moreMerchantEntity decides the final
		// title.
		if(moreMerchantEntity!=null){
			setTopTitle(moreMerchantEntity.getName());
		}
		
		merchantdetails_search_et = (EditText) findViewById(R.id.merchantdetails_search_et);
		merchantdetails_search_rl = (RelativeLayout) findViewById(R.id.merchantdetails_search_rl);
		merchantdetails_search_lv = (ListView) findViewById(R.id.merchantdetails_search_lv);
		merchantdetails_search = (ImageView) findViewById(R.id.merchantdetails_search);
		searchmerchantentitys = new ArrayList<MerchantinfoEntity>();
	}
	
	public void setListeners() {
		baixin_title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		show_merchant_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ConvenienceMerchantsDetailsActivity.this, ConvenienceMerchantDetailActivity.class);
				Bundle bundle = new Bundle();
				// Positions at or beyond the loaded data start nothing.
				if (position < list.size()) {
					bundle.putSerializable("MerchantinfoEntity", (Serializable) list.get(position));
					bundle.putSerializable("merchantEntity", merchantEntity);
					bundle.putSerializable("moreMerchantEntity", moreMerchantEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		
		merchantdetails_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ConvenienceMerchantsDetailsActivity.this, ConvenienceMerchantDetailActivity.class);
				Bundle bundle = new Bundle();
				if (position < searchmerchantentitys.size()) {
					bundle.putSerializable("MerchantinfoEntity", (Serializable) searchmerchantentitys.get(position));
					bundle.putSerializable("merchantEntity", merchantEntity);
					bundle.putSerializable("moreMerchantEntity", moreMerchantEntity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		
		
		baixin_title_map_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConvenienceMerchantsDetailsActivity.this, BaiduMapOverlayActivity.class);
				Bundle bundle = new Bundle();
			    // Sends only the merchants loaded so far, not every page the server holds.
			    bundle.putSerializable("MerchantinfoEntitys", list);
			    intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		merchantdetails_search_et.setOnKeyListener(new View.OnKeyListener()
		{   
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the key-down half of Enter triggers a search, so one press runs it once;
		        // returning false leaves the key to the EditText's default handling.
		        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
		        	InputMethodManager imm = (InputMethodManager)   
		        	        getSystemService(Context.INPUT_METHOD_SERVICE);   
		        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		        	// Blank or whitespace-only input hides the keyboard but neither opens the
		        	// results panel nor sends a request.
		        	if(!merchantdetails_search_et.getText().toString().trim().equals("")){
		        		merchantdetails_search_rl.setVisibility(View.VISIBLE);
			        	getsearchdata();
		        	}
		        }
		        return false;
		    }
		});
		
		merchantdetails_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!merchantdetails_search_et.getText().toString().trim().equals("")){
	        		merchantdetails_search_rl.setVisibility(View.VISIBLE);
		        	getsearchdata();
	        	}
			}
		});
		
		merchantdetails_search_et.addTextChangedListener(new TextWatcher() {  
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Clearing the text hides the results panel; its adapter keeps the old results
				// until the next search replaces them.
				if(s==null||s.toString().equals("")){
					merchantdetails_search_rl.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  int after){}
			
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Parsing runs off the main thread; results reach the UI only through handler messages. A
	 * non-object body, a missing key or a failed cast lands in the catch, which posts arg1 3.
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					// A body that is not a JSON object makes this cast throw, and the catch posts
					// arg1 3.
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// Read before the status check, so a response of any status that lacks
					// totalcount or pagesize also ends in the catch.
					totalcount = datas.getString("totalcount");
					pagesize = datas.getString("pagesize");
					String msg = datas.getString("msg");
					// 10000 means a page arrived, 10003 and 10004 post codes 1 and 2; any other
					// status posts no message, and the list view is not told the load ended.
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						// A new list for every page, so the handler appends only this page's rows
						// to list.
						listchild = new ArrayList<MerchantinfoEntity>();
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								MerchantinfoEntity entity = new MerchantinfoEntity();
								// An element that is not an object throws on the cast, and a
								// missing field throws in setEntityInfo; either way the whole page
								// is dropped and code 3 is posted.
								JSONObject merchantinfo = (JSONObject) data.opt(i);
								listchild.add(setEntityInfo(merchantinfo));
							}
						}
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10003")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					} else if (status.equals("10004")) {
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message failure = Message.obtain();
					failure.arg1 = 3;
					handler.sendMessage(failure);
				}
			}
		}.start();
	}
	
	public void getdata() {
		// Hides the empty-state view before each request; the handler shows it again if the list
		// is still empty.
		postDataShow.setVisibility(View.GONE);
		// Without a detected connection no request is sent, and index does not advance.
		if(HttpDetect.HttpTest(ConvenienceMerchantsDetailsActivity.this)){
		RequestParams params = new RequestParams();
		String longitude = "124";
		// The server always gets a coordinate: a missing or empty stored value falls back to
		// "124".
		if(sharedPreferences!=null&&!sharedPreferences.getString("Longitude", "").equals("")){
			longitude = sharedPreferences.getString("Longitude", "");
		}else{
			longitude = "124";
		}
		params.addBodyParameter("Longitude", longitude);
		String latitude = "124";
		if(sharedPreferences!=null&&!sharedPreferences.getString("Latitude", "").equals("")){
			latitude = sharedPreferences.getString("Latitude", "");
		}else{
			latitude = "124";
		}
		params.addBodyParameter("Latitude", latitude);
		String shopid = merchantEntity.getId();
		params.addBodyParameter("RecordId", merchantEntity.getId());
		String areaid = "";
		// City precedence: the global location entity's city id, then the stored CityID, then the
		// logged-in user's area id, and otherwise an empty string.
		if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
			areaid = GlobalConsts.locationSaveEntity.getCityID();
		} else {
			if(sharedPreferences==null||sharedPreferences.getString("CityID", "").equals("")){
				if(loginentity==null||loginentity.getAreaid()==null||loginentity.getAreaid().equals("")){
					areaid="";
				}else{
					areaid= loginentity.getAreaid();
				}
			}else{
				areaid= sharedPreferences.getString("CityID", "");
			}
		}
		params.addBodyParameter("CityId", areaid);
		params.addBodyParameter("Condition", "");
		params.addBodyParameter("Scope", "");
		params.addBodyParameter("OrderType", orderby+"");
		// Post-increment: the current page number is sent and index moves on, so the first call
		// sends "1" and leaves index at 2.
		params.addBodyParameter("PageIndex", index+++"");
		// The response text comes back through httpFinish below, which hands it to parsetJosn.
		getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "MerchantinfoListByRecordid.do", params);}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);
	}
	
	@Override
	public void onLoad() {
		// Called by the AutoListView, which setview registered this activity with; the argument to
		// loadData is unused, and each call asks for the page after the last one requested.
		loadData(1);
	}

	private void loadData(int what) {
		getdata();
	}
	
	public void getsearchdata() {
		if(HttpDetect.HttpTest(ConvenienceMerchantsDetailsActivity.this)){
		RequestParams params = new RequestParams();
		String areaid = "";
		// Same city precedence as getdata, though here it is sent under the key "CityID" rather
		// than "CityId".
		if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
			areaid = GlobalConsts.locationSaveEntity.getCityID();
		} else {
			if(sharedPreferences==null||sharedPreferences.getString("CityID", "").equals("")){
				if(loginentity==null||loginentity.getAreaid()==null||loginentity.getAreaid().equals("")){
					areaid="";
				}else{
					areaid= loginentity.getAreaid();
				}
			}else{
				areaid= sharedPreferences.getString("CityID", "");
			}
		}
		params.addBodyParameter("CityID", areaid);
		params.addBodyParameter("CategoryID", merchantEntity.getId());
		// A local copy that shadows the field; unlike getdata, missing coordinates are sent as
		// empty strings rather than "124".
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"selectCity", Context.MODE_PRIVATE);
		String lo = sharedPreferences.getString("Longitude", "");
		String la = sharedPreferences.getString("Latitude", "");
		params.addBodyParameter("Longitude", lo);
		params.addBodyParameter("Latitude", la);
		params.addBodyParameter("Keyword", merchantdetails_search_et.getText().toString().trim());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/public/SearchMerchant.do", params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Prefixing "" turns a null result into the text "null", which parses to
						// JSONObject.NULL, fails the cast in parsetSearchJosn and is only logged
						// there.
						parsetSearchJosn("" + responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed search only logs; no handler message is sent, so the results
						// panel keeps whatever it showed before.
						Log.e("reply=3==", "出错了：" + msg);
					}
				});
		}
	}
	
	public void parsetSearchJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Missing status or msg keys throw and are only printed, so the results panel
					// keeps its previous contents.
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					// Results are collected into a new list; the handler swaps it in on the main
					// thread for status 10000, and an empty one for 10005.
					ArrayList<MerchantinfoEntity> results = new ArrayList<MerchantinfoEntity>();
					message.obj = results;
					// Only 10000 (results) and 10005 (no results) reach the handler; other
					// statuses post nothing.
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject merchantinfo = (JSONObject) data.opt(i);
								results.add(setEntityInfo(merchantinfo));
								
							}
						}
						message.arg1 = 4;
						handler.sendMessage(message);
					}else if (status.equals("10005")) {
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
	 * Every field is read with getString, so a single missing key throws JSONException and aborts
	 * the whole page or search parse; numeric JSON values are stored as their string form.
	 */
	private MerchantinfoEntity setEntityInfo(JSONObject merchantinfo) throws JSONException {
		MerchantinfoEntity entity = new MerchantinfoEntity();
		entity.setMerchantid(merchantinfo.getString("merchantid"));
		entity.setMerchantname(merchantinfo.getString("merchantname"));
		entity.setMerchanttelphone(merchantinfo.getString("merchanttelphone"));
		entity.setMerchantstartype(merchantinfo.getString("merchantstartype"));
		entity.setLongitude(merchantinfo.getString("longitude"));
		entity.setLatitude(merchantinfo.getString("latitude"));
		entity.setAddress(merchantinfo.getString("address"));
		entity.setDistance(merchantinfo.getString("distance"));
		entity.setPercapita(merchantinfo.getString("percapita"));
		entity.setDescription(merchantinfo.getString("description"));
		entity.setCityname(merchantinfo.getString("cityname"));
		entity.setUrl(merchantinfo.getString("url"));
		entity.setCommunityname(merchantinfo.getString("communityname"));
		entity.setPraisenum(merchantinfo.getString("praisenum"));
		entity.setIspayment(merchantinfo.getString("ispayment"));
		entity.setOrdernum(merchantinfo.getString("ordernum"));
		entity.setCollectnum(merchantinfo.getString("collectnum"));
		entity.setIsdisplayorder(merchantinfo.getString("isdisplayorder"));
		entity.setIsdisplaysale(merchantinfo.getString("isdisplaysale"));
		entity.setIsdelivery(merchantinfo.getString("isdelivery"));
		// The type does not come from the JSON; every merchant takes the merchant type of the
		// category this screen was opened with.
		entity.setType(merchantEntity.getMerchanttype());
		return entity;
	}
	
}
