/*
 * Lets a user who is not yet verified review and edit their real-name details and submit them for
 * verification. The name, address and phone rows each open
 * IndividualCenterPersonalSetingUpdateActivity for a result, and onActivityResult writes the
 * returned text back into the row. Submit checks the fields and the user's community, then posts
 * them through the inherited getResult. The inherited httpFinish callback passes the response to
 * parsetJosn, which parses it on a worker thread and reports to the handler created at submit
 * time.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.UserAuthenticationEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.StringUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterPersonalSetingRealNameNoAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	
	private final static int REAL_NAME = 1000;//真实姓名修改返回的结果码(通过startActivityForResult方法返回码的)
	private final static int ADDRESS =1001;//地址修改返回的结果码(通过startActivityForResult方法返回码的)
	private final static int PHONE = 1002;//电话修改返回的结果码(通过startActivityForResult方法返回码的)
	private Button btnBack;
	private Button btnToSubmit;
	private LoginUserEntity loginUserEntity;
	private TextView textAddress;
	private TextView textRealName;
	private TextView textTelphone;
	private RelativeLayout layAddress;
	private RelativeLayout layTelphone;
	private RelativeLayout layRealName;
	private UserAuthenticationEntity entity;
	private TextView tvName;
	private TextView tvTelephone;
	private TextView tvAddress;
	private TextView tvShow;
	private Handler handler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.individual_center_personal_seting_real_name_no_authentication);
		// The entity must be present in the intent: setInit reads from it straight away.
		entity = (UserAuthenticationEntity) getIntent().getSerializableExtra("AuthenticationEntity");
		setInit();
	}
	
	private void setInit()
	{
		btnBack = (Button) findViewById(R.id.real_name_btn_back);
		btnToSubmit = (Button) findViewById(R.id.real_name_btn_to_submit);
		layRealName = (RelativeLayout) findViewById(R.id.real_name_lay_real_name);
		layAddress = (RelativeLayout) findViewById(R.id.real_name_lay_address);
		layTelphone = (RelativeLayout) findViewById(R.id.real_name_lay_to_telephone);
		textRealName = (TextView) findViewById(R.id.real_name_text_real_name);
		textAddress = (TextView) findViewById(R.id.real_name_text_address);
		textTelphone = (TextView) findViewById(R.id.real_name_text_telephone);
		
		btnBack.setOnClickListener(this);
		btnToSubmit.setOnClickListener(this);
		layRealName.setOnClickListener(this);
		layAddress.setOnClickListener(this);
		layTelphone.setOnClickListener(this);
		
		// These IDs are the same as those of textRealName, textAddress and textTelphone, so the tv
		// fields point to the same views, and the text set here is what submit later reads.
		tvName = (TextView) findViewById(R.id.real_name_text_real_name);
		tvAddress = (TextView) findViewById(R.id.real_name_text_address);
		tvTelephone = (TextView) findViewById(R.id.real_name_text_telephone);
		tvShow = (TextView) findViewById(R.id.real_name_im_no);
		tvName.setText(entity.getRealname());
		tvAddress.setText(entity.getAddress());
		tvTelephone.setText(entity.getTelphone());
		
		// Status "0" shows the unverified label. Status "2" shows "under review" and locks the
		// button and all three rows. Any other value keeps the layout's default text.
		if(entity.getIscheck().equals("0"))
		{
			tvShow.setText("未认证");
		}
		else if(entity.getIscheck().equals("2"))
		{
			
			tvShow.setText("审核中");
			btnToSubmit.setText("审核中...");
			btnToSubmit.setClickable(false);
			layRealName.setClickable(false);
			layAddress.setClickable(false);
			layTelphone.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {//按钮监听事件
		switch (v.getId()) {
		case R.id.real_name_btn_back:
			// finish() closes the screen and returns to the previous one.
			finish();
			break;
		case R.id.real_name_lay_real_name:
			Intent intentRealName = new Intent();
			intentRealName.setClass(IndividualCenterPersonalSetingRealNameNoAuthenticationActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			// The same constant is sent as the RESUlLTCODE extra and used as the request code;
			// onActivityResult decides which row to update by the request code.
			intentRealName.putExtra("RESUlLTCODE", REAL_NAME);
			intentRealName.putExtra("SETCONTENT", textRealName.getText().toString());
			intentRealName.putExtra("SETTITLE", "真实姓名");
			startActivityForResult(intentRealName, REAL_NAME);
			break;
		case R.id.real_name_lay_address:
			Intent intentAddress = new Intent();
			intentAddress.setClass(IndividualCenterPersonalSetingRealNameNoAuthenticationActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			intentAddress.putExtra("RESUlLTCODE", ADDRESS);
			intentAddress.putExtra("SETCONTENT", textAddress.getText().toString());
			intentAddress.putExtra("SETTITLE", "地址");
			startActivityForResult(intentAddress, ADDRESS);
			break;
		case R.id.real_name_lay_to_telephone:
			Intent intentPhone = new Intent();
			intentPhone.setClass(IndividualCenterPersonalSetingRealNameNoAuthenticationActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			intentPhone.putExtra("RESUlLTCODE", PHONE);
			intentPhone.putExtra("SETCONTENT", textTelphone.getText().toString());
			intentPhone.putExtra("SETTITLE", "住宅电话");
			startActivityForResult(intentPhone, PHONE);
			break;
		case R.id.real_name_btn_to_submit:
			String realNameStr = textRealName.getText().toString().trim();
			String addressStr = textAddress.getText().toString().trim();
			String telphoneStr = textTelphone.getText().toString().trim();
			// Name and address are required but the phone may be blank. The community check runs
			// only after both required fields are filled.
			if(StringUtil.isBlank(realNameStr) || StringUtil.isBlank(addressStr))
			{
				toast("真实姓名和地址不能为空！");
			}else if(StringUtil.isBlank(BaiXinApplication.loginUserEntity.getCommunityid()))
			{
				toast("请先设置所在小区..");
			}else
			{
				RequestParams params = new RequestParams();
				try {
					// The user and community ids come from the shared login entity, not from the
					// authentication entity passed in the intent.
					params.addBodyParameter("UserId", BaiXinApplication.loginUserEntity.getId());
					Log.e("CommunityId", "UserId========="+BaiXinApplication.loginUserEntity.getId());
					params.addBodyParameter("CommunityId", BaiXinApplication.loginUserEntity.getCommunityid());
					Log.e("CommunityId", "CommunityId========="+BaiXinApplication.loginUserEntity.getCommunityid());
					params.addBodyParameter("RealName", realNameStr);
					params.addBodyParameter("Address", addressStr);
					params.addBodyParameter("Telphone", telphoneStr);
					getResult("http://203.0.113.1:8080/BaiXin/mapi/wy/", "SubmitCheck.do", params);//物业用户认证接口
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new handler is created for each submit and replaces the previous one;
				// parsetJosn sends to whichever handler is current.
				handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						// arg1 0 closes the screen after the success toast; arg1 5 keeps it open
						// so the user can edit and submit again.
						if(msg.arg1 == 0)
						{
							toast("审核提交成功");
							finish();
						}
						else if(msg.arg1 == 5)
						{
							toast("提交失败");
						}
						
					}
				};
				
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)//方法重写返回处理结果
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled edits leave the row unchanged. On RESULT_OK the new text is read from the
		// "CONTENT" extra.
		if(resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REAL_NAME://处理返回结果
				String  realnameString = data.getExtras().getString("CONTENT");
				textRealName.setText(realnameString);
				break;
			case ADDRESS:
				String address = data.getExtras().getString("CONTENT");
				textAddress.setText(address);
				break;
			case PHONE:
				String phone = data.getExtras().getString("CONTENT");
				textTelphone.setText(phone);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void httpFinish(String resulestr)
	{
		super.httpFinish(resulestr);
		// Every response is parsed here; unlike the detail screen, no request step is checked.
		parsetJosn(resulestr);
	}

	/**
	 * Parses on a new thread and passes the outcome to the UI thread through handler.sendMessage.
	 * Status "10000" sends arg1 0 and "10005" sends arg1 5. Any other status sends nothing, so the
	 * user sees no message.
	 */
	public void parsetJosn(final String result)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if (status.equals("10000"))
					{
						message.arg1 = 0;
						handler.sendMessage(message);
					}
					else if (status.equals("10005"))
					{
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				}

				catch (Exception e)
				{
					e.printStackTrace();
					// A parse error reports failure (arg1 5) only if a handler has been created.
					if (handler != null)
					{
						Message failMessage = Message.obtain();
						failMessage.arg1 = 5;
						handler.sendMessage(failMessage);
					}
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {//销毁当前Activity返回到上一个Activity
		super.onDestroy();
		// finish() here has no effect, because the activity is already finishing when onDestroy
		// runs.
		finish();
	}

}
