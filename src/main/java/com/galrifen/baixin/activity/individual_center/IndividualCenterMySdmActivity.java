/*
 * Loads the logged-in user's payment records and shows them in one list with three tabs. onResume
 * posts sdmList.do with the user id, and httpFinish passes the reply to parsetJosn. On a worker
 * thread, parsetJosn fills three lists from the reply arrays datas, datad and datam, then posts
 * the current tab code as arg1. The handler only calls initButton, which marks the tab, wraps the
 * matching list in a new adapter and shows the empty-data panel when that list is empty. Tab
 * clicks call initButton directly, reusing the parsed lists without a new request.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.IndividualCenterMySdmAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.OrderEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的缴费
 */
public class IndividualCenterMySdmActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnCount, btnAllCountNumber;

	private Button btnAllChoice;
	private ImageView imAllChoice;
	private ListView my_sdm_listview;
	private LinearLayout my_sdm_data_show;
	private IndividualCenterMySdmAdapter adapter = null;
	private Handler handler;
	private LoginUserEntity entity;
	private ArrayList<OrderEntity> list;
	private TextView tvCount;

	/**
	 * One list per reply array: datas backs tab 10 and any unknown code, datad backs tab 2, and
	 * datam backs tab 4. Each entry is one JSON object flattened into key/value pairs.
	 */
	private ArrayList<Map<String, String>> datasArrayList;
	private ArrayList<Map<String, String>> datadArrayList;
	private ArrayList<Map<String, String>> datamArrayList;
	
	private LinearLayout all_order, non_payment, off_the_stocks;
	ImageView all_order_img, non_payment_img, off_the_stocks_img;

	private int flag = 0;
	/**
	 * Tab code last chosen (10, 2 or 4). It stays 0 until the first tap, and parsetJosn turns 0
	 * into 10.
	 */
	public int flagAdapter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_my_sdm);
		setBaiXinTopTitle("我的缴费", null);
		// Created empty here so that initButton can read their sizes before the first reply
		// arrives.
		datasArrayList = new ArrayList<Map<String, String>>();
		datadArrayList = new ArrayList<Map<String, String>>();
		datamArrayList = new ArrayList<Map<String, String>>();

		// Created on the main thread, so initButton can touch views when the worker posts a
		// message.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				initButton(msg.arg1);
			}
		};
		setInit();

	}

	// 绑定适配器
	private void getAdapter(String flag) {
		adapter = new IndividualCenterMySdmAdapter(datasArrayList, this);
		my_sdm_listview.setAdapter(adapter);
		int oc = 0;
		if (null != list) {
			for (OrderEntity at : list) {
				if ("2".equals(at.getFlag())) {
					oc++;
				}
			}

		}

	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the payment lists are refetched whenever the screen comes back.
		list = new ArrayList<OrderEntity>();
		this.setdata(); // 取的条目
	};

	private void setInit() {
		BaiXinApplication application = (BaiXinApplication) getApplication();
		// setdata reads entity.getId(), so a logged-in user must be stored on the application
		// class before onResume.
		entity = BaiXinApplication.loginUserEntity;
		my_sdm_listview = (ListView) findViewById(R.id.my_sdm_listview);
		my_sdm_data_show = (LinearLayout) findViewById(R.id.my_sdm_data_show);

		all_order = (LinearLayout) findViewById(R.id.all_order);// 全部订单
		all_order.setOnClickListener(this);

		non_payment = (LinearLayout) findViewById(R.id.non_payment);// 未支付
		non_payment.setOnClickListener(this);

		off_the_stocks = (LinearLayout) findViewById(R.id.off_the_stocks);// 代收发
		off_the_stocks.setOnClickListener(this);

		all_order_img = (ImageView) findViewById(R.id.all_order_img);
		non_payment_img = (ImageView) findViewById(R.id.non_payment_img);
		off_the_stocks_img = (ImageView) findViewById(R.id.off_the_stocks_img);
	}

	public void setdata() {
		if (HttpDetect.HttpTest(this)) { // /网络检测
			// Hidden while loading. initButton shows it again if the chosen list comes back empty.
			my_sdm_data_show.setVisibility(View.GONE);
			RequestParams reRequestParams = new RequestParams();
			reRequestParams.addBodyParameter("Userid", entity.getId());
			this.getResult("http://203.0.113.57:8080/BaiXin/mapi/sdm/", "sdmList.do", reRequestParams);
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);
	}

	public void parsetJosn(final String result) {
		System.out.println("result lun=" + result);
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				try {
					// New lists replace the old ones before parsing, so each reply replaces the
					// earlier data instead of adding to it.
					datasArrayList = new ArrayList<Map<String, String>>();
					datadArrayList = new ArrayList<Map<String, String>>();
					datamArrayList = new ArrayList<Map<String, String>>();

					JSONTokener parseter = new JSONTokener(result);
					JSONObject dataAlls = (JSONObject) parseter.nextValue();
					// A non-object reply, or a missing status, msg, datas, datad or datam, throws.
					// The exception is only printed and no message is posted.
					String status = dataAlls.getString("status");
					dataAlls.getString("msg");
					if (status.equals("10000")) {
						JSONArray datas = dataAlls.getJSONArray("datas");
						if (datas != null && datas.length() > 0) {
							for (int i = 0; i < datas.length(); i++) {
								JSONObject dataObject = (JSONObject) datas
										.get(i);
								// Copies every key of the object. Values keep the type
								// JSONObject.get returns, so numbers, nested objects or
								// JSONObject.NULL can appear despite the String type parameter.
								Map data = new HashMap<String, String>();
								for (Iterator<String> keys = dataObject.keys(); keys
										.hasNext();) {
									String key = (String) keys.next();
									Object value = dataObject.get(key);
									data.put(key, value);
								}
								datasArrayList.add(data);
							}
						}

						datas = dataAlls.getJSONArray("datad");
						if (datas != null && datas.length() > 0) {
							for (int i = 0; i < datas.length(); i++) {
								JSONObject dataObject = (JSONObject) datas
										.get(i);
								Map data = new HashMap<String, String>();
								for (Iterator<String> keys = dataObject.keys(); keys
										.hasNext();) {
									String key = (String) keys.next();
									Object value = dataObject.get(key);
									data.put(key, value);
								}
								datadArrayList.add(data);
							}
						}

						datas = dataAlls.getJSONArray("datam");
						if (datas != null && datas.length() > 0) {

							for (int i = 0; i < datas.length(); i++) {
								JSONObject dataObject = (JSONObject) datas
										.get(i);
								Map data = new HashMap<String, String>();
								for (Iterator<String> keys = dataObject.keys(); keys
										.hasNext();) {
									String key = (String) keys.next();
									Object value = dataObject.get(key);
									data.put(key, value);
								}
								datamArrayList.add(data);
							}
						}

						// Shows the tab chosen last. Before any tap, the full list (code 10) is
						// shown.
						if (flagAdapter == 0) {
							message.arg1 = 10;
						} else {
							message.arg1 = flagAdapter;
						}

						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						// Status "10005" posts arg1 1, which initButton sends to its default
						// branch, showing the datas list. Any other status posts nothing.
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
		Message message = new Message();
		// Switching tabs only rebinds data that has already been parsed; no request is sent.
		switch (view.getId()) {
		case R.id.all_order:
			flagAdapter = 10;
			initButton(flagAdapter);
			break;
		case R.id.non_payment:
			flagAdapter = 2;
			initButton(flagAdapter);

			break;
		case R.id.off_the_stocks:
			flagAdapter = 4;
			initButton(flagAdapter);
			break;
		}
	}

	/**
	 * Each branch marks its tab, wraps the matching list in a new adapter and toggles the
	 * empty-data panel. For example, code 2 with an empty datad shows the panel over an empty
	 * list. Codes other than 2, 4 and 10 fall back to the full datas view.
	 */
	public void initButton(int i) {
		switch (i) {
		case 2:
			all_order_img.setVisibility(View.GONE);
			non_payment_img.setVisibility(View.VISIBLE);
			off_the_stocks_img.setVisibility(View.GONE);
			adapter = new IndividualCenterMySdmAdapter(datadArrayList,this);
			if (datadArrayList.size() > 0)
				my_sdm_data_show.setVisibility(View.GONE);
			else
				my_sdm_data_show.setVisibility(View.VISIBLE);
			break;
		case 4:
			all_order_img.setVisibility(View.GONE);
			non_payment_img.setVisibility(View.GONE);
			off_the_stocks_img.setVisibility(View.VISIBLE);
			adapter = new IndividualCenterMySdmAdapter(datamArrayList,this);
			if (datamArrayList.size() > 0)
				my_sdm_data_show.setVisibility(View.GONE);
			else
				my_sdm_data_show.setVisibility(View.VISIBLE);
			break;
		case 10:
			all_order_img.setVisibility(View.VISIBLE);
			non_payment_img.setVisibility(View.GONE);
			off_the_stocks_img.setVisibility(View.GONE);
			adapter = new IndividualCenterMySdmAdapter(datasArrayList,this);
			if (datasArrayList.size() > 0)
				my_sdm_data_show.setVisibility(View.GONE);
			else
				my_sdm_data_show.setVisibility(View.VISIBLE);
			break;
		default:
			all_order_img.setVisibility(View.VISIBLE);
			non_payment_img.setVisibility(View.GONE);
			off_the_stocks_img.setVisibility(View.GONE);
			adapter = new IndividualCenterMySdmAdapter(datasArrayList,this);
			if (datasArrayList.size() > 0)
				my_sdm_data_show.setVisibility(View.GONE);
			else
				my_sdm_data_show.setVisibility(View.VISIBLE);
			break;
		}
		// Bound once after the switch, so every branch, default included, ends with its new
		// adapter on the list.
		my_sdm_listview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
}
