/*
 * Shows one order passed in the launching Intent as "OrderEntity", loads its line items and status
 * from the server, and lets the user repay, delete or scan for it. Each request method sets
 * httpStep and calls getResult, and httpFinish routes the response text by that step to a parser;
 * most parsers work on a new thread and post a Message whose arg1 picks the UI action in handler
 * or payOrderHandler. Repayment goes from the payment method dialog to Changepaymode.do, then to
 * either the Alipay PayTask or the umspay Initialize activity, then to Aliqueryorder.do to
 * confirm, and on success to the result screen. Fields such as paymentmode, payInfo,
 * submitOrderResult, orderid and payStatus carry state between these steps.
 */
package com.galrifen.baixin.activity.individual_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.adapter.ConvenienceOrderDetailAdapter;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.OrderEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.ListViewHeight;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.ZBar4Android.ZBarMainActivity;
import com.galrifen.baixin.utils.pay.demo.PayResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/***
 * 我的订单详情
 */

public class IndividualCenterMyOrderContentActivity extends BaseActivity {


    /**
     * arg1 code for the Alipay SDK result that payAliment posts. Its value 6 differs from every
     * other arg1 that payOrderHandler checks, so it reaches its own branch.
     */
    private final static int SDK_PAY_FLAG = 6;
    private TextView order_no_content;
    private TextView roder_time_content;
    private TextView order_stat_content;
    private TextView order_amount_content;
    private ListView detail_lv;
    private TextView user_info_tv_content;
    private TextView address_content_tv;
    private TextView telnumber_tv;
    private Button my_order_btn_back;
    /**
     * popCustomDialog is the payment method chooser, built once in initPayDialog and shown by the
     * repay button. orderCustomDialog is built anew each time deleteOrder runs.
     */
    private CustomDialog popCustomDialog, orderCustomDialog;
    private TextView name_tv;
    private String content = "";
    /**
     * Line items of the order, filled by parsetJosn on a worker thread and read by handler on the
     * main thread after the arg1 0 message. It is replaced only when the server returns at least
     * one item, so before the first such reply it is null.
     */
    private ArrayList<GoodsDetailsEntity> list;

    private ConvenienceOrderDetailAdapter adapter;
    private Handler payOrderHandler;
    private static final int PAY_FAIL = 1;
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_SHOW_RESULT = 2;
    private static final int PAY_SHOW_ORDER_RESULT = 4;


    /**
     * Read first in setview. Every later request uses its name as the order id, so it must be
     * non-null before the other setup methods run.
     */
    private OrderEntity entity;

    private Button two_dimension_code;// 二维码

    private ArrayList<GoodsDetailsEntity> showList, restList;// 显示在界面的list；折叠掉的list；
    private Handler handler;

    /**
     * Latest order status from the server, written on a parse thread and applied by handler on the
     * arg1 2 message.
     */
    String goodstatus = null;

    /**
     * Tag of the request in flight. Each request method sets it just before getResult, and
     * httpFinish reads it to choose the parser: 3 pay query, 10 delete, 20 status, 30 details, 50
     * change payment method. It holds one value, so it always names the most recently started
     * request.
     */
    private int httpStep = 0;

    private int show = 0;

    private Button baixin_repay;

    /**
     * paymentmode is the method the next payment uses. It starts as Alipay and is overwritten from
     * the order in initPayDialog and by taps in the chooser; it decides which field
     * parsetOrderJosn fills and which branch of Aliqueryorder runs.
     */
    private int PAY_Mode_QUANM = 0, PAY_Mode_ALI = 1, // 全民付和支付宝支付标志
            paymentmode = PAY_Mode_ALI, paymentmode_now = PAY_Mode_ALI;
    private boolean isSubmit=false;



