/*
 * Runs the order-confirmation screen. It takes either the cart items flagged as chosen or a single
 * buy-now item from the launching intent, totals their count and price, and works out from each
 * item's delivery method whether an address, a pickup point or both are needed before the order
 * button submits. Each request goes through getResult with the shared field httpStep marking which
 * step is pending, and httpFinish routes the reply by that value to a parser. Each parser runs on
 * its own thread and posts a Message whose arg1 picks the next step in the main-thread handler.
 * The chain runs from address fetch to order submission, then to Alipay or the other payment
 * screen, then to a status query that either opens the result screen or sends the user to the
 * order list.
 */
package com.galrifen.baixin.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.adapter.order.OrderDetailsAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.order.AddressEntity;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.pay.demo.PayResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener
{
    // 支付宝支付界面
    private LinearLayout alipay_item, people_item;
    private ImageView alipay_check, people_check, order_details_pickup_branch_image;
    private TextView order_details_pickup_branch_text;
    // 配送地址界面
    private RelativeLayout order_details_choice_address, order_details_choice_pickup_branch;
    // 商品显示列表界面
    private ListView order_details_listview;
    /**
     * Bound to choiceGoodsData in setView, so it shows only the items being ordered.
     */
    private OrderDetailsAdapter orderDetailsAdapter;
    // 合计功能
    private LinearLayout order_details_pickup_branch_layout;
    private Button order_details_onorder;
    private TextView order_details_sumcount, order_details_sumprice;
    

    /**
     * Built in onCreate on the main thread, so it receives messages from the parser threads and
     * the Alipay thread there. arg1 1 shows the address, 2 starts payment, 3 reads the Alipay
     * result, 4 acts on payStatus, 5 reports a failed request, and 0 is ignored.
     */
    private Handler handler;
    /**
     * Filled on a worker thread by parsetAddressJosn and read by setAdderssLayout after message
     * arg1 1. It stays null until the first successful fetch.
     */
    private ArrayList<AddressEntity> addressData;

    private LoginUserEntity loginUserEntity = ( (BaiXinApplication) getApplication() ).loginUserEntity;
    /**
     * paymentmode is sent as "0" or "1" in request bodies. It also picks payAliment or payment
     * once an order exists. It starts on Alipay.
     */
    private int PAY_Mode_QUANM = 0, PAY_Mode_ALI = 1, paymentmode = PAY_Mode_ALI;// 0：全面付 1:支付宝支付

    // 商品数据
    private ArrayList<ShopCartEntity> shopCartData, choiceGoodsData = new ArrayList<ShopCartEntity>(); // 原始数据,选中的商品数据
    private ShopCartEntity shopCartEntity;
    /**
     * DEFAULT_CODE is the index into addressData of the address shown and submitted. isBuyNow
     * holds the "buyNow" extra: 0 means cart checkout, and any other value means a single item.
     */
    private int DEFAULT_CODE = 0, isBuyNow;

    /**
     * Taken from submitOrderResult by payment() and sent by Aliqueryorder when the non-Alipay mode
     * is chosen.
     */
    private String TransId, OrderDate;// 全面付参数
    /**
     * Set by setAdderssLayout for delivery, or from the login profile in Submitorder when no
     * delivery is needed. shopsid collects one shop id per chosen cart item, each followed by a
     * comma. choicePoint starts empty, so the pickup check in onClick blocks until a point is
     * returned.
     */
    private String telphone, receiver, choiceArea, choicePoint = "", shopsid = "", receiveaddress = "";// 下单为
                                                                                                     // 必传参数
    private String branchaddress = "";
    private String orderid; // 订单号
    /**
     * Pipe-separated "content" string returned for non-Alipay orders. It is passed whole to the
     * payment screen.
     */
    private String submitOrderResult;// 下单回调

    /**
     * Last request step: 1 address fetch, 2 order submission, 4 payment-status query. A single
     * field, so only the latest request's step is remembered.
     */
    private int httpStep = 0;
    /**
     * Order string from the submit reply's "data" field. It is fed to PayTask.pay and echoed to
     * the status query.
     */
    private String payInfo;// 支付宝返回参数
    /**
     * Built from the Alipay result parts only when the status is 9000.
     */
    private String paymsg = ""; // 支付宝返回的参数

    /**
     * Both flags are set in setView from the items' delivery methods. They decide which checks
     * onClick makes and whether addresses are fetched.
     */
    private boolean isDelivery = false;
    private boolean isPickup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetails_activity);

        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // arg1 0 arrives from parsetAddressJosn on status 10005 or a parse error, and
                // nothing is done.
                if (msg.arg1 != 0)
                {
                    if (msg.arg1 == 1)
                    {
                        // 设置送货地址信息
                        setAdderssLayout();
                    }
                    else if (msg.arg1 == 2)
                    {
                        // At this point parsetOrderJosn has stored payInfo and orderid for Alipay,
                        // or orderid and submitOrderResult for the other mode.
                        if (paymentmode == PAY_Mode_ALI)
                        {
                            payAliment();
                        }
                        else
                        {
                            payment();
                        }
                    }
                    else if (msg.arg1 == 3)
                    {
                        // 支付宝判断是否下单成功~
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String result = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        String memo = payResult.getMemo();
                        // Only 9000 leads to a server-side status query. The three parts are
                        // packed into paymsg: status 9000, memo m and result r give
                        // resultStatus={9000};memo={m};result={r}.
                        if (TextUtils.equals(resultStatus, "9000"))
                        {
                            paymsg = "resultStatus={" + resultStatus + "};" + "memo={" + memo + "};result={" + result + "}";
                            // 查询是否支付成功~~~
                            Aliqueryorder();
                        }
                        else
                        {
                            // 8000 only shows a toast and stays on the screen. 4000 offers a retry
                            // or closes the screen. Any other status shows checkChoise, because
                            // the order already exists on the server.
                            if (TextUtils.equals(resultStatus, "8000"))
                            {
                                toast("支付结果确认中");
                            }
                            else if (TextUtils.equals(resultStatus, "4000"))
                            {
                                new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("提示").setMessage("系统繁忙，请稍后再试！")
                                        .setPositiveButton("重试", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // The retry reuses this.payInfo, so no new order is
                                                // submitted.
                                                payAliment();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                finish();
                                            }
                                        }).show();
                                toast("系统繁忙，请稍后再试！");
                            }
                            else
                            {
                                // 判断订单是否已生成
                                checkChoise();
                            }
                        }
                    }
                    else if (msg.arg1 == 4)
                    {
                        // payStatus was written by queryPayStatus on its worker thread before this
                        // message was sent. "3" and any value not listed in these branches leave
                        // the screen as it is.
                        if ( ("0".equals(payStatus)) || ("6001".equals(payStatus)))// ==0为等待支付，==6001为取消支付(都是未支付订单)
                        {
                            checkChoise();
                        }
                        else if ( ("1".equals(payStatus)) || ("9000".equals(payStatus)))// ==1为支付成功，==9000为支付成功(都是已支付成功)
                        {
                            // On success the result screen receives orderid under the key
                            // "orderid". This screen finishes, so Back does not return to a paid
                            // order.
                            customDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(OrderDetailsActivity.this, ConvenienceProductOrderResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("orderid", orderid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                        else if ( ("2".equals(payStatus)) || ("4000".equals(payStatus)) || ("6001".equals(payStatus)) || ("6002".equals(payStatus)))
                                                                // ==2为支付失败，==4000为支付失败==6001为用户中途取消
                                                                // ==6002未知错误(支付失败)
                        {
                            // Failed payments get the same dialog as unpaid ones, pointing to the
                            // order list.
                            checkChoise();
                        }
                        else if ("3".equals(payStatus))// ==3为支付结果确认中，不做处理
                        {

                        }
                    }
                    else if (msg.arg1 == 5)
                    {
                        // customDialog may be null when no request has shown it. Failures from
                        // both the submit and status steps land here.
                        if (customDialog != null)
                        {
                            customDialog.dismiss();
                        }
                        toast("请求失败，请稍后再试！");
                    }
                }
            }
        };
        setTopTitle("提交订单");
        // initView must run first, because setView attaches listeners to the views it looks up.
        initView();
        setView();
        // 获取商品配送地址
        if(isDelivery){
            // isDelivery was set by setView just above. Addresses are fetched only when some item
            // needs home delivery.
            getAddress();	
        }
    }

    /**
     * Shown whenever the order exists but is not paid. "再逛逛" clears back to the main tab screen,
     * "去支付" opens the order list, and Back also opens the order list.
     */
    public void checkChoise()
    {
        // 判断订单是否已生成
        new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("提示").setMessage("亲~订单已经生成!请在我的订单中进行支付")
                .setPositiveButton("再逛逛", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OrderDetailsActivity.this, MainTabHostActivity.class);
                        // CLEAR_TOP removes the activities above an existing main tab screen, this
                        // one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton( ("去支付"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OrderDetailsActivity.this, IndividualCenterMyOrderActivity.class);
                        startActivity(intent);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
                    {
                        if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0)
                        {
                            Intent intent = new Intent();
                            intent.setClass(OrderDetailsActivity.this, IndividualCenterMyOrderActivity.class);
                            startActivity(intent);
                        }
                        // Returning false lets the dialog still handle Back its usual way. The
                        // repeat-count check stops a held key from opening the list more than
                        // once.
                        return false;
                    }
                }).show();
    }

    /**
     * Asks the server for the payment state of the current order. Fields of the mode not in use
     * get the placeholder "无", so the body always carries all five keys.
     */
    public void Aliqueryorder()
    {
        // 查看支付状态
        loginDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("paymentmode", paymentmode + "");
        if (paymentmode == PAY_Mode_ALI)
        {
            params.addBodyParameter("paymsg", paymsg);
            params.addBodyParameter("payInfo", payInfo);
            params.addBodyParameter("TransId", "无");
            params.addBodyParameter("OrderDate", "无");
            params.addBodyParameter("MerOrderId", "无");
        }
        else
        {
            params.addBodyParameter("paymsg", "无");
            params.addBodyParameter("payInfo", "无");
            params.addBodyParameter("TransId", TransId);
            params.addBodyParameter("OrderDate", OrderDate);
            params.addBodyParameter("MerOrderId", orderid);
        }
        // Set before getResult, so httpFinish routes the reply to queryPayStatus.
        httpStep = 4;
        getResult("http://203.0.113.10:8080/shop/mapi/newalipay/", "Aliqueryorder.do", params);
    }

    // 全面付支付
    private void payment()
    {
        // Expects submitOrderResult to split on "|" into at least three fields with a non-empty
        // third. "h|12345678901|T9" gives OrderDate "12345678" (the first eight characters of the
        // second field) and TransId "T9". The second field must therefore be at least eight
        // characters long.
        if (submitOrderResult != null)
        {
            String[] temp = submitOrderResult.split("\\|");
            if (temp.length > 2 && !temp[2].equals(""))
            {
                // The payment screen gets the whole string as "xml" and "istest" "0". It is
                // started with request code 1000, which it shares with the address and pickup
                // screens.
                Intent intent = new Intent(OrderDetailsActivity.this, Initialize.class);
                intent.putExtra("xml", submitOrderResult);
                intent.putExtra("istest", "0");// 参数，如果!=0则直联测试地址
                OrderDate = temp[1].substring(0, 8);
                TransId = temp[2];
                startActivityForResult(intent, 1000);
            }
            else
            {
                // The progress dialog is hidden here because no payment can start.
                toast("TransId为空");
                customDialog.dismiss();
            }
        }
        else
        {
            toast("下单失败！~~~~");
            customDialog.dismiss();
        }
    }

    /**
     * payInfo is copied into a final local, so the thread uses the value present when payment
     * starts. PayTask.pay blocks, so it runs on a new thread and its result string is posted with
     * arg1 3.
     */
    private void payAliment()
    {
        final String payInfo = this.payInfo;
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.arg1 = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only looks up views. setView, setAdderssLayout and onActivityResult rely on these fields
     * being set.
     */
    private void initView()
    {
        // 地址联动设置~
        order_details_choice_address = (RelativeLayout) findViewById(R.id.order_details_choice_address);
        order_details_listview = (ListView) findViewById(R.id.order_details_listview);
        // 合计功能
        order_details_sumcount = (TextView) findViewById(R.id.order_details_sumcount);
        order_details_sumprice = (TextView) findViewById(R.id.order_details_sumprice);
        // 支付选择栏目
        alipay_item = (LinearLayout) findViewById(R.id.alipay_item);
        people_item = (LinearLayout) findViewById(R.id.people_item);
        alipay_check = (ImageView) findViewById(R.id.alipay_check);
        people_check = (ImageView) findViewById(R.id.people_check);
        // 自提点选择
        order_details_choice_pickup_branch = (RelativeLayout) findViewById(R.id.order_details_choice_pickup_branch);
        order_details_pickup_branch_text = (TextView) findViewById(R.id.order_details_pickup_branch_text);
        order_details_pickup_branch_image = (ImageView) findViewById(R.id.order_details_pickup_branch_image);

        order_details_onorder = (Button) findViewById(R.id.order_details_onorder);
        order_details_pickup_branch_layout = (LinearLayout) findViewById(R.id.order_details_pickup_branch_layout);
    }

    private void setView()
    {
        order_details_choice_address.setOnClickListener(this);
        // 支付宝接口联动设置
        alipay_item.setOnClickListener(this);
        people_item.setOnClickListener(this);
        order_details_choice_pickup_branch.setOnClickListener(this);
        order_details_onorder.setOnClickListener(this);

        // 数据接收
        int sumCount = 0;
        float sumPrice = 0;
        // A missing "buyNow" extra counts as cart checkout.
        isBuyNow = getIntent().getIntExtra("buyNow", 0);
        // Cart path: the "shopCartData" extra must be present, and only items with isChoice
        // contribute. Two chosen items, 2 at "3.50" and 1 at "1.20", give sumCount 3, sumPrice
        // 7.00 and then 8.20, and shopsid "a,b,".
        if (isBuyNow == 0)
        {
            shopCartData = (ArrayList<ShopCartEntity>) getIntent().getSerializableExtra("shopCartData");
            for (int i = 0; i < shopCartData.size(); i++)
            {
                if (shopCartData.get(i).isChoice()) // 添加被选中的商品~
                {
                    choiceGoodsData.add(shopCartData.get(i));
                    sumCount += shopCartData.get(i).getBasketCount();
                    sumPrice = getSumPrice(sumPrice, shopCartData.get(i).getBasketPrice(), shopCartData.get(i).getBasketCount());
                    shopsid += shopCartData.get(i).getShopsId() + ",";
                    //判断配送方式  0 全部送货到家   1全部到处自提点  2 送货到家/到指定自提点
                    String deliverymethod = shopCartData.get(i).getDeliverymethod();
                    // The flags are OR-ed across items: one "0" item and one "1" item set both,
                    // the same as a "2" item. Any value other than "0" or "1", including "", sets
                    // both.
                    if(deliverymethod.equals("0")){
                        isDelivery = true;
                    }else if(deliverymethod.equals("1")){
                        isPickup = true;
                    }else{
                        isPickup = true;
                        isDelivery = true;
                    }
                }
            }
        }
        else
        {
            // Buy-now path: a single item from "shopCartEntity". Here "" counts as home delivery,
            // unlike on the cart path.
            shopCartEntity = (ShopCartEntity) getIntent().getSerializableExtra("shopCartEntity");
            choiceGoodsData.add(shopCartEntity);

            sumCount = shopCartEntity.getBasketCount();
            sumPrice = getSumPrice(sumPrice, shopCartEntity.getBasketPrice(), shopCartEntity.getBasketCount());
            //判断配送方式  0 全部送货到家   1全部到处自提点  2 送货到家/到指定自提点
            String deliverymethod = shopCartEntity.getDeliverymethod();
            if(deliverymethod.equals("")||deliverymethod.equals("0")){
                isDelivery = true;
            }else if(deliverymethod.equals("1")){
                isPickup = true;
            }else{
                isPickup = true;
                isDelivery = true;
            }
        }
        //配送方式
        if(!isPickup){
            order_details_pickup_branch_layout.setVisibility(View.GONE);
        }
        
        orderDetailsAdapter = new OrderDetailsAdapter(this, choiceGoodsData);
        order_details_listview.setAdapter(orderDetailsAdapter);
        order_details_listview.setDivider(null); // 去掉listview横线
        setListViewHeight(order_details_listview);

        order_details_sumcount.setText(sumCount + "");
        // Always shows two decimals: 8.2 shows "8.20" and 0 shows "0.00".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        order_details_sumprice.setText("合计：￥" + fnum.format(sumPrice));
    }

    /**
     * Adds price times count to the running total using BigDecimal values built from decimal
     * strings, then rounds half up to two places. Running total 1.5, price "2.35" and count 3 give
     * a product of 7.05 and a total of 8.55. basketPrice must parse as a float, or parseFloat
     * throws.
     */
    private float getSumPrice(float sumPrice, String basketPrice, int i)
    {
        BigDecimal sumPriceB = new BigDecimal(sumPrice + "");
        BigDecimal B1 = new BigDecimal(Float.parseFloat(basketPrice) + "");
        BigDecimal B2 = new BigDecimal(i);
        BigDecimal sum = B1.multiply(B2);
        // The product goes through float and its string form before it is added, and the total
        // returns as a float.
        BigDecimal priceB = new BigDecimal(sum.floatValue() + "");
        return sumPriceB.add(priceB).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Clears receiver, telphone and receiveaddress first. An empty list leaves them "", so the
     * order-button check blocks submission. With addresses, it shows entry DEFAULT_CODE and hides
     * the add-address row.
     */
    public void setAdderssLayout()
    {
        View address_book_layout = findViewById(R.id.address_book);
        if (address_book_layout != null)
        {
            LinearLayout address_book = (LinearLayout) address_book_layout;
            // 对收件地址信息处理
            // 默认填写收货地址
            receiver = "";
            telphone = "";
            receiveaddress = "";
            // addressData must already be set. This method runs only after a successful fetch or a
            // return from the address book.
            if (addressData.size() > 0)
            {
                order_details_choice_address.setVisibility(View.GONE);
                address_book.setVisibility(View.VISIBLE);
                address_book.setOnClickListener(this);

                TextView addressee;// 收货人
                TextView tel; // 手机号
                TextView details_address;// 详细地址
                ImageView choice_address_image;

                addressee = (TextView) address_book.findViewById(R.id.addressee);
                tel = (TextView) address_book.findViewById(R.id.tel);
                details_address = (TextView) address_book.findViewById(R.id.details_address);
                choice_address_image = (ImageView) address_book.findViewById(R.id.choice_address_image);

                receiver = addressData.get(DEFAULT_CODE).getAddressee();
                addressee.setText("收件人：" + receiver);
                telphone = addressData.get(DEFAULT_CODE).getTel();
                tel.setText(telphone);
                // The parts are joined without separators: province "P", city "C", area "A" and
                // detail "12 Rd" give "PCA12 Rd".
                receiveaddress = addressData.get(DEFAULT_CODE).getProvince() + addressData.get(DEFAULT_CODE).getCity() + addressData.get(DEFAULT_CODE).getArea()
                        + addressData.get(DEFAULT_CODE).getDetailAddress();
                details_address.setText(receiveaddress);
                choice_address_image.setVisibility(View.VISIBLE);
            }
            else
            {
                order_details_choice_address.setVisibility(View.VISIBLE);
                address_book.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The title fields set here are inherited. The right-hand area is set INVISIBLE, so it keeps
     * its space. The back button goes to onClick, which finishes.
     */
    public void setTopTitle(String strCenterTitle)
    {
        View title_ll = findViewById(R.id.baixin_title_action_ll);
        if (title_ll != null)
        {
            baixin_title_action_ll = (LinearLayout) title_ll;
            baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
            baixin_center_title_text.setText(strCenterTitle);
            baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
            baixin_title_back_btn.setOnClickListener(this);
            LinearLayout baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
            baixin_title_right_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing, and posts no message, unless HttpDetect.HttpTest returns true. httpStep 2
     * routes the reply to parsetOrderJosn. Cart orders go to Makeorder.do, buy-now orders to
     * Quickmakeorder.do.
     */
    public void Submitorder()
    {
        if (HttpDetect.HttpTest(this))
        {
            loginDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobuserid", loginUserEntity.getId());
            params.addBodyParameter("sendtime", "一小时内");
            params.addBodyParameter("orderremark", "描述信息");
            params.addBodyParameter("paymentmode", paymentmode + "");
            params.addBodyParameter("ordertype", "0");
            // Pickup-only orders use the logged-in user's phone and nickname, since no address was
            // loaded.
            if(!isDelivery){
                telphone = loginUserEntity.getCellphone();
                receiver = loginUserEntity.getNickname();
            }
            params.addBodyParameter("telphone", telphone);
            params.addBodyParameter("receiver", receiver);
            params.addBodyParameter("receiveaddress", receiveaddress);
            params.addBodyParameter("branchaddress", branchaddress);
            httpStep = 2;
            if (isBuyNow == 0)
            {
                // Removes the trailing comma: "3,7," becomes "3,7". shopsid must hold at least one
                // id.
                params.addBodyParameter("shopsid", shopsid.substring(0, shopsid.length() - 1));
                getResult("http://203.0.113.10:8080/shop/mapi/newalipay/", "Makeorder.do", params);
            }
            else
            {
                // Buy-now sends the merchant id, basket id and count instead of shop ids.
                params.addBodyParameter("recordid", shopCartEntity.getMerchantId());
                params.addBodyParameter("basketids", shopCartEntity.getBasketId());
                params.addBodyParameter("ordernums", shopCartEntity.getBasketCount() + "");
                getResult("http://203.0.113.10:8080/shop/mapi/newalipay/", "Quickmakeorder.do", params);
            }
        }
    }

    /**
     * Called at start for delivery orders and again when the address editor returns 1001. httpStep
     * 1 routes the reply to parsetAddressJosn.
     */
    private void getAddress()
    {
        if (HttpDetect.HttpTest(this))
        {
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobuserid", loginUserEntity.getId());

            httpStep = 1;
            getResult("http://203.0.113.10:8080/shop/mapi/elife/", "findAddress.do", params);
        }
    }

    /**
     * Dispatches on httpStep. Any step without a case is ignored.
     */
    @Override
    public void httpFinish(String resulestr)
    {
        super.httpFinish(resulestr);
        System.out.println("android");
        switch (httpStep)
        {
            case 1:
                parsetAddressJosn(resulestr);
                break;
            case 2:
                parsetOrderJosn(resulestr);
                break;
            case 4:
                queryPayStatus(resulestr);
                break;

        }
    }
 
    /**
     * Parses on a worker thread. Status 10000 rebuilds addressData and posts arg1 = httpStep.
     * Status 10005 or a parse error posts 0, which is ignored. Any other status posts nothing.
     */
    private void parsetAddressJosn(final String result)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                Message message = Message.obtain();
                try
                {
                    // 创建json解析器,并传入利用json数据
                    JSONTokener parseter = new JSONTokener(result);
                    // 创建datas对象
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    // The value is discarded, but a missing "msg" key still throws and ends in
                    // arg1 0.
                    datas.getString("msg");
                    if (status.equals("10000"))
                    {
                        JSONArray databasket = datas.getJSONArray("data");
                        // A new list is assigned even when "data" is empty. setAdderssLayout then
                        // sees size 0 and shows the add-address row.
                        addressData = new ArrayList<AddressEntity>();
                        if (databasket.length() > 0)
                        {
                            DEFAULT_CODE = 0;
                            for (int i = 0; i < databasket.length(); i++)
                            {

                                JSONObject data = (JSONObject) databasket.opt(i);
                                // 创建entity对象
                                AddressEntity address = new AddressEntity();
                                // 赋值
                                address.setAddressId(data.getString("id"));
                                address.setAddressee(data.getString("linkMan"));
                                address.setProvince(data.getString("province"));
                                address.setCity(data.getString("city"));
                                address.setArea(data.getString("area"));
                                address.setTel(data.getString("tel"));
                                address.setDetailAddress(data.getString("detailAddress"));
                                address.setIsdefault(data.getString("isdefault"));
                                // DEFAULT_CODE ends at the last entry flagged "1", or 0 when none
                                // is. With three entries and the second flagged, it becomes 1.
                                if ("1".equals(data.getString("isdefault")))
                                    DEFAULT_CODE = i;
                                addressData.add(address);
                            }
                        }
                        // httpStep is read here on the worker thread and is normally 1.
                        message.arg1 = httpStep;
                        handler.sendMessage(message);
                    }
                    else if (status.equals("10005"))
                    {// 更新数据

                        message.arg1 = 0;
                        handler.sendMessage(message);
                    }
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

    /**
     * On status 10000, Alipay replies carry payInfo in "data" and the order id in "orderno". Other
     * replies carry a "data" object with "id" plus a "content" string. It then posts arg1 =
     * httpStep to start payment. Any other status or parse error posts 5.
     */
    public void parsetOrderJosn(final String result)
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
                    // 创建datas对象
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    if (status.equals("10000"))
                    {
                        JSONObject data;
                        // The reply is read according to paymentmode as it stands now, matching
                        // the mode sent in Submitorder.
                        if (paymentmode == PAY_Mode_ALI)
                        {
                            payInfo = datas.getString("data");
                            orderid = datas.getString("orderno");
                        }
                        else
                        {
                            data = datas.getJSONObject("data");
                            orderid = data.getString("id");
                            submitOrderResult = datas.getString("content");
                        }
                        message.arg1 = httpStep;
                        handler.sendMessage(message);
                    }
                    else
                    {// 更新数据
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Status 10000 takes "data" as payStatus, and 10014 forces "0" (unpaid). Other statuses keep
     * the previous payStatus. All of these post arg1 = httpStep, while a parse error posts 5.
     */
    public void queryPayStatus(final String result)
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
                    // 创建datas对象
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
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
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    //提交支付判断
    private String payStatus = "0";

    /**
     * Shared click handler. The address editor, address book and pickup screens all use request
     * code 1000 and are told apart by result code in onActivityResult.
     */
    @Override
    public void onClick(View arg0)
    {

        Intent intent = new Intent();
        Bundle bundle;
        switch (arg0.getId())
        {
            case R.id.order_details_choice_address:
                intent.setClass(this, EditAddressActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.baixin_title_back_btn:
                finish();
                break;
            case R.id.address_book:
                intent.setClass(this, AddressBookActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.alipay_item:
                // Resets both check images, then marks the chosen one.
                paymentmode = PAY_Mode_ALI;
                removerPayMode();
                alipay_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
                break;
            case R.id.people_item:
                paymentmode = PAY_Mode_QUANM;
                removerPayMode();
                people_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
                break;
            case R.id.order_details_choice_pickup_branch:
                intent.setClass(this, PickupBranchActivity.class);
                // choicePoint starts as "", so this depends on choiceArea, which is set by the
                // first pickup result. It passes the previous choice back to the picker.
                if (choiceArea != null&&choicePoint!=null)
                {
                    bundle = new Bundle();
                    bundle.putString("choiceArea", choiceArea);
                    bundle.putString("choicePoint", choicePoint);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.order_details_onorder:
                //如果配送方式有配送到家  检测是否填写地址
                if(isDelivery&&receiveaddress.equals("")){
                    toast("您还没有填写配送信息");
                    break;
                }
                //如果配送方式有自提商户点  检测是自提商户点
                if(isPickup&&choicePoint.equals("")){
                    toast("您还没有选择自提点");
                    break;
                }
                Submitorder();
                break;
        }
    }

    /**
     * Called before marking the chosen payment mode, so only one check shows at a time.
     */
    public void removerPayMode()
    {
        // 移除所有支付方式的勾选
        alipay_check.setBackgroundResource(R.drawable.my_ordering_choice_no);
        people_check.setBackgroundResource(R.drawable.my_ordering_choice_no);
    }

    // 接收返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result 1001 refetches addresses, 1002 picks a new index into the existing addressData,
        // and 1003 returns a pickup area and point. Any other result code does nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        // 回调操作
        if (requestCode == 1000)
        {
            if (resultCode == 1001)
            {// 更新数据
                // 获取更新数据
                getAddress();
            }
            else if (resultCode == 1002)
            {// 返回默认地址数据
             // 获取地址循环值 判断设置
                DEFAULT_CODE = data.getIntExtra("DEFAULT_CODE", 0);
                setAdderssLayout();
            }
            else if (resultCode == 1003)
            {
                choiceArea = data.getStringExtra("choiceArea");
                choicePoint = data.getStringExtra("choicePoint");
                // Area "North" and point "Gate 2" give "North Gate 2". This is sent as
                // branchaddress with the order.
                branchaddress = choiceArea + " " + choicePoint;
                order_details_pickup_branch_text.setText("自提至：" + branchaddress);
                order_details_pickup_branch_image.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Dismisses any showing progress dialog when the screen is covered or left, such as while the
     * payment screen is in front.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (customDialog != null && customDialog.isShowing())
        {
            customDialog.dismiss();
        }
    }
}
