/*
 * Displays one property notice from the extras sent by the list screen and tells the server it has
 * been read. onCreate calls setInit, which fills the views and stores the ID, notice type and
 * photo path, before setRead, which sends those values, so the order of the two calls matters. The
 * reply reaches httpFinish and is parsed only for status and message, with no effect on the
 * screen.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 物业公告详情
 */
public class PropertyHallAnnouncementDetailActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBack,btn_read;
	private ImageView imPicture;// 配图
	private TextView tvDate;// 发布日期
	private TextView tvAnnouncement;// 公告标题
	private TextView tvDetail;// 公告详情
	private LoginUserEntity loginUserEntity;
	private ImageView imHot;
	/**
	 * Filled from the extras in setInit; setRead then sends id and noticetype.
	 */
	private String  noticetype,id,photoUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_hall_announcement_detail);
		BaiXinApplication application = (BaiXinApplication)getApplication();
		loginUserEntity = BaiXinApplication.loginUserEntity;
		setInit();
		setRead();
	}
	private void setInit() {
		btnBack = (Button) findViewById(R.id.property_hall_announcement_detail_btn_back);
		imPicture = (ImageView) findViewById(R.id.property_hall_announcement_detail_im_picture);
		tvDate = (TextView) findViewById(R.id.property_hall_announcement_detail_tv_date);
		tvAnnouncement = (TextView) findViewById(R.id.property_hall_announcement_detail_tv_announcement);
		tvDetail = (TextView) findViewById(R.id.property_hall_announcement_detail_tv_announcement_detail);
		btnBack.setOnClickListener(this);
		Intent intent = getIntent();
		String title =intent.getStringExtra("title");
		String publishtime =intent.getStringExtra("publishtime");
		String content =intent.getStringExtra("content");
		noticetype =intent.getStringExtra("noticetype");
		id =intent.getStringExtra("id");
		photoUrl =intent.getStringExtra("photoUrl");
		tvAnnouncement.setText(title);
		// Longer timestamps are cut to their first 19 characters; for example, a 23-character
		// value keeps 19, while an 18-character one is shown whole.
		if(publishtime.length() > 18){
			tvDate.setText(publishtime.substring(0, 19));
		}else{
			tvDate.setText(publishtime);
		}
		tvDetail.setText(Html.fromHtml(content));
		// A blank or missing photo path hides the image; otherwise the path is appended to the
		// server base and loaded into the view with a placeholder.
		if(!StringUtil.isBlank(photoUrl)){
			imPicture.setVisibility(View.VISIBLE);
			String imgurl = "http://203.0.113.10:8080/BaiXin"+photoUrl;
			if (imgurl != null && !imgurl.equals("")) {
				Picasso.with(this).load(imgurl)
						.placeholder(R.drawable.ic_launcher_top)
						.into(imPicture);
			} else {
				Picasso.with(this).load("null")
						.placeholder(R.drawable.ic_launcher_top)
						.error(R.drawable.ic_launcher_top);
			}
		}else{
			imPicture.setVisibility(View.GONE);
		}
		
	}
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.property_hall_announcement_detail_btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void httpFinish(String resulestr) {
		// Logs the raw reply before it is parsed.
		LittleUtils.print("标记为已读resulestr===" + resulestr);
		readParsetJosn(resulestr);
	}
	private void readParsetJosn(String resulestr) {
		// Any parse failure is only printed; the screen stays the same whether marking the notice
		// as read worked or not.
		try {
			Message.obtain();
			JSONTokener parseter = new JSONTokener(resulestr);
			JSONObject datas = (JSONObject) parseter.nextValue();
			datas.getString("status");
			datas.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setRead() {
		RequestParams params = new RequestParams();
		// These values are set in setInit, so this request must be built after setInit has run.
		params.addBodyParameter("UserId", loginUserEntity.getId());
		params.addBodyParameter("Recordid", id);
		params.addBodyParameter("Noticetype", noticetype);
		getResult("http://203.0.113.10:8080/BaiXin/mapi/",
				"Readnotice.do", params);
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
