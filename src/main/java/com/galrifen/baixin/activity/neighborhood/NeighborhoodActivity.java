/*
 * Shows a city's neighborhood posts in a paged list that switches between a hot-post feed and a
 * per-category feed. On creation it settles a city ID from a saved location entity, then a stored
 * preference, then a location fix sent to a server lookup, and with it requests both the hot feed
 * and the category list. Each feed request goes through getResult, whose success hands the body to
 * httpFinish; the flag field picks the parser, which runs on a worker thread and posts the parsed
 * page to the current handler, which appends it and rebuilds the adapter. The page counters
 * hotFlag and classFlag advance on load-more and step back when a request fails. A broadcast
 * receiver reloads the current feed after a post or delete, and patches praise and reply counts in
 * place.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.adapter.NeighborhoodAdapter;
import com.galrifen.baixin.adapter.NeighborhoodCategoryItemAdapter;
import com.galrifen.baixin.adapter.NeighborhoodClassPostAdapter;
import com.galrifen.baixin.adapter.NeighborhoodHotPostAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.dialog.CustomDialogPop;
import com.galrifen.baixin.entity.AllClassPostEntivity;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also serves as the click listener for the back, category and post buttons; getResult and
 * httpFinish override BaseActivity methods, so the base class's request path ends in this class's
 * parsers.
 */
public class NeighborhoodActivity extends BaseActivity implements View.OnClickListener {
	private Button btnClass;
	private PopupWindow popupWindow;
	private View root;
	private ListView leftlistview;
	private LinearLayout btnPost;
	/**
	 * handler is replaced by every setHotPost and setClassPost call, so a parse thread delivers
	 * its page to whichever feed's handler was set most recently; handler4 receives pages only
	 * when flag is 4.
	 */
	private Handler handler,handler4,handlerLocation,handlerCityData;
	/**
	 * dataHotCount and dataClassCount hold the "datacount" string of the last parsed response and
	 * are turned into ints by the handlers; cityData holds the city lookup's "data" value.
	 */
	private String dataHotCount,dataClassCount, cityData;
	private Handler classHandler;
	/**
	 * One-based page numbers sent as PageIndex: each is set to 1 on init and on a fresh reload,
	 * raised by loadData before a load-more request and lowered again if that request fails.
	 */
	private int hotFlag, classFlag;
	/**
	 * resulestr keeps the most recent raw response body; classCategory keeps the category name
	 * last requested, which load-more reuses and which the receiver checks to pick the feed to
	 * reload.
	 */
	public static String resulestr, classCategory;
	private MyBroadcastReciver myBroadcastReciver;
	private NeighborhoodHotPostAdapter hotAdapter;
	private NeighborhoodClassPostAdapter classAdapter;
	private AutoListView dragLoadingListView;
	private LinearLayout postDataShow;
	/**
	 * Passed to loadData, which chooses the feed from the title text rather than from this value.
	 */
	private static final int LOADMORE_INDEX = 1;
	private ArrayList<String> list;
	/**
	 * Tells httpFinish which parser to use and tells getResult's failure path which page counter
	 * to roll back: 1 for the hot feed, 2 for the category feed.
	 */
	private int flag;
	private RelativeLayout neighborhood_btn_back;
	private CustomDialog customDialog;
	private CustomDialogPop popCustomDialog;
	private LinearLayout to_detailde_ll;
	private TextView tvHotPost;
	private String userId;
	/**
	 * Category entries built by parsetJosnAllClass; null until that response has been parsed, and
	 * read directly by the dropdown and the post-category dialog.
	 */
	private List<AllClassPostEntivity> listClass;
	private Drawable drawable_down;
	private ArrayList<ExchangelistPhotolistEntity> list1;
	/**
	 * listHotArray and listClassArray accumulate every page shown so far; the Temp lists hold only
	 * the page from the latest parse. Each feed's handler clears the other feed's list when its
	 * page arrives.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listHotArray, listHotArrayTemp, listClassArray,
			listClassArrayTemp;
	private ArrayList<CommunityEntity> CommunityEntitys;
	private String FragmentName = "邻里热帖";

	/**
	 * Sent with every feed and category-list request; set once in onCreate or in handlerCityData.
	 */
	String CityID;
	/**
	 * Read by setResume: "654321" reloads the hot feed, "123456" reloads the category feed and is
	 * then reset to "654321".
	 */
	private String strClass = "654321";
	SharedPreferences sharedPreferences;

