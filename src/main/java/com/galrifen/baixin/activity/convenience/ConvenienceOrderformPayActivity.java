/*
 * Takes the order-submission result string from the intent. When the pay button is tapped, it
 * starts the payment SDK's Initialize activity with that string; the codes returned from it are
 * only printed.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hxcr.umspay.activity.Initialize;
import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;

public class ConvenienceOrderformPayActivity extends BaseActivity 
{
	private String submitOrderResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_11_orderform_pay);
		submitOrderResult = getIntent().getStringExtra("submitOrderResult");
	}
	
	/**
	 * 支付
	 * @param view
	 */
	public void yinlianPay(View view)
	{
		//订单提交返回结果解析
		if (submitOrderResult != null) 
		{
			// The string is split on literal '|' characters, and the third field must exist and be
			// non-empty. For example, "a|b|T1" gives temp[2] = "T1" and starts payment, while
			// "a|b|" splits to two parts and shows the empty-TransId toast.
			String[]temp = submitOrderResult.split("\\|");
			
			if (temp.length < 3 || temp[2].equals("") || temp[2] == null) 
			{
				Toast.makeText(this, "TransId为空", Toast.LENGTH_LONG).show();
			}
			else 
			{
				Intent intent = new Intent(this, Initialize.class);
				// The whole unsplit string is passed on, not only the third field; request code 0
				// is what onActivityResult later receives.
				intent.putExtra("xml", submitOrderResult);
				intent.putExtra("istest", "0");
				startActivityForResult(intent, 0);
				
			}
		}
		else
		{
			Toast.makeText(this, "下单失败！~~~~", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 支付宝支付
	 * @param view
	 */
	public void aliPay(View view)
	{
		
	}
	
	/**
	 *接受银联支付SDK返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		print("requestCode===" + requestCode);
		print("resultCode===" + resultCode);
	}
}
