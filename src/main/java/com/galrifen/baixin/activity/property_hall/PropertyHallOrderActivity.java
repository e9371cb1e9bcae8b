/*
 * Shows one utility bill handed over in the launching Intent, lets the user type a payment amount,
 * and submits an order through the payment flow inherited from BasePayActivity. onCreate reads the
 * extras, titles the screen, prepares the shared pay view and then calls setInit, which fills the
 * labels from the first bill map and keeps that map as payMap. The submit button calls Submitorder
 * only while isSubmit is false; Submitorder checks network, amount and login, then locks the
 * screen and posts the order with getResult. The response comes back through httpFinish, which
 * only delegates to the base class.
 */
package com.galrifen.baixin.activity.property_hall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.PropertyHallAnnouncementAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BasePayActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PropertyHallOrderActivity extends BasePayActivity implements View.OnClickListener {

    private LoginUserEntity loginUserEntity;

    private CustomDialog customDialog;
    private CustomDialog popCustomDialog;
    private LinearLayout postDataShow;
    private AutoListView listview;

    /**
     * Name of the bill type from the Intent, used to build the screen title.
     */
    String RecordName;

    private Button comment_submit_bnt;
    private TextView order_customer_name, order_customer_yearmonth, order_customer_bills;
    private EditText order_customer_bills_jf;

    private String datacount, pagecount;
    private int index = 1;

    private Handler handler;
    private ArrayList<Map<String, String>> arrayList;
    private PropertyHallAnnouncementAdapter noticeAdapter;
    private ArrayList<Map<String, String>> allList;
    CityEntity cityEntity;
    String RecordID;
    String publicutilitiesid;
    String unit = "元";
    /**
     * One-way guard for the submit button: it is set when the bill data is missing or once an
     * order is sent, and nothing in this class clears it, so each screen instance sends at most
     * one order.
     */
    private boolean isSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shui_dian_mei_add);
        BaiXinApplication myApp = (BaiXinApplication) getApplication();
        loginUserEntity = BaiXinApplication.loginUserEntity;

        // The Intent must carry these extras; cityEntity is dereferenced for the title right away,
        // so a missing one stops the screen during creation.
        RecordID = getIntent().getExtras().getString("RecordID");
        publicutilitiesid = getIntent().getExtras().getString("publicutilitiesid");
        RecordName = getIntent().getExtras().getString("RecordName");
        cityEntity = (CityEntity) getIntent().getExtras().getSerializable("cityEntity");
        arrayList = (ArrayList<Map<String, String>>) getIntent().getExtras().getSerializable("arrayList");

        setBaiXinTopTitle(RecordName + "费", cityEntity.getName());
        customDialog = new CustomDialog(this);
        // Clears the inherited basket id, because this order names its basket through
        // publicutilitiesid instead.
        basketid = "";

        // Runs before setInit so the inherited pay views exist before the bill fields are filled
        // and the button is wired.
        initCommenPayView();

        setInit();
    }

    private void setInit() {

        order_customer_name = (TextView) findViewById(R.id.order_customer_name);
        order_customer_yearmonth = (TextView) findViewById(R.id.order_customer_yearmonth);
        order_customer_bills_jf = (EditText) findViewById(R.id.order_customer_bills_jf);
        order_customer_bills = (TextView) findViewById(R.id.order_customer_bills);

        if (arrayList != null) {
            // Only the first map is used, so a list that is present must be non-empty.
            Map<String, String> temp = arrayList.get(0);
            // Prefixing with "" turns a missing value into the text "null" instead of throwing,
            // e.g. a map without "username" shows "null".
            order_customer_name.setText("" + temp.get("username"));
            order_customer_yearmonth.setText("" + temp.get("yearmonth"));
            order_customer_bills_jf.setText("");
            order_customer_bills.setText(PersonalUtils.subZeroAndDot("" + temp.get("bills")) + unit);
            // payMap refers to the same map object as the first list entry, so the keys
            // Submitorder adds later also show up in that entry.
            payMap = temp;
        } else {
            Toast.makeText(PropertyHallOrderActivity.this, "缴费信息获取失败！", Toast.LENGTH_SHORT).show();
            // Without bill data the button is left dead, so Submitorder can never run with a null
            // payMap.
            isSubmit = true;
        }

        comment_submit_bnt = (Button) findViewById(R.id.comment_submit_bnt);
        comment_submit_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmit)
                    Submitorder();
            }
        });

    }

    @Override
    public void initPayDialog() {
        // Builds the payment-type dialog from its own layout and centres it; the cancel-outside
        // setter is called twice, first with true and then with false.
        popCustomDialog = new CustomDialog(this);
        View diaView = LayoutInflater.from(this).inflate(R.layout.dialog_select_paytype_layout, null);
        popCustomDialog.setContentView(diaView);
        popCustomDialog.setDialgCancelOutSide(true);
        popCustomDialog.setDialogGravity(Gravity.CENTER);
        popCustomDialog.setDialgCancelOutSide(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View id) {
        switch (id.getId()) {
        }
    }

    public void Submitorder() {
        if (HttpDetect.HttpTest(PropertyHallOrderActivity.this)) {
            String price = order_customer_bills_jf.getText().toString();
            // Only empty input is rejected; the text is sent as entered, without being parsed as a
            // number.
            if (price == null || price.equals("")) {
                Toast.makeText(PropertyHallOrderActivity.this, "请填写缴费金额！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (loginUserEntity == null || loginUserEntity.getId() == null || loginUserEntity.getId().equals("")) {
                Toast.makeText(PropertyHallOrderActivity.this, "请登录", Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag and the disabled button both block a second tap while the request is in
            // flight.
            isSubmit = true;
            comment_submit_bnt.setEnabled(false);
            loginDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("recordid", "a3d32c43b49a456d9f5a5d1217cc0f56");
            params.addBodyParameter("ordertype", "2");
            params.addBodyParameter("totalprice", price);// 总价
            params.addBodyParameter("totalcount", "1");// 总数量
            params.addBodyParameter("receiver", "示例收货方");// 收货人
            params.addBodyParameter("receiveaddress", "北京");// 收货地址
            params.addBodyParameter("telphone", "010-00000000");// 收货人电话
            params.addBodyParameter("sendtime", "一小时内");
            params.addBodyParameter("paymentmode", paymentmode + "");// 支付方式
            params.addBodyParameter("orderremark", "缴费");// 备注
            // The login check at the top has already returned on failure, so at this point
            // submituser is always added.
            if (loginUserEntity == null || loginUserEntity.getId() == null || loginUserEntity.getId().equals("")) {
                Toast.makeText(PropertyHallOrderActivity.this, "请登录", Toast.LENGTH_SHORT).show();
            } else {
                params.addBodyParameter("submituser", loginUserEntity.getId());// 用户ID
            }
            // The inherited baskettype field is set as well as sent, so the base pay flow sees the
            // same value the server gets.
            baskettype = "3";
            params.addBodyParameter("baskettype", baskettype);
            params.addBodyParameter("ordernums", "1");
            params.addBodyParameter("basketids", publicutilitiesid);
            params.addBodyParameter("account", payMap.get("account"));
            // The amount and utility id are stored in payMap so the inherited pay flow can read
            // them after the order call.
            payMap.put("paymoney", price);
            payMap.put("publicutilitiesid", publicutilitiesid);

            getResult("http://203.0.113.10:8080/BaiXin/mapi/alipay/", "Makeorder.do", params);

        }
    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
    }

    private void showAllNotice() {
        try {
            Message mes = Message.obtain();
            // Reads the inherited response field resulestr, not a parameter, so it needs a
            // response to have arrived already.
            JSONTokener jsonPaser = new JSONTokener(resulestr);
            JSONObject jsonTemp = (JSONObject) jsonPaser.nextValue();
            String statusStr = jsonTemp.getString("status");
            String msg = jsonTemp.getString("msg");
            datacount = jsonTemp.getString("datacount");
            pagecount = jsonTemp.getString("pagecount");
            // The list is cleared before the status is checked, so any reply that fails to parse
            // or has a non-success status leaves it empty.
            arrayList.clear();
            if (statusStr.equals("10000")) {
                JSONArray data = jsonTemp.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Map<String, String> temp = new HashMap<String, String>();
                    JSONObject contentobj = (JSONObject) data.opt(i);

                    temp.put("id", contentobj.getString("id"));
                    temp.put("title", contentobj.getString("title"));
                    temp.put("keyword", contentobj.getString("keyword"));
                    temp.put("content", contentobj.getString("content"));
                    temp.put("isread", contentobj.getString("isread"));
                    temp.put("publishtime", contentobj.getString("publishtime"));
                    temp.put("noticetype", contentobj.getString("noticetype"));

                    JSONArray photolist = contentobj.getJSONArray("photolist");
                    for (int g = 0; g < photolist.length(); g++) {
                        JSONObject photlistobj = (JSONObject) photolist.opt(g);
                        // Each photo overwrites the same key, so the last photo's url wins; an
                        // empty photolist leaves no photoUrl entry.
                        temp.put("photoUrl", photlistobj.getString("url"));
                    }

                    arrayList.add(temp);
                }
                // Each known status sends its own arg1 code, 0 for 10000 through 3 for 10003; any
                // other status sends no message at all.
                mes.arg1 = 0;
                handler.sendMessage(mes);
            } else if (statusStr.equals("10001")) {
                mes.arg1 = 1;
                handler.sendMessage(mes);
            } else if (statusStr.equals("10002")) {
                mes.arg1 = 2;
                handler.sendMessage(mes);
            } else if (statusStr.equals("10003")) {
                mes.arg1 = 3;
                handler.sendMessage(mes);
            }

        } catch (Exception e) {
            // Parse errors are only printed, so no message reaches the handler and the cleared
            // list stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