	/*百度地图*/
	public LocationClient mLocationClient=null;
	/**
	 * Receives location fixes and forwards them to handlerLocation with arg1 1149.
	 */
	public NeighborhoodLocationListenner myListener = new NeighborhoodLocationListenner();
	/*
	 * 当前的城市信息
	 */
	private LoginUserEntity loginUserEntity;
	/**
	 * The location fields stay null until the listener stores the first fix; only getCityData
	 * reads them.
	 */
	private String locationLatitude;
	private String locationLongitude;
	private String locationAddress;
	private String cityName;
	private String locationCity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		LittleUtils.print("Neighborhood======onActivitycreate");
		setContentView(R.layout.neighborhood);
		// Bounds must be set before setCompoundDrawables can draw the arrow; this down arrow is
		// put back each time the menu dialog closes.
		drawable_down = getResources().getDrawable(R.drawable.search_down_white);
		drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
		// The face-expression text is loaded on its own thread so the main thread is not held
		// while it is read.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FaceConversionUtil.getInstace().getFileText(NeighborhoodActivity.this.getApplication());
			}
		}).start();



		// setInit builds the popup, lists and views that setListeners and the feed requests below
		// use, so it has to run first.
		setInit();
		setListeners();
				/*
		 * 判断是否手动选择过城市，如果有，则显示选择的城市
		 */
		sharedPreferences = getSharedPreferences("selectCity", Context.MODE_PRIVATE);
		// The city ID comes from the first source that has one: the saved location entity, then
		// "CityID" under the "selectCity" preferences, and otherwise a location fix.
		if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
			CityID = GlobalConsts.locationSaveEntity.getCityID();
			setHotPost();
			getClassList();
		} else if (sharedPreferences != null && sharedPreferences.getString("CityID", "") != ""){//存在数据
			CityID = sharedPreferences.getString("CityID", "");
			setHotPost();
			getClassList();
		} else {//通过百度定位获取当前的经度 纬度，再请求后台接口得到城市id
			/*
				* 百度地图
				* */
			mLocationClient=new LocationClient(this);
			// The listener is registered before start so the first fix is not missed; the option
			// set below makes the client repeat fixes every 5000 ms until it is stopped.
			mLocationClient.registerLocationListener(myListener);
			setLocationOption();
			mLocationClient.start();
		}

		/*
		 *  handler
		 *  得到CityID
		 *
		 * */
		handlerLocation = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The listener marks each fix with arg1 1149; any other arg1 is ignored.
				switch (msg.arg1) {

					// 定位成功
					case 1149: {
						//接口接受百度地址后，获取城市ID
							getCityData();
						// Stopping here ends the periodic scans, so one fix normally leads to one
						// city lookup.
						mLocationClient.stop();

						break;
					}

					default:
						break;

				}

			}
		};



		//注册广播
		castReciver();
	}

	@Override
	public void onStart() {
		super.onStart();
		LittleUtils.print("Neighborhood==========onStart");

	}

	/*
		* 百度地图定位
		*
		* */
	private void setLocationOption(){
		// GPS on, "bd09ll" coordinates, a 5000 ms scan interval, and address data requested so the
		// listener's getCity call has a city to read.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000); //定位间隔
		option.SetIgnoreCacheException(false);   //是否收集CRASH信息，默认收集
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}






	/*
	*  Get cityData
	*   cityidHandler
	* */
	public void getCityData(){

		// With no connection nothing is sent, and this path then never sets CityID or requests
		// either feed.
		if (HttpDetect.HttpTest(this)) {
			RequestParams params = new RequestParams();

			// If either coordinate string is empty, fixed fallback coordinates and city name are
			// sent instead of the fix.
			if (!locationLatitude.equals("") && !locationLongitude.equals("")) {
				params.addBodyParameter("Latitude",locationLatitude);
				params.addBodyParameter("Longitude",locationLongitude);
				params.addBodyParameter("CityName",cityName);
			}else {
				params.addBodyParameter("Latitude","22");
				params.addBodyParameter("Longitude","108");
				params.addBodyParameter("CityName","南宁");
			}
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/elife/city.do",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							// Prefixing with "" turns a null body into the text "null";
							// JSONTokener reads that as JSON null, the cast to JSONObject fails,
							// and the parser posts arg1 1, so the default city is used.
							parsetCityJosn(""+result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Message.obtain(target, what 0, arg1 1, arg2 0): arg1 1 sends
							// handlerCityData into its default branch.
							Message.obtain(handlerCityData, 0, 1, 0).sendToTarget();
						}
					});

			/*
			* handler
			* cityID
			* */
			handlerCityData = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.arg1) {
						// arg1 0 is posted only after the lookup status matched, so cityData holds
						// the server's city ID.
						case 0:{
							CityID = cityData;

							setHotPost();
							getClassList();
							break;
						}
						// The failure path still loads both feeds, using a fixed city ID.
						default:{ //不成功时使用默认城市id
							CityID = "532ec1685351101fffb5cf25";
							setHotPost();
							getClassList();
							break;
						}
					}

				}

			};
		}

	}

	public void parsetCityJosn(final String result) {

		// Parsing runs on a worker thread; handlerCityData was created on the main thread, so its
		// handleMessage and the feed requests it starts run back on the main thread.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but reading it means a response without "msg" throws
					// JSONException and so falls back to the default city.
					datas.getString("msg");
					cityData = datas.getString("data");
					// Any status other than "10000" posts arg1 1, as an unreadable answer does, and
					// the handler falls back to the default city. cityData is assigned before the
					// check, so it holds the server's "data" value whatever the status.
					if (status.equals("10000")) {
						message.arg1 = 0;
						handlerCityData.sendMessage(message);
					} else {
						message.arg1 = 1;
						handlerCityData.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message.obtain(handlerCityData, 0, 1, 0).sendToTarget();
				}
			}
		}.start();

	}



	/**
	 * 重新加载当前列表（热帖或板块）
	 * */
	public void setResume() {
		try {
			if (strClass.equals("654321")) {
				listHotArray.clear();
				hotFlag = 1;
				setHotPost();
			} else if (strClass.equals("123456")) {
				classFlag=1;
				listClassArray.clear();
				setClassPost(classCategory);
				strClass = "654321";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asks for the city's categories; parsetJosnAllClass stores them in listClass, and
	 * classHandler receives its message but does nothing, because the dropdown and dialog read
	 * listClass when they open.
	 */
	public void getClassList() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("CityID", CityID);
			getResultClass("http://203.0.113.10:8080/BaiXin/mapi/topic/", "AllTopicByCity.do",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		classHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 板块列表已保存在listClass中，这里无需处理
			}
		};
	}


	// 热帖
	private void setHotPost() {


		try {
			flag = 1;
			postDataShow.setVisibility(View.GONE);
			RequestParams params = new RequestParams();
			params.addBodyParameter("CityID", CityID);
			params.addBodyParameter("PageIndex", hotFlag + "");
			// A logged-out user is sent as an empty UserID.
			if (loginUserEntity == null) {
				params.addBodyParameter("UserID", "");
			} else {
				String userId = loginUserEntity.getId();
				params.addBodyParameter("UserID", userId);
			}
			Log.e("222", "BAIXIN_BASE_URL_TOPIC==0===" + CityID);
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "HottopicList.do", params);
			Log.e("222", "BAIXIN_BASE_URL_TOPIC==1===" + listHotArray.size());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Runs on the main thread with the page the parser posted. dataHotCount was written by
		// that same parse before it sent the message. Example: hotFlag 2, 10 rows already held, a
		// page of 10 and datacount 25 give setResultSize(10) and then setResultSize(20, 25).
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					int dataHotcount = Integer.parseInt(dataHotCount);
					listHotArray.addAll((ArrayList<NeighborhoodHotPostEntity>) msg.obj);
					Log.e("222", "listhotArray==0===" + listHotArray.size());

					dragLoadingListView.onLoadComplete();// 告诉控件数据加载完毕
					dragLoadingListView.setResultSize(listHotArrayTemp.size()); // 设置当前加载的数量
					dragLoadingListView.setResultSize(listHotArray.size(), dataHotcount); // 加载完毕
					// The category list is emptied so only one feed holds rows while the hot
					// adapter is shown.
					listClassArray.clear();
					LittleUtils.print("getActivity===" + this);
					LittleUtils.print("listHotArray===" + String.valueOf(listHotArray));
					// A new adapter is attached each page, wrapping the same accumulated list.
					hotAdapter = new NeighborhoodHotPostAdapter(NeighborhoodActivity.this,
							listHotArray);
					dragLoadingListView.setAdapter(hotAdapter);
					// The server's total, not the page size, decides the empty state: a datacount
					// of 0 shows it even if rows remain from earlier pages.
					if (dataHotcount <= 0) {
						postDataShow.setVisibility(View.VISIBLE);
					}

					Log.e("222", "listhotArray==1===" + listHotArray.size()+"-----"+dataHotcount);

				}
			}
		};
	}

	// 板块
	private void setClassPost(final String str) {

		// flag 2 makes httpFinish use parsetJosnClass and makes a failure roll back classFlag;
		// classCategory is stored so load-more and reload repeat this category.
		flag = 2;
		postDataShow.setVisibility(View.GONE);
		classCategory = str;
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("Category", str);
			params.addBodyParameter("CityID", CityID);
			params.addBodyParameter("PageIndex", classFlag + "");
			if (loginUserEntity == null) {
				params.addBodyParameter("UserID", "");
			} else {
				String userId = loginUserEntity.getId();
				params.addBodyParameter("UserID", userId);
			}
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "TopicList.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same append-and-rebind steps as the hot handler, on the category list, with
		// setResultSize given the total twice, once before and once after the adapter is attached.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					int dataClasscount = Integer.parseInt(dataClassCount);
					listClassArray.addAll((ArrayList<NeighborhoodHotPostEntity>) msg.obj);
					Log.e("222", "listClassArray==0===" + listClassArray.size());
					dragLoadingListView.onLoadComplete();// 告诉控件数据加载完毕
					dragLoadingListView.setResultSize(listClassArrayTemp.size()); // 设置当前加载的数量
					dragLoadingListView.setResultSize(listClassArray.size(), dataClasscount); // 加载完毕
					// Clears the hot list so its rows do not linger behind the category adapter.
					listHotArray.clear();
					Log.e("222", "listClassArray==1===" + listClassArray.size());
					classAdapter = new NeighborhoodClassPostAdapter(NeighborhoodActivity.this,
							listClassArray);
					dragLoadingListView.setAdapter(classAdapter);
					dragLoadingListView.setResultSize(listClassArray.size(), dataClasscount);
					Log.e("222", "listClassArray==2===" + listClassArray.size()+"----------"+dataClasscount);
					if (dataClasscount <= 0) {
						postDataShow.setVisibility(View.VISIBLE);
					}
					// loadData compares this title with "邻里热帖", so once a category page arrives,
					// load-more follows the category feed.
					tvHotPost.setText(str);

				} else if (msg.arg1 == 5) {
					LittleUtils.toast(NeighborhoodActivity.this, "提交失败");
				}
			}
		};
	}

