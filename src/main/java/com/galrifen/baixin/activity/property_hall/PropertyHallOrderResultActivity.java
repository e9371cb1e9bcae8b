/*
 * Shows the payment-success screen with the customer code passed in, and offers two buttons back
 * to the main tab host.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.BaseActivity;

/**
 * Registers as a dialog click listener, but its onClick does nothing.
 */
public class PropertyHallOrderResultActivity extends BaseActivity implements DialogInterface.OnClickListener{

	String customercode = "";
	private TextView customer_code;
	private Button customer_order_show_bnt;

	private String path = "http://203.0.113.10:8080/BaiXin/mapi/elife/";
	private String ip = "192.168.0.170";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//键盘弹出时平移窗口内容
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//获取上一页传过来的客户编号
		customercode = this.getIntent().getExtras().getString("customercode");
		// Runs before the layout is set. When BaiXinApplication.fragmentFlag is set it opens the
		// login screen, but this screen is still built.
		checkLogin();
		setContentView(R.layout.order_shui_dian_mei_result);
		setBaiXinTopTitle("缴费成功", "完成");
		// The "完成" title button returns to the main tab host with action "SERVER".
		baixin_right_title_btn = (Button) baixin_title_action_ll.findViewById(R.id.baixin_right_title_btn);
		baixin_right_title_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("action", "SERVER");
				intent.putExtras(bundle);
				intent.setClass(PropertyHallOrderResultActivity.this, MainTabHostActivity.class);
				startActivity(intent);
			}
		});
		customer_code=(TextView)findViewById(R.id.customer_code);
		customer_code.setText("客户 "+customercode);
		customer_order_show_bnt=(Button)findViewById(R.id.customer_order_show_bnt);
		// Returns to the main tab host with no extras.
		customer_order_show_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				new Bundle();
				intent.setClass(PropertyHallOrderResultActivity.this, MainTabHostActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the base class's dialog when the screen stops, so it does not outlive the
		// window.
		if(customDialog!=null && customDialog.isShowing()){
			customDialog.dismiss();
		}
	}


	@Override
	public void checkLogin() {
		if(BaiXinApplication.fragmentFlag){
			Intent intent = new Intent();
			intent.setClass(PropertyHallOrderResultActivity.this, MessageLoginActivity.class);
			startActivity(intent);
		}
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}
}