    // 支付
    ImageView dialog_select_paytype_alipay_img, dialog_select_paytype_qmf_img, dialog_select_paytype_more_img;
    LinearLayout dialog_select_paytype_zfb, dialog_select_paytype_qmf, dialog_select_paytype_more_line;// 其他支付方式，显示与不显示
    // 当前支付方式
    ImageView dialog_select_paytype_img;
    TextView dialog_select_paytype_name;
    LinearLayout dialog_select_paytype_lin;
    /**
     * payInfo holds the Alipay order string and submitOrderResult the pipe-separated umspay reply,
     * both taken from the "content" of the Changepaymode.do response.
     */
    private String payInfo, submitOrderResult;
    /**
     * Written by queryPayStatus from the reply's "data" field, or forced to "0" on status 10014.
     * payOrderHandler compares it with server values and Alipay codes to choose between success
     * and failure.
     */
    private String payStatus = "0";// 返回支付结果的字段
    /**
     * Set by getdata from the order name. Aliqueryorder sends it as MerOrderId on the umspay
     * branch, and the success path passes it to the result screen.
     */
    private String orderid;
    private String basketids = "";
    private String baskettype = "";
    private String ordernums = "";


    /**
     * Set when the scanner is launched, so that onResume refreshes the order status once on return
     * and then clears it.
     */
    public boolean inZBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_myorder_content_detail);
        // Both lists exist before getdata starts, so settleData can append to them when the first
        // reply arrives.
        showList = new ArrayList<GoodsDetailsEntity>();
        restList = new ArrayList<GoodsDetailsEntity>();


        // Created on the main thread in onCreate, so handleMessage runs there and may touch views.
        // arg1 selects the action: 0 means details were parsed, 1 means the server reported
        // failure, 2 means the status was refreshed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    if (list != null && list.size() > 0) {

                        // The split only fills showList and restList; the adapter below still
                        // receives the full list, so every item appears in detail_lv.
                        settleData(list, showList, restList);
                        adapter = new ConvenienceOrderDetailAdapter(list, IndividualCenterMyOrderContentActivity.this);
                        detail_lv.setAdapter(adapter);

                        ListViewHeight.setListViewHeightBasedOnChildren(detail_lv, list.size());
                        if ("0".equals(baskettype)) {
                        }
                    } else {
                        print("这里没有数据,没有订单详情");
                        LittleUtils.toast(IndividualCenterMyOrderContentActivity.this, "订单详情没有了,请删除该订单并重新下单");
                    }
                } else if (msg.arg1 == 1) {
                    Toast.makeText(IndividualCenterMyOrderContentActivity.this, "数据获取失败，请稍后再试。", Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 2) {
                    // The label and buttons change only when the status reply carried a non-empty
                    // goodstatus.
                    if (goodstatus != null && !"".equals(goodstatus)) {
                        orderStat(goodstatus);// 订单状态
                        buttonVisibility(goodstatus);// 按钮和二维码的显示控制
                    }

                }
            }
        };

        // Drives payment. arg1 1 closes the progress dialog after a failed request, 2 launches the
        // chosen payment, 4 acts on the confirmed status and 6 handles the Alipay SDK result. Any
        // other value, such as the 5 from a failed status parse, shows a failure toast, while 0
        // does nothing.
        payOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.arg1 == 0) {

                } else if (msg.arg1 == 1) {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }

                } else if (msg.arg1 == 2) {
                    // Chosen from paymentmode when the message is handled, which matches the field
                    // parsetOrderJosn filled.
                    if (paymentmode == PAY_Mode_ALI) {
                        payAliment();
                    } else {
                        payment();
                    }

                } else if (msg.arg1 == PAY_SHOW_ORDER_RESULT) {
                    //2 为交易失败，展示失败原因
                    if ("0".equals(payStatus) || "6001".equals(payStatus)) {
                        // "0" here includes the value queryPayStatus forces for status 10014. "1"
                        // or "9000" opens the result screen, "2" and the listed Alipay codes also
                        // call checkChoise, and "3" does nothing.
                        checkChoise();
                    } else if ("1".equals(payStatus) || "9000".equals(payStatus)) {
                        // getdata starts a refresh of the details, and the result screen receives
                        // the order record id, the order id and the baixinPassword stored by
                        // queryPayStatus; finish then closes this screen.
                        getdata();
                        Intent intent = new Intent();
                        intent.setClass(IndividualCenterMyOrderContentActivity.this, ConvenienceProductOrderResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("basketid", entity.getRecordid() + "");
                        bundle.putString("orderid", orderid);
                        bundle.putString("baixinPassword", baixinPassword);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if ("2".equals(payStatus) || "4000".equals(payStatus) || "6001".equals(payStatus) || "6002".equals(payStatus)) {
                        checkChoise();
                    } else if ("3".equals(payStatus)) {
                    }


                } else if (msg.arg1 == SDK_PAY_FLAG) {
                    // PayResult splits the raw string from PayTask.pay into status, memo and
                    // result.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();

                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "9000"代表支付成功,"8000"代表支付结果待确认
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // The full SDK result is packed into paymsg, which Aliqueryorder sends on
                        // its Alipay branch.
                        paymsg = "resultStatus={" + resultStatus + "};memo={"
                                + memo + "};result={" + resultInfo + "}";
                        Aliqueryorder();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(IndividualCenterMyOrderContentActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {

                            // "Retry" calls payAliment again with the same payInfo, while "Cancel"
                            // closes this screen. The toast below is shown along with the dialog.
                            new AlertDialog.Builder(IndividualCenterMyOrderContentActivity.this)
                                    .setTitle("提示").setMessage("系统繁忙，请稍后再试！")
                                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            payAliment();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                            Toast.makeText(IndividualCenterMyOrderContentActivity.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            checkChoise();
                        }
                    }
                } else {
                    Toast.makeText(IndividualCenterMyOrderContentActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();

                }
            }

        };


        // Order matters: setview loads entity and finds the views that getdata and initPayDialog
        // both read, and setListeners needs the buttons found in setview.
        setview();
        getdata();
        initPayDialog();

        setListeners();


    }


    /**
     * The first four items go to showList and the rest to restList; with six items, indices 0 to 3
     * go to showList and 4 and 5 to restList. Items are appended, so both lists keep whatever
     * earlier calls added.
     */
    private void settleData(ArrayList<GoodsDetailsEntity> list, ArrayList<GoodsDetailsEntity> showList, ArrayList<GoodsDetailsEntity> restList) {
        int listSize = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (i < 4) {
                showList.add(list.get(i));
            } else {
                restList.add(list.get(i));
            }
        }

    }

    public void setview() {
        // getSerializableExtra returns null when the extra is missing, and every following use of
        // entity dereferences it.
        entity = (OrderEntity) getIntent().getSerializableExtra("OrderEntity");


        name_tv = (TextView) findViewById(R.id.name_tv);
        name_tv.setText(entity.getMechantname());


        order_no_content = (TextView) findViewById(R.id.order_no_content);
        order_no_content.setText(entity.getName());

        roder_time_content = (TextView) findViewById(R.id.order_time_content);
        String time = entity.getSubmitdate();

        // Keeps at most the first 19 characters. A 21-character timestamp is cut to 19, and one of
        // 19 or fewer characters is left as it is.
        if (time.length() > 18) {
            time = time.substring(0, 19);
        }
        roder_time_content.setText(time);

        order_stat_content = (TextView) findViewById(R.id.order_stat_content);
        String orderFlag = entity.getFlag();
        orderStat(orderFlag);


        order_amount_content = (TextView) findViewById(R.id.order_amount_content);
        order_amount_content.setText("￥" + PersonalUtils.subZeroAndDot(entity.getTotalprice()));


        detail_lv = (ListView) findViewById(R.id.detail_lv);
        detail_lv.setDivider(null);


        user_info_tv_content = (TextView) findViewById(R.id.user_info_tv_content);
        user_info_tv_content.setText(entity.getReceiver());

        address_content_tv = (TextView) findViewById(R.id.address_content_tv);
        address_content_tv.setText(entity.getReceiveaddress());

        telnumber_tv = (TextView) findViewById(R.id.telnumber_tv);
        telnumber_tv.setText(entity.getTelphone());


        my_order_btn_back = (Button) findViewById(R.id.my_order_btn_back);

        baixin_repay = (Button) findViewById(R.id.baixin_repay);

        two_dimension_code = (Button) findViewById(R.id.two_dimension_code);

        // The first button state comes from the flag passed in with the order; it is refreshed
        // later from the server's goodstatus.
        buttonVisibility(orderFlag);

    }

    /**
     * Builds the payment chooser once. The top row shows the current method, and the alternative
     * stays hidden until "more" is tapped. Tapping the current row or an alternative both end in
     * Changepaymode, which closes the dialog and sends the request.
     */
    public void initPayDialog() {
        // dialog支付选择
        popCustomDialog = new CustomDialog(IndividualCenterMyOrderContentActivity.this);
        View view = LayoutInflater.from(IndividualCenterMyOrderContentActivity.this).inflate(R.layout.dialog_select_paytype_layout, null);
        popCustomDialog.setContentView(view);
        popCustomDialog.setDialgCancelOutSide(true);
        popCustomDialog.setDialogGravity(Gravity.CENTER);
        popCustomDialog.setDialgCancelOutSide(false);
        // 当前支付方式
        dialog_select_paytype_img = (ImageView) view.findViewById(R.id.dialog_select_paytype_img);
        dialog_select_paytype_name = (TextView) view.findViewById(R.id.dialog_select_paytype_name);
        dialog_select_paytype_lin = (LinearLayout) view.findViewById(R.id.dialog_select_paytype_lin);

        // 支付宝
        dialog_select_paytype_zfb = (LinearLayout) view.findViewById(R.id.dialog_select_paytype_zfb);
        dialog_select_paytype_alipay_img = (ImageView) view.findViewById(R.id.dialog_select_paytype_alipay_img);
        // 全民付
        dialog_select_paytype_qmf = (LinearLayout) view.findViewById(R.id.dialog_select_paytype_qmf);
        dialog_select_paytype_qmf_img = (ImageView) view.findViewById(R.id.dialog_select_paytype_qmf_img);
        // 更多支付
        dialog_select_paytype_more_line = (LinearLayout) view.findViewById(R.id.dialog_select_paytype_more_line);
        dialog_select_paytype_more_img = (ImageView) view.findViewById(R.id.dialog_select_paytype_more_img);

        // The method stored on the order becomes the default shown in the top row.
        paymentmode = entity.getPaymentmode();
        dialog_select_paytype_zfb.setVisibility(View.GONE);
        dialog_select_paytype_qmf.setVisibility(View.GONE);
        setDefaultPayType();
        view.findViewById(R.id.dialog_select_paytype_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popCustomDialog.dismiss();

            }
        });

        dialog_select_paytype_lin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Changepaymode();
            }
        });

        final int paymentmode_2 = paymentmode;
        dialog_select_paytype_more_line.setOnClickListener(new OnClickListener() {
            // Each listener keeps its own toggle, starting true, so the first tap expands the list
            // and the next collapses it.
            boolean isOpen = true;

            @Override
            public void onClick(View view) {
                if (isOpen) {
                    isOpen = false;
                    // Only the method that is not selected is offered. With paymentmode Alipay (1)
                    // the umspay row appears, and with umspay (0) the Alipay row appears.
                    if (paymentmode == PAY_Mode_QUANM) {
                        dialog_select_paytype_zfb.setVisibility(View.VISIBLE);
                        dialog_select_paytype_qmf.setVisibility(View.GONE);
                    } else {
                        dialog_select_paytype_zfb.setVisibility(View.GONE);
                        dialog_select_paytype_qmf.setVisibility(View.VISIBLE);
                    }
                    setDefaultPayType();
                    dialog_select_paytype_more_img.setBackgroundResource(R.drawable.dialog_select_paytype_more_up);

                } else {
                    isOpen = true;

                    dialog_select_paytype_zfb.setVisibility(View.GONE);
                    dialog_select_paytype_qmf.setVisibility(View.GONE);
                    dialog_select_paytype_more_img.setBackgroundResource(R.drawable.dialog_select_paytype_more);
                }

            }
        });

        dialog_select_paytype_zfb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Picking a method updates the top row and sends the change request at once, with
                // no second confirmation.
                paymentmode = PAY_Mode_ALI;
                setDefaultPayType();
                Changepaymode();

            }
        });


        dialog_select_paytype_qmf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                paymentmode = PAY_Mode_QUANM;
                setDefaultPayType();
                Changepaymode();

            }
        });

        view.findViewById(R.id.dialog_select_paytype_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popCustomDialog.dismiss();

            }
        });
    }

    /**
     * Only two cases exist: any value other than PAY_Mode_QUANM displays Alipay.
     */
    private void setDefaultPayType() {
        if (paymentmode == PAY_Mode_QUANM) {
            dialog_select_paytype_img.setBackgroundResource(R.drawable.order_type_qm);
            dialog_select_paytype_name.setText("全民付支付");
        } else {
            dialog_select_paytype_img.setBackgroundResource(R.drawable.order_btn_zfb2x);
            dialog_select_paytype_name.setText("支付宝支付");
        }
    }

    /**
     * 按钮和二维码的显示控制
     *
     * @param orderFlag
     */
    private void buttonVisibility(String orderFlag) {
        // Flags not listed here, such as 1 and 3, leave both buttons as they were.
        if ("0".equals(orderFlag) || "5".equals(orderFlag)) {//已支付
            two_dimension_code.setVisibility(View.VISIBLE);
            baixin_repay.setVisibility(View.GONE);
        } else if ("2".equals(orderFlag)) {//未支付
            two_dimension_code.setVisibility(View.GONE);
            baixin_repay.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderFlag)) {
            two_dimension_code.setVisibility(View.GONE);
            baixin_repay.setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态
     *
     * @param orderFlag
     */
    private void orderStat(String orderFlag) {

        // Separate checks for flags 0 to 5. Any other value, including null, leaves the previous
        // text.
        if ("0".equals(orderFlag)) {
            order_stat_content.setText("已支付");
        }
        if ("1".equals(orderFlag)) {
            order_stat_content.setText("后台删除");
        }
        if ("2".equals(orderFlag)) {
            order_stat_content.setText("未支付");
        }
        if ("3".equals(orderFlag)) {
            order_stat_content.setText("机端删除");
        }
        if ("4".equals(orderFlag)) {
            order_stat_content.setText("消费成功");
        }
        if ("5".equals(orderFlag)) {
            order_stat_content.setText("配送中");
        }
    }

    public void setListeners() {
        my_order_btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        baixin_repay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String submitTime = entity.getSubmitdate();
                String Day29Before = DateUtil.beforeNdays(29);
                //如果订单提交时间早于29天前，则订单过期
                if (DateUtil.compareDate1Max(Day29Before, submitTime)) {
                    LittleUtils.toast(IndividualCenterMyOrderContentActivity.this, "订单已过期,请重新下单");
                } else {
                    // Only an order that passes the expiry check reaches the payment chooser.
                    popCustomDialog.show();
                }
            }
        });

        two_dimension_code.setOnClickListener(new OnClickListener() {// 扫码支付
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(IndividualCenterMyOrderContentActivity.this, ZBarMainActivity.class);
                // The scanner receives the order name as MerOrderId. inZBar makes onResume refresh
                // the status when the user comes back.
                intent.putExtra("MerOrderId", entity.getName());
                inZBar = true;
                startActivity(intent);

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start; the flag stops that call from sending a status
        // request alongside getdata.
        if (inZBar && entity != null) {
            inZBar = false;
            getOrderStatdata();
        }
    }

    /**
     * 获取数据
     */
    public void getdata() {
        // Step 30 routes the reply to parsetJosn, the full parse of items and status.
        // getOrderStatdata calls the same Orderdetail.do with step 20 and reads only goodstatus.
        httpStep = 30;
        // 显示数据
        LittleUtils.print("entity.getName()=====" + entity.getName());
        // When HttpTest fails nothing is sent, so no message follows and orderid keeps its earlier
        // value.
        if (HttpDetect.HttpTest(this)) {

            RequestParams params = new RequestParams();
            orderid = entity.getName();
            params.addBodyParameter("Orderid", entity.getName());
            getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "Orderdetail.do", params);

        }

    }

    //获取状态
    public void getOrderStatdata() {
        httpStep = 20;
        if (HttpDetect.HttpTest(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("Orderid", entity.getName());
            getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "Orderdetail.do", params);
        }
    }

    /**
     * Unlike the other parsers, this one runs directly without a worker thread, so it can toast
     * and finish. Status 10000 closes the screen; any other status or a parse error shows a delete
     * failure toast.
     */
    private void parsetDelJosn(String result) {
        try {
            Message message = Message.obtain();
            JSONTokener parseter = new JSONTokener(result);
            JSONObject datas = (JSONObject) parseter.nextValue();
            String status = datas.getString("status");
            String msg = datas.getString("msg");
            if (status.equals("10000")) {
                LittleUtils.toast(this, "删除成功");
                finish();
            } else {
                LittleUtils.toast(this, "删除失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LittleUtils.toast(this, "删除失败");
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    public void parsetJosn(final String result) {

        LittleUtils.print("+lun=flag==result===" + result);
        // Parsing runs on a new thread and its result returns through handler.
        new Thread() {
            @Override
            public void run() {

                try {
                    Message message = Message.obtain();
                    // getString throws JSONException when "status", "content" or "msg" is absent.
                    // The catch then sends obtainMessage(0, 1, 0), which is what 0 and arg1 1, and
                    // handler shows a load failure. A non-numeric ordernum fails the same way
                    // through Integer.parseInt.
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    content = datas.getString("content");
                    String msg = datas.getString("msg");
                    // A status other than 10000 or 10005 sends nothing, so the screen stays as it
                    // is.
                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");

                        // An empty array leaves list unchanged, so handler reports missing details
                        // if no items were ever loaded.
                        if (data != null && data.length() > 0) {
                            list = new ArrayList<GoodsDetailsEntity>();
                            for (int i = 0; i < data.length(); i++) {
                                GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();
                                JSONObject goods = (JSONObject) data.opt(i);
                                String id = goods.getString("id");
                                String orderid = goods.getString("orderid");
                                String itemid = goods.getString("itemid");
                                String name = goods.getString("name");
                                String ordernum = goods.getString("ordernum");
                                String orderprice = goods.getString("orderprice");
                                goodsDetailsEntity.setCateringid(itemid);
                                goodsDetailsEntity.setOrderid(orderid);
                                goodsDetailsEntity.setOrderdetailid(id);
                                goodsDetailsEntity.setCateringname(name);
                                goodsDetailsEntity.setCount(Integer.parseInt(ordernum));
                                goodsDetailsEntity.setPrice(orderprice);
                                list.add(goodsDetailsEntity);
                            }
                        }
                        // These are read after the items, so a reply without either key goes to
                        // the catch and no items are shown.
                        goodstatus = datas.getString("goodstatus");
                        baskettype = datas.getString("baskettype");
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, 1, 0));
                }
            }
        }.start();

    }

    /**
     * Lighter parse used for the status refresh. It needs the same status, content and msg keys
     * but keeps only goodstatus, then posts arg1 2 so handler updates the label and buttons. A
     * parse error is only printed, and the screen keeps its old status.
     */
    public void parsetJosn2(final String result) {

        LittleUtils.print("+lun=flag==result===" + result);
        new Thread() {
            @Override
            public void run() {

                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    content = datas.getString("content");
                    String msg = datas.getString("msg");
                    if (status.equals("10000")) {
                        goodstatus = datas.getString("goodstatus");
                        message.arg1 = 2;
                        handler.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 更改支付方式
     */
    private void Changepaymode() {
        // Step 50 reuses parsetOrderJosn, so the reply's content becomes the payload for the
        // payment that follows.
        httpStep = 50;
        if (HttpDetect.HttpTest(this)) {
            loginDialog();
            popCustomDialog.dismiss();
            RequestParams params = new RequestParams();
            params.addBodyParameter("PaymodeChgFlag", "1");
            // Sent as the int value: 0 for umspay, 1 for Alipay.
            params.addBodyParameter("paymentmode", paymentmode + "");
            params.addBodyParameter("MerOrderId", entity.getName());
            getResult("http://203.0.113.57:8080/BaiXin/mapi/alipay/", "Changepaymode.do", params);
        }


    }


    /**
     * The confirmation dialog is built only when HttpTest passes. The delete request is sent from
     * the OK button with step 10.
     */
    public void deleteOrder(View v) {
        if (HttpDetect.HttpTest(this)) {
            orderCustomDialog = new CustomDialog(IndividualCenterMyOrderContentActivity.this);
            View view = LayoutInflater.from(IndividualCenterMyOrderContentActivity.this).inflate(R.layout.baixin_eixt_dialog, null);
            ((TextView) view.findViewById(R.id.login_dialog_tv_content)).setText("确定删除该消费账单？");
            orderCustomDialog.setContentView(view);
            orderCustomDialog.setDialogGravity(Gravity.CENTER);
            orderCustomDialog.setDialgCancelOutSide(false);
            orderCustomDialog.show();
            view.findViewById(R.id.baixin_dialog_btn_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderCustomDialog.dismiss();
                    httpStep = 10;
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("Orderid", entity.getName());
                    getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "DeleteOrder.do", params);
                }
            });

            view.findViewById(R.id.baixin_dialog_btn_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderCustomDialog.dismiss();
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();

    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        // Steps 50 and 1 both go to parsetOrderJosn.
        switch (httpStep) {
            case 1:// 生成订单
                parsetOrderJosn(resulestr);
                break;
            case 2:
                // 查询详情
                parsetorderdetailJosn(resulestr);
                break;
            case 3:
                // 查询支付结果
                queryPayStatus(resulestr);
                break;
            case 10:
                // 删除订单
                parsetDelJosn(resulestr);
                break;
            case 20:
                // 获取订单状态
                parsetJosn2(resulestr);
                break;
            case 30:
                // 获取订单详情
                parsetJosn(resulestr);
                break;
            case 50:
                // 修改支付方式
                parsetOrderJosn(resulestr);
                break;

            default:

                break;
        }
    }

    /**
     * 查询详情
     *
     * @param result
     */
    public void parsetorderdetailJosn(final String result) {
        // Posts to payOrderHandler: status 10000 posts arg1 2, which starts payment with whatever
        // payInfo or submitOrderResult already holds, and 10005 posts arg1 1.
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {


                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");

                    if (status.equals("10000")) {

                        message.arg1 = 2;
                        payOrderHandler.sendMessage(message);
                    } else if (status.equals("10005")) {
                        message.arg1 = 1;
                        payOrderHandler.sendMessage(message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg1 = 1;
                }
            }
        }.start();

    }

    /**
     * 解析数据
     *
     * @param result
     */
    public void parsetOrderJosn(final String result) {
        // Stores content in the field that matches paymentmode at parse time, then posts arg1 2.
        // Status 10005 or a parse error posts arg1 1, which closes the progress dialog; other
        // statuses post nothing.
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {


                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");

                    if (status.equals("10000")) {
                        if (paymentmode == PAY_Mode_ALI) {
                            payInfo = datas.getString("content");
                            message.arg1 = 2;
                        } else {
                            submitOrderResult = datas.getString("content");
                            message.arg1 = 2;
                        }


                        payOrderHandler.sendMessage(message);
                    } else if (status.equals("10005")) {

                        message.arg1 = 1;
                        payOrderHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg1 = 1;
                    payOrderHandler.sendMessage(message);
                }
            }
        }.start();

    }

    /**
     * Shared failure path for both payment methods. It closes the progress dialog if there is one
     * and shows a long toast, and the screen stays open for another try.
     */
    public void checkChoise() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        LittleUtils.toastLong(this, "支付失败！");
    }

    // 报文提交给银联
    private String MerOrderId;// 商户定单号
    private String OrderDate;// 定单日期
    private String TransId;// 银联定单号
    private String baixinPassword = "";
    String paymsg = "";


    private void payment() {
        if (submitOrderResult != null) {
            // split takes a regex, so the pipe is escaped. For "m|d12345678|t", temp holds three
            // parts: MerOrderId "m", OrderDate "d1234567" and TransId "t". A third part must exist
            // and be non-empty, and the second needs at least 8 characters for substring.
            String[] temp = submitOrderResult.split("\\|");
            if (temp.length > 2 && !temp[2].equals("")) {

                Intent intent = new Intent(IndividualCenterMyOrderContentActivity.this, Initialize.class);
                intent.putExtra("xml", submitOrderResult);// 获取生成的订单信息，传递给控件，便于启动银联
                intent.putExtra("istest", "0");// 正式模式 1为测试环境

                MerOrderId = temp[0];// 商户定单号
                OrderDate = temp[1].substring(0, 8);// 定单日期
                TransId = temp[2];// 银联定单号
                // ,requestCode值，用来在后面的onActivityResult进行回调
                startActivityForResult(intent, 0);

            } else {
                Toast.makeText(IndividualCenterMyOrderContentActivity.this, "TransId为空", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(IndividualCenterMyOrderContentActivity.this, "下单失败！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 调用支付宝支付
     */
    private void payAliment() {
        // Takes payInfo as it is at call time. PayTask.pay blocks until the Alipay flow ends, so
        // it runs on a new thread, and the result string comes back through payOrderHandler with
        // arg1 SDK_PAY_FLAG.
        final String orderInfo = payInfo; // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(IndividualCenterMyOrderContentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.arg1 = SDK_PAY_FLAG;
                msg.obj = result;
                payOrderHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * 银联回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The umspay result is only logged; the outcome is taken from the server through
        // Aliqueryorder.
        LittleUtils.print("支付结果====" + Utils.getPayResult());

        Aliqueryorder();

    }
    /**
     * Asks the server for the payment outcome. Each branch fills the other method's fields with
     * the placeholder "无", so all five parameters are always sent, and step 3 routes the reply to
     * queryPayStatus.
     */
    public void Aliqueryorder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("paymentmode", paymentmode + "");
        if (paymentmode == PAY_Mode_ALI) // 供支付宝 查询定单接口 调用
        {
            params.addBodyParameter("paymsg", paymsg);
            params.addBodyParameter("payInfo", payInfo);
            params.addBodyParameter("TransId", "无");
            params.addBodyParameter("OrderDate", "无");// 定单日期
            params.addBodyParameter("MerOrderId", "无");// 商户定单号

        } else
        // 供银联 查询定单接口 调用
        {
            params.addBodyParameter("paymsg", "无");
            params.addBodyParameter("payInfo", "无");
            params.addBodyParameter("TransId", TransId);// 银联定单号
            params.addBodyParameter("OrderDate", OrderDate);// 定单日期
            // This sends orderid from getdata, not the MerOrderId split out in payment.
            params.addBodyParameter("MerOrderId", orderid);// 商户订单号
        }
        httpStep = 3;
        getResult("http://203.0.113.57:8080/BaiXin/mapi/alipay/", "Aliqueryorder.do", params);
    }
    /**
     * 得到查询支付结果接口
     *
     * @param result
     */
    public void queryPayStatus(final String result) {


        // Maps the reply to payStatus: 10000 copies "data" and baixinPassword, and 10014 forces
        // "0", which the handler treats as failure. A parse error posts arg1 5, which falls to the
        // handler's generic failure toast, and other statuses post nothing.
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {
                    final JSONTokener parseter = new JSONTokener(result);
                    final JSONObject datas = (JSONObject) parseter.nextValue();
                    final String status = datas.getString("status");
                    if (status.equals("10000")) {
                        payStatus = datas.getString("data");
                        // Kept so the success path can pass it to the result screen.
                        baixinPassword = datas.getString("baixinPassword");
                        message.arg1 = PAY_SHOW_ORDER_RESULT;
                        payOrderHandler.sendMessage(message);
                    } else if (status.equals("10014")) {
                        payStatus = "0";
                        message.arg1 = PAY_SHOW_ORDER_RESULT;
                        payOrderHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg1 = 5;
                    payOrderHandler.sendMessage(message);
                }

            }
        }.start();
    }
}
