/*
 * Shows the communities near a location in a chosen city, lets the user filter them by name, and
 * records the one the user taps. On create it reads the city and coordinates from the launching
 * intent, then loads page 1 of the nearby list. When the application holds no stored coordinates,
 * it first waits for one Baidu location fix. Replies are parsed on worker threads and handed back
 * to the UI thread through handler (list, search and failure results) or handler2 (profile update
 * results). The Second flag decides which parser httpFinish uses. Tapping a row saves it to
 * preferences and a global entity; then, if TYPE is 5, it posts the new community for the
 * logged-in user, and otherwise it returns to the main tab screen.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.adapter.Convenience02Adapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.LocationSaveEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 搜索界面
 */
public class Convenience02SearchRegionalActivity extends BaseActivity {

    private EditText search_et;
    private ImageView imSearch;
    private TextView tvCityName;
    private ListView convenience_search_lv;
    private Convenience02Adapter adapter;
    private Button back_btn;
    /**
     * Full nearby list from FindComList.do, rebuilt on each successful load. A search run with
     * empty text puts it back into the adapter.
     */
    private ArrayList<CommunityEntity> CommunityEntityList;
    /**
     * handler reacts to arg1 0 (show full list), 1 (failure toast) and 2 (show search results).
     * handler2 is only assigned inside commitToServer and reads the outcome of the profile update.
     */
    private Handler handler, handler2;
    /**
     * Read from the intent extra "TYPE" with default 0. Only the value 5 makes a row tap send the
     * choice to the server instead of opening the main tab screen.
     */
    private int TYPE;

    private LoginUserEntity loginUserEntity;
    private ACache mCache;

