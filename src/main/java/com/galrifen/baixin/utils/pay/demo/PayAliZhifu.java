/*
 * Drives checkout for an order in one of two payment modes, with each server reply parsed on its
 * own worker thread and the outcome posted as an arg1 code to one Handler that runs the next step.
 * In Alipay mode, the order reply supplies payInfo, PayTask runs it off the main thread, and a
 * "9000" result triggers a server query whose payStatus picks the final screen. In the other mode,
 * the order reply supplies orderid and submitOrderResult, one detail POST is sent per list item,
 * and once every item has succeeded the Initialize activity is launched. After that, the host
 * activity must forward its onActivityResult so the status query runs. httpFinish routes each
 * getResult reply by the shared httpStep field, so httpStep must be set before each request is
 * sent.
 */
package com.galrifen.baixin.utils.pay.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.GoodsDetailsEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 支付宝支付调用类
 */
public class PayAliZhifu {
    /**
     * Static, so it holds the last response body from any instance, not only this one.
     */
    public static String resulestr;
    String paymsg = "";
    private Context context;
    private Activity activity;
    private String TransId;
    private String OrderDate;
    private String submitOrderResult;
    /**
     * Read by httpFinish when a reply arrives to pick the parser: 1 order, 2 item detail, 3
     * payment status query.
     */
    private int httpStep = 0;
    private String orderid, basketid;
    private ArrayList<GoodsDetailsEntity> list;
    /**
     * Counts successful item-detail replies; each reply is parsed on its own thread, so an atomic
     * counter keeps concurrent increments from being lost.
     */
    private final AtomicInteger detailDone = new AtomicInteger();
    private String MerOrderId;
    private String baixinPassword = "";
    /**
     * Overwritten by queryPayStatus; the arg1 == 4 branch routes on "0" to "3".
     */
    private String payStatus = "0";
    public CustomDialog customDialog;

    /**
     * 支付宝支付业务示例
     */
    private String payInfo;
    /**
     * Marks Alipay SDK results in arg1; it must stay distinct from 0, 1, 2, 4 and the 5 used by
     * queryPayStatus.
     */
    private static final int SDK_PAY_FLAG = 6;
    //================ 支付方式 start ===========================
    private int PAY_Mode_QUANM = 0;
    private int PAY_Mode_ALI = 1; //支付宝支付
    /**
     * Replaced by the constructor argument; only a value equal to PAY_Mode_ALI selects the Alipay
     * path.
     */
    private int paymentmode = PAY_Mode_ALI; //支付方式
    //================ 支付方式 end ===========================
    // 超时时间，单位毫秒
    public int OUTTIME = 15000;
    // 缓存时间，单位毫秒
    private int CacheTime = 10 * 60 * 1000;

