/*
 * Shows the items and total price of an order whose id comes from the "orderid" intent extra.
 * onCreate binds the views and requests Orderdetail.do. The reply reaches httpFinish, which parses
 * it on a worker thread into a list of items, a comma-joined name string and a summed price. A
 * Handler on the main thread then fills in the total and the list adapter. One button goes back to
 * the main tab screen; the other opens the user's order list.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.adapter.OrderResultItemAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.OrderidDetailEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.publicMothed;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**************************************************************************
 * 便民类产品下单成功订单显示
 **************************************************************************/
public class ConvenienceProductOrderResultActivity extends BaseActivity
		implements DialogInterface.OnClickListener {
	private String basketid;
	/**
	 * arg1 codes for handler messages; the parser also sends 3 on an exception, which the handler
	 * treats like FAILE.
	 */
	private int SUCCESS = 0;
	private int FAILE = 1;
	private String path;
	private String ip;
	private ArrayList<OrderidDetailEntity> orderidDetailList;
	private OrderidDetailEntity OrderidDetailEntity;
	/**
	 * Running total, starting at 0; each item's orderprice string is added through
	 * publicMothed.add.
	 */
	private double orderCountPrice = 0d;
	/**
	 * Replaced by the number of items in the reply when there is at least one.
	 */
	private int orderCount = 1;

	/**
	 * Item names joined with commas, e.g. "A" after the first item and "A,B" after the second.
	 */
	private String orderName = "";
	/**
	 * Selects what httpFinish does with a reply; only step 0, the order detail parse, is handled.
	 */
	private int httpStep = 0;
	private Handler handler;

	private Button comment_show_order_bnt;
	private Button comment_continue_shop_bnt;
	private TextView product_result_count;
	private TextView product_result_count_price;
	private TextView product_costprice;
	private TextView product_averageprice;
	private TextView product_result_baixinPassword;
	private ListView product_result_list;
	private LinearLayout back_btn;
	private OrderResultItemAdapter orderResultItemAdapter; // 清单记录适配器
	private LoginUserEntity loginUserEntity;

	/**
	 * 初始化数据 在这里调用初始化方法
	 * */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// May start the login screen, but this activity still goes on to load its layout and
		// request the order.
		checkLogin();
		setContentView(R.layout.order_result);
		path = "http://203.0.113.10:8080/BaiXin/mapi/elife/";
		ip = "192.168.0.170";
		back_btn = (LinearLayout) findViewById(R.id.product_order_reslut_back_btn);
		product_result_list = (ListView) findViewById(R.id.product_result_list);
		product_result_count = (TextView) findViewById(R.id.product_result_count);
		product_result_count_price = (TextView) findViewById(R.id.product_result_count_price);
		product_result_baixinPassword = (TextView) findViewById(R.id.product_result_baixinPassword);
		comment_show_order_bnt = (Button) findViewById(R.id.comment_show_order_bnt);
		comment_continue_shop_bnt = (Button) findViewById(R.id.comment_continue_shop_bnt);

		BaiXinApplication baiXinApplication = (BaiXinApplication) getApplication();
		loginUserEntity = baiXinApplication.loginUserEntity;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == SUCCESS) {
					setData();
					setListener();
				} else {
					Toast.makeText(ConvenienceProductOrderResultActivity.this,
							"获取数据失败。", Toast.LENGTH_LONG).show();
				}
			}
		};
		httpStep = 0;
		RequestParams params = new RequestParams();
		// The intent must carry extras holding "orderid"; getExtras() returning null would throw
		// here.
		params.addBodyParameter("Orderid", getIntent().getExtras().getString("orderid"));
		getResult(path, "Orderdetail.do", params);
		// Listeners are bound now and again after a successful load; setOnClickListener replaces
		// the earlier listener, so no handler runs twice.
		setListener();
	}

	@Override
	public void checkLogin() {
		if (BaiXinApplication.fragmentFlag) {
			Intent intent = new Intent();
			intent.setClass(this, MessageLoginActivity.class);
			startActivity(intent);
		}
	}

	private void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		comment_continue_shop_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(ConvenienceProductOrderResultActivity.this,
						MainTabHostActivity.class);
				// With CLEAR_TOP, if the main tab screen is already in the task, the activities
				// above it are closed and it is brought forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		comment_show_order_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ConvenienceProductOrderResultActivity.this,
						IndividualCenterMyOrderActivity.class);
				Bundle bundle = new Bundle();
				// The "orderid" extra this activity was started with is passed on to the order list.
				bundle.putString("id", getIntent().getExtras()
						.getString("orderid"));
				bundle.putString("basketid", basketid);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen closes, so going back from the order list does not return here.
				finish();
			}
		});
	}

	/**
	 * 获取数据后更新UI操作
	 */
	private void setData() {
		product_result_count_price.setText(publicMothed.DecimalFormat_OBJ(
				orderCountPrice, "0.0") + "元");
		orderResultItemAdapter = new OrderResultItemAdapter(orderidDetailList,
				this);
		product_result_list.setAdapter(orderResultItemAdapter);
		// Sizes the list to show every row with no scrolling: the first row's measured height
		// times the row count, e.g. 3 rows of 80 px gives 240 px, which assumes all rows are the
		// same height.
		if (orderidDetailList != null && orderidDetailList.size() > 0) {
			ViewGroup.LayoutParams params = product_result_list
					.getLayoutParams();
			View listItem = orderResultItemAdapter
					.getView(0, null, product_result_list);
			// Both measure specs are 0, which is UNSPECIFIED, so the row reports its natural size.
			listItem.measure(0, 0);
			params.height = listItem.getMeasuredHeight()
					* orderidDetailList.size();
			product_result_list.setLayoutParams(params);
		}
		product_result_list.setDivider(null);
	}

	/**
	 * 网络请求成功的回调
	 */
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Only httpStep 0 is parsed; any other value leaves the reply unused.
		switch (httpStep) {
		case 0:// 解析
			parsetorderdetailJosn(resulestr);
			break;
		}
	}

	/**
	 * 解析获取到JSON
	 * 
	 * @param result
	 */
	public void parsetorderdetailJosn(final String result) {
		new Thread() {

			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// Status "10000" means success, and "10005" sends FAILE; any other status
					// sends no message, so the screen is never updated.
					if (status.equals("10000")) {
						// The fields are written here on the worker thread and read by setData
						// only after the handler receives the message sent below.
						orderidDetailList = new ArrayList<OrderidDetailEntity>();
						JSONArray data = datas.getJSONArray("data");
						// An empty data array still counts as success, leaving an empty list and a
						// total of 0.
						if (data != null && data.length() > 0) {
							orderCount = data.length();
							for (int index = 0; index < data.length(); index++) {
								JSONObject orderidDetail = (JSONObject) data
										.opt(index);
								OrderidDetailEntity = new OrderidDetailEntity();
								OrderidDetailEntity.setItemid(orderidDetail
										.getString("itemid"));
								OrderidDetailEntity.setName(orderidDetail
										.getString("name"));
								OrderidDetailEntity.setOrderid(orderidDetail
										.getString("orderid"));
								OrderidDetailEntity.setOrdernum(orderidDetail
										.getString("ordernum"));
								OrderidDetailEntity.setOrderprice(orderidDetail
										.getString("orderprice"));
								orderidDetailList.add(OrderidDetailEntity);
								if ("".equals(orderName)) {
									orderName = OrderidDetailEntity.getName();
								} else {
									orderName = orderName + ","
											+ OrderidDetailEntity.getName();
								}
								// Adds this item's price to the running total, e.g. 0 + "12.5"
								// gives 12.5.
								orderCountPrice = publicMothed.add(
										orderCountPrice,
										orderidDetail.getString("orderprice"));
							}
						}
						message.arg1 = SUCCESS;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = FAILE;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// Any parse error, such as a missing field or a reply that is not an object,
					// produces code 3, which shows the failure toast.
					message.arg1 = 3;
					handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	// 当界面状态改变的时候肯能要销毁对象
	@Override
	protected void onStop() {
		// 判断Dialog 是否存在 ， 并判断是否显示， 如果显示的就dismiss
		super.onStop();
		// customDialog is inherited; if it is still showing when the activity stops, it is
		// dismissed.
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}
}
