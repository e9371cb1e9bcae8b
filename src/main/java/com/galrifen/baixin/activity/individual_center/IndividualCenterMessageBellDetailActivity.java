/*
 * Shows one notice's content, passed in by the list screen, and tells the server that this notice
 * has been read. setInit reads the id, noticetype and content extras, fills the text view and then
 * calls setRead, which sends the request. The reply comes back through httpFinish, which logs it
 * and hands it to readParsetJosn. The back button and the system back key both close the screen.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterMessageBellDetailActivity extends BaseActivity {

	private Button btnBack;
	private LoginUserEntity loginUserEntity;
	private TextView content_detail;
	private String id;
	private String noticetype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_message_bell_detail);
		BaiXinApplication application = (BaiXinApplication) getApplication();
		loginUserEntity = BaiXinApplication.loginUserEntity;

		setInit();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setInit() {
		btnBack = (Button) findViewById(R.id.message_bell_btn_back);

		Intent intent = getIntent();
		String content = intent.getStringExtra("content");
		id = intent.getStringExtra("id");
		noticetype = intent.getStringExtra("noticetype");
		content_detail = (TextView) findViewById(R.id.content_detail);
		content_detail.setText(content);

		// setRead must run after id and noticetype are read from the intent, because it sends both
		// as request parameters.
		setRead();

	}

	/**
	 * The status is read and branched on, but the screen does not change with the result; a reply
	 * that is not a JSON object, or has no status or msg, ends in the printed stack trace.
	 */
	private void readParsetJosn(String resulestr) {
		try {
			Message message = Message.obtain();
			JSONTokener parseter = new JSONTokener(resulestr);
			JSONObject datas = (JSONObject) parseter.nextValue();
			String status = datas.getString("status");
			String msg = datas.getString("msg");
			if (status.equals("10000")) {
			}else if (status.equals("10005")) {
			} else {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setRead() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("UserId", loginUserEntity.getId());
		requestParams.addBodyParameter("Recordid", id);
		requestParams.addBodyParameter("Noticetype", noticetype);

		getResult("http://203.0.113.1:8080/BaiXin/mapi/", "Readnotice.do", requestParams);
	}

	@Override
	public void httpFinish(String resulestr) {
		// The raw reply is logged before parsing, so it can be seen even when parsing throws.
		LittleUtils.print("标记为已读resulestr===" + resulestr);
		readParsetJosn(resulestr);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