    /**
     * The Handler compares arg1 against the literals 0, 1, 2 and 4, so changing these values means
     * changing those branches too.
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_FAIL = 1;
    private static final int PAY_SHOW_RESULT = 2;
    private static final int PAY_SHOW_ORDER_RESULT = 4;

    //=========================创建Handler ==========================================
    private Handler payOrderHandler;

    /**
     * The Handler is built with the no-argument constructor and binds to the calling thread's
     * Looper, so construct this on the main thread: its branches show toasts and dialogs.
     */
    public PayAliZhifu(Activity activity, Context context, int setPayMode ,ArrayList<GoodsDetailsEntity> list) {
        this.activity  = activity;
        this.context = context;
        this.paymentmode = setPayMode;
        this.list = list;
        // 创建Handler
        payOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 0 comes only from parsetOrderJosn in non-Alipay mode, once orderid is
                // known, so the item details can be posted.
                if (msg.arg1 == 0) {// 下订单成功
                    Submitorderdetail();
                } else if (msg.arg1 == 1) {// 下订单失败
                    // No null check here, so customDialog must already be set when an order
                    // failure arrives.
                    customDialog.dismiss();
                } else if (msg.arg1 == 2) {
                    // Alipay uses payInfo; the other mode uses submitOrderResult, and both were
                    // stored by the parser that sent code 2.
                    if (paymentmode == PAY_Mode_ALI) {
                        payAliment();
                    } else {
                        payment();
                    }
                } else if (msg.arg1 == 4) {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    // Status "0" and "2" show the go-to-my-orders dialog, "1" opens the result
                    // screen with the ids and baixinPassword, and "3" does nothing after the
                    // dialog is dismissed.
                    if ("0".equals(payStatus)) {
                        checkChoise();
                    } else if ("1".equals(payStatus)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ConvenienceProductOrderResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("basketid", basketid);
                        bundle.putString("orderid", orderid);
                        bundle.putString("baixinPassword", baixinPassword);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if ("2".equals(payStatus)) {
                        checkChoise();
                    } else if ("3".equals(payStatus)) {

                    }
                } else if (msg.arg1 == SDK_PAY_FLAG) {
                    // msg.obj is the raw string returned by PayTask.pay in payAliment.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String result = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String memo = payResult.getMemo();
                    // Only "9000" leads to a server-side query; every other status ends on the
                    // client.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // For example, resultStatus 9000, an empty memo and result "x" give
                        // "resultStatus={9000};memo={};result={x}".
                        paymsg = "resultStatus={" + resultStatus + "};memo={"
                                + memo + "};result={" + result + "}";
                        // 调用查询订单操作
                        RequestParams params = new RequestParams(); // 请求服务器参数
                        params.addBodyParameter("paymsg", paymsg);
                        params.addBodyParameter("payInfo", payInfo);
                        params.addBodyParameter("merOrderId", "");
                        // Set before sending so that httpFinish routes the reply to
                        // queryPayStatus.
                        httpStep = 3;
                        getResult("http://203.0.113.10:8080/BaiXin/mapi/alipay/", "Aliqueryorder.do", params);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" only shows a toast: no query is sent and the loading dialog
                            // is not dismissed here.
                            Toast.makeText(context, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 调用查询对话框
                            checkChoise();
                            // 支付失败
                        }
                    }
                } else {
                    // Reached for code 5 from queryPayStatus and for any unlisted arg1 value.
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    // ================ 订单HTTP 返回监听的业务逻辑===========================================
    public void httpFinish(String resulestr) {
        // Runs on the HTTP callback, so each parser moves its JSON work onto its own thread and
        // reports back through the Handler.
        switch (httpStep) {
            case 1:// 下订单成功
                parsetOrderJosn(resulestr);
                break;
            case 2:// 下订单详情成功
                parsetorderdetailJosn(resulestr);
                break;
            case 3:// 查询订单成功
                // Both modes read the query reply the same way.
                if (paymentmode == PAY_Mode_ALI) {
                    queryPayStatus(resulestr);
                } else {
                    queryPayStatus(resulestr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解析支付宝订单Response
     *
     * @param result
     */
    public void parsetAliOrderJosn(final String result) {
        // Expects a top-level "data" string; a status other than "10000" or "10005" sends no
        // message, so the flow stops with any dialog still showing.
        new Thread() {
            @Override
            public void run() {

                Message mhandmsg = Message.obtain();
                JSONTokener parseter = null;
                JSONObject datas = null;
                try {
                    parseter = new JSONTokener(result);
                    // A reply that is not a JSON object throws ClassCastException here, which the
                    // catch turns into PAY_FAIL.
                    datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000")) {
                        payInfo = datas.getString("data");
                        mhandmsg.arg1 = PAY_SHOW_RESULT;
                        payOrderHandler.sendMessage(mhandmsg);
                    } else if (status.equals("10005")) {// 下单失败
                        mhandmsg.arg1 = PAY_FAIL;
                        payOrderHandler.sendMessage(mhandmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();// 下单失败
                    mhandmsg.arg1 = PAY_FAIL;
                    payOrderHandler.sendMessage(mhandmsg);
                }
            }
        }.start();
    }

    // 解析订单
    public void parsetOrderJosn(final String result) {
        // Same status handling as parsetAliOrderJosn, but here "data" is an object whose fields
        // depend on paymentmode.
        new Thread() {
            @Override
            public void run() {

                Message mhandmsg = Message.obtain();
                JSONTokener parseter = null;
                JSONObject datas = null;

                try {
                    parseter = new JSONTokener(result);
                    datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000")) {
                        JSONObject data = datas.getJSONObject("data");

                        // Alipay mode reads the nested data.data string; the other mode reads
                        // data.id and the top-level "content" for payment().
                        if (paymentmode == PAY_Mode_ALI) {
                            payInfo = data.getString("data");
                            mhandmsg.arg1 = PAY_SHOW_RESULT;
                        } else {
                            orderid = data.getString("id");
                            submitOrderResult = datas.getString("content");
                            mhandmsg.arg1 = PAY_SUCCESS;
                        }
                        payOrderHandler.sendMessage(mhandmsg);
                    } else if (status.equals("10005")) {// 下单失败
                        mhandmsg.arg1 = PAY_FAIL;
                        payOrderHandler.sendMessage(mhandmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();// 下单失败
                    mhandmsg.arg1 = PAY_FAIL;
                    payOrderHandler.sendMessage(mhandmsg);
                }
            }
        }.start();
    }

    // 解析订单
    public void parsetOrderJosnAlipay(final String result) {
        // The "data" value is read only to check it exists: a missing key throws and becomes
        // PAY_FAIL, and success shows the result for whatever payStatus is currently held.
        new Thread() {
            @Override
            public void run() {

                Message mhandmsg = Message.obtain();
                JSONTokener parseter = null;
                JSONObject datas = null;

                try {
                    parseter = new JSONTokener(result);
                    datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000")) {
                        datas.getString("data");
                        mhandmsg.arg1 = PAY_SHOW_ORDER_RESULT;
                        payOrderHandler.sendMessage(mhandmsg);
                    } else if (status.equals("10005")) {// 下单失败
                        mhandmsg.arg1 = PAY_FAIL;
                        payOrderHandler.sendMessage(mhandmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();// 下单失败
                    mhandmsg.arg1 = PAY_FAIL;
                    payOrderHandler.sendMessage(mhandmsg);
                }
            }
        }.start();
    }

    // 订单商品详情POST
    public void Submitorderdetail() {
        // Sends one POST per list item; the replies are parsed by parsetorderdetailJosn directly,
        // not through httpStep. With an empty list no request is sent and no message follows. A
        // failed request is only logged, so the counter can never reach list.size().
        RequestParams params = null;
        // 调用子系统下单接口
        if (null == params) {
            params = new RequestParams();
        }
        // Reset before sending so that the replies from this round alone are counted.
        detailDone.set(0);
        for (int i = 0; i < list.size(); i++) {// 获取list长度
            params = new RequestParams();
            params.addBodyParameter("orderid", orderid);
            params.addBodyParameter("itemid", list.get(i).getCateringid());
            params.addBodyParameter("name", list.get(i).getCateringname());
            // The count is sent as text, e.g. 2 becomes "2".
            params.addBodyParameter("ordernum", list.get(i).getCount() + "");
            params.addBodyParameter("orderprice", list.get(i).getPrice());

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://203.0.113.10:8080/BaiXin/mapi/elife/Submitorderdetail.do",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            // 解析
                            parsetorderdetailJosn(responseInfo.result + "");

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("reply=3==", "出错了：" + msg);
                        }

                    });
        }
    }

    /**
     * Each "10000" reply adds one to detailDone, while each "10005" or unparsable reply sends its
     * own PAY_FAIL.
     */
    public void parsetorderdetailJosn(final String result) {
        new Thread() {
            @Override
            public void run() {

                Message mhandmsg = Message.obtain();
                JSONTokener parseter = null;
                JSONObject datas = null;

                try {
                    parseter = new JSONTokener(result);
                    datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");

                    if (status.equals("10000")) {// 下商品单详情成功

                        // Only the reply that makes the count equal list.size() moves on: with 3
                        // items, the third success gives 3 == 3 and sends one PAY_SHOW_RESULT,
                        // while the first two send nothing.
                        if (detailDone.incrementAndGet() == list.size()) {
                            mhandmsg.arg1 = PAY_SHOW_RESULT;
                            payOrderHandler.sendMessage(mhandmsg);
                        }
                    } else if (status.equals("10005")) {
                        mhandmsg.arg1 = PAY_FAIL;
                        payOrderHandler.sendMessage(mhandmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();// 下单失败
                    mhandmsg.arg1 = PAY_FAIL;
                    payOrderHandler.sendMessage(mhandmsg);
                }
            }
        }.start();
    }

    // 调起银联SDK接口进行支付
    private void payment() {

        if (submitOrderResult != null) {
            // The limit -1 keeps trailing empty fields, so "A|12345678xx|" gives 3 parts with an
            // empty third one and takes the "TransId为空" branch.
            String[] temp = submitOrderResult.split("\\|", -1);
            if (temp.length < 3 || temp[2].equals("") || temp[2] == null) {
                Toast.makeText(context, "TransId为空", Toast.LENGTH_LONG).show();
                customDialog.dismiss();
            } else {
                // For "A|12345678xx|B", MerOrderId becomes "A", OrderDate "12345678" and TransId
                // "B"; the second field needs at least 8 characters, or substring throws on the
                // main thread.
                Intent intent = new Intent(context, Initialize.class);
                intent.putExtra("xml", submitOrderResult);
                intent.putExtra("istest", "0");// 0正式
                MerOrderId = temp[0];
                OrderDate = temp[1].substring(0, 8);
                TransId = temp[2];
                // Request code 1000; the result comes back through the host activity, which must
                // call this class's onActivityResult.
                activity.startActivityForResult(intent, 1000);
            }
        } else {
            Toast.makeText(context, "下单失败！~~~~", Toast.LENGTH_LONG).show();
            customDialog.dismiss();
        }
    }

    /**
     * 支付宝支付业务
     */
    private void payAliment() {
        // Copies payInfo when the call is made, so a later change to the field does not affect
        // this payment.
        final String payInfo = this.payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // PayTask.pay blocks until the user finishes, so its result string is sent back to
                // the Handler under SDK_PAY_FLAG.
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

    //================================银联支付=================================================
    // 在主Activity onActivityResult重写
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // requestCode, resultCode and data are not read; in Alipay mode the loading dialog is
        // shown but no query is sent.
        loginDialog();
        httpStep = 3;
        RequestParams params = new RequestParams(); // 请求服务器参数
        // The server key MerOrderId is filled from orderid, while TransId and OrderDate come from
        // the fields set in payment().
        params.addBodyParameter("MerOrderId", orderid);
        params.addBodyParameter("TransId", TransId);
        params.addBodyParameter("OrderDate", OrderDate);
        if (paymentmode != PAY_Mode_ALI) {
            getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "Querypaystatus.do", params);
        }

    }

    /**
     * 查询订单
     *
     * @param result
     */
    public void queryPayStatus(final String result) {
        // For a "10000" reply, both "data" and "baixinPassword" must be present: a missing key
        // throws and ends in code 5, the "支付失败！" toast. Any other status also sends 5.
        new Thread() {
            @Override
            public void run() {

                Message mhandmsg = Message.obtain();
                JSONTokener parseter = null;
                JSONObject datas = null;

                try {
                    parseter = new JSONTokener(result);
                    datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000")) {
                        payStatus = datas.getString("data");
                        baixinPassword = datas.getString("baixinPassword");
                        mhandmsg.arg1 = PAY_SHOW_ORDER_RESULT;
                        payOrderHandler.sendMessage(mhandmsg);
                    } else {
                        mhandmsg.arg1 = 5;
                        payOrderHandler.sendMessage(mhandmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();// 下单失败
                    mhandmsg.arg1 = 5;
                    payOrderHandler.sendMessage(mhandmsg);
                }
            }
        }.start();
    }

    /**
     * 查询对话框
     */
    public void checkChoise() {
        // Both buttons close the dialog and open another screen: the main tab page or the user's
        // order list.
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("亲~订单已经生成!请在我的订单中进行支付")
                .setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 跳转到首页面
                        Intent intent = new Intent();
                        intent.setClass(context, MainTabHostActivity.class);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("去支付", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intentOrder = new Intent();
                intentOrder.setClass(context,
                        IndividualCenterMyOrderActivity.class);
                context.startActivity(intentOrder);
            }
        }).show();
    }

    // 统一HTTP
    public String getResult(String home, final String method,
                            RequestParams params) {
        // custom HttpUtils
        HttpUtils http = new HttpUtils();
        // The request is asynchronous, so the returned resulestr is whatever the static field held
        // before this call, not this reply; the real reply reaches httpFinish.
        http.configTimeout(OUTTIME);
        http.configDefaultHttpCacheExpiry(CacheTime); // 10分钟中
        http.send(HttpRequest.HttpMethod.POST, home + method, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        if (isUploading) { // 上传
                            Log.e("upload=10==", current + "/" + total);
                        } else {
                            Log.e("reply=11==", current + "/" + total);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // A null body becomes the text "null", which fails the JSONObject cast in
                        // the parsers and is handled as a failure.
                        resulestr = responseInfo.result + "";
                        // 解析
                        httpFinish(resulestr);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("reply=3==", "出错了：" + msg);
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        // Only timeout messages get a toast; other failures are logged and the
                        // dialog is dismissed, with no message sent to the Handler.
                        if (msg.contains("timed out")) {
                            toast("服务器请求超时，请检查网络！");
                        }
                    }

                });
        return resulestr;
    }

    /**
     * 提示框
     *
     * @param str
     */
    public void toast(String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // Halves the default offsets so the toast sits close to the screen center.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
                toast.getYOffset() / 2);
        toast.show();
    }

    /**
     * 加载对话框
     */
    public void loginDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.login_show_dialog, null);
        // Each call replaces customDialog, so the Handler and the failure callback dismiss only
        // the dialog created most recently.
        customDialog = new CustomDialog(context);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
    }

}
