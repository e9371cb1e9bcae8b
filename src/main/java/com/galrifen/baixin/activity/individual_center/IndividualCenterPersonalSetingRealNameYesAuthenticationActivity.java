/*
 * Shows the verified real-name details (name, address, phone) from the UserAuthenticationEntity
 * passed in the intent. The screen is read-only; the back button, the only control, closes it.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.UserAuthenticationEntity;
import com.galrifen.baixin.utils.BaseActivity;

public class IndividualCenterPersonalSetingRealNameYesAuthenticationActivity extends BaseActivity  implements View.OnClickListener {

	private Button btnBack;
	
	private LoginUserEntity loginUserEntity;
	
	private TextView tvName;
	private TextView tvTelephone;
	private TextView tvAddress;
	private TextView tvSuccess;
	
	private UserAuthenticationEntity entity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.individual_center_personal_seting_real_name_yes_authentication);
		loginUserEntity = BaiXinApplication.loginUserEntity;
		// The entity must be present in the intent, because setInit reads its fields right away.
		entity = (UserAuthenticationEntity) getIntent().getSerializableExtra("AuthenticationEntity");
		setInit();
	}
	
	private void setInit()
	{
		btnBack = (Button) findViewById(R.id.real_name_btn_back);
		//实名信息
		tvName = (TextView) findViewById(R.id.real_name_tv_name);
		tvAddress = (TextView) findViewById(R.id.real_name_tv_address);
		tvTelephone = (TextView) findViewById(R.id.real_name_tv_telephone);
		tvSuccess = (TextView) findViewById(R.id.personal_seting_tv_authentication_success);
		// These values are only displayed; nothing on this screen edits or submits them.
		tvName.setText(entity.getRealname());
		tvAddress.setText(entity.getAddress());
		tvTelephone.setText(entity.getTelphone());
		btnBack.setOnClickListener(this);            //btnBack监听onClick
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_name_btn_back:
			// finish() closes the screen.
			finish();
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	
	
}
