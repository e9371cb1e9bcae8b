/*
 * Shows the user's coin balance and the list of exchange items for the user's area. onCreate
 * creates handler first, then wires the views and sends the exchangelist request, so handler
 * exists before any reply can arrive. httpFinish passes the reply to parsetJosn, which builds
 * ExchangelistEntity objects, each with an optional photo list, on a worker thread. It then
 * reports back through arg1: 0 binds the adapter on the main thread, and 1 shows a failure toast.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.IndividualCenterMyBaixinCoinAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.ExchangelistEntity;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的百信币
 * */
public class IndividualCenterMyBaixinCoinActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private Button btnBack;
    private Button btnCoinnumber;
    private Button btnRecord;
    private TextView tvCoinnumber;

    /**
     * Written by the parser thread and read by handler; it stays null until a reply with status
     * "10000" has been parsed.
     */
    private ArrayList<ExchangelistEntity> list = null;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_my_baixin_coin);
        // Created inside onCreate on the main thread, so handleMessage can set the adapter and
        // show toasts.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.arg1 == 0){
                    IndividualCenterMyBaixinCoinAdapter adapter = new IndividualCenterMyBaixinCoinAdapter(list, IndividualCenterMyBaixinCoinActivity.this);
                    listView.setAdapter(adapter);
                }else if(msg.arg1 == 1){
                    toast("获取数据失败");
                }
            }
        };
        setInit();
        getdata();
    }

    public void setInit(){
        BaiXinApplication application = (BaiXinApplication) getApplication();
        LoginUserEntity loginUserEntity = BaiXinApplication.loginUserEntity;
        btnBack = (Button) findViewById(R.id.my_baixin_coin_btn_back);
        btnCoinnumber = (Button) findViewById(R.id.my_baixin_coin_btn_coinnumber);
        btnRecord = (Button) findViewById(R.id.my_baixin_coin_btn_record);

        tvCoinnumber = (TextView) findViewById(R.id.my_baixin_coin_tv_coinnumber);
        // The balance comes from the cached login entity and is not updated by this screen's
        // request.
        tvCoinnumber.setText(loginUserEntity.getBaixincoin());
        listView = (ListView) findViewById(R.id.my_baixin_coin_listview);

        btnBack.setOnClickListener(this);
        btnCoinnumber.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
    }

    public void getdata(){
        BaiXinApplication application = (BaiXinApplication) getApplication();
        LoginUserEntity loginUserEntity = BaiXinApplication.loginUserEntity;
        RequestParams params = new RequestParams();
        // The item list is filtered by the user's area id, sent as CityID.
        params.addBodyParameter("CityID", loginUserEntity.getAreaid());
        getResult("http://203.0.113.1:8080/BaiXin/mapi/", "exchangelist.do", params);
    }

    @Override
    public void httpFinish(String resulestr) {
        // The base class handling runs first, then the reply is parsed.
        super.httpFinish(resulestr);
        parsetJosn(resulestr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_baixin_coin_btn_back:
                finish();
                break;
            case R.id.my_baixin_coin_btn_coinnumber:
                toast("我的百信币个数");
                break;
            case R.id.my_baixin_coin_btn_record:
                Intent intentRecord = new Intent();
                intentRecord
                        .setClass(
                                IndividualCenterMyBaixinCoinActivity.this,
                                IndividualCenterMyBaixinCoinConsumptionRecordActivity.class);
                startActivity(intentRecord);
                // The toast is shown after the record screen is started, so it appears over that
                // screen.
                toast("我的消费记录");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    public void parsetJosn(final String result){
        new Thread(){
            @Override
            public void run() {
                try{
                    Message message = Message.obtain();
                    JSONTokener parseter=	new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");
                    // Any status other than "10000" sends arg1 1, which shows the failure toast.
                    if (status.equals("10000")){
                        ExchangelistEntity entity = null;
                        JSONObject dataEntity = null;
                        JSONArray data = datas.getJSONArray("data");
                        // A fresh list is built for each reply; handler reads it only after the
                        // message below is sent, by which time the list is complete.
                        list = new ArrayList<ExchangelistEntity>();
                        for (int i = 0; i < data.length(); i++) {
                            dataEntity = (JSONObject) data.opt(i);
                            entity = new ExchangelistEntity();
                            entity.setName(dataEntity.getString("name"));
                            entity.setContent(dataEntity.getString("content"));
                            entity.setPrice(dataEntity.getString("price"));
                            entity.setCostcount(dataEntity.getString("costcount"));
                            entity.setStartdate(dataEntity.getString("startdate"));
                            entity.setEnddate(dataEntity.getString("enddate"));
                            entity.setIsforever(dataEntity.getString("isforever"));
                            entity.setExchangedcount(dataEntity.getString("exchangedcount"));
                            entity.setTotalcount(dataEntity.getString("totalcount"));

                            // getJSONArray throws if "Photolist" is absent or is not an array,
                            // which sends the whole parse to the catch. An empty array leaves the
                            // entity's photo list unset, while a non-empty one is copied entry by
                            // entry.
                            JSONArray Photolist = dataEntity.getJSONArray("Photolist");
                            if (Photolist != null && Photolist.length() > 0){
                                JSONObject PhotolistEntity = null;
                                ExchangelistPhotolistEntity exchangelistPhotolistEntity = null;
                                ArrayList<ExchangelistPhotolistEntity> list1 = new ArrayList<>();
                                for (int j = 0; j < Photolist.length(); j++) {
                                    PhotolistEntity = (JSONObject) Photolist.opt(j);
                                    exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
                                    exchangelistPhotolistEntity.setName(PhotolistEntity.getString("name"));
                                    exchangelistPhotolistEntity.setId(PhotolistEntity.getString("id"));
                                    exchangelistPhotolistEntity.setUrl(PhotolistEntity.getString("url"));
                                    list1.add(exchangelistPhotolistEntity);
                                }
                                entity.setPhotolist(list1);
                            }
                            list.add(entity);
                        }
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }else{
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // obtainMessage(0, 1, 0) sets what to 0, arg1 to 1 and arg2 to 0. Because
                    // handler checks only arg1, a parse error gives the same failure toast as a
                    // status other than "10000".
                    handler.sendMessage(handler.obtainMessage(0, 1, 0));
                }
            }
        }.start();
    }
}
