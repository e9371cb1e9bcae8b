/*
 * Shows the logged-in user's exchange and consumption records in a list. onCreate builds the
 * Handler, finds the views, then getdata posts the user's id and token to MyExchangeList.do
 * through the base class's getResult. The reply string arrives in httpFinish and goes to
 * parsetJosn, which parses it on a new thread. That thread fills the shared list field and posts a
 * Message whose arg1 tells the Handler either to bind a fresh adapter over the list or to show a
 * failure toast. The Handler and views must exist before getdata runs, because the reply path uses
 * both.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.IndividualCenterMyBaixinCoinConsumptionRecordAdapater;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.IndividualCenterMyBaixinCoinConsumptionRecordEntivity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 消费记录
 */
public class IndividualCenterMyBaixinCoinConsumptionRecordActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack;
    private ListView listview;
    /**
     * The parse thread replaces this on status "10000", and the Handler reads it when it binds the
     * adapter; it stays null until the first successful reply.
     */
    private ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity> list = null;
    /**
     * Copied from the application-wide login in onCreate; getdata reads its id and token, so it
     * must be set before getdata runs.
     */
    private LoginUserEntity loginUserEntity;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_my_baixin_coin_consumption_record);
        loginUserEntity = BaiXinApplication.loginUserEntity;
        // Created in onCreate on the main thread, so handleMessage runs there and may touch the
        // ListView; the parse thread only posts messages to it.
        handler = new Handler() {
            public void handleMessage(final Message msg) {
                // arg1 0 means list was just filled; 5 means status "10005" or a failed parse. Any other status
                // sends no message, so the list stays empty and no toast is shown.
                if (msg.arg1 == 0) {
                    Log.e("123456", "B4");
                    // A new adapter is built over the current list each time a success message
                    // arrives, rather than updating an existing one.
                    IndividualCenterMyBaixinCoinConsumptionRecordAdapater adapter = new IndividualCenterMyBaixinCoinConsumptionRecordAdapater(
                            list, IndividualCenterMyBaixinCoinConsumptionRecordActivity.this);
                    listview.setAdapter(adapter);

                } else if (msg.arg1 == 5) {
                    toast("获取数据失败");
                }
            }

            ;
        };
        // setInit comes before getdata so the ListView and back button are bound before any reply
        // can reach the Handler.
        setInit();
        getdata();
    }

    private void setInit() {
        btnBack = (Button) findViewById(R.id.consumption_record_btn_back);
        listview = (ListView) findViewById(R.id.consumption_record_listview);
        btnBack.setOnClickListener(this);

    }

    /**
     * Sends UserID and TokenID as body parameters; the base URL and the endpoint name are passed
     * to getResult separately.
     */
    public void getdata() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", loginUserEntity.getId());
        params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
        getResult("http://203.0.113.10:8080/BaiXin/mapi/",
                "MyExchangeList.do", params);
        Log.e("123456", "B1");
    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);

        // Parsing starts only after the base class has handled the reply.
        parsetJosn(resulestr);


    }

    /**
     * Parses on a background thread, so nothing here touches views; results reach the screen only
     * through Handler messages.
     */
    public void parsetJosn(final String result) {

        new Thread() {
            public void run() {
                try {
                    // Obtained before parsing so the success and "10005" branches can share it;
                    // the catch builds its own message.
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    // The reply must be a JSON object; anything else throws and ends in the catch
                    // below.
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");

                    // Success status. For example, a data array with two records yields a list of
                    // two entities, and then arg1 0 is sent.
                    if (status.equals("10000")) {

                        // A new list replaces the field before it is filled, so records from an
                        // earlier reply are not kept.
                        list = new ArrayList<IndividualCenterMyBaixinCoinConsumptionRecordEntivity>();
                        JSONArray data = datas.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Each element is cast to JSONObject; a non-object element throws
                            // ClassCastException and ends in the catch.
                            JSONObject dataEntity = (JSONObject) data.opt(i);
                            IndividualCenterMyBaixinCoinConsumptionRecordEntivity entity = new IndividualCenterMyBaixinCoinConsumptionRecordEntivity();
                            // getString throws if the key is missing, and it keeps numeric values
                            // in their string form; every field below is stored as a String.
                            entity.setName(dataEntity.getString("name"));
                            entity.setPrice(dataEntity.getString("price"));
                            entity.setCostcount(dataEntity.getString("costcount"));
                            entity.setStartdate(dataEntity.getString("startdate"));
                            entity.setEnddate(dataEntity.getString("enddate"));
                            entity.setIsforever(dataEntity.getString("isforever"));
                            entity.setTotalcount(dataEntity.getString("totalcount"));
                            entity.setExchangedcount(dataEntity.getString("exchangedcount"));
                            entity.setOrderNo(dataEntity.getString("orderNo"));
                            entity.setRecordid(dataEntity.getString("recordid"));
                            entity.setRealname(dataEntity.getString("realname"));
                            entity.setAddress(dataEntity.getString("address"));
                            entity.setTelphone(dataEntity.getString("telphone"));
                            entity.setEmail(dataEntity.getString("email"));
                            entity.setZipcode(dataEntity.getString("zipcode"));
                            entity.setExchangecount(dataEntity.getString("exchangecount"));
                            // getJSONArray throws if "Photolist" is absent, so every record needs
                            // that key. An empty array leaves the entity's photo list unset.
                            JSONArray Photolist = dataEntity.getJSONArray("Photolist");
                            if (Photolist != null && Photolist.length() > 0) {
                                // This local list hides the field only inside this block. It
                                // collects one ExchangelistPhotolistEntity per photo, holding its
                                // name, id and url.
                                ArrayList<ExchangelistPhotolistEntity> list = new ArrayList<ExchangelistPhotolistEntity>();
                                for (int j = 0; j < Photolist.length(); j++) {
                                    JSONObject PhotolistEntity = (JSONObject) Photolist
                                            .opt(j);
                                    ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
                                    exchangelistPhotolistEntity.setName(PhotolistEntity
                                            .getString("name"));
                                    exchangelistPhotolistEntity.setId(PhotolistEntity
                                            .getString("id"));
                                    exchangelistPhotolistEntity.setUrl(PhotolistEntity
                                            .getString("url"));
                                    list.add(exchangelistPhotolistEntity);
                                }
                                entity.setPhotolist(list);
                            }
                            // Outside the photo block, list again means the field, so the record
                            // is added to the list the Handler will show.
                            list.add(entity);
                        }

                        // Sent only after every record has parsed, so the Handler never sees a
                        // half-filled list.
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else if (status.equals("10005")) {
                        // Status "10005" leaves the list as it was and triggers the failure toast.
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // A missing key in any record aborts the whole parse, and the handler is told
                    // to show the failure toast.
                    e.printStackTrace();
                    // A new Message is used here, so the failure report does not depend on how far
                    // the try block got.
                    Message failure = Message.obtain();
                    failure.arg1 = 5;
                    handler.sendMessage(failure);
                }
            }

            ;
        }.
                start();

    }

    ;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.consumption_record_btn_back:
                // finish() closes this screen.
                finish();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

}
