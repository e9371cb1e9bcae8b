/*
 * City picker for convenience-service merchants, run in one of two modes picked by the
 * "RESUlLTCODE" extra: 0 by default, or VILLAGE (5) when the caller waits for a result. onCreate
 * reads the launching extras, shows a city name and requests the city list through
 * BaseActivity.getResult. httpFinish hands the reply text to parsetJosn, which parses on a
 * background thread and posts a Message to the main-thread handler, where arg1 picks the action:
 * show the list or open Convenience02SearchRegionalActivity. Tapping the city-name row either
 * opens that screen for a result (VILLAGE mode) or first posts coordinates to get an area id. In
 * VILLAGE mode a VILLAGE result from the regional screen is passed back to the caller and this
 * screen finishes.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galrifen.baixin.adapter.AddressAdapater;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 便民服务商家界面省市区的选择和确认
 */
public class Convenience02SearchCityActivity extends BaseActivity {

	/**
	 * Holds the most recently created instance; it is set in onCreate and never cleared in this
	 * class.
	 */
	public static Convenience02SearchCityActivity instance = null;
	private ListView seletecity_lv;
	private AddressAdapater adapter;
	private ArrayList<CityEntity> cityEntities;
	private Button release_second_hand_btn_cancel;
	private CommunityEntity communityEntity;
	private TextView select_cityname_tv; // 选择城市名称
	private RelativeLayout select_cityname_rl; // 手动选择城市
	private Handler handler;
	/**
	 * Read in setview with default 0; when it equals VILLAGE the screen returns its choice through
	 * setResult instead of only starting screens.
	 */
	private int RESUlLTCODE; // 接收传递来的数据
	private final static int VILLAGE = 5; // 进入小区列表的请求码
	/**
	 * Set by parsetCityJosn from the "data" field of the area-id reply.
	 */
	private String CityID;
	private ArrayList<CommunityEntity> CommunityEntityList;

