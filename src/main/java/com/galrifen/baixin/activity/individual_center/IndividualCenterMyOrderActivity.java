/*
 * Shows the logged-in user's orders in one list with three tabs, and lets the user confirm receipt
 * of, cancel or delete an order. onResume sends the order-list request, and httpFinish passes each
 * reply to parsetJosn. parsetJosn parses it on a worker thread and posts a Message to the
 * main-thread handler, which stores the list, marks a tab through initButton and binds a filtered
 * adapter through getAdapter. The fields op and orderid carry the order picked in a row's dialog
 * into opOrder. While op is non-empty, the next successful reply is read as an operation result,
 * after which the handler clears op and reloads.
 */
package com.galrifen.baixin.activity.individual_center;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.adapter.IndividualCenterMyOrderAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.order.MyOrderEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.view.MyOrderListClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的订单
 */
public class IndividualCenterMyOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnBack;// 返回
	private LinearLayout non_payment, off_the_stocks, all_order;
	private Button btnCount, btnAllCountNumber;
	private TextView tvCount;
	private Button btnAllChoice;
	private ImageView imAllChoice;
	private ListView my_order_listview;
	private LinearLayout postDataShow;
	private IndividualCenterMyOrderAdapter adapter = null;
	private Handler handler;
	private LoginUserEntity entity;
	private ArrayList<MyOrderEntity> list;
	ImageView all_order_img, non_payment_img, off_the_stocks_img;
	private int flag = 0;
	/**
	 * Tab code last chosen: 10 for all, 2 for non_payment, 4 for off_the_stocks. It stays 0 until
	 * the first tap, and parsetJosn then posts 10.
	 */
	public int flagAdapter = 0;
	private TextView order_wzf_count;
	/**
	 * Id and flag of the order picked from a row. op stays empty during plain list loads.
	 */
	private String orderid = "";
	private String op = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_my_ordering);
		// Created on the main thread, so messages posted by the parsing thread run here and can
		// touch views. Codes 0 and 4 both bind filter "4", because the off_the_stocks tab posts 0.
		// Code 11 follows a successful order operation.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Only list replies carry obj, so tab clicks and operation results keep the
				// current list.
				if (msg.obj != null) {
					list = (ArrayList<MyOrderEntity>) msg.obj;
				}
				// initButton only reacts to 2, 4 and 10, so codes 0, 1 and 11 leave the tab
				// markers as they are.
				initButton(msg.arg1);
				switch (msg.arg1) {
				case 0:
				case 4:
					getAdapter("4");
					break;
				case 2:
					getAdapter("2");
					break;
				case 10:
					getAdapter("10");
					break;
				case 11:
					// Clear op first, so that the reply to the reload started by onResume is
					// parsed as order data and not as another operation result.
					op = "";
					onResume();
					break;

				}

			}
		};
		setInit();

	}

	// 绑定适配器
	private void getAdapter(String flag) {
		adapter = new IndividualCenterMyOrderAdapter(list, this, flag);
		my_order_listview.setAdapter(adapter);
		// Each new adapter needs its own row listener.
		adapter.setMyOrderListClickListener(new MyOrderListClickListener() {
			@Override
			public void onUpdateOrderStatusClickListener(View view, int position) {
				// Kept in fields because the dialog's confirm button runs opOrder later. Flag "0"
				// asks to confirm receipt, "2" to cancel, and any other flag to delete.
				op = ((MyOrderEntity) adapter.getItem(position)).getFlag();
				orderid = ((MyOrderEntity) adapter.getItem(position)).getId();
				if (op.equals("0")) {
					showDialog("确定收到宝贝了吗？");
				} else if (op.equals("2")) {
					showDialog("确定取消订单吗？");
				} else {
					showDialog("确定删除订单吗？");
				}
			}
		});
		my_order_listview.setDivider(null);
		// Counts flag "2" orders across the whole list, not just the visible tab. For example,
		// flags 0,2,2,5 show 2. A null list leaves the badge unchanged.
		int oc = 0;
		if (null != list) {
			for (MyOrderEntity at : list) {
				if ("2".equals(at.getFlag())) {
					oc++;
				}
			}
			order_wzf_count.setText(oc+"");
		}

	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume and after each successful operation, so the list is always
		// refetched.
		list = new ArrayList<MyOrderEntity>();
		this.setdata(); // 取的条目
	};

	private void setInit() {
		BaiXinApplication application = (BaiXinApplication) getApplication();
		// setdata calls entity.getId(), so a logged-in user must be stored here before onResume.
		entity = BaiXinApplication.loginUserEntity;
		btnBack = (Button) findViewById(R.id.my_order_btn_back);
		my_order_listview = (ListView) findViewById(R.id.my_order_listview);
		postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
		btnBack.setOnClickListener(this);

		all_order = (LinearLayout) findViewById(R.id.all_order);// 全部订单
		all_order.setOnClickListener(this);

		non_payment = (LinearLayout) findViewById(R.id.non_payment);// 未支付
		non_payment.setOnClickListener(this);

		off_the_stocks = (LinearLayout) findViewById(R.id.off_the_stocks);// 代收发
		off_the_stocks.setOnClickListener(this);

		all_order_img = (ImageView) findViewById(R.id.all_order_img);
		non_payment_img = (ImageView) findViewById(R.id.non_payment_img);
		off_the_stocks_img = (ImageView) findViewById(R.id.off_the_stocks_img);

		order_wzf_count = (TextView) findViewById(R.id.order_wzf_count);

	}
	
	public void showDialog(String dialogText){
		final AlertDialog alertDialog = new AlertDialog.Builder(
				IndividualCenterMyOrderActivity.this).create();
		// The dialog is shown before its content is set so that its window exists; the buttons are
		// then looked up in that window. A tap outside does not close it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.shopcart_delgoods_dialog);

		TextView dialog_text = (TextView) window.findViewById(R.id.dialog_text);
		dialog_text.setText(dialogText);
		Button dialog_determine = (Button) window
				.findViewById(R.id.dialog_determine);

		Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancel);

		dialog_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				opOrder();
				alertDialog.cancel();
			}
		});

		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
			}
		});
	}
	

	private void opOrder(){
		if (HttpDetect.HttpTest(this)) { 
			RequestParams reRequestParams = new RequestParams();
			reRequestParams.addBodyParameter("orderid", orderid);
			String method = "";
			// Only flag "0" uses OrderComfirm.do. Cancel and delete both use DeleteOrder.do with
			// the same orderid.
			if(op.equals("0")){
				method = "OrderComfirm.do";
			}else{
				method = "DeleteOrder.do";
			}
			this.getResult("http://203.0.113.57:8080/BaiXin/mapi/newalipay/", method, reRequestParams);
		}
	}

	public void setdata() {
		if (HttpDetect.HttpTest(this)) { // /网络检测
			postDataShow.setVisibility(View.GONE);
			RequestParams reRequestParams = new RequestParams();
			reRequestParams.addBodyParameter("mobuserid", entity.getId());
			reRequestParams.addBodyParameter("PageIndex", "-1");
			reRequestParams.addBodyParameter("PageSize", "-1");
			this.getResult("http://203.0.113.57:8080/BaiXin/mapi/newalipay/", "OrderList.do",
					reRequestParams);
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Every reply arriving here goes to parsetJosn; op decides whether it is read as a list or
		// as an operation result.
		parsetJosn(resulestr);
	}

	public void parsetJosn(final String result) {
		System.out.println("result lun=" + result);
		// Snapshot of op taken on the calling thread, so the worker uses the value that was
		// current when the reply arrived.
		final String curOp = op;
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					// The reply must be a JSON object with string fields status and msg. Any other
					// shape throws, and the exception is only printed, so no message is posted.
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					if (status.equals("10000")) {
						if(!curOp.equals("")){
							message.arg1 = 11;
							handler.sendMessage(message);
						}else{
						ArrayList<MyOrderEntity> newList = new ArrayList<MyOrderEntity>();
						JSONArray data = datas.getJSONArray("data");
						MyOrderEntity myOrderEntity = null;
						if (null != data && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								// Each element holds an order object (id, orderno, flag,
								// orderprice) and a goods array, which is stored as JSON for the
								// adapter.
								JSONObject object = (JSONObject) data.opt(i);
								JSONObject order = (JSONObject) object
										.get("order");
								myOrderEntity = new MyOrderEntity();
								myOrderEntity.setId(order.getString("id"));
								myOrderEntity.setOrderno(order
										.getString("orderno"));
								myOrderEntity.setFlag(order.getString("flag"));
								myOrderEntity.setOrderprice(order
										.getString("orderprice"));
								JSONArray goodsArray = (JSONArray) object
										.get("goods");
								
								
								myOrderEntity.setGoodsJSON(goodsArray);
								newList.add(myOrderEntity);
							}
						}

						// The new list reaches the field only on the main thread, inside the
						// handler.
						message.obj = newList;
						if(flagAdapter == 0){
							message.arg1 = 10;
						}else{
							message.arg1 =flagAdapter;
						}
						 
						handler.sendMessage(message);
						}
					} else if(status.equals("10005")){
						// Status "10005" posts arg1 1 with no obj. No case matches 1, so the
						// screen stays as it is. Any other status posts nothing.
						message.arg1 = 1;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		// Tab clicks re-filter the list already loaded and send no request.
		Message message = new Message();
		switch (view.getId()) {
		case R.id.my_order_btn_back:
			setBack();
			break;
		case R.id.all_order:
			flagAdapter = 10;
			initButton(flagAdapter);
			message.arg1 = 10;
			handler.sendMessage(message);
			break;
		case R.id.non_payment:
			flagAdapter = 2;
			initButton(flagAdapter);
			message.arg1 = 2;
			handler.sendMessage(message);
			break;
		case R.id.off_the_stocks:
			flagAdapter = 4;
			initButton(flagAdapter);
			message.arg1 = 0;
			handler.sendMessage(message);
			break;
		}
	}

	public void initButton(int i) {		
		switch (i) {
		case 2:
			all_order_img.setVisibility(View.GONE);
			non_payment_img.setVisibility(View.VISIBLE);
			off_the_stocks_img.setVisibility(View.GONE);
			break;
		case 4:
			all_order_img.setVisibility(View.GONE);
			non_payment_img.setVisibility(View.GONE);
			off_the_stocks_img.setVisibility(View.VISIBLE);
			break;
		case 10:
			all_order_img.setVisibility(View.VISIBLE);
			non_payment_img.setVisibility(View.GONE);
			off_the_stocks_img.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	private void setBack() {
		Intent intent = new Intent();
		Bundle bundle1 = new Bundle();
		bundle1.putString("action", "exitLogin");
		intent.putExtras(bundle1);
		intent.setClass(IndividualCenterMyOrderActivity.this,
				MainTabHostActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above MainTabHostActivity, this one
		// included, when it is already in the task. The extra action "exitLogin" goes with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获手机按键按下的动作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBack();

		}
		// Returns false for every key, including back after setBack runs.
		return false;
	}
}
