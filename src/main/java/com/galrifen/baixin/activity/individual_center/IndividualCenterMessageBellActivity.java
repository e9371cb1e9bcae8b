/*
 * Loads the first page of notices for the logged-in user and shows them in a list, and can mark
 * every listed notice as read. getData sends the list request, and httpFinish uses the shared flag
 * field to pick a parser: parsetJosn while flag is 0, readParsetJosn once allread has set it to 1.
 * Both parsers run on a new thread and report back to handler through Message.arg1, and handler is
 * the only code that touches the views. inItExitDialog asks for confirmation, and its OK button
 * calls allread, which marks each notice read locally and sends one read request per notice.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NoticeAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterMessageBellActivity extends BaseActivity
		implements OnClickListener {

	private Button btnBack;
	private ListView listView;
	private ImageView null_img;
	private LoginUserEntity loginUserEntity;
	private ArrayList<Map<String, String>> arrayList;
	private CustomDialog customDialog;// 退出提示

	// 1 while marking all notices as read
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_message_bell);
		BaiXinApplication application = (BaiXinApplication) getApplication();
		// The user comes from the static field on BaiXinApplication; the id from it is sent with
		// every request this screen makes.
		loginUserEntity = BaiXinApplication.loginUserEntity;
		customDialog = new CustomDialog(this);

		setInit();
	}

	private void setInit() {

		btnBack = (Button) findViewById(R.id.message_bell_btn_back);
		listView = (ListView) findViewById(R.id.message_bell_listview);
		null_img = (ImageView) findViewById(R.id.null_img);
		// The list request goes out before the back listener is attached, and its reply is handled
		// in the httpFinish override below.
		getData();

		btnBack.setOnClickListener(this);

	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserId", loginUserEntity.getId());
		params.addBodyParameter("PageIndex", "1");
		getResult("http://203.0.113.1:8080/BaiXin/mapi/", "noticelist.do", params);

	}

	@Override
	public void httpFinish(String resulestr) {
		// The flag is read when each reply arrives, so a reply that comes in after allread is
		// parsed as a read reply.
		if (flag == 1) {
			readParsetJosn(resulestr);
		} else {
			parsetJosn(resulestr);
		}

	}

	/**
	 * Maps the reply status to arg1: "10000" gives 0, "10005" gives 5 and any other status gives
	 * 11. Only arg1 0 has any effect in handler. A reply that is not a JSON object, or has no
	 * "status" or "msg", throws inside the try, and then no message is sent at all.
	 */
	public void readParsetJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();

					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					} else {
						message.arg1 = 11;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void parsetJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();

					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if (status.equals("10000")) {
						Map<String, String> map = null;
						JSONObject dataObject = null;
						JSONArray data = datas.getJSONArray("data");
						// The list is replaced on the worker thread before the message is sent, so
						// handler sees the new list. If any entry is missing one of the eight
						// keys, getString throws, the loop stops and no message is sent.
						arrayList = new ArrayList<Map<String, String>>();
						for (int i = 0; i < data.length(); i++) {
							map = new HashMap<String, String>();
							dataObject = (JSONObject) data.opt(i);
							map.put("id", dataObject.getString("id"));
							map.put("name", dataObject.getString("name"));
							map.put("keyword", dataObject.getString("keyword"));
							map.put("titleiconpath",
									dataObject.getString("titleiconpath"));
							map.put("content",
									dataObject.getString("content"));
							map.put("isread", dataObject.getString("isread"));
							map.put("noticetype",
									dataObject.getString("noticetype"));
							map.put("publishdate",
									dataObject.getString("publishdate"));
							arrayList.add(map);
						}
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 5;
						handler.sendMessage(message);
					} else {
						message.arg1 = 11;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The Handler is created while the activity is constructed, on the main thread, so
	 * handleMessage runs there and can touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0) {

				// The empty-state image is hidden only for a non-empty list; with zero notices it
				// keeps its layout visibility.
				if ((arrayList != null) && (arrayList.size() > 0)) {
					null_img.setVisibility(View.GONE);
				}

				// A new adapter is built on every successful reply, from whatever arrayList holds
				// at that moment.
				final NoticeAdapter noticeAdapter = new NoticeAdapter(
						arrayList, IndividualCenterMessageBellActivity.this);
				listView.setAdapter(noticeAdapter);

				// After a mark-all, arrayList already has isread "1" on every entry, so rebinding
				// shows all rows as read without setting a new click listener.
				if (flag == 1) {
					print("flag == 1");
					noticeAdapter.notifyDataSetChanged();
				} else {
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// The row is marked read locally so it changes at once; the server
							// call for this notice is made by the detail screen, which reads these
							// three extras.
							arrayList.get(position).put("isread", "1");
							noticeAdapter.notifyDataSetChanged();
							Intent intent = new Intent();
							intent.putExtra("id", arrayList.get(position)
									.get("id"));
							intent.putExtra("content", arrayList.get(position)
									.get("content"));
							intent.putExtra("noticetype",
									arrayList.get(position).get("noticetype"));
							intent.setClass(
									IndividualCenterMessageBellActivity.this,
									IndividualCenterMessageBellDetailActivity.class);
							startActivity(intent);
						}
					});
				}

			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_bell_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the mark-all confirmation dialog. Cancel only dismisses it, while OK runs allread
	 * before dismissing.
	 */
	public void inItExitDialog() {
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay();
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.baixin_eixt_dialog, null);
		((TextView) dialog_view.findViewById(R.id.login_dialog_tv_content))
				.setText("全部标记为已读吗");
		customDialog.setContentView(dialog_view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		dialog_view.findViewById(R.id.baixin_dialog_btn_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
		dialog_view.findViewById(R.id.baixin_dialog_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						allread();
						customDialog.dismiss();
					}
				});
	}

	/**
	 * arrayList stays null until a list reply with status "10000" has been parsed, so this needs
	 * that reply first. With 3 notices, it sends 3 Readnotice.do requests, and each reply arrives
	 * through httpFinish.
	 */
	private void allread() {
		// The flag is set before any request is sent, so every reply from this loop reaches
		// readParsetJosn.
		flag = 1;
		for (int i = 0; i < arrayList.size(); i++) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserId", loginUserEntity.getId());
			params.addBodyParameter("Recordid", arrayList.get(i).get("id"));
			params.addBodyParameter("Noticetype", arrayList.get(i)
					.get("noticetype"));
			arrayList.get(i).put("isread", "1");

			getResult("http://203.0.113.1:8080/BaiXin/mapi/", "Readnotice.do", params);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