/**
 * Starts both counters at 1 and both lists empty, and keeps the login user as it stands now; a
 * later reassignment of BaiXinApplication.loginUserEntity is not seen by this field.
 */
private void setInit(){
	hotFlag = 1;
	classFlag = 1;
	listHotArray = new ArrayList<NeighborhoodHotPostEntity>();
	listClassArray = new ArrayList<NeighborhoodHotPostEntity>();
	loginUserEntity = BaiXinApplication.loginUserEntity;
	root = this.getLayoutInflater().inflate(R.layout.neighborhood_chileitem,
			null);
	WindowManager manager = this.getWindowManager();
	int width = manager.getDefaultDisplay().getWidth();
	int hight = manager.getDefaultDisplay().getHeight();
	// The popup is one third of the screen wide and half as tall: on a 1080x1920 display it is
	// 360x960.
	popupWindow = new PopupWindow(root, width / 3, (int) hight / 2);
	popupWindow.setFocusable(true);
	popCustomDialog = new CustomDialogPop(this);
	customDialog = new CustomDialog(this);
	btnClass = (Button) findViewById(R.id.neighborhood_btn_class);
	tvHotPost = (TextView) findViewById(R.id.neighborhood_tv_title);
	btnPost = (LinearLayout) findViewById(R.id.neighborhood_btn_post);
	postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
	neighborhood_btn_back = (RelativeLayout) findViewById(R.id.neighborhood_btn_back);

	neighborhood_btn_back.setOnClickListener(this);
	dragLoadingListView = (AutoListView) findViewById(R.id.neighborhood_dragLoadingListView);
	LittleUtils.print("dragLoadingListView====" + dragLoadingListView);
	// When the list asks for more rows, loadData picks the feed and advances its page.
	dragLoadingListView.setOnLoadListener(new AutoListView.OnLoadListener() {


		@Override
		public void onLoad() {
			loadData(LOADMORE_INDEX);
		}

	});
	// An empty hot adapter is attached at once, so the list has an adapter before the first page
	// arrives.
	hotAdapter = new NeighborhoodHotPostAdapter(NeighborhoodActivity.this,
			listHotArray);

	dragLoadingListView.setAdapter(hotAdapter);
	btnClass.setOnClickListener(this);
	btnPost.setOnClickListener(this);

}


	/**
	 * The feed is chosen by the title text, not by flag. The counter is raised before the request:
	 * hotFlag 3 asks for page 4, and if that request fails getResult lowers it back to 3.
	 */
	private void loadData(int what) {
		if(tvHotPost.getText().toString().equals("邻里热帖")){
			hotFlag++;
			setHotPost();
		}else{
			classFlag++;
			setClassPost(classCategory);
		}
	}
	
	
	public void setListeners() {
		
		// Touches that reach the popup's content view dismiss it and are consumed.
		popupWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.dismiss();
						return true;
					}
				});
	}
	
	/**
	 * Results reach parsetJosnAllClass through httpFinishClass; the value returned is read right
	 * after send, so it is whatever an earlier response left in resulestr.
	 */
	public String getResultClass(String url, String sufix_url,
								 RequestParams params) {
		HttpUtils http = new HttpUtils();
		final String[] result = {""};

		http.send(HttpRequest.HttpMethod.POST,
				url + sufix_url, params, new RequestCallBack<String>() {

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
						resulestr = "" + responseInfo.result;
						httpFinishClass(resulestr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		return resulestr;
	}

	public void httpFinishClass(String resulestr) {
		parsetJosnAllClass(resulestr);
	}
	
	@Override
	public String getResult(String url, String sufix_url, RequestParams params) {
		HttpUtils http = new HttpUtils();
		final String[] result = {""};

		http.send(HttpRequest.HttpMethod.POST,
				url + sufix_url, params, new RequestCallBack<String>() {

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
						resulestr = "" + responseInfo.result;
						httpFinish(resulestr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The page did not arrive: the list shows the rows it still holds (a reload
						// cleared them), and the next load more asks for the page again.
						if (flag == 1) {
							hotFlag--;
							hotAdapter.notifyDataSetChanged();
						} else {
							classFlag--;
							if (classAdapter != null) {
								classAdapter.notifyDataSetChanged();
							}
						}
						dragLoadingListView.onLoadComplete();
						LittleUtils.toast(NeighborhoodActivity.this, "获取数据失败");
					}
				});
		return resulestr;
	}

	@Override
	public void httpFinish(String resulestr) {
		switch (flag) {
			case 1:
				parsetJosn(resulestr);
				break;
			case 2:
				parsetJosnClass(resulestr);
				break;
			case 4:
				parsetJosn(resulestr);
				break;
			default:
				break;
		}

	}

	/**
	 * A fresh list is assigned to listClass before the loop, so a missing "id", "name" or "sortid"
	 * key mid-array leaves it holding the entries read so far. A status other than "10000" or
	 * "10005" sends no message and leaves listClass as it was.
	 */
	public void parsetJosnAllClass(final String result) {

		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						listClass = new ArrayList<AllClassPostEntivity>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);
							AllClassPostEntivity entity = new AllClassPostEntivity();
							entity.setId(dataObject.getString("id"));
							entity.setName(dataObject.getString("name"));
							entity.setSortid(dataObject.getString("sortid"));
							listClass.add(entity);
						}

						message.arg1 = 0;
						classHandler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						classHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	public void parsetJosn(final String result) {

		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// A new list per parse, so the page posted to the handler is never the list
					// the adapter shows.
					listHotArrayTemp = new ArrayList<NeighborhoodHotPostEntity>();
					String status = datas.getString("status");
					// "datacount" is read before the status check, so even an unsuccessful
					// response without it throws and sends nothing.
					dataHotCount = datas.getString("datacount");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodHotPostEntity entity = new NeighborhoodHotPostEntity();
							entity.setId(dataObject.getString("id"));
							entity.setTitle(dataObject.getString("title"));
							entity.setUserid(dataObject.getString("userid"));
							entity.setName(dataObject.getString("name"));
							entity.setNickname(dataObject.getString("nickname"));
							entity.setAvatar(dataObject.getString("avatar"));
							entity.setRegtype(dataObject.getString("regtype"));
							entity.setContent(dataObject.getString("content"));
							entity.setCategory(dataObject.getString("category"));
							entity.setIselite(dataObject.getString("iselite"));
							entity.setCreatedate(dataObject.getString("createdate"));
							entity.setPraisenum(dataObject.getString("praisenum"));
							entity.setIspraise(dataObject.getString("ispraise"));
							entity.setCommentnum(dataObject.getString("commentnum"));
							entity.setIshot(dataObject.getString("ishot"));
							entity.setCommunity(dataObject.getString("community"));
							// getJSONArray throws when "photolist" is absent, which aborts the
							// whole page; an empty array leaves the post's photo list unset. list1
							// is replaced for each post, so every entity gets its own list.
							JSONArray Photolist = dataObject.getJSONArray("photolist");
							if (Photolist != null && Photolist.length() > 0) {
								list1 = new ArrayList<ExchangelistPhotolistEntity>();
								for (int j = 0; j < Photolist.length(); j++) {
									JSONObject PhotolistEntity = (JSONObject) Photolist
											.opt(j);
									ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
									exchangelistPhotolistEntity
											.setName(PhotolistEntity
													.getString("name"));
									exchangelistPhotolistEntity.setId(PhotolistEntity
											.getString("id"));
									exchangelistPhotolistEntity
											.setUrl(PhotolistEntity
													.getString("url"));
									list1.add(exchangelistPhotolistEntity);
								}
								entity.setPhotolist(list1);
							}
							listHotArrayTemp.add(entity);
						}
						// The page goes to the handler, which appends it on the main thread to the
						// list the adapter shows.
						message.obj = listHotArrayTemp;
						message.arg1 = 0;
						// flag 4 routes the page to handler4 instead of the feed handler.
						if(flag==4){
							handler4.sendMessage(message);
						}else{
							handler.sendMessage(message);
						}

					} else if (status.equals("10005")) {
						// Any status besides "10000" and "10005" sends no message, so
						// onLoadComplete is not called for that page.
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
	 * Same parsing as parsetJosn, writing to listClassArrayTemp and dataClassCount and posting to
	 * handler in every case.
	 */
	public void parsetJosnClass(final String result) {

		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					listClassArrayTemp = new ArrayList<NeighborhoodHotPostEntity>();
					String status = datas.getString("status");
					dataClassCount = datas.getString("datacount");
					datas.getString("msg");
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodHotPostEntity entity = new NeighborhoodHotPostEntity();
							entity.setId(dataObject.getString("id"));
							entity.setTitle(dataObject.getString("title"));
							entity.setUserid(dataObject.getString("userid"));
							entity.setName(dataObject.getString("name"));
							entity.setNickname(dataObject.getString("nickname"));
							entity.setAvatar(dataObject.getString("avatar"));
							entity.setRegtype(dataObject.getString("regtype"));
							entity.setContent(dataObject.getString("content"));
							entity.setCategory(dataObject.getString("category"));
							entity.setIselite(dataObject.getString("iselite"));
							entity.setCreatedate(dataObject.getString("createdate"));
							entity.setPraisenum(dataObject.getString("praisenum"));
							entity.setIspraise(dataObject.getString("ispraise"));
							entity.setCommentnum(dataObject.getString("commentnum"));
							entity.setIshot(dataObject.getString("ishot"));
							entity.setCommunity(dataObject.getString("community"));
							JSONArray Photolist = dataObject.getJSONArray("photolist");
							if (Photolist != null && Photolist.length() > 0) {
								list1 = new ArrayList<ExchangelistPhotolistEntity>();
								for (int j = 0; j < Photolist.length(); j++) {
									JSONObject PhotolistEntity = (JSONObject) Photolist
											.opt(j);
									ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
									exchangelistPhotolistEntity
											.setName(PhotolistEntity
													.getString("name"));
									exchangelistPhotolistEntity.setId(PhotolistEntity
											.getString("id"));
									exchangelistPhotolistEntity
											.setUrl(PhotolistEntity
													.getString("url"));
									list1.add(exchangelistPhotolistEntity);
								}
								entity.setPhotolist(list1);
							}
							listClassArrayTemp.add(entity);
						}
						// Pages accumulate in listClassArray (appended by the handler) until a caller
						// clears it and resets classFlag to 1.
						message.obj = listClassArrayTemp;
						message.arg1 = 0;
						handler.sendMessage(message);

					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.neighborhood_btn_back: {
				this.finish();
				break;
			}
			case R.id.neighborhood_btn_class: {
				if (!popupWindow.isShowing()) {
					openPopupwindow(v);
				} else {
					popupWindow.dismiss();
				}
			}
			break;
			case R.id.neighborhood_btn_post: {
				inItClassDialog();
			}
			break;
		}
	}

	/**
	 * Opens the post screen for the current city.
	 */
	public void setIntent() {
		Intent intentPost = new Intent();
		intentPost.putExtra("CityID", CityID);
		intentPost.setClass(NeighborhoodActivity.this,
				NeighborhoodPostActivity.class);
		startActivity(intentPost);
	}

	
	/**
	 * Lists the categories from listClass in a bottom dialog. Picking one resets the category feed
	 * to page 1 and requests it, then opens the post screen, so the chosen category is current
	 * when the user returns.
	 */
	public void inItPostCategoryDialog() {
		WindowManager m = NeighborhoodActivity.this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_category_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.BOTTOM);
		customDialog.setDialgCancelOutSide(true);
		customDialog.show();
		ListView listViewClass = (ListView) v
				.findViewById(R.id.neighborhood_post_category_listview);
		NeighborhoodCategoryItemAdapter adapter = new NeighborhoodCategoryItemAdapter(
				this, listClass);
		listViewClass.setAdapter(adapter);
		listViewClass.setItemsCanFocus(true);
		listViewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				listClassArray.clear();
				classFlag = 1;
				setClassPost(listClass.get(position).getName());
				setIntent();
				customDialog.dismiss();
			}
		});

		v.findViewById(R.id.neighborhood_category_btn_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * A full-screen menu at the top of the screen; the title arrow points up while it is open, and
	 * every button dismisses it and puts the down arrow back. When BaiXinApplication.fragmentFlag
	 * is true, the buttons that need an account open MessageLoginActivity instead.
	 */
	public void inItClassDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_class, null);
		popCustomDialog.setContentView(v);
		popCustomDialog.setDialogPostion(Gravity.TOP, 0, 0, d.getWidth(),
				d.getHeight());
		popCustomDialog.setDialgCancelOutSide(true);
		popCustomDialog.show();
		Drawable drawable_up = getResources().getDrawable(R.drawable.search_up_white);
		drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
		tvHotPost.setCompoundDrawables(null, null, drawable_up, null);
		v.findViewById(R.id.neighborhood_class_im_neighborhood_post)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In the hot feed the user picks a category first; in a category feed the
						// post screen opens directly.
						if (!BaiXinApplication.fragmentFlag) {
							// 跳转帖子
							if (!tvHotPost.getText().toString().equals("邻里热帖")) {
								setIntent();
							} else {
								inItPostCategoryDialog();
							}

						} else {
							Intent intent = new Intent();
							intent.setClass(NeighborhoodActivity.this,
									MessageLoginActivity.class);
							startActivity(intent);
						}
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_top_close)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_bottom_close)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_im_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 搜索
						Intent intentSearch = new Intent();
						intentSearch.setClass(NeighborhoodActivity.this,
								NeighborhoodSearchActivity.class);
						startActivity(intentSearch);
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_im_mypost).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaiXinApplication.fragmentFlag) {
							// 跳转我的帖子
							Intent intentMypost = new Intent();
							intentMypost.setClass(NeighborhoodActivity.this,
									NeighborhoodMyPostActivity.class);
							startActivity(intentMypost);
						} else {
							Intent intent = new Intent();
							intent.setClass(NeighborhoodActivity.this,
									MessageLoginActivity.class);
							startActivity(intent);
						}
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_im_mycomment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaiXinApplication.fragmentFlag) {
							// 跳转我的回帖
							Intent intentMycomment = new Intent();
							intentMycomment.setClass(NeighborhoodActivity.this,
									NeighborhoodMyTalkActivity.class);
							startActivity(intentMycomment);
						} else {
							Intent intent = new Intent();
							intent.setClass(NeighborhoodActivity.this,
									MessageLoginActivity.class);
							startActivity(intent);
						}
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_im_comment_me)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaiXinApplication.fragmentFlag) {
							// 跳转我的评论
							Intent intentCommentme = new Intent();
							intentCommentme.setClass(NeighborhoodActivity.this,
									NeighborhoodTalkMeActivity.class);
							startActivity(intentCommentme);
						} else {
							Intent intent = new Intent();
							intent.setClass(NeighborhoodActivity.this,
									MessageLoginActivity.class);
							startActivity(intent);
						}
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
		v.findViewById(R.id.neighborhood_class_im_personalletter)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaiXinApplication.fragmentFlag) {
							Intent intentPersonalletter = new Intent();
							intentPersonalletter.setClass(
									NeighborhoodActivity.this,
									NeighborhoodPrivatelyActivity.class);
							startActivity(intentPersonalletter);
						} else {
							Intent intent = new Intent();
							intent.setClass(NeighborhoodActivity.this,
									MessageLoginActivity.class);
							startActivity(intent);
						}
						popCustomDialog.dismiss();
						tvHotPost.setCompoundDrawables(null, null, drawable_down, null);
						
					}
				});
	}
	
	/**
	 * The adapter is rebuilt from listClass each time the popup opens, so it shows whatever
	 * category list has arrived by then.
	 */
	public void openPopupwindow(View v) {
		popupWindow.showAsDropDown(v);
		popupWindow.showAtLocation(btnClass, Gravity.CENTER, 0, 0);
		leftlistview = (ListView) root.findViewById(R.id.child_Restaurant_lv);
		NeighborhoodAdapter leftadapter = new NeighborhoodAdapter(listClass,
				this);
		leftlistview.setAdapter(leftadapter);
		leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Choosing a category empties the category list and sets classFlag to 1 before the
				// request, so the result shows page 1 of that category only.
				String str = "";
				listClassArray.clear();
				str = listClass.get(position).getName();
				classFlag = 1;

				setClassPost(str);

				popupWindow.dismiss();
			}
		});
	}

	/**
	 * This and the dialogs below share customDialog: each replaces its content, cannot be closed
	 * by touching outside, and closes only from its OK button.
	 */
	public void inItLoginShowDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_login_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_login_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the post notice layout.
	 */
	public void inItPostShowDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_post_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_post_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the private-letter notice layout.
	 */
	public void inItPersonalLetterDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_personalletter_show_dialog,
				null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_personalletter_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the comment notice layout.
	 */
	public void inItCommentDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_comment_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_comment_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the my-comment notice layout.
	 */
	public void inItMyCommentDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_mycomment_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_mycomment_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the praise notice layout.
	 */
	public void inItPriseDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_prise_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_prise_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * Same shared dialog with the my-praise notice layout.
	 */
	public void inItMyPriseDialog() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutInflater li = LayoutInflater.from(this);
		View v = li.inflate(R.layout.neighborhood_mypraise_show_dialog, null);
		customDialog.setContentView(v);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		v.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}

	/**
	 * Listens for post, delete, photo, praise and reply actions; onReceive acts on post, delete,
	 * praise and reply.
	 */
	public void castReciver() {
		myBroadcastReciver = new MyBroadcastReciver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("baixin.activity.neighborhood.delete");
		intentFilter.addAction(BaiXinApplication.NEIGHBORHOOD_PHOTO);
		intentFilter.addAction(BaiXinApplication.NEIGHBORHOOD_POST);
		intentFilter.addAction(BaiXinApplication.NEIGHBORHOOD_POST_DetailedPraise);
		intentFilter.addAction("NEIGHBORHOOD_POST_HOT_OR_CLASS_REPLAY_DetailedPraise");
		registerReceiver(myBroadcastReciver, intentFilter);
	}


	 class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index) {
			this.context = context;
			this.index = index;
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
	public void onStop() {
		super.onStop();
		LittleUtils.print("Neighborhood =========== onStop");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LittleUtils.print("Neighborhood =========== ondestroy");
		try {
			// Only the "Receiver not registered" IllegalArgumentException is ignored; any other
			// one is rethrown.
			unregisterReceiver(myBroadcastReciver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
		
	}
	
	/**
	 * Runs on the main thread, so it can touch the lists and adapters directly.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public MyBroadcastReciver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// userId is overwritten by each broadcast, whatever its action.
			userId = intent.getStringExtra("USERID");
			intent.getStringExtra("NICKNAME");
			// A non-blank classCategory makes the reload go to the category feed, and otherwise to
			// the hot feed; the delete action below does the same.
			if (action.equals(BaiXinApplication.NEIGHBORHOOD_POST)) {
				if (!StringUtil.isBlank(classCategory)) {
					strClass = "123456";
				} else {
					strClass = "654321";
				}
				setResume();
			}
			if (action.equals("baixin.activity.neighborhood.delete")) {

				if (!StringUtil.isBlank(classCategory)) {
					strClass = "123456";
				} else {
					strClass = "654321";
				}
				setResume();
			}
			// Updates one row's praise state and count in the list named by "itemList". An index
			// that is missing, not a number or out of range updates no row, but the adapter is
			// still told to redraw.
			if (action.equals(BaiXinApplication.NEIGHBORHOOD_POST_DetailedPraise)) {
				String itemIndex = intent.getStringExtra("itemIndex");
				String itemList = intent.getStringExtra("itemList");
				String itemIsPraise = intent.getStringExtra("isPraise");
				String itemPraiseNumber = intent.getStringExtra("praiseNumber");
				int itempositon = parseItemIndex(itemIndex);
				//点赞
				if("ListHotArray".equals(itemList)){
					if (itempositon >= 0 && itempositon < listHotArray.size()) {
						listHotArray.get(itempositon).setIspraise(itemIsPraise);
						listHotArray.get(itempositon).setPraisenum(itemPraiseNumber);
					}
					hotAdapter.notifyDataSetChanged();
				}else if("ListClassArray".equals(itemList)){
					if (itempositon >= 0 && itempositon < listClassArray.size()) {
						listClassArray.get(itempositon).setIspraise(itemIsPraise);
						listClassArray.get(itempositon).setPraisenum(itemPraiseNumber);
					}
					classAdapter.notifyDataSetChanged();
				}
			}

			// Same lookup as the praise case, updating only the reply count.
			if (action.equals("NEIGHBORHOOD_POST_HOT_OR_CLASS_REPLAY_DetailedPraise")) {
				String itemIndex = intent.getStringExtra("itemIndex");
				String itemList = intent.getStringExtra("itemList");
				String itemReplayNumber = intent.getStringExtra("replayNumber");
				int itempositon = parseItemIndex(itemIndex);
				//回复数
				if("ListHotArray".equals(itemList)){
					if (itempositon >= 0 && itempositon < listHotArray.size()) {
						listHotArray.get(itempositon).setCommentnum(itemReplayNumber);
					}
					hotAdapter.notifyDataSetChanged();
				}else if("ListClassArray".equals(itemList)){
					if (itempositon >= 0 && itempositon < listClassArray.size()) {
						listClassArray.get(itempositon).setCommentnum(itemReplayNumber);
					}
					classAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Trims before parsing, so " 3 " gives 3; null or text such as "abc" gives -1, which the
		 * callers' range checks reject.
		 */
		private int parseItemIndex(String itemIndex) {
			if (itemIndex == null) {
				return -1;
			}
			try {
				return Integer.parseInt(itemIndex.trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	/*
		* 百度地理位置回调
		* */
	private class NeighborhoodLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				location.getTime();
				locationLatitude =""+location.getLatitude();
				locationLongitude =""+location.getLongitude();
				/*
				 * 获取当前所在城市
				 * */
				cityName = ""+location.getCity();
				Message msg = Message.obtain();
				msg.arg1 = 1149;
				handlerLocation.sendMessage(msg);
			}
		}

	}
}