	private ImageView convenience_02_flesh; // 刷新按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_02_seletecity_01);
		instance = this;
		// Created in onCreate on the main thread, so the background parse thread's messages are
		// handled on the UI thread, where touching views is allowed.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each parse thread fills its own list and posts it in msg.obj; cityEntities is
				// only set and read here.
				if (msg.arg1 == 0) {
					cityEntities = (ArrayList<CityEntity>) msg.obj;
					for (int i = 0; i < cityEntities.size(); i++) {
						Log.e("*//*/*/*/*/", cityEntities.size()
								+ cityEntities.get(i).getLatitude());
					}
					// The adapter gets this same handler and the mode code along with the list.
					adapter = new AddressAdapater(cityEntities,
							Convenience02SearchCityActivity.this, handler,RESUlLTCODE);
					seletecity_lv.setAdapter(adapter);
				} else if (msg.arg1 == 2) {
					// In VILLAGE mode the city data comes from the launching communityEntity, and
					// the reply is handled in onActivityResult.
					if (RESUlLTCODE == VILLAGE) {
						Intent intent = new Intent(
								Convenience02SearchCityActivity.this,
								Convenience02SearchRegionalActivity.class);
						intent.putExtra("TYPE", VILLAGE);
						intent.putExtra("CityID", communityEntity.getCityid());
						intent.putExtra("Cityname",
								communityEntity.getCityname());
						intent.putExtra("Latitude",
								communityEntity.getLatitude());
						intent.putExtra("Longitude",
								communityEntity.getLongitude());
						startActivityForResult(intent, VILLAGE);
					} else {
						// In the other mode the list from msg.obj is passed as a serializable
						// Bundle entry, and no result is awaited.
						CommunityEntityList = (ArrayList<CommunityEntity>) msg.obj;
						Intent intent = new Intent(
								Convenience02SearchCityActivity.this,
								Convenience02SearchRegionalActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("CommunityEntityList",
								CommunityEntityList);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}

			}
		};
		setview();
		setListener();
		getdata();
	}

	public void setview() {
		// 默认为 0，为 VILLAGE 时直接进入小区选择
		RESUlLTCODE = getIntent().getIntExtra("RESUlLTCODE", 0);

		// Several paths below call getters on this without a null check, so callers must supply
		// it.
		communityEntity = (CommunityEntity) getIntent().getSerializableExtra(
				"communityEntity");
		convenience_02_flesh = (ImageView) findViewById(R.id.convenience_02_flesh);
		seletecity_lv = (ListView) findViewById(R.id.seletecity_lv);
		release_second_hand_btn_cancel = (Button) findViewById(R.id.release_second_hand_btn_cancel);
		select_cityname_tv = (TextView) findViewById(R.id.select_cityname_tv);

		// With a saved location, mode 0 shows the located city, e.g. the GPS city; VILLAGE mode,
		// or no saved location, shows communityEntity's city.
		if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
			if (RESUlLTCODE == VILLAGE) {
				select_cityname_tv.setText(communityEntity.getCityname());
			} else {
				select_cityname_tv.setText(GlobalConsts.locationSaveEntity
						.getCityname());
			}
		} else {
			select_cityname_tv.setText(communityEntity.getCityname());
		}

		// Looked up here because setListener, called right after setview, registers a listener on
		// it.
		select_cityname_rl = (RelativeLayout) findViewById(R.id.select_cityname_rl);
	}

	public void setListener() {
		release_second_hand_btn_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed(); // 返回
					}
				});
		convenience_02_flesh
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 刷新
						getdata();
					}
				});
		select_cityname_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// VILLAGE mode already has a city id in communityEntity; the other mode must first
				// turn coordinates and name into an id through getCityId.
				if (RESUlLTCODE == VILLAGE) {

					Intent intent = new Intent(
							Convenience02SearchCityActivity.this,
							Convenience02SearchRegionalActivity.class);
					intent.putExtra("TYPE", VILLAGE);
					LittleUtils.print("Latitude===555=="
							 + communityEntity.getLatitude());
					LittleUtils.print("Longitude==555==="
							+ communityEntity.getLongitude());
					intent.putExtra("CityID", communityEntity.getCityid());
					intent.putExtra("Cityname", communityEntity.getCityname());
					intent.putExtra("LongituLde", communityEntity.getLongitude());
					intent.putExtra("Latitude", communityEntity.getLatitude());
					startActivityForResult(intent, VILLAGE);
				} else {
					LittleUtils.print("Latitude===222=="
							+ communityEntity.getLatitude());
					LittleUtils.print("Longitude==222==="
							+ communityEntity.getLongitude());
					LittleUtils.print("CityName==222==="
							+ communityEntity.getCityname());
					// 根据上传的经纬度获取区域Id
					getCityId(communityEntity.getLatitude(),
							communityEntity.getLongitude(),
							communityEntity.getCityname());

				}
			}
		});
	}

	/**
	 * 进入小区页面
	 */
	public void dstartActivityForResult(String cityid) {
		// Opens the regional screen in VILLAGE mode for the given id, taking name and coordinates
		// from communityEntity; its reply arrives in onActivityResult.
		Intent intent = new Intent(this,
				Convenience02SearchRegionalActivity.class);
		intent.putExtra("TYPE", VILLAGE);
		intent.putExtra("CityID", cityid);
		intent.putExtra("Cityname", communityEntity.getCityname());
		intent.putExtra("LongituLde", communityEntity.getLongitude());
		intent.putExtra("Latitude", communityEntity.getLatitude());
		startActivityForResult(intent, VILLAGE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * 城市接口的的网络请求
	 */
	public void getdata() {
		// When HttpTest returns false no request is sent and the current list stays as it is.
		if (HttpDetect.HttpTest(this)) {
			getResult("http://203.0.113.10:8080/service/mapi/public/", "CityList.do", null);
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Parsing is moved to a background thread in parsetJosn, and the result comes back through
		// handler.
		parsetJosn(resulestr);
	}

	/**
	 * 解析城市列表接口
	 * 
	 * @param result
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			public void run() {

				try {
					// One Message per run, sent at most once; a status other than "10000", "10003"
					// or "10004", or any exception, sends nothing.
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray citys = datas.getJSONArray("data"); // 全数城市
						// getJSONArray throws when the key is missing, so a reply without
						// "datahot" falls into the catch and no list is posted.
						JSONArray hotcitys = datas.getJSONArray("datahot"); // 热门城市
						ArrayList<CityEntity> cityEntities = new ArrayList<CityEntity>();
						// Hot cities go first under the fixed group label, then every city under
						// its own first letter; e.g. 2 hot and 30 listed cities give 32 entries
						// with the hot ones on top.
						if (hotcitys != null && hotcitys.length() > 0) {
							for (int i = 0; i < hotcitys.length(); i++) {
								JSONObject hotcity = (JSONObject) hotcitys.opt(i);
								CityEntity HotcityEntity = new CityEntity();
								HotcityEntity.setId(hotcity.getString("id"));
								HotcityEntity
										.setName(hotcity.getString("name"));
								HotcityEntity.setFirstletter("热门城市");
								// Every entry gets the same coordinates from the "selectCity"
								// preferences, or "" when none are stored.
								SharedPreferences sharedPreferences = getSharedPreferences("selectCity", MODE_PRIVATE);
								HotcityEntity.setLatitude(sharedPreferences.getString("Latitude",""));
								HotcityEntity.setLongitude(sharedPreferences.getString("Longitude",""));
								cityEntities.add(HotcityEntity);
							}
						}

						if (citys != null && citys.length() > 0) {
							for (int i = 0; i < citys.length(); i++) {
								JSONObject city = (JSONObject) citys.opt(i);
								CityEntity cityEntity = new CityEntity();
								cityEntity.setId(city.getString("id"));
								cityEntity.setName(city.getString("name"));
								cityEntity.setFirstletter(city
										.getString("firstletter"));
								SharedPreferences sharedPreferences = getSharedPreferences("selectCity", MODE_PRIVATE);
								cityEntity.setLatitude(sharedPreferences.getString("Latitude",""));
								cityEntity.setLongitude(sharedPreferences.getString("Longitude",""));
								cityEntities.add(cityEntity);
							}
						}
						message.arg1 = 0;
						message.obj = cityEntities;
						handler.sendMessage(message);
					} else if (status.equals("10003")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					} else if (
							status.equals("10004")) {
						message.arg1 = 2;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled replies are ignored; only a VILLAGE reply to a VILLAGE request is forwarded
		// unchanged to this screen's caller before it closes.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 小区返回结果
			case VILLAGE:
				if (resultCode == VILLAGE) {
					setResult(VILLAGE, data);
					finish();
				}
				break;
			default:
				break;

			}
		}
	}

	/**
	 * 根据定位的经纬度获取区域ID
	 * 
	 * @param locationLatitude
	 * @param locationLongitude
	 * @param locationcityname
	 */
	public void getCityId(final String locationLatitude,
			final String locationLongitude, final String locationcityname) {
		if (HttpDetect.HttpTest(this)) {
			// The area-id lookup sends latitude, longitude and city name as POST body fields.
			RequestParams params = new RequestParams();
			params.addBodyParameter("Latitude", locationLatitude);
			params.addBodyParameter("Longitude", locationLongitude);
			params.addBodyParameter("CityName", locationcityname);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://203.0.113.10:8080/service/mapi/elife/city.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("result*/*/*/*/*/*/*/*/*",
									responseInfo.result);
							// Appending "" turns a null body into the text "null", so
							// parsetCityJosn always gets a non-null String.
							parsetCityJosn(responseInfo.result + "");
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure the error is only logged and no screen opens.
							Log.e("reply=3==", "出错了：" + msg);
						}
					});

		}

	}

	private void parsetCityJosn(String result) {
		// A reply containing "html" is treated as a server error page and is not parsed.
		if(result.contains("html")){
			LittleUtils.print("系统内部错误");
		}else {
			try {
				Message.obtain();
				JSONTokener jsonparser = new JSONTokener(result);
				JSONObject datas = (JSONObject) jsonparser.nextValue();
				datas.getString("status");
				datas.getString("msg");
				CityID = datas.getString("data");
				// The looked-up id is also stored on communityEntity, so later taps in
				// VILLAGE-style paths can use it.
				communityEntity.setCityid(CityID);
				Intent intent = new Intent(this,
						Convenience02SearchRegionalActivity.class);
				// With CLEAR_TOP, if the regional screen is already in the task, the screens above
				// it are closed instead of a new copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 有定位信息时优先使用定位的城市
				if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
					intent.putExtra("CityID",
							GlobalConsts.locationSaveEntity.getCityID());
					intent.putExtra("LongituLde",
							GlobalConsts.locationSaveEntity.getLongitude());
					intent.putExtra("Cityname",
							GlobalConsts.locationSaveEntity.getCityname());
					intent.putExtra("Latitude",
							GlobalConsts.locationSaveEntity.getLatitude());
				} else {
					// Without a saved location, the id from this reply is sent with
					// communityEntity's name and coordinates.
					intent.putExtra("CityID", CityID);
					intent.putExtra("LongituLde",
							communityEntity.getLongitude());
					intent.putExtra("Cityname", communityEntity.getCityname());
					intent.putExtra("Latitude", communityEntity.getLatitude());
				}
				startActivity(intent);
				// This screen closes after launching the next one, so Back from the regional
				// screen skips it.
				finish();
			} catch (JSONException e) {
				// A JSON error is only printed; no screen opens and this one stays open.
				e.printStackTrace();
			}

		}
	}
}
