/*
 * Lets the user pick a pickup point for an order: the city label comes from the "selectCity"
 * preferences, the areas and their points are fetched for the stored city ID, and a tapped point
 * is returned to the caller. onCreate builds the main-thread handler, binds the views, starts the
 * request and wires the list listeners, in that order. The response text passes through httpFinish
 * to a background thread that fills pickupBranchMap (area name to point names) and signals the
 * handler through arg1. The handler then fills both lists, preselecting the area and point passed
 * in as extras, if any.
 */
package com.galrifen.baixin.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.order.PickupBranchAreaAdapter;
import com.galrifen.baixin.adapter.order.PickupBranchPointAdapter;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 自提点选择
 */
public class PickupBranchActivity extends BaseActivity implements View.OnClickListener{

	private TextView pickup_branch_city;//当前城市
	private ListView pickup_branch_area;//指定城市的自提区域
	private ListView pickup_branch_point;//指定询区域的自提点
	private PickupBranchAreaAdapter pickupBranchAreaAdapter;
	private PickupBranchPointAdapter pickupBranchPointAdapter;
	/**
	 * Maps each area name to its point names, kept in the server's order within each area; the map
	 * is rebuilt on every parse.
	 */
	private Map<String, String[]> pickupBranchMap;
	/**
	 * Holds the area names taken from the keys of pickupBranchMap, so their order is HashMap
	 * iteration order, not the server's; list positions index into this array.
	 */
	private Object[] pickupBranchAreaData;
	private String[] pickupBranchPointData;
	private Handler handler;
	private String choiceArea;
	private String choicePoint;
	private SharedPreferences sharedPreferences;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickup_branch_activity);
		// This handler runs on the main thread, so the list adapters are only set from here and
		// never from the parsing thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 0, which is sent for status 10005, is ignored and leaves the lists as they
				// are.
				if(msg.arg1 != 0){
					if(msg.arg1 == 1){
						pickupBranchAreaData = pickupBranchMap.keySet().toArray();
						// An earlier choice is restored only when both extras are present;
						// otherwise the first map key becomes the area and no point is
						// preselected.
						if(getIntent().getStringExtra("choiceArea") != null && getIntent().getStringExtra("choicePoint") != null){
							choiceArea = getIntent().getStringExtra("choiceArea");
							choicePoint = getIntent().getStringExtra("choicePoint");
						}else{
							choiceArea = pickupBranchAreaData[0].toString();
						}
						pickupBranchAreaAdapter = new PickupBranchAreaAdapter(PickupBranchActivity.this, pickupBranchAreaData,choiceArea);
						pickup_branch_area.setAdapter(pickupBranchAreaAdapter);
						// An area passed in the extras must be a key in the freshly built map, or
						// get returns null and the point adapter receives null data.
						pickupBranchPointData = pickupBranchMap.get(choiceArea);
						pickupBranchPointAdapter = new PickupBranchPointAdapter(PickupBranchActivity.this, pickupBranchPointData, choicePoint);
						pickup_branch_point.setAdapter(pickupBranchPointAdapter);
					}else if(msg.arg1 == 2){
						Toast.makeText(PickupBranchActivity.this, "获取自提点失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		sharedPreferences = getSharedPreferences("selectCity", MODE_PRIVATE);
		setTopTitle("自提点选择");
		initView();
		getPickupBranchData();
		setView();
		
	}

	private void setView() {
		// The default city name is only a label fallback; the request uses CityID, which defaults
		// to an empty string.
		pickup_branch_city.setText(sharedPreferences.getString("Cityname", "南宁市"));
		pickup_branch_area.setDivider(null);
		pickup_branch_point.setDivider(null);
		pickup_branch_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Switching areas only updates the two existing adapters, so this relies on the
				// handler having created them first.
				choiceArea = pickupBranchAreaData[position].toString();
				pickupBranchPointData = pickupBranchMap.get(choiceArea);
				pickupBranchAreaAdapter.setChoiceArea(choiceArea);
				pickupBranchPointAdapter.Updatachange(pickupBranchPointData);
			}
		});
		pickup_branch_point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				choicePoint = pickupBranchPointData[position];
				bundle.putString("choiceArea", choiceArea);
				bundle.putString("choicePoint", choicePoint);
				intent.putExtras(bundle);
				// Returns result code 1003 with the area and point under the same keys that
				// onCreate reads, so the caller can pass them back to restore this selection.
				setResult(1003, intent);
				finish();
			}
		});
	}

	private void initView() {
		pickup_branch_city = (TextView) findViewById(R.id.pickup_branch_city);
		pickup_branch_area = (ListView) findViewById(R.id.pickup_branch_area);
		pickup_branch_point = (ListView) findViewById(R.id.pickup_branch_point);
	}
	
	
	public void setTopTitle(String strCenterTitle) {
			View title_ll = this.findViewById(R.id.baixin_title_action_ll);
			if(title_ll != null){
				baixin_title_action_ll = (LinearLayout) title_ll;
				baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
				baixin_center_title_text.setText(strCenterTitle);
				baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
				baixin_title_back_btn.setOnClickListener(this);
				LinearLayout baixin_title_right_ll = (LinearLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_right_ll);
				baixin_title_right_ll.setVisibility(View.INVISIBLE);
			}
		}
	//获取自提点资料
	private void getPickupBranchData() {
		// When HttpDetect reports no connection, no request is made, no message reaches the
		// handler, and the lists stay empty.
		if(HttpDetect.HttpTest(this)){
			RequestParams params = new RequestParams();
			params.addBodyParameter("cityid", sharedPreferences.getString("CityID", ""));
			getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/", "getPickupBranch.do", params);
		}
	}
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		System.out.println("android");
		parsetPickupBranchJosn(resulestr);
	}
	private void parsetPickupBranchJosn(final String result) {
		// Parsing runs off the main thread, and its results reach the UI only through the handler.
		new Thread(){
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// The map is replaced before the status check, so a failed or empty response
					// still leaves an empty map.
					pickupBranchMap = new HashMap<String, String[]>();
					if(status.equals("10000")){
						JSONArray databasket = datas.getJSONArray("data");
						// An empty data array sends no message at all, so the screen shows neither
						// areas nor an error.
						if(databasket.length() > 0){
							
							for(int i=0; i<databasket.length();i++){
								JSONObject data = (JSONObject) databasket.opt(i);
								JSONObject pickupBranchArea = (JSONObject) data.get("county");
								JSONArray pickupBranchs = (JSONArray) data.get("pickupbranch");
								// The array is sized from the JSON array so each point name keeps
								// its index; an area with no points maps to an empty array.
								String [] pickupBranchPoint = new String[pickupBranchs.length()];
								if(pickupBranchs.length() > 0){
									for(int j=0;j<pickupBranchs.length();j++){
										pickupBranchPoint[j] = ((JSONObject)pickupBranchs.opt(j)).getString("name");
									}
								}
								// A duplicate area name overwrites the earlier entry, keeping the
								// last area's points.
								pickupBranchMap.put(pickupBranchArea.getString("name"),pickupBranchPoint);
							}
							message.arg1 = 1;
							handler.sendMessage(message);
						}
					}else if(status.equals("10005")){
						message.arg1 = 0;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 2;
					handler.sendMessage(message);
				}
			};
		}.start();
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.baixin_title_back_btn:
			finish();
			break;
		}
	}	

}
