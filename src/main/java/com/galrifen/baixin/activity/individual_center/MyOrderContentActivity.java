/*
 * Shows one consumption order fetched by the intent's orderid, lets the user delete it, and pays
 * an unpaid order through the Alipay SDK. Each network request sets the shared httpStep before
 * calling the inherited getResult, and httpFinish uses that value to pick a JSON parser. Each
 * parser runs on a worker thread, stores results in fields and posts a Message whose arg1 the
 * main-thread handler switches on. The detail reply must arrive before paying, since it supplies
 * payInfo and wires the confirm button. After a successful Alipay result the server is queried,
 * and payStatus decides whether the page closes.
 */
package com.galrifen.baixin.activity.individual_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceProductActivity;
import com.galrifen.baixin.adapter.order.MyOrderContentAdapter;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.pay.demo.PayResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 消费账单详情
 */
public class MyOrderContentActivity extends BaseActivity implements
        View.OnClickListener
{
    private TextView myorder_content_orderid;
    private TextView myorder_content_status;
    private ListView myorder_content_list;
    private TextView myorder_content_ordernum;
    private TextView myorder_content_createdate;
    private TextView myorder_content_orderprice;
    private MyOrderContentAdapter myOrderContentAdapter;
    private FrameLayout myorder_confirm_layout;
    private Button myorder_confirm;
    private Button baixin_title_right_btn;

    // http请求的步骤
    private int httpStep = 0;
    /**
     * Runs on the main thread and dispatches on msg.arg1: 1 renders loaded detail, 2 closes after
     * deletion, 3 carries the raw Alipay result string, and 4 follows a pay-status query. Any
     * other value, including the 0 the parsers send on failure, returns without action.
     */
    private Handler handler;

    // 订单详情数据
    private String orderno;
    /**
     * The order fields below are written by the detail parser's worker thread and read by setView
     * only after that thread posts its arg1 1 message, so the message orders the write before the
     * read.
     */
    private String ordernum;
    private String orderprice;
    private String receiver;
    private String receiveaddress;
    private String branchaddress;
    private String telphone;
    private String flag;
    private String createdate;

    // 订单商品列表适配器使用数据
    private ArrayList<ShopCartEntity> goodsData = new ArrayList<ShopCartEntity>();

    // 请求参数
    private String payInfo;
    /**
     * Built from a 9000 Alipay result and sent to the server as the paymsg parameter of the status
     * query.
     */
    private String paymsg = "";
    // 0:待支付；1：支付完成；2：支付失败；3：支付结果确认中
    private String payStatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_myorder_content_detail);

        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.arg1)
                {
                case 1:
                    // setView reads flag and the other order fields, so this case only works after
                    // parsetOrderJson has filled them.
                    setView();
                    setAdderssLayout();
                    return;
                case 2:
                    toast("删除成功");
                    // The progress dialog here is the one delOrder opened through loginDialog; it
                    // is dismissed before the activity finishes.
                    if (customDialog != null && customDialog.isShowing())
                    {
                        customDialog.dismiss();
                    }
                    finish();
                    return;

                case 3:

                    // 解析支付宝返回的支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 9000表示支付成功，再向服务端查询订单支付状态
                    if (TextUtils.equals(resultStatus, "9000"))
                    {

                        // For example resultStatus 9000, memo ok and result r give
                        // resultStatus={9000};memo={ok};result={r}.
                        paymsg = "resultStatus={" + resultStatus + "};memo="
                                + "{" + memo + "};result={" + result + "}";
                        // The SDK code alone does not close the page: Aliqueryorder sets httpStep
                        // 4 so the server's reply reaches queryPayStatus, which updates payStatus
                        // and posts arg1 4.
                        Aliqueryorder();
                        
                    }
                    else if (TextUtils.equals(resultStatus, "8000"))
                    {
                        toast("支付结果确认中");
                    }
                    else if (TextUtils.equals(resultStatus, "4000"))
                    {
                        // Code 4000 offers a retry that reruns payAliment with the same payInfo.
                        // Codes other than 9000, 8000 and 4000, such as 6001, pass through the
                        // switch without action.
                        new AlertDialog.Builder(MyOrderContentActivity.this)
                                .setTitle("提示")
                                .setMessage("系统繁忙，请稍后再试！")
                                .setPositiveButton("重试",
                                        new DialogInterface.OnClickListener()
                                        {
                                            
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which)
                                            {
                                                payAliment();
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which)
                                            {
                                            }
                                        }).show();
                        toast("系统繁忙，请稍后再试！");
                    }
                    // Breaking rather than returning sends case 3 on to the payStatus check below,
                    // where payStatus still holds the value from the last query, or 0 if none ran.
                    break;
                // Reached after queryPayStatus has stored a new payStatus; the checks below act on
                // it.
                case 4:
                    break;
                default:
                    return;
                }

                // 根据支付状态处理，支付完成则关闭页面
                if ("0".equals(payStatus) || "6001".equals(payStatus))
                {
                    
                }
                else if ("1".equals(payStatus) || "9000".equals(payStatus))
                {
                    // Server status 1 or an Alipay 9000 value means paid: the query dialog opened
                    // by Aliqueryorder is dismissed and the page closes. The other branches take
                    // no action.
                    if (customDialog != null && customDialog.isShowing())
                    {
                        customDialog.dismiss();
                    }
                    finish();
                }
                else if ("2".equals(payStatus) || "4000".equals(payStatus)
                        || "6001".equals(payStatus)
                        || "6002".equals(payStatus))
                {
                    
                }
                else if ("3".equals(payStatus))
                {
                    
                }
            }
        };

        setTopTitle("消费账单详情");

        // initView must run before any handler message arrives, since setView writes to the views
        // it looks up.
        initView();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the order each time the page returns
        // to the front, for example after a product page opened from the list.
        getData();
    }

    // 设置标题栏
    private void setTopTitle(String strCenterTitle)
    {
        // The title views are inherited fields assigned here. When the title layout is absent,
        // none of them is set up, and neither is the delete button.
        View title_ll = findViewById(R.id.convenience_merchant_title_ll);
        if (title_ll != null)
        {
            baixin_title_action_ll = (LinearLayout) title_ll;
            baixin_center_title_text = (TextView) baixin_title_action_ll
                    .findViewById(R.id.baixin_center_title_text);
            baixin_center_title_text.setText(strCenterTitle);
            baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll
                    .findViewById(R.id.baixin_title_back_btn);
            ImageView map_iv = (ImageView) baixin_title_action_ll
                    .findViewById(R.id.map_iv);
            map_iv.setVisibility(View.GONE);
            // 返回按钮点击
            baixin_title_back_btn.setOnClickListener(this);
            // 设置删除按钮
            baixin_title_right_btn = (Button) findViewById(R.id.convenience_merchant_title_map_btn);
            // The right title button is looked up on the whole activity rather than inside the
            // title layout, and it becomes the delete button that onClick handles.
            baixin_title_right_btn.setText("删除");
            baixin_title_right_btn.setOnClickListener(this);
        }
    }

    // 初始化控件，成员变量实例化
    private void initView()
    {
        myorder_content_orderid = (TextView) findViewById(R.id.myorder_content_orderid);
        myorder_content_status = (TextView) findViewById(R.id.myorder_content_status);
        myorder_content_list = (ListView) findViewById(R.id.myorder_content_list);
        myorder_content_ordernum = (TextView) findViewById(R.id.myorder_content_ordernum);
        myorder_content_createdate = (TextView) findViewById(R.id.myorder_content_createdate);
        myorder_content_orderprice = (TextView) findViewById(R.id.myorder_content_orderprice);
        myorder_confirm_layout = (FrameLayout) findViewById(R.id.myorder_confirm_layout);
        myorder_confirm = (Button) findViewById(R.id.myorder_confirm);
    }

    private void setView()
    {
        myorder_content_orderid.setText("订单号：" + orderno);
        // Each flag code maps to a status text. Only 2 (unpaid) shows and wires the pay button,
        // and 0 and 5 hide the delete button. The checks are independent ifs, so an unknown code
        // leaves the status text as laid out.
        if (flag.equals("0"))
        {
            myorder_content_status.setText("已支付");
            baixin_title_right_btn.setVisibility(View.INVISIBLE);
        }
        if (flag.equals("1"))
        {
            myorder_content_status.setText("后台删除");
        }
        if (flag.equals("2"))
        {
            myorder_content_status.setText("未支付");
            // 显示确认按钮
            myorder_confirm_layout.setVisibility(View.VISIBLE);
            myorder_confirm.setOnClickListener(this);
        }
        if (flag.equals("3"))
        {
            myorder_content_status.setText("机端删除");
        }
        if (flag.equals("4"))
        {
            myorder_content_status.setText("消费完成");
        }
        if (flag.equals("5"))
        {
            myorder_content_status.setText("配送中");
            baixin_title_right_btn.setVisibility(View.INVISIBLE);
        }
        if (flag.equals("6"))
        {
            myorder_content_status.setText("已完成");
        }
        
        // A new adapter is built on every detail load, so the list shows goodsData as just
        // refilled.
        myOrderContentAdapter = new MyOrderContentAdapter(
                MyOrderContentActivity.this, goodsData);
        myorder_content_list.setAdapter(myOrderContentAdapter);
        myorder_content_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
                    {
                        // 跳转商品详情
                        Intent intent = new Intent(MyOrderContentActivity.this,
                                ConvenienceProductActivity.class);
                        Bundle bundle = new Bundle();
                        // The extras are the merchant id as id, the item id as basketid and the
                        // image url as url, all taken from the row the user tapped.
                        bundle.putString("id",
                                goodsData.get(position).getMerchantId());
                        bundle.putString("basketid",
                                goodsData.get(position).getBasketId());
                        bundle.putString("url",
                                goodsData.get(position).getBasketImageUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
        // Called after setAdapter because the height is computed from the adapter's rows.
        setListViewHeight(myorder_content_list);
        myorder_content_ordernum.setText(ordernum);
        myorder_content_createdate.setText(createdate);
        myorder_content_orderprice.setText("￥" + orderprice);
    }

    // 设置收件人地址信息
    public void setAdderssLayout()
    {
        // Fills the address block only when the layout contains it. receiver, telphone and
        // receiveaddress come from the last parsed order.
        View address_book_layout = findViewById(R.id.address_book);
        if (address_book_layout != null)
        {
            LinearLayout address_book = (LinearLayout) address_book_layout;
            TextView addressee = (TextView) address_book
                    .findViewById(R.id.addressee);
            TextView tel = (TextView) address_book.findViewById(R.id.tel);
            TextView details_address = (TextView) address_book
                    .findViewById(R.id.details_address);
            addressee.setText("收件人：" + receiver);
            tel.setText(telphone);
            details_address.setText(receiveaddress);
        }
    }

    // 重写方法修复ListView显示不完全问题
    @Override
    public void setListViewHeight(ListView listView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With zero or one row the early return leaves the layout height unchanged.
        int len = listAdapter.getCount();
        if (listAdapter == null || len <= 1)
        {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated and measured unconstrained, since measure(0, 0) passes UNSPECIFIED
        // for both dimensions.
        for (int i = 0; i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // 删除订单的对话框
    public void showDialog(String dialogText)
    {
        // The dialog is shown first and its window content is replaced afterwards, so the custom
        // layout supplies the text and both buttons. Touches outside do not dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.shopcart_delgoods_dialog);
        TextView dialog_text = (TextView) window.findViewById(R.id.dialog_text);
        dialog_text.setText(dialogText);
        Button dialog_determine = (Button) window
                .findViewById(R.id.dialog_determine);
        Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancel);

        dialog_determine.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Confirm starts the delete request and closes this dialog; the result arrives
                // later as handler case 2.
                delOrder();
                alertDialog.cancel();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                alertDialog.cancel();
            }
        });
    }

    // 获取所有订单关联商品的详情接口
    private void getData()
    {
        // Sends the request only when HttpDetect reports a connection; otherwise nothing loads and
        // the views keep their layout defaults.
        if (HttpDetect.HttpTest(MyOrderContentActivity.this))
        {
            // httpStep must be set before getResult so that httpFinish routes the reply to
            // parsetOrderJson.
            httpStep = 1;
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderid", getIntent()
                    .getStringExtra("orderid"));
            getResult("http://203.0.113.57:8080/app/mapi/newalipay/", "Orderdetail.do", params);
        }
    }

    private void delOrder()
    {
        if (HttpDetect.HttpTest(MyOrderContentActivity.this))
        {
            loginDialog("正在删除数据，请稍后...");
            // Step 2 routes the reply to parsetDelOrder, which passes this value back as arg1 on
            // success.
            httpStep = 2;
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderid", getIntent()
                    .getStringExtra("orderid"));
            getResult("http://203.0.113.57:8080/app/mapi/newalipay/", "DeleteOrder.do", params);
        }
    }

    // 支付宝支付
    private void payAliment()
    {
        // 订单信息
        final String orderInfo = payInfo;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and posts
        // the result string to the main thread as arg1 3.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MyOrderContentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.arg1 = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    // 查询支付宝支付状态
    private void Aliqueryorder()
    {
        if (HttpDetect.HttpTest(MyOrderContentActivity.this))
        {
            // The dialog opened here is dismissed by the handler's paid branch.
            loginDialog();
            httpStep = 4;
            RequestParams params = new RequestParams();
            // paymentmode 1 and the three 无 values are fixed; paymsg and payInfo carry the Alipay
            // result and the order string.
            params.addBodyParameter("paymentmode", "1");
            params.addBodyParameter("paymsg", paymsg);
            params.addBodyParameter("payInfo", payInfo);
            params.addBodyParameter("TransId", "无");
            params.addBodyParameter("OrderDate", "无");
            params.addBodyParameter("MerOrderId", "无");
            getResult("http://203.0.113.57:8080/app/mapi/newalipay/", "Aliqueryorder.do", params);
        }
    }

    @Override
    public void httpFinish(String resulestr)
    {
        // The base handling runs first, and then the current httpStep picks the parser. Since the
        // step is one shared field, the most recent request's step decides the parser for
        // whichever reply arrives.
        super.httpFinish(resulestr);
        switch (httpStep)
        {
        case 1:
            parsetOrderJson(resulestr);
            break;
        case 2:
            parsetDelOrder(resulestr);
            break;
        case 4:
            queryPayStatus(resulestr);
            break;
        default:
            break;
        }

    }

    // 解析JSON返回该订单信息
    private void parsetOrderJson(final String result)
    {
        // Parsing runs off the main thread. Any exception, including a non-numeric detail ordernum
        // rejected by Integer.parseInt, ends the parse without a message, so the screen is not
        // refreshed.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Message message = Message.obtain();

                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();

                    // Status 10000 loads data, 10005 posts arg1 0, and any other status posts
                    // nothing. Reading msg with getString still requires that key, because a
                    // missing key throws.
                    String status = datas.getString("status");
                    datas.getString("msg");

                    if (status.equals("10000"))
                    {

                        JSONArray data = datas.getJSONArray("data");
                        if (data != null && data.length() > 0)
                        {
                            // Each data entry overwrites the same order fields, so with several
                            // entries the last one is shown. goodsData is cleared only when an
                            // entry has details, so an entry without details keeps the earlier
                            // goods list.
                            for (int i = 0; i < data.length(); i++)
                            {
                                JSONObject object = (JSONObject) data.opt(i);
                                JSONObject order = (JSONObject) object
                                        .get("order");
                                orderno = order.getString("orderno");
                                ordernum = order.getString("ordernum");
                                orderprice = order.getString("orderprice");

                                receiver = order.getString("receiver");
                                receiveaddress = order
                                        .getString("receiveaddress");
                                branchaddress = order.getString("branchaddress");
                                telphone = order.getString("telphone");
                                flag = order.getString("flag");
                                createdate = order.getString("createdate");
                                // The order's content string becomes payInfo, which is passed to
                                // PayTask.pay and sent with the status query.
                                payInfo = order.getString("content");
                                JSONArray details = object
                                        .getJSONArray("detail");
                                if (details != null && details.length() > 0)
                                {
                                    goodsData.clear();
                                    for (int j = 0; j < details.length(); j++)
                                    {
                                        JSONObject detail = (JSONObject) details
                                                .opt(j);
                                        ShopCartEntity goodsEntity = new ShopCartEntity();
                                        goodsEntity.setMerchantId(detail
                                                .getString("merchantid"));
                                        goodsEntity.setBasketId(detail
                                                .getString("itemid"));
                                        goodsEntity.setBasketName(detail
                                                .getString("name"));
                                        goodsEntity.setBasketCount(Integer
                                                .parseInt(detail
                                                        .getString("ordernum")));
                                        goodsEntity.setBasketPrice(detail
                                                .getString("orderprice"));
                                        goodsEntity.setBasketImageUrl(detail
                                                .getString("url"));
                                        goodsData.add(goodsEntity);
                                    }
                                }
                            }
                        }
                        // Empty data posts 0, which the handler ignores.
                        message.arg1 = data != null && data.length() > 0 ? 1 : 0;
                        handler.sendMessage(message);

                    }
                    else if (status.equals("10005"))
                    {
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 解析JSON删除订单
    private void parsetDelOrder(final String result)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // The message is obtained before the try so that the catch can still post it.
                Message message = Message.obtain();
                try
                {

                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000"))
                    {
                        // On status 10000, arg1 takes httpStep, which is 2 while delOrder's reply
                        // is handled, so the handler reaches its delete-success case. Other
                        // statuses and exceptions post 0.
                        message.arg1 = httpStep;
                    }
                    else
                    {
                        message.arg1 = 0;
                    }

                    handler.sendMessage(message);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    message.arg1 = 0;
                    handler.sendMessage(message);
                }
            }
        }.start();

    }

    // 解析JSON查询支付状态
    private void queryPayStatus(final String result)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                Message message = Message.obtain();
                try
                {
                    JSONTokener parseter = new JSONTokener(result);
                    JSONObject datas = (JSONObject) parseter.nextValue();

                    String status = datas.getString("status");
                    // Status 10000 stores the server's data value as payStatus, 10014 resets it to
                    // 0, and any other status keeps the previous value. All three still post arg1
                    // httpStep, which is 4 here, so the handler re-checks payStatus.
                    if (status.equals("10000"))
                    {
                        payStatus = datas.getString("data");
                    }
                    else if (status.equals("10014"))
                    {
                        payStatus = "0";
                    }
                    message.arg1 = httpStep;
                    handler.sendMessage(message);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    message.arg1 = 0;
                    handler.sendMessage(message);
                }
            }
        }.start();

    }

    @Override
    public void onClick(View v)
    {
        // Back closes the page, the right title button asks before deleting, and the confirm
        // button starts payment; setView wires that button only for unpaid orders.
        switch (v.getId())
        {
        case R.id.baixin_title_back_btn:
            finish();
            break;
        case R.id.convenience_merchant_title_map_btn:
            showDialog("确定删除吗？");
            break;
        case R.id.myorder_confirm:
            payAliment();
            break;

        default:
            break;
        }
    }
}