    /**
     * Filled from intent extras in setview. CityID goes into every request. LongituLde and
     * Latitude are used only by the name search; the list load uses the coordinates stored in
     * BaiXinApplication.
     */
    private String CityID, LongituLde, Latitude, cityName;
    private Handler handlerLocation;
    /**
     * Created only in getdata when no coordinates are stored, so onDestroy checks it for null
     * before stopping it.
     */
    public LocationClient mLocationClient = null;
    public LocationListenner myListener = new LocationListenner();
    /**
     * Written by LocationListenner on each fix, then copied into BaiXinApplication by
     * handlerLocation.
     */
    private String locationLongitude;
    private String locationLatitude;
    /**
     * Starts as an empty string rather than null, so the equals checks in the search listeners can
     * run before any typing; it is updated on every keystroke.
     */
    private String searchStr = "";
    /**
     * Search results from FindCom.do, rebuilt by parsetcommunityJson and pushed into the existing
     * adapter.
     */
    ArrayList<CommunityEntity> list;
    /**
     * Routing flag for httpFinish: 0 sends a reply to parsetJosn (community list), 1 sends it to
     * parsetJosn2 (profile update). It is set to 0 just before each list request, and to 1 when
     * the list is displayed or commitToServer runs.
     */
    private int Second = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_02_seletecity_02);
        mCache = ACache.get(this);
        loginUserEntity = BaiXinApplication.loginUserEntity;

        // Runs on the main thread, so the parse threads never touch views directly. For arg1 0 a
        // new adapter replaces any earlier one, and Second becomes 1, so the next reply through
        // httpFinish is treated as a profile update result.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (msg.arg1 == 0) {
                    adapter = new Convenience02Adapter(CommunityEntityList, Convenience02SearchRegionalActivity.this);
                    convenience_search_lv.setAdapter(adapter);
                    Second = 1;
                } else if (msg.arg1 == 1) {
                    Toast.makeText(Convenience02SearchRegionalActivity.this, "数据获取失败。", Toast.LENGTH_LONG).show();
                } else if (msg.arg1 == 2) {
                    // Reuses the adapter built on the arg1 0 path; only its contents change to the
                    // search results.
                    adapter.Updatachange(list);
                }
            }
        };
        // setview must run first because setListeners and getdata use the views and intent values
        // it fills in.
        setview();
        setListeners();
        getdata();
    }

    public void setview() {
        TYPE = getIntent().getIntExtra("TYPE", 0);
        imSearch = (ImageView) findViewById(R.id.search_im);
        tvCityName = (TextView) findViewById(R.id.convenience_city);
        CityID = getIntent().getStringExtra("CityID");
        LongituLde = getIntent().getStringExtra("LongituLde");
        Latitude = getIntent().getStringExtra("Latitude");
        cityName = getIntent().getStringExtra("Cityname");
        tvCityName.setText(cityName);
        convenience_search_lv = (ListView) findViewById(R.id.convenience_search);
        search_et = (EditText) findViewById(R.id.search_et);
        back_btn = (Button) findViewById(R.id.back_btn);
    }

    public void setListeners() {
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        convenience_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 0 is private. The entries below hold the chosen community, its city and its
                // coordinates, and commit writes them synchronously before the screen moves on.
                SharedPreferences userInfo = getSharedPreferences("selectCity", 0);
                SharedPreferences.Editor editor = userInfo.edit();
                editor.putString("Cityname", adapter.getCommunityEntityList().get(position).getCityname());
                editor.putString("CityID", adapter.getCommunityEntityList().get(position).getCityid());
                editor.putString("Longitude", adapter.getCommunityEntityList().get(position).getLongitude());
                editor.putString("Latitude", adapter.getCommunityEntityList().get(position).getLatitude());
                editor.putString("CommunityName", adapter.getCommunityEntityList().get(position).getName());
                editor.putString("CommunityId", adapter.getCommunityEntityList().get(position).getId());
                editor.putString("Longitude", adapter.getCommunityEntityList().get(position).getLongitude());
                editor.putString("Latitude", adapter.getCommunityEntityList().get(position).getLatitude());
                editor.putString("Address", adapter.getCommunityEntityList().get(position).getAddress());
                editor.commit();

                BaiXinApplication baixinApplication = (BaiXinApplication) getApplication();
                BaiXinApplication.isupdata = true;
                // The same fields also go into a new LocationSaveEntity held statically in
                // GlobalConsts, read from the adapter's list at the tapped position.
                LocationSaveEntity entity = new LocationSaveEntity();
                entity.setCityname(adapter.getCommunityEntityList().get(position).getCityname());
                entity.setCityID(adapter.getCommunityEntityList().get(position).getCityid());
                entity.setLongitude(adapter.getCommunityEntityList().get(position).getLongitude());
                entity.setLatitude(adapter.getCommunityEntityList().get(position).getLatitude());
                entity.setCommunityName(adapter.getCommunityEntityList().get(position).getName());
                entity.setCommunityId(adapter.getCommunityEntityList().get(position).getId());
                entity.setAddress(adapter.getCommunityEntityList().get(position).getAddress());
                GlobalConsts.locationSaveEntity = entity;

                // With TYPE 5 this screen stays open until the server answers through
                // commitToServer and handler2. Any other TYPE returns at once to the main tab
                // screen, with FLAG_ACTIVITY_CLEAR_TOP clearing the activities above an existing
                // instance of it.
                if (TYPE == 5) {
                    String CommunityName = adapter.getCommunityEntityList().get(position).getName();
                    String CommunityId = adapter.getCommunityEntityList().get(position).getId();
                    commitToServer(CommunityName, CommunityId);
                } else {
                    Intent intent = new Intent(Convenience02SearchRegionalActivity.this, MainTabHostActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Called directly; the override below stops the location client if one was
                    // created and finishes this activity.
                    onDestroy();
                }
            }
            // Sends the user's id and token to UserModify.do, with MType communityid and the
            // chosen id as NewValue. Second is set to 1 before sending, so httpFinish hands the
            // reply to parsetJosn2, which posts to handler2. The intent carries the community name
            // as CONTENT and is returned as the result only after a success reply.
            private void commitToServer(final String CommunityName, final String CommunityId) {
                final Intent intent = new Intent();
                intent.putExtra("CONTENT", CommunityName);

                try {
                    Second = 1;
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("UserID", loginUserEntity.getId());
                    params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
                    params.addBodyParameter("MType", "communityid");
                    params.addBodyParameter("NewValue", CommunityId);
                    getResult("UserModify.do", params);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                // arg1 0 (status 10000) sets result code 5, stores the new community on the login
                // user, caches that user under loginUserEntity in ACache, and closes both this
                // screen and the city selection screen. arg1 4 (status 10010) matches no branch
                // here, so nothing is shown.
                handler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Log.e("msg.arg1===", "" + msg.arg1);
                        if (msg.arg1 == 0) {
                            setResult(5, intent);
                            loginUserEntity.setCommunityname(CommunityName);
                            loginUserEntity.setCommunityid(CommunityId);
                            BaiXinApplication.loginUserEntity = loginUserEntity;
                            mCache.put("loginUserEntity", loginUserEntity);
                            finish();
                            Convenience02SearchCityActivity.instance.finish();
                        } else if (msg.arg1 == 1) {
                            toast("非法访问（TokenID不存在）");
                        } else if (msg.arg1 == 2) {
                            toast("设备异常（TokenID与上次不一致）");
                        } else if (msg.arg1 == 3) {
                            toast("提交失败");
                        }
                    }
                };
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only records the text; a search waits for the keyboard action or the search
                // icon.
                searchStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true when it handles the action. With text, only a null event (as an IME
                // action sends) or the Enter key starts a search on the trimmed text; any other
                // key returns false. With empty text it hides the keyboard and, if a list is
                // already shown, restores the full nearby list.
                boolean flag = false;
                if (!searchStr.equals("") && searchStr != null) {
                    if ((event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        getdataforCommunityName(searchStr.trim());
                        flag = true;
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (adapter != null) {
                        adapter.Updatachange(CommunityEntityList);
                    }
                    flag = true;
                }
                return flag;
            }
        });
        // Same rules as the keyboard action but without the key check: non-empty text is trimmed
        // and searched, and empty text restores the full list.
        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchStr.equals("") && searchStr != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getdataforCommunityName(searchStr.trim());
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (adapter != null) {
                        adapter.Updatachange(CommunityEntityList);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads page 1 of communities for CityID near the coordinates stored in BaiXinApplication. The
     * location client is used only when both stored values are blank; one blank value alone still
     * goes straight to the request. After the first fix, handlerLocation saves it globally, sends
     * the same request and stops the client.
     */
    public void getdata() {
        if (StringUtil.isBlank(BaiXinApplication.Longitude) && StringUtil.isBlank(BaiXinApplication.Latitude)) {
            mLocationClient = new LocationClient(this); //声明LocationClient类
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
            setLocationOption();
            mLocationClient.start();
            // Assigned after start(). The listener posts to it with arg1 1149, the only value this
            // handler reacts to.
            handlerLocation = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1149) {
                        BaiXinApplication.Longitude = locationLongitude;
                        BaiXinApplication.Latitude = locationLatitude;
                        // Reset to 0 so httpFinish routes this reply to parsetJosn.
                        Second = 0;
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("CityID", CityID);
                        params.addBodyParameter("LongituLde", BaiXinApplication.Longitude);
                        params.addBodyParameter("Latitude", BaiXinApplication.Latitude);
                        params.addBodyParameter("PageIndex", "1");
                        getResult("http://203.0.113.57:8080/BaiXin/mapi/public/", "FindComList.do", params);
                        // Stopping here ends the 5-second repeat set in setLocationOption, so
                        // later fixes do not fire more list requests.
                        mLocationClient.stop();

                    }
                }
            };
        } else {
            // Same request as in the located branch, sent at once with the stored coordinates.
            Second = 0;
            RequestParams params = new RequestParams();
            params.addBodyParameter("CityID", CityID);
            params.addBodyParameter("LongituLde", BaiXinApplication.Longitude);
            params.addBodyParameter("Latitude", BaiXinApplication.Latitude);
            params.addBodyParameter("PageIndex", "1");
            getResult("http://203.0.113.57:8080/BaiXin/mapi/public/", "FindComList.do", params);

        }
    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        if (Second == 1) {
            parsetJosn2(resulestr);
        } else {
            parsetJosn(resulestr);
        }
    }

    //解析小区json   返回查询结果
    public void parsetJosn(final String result) {
        // Parses on a new thread and reports through handler. Status 10000 rebuilds
        // CommunityEntityList from data, where an empty array gives an empty list, and sends arg1
        // 0. Statuses 10003 and 10004 send arg1 1, and any other status sends nothing. A parse
        // error, such as an absent key making getString throw, sends obtainMessage(0, 1, 0), whose
        // second argument is arg1, so it shows the failure toast.
        new Thread() {
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String strRtn = datas.getString("msg");

                    if (status.equals("10000")) {
                        // A fresh list each time, so the adapter built for arg1 0 holds only this
                        // load's entries.
                        CommunityEntityList = new ArrayList<CommunityEntity>();
                        JSONArray data = datas.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {//遍历JSONArray
                                CommunityEntity mCommunityEntity = new CommunityEntity();
                                // A non-object entry fails at the cast or at the first getString,
                                // and the catch below then drops the whole load.
                                JSONObject Community = (JSONObject) data.opt(i);
                                mCommunityEntity.setId(Community.getString("id"));
                                mCommunityEntity.setCityid(Community.getString("cityid"));
                                mCommunityEntity.setCityname(Community.getString("cityname"));
                                mCommunityEntity.setName(Community.getString("name"));
                                mCommunityEntity.setAddress(Community.getString("address"));
                                mCommunityEntity.setTelphone(Community.getString("telphone"));
                                mCommunityEntity.setLinkman(Community.getString("linkman"));
                                mCommunityEntity.setLongitude(Community.getString("longitude"));
                                mCommunityEntity.setLatitude(Community.getString("latitude"));
                                mCommunityEntity.setDistance(Community.getString("distance"));
                                CommunityEntityList.add(mCommunityEntity);
                            }
                        }
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else if (status.equals("10003")) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else if (status.equals("10004")) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, 1, 0));
                }
            }
        }.start();
    }

    //解析修改小区的提交结果
    public void parsetJosn2(final String result) {
        // Maps the update status to handler2's arg1: 10000 to 0, 10001 to 1, 10002 to 2, 10005 to
        // 3 and 10010 to 4. Other statuses and parse errors send nothing, so the screen stays open
        // with no message.
        new Thread() {
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String strRtn = datas.getString("msg");

                    if (status.equals("10000")) {
                        message.arg1 = 0;
                        handler2.sendMessage(message);
                    } else if (status.equals("10001")) {
                        message.arg1 = 1;
                        handler2.sendMessage(message);
                    } else if (status.equals("10002")) {
                        message.arg1 = 2;
                        handler2.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 3;
                        handler2.sendMessage(message);
                    } else if (status.equals("10010")) {
                        message.arg1 = 4;
                        handler2.sendMessage(message);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }.start();
    }


    //搜索小区名称
    public void getdataforCommunityName(String CommunityName) {
        // Posts the name with CityID and the intent coordinates straight to FindCom.do through
        // xUtils HttpUtils rather than getResult, so the reply never passes through httpFinish or
        // the Second flag. Success goes to parsetcommunityJson, and a transport failure sends arg1
        // 1 to handler for the failure toast.
        RequestParams params = new RequestParams();
        params.addBodyParameter("CityID", CityID);
        params.addBodyParameter("LongituLde", LongituLde);
        params.addBodyParameter("Latitude", Latitude);
        params.addBodyParameter("CommunityName", CommunityName);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://203.0.113.57:8080/BaiXin/mapi/public/FindCom.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Prefixing an empty string turns a null result into the text "null". That
                        // text parses to JSONObject.NULL, fails the cast to JSONObject and ends in
                        // the failure toast.
                        String reply = "" + responseInfo.result;
                        parsetcommunityJson(reply);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        String reply = "出错了：" + msg;
                        Log.e("reply=3==", reply);
                        handler.sendMessage(handler.obtainMessage(0, 1, 0));
                    }
                });
    }

    public void parsetcommunityJson(final String result) {
        // Status 10000 fills list and sends arg1 2, so handler swaps it into the adapter; an empty
        // data array yields an empty list and clears the shown rows. Status 10005 and parse errors
        // send arg1 1, and other statuses send nothing.
        new Thread() {
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String strRtn = datas.getString("msg");

                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        list = new ArrayList<CommunityEntity>();
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {//遍历JSONArray
                                CommunityEntity mCommunityEntity = new CommunityEntity();
                                JSONObject Community = (JSONObject) data.opt(i);
                                mCommunityEntity.setId(Community.getString("id"));
                                mCommunityEntity.setCityid(Community.getString("cityid"));
                                mCommunityEntity.setCityname(Community.getString("cityname"));
                                mCommunityEntity.setName(Community.getString("name"));
                                mCommunityEntity.setAddress(Community.getString("address"));
                                mCommunityEntity.setTelphone(Community.getString("telphone"));
                                mCommunityEntity.setLinkman(Community.getString("linkman"));
                                mCommunityEntity.setLongitude(Community.getString("longitude"));
                                mCommunityEntity.setLatitude(Community.getString("latitude"));
                                mCommunityEntity.setDistance(Community.getString("distance"));
                                list.add(mCommunityEntity);
                            }
                        }
                        message.arg1 = 2;
                        handler.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, 1, 0));
                }
            }
        }.start();
    }

    /**
     * 页面退出时的销毁
     */
    @Override
    protected void onDestroy() {
        // Stops location updates if the client was ever created. This also covers the item click
        // path, which calls this method directly.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        finish();
    }

    /**
     * Asks for GPS, Baidu bd09ll latitude and longitude, a 5000 ms repeat interval and address
     * data. It runs before start in getdata, so the client begins with these options.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);//5秒更新一次
        option.SetIgnoreCacheException(false);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 实现实位回调监听
     */
    private class LocationListenner implements BDLocationListener {
        /**
         * Called by the Baidu client for each fix. Coordinates become strings by concatenation, so
         * 31.2 + "" gives "31.2", and are handed to handlerLocation with arg1 1149. A null
         * location is ignored, so the list waits for the next fix.
         */
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            if (bdLocation != null) {
                bdLocation.getTime();
                locationLatitude = bdLocation.getLatitude() + "";
                locationLongitude = bdLocation.getLongitude() + "";
                Message msg = Message.obtain();
                msg.arg1 = 1149;
                handlerLocation.sendMessage(msg);
            }
        }
    }
}
