/*
 * Shows the property notices as a paged list that grows as the user scrolls, and opens a detail
 * screen for a tapped notice. getData posts the user ID, token and current page index, then
 * installs the handler; showAllNotice parses the response into arrayList, one map per notice. On
 * success the handler appends that page to allList, moves index to the next page and refreshes the
 * adapter, which is created only once over allList. The other handled statuses only raise a toast.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.PropertyHallAnnouncementAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 物业殿堂公告列表
 */
public class PropertyHallAnnouncementActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnBack,message_btn_readall;
	private AutoListView listview;
	/**
	 * Holds the next page to request, starting at 1; it only advances after a successful page, so
	 * a failed load asks for the same page again.
	 */
	private int index = 1;
	private Handler handler;
	/**
	 * Holds only the latest page; it is cleared at each response before parsing.
	 */
	private ArrayList<Map<String, String>> arrayList;
	/**
	 * Holds every loaded notice in order and backs both the adapter and the item click handler.
	 */
	private ArrayList<Map<String, String>> allList;
	private PropertyHallAnnouncementAdapter noticeAdapter;
	private LoginUserEntity loginUserEntity;
	/**
	 * Total count and page count as text from the last response; only datacount is read, by the
	 * handler.
	 */
	private String datacount, pagecount;
	private LinearLayout postDataShow;
	private CustomDialog customDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_hall_announcement);
		BaiXinApplication application = (BaiXinApplication)getApplication();
		// The logged-in user comes from a static field; getData needs it non-null to get the ID
		// and token.
		loginUserEntity = BaiXinApplication.loginUserEntity;
		customDialog = new CustomDialog(this);
		setInit();
		getData();
	}

	private void setInit() {
		arrayList = new ArrayList<Map<String, String>>();
		allList = new ArrayList<Map<String, String>>();
		btnBack = (Button) findViewById(R.id.property_hall_announcement_btn_back);
		listview = (AutoListView) findViewById(R.id.property_hall_announcement_listview);
		postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
		btnBack.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// position indexes allList directly; these extras are what the detail screen
				// displays and uses to mark the notice read.
				intent.putExtra("title", allList.get(position).get("title"));
				intent.putExtra("publishtime",allList.get(position).get("publishtime"));
				intent.putExtra("content", allList.get(position).get("content"));
				intent.putExtra("noticetype", allList.get(position).get("noticetype"));
				intent.putExtra("id", allList.get(position).get("id"));
				intent.putExtra("photoUrl", allList.get(position).get("photoUrl"));
				intent.setClass(PropertyHallAnnouncementActivity.this, PropertyHallAnnouncementDetailActivity.class);
				startActivity(intent);
			}
		});
		listview.setOnLoadListener(new LoadListener());
	}

	class LoadListener implements AutoListView.OnLoadListener {

		@Override
		public void onLoad() {
			// Scrolling to the end requests the page held in index, using the same call as the
			// first load.
			loadData(1);
		}

	}

	private void loadData(final int what) {
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {
		postDataShow.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", loginUserEntity.getId());
		params.addBodyParameter("PageIndex", index + "");
		params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
		getResult("http://203.0.113.10:8080/BaiXin/mapi/wy/", "MobnoticeList.do", params);

		// A fresh handler is created for each request, and showAllNotice sends to whichever one is
		// current when the response arrives.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				case 0:
					index++;
					// datacount is the server total from the last response; for example, with 20
					// notices in allList and datacount "25", setResultSize receives 20 and 25.
					int datacountTemp = Integer.parseInt(datacount);
					allList.addAll(arrayList);
					listview.onLoadComplete();
					listview.setResultSize(allList.size(), datacountTemp);
					// The adapter is built once over allList; later pages only need
					// notifyDataSetChanged because allList stays the same object.
					if (noticeAdapter == null) {
						noticeAdapter = new PropertyHallAnnouncementAdapter(allList, PropertyHallAnnouncementActivity.this);
						listview.setAdapter(noticeAdapter);
					}
					noticeAdapter.notifyDataSetChanged();
					break;
				case 1:
					toast("非法访问（TokenID不存在）");
					break;
				case 2:
					toast("设备异常（TokenID与上次不一致）");
					break;
				case 3:
					toast("用户尚未激活");
					break;
				}
			}
		};
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		showAllNotice();
	}

	private void showAllNotice() {
		try {
			Message message = Message.obtain();
			// Parses the resulestr member inherited from the base class, not the httpFinish
			// parameter, so this relies on that member holding the current response.
			JSONTokener parseter = new JSONTokener(resulestr);
			JSONObject datas = (JSONObject) parseter.nextValue();
			String status = datas.getString("status");
			datas.getString("msg");
			datacount = datas.optString("datacount");
			pagecount = datas.optString("pagecount");
			// Clearing happens before the status check, so a non-success response leaves arrayList
			// empty.
			arrayList.clear();
			if (status.equals("10000")) {
				JSONArray data = datas.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject dataObject = (JSONObject) data.opt(i);
					map.put("id", dataObject.getString("id"));
					map.put("title", dataObject.getString("title"));
					map.put("keyword", dataObject.getString("keyword"));
					map.put("content", dataObject.getString("content"));
					map.put("isread", dataObject.getString("isread"));
					map.put("publishtime", dataObject.getString("publishtime"));
					map.put("noticetype", dataObject.getString("noticetype"));
					JSONArray photolist = dataObject.getJSONArray("photolist");
					// Each photo overwrites photoUrl, so only the last photo's URL is kept; with
					// no photos the key is absent and the detail screen receives null.
					for (int j = 0; j < photolist.length(); j++) {
						JSONObject photolistObject = (JSONObject) photolist.opt(j);
						map.put("photoUrl", photolistObject.getString("url"));
					}
					arrayList.add(map);
				}
				message.arg1 = 0;
				// The message is sent only after the whole page has parsed; a missing field
				// throws, the page is dropped with no message, and index stays where it was.
				handler.sendMessage(message);
			} else if (status.equals("10001")) {
				message.arg1 = 1;
				handler.sendMessage(message);
			} else if (status.equals("10002")) {
				message.arg1 = 2;
				handler.sendMessage(message);
			} else if (status.equals("10003")) {
				message.arg1 = 3;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.property_hall_announcement_btn_back:
			onBackPressed();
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
