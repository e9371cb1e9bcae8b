/*
 * Loads the signed-in user's private-message conversations and opens one when a row is tapped.
 * getPrivate hides the empty-state view and posts MySendMsgList.do with the user ID and token. The
 * reply arriving in httpFinish is parsed on a worker thread into the list field, and an arg1 code
 * is sent to handler. On code 0 the handler binds the list to the ListView and shows the
 * empty-state view if it holds no rows. Tapping a row passes the other party's details and the
 * conversation ID to NeighborhoodPrivatelyTalkActivity.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NeighborhoodPrivatelyAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyEntity;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 私信列表
 * 
 */
public class NeighborhoodPrivatelyActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBack;//返回按钮
	private Handler handler;//私信列表的消息分发器
	private ListView listView;//私信列表里面的所有私信联系人的列表
	/**
	 * Replaced by a new ArrayList on each successful parse on the worker thread, then read on the
	 * UI thread by the handler and the click listener; it stays null until the first success.
	 */
	private List<NeighborhoodPrivatelyEntity> list;//用于存放私信人联系人的列表信息的List集合
	/**
	 * Empty-state view: hidden before each load and shown only when a successful reply holds no
	 * rows.
	 */
	private LinearLayout postDataShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_privately);
		postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
		setInit();//初始化操作
		getPrivate();//调私信列表接口
		
		//私信列表的条目点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int i, long l) {
				Intent intent=new Intent();
				//判断他的点击的私信实体类中码里面的ReceiveUser的用户ID是不是登录用户自己的ID
				if(!list.get(i).getReceiveUser().equals(BaiXinApplication.loginUserEntity.getId())){
					intent.putExtra("ReceiveUserNickName", list.get(i).getReceiveNickname());
					intent.putExtra("ReceiveUserName", list.get(i).getReceiveName());
					intent.putExtra("ReceiveUserID", list.get(i).getReceiveUser());
				}else{
					intent.putExtra("ReceiveUserNickName", list.get(i).getSendNickname());
					intent.putExtra("ReceiveUserName", list.get(i).getSendName());
					intent.putExtra("ReceiveUserID", list.get(i).getSendUser());
					
				}
				// The conversation ID is passed the same way whichever side the logged-in user is
				// on.
				intent.putExtra("MsgGroupID", list.get(i).getMsgGroupID());
				intent.setClass(NeighborhoodPrivatelyActivity.this,
						NeighborhoodPrivatelyTalkActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setInit()// 初始化
	{
		btnBack = (Button) findViewById(R.id.neighborhood_privately_btn_back);
		listView = (ListView) findViewById(R.id.neighborhood_privately_listview);
		
		btnBack.setOnClickListener(this);
	}

	/*
	 * 私信列表的联系人
	 */
	public void getPrivate() {
		// Reset first, so an earlier empty result does not stay visible while reloading.
		postDataShow.setVisibility(View.GONE);

		try {
			RequestParams params = new RequestParams();
			// 添加参数*****************
			params.addBodyParameter("UserID", BaiXinApplication.loginUserEntity.getId());
			params.addBodyParameter("TokenID", BaiXinApplication.loginUserEntity.getTokenid());
			// 参数传递结束*****************
			getResult("http://203.0.113.57:8080/BaiXin/mapi/topic/", "MySendMsgList.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0)
				{
					//list中的信息已经获取到了，接下来开始将向list中放入信息,设置自定义的适配器
					NeighborhoodPrivatelyAdapter adapter = new NeighborhoodPrivatelyAdapter(
							NeighborhoodPrivatelyActivity.this, list);
					listView.setAdapter(adapter);
					// The empty-state view is shown only after a successful reply; error codes
					// leave it hidden.
					if (list.size() <= 0) {
						postDataShow.setVisibility(View.VISIBLE);

					}
				}else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				} else if (msg.arg1 == 8) {
					toast("获取数据失败");
				}
			}
		};
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);
	}

	/**
	 * json解析
	 * 
	 * @param result
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// 成功
					if (status.equals("10000")) {
						// "data" is read only on success; if it is missing, the exception turns
						// the reply into code 8.
						JSONArray data = datas.getJSONArray("data");
						// 存放私信联系人的实体类
						list = new ArrayList<NeighborhoodPrivatelyEntity>();
						// 循环插入
						for (int i = 0; i < data.length(); i++) {
							JSONObject sendStatus = (JSONObject) data.opt(i);
							// 私信联系人的实体类
							NeighborhoodPrivatelyEntity entity = new NeighborhoodPrivatelyEntity();
							entity.setMsgGroupID(sendStatus
									.getString("MsgGroupID"));
							entity.setContent(sendStatus.getString("Content"));
							entity.setSendNickname(sendStatus
									.getString("SendNickname"));
							entity.setSendName(sendStatus.getString("SendName"));
							entity.setSendRealName(sendStatus
									.getString("SendRealName"));
							entity.setSendUser(sendStatus.getString("SendUser"));
							entity.setSendUserPhoto(sendStatus
									.getString("SendUserPhoto"));
							entity.setReceiveNickname(sendStatus
									.getString("ReceiveNickname"));
							entity.setReceiveName(sendStatus
									.getString("ReceiveName"));
							entity.setReceiveUser(sendStatus
									.getString("ReceiveUser"));
							entity.setReceiveRealName(sendStatus
									.getString("ReceiveRealName"));
							entity.setReceiveUserPhoto(sendStatus
									.getString("ReceiveUserPhoto"));
							entity.setSendTime(sendStatus.getString("SendTime"));
							entity.setSendTime_Friendly(sendStatus
									.getString("SendTime_Friendly"));
							// 放入list集合
							list.add(entity);
							Log.e("kkk", "看数据信息" + list.get(i).toString());
						}
						message.arg1 = 0;
						handler.sendMessage(message);
						return;
					} else if (status.equals("10001")) {
						// 非法访问（TokenID不存在）
						message.arg1 = 1;
						handler.sendMessage(message);
						return;
					} else if (status.equals("10008")) {
						// 获取数据失败
						message.arg1 = 8;
						handler.sendMessage(message);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message errorMessage = Message.obtain();
					errorMessage.arg1 = 8;
					handler.sendMessage(errorMessage);
				}
			}
		}.start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.neighborhood_privately_btn_back:
			// 用户点击的是返回按钮的时候 将该activity移除
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
