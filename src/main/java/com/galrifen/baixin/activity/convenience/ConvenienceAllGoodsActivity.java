/*
 * Goods ordering screen for one merchant: the main list shows categories, the child list shows the
 * goods of the selected category, and picks gather in orderform_list for the cart overlay and the
 * order form. onCreate creates the Handler first, then runs setview, then getData, which posts the
 * merchant id to basketcategory.do. httpFinish passes the reply to parsetbasketcategoryJosn, which
 * parses on a worker thread and reports to the Handler through arg1: 0 for success, 1 for failure,
 * 3 once the first layout pass is done. setListeners waits for message 3 so that popupWindow
 * exists before it is referenced.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.adapter.Convenience08Adapter;
import com.galrifen.baixin.adapter.Convenience08ChildAdapter;
import com.galrifen.baixin.adapter.ConvenienceOrderDetailAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.GoodsEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConvenienceAllGoodsActivity extends BaseActivity {

    private ListView convenience08_mainlist;
    private ListView convenience08_childlist;
    private RelativeLayout showgoods_rl;
    private RelativeLayout goods_car_ll;
    private LinearLayout submit_ll;
    private ListView goods_car_lv;
    private PopupWindow popupWindow;
    private View root;

    private ArrayList<String> mainlist;
    private ArrayList<GoodsEntity> goodsentitie_list;// 主列表数据集合
    private ArrayList<String> childlist;
    private Convenience08Adapter mainadapter;
    private TextView goods_count, goods_price;
    private int selectgoodscount = 0;
    private Convenience08ChildAdapter childAdapter;
    private MerchantinfoEntity entity;
    /**
     * One list instance is handed to every child adapter, to the cart overlay adapter and to the
     * order form extras, so all of them see the same selection.
     */
    private ArrayList<GoodsDetailsEntity> orderform_list = new ArrayList<GoodsDetailsEntity>();// 订单集合
    private Handler handler;
    private MerchantEntity merchantEntity;
    private int[] seletecount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convenience_08);
        setBaiXinTopTitle("商品下单", null);
        // Created before setview and getData because both the layout callback and the parser
        // thread send messages to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the UI thread after a successful parse: it rebuilds the category adapter
                // and, if at least one category exists, highlights position 0 and shows that
                // category's goods.
                if (msg.arg1 == 0) {
                    mainadapter = new Convenience08Adapter(goodsentitie_list, ConvenienceAllGoodsActivity.this);
                    convenience08_mainlist.setAdapter(mainadapter);
                    if(mainadapter.getCount()>0)
                    {
                        mainadapter.setColor(0);
                        // The child adapter gets the shared order list and the count and price
                        // TextViews together with the first category's goods.
                        childAdapter = new Convenience08ChildAdapter(goodsentitie_list.get(0).getDatacatering(),ConvenienceAllGoodsActivity.this, orderform_list,seletecount, goods_count,goods_price);
                        convenience08_childlist.setAdapter(childAdapter);
                    }

                } else if (msg.arg1 == 1) { // 错误
                    // The duration 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(ConvenienceAllGoodsActivity.this, "获取数据失败。", 1).show();

                } else if (msg.arg1 == 3) {

                    // Message 3 is sent once, from the global layout callback, so listeners are
                    // attached only after popupWindow has been created.
                    setListeners();
                }
            }
        };
        setview();
        getData();

    }

    public void setview() {
        goods_count = (TextView) findViewById(R.id.goods_count);
        goods_price = (TextView) findViewById(R.id.goods_price);
        submit_ll = (LinearLayout) findViewById(R.id.submit_ll);
        // The merchant info under "entity" supplies the id that getData posts, and it is forwarded
        // to the order form.
        entity = (MerchantinfoEntity) getIntent().getSerializableExtra("entity");
        merchantEntity=(MerchantEntity)getIntent().getSerializableExtra("merchantEntity");
        convenience08_mainlist = (ListView) findViewById(R.id.convenience08_mainlist);
        convenience08_childlist = (ListView) findViewById(R.id.convenience08_childlist);
        showgoods_rl = (RelativeLayout) findViewById(R.id.showgoods_rl);
        goods_car_ll = (RelativeLayout) findViewById(R.id.goods_car_ll);// 购物车透明层
        goods_car_lv = (ListView) findViewById(R.id.goods_car_lv);
        // Inflated with no parent and used only as the popup's content view.
        root = this.getLayoutInflater().inflate(R.layout.convenience_10_popupwindow, null);

        // 得到屏幕的宽跟高
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        // The raw screen height is used to size the popup once the bottom bar's height is known.
        int hight = this.getWindowManager().getDefaultDisplay().getHeight();
        // 得到要置于PopupWindow的参数
        ViewTreeObserver vto2 = showgoods_rl.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the callback fire once; otherwise every layout
                // pass would build a new popup and attach the listeners again.
                showgoods_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // The height leaves room for twice the bottom bar: on a 1920 px tall screen with a 120
            // px showgoods_rl this gives 1920 − 240 = 1680 px, at full screen width.
            popupWindow = new PopupWindow(root, width, hight - showgoods_rl.getHeight() * 2);
            Message msg = Message.obtain();
            msg.arg1 = 3;
            handler.sendMessage(msg);

            }});
    }

    public void setListeners() {
        convenience08_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setColor marks the tapped category, and a new child adapter replaces the old one
                // but gets the same orderform_list instance, so the activity's order list is not
                // replaced when switching categories.
                mainadapter.setColor(position);
                childAdapter = new Convenience08ChildAdapter(goodsentitie_list.get(position).getDatacatering(),
                        ConvenienceAllGoodsActivity.this,orderform_list,seletecount, goods_count,goods_price);
                convenience08_childlist.setAdapter(childAdapter);
            }
        });

        submit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order form is reached only while the application-wide fragmentFlag is false;
                // when it is true, the user is sent to MessageLoginActivity instead.
                if (!BaiXinApplication.fragmentFlag) {
                    // An empty order list only shows a toast and stays on this screen.
                    if (orderform_list.size() <= 0) {
                        ConvenienceAllGoodsActivity.this.toast("请先选择商品");
                    }else {
                        Intent intent = new Intent(ConvenienceAllGoodsActivity.this,
                                ConvenienceOrderformActivity.class);
                        Bundle bundle = new Bundle();
                        // The order form receives the order list, the merchant info and the
                        // merchant entity under these three keys.
                        bundle.putSerializable("entity", orderform_list);
                        bundle.putSerializable("MerchantinfoEntity", entity);
                        bundle.putSerializable("merchantEntity", merchantEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent();
                    intent.setClass(ConvenienceAllGoodsActivity.this,
                            MessageLoginActivity.class);
                    startActivity(intent);
                }

            }

        });

        showgoods_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap toggles the cart overlay: it opens only when something is selected, and a
                // second tap closes it.
                if (goods_car_ll.getVisibility() == View.GONE) {
                    // 显示 蒙层 并启用listview
                    if (orderform_list.size() > 0) {
                        goods_car_ll.setVisibility(View.VISIBLE);
                        // The adapter is rebuilt on every opening, so the overlay shows
                        // orderform_list as it is at that moment.
                        ConvenienceOrderDetailAdapter adapter = new ConvenienceOrderDetailAdapter(orderform_list,
                                ConvenienceAllGoodsActivity.this);
                        goods_car_lv.setAdapter(adapter);
                    } else {
                        Toast.makeText(ConvenienceAllGoodsActivity.this, "尚未选择商品", Toast.LENGTH_SHORT).show();
                    }

                } else if (goods_car_ll.getVisibility() == View.VISIBLE) {
                    goods_car_ll.setVisibility(View.GONE);
                }
            }
        });

        // A tap on the translucent layer itself closes the cart overlay.
        goods_car_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods_car_ll.setVisibility(View.GONE);
            }
        });


        // Any touch on the popup content drops focus and dismisses the popup, and returning true
        // consumes the event.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (popupWindow.isShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        }
    }

    public void getData() {
        // Without a connection no request is made, so no message reaches the handler and the lists
        // stay empty.
        if (HttpDetect.HttpTest(this)) {
            RequestParams params = new RequestParams();
            LittleUtils.print("entity.getMerchantid()===" + entity.getMerchantid());
            LittleUtils.print("merchantEntity.getMerchanttype()===" + merchantEntity.getMerchanttype());
            // The merchant id is sent as "recordid"; the merchant type is only logged.
            params.addBodyParameter("recordid", entity.getMerchantid());
            getResult("http://203.0.113.1:8080/BaiXin/mapi/elife/", "basketcategory.do", params);

        }
    }


    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        // The raw reply string goes straight to the parser, which does its work off the UI thread.
        parsetbasketcategoryJosn(resulestr);
    }
    /**
     * 解析商品分类及商品列表
     */
    public void parsetbasketcategoryJosn(final String result) {
        // Parsing runs on a worker thread; goodsentitie_list is assigned there and read by the
        // handler only after the message arrives, which orders the write before the read.
        new Thread() {

            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    // A top-level value that is not a JSON object makes this cast throw, which the
                    // catch turns into an arg1 = 1 failure.
                    JSONObject datas = (JSONObject) new JSONTokener(result).nextValue();
                    String status = datas.getString("status");
                    String errorcode = datas.getString("msg");
                    // Only status "10000" counts as success; for example, "10001" sends arg1 = 1
                    // whatever msg says.
                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        // An empty data array skips building the list but still sends the success
                        // message; a missing "data" key throws and becomes a failure.
                        if (data != null && data.length() > 0) {
                            goodsentitie_list = new ArrayList<GoodsEntity>();
                            for (int i = 0; i < data.length(); i++) {
                                GoodsEntity goodsEntity=new GoodsEntity();
                                JSONObject goods = (JSONObject) data.opt(i);
                                // getString throws on any missing key, so one malformed category
                                // or item aborts the whole parse with arg1 = 1.
                                String id = goods.getString("id");
                                String name = goods.getString("name");
                                JSONArray databasket = goods.getJSONArray("databasket");
                                // A category whose databasket array is empty gets no goods list
                                // set on it.
                                if (databasket != null && databasket.length() > 0) {
                                    ArrayList<GoodsDetailsEntity> datacaterings = new ArrayList<GoodsDetailsEntity>();
                                    // Each basket item becomes one GoodsDetailsEntity: basketid
                                    // and basketname map to cateringid and cateringname, and
                                    // price, likeperson, url, keyword and unit are copied as
                                    // strings.
                                    for (int j = 0; j < databasket.length(); j++) {
                                        JSONObject goodsdetail = (JSONObject) databasket.opt(j);
                                        String cateringid = goodsdetail.getString("basketid");
                                        String cateringname = goodsdetail.getString("basketname");
                                        String price = goodsdetail.getString("price");
                                        String likeperson = goodsdetail.getString("likeperson");
                                        String url = goodsdetail.getString("url");
                                        String keyword = goodsdetail.getString("keyword");
                                        String unit = goodsdetail.getString("unit");
                                        GoodsDetailsEntity goodsDetailsEntity=new GoodsDetailsEntity();
                                        goodsDetailsEntity.setCateringid(cateringid);
                                        goodsDetailsEntity.setCateringname(cateringname);
                                        goodsDetailsEntity.setPrice(price);
                                        goodsDetailsEntity.setLikeperson(likeperson);
                                        goodsDetailsEntity.setUrl(url);
                                        goodsDetailsEntity.setKeyword(keyword);
                                        goodsDetailsEntity.setUnit(unit);
                                        datacaterings.add(goodsDetailsEntity);
                                    }
                                    goodsEntity.setDatacatering(datacaterings);
                                }
                                goodsEntity.setId(id);
                                goodsEntity.setName(name);
                                goodsentitie_list.add(goodsEntity);
                            }
                        }

                        // Success is reported only after every category has been added, so the
                        // handler never sees a half-built list.
                        message.arg1 = 0;
                        handler.sendMessage(message);// 成功

                    } else {

                        message.arg1 = 1;
                        handler.sendMessage(message);// 错误

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A fresh message is obtained so the failure is reported even if the exception
                    // came after the first message was prepared.
                    Message errorMessage = Message.obtain();
                    errorMessage.arg1 = 1;
                    handler.sendMessage(errorMessage);// 错误
                }
            }
        }.start();
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key is consumed here: the first press closes a visible cart overlay and a
            // later press finishes the activity; returning true stops the default back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (goods_car_ll.getVisibility() == View.VISIBLE) {
                    goods_car_ll.setVisibility(View.GONE);
                } else {
                    this.finish();
                }
                return true;
            }
            // All other keys keep the default handling.
            return super.onKeyDown(keyCode, event);
        }

}
