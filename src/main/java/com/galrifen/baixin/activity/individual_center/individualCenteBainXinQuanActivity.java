/*
 * Shows a list of BaiXinQuanEntity items for the logged-in user. connection posts the user id,
 * token and location to GetCollectMerchant.do, and the reply arrives through httpFinish. It is
 * parsed on a worker thread and handed to a main-thread handler, which replaces the list,
 * refreshes the adapter and then starts a second request to GetCollectGoods.do. getDataStep
 * records which request was sent last, and only step 0 replies are parsed. A broadcast with a
 * fixed action reruns connection; the receiver registered in setInit is unregistered in onDestroy.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.adapter.individualCenteBainXinQuanAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.BaiXinQuanEntity;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 个人中心百信券
 */
public class individualCenteBainXinQuanActivity extends BaseActivity implements View.OnClickListener {

    private int SUCCESS = 0;
    private int FAILE = 1;


    private ListView collection_goods_listview;
    private individualCenteBainXinQuanAdapter adapter;
    private ArrayList<BaiXinQuanEntity> entityArrayList;

    private Button btnBack;
    private LinearLayout collection_merchant;
    private LinearLayout postDataShow;
    private MyReceiver myReceiver;
    private Handler handler;
    /**
     * Base path passed to getResult together with each endpoint name.
     */
    private String path = "http://203.0.113.57:8080/BaiXin/mapi/elife/";
    /**
     * Set to 0 when the merchant request starts and to 1 when the goods request starts; httpFinish
     * reads it to decide whether to parse.
     */
    private int getDataStep = 0;

    private String ip = "192.168.0.166";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_collection_shop);
        // setInit must run first because connection hides postDataShow, and the handler updates
        // the adapter and list view that setInit creates.
        setInit();
        connection();
        setListeners();

    }

    private void setInit() {
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity");
        // Registered here and unregistered in onDestroy, so each instance holds one registration
        // for its lifetime.
        registerReceiver(myReceiver, filter);
        //上一个页面按钮
        btnBack = (Button) findViewById(R.id.collection_shop_btn_back);
        collection_merchant = (LinearLayout) findViewById(R.id.collection_merchant);
        postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
        //实例化列表
        entityArrayList = new ArrayList<BaiXinQuanEntity>();
        collection_goods_listview = (ListView) findViewById(R.id.collection_goods_listview);
        // The adapter shares entityArrayList, so the handler changes that list in place and calls
        // notifyDataSetChanged instead of replacing the reference.
        adapter = new individualCenteBainXinQuanAdapter(entityArrayList, this);
        collection_goods_listview.setAdapter(adapter);
    }

    public void setListeners() {
        // Tapping the merchant area shows either the list or the empty view, depending on whether
        // entityArrayList currently holds any entry.
        collection_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏列表和数据为空布局
                collection_goods_listview.setVisibility(View.GONE);
                postDataShow.setVisibility(View.GONE);
                //集合为空时显示数据为空布局
                if(entityArrayList.size()<=0){
                    postDataShow.setVisibility(View.VISIBLE);
                }else{
                    collection_goods_listview.setVisibility(View.VISIBLE);
                }
            }
        });
        btnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.collection_shop_btn_back:
                // The back button opens MainTabHostActivity with action exitLogin in the extras
                // instead of finishing this activity.
                bundle.putString("action", "exitLogin");
                intent.putExtras(bundle);
                intent.setClass(individualCenteBainXinQuanActivity.this, MainTabHostActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    /**
     * 初始化获取我的收藏条目
     */
    public void connection() {
        postDataShow.setVisibility(View.GONE);
        try {
            RequestParams params = new RequestParams();

            String UserID = ((BaiXinApplication) this.getApplication()).loginUserEntity.getId();
            params.addBodyParameter("UserID", UserID);
            String TokenID = ((BaiXinApplication) this.getApplication()).loginUserEntity.getTokenid();
            params.addBodyParameter("TokenID", TokenID);
            params.addBodyParameter("Latitude", ((BaiXinApplication) this.getApplication()).Latitude);
            params.addBodyParameter("Longitude", ((BaiXinApplication) this.getApplication()).Longitude);
            // Step 0 marks the merchant request, so httpFinish passes its reply to parsetJosn.
            getDataStep = 0;
            // The handler below is assigned right after this request starts, and each rerun of
            // connection replaces it. parsetJosn uses whichever handler the field holds when the
            // reply is parsed.
            getResult(path, "GetCollectMerchant.do", params);

            //获取我的便利商家的收藏
            handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    // On success, obj holds the parsed list only when the data array had entries;
                    // otherwise the current entries are kept. A success then chains the second
                    // request through getMyBainXinQuan.
                    if (msg.arg1 == 0) {
                        if (msg.obj != null) {
                            entityArrayList.clear();
                            entityArrayList.addAll((ArrayList<BaiXinQuanEntity>) msg.obj);
                        }
                        adapter.notifyDataSetChanged();
                        collection_goods_listview.setVisibility(View.VISIBLE);
                        getMyBainXinQuan();
                    } else if (msg.arg1 == 1) {
                        Toast.makeText(individualCenteBainXinQuanActivity.this, "我的百信券获取失败！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        return;
                    }
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 初始化获取我的收藏条目
     */
    public void getMyBainXinQuan() {
        try {
            RequestParams params = new RequestParams();

            String UserID = ((BaiXinApplication) this.getApplication()).loginUserEntity.getId();
            params.addBodyParameter("UserID", UserID);
            String TokenID = ((BaiXinApplication) this.getApplication()).loginUserEntity.getTokenid();
            params.addBodyParameter("TokenID", TokenID);
            params.addBodyParameter("Latitude", ((BaiXinApplication) this.getApplication()).Latitude);
            params.addBodyParameter("Longitude", ((BaiXinApplication) this.getApplication()).Longitude);
            // Step 1 makes httpFinish skip parsing for this reply.
            getDataStep = 1;
            getResult(path, "GetCollectGoods.do", params);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        // Only step 0 replies are parsed; a step 1 reply is received but not passed on.
        switch (getDataStep) {
            case 0:
                parsetJosn(resulestr);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in setInit.
        unregisterReceiver(myReceiver);

    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action reloads the data, starting again from the first
            // request.
            if (intent.getAction().equals("ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity")) {
                connection();
            }
        }
    }

    public void parsetJosn(final String result) {
        new Thread() {
            public void run() {
                Message message = Message.obtain();
                try {
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");
                    //10000 - 获取成功，
                    //10003 - 非法访问（TokenID不存在），
                    //10004 - 设备异异常（TokenID与上次不一致），
                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        // An empty array leaves obj null, so the handler keeps the existing
                        // entries but still reports success.
                        if (data.length() > 0 && data != null) {
                            //新建集合，在主线程中替换
                            ArrayList<BaiXinQuanEntity> parsedList = new ArrayList<BaiXinQuanEntity>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each entry keeps only the categorymerchanttype field, stored as
                                // its id; a missing field throws and turns into a failure message.
                                JSONObject collectmerchant = (JSONObject) data.opt(i);

                                BaiXinQuanEntity entity = new BaiXinQuanEntity();
                                entity.setId(collectmerchant.getString("categorymerchanttype"));
                                parsedList.add(entity);
                            }
                            message.obj = parsedList;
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


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error, including a reply that is not a JSON object, is reported as
                    // failure with arg1 1.
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            }

        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
