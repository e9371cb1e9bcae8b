/*
 * Lets the user look up a utility bill before ordering. The screen takes a city and a record type
 * from the launching intent, shows the city's first pay unit by default, lets a pop-up list swap
 * it, and fills the billing month with last month. Submitting checks the unit ids, month and
 * customer code, posts them to the bill query service and disables the button. The response is
 * parsed into a list of maps and reported to a Handler through arg1. On success the customer code
 * is saved per record type and the order screen opens with the parsed bills.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.propertyHall.PropertyHallUnitAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.PayunitEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.ListViewHeight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PropertyHallCustomerActivity extends BaseActivity implements View.OnClickListener{

    private ArrayList<Map<String,String>> allList;
    private TextView customer_pay_unit_name;
    private PropertyHallUnitAdapter adapter;
    private Handler handler;
    /**
     * Error text taken from the first failing bill item, shown by the handler when arg1 is 1.
     */
    private String resultMessge;
    /**
     * publicutilitiesid and proId come from the chosen pay unit and are sent with yearmonth as
     * request parameters; they stay null when the city has no pay units.
     */
    String RecordID,RecordName,account,proId,publicutilitiesid,yearmonth;
    private ListView customer_listview;
    private LoginUserEntity loginUserEntity;
    private TextView costomer_yearmonth;
    EditText costomer_code;
    /**
     * Bills parsed from the last successful query, one map per item, handed to the order screen.
     */
    private ArrayList<Map<String,String>> arrayList;
    private CustomDialog popCustomDialog;
    LinearLayout pay_select_unit;
    Button customer_submit_bnt;
    CityEntity cityEntity;
    /**
     * Preferences file named "costomer_code" plus RecordID, so each record type remembers its own
     * customer code; setCustomerCode opens it and the handler writes it.
     */
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shui_dian_mei_customer);

        BaiXinApplication application = (BaiXinApplication)getApplication();
        loginUserEntity= BaiXinApplication.loginUserEntity;

        cityEntity = (CityEntity) getIntent().getExtras().getSerializable("cityEntity");

        customDialog = new CustomDialog(this);

        RecordID = getIntent().getExtras().getString("RecordID");
        RecordName = getIntent().getExtras().getString("RecordName");
        cityEntity = (CityEntity) getIntent().getExtras().getSerializable("cityEntity");
        setBaiXinTopTitle(RecordName + "费", cityEntity.getName());
        // initView must run after cityEntity is read, since it reads the pay unit list;
        // initAreaDialog builds popCustomDialog, which the unit row only shows when clicked.
        initView();

        initAreaDialog();

    }

    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String strName = editable.toString();
            // Only enables the button: clearing the field leaves it enabled, and the empty check
            // in getCustomerInfo then stops the blank code.
            if (!("").equals(strName)&& strName != null){
                customer_submit_bnt.setEnabled(true);
            }
        }
    };

    private void initView() {

        costomer_code = (EditText) findViewById(R.id.costomer_code);
        // 输入客户编号后启用提交按钮
        costomer_code.addTextChangedListener(filterTextWatcher);

        pay_select_unit = (LinearLayout) findViewById(R.id.pay_select_unit);
        pay_select_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCustomDialog.show();
            }
        });

        customer_pay_unit_name = (TextView) findViewById(R.id.customer_pay_unit_name);
        // Defaults to the first pay unit; with an empty list both ids stay null and
        // getCustomerInfo refuses to query.
        if(cityEntity.getPayunitEntityList().size()>0){
            customer_pay_unit_name.setText(((PayunitEntity) cityEntity.getPayunitEntityList().get(0)).getPaycostunit());
            publicutilitiesid = ((PayunitEntity) cityEntity.getPayunitEntityList().get(0)).getPublicutilitiesid();
            proId = ((PayunitEntity) cityEntity.getPayunitEntityList().get(0)).getProductno();
        }

        yearmonth = getLastMouth();
        costomer_yearmonth = (TextView) findViewById(R.id.costomer_yearmonth);
        costomer_yearmonth.setText(yearmonth);
        customer_submit_bnt = (Button) findViewById(R.id.customer_submit_bnt);
        customer_submit_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerInfo();
            }
        });

        // Runs after customer_submit_bnt is found because it may enable it, and before any reply
        // arrives because the handler writes through the sharedPreferences it opens.
        setCustomerCode();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 carries the outcome from parseSdmBills: 0 success, 1 a failed bill item
                // with resultMessge, anything else a failed request or parse.
                switch (msg.arg1) {
                    case 0: {

                        // Saves the code in this record type's preferences so setCustomerCode
                        // pre-fills it next time.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("costomer_code",costomer_code.getText()+"");
                        editor.putString("RecordID",RecordID);
                        editor.putString("publicutilitiesid",publicutilitiesid);
                        editor.commit();
                        /**
                         * 查询成功进入下单页面
                         */
                        Intent intent = new Intent();
                        intent.setClass(PropertyHallCustomerActivity.this, PropertyHallOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("RecordID",RecordID);
                        bundle.putString("RecordName",RecordName);
                        bundle.putString("publicutilitiesid",publicutilitiesid);

                        bundle.putSerializable("cityEntity", cityEntity);
                        bundle.putSerializable("arrayList",arrayList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }break;
                    // The failure paths re-enable the button that getCustomerInfo disabled, while
                    // the success path above leaves it disabled.
                    case 1:
                        toast(resultMessge);
                        customer_submit_bnt.setEnabled(true);
                        break;
                    default:
                        toast("数据获取失败！");
                        customer_submit_bnt.setEnabled(true);
                        break;
                }
                // Closes the progress dialog in every outcome.
                customDialog.dismiss();
            }
        };

    }

    private void setCustomerCode(){
        sharedPreferences = getSharedPreferences("costomer_code"+RecordID, Context.MODE_PRIVATE);
        String costomer_codes = sharedPreferences.getString("costomer_code", "");
        // A non-empty saved code is restored and enables submission at once.
        if(costomer_codes!=null && !("").equals(costomer_codes)){
            costomer_code.setText(costomer_codes);
            customer_submit_bnt.setEnabled(true);
        }
    }

    //获取上个月
    private String getLastMouth(){
        // Calendar.add rolls the year back, so in January this yields December of the previous
        // year; the pattern gives a four-digit year and two-digit month, and that string is also
        // the yearmonth sent to the server.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(c.getTime());
    }

    public void initAreaDialog() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        View view = LayoutInflater.from(this).inflate(R.layout.order_shui_dian_mei_customer_layout,null);
        popCustomDialog = new CustomDialog(this);
        popCustomDialog.setContentView(view);
        // Placed at the top with the full display width and height.
        popCustomDialog.setDialogPostion(Gravity.TOP, 0, 0, d.getWidth(), d.getHeight());
        popCustomDialog.setDialgCancelOutSide(true);

        customer_listview = (ListView) view.findViewById(R.id.customer_listview);
        adapter = new PropertyHallUnitAdapter(cityEntity.getPayunitEntityList(),this);
        customer_listview.setAdapter(adapter);
        ListViewHeight.setListViewHeightBasedOnChildren(customer_listview,cityEntity.getPayunitEntityList().size());
        customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's view holder carries its PayunitEntity; its name, utility id and
                // product number replace the current selection used by the next query.
                PropertyHallUnitAdapter.PropertyHallUnitViewHolder vHollder = (PropertyHallUnitAdapter.PropertyHallUnitViewHolder) view.getTag();
                String cusm = vHollder.customer_uint_name.getText() + "";
                customer_pay_unit_name.setText(vHollder.payunitEntity.getPaycostunit());
                publicutilitiesid = vHollder.payunitEntity.getPublicutilitiesid();
                proId = vHollder.payunitEntity.getProductno();
                popCustomDialog.dismiss();
            }
        });

        view.findViewById(R.id.order_shui_dian_mei_customer_layout_top_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCustomDialog.dismiss();
            }
        });
        view.findViewById(R.id.order_shui_dian_mei_customer_layout_bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCustomDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取账单信息
     */
    private void getCustomerInfo() {

        RequestParams params = new RequestParams();
        // Checks run in this order and stop at the first missing value; both unit ids share the
        // same message.
        if(publicutilitiesid==null|| ("").equals(publicutilitiesid)){
            toast("缴费单位没填写！");
            return;
        }
        if(proId==null|| ("").equals(proId)){
            toast("缴费单位没填写！");
            return;
        }
        if(yearmonth==null|| ("").equals(yearmonth)){
            toast("缴费时间没填写！");
            return;
        }
        if(costomer_code.getText()==null|| ("").equals(costomer_code.getText().toString())){
            toast("客户编号没填写！");
            return;
        }
        params.addBodyParameter("publicutilitiesid", publicutilitiesid);
        params.addBodyParameter("account", costomer_code.getText()+"");
        params.addBodyParameter("proId", proId);
        params.addBodyParameter("yearmonth", yearmonth);
        loginDialog();
        // The button stays disabled until the handler reports an outcome, so a second query cannot
        // start while one is pending.
        customer_submit_bnt.setEnabled(false);
        getResult("http://203.0.113.10:8080/BaiXin/mapi/sdm/", "sdmBillsQuery.do", params);
    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        // Parsing passes its result to the handler, which does the view updates.
        parseSdmBills();
    }

    private void parseSdmBills() {
        Message message = Message.obtain();
        try {
            JSONTokener parseter = new JSONTokener(resulestr);
            JSONObject datas = (JSONObject) parseter.nextValue();
            String status = datas.getString("status");
            String msg = datas.getString("msg");
            // A new list on each call, so bills from an earlier query are dropped.
            arrayList = new ArrayList<Map<String, String>>();
            arrayList.clear();
            // Status 10000 means success; any other status is reported as arg1 2.
            if(status.equals("10000")) {
                JSONArray data = datas.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    //从jsondata中得到 数据 并转换成 map
                    Map countyMap = new HashMap<String, String>();
                    JSONObject jsonObject = (JSONObject)data.get(i);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObject.get(key);
                        countyMap.put(key, value);
                    }
                    // One item whose result is "fail" aborts the whole query: its username field
                    // becomes the message shown and no bills are passed on. An item without a
                    // result key throws and ends up as arg1 2.
                    if("fail".equals(jsonObject.getString("result"))){
                        message.arg1 = 1;
                        resultMessge = jsonObject.getString("username");
                        handler.sendMessage(message);
                        return;
                    }
                    arrayList.add(countyMap);
                }
                // Reached only when every item passed, including an empty data array, which still
                // opens the order screen with no bills.
                message.arg1 = 0;
                handler.sendMessage(message);
            }else{
                message.arg1 = 2;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            message.arg1 = 2;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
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
