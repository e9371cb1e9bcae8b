/*
 * Shows the merchants handed over in the launching intent as a grid, and lets the user search
 * merchants by keyword through the server. setview builds the grid and reads the city and location
 * saved under the "selectCity" preferences. setListeners wires the back button, the search field
 * and the search icon. A search posts the keyword with a city id and coordinates; parsetSearchJosn
 * turns the reply into MerchantinfoEntity objects on a worker thread. The handler, built in
 * onCreate before any search can start, then swaps the result list's adapter on the main thread
 * and shows failure toasts.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Context;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.ConvenienceMoreAdapater;
import com.galrifen.baixin.adapter.ConvenienceSearcheAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 便民中心更多商家界面
 * 
 */
public class ConvenienceMoreActivity extends BaseActivity {
	private Button back_btn;
	private GridView gridview;
	private LoginUserEntity loginUserEntity;
	/**
	 * Grid data, read from the "MerchantEntity" intent extra.
	 */
	private ArrayList<MerchantEntity> moreMerchantEntities;
	private TextView more_search_et;
	private RelativeLayout more_search_rl;
	private ScrollView convenience05_sv;
	private ListView more_search_lv;
	/**
	 * Latest search results; each list the handler receives replaces it wholesale.
	 */
	private ArrayList<MerchantinfoEntity> searchmerchantentitys;
	private ImageView convenience_search;
	private Handler handler;
	private SharedPreferences sharedPreferences;
	private CommunityEntity communityEntity;
	private int width, height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_05);

		// Created on the main thread in onCreate, so messages sent from the parsing thread are
		// handled on the UI thread. It must exist before setListeners makes searching possible.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// For a parse exception the message carries no obj, so the results already on
				// screen stay as they are.
				if (msg.obj != null) {// 10000，或10005时换上空的结果
					searchmerchantentitys = (ArrayList<MerchantinfoEntity>) msg.obj;
					ConvenienceSearcheAdapter adapter = new ConvenienceSearcheAdapter(
							searchmerchantentitys, ConvenienceMoreActivity.this);
					more_search_lv.setAdapter(adapter);
				}
				// arg1 is 1 for status 10005 and for any parse exception. A successful parse sends
				// 2, which shows no toast.
				if(msg.arg1 == 1){
					Toast.makeText(ConvenienceMoreActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		};

		setview();
		setListeners();
	}

	/**
	 * 设置组件
	 */
	@SuppressWarnings("unchecked")
	public void setview() {
		BaiXinApplication application = (BaiXinApplication) getApplication();
		loginUserEntity = application.loginUserEntity;

		convenience05_sv = (ScrollView) findViewById(R.id.convenience05_sv);
		back_btn = (Button) findViewById(R.id.back_btn);
		// The unchecked cast assumes the caller put an ArrayList of MerchantEntity under this key.
		moreMerchantEntities = (ArrayList<MerchantEntity>) getIntent()
				.getSerializableExtra("MerchantEntity");
		gridview = (GridView) findViewById(R.id.gridview);
		ConvenienceMoreAdapater adapater = new ConvenienceMoreAdapater(
				moreMerchantEntities, ConvenienceMoreActivity.this);
		gridview.setAdapter(adapater);

		more_search_et = (TextView) findViewById(R.id.search_et);
		more_search_rl = (RelativeLayout) findViewById(R.id.more_search_rl);
		more_search_lv = (ListView) findViewById(R.id.more_search_lv);
		convenience_search = (ImageView) findViewById(R.id.convenience_search);

		// Fills communityEntity so getsearchdata can pick a city id; keys missing from preferences
		// become empty strings.
		getSharedPreferences();

		searchmerchantentitys = new ArrayList<MerchantinfoEntity>();
	}

	public void setListeners() {
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		more_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the field hides the results panel. Typing new text does not show the
				// panel again until a search is submitted.
				if (s == null || s.toString().equals("")) {
					more_search_rl.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		more_search_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter submits, so one press starts one search, not
				// two.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Whitespace-only input is ignored: the panel stays hidden and no request is
					// sent.
					if (!more_search_et.getText().toString().trim().equals("")) {
						more_search_rl.setVisibility(View.VISIBLE);
						getsearchdata();
					}

				}
				// Returning false leaves the key event unconsumed, so the field still gets its
				// normal key handling.
				return false;
			}
		});

		convenience_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same check and request as pressing Enter, but the keyboard is not hidden.
				if (!more_search_et.getText().toString().trim().equals("")) {
					more_search_rl.setVisibility(View.VISIBLE);
					getsearchdata();
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 获取sharedPreferences 得到定位的经纬度 和城市等信息
	 */
	public void getSharedPreferences() {
		// Mode 0 is Context.MODE_PRIVATE.
		sharedPreferences = getSharedPreferences("selectCity", 0);
		String Cityname = sharedPreferences.getString("Cityname", "");
		String Latitude = sharedPreferences.getString("Latitude", "");
		String Longitude = sharedPreferences.getString("Longitude", "");

		String CityID = sharedPreferences.getString("CityID", "");
		String Communityname = sharedPreferences.getString("CommunityName", "");
		String communityid = sharedPreferences.getString("CommunityId", "");

		// This object is non-null from here on, so getsearchdata's choice of city depends only on
		// whether CityID was empty.
		communityEntity = new CommunityEntity();
		communityEntity.setCityname(Cityname);
		communityEntity.setCityid(CityID);
		communityEntity.setLongitude(Longitude);
		communityEntity.setLatitude(Latitude);
		communityEntity.setName(Communityname);
		communityEntity.setId(communityid);
	}

	public void getsearchdata() {
		// When HttpDetect.HttpTest returns false, nothing is sent and nothing is shown.
		if (HttpDetect.HttpTest(ConvenienceMoreActivity.this)) {
			RequestParams params = new RequestParams();
			// The city id comes from the saved selection first, then from the logged-in user's
			// area id. If both are empty, a toast asks for a city, and the request is still sent
			// without a CityID parameter.
			if (communityEntity != null && !communityEntity.getCityid().equals("")) {
				params.addBodyParameter("CityID", communityEntity.getCityid());
			}else if(loginUserEntity!=null&&!loginUserEntity.getAreaid().equals("")){
				params.addBodyParameter("CityID", loginUserEntity.getAreaid());
			}else{
				Toast.makeText(ConvenienceMoreActivity.this, "请选择城市", Toast.LENGTH_LONG).show();
			}
			// Coordinates are re-read from preferences on each search instead of being taken from
			// communityEntity; missing values are sent as empty strings.
			SharedPreferences sharedPreferences = getSharedPreferences("selectCity", 0);
			String lo = sharedPreferences.getString("Longitude", "");
			String la = sharedPreferences.getString("Latitude", "");

			params.addBodyParameter("Longitude", lo);
			params.addBodyParameter("Latitude", la);
			params.addBodyParameter("Keyword", more_search_et.getText().toString()
					.trim());

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10:8080/BaiXin/mapi/public/SearchMerchant.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Joining with "" turns a null body into the text "null". That parses
							// to JSONObject.NULL, the cast to JSONObject throws, and the handler
							// gets the arg1 = 1 failure message.
							parsetSearchJosn("" + responseInfo.result);
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Transport failures show their toast here in the callback instead of
							// going through the handler.
							Log.e("reply=3==", "出错了：" + msg);
							Toast.makeText(ConvenienceMoreActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();

						}

					});

		}

	}

	public void parsetSearchJosn(final String result) {
		// Parsing runs off the main thread; the results reach the views only through handler.
		new Thread() {
			@Override
			public void run() {
				JSONObject datas;
				Message message;
				try {
					message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but getString throws when "msg" is absent, so such a
					// reply counts as a parse failure.
					datas.getString("msg");
					ArrayList<MerchantinfoEntity> list = new ArrayList<MerchantinfoEntity>();
					if (status.equals("10000")) {
						// getJSONArray throws if "data" is absent, so a 10000 reply without it
						// ends in the failure toast, not an empty list.
						JSONArray data = datas.getJSONArray("data");
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								// Each merchant must carry all nine fields read below. One missing
								// key throws and discards the whole list, not just that entry.
								JSONObject merchant = (JSONObject) data.opt(i);
								String merchantid = merchant.getString("merchantid");
								String merchantname = merchant
										.getString("merchantname");
								String merchanttelphone = merchant
										.getString("merchanttelphone");
								String merchantstartype = merchant
										.getString("merchantstartype");
								String longitude = merchant.getString("longitude");
								String latitude = merchant.getString("latitude");
								String address = merchant.getString("address");
								String distance = merchant.getString("distance");
								MerchantinfoEntity entity = new MerchantinfoEntity();
								entity.setMerchantid(merchantid);
								entity.setMerchantname(merchantname);
								entity.setMerchanttelphone(merchanttelphone);
								entity.setMerchantstartype(merchantstartype);
								entity.setLongitude(longitude);
								entity.setLatitude(latitude);
								entity.setAddress(address);
								entity.setDistance(distance);
								entity.setType(merchant
										.getString("categorymerchanttype"));
								list.add(entity);
							}
						}
						message.arg1 = 2;
						message.obj = list;
						handler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 1;
						message.obj = list;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// obtainMessage(0, 1, 0) sets what = 0, arg1 = 1 and leaves obj null, which
					// gives the failure toast without touching the list.
					handler.sendMessage(handler.obtainMessage(0, 1, 0));
				}
			}
		}.start();

	}
}
