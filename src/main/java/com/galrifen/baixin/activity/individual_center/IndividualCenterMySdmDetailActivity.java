/*
 * Shows the details of one utilities payment record and lets the user pay for it again. onCreate
 * reads the record id from the intent, binds the views and calls getDate, which sends the request
 * through the inherited getResult. The inherited httpFinish callback then runs parseGjson, which
 * fills datasMap and paymentmode and posts SUCCESS or FAIL to the handler. On SUCCESS the handler
 * runs setDate, which fills the views and copies the record into the inherited payment fields
 * (payMap, orderid) that the pay dialog uses.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.PropertyHallAnnouncementAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BasePayActivity;
import com.galrifen.baixin.utils.DateUtil;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.publicMothed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterMySdmDetailActivity extends BasePayActivity implements View.OnClickListener{
	private LoginUserEntity loginUserEntity; 
	private Button comment_submit_bnt;
	
	private Map<String, String> datasMap;
	private PropertyHallAnnouncementAdapter noticeAdapter;
	private Handler handler;
	/**
	 * Tag for the detail request: getDate stores it in the inherited httpStep, and httpFinish
	 * parses only when httpStep still holds this value.
	 */
	private int httpStepGet = 100;
	
	String sdmPayInfoid;
	String publicutilitiesid;
	
	TextView order_shui_dian_mei_unit;
	TextView order_shui_dian_mei_price;
	TextView order_shui_dian_mei_type;
	TextView order_shui_dian_mei_code;
	TextView order_shui_dian_mei_paytype;
	TextView order_shui_dian_mei_createtime;
	
	String unit="元";
	
	String paystatus="";
	private boolean isSubmit=false;
	
	/**
	 * SUCCESS and FAIL travel in Message.arg1 from parseGjson to the handler created in onCreate.
	 */
	private int SUCCESS = 0;
	private int FAIL = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_shui_dian_mei_detail);
		
		BaiXinApplication application = (BaiXinApplication) this.getApplication();
		loginUserEntity = BaiXinApplication.loginUserEntity;
		// The record id sent as the only body parameter of the detail request.
		sdmPayInfoid=this.getIntent().getExtras().getString("sdmPayInfoid");
		
		setBaiXinTopTitle("我的缴费详情", "");
		customDialog = new CustomDialog(IndividualCenterMySdmDetailActivity.this);
		basketid="3";
		//页面显示需要登录
		loginDialog();
		initCommenPayView();
		
		setInit();
		
	
		
		getDate();
		
		handler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				// Both outcomes close the loading dialog; only SUCCESS fills the screen.
				if(msg.arg1 == SUCCESS)//加载成功
				{
					
					setDate();
					customDialog.dismiss();
					
				}
				else if(msg.arg1 == FAIL)//加载失败
				{
					toast("数据获取失败！");
					customDialog.dismiss();
				}
				else
				{
					toast("数据获取失败！");
				}
			};
		};
	}

	private void setInit()
	{
		initPayDialog();
		
		datasMap = new HashMap<String, String>();
		order_shui_dian_mei_unit=(TextView) this.findViewById(R.id.order_shui_dian_mei_unit);
		order_shui_dian_mei_price=(TextView) this.findViewById(R.id.order_shui_dian_mei_price);
		order_shui_dian_mei_type=(TextView) this.findViewById(R.id.order_shui_dian_mei_type);
		order_shui_dian_mei_code=(TextView) this.findViewById(R.id.order_shui_dian_mei_code);
		order_shui_dian_mei_paytype=(TextView) this.findViewById(R.id.order_shui_dian_mei_paytype);
		order_shui_dian_mei_createtime=(TextView) this.findViewById(R.id.order_shui_dian_mei_createtime);
		
		comment_submit_bnt = (Button)this.findViewById(R.id.order_shui_dian_mei_submit_bnt);
		// Hidden until setDate finds a paystatus of "2" or "5".
		comment_submit_bnt.setVisibility(View.GONE);

		comment_submit_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When DateUtil.compareDate1Max returns true for the date 29 days back and the
				// record's paytime, the user is told to place a new order; otherwise the pay
				// dialog opens.
				String submitTime=datasMap.get("paytime");
				String Day29Before=DateUtil.beforeNdays(29);
				if( DateUtil.compareDate1Max(Day29Before,submitTime))
				{
					LittleUtils.toast(IndividualCenterMySdmDetailActivity.this, "订单已过期,请重新下单");
				}
				else
				{
					popCustomDialog.show();
				}
			}
		});
		
	}
	
	private void getDate() {

		RequestParams params = new RequestParams();

		params.addBodyParameter("sdmPayInfoid", sdmPayInfoid);

		// Set before the request so that httpFinish can tell this response from other requests
		// made through the base class.
		httpStep = httpStepGet;
		getResult("http://203.0.113.1:8080/BaiXin/mapi/sdm/", "sdmdetail.do", params);

	}
	
	private void setDate()
	{
		order_shui_dian_mei_unit.setText(datasMap.get("paycostunit"));
		order_shui_dian_mei_price.setText(datasMap.get("paymoney"));
		// The raw type code goes through getRechargetypeName, so an unknown code shows as empty
		// text.
		order_shui_dian_mei_type.setText(getRechargetypeName(datasMap.get("rechargetype")));
		 
		order_shui_dian_mei_code.setText(datasMap.get("usernumber"));
		order_shui_dian_mei_paytype.setText(getPaymentmodeName());
		order_shui_dian_mei_createtime.setText(datasMap.get("paytime"));
		
		paystatus=datasMap.get("paystatus");
		// Only status "2" or "5" makes the pay button visible; any other value, including null,
		// leaves it hidden.
		if("2".equals(paystatus)|| "5".equals(paystatus))
		{
			comment_submit_bnt.setVisibility(View.VISIBLE);
		}
		
	
		// payMap now refers to the same map object as datasMap, so the "proid" entry is also added
		// to datasMap.
		payMap=datasMap;
		payMap.put("proid", datasMap.get("productno"));
		orderid=datasMap.get("orderno");
		baskettype="3";
		// The pay dialog is built again now that paymentmode is known, so its first row names it.
		initPayDialog();
	}
	
	/**
	 * Maps code "0" to the water fee label, "1" to electricity and "2" to coal. Any other code, or
	 * null, returns "".
	 */
	String getRechargetypeName(String type)
	{
		String rechargetypeName="";
		
		if("0".equals(type))
		{
			rechargetypeName="水费" ;
		}
		if("1".equals(type))
		{
			rechargetypeName="电费" ;
		}
		if("2".equals(type))
		{
			rechargetypeName="煤费" ;
		}
		
		return rechargetypeName;
	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}


	@Override
	public void httpFinish(String resulestr)
	{
		super.httpFinish(resulestr);

		// Responses from any other step are ignored here.
		if (httpStep ==httpStepGet)
		{

			parseGjson();
		}
	}

	/**
	 * Expects a top-level object with "status" and "msg". When status is "10000" it also reads a
	 * "data" array. Each element's keys are copied into a fresh map, and the fields of a nested
	 * "List" object are merged into the same map, overwriting keys with the same name. datasMap is
	 * replaced by each element's map in turn, so with data [{a:1},{b:2}] only b remains.
	 */
	private void parseGjson()
	{

		Message message = Message.obtain();

		try
		{

			JSONTokener parseter = new JSONTokener(resulestr);

			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象
			// 如果此时的读取顺序不对，赋值就会出现类型转换错误
			 datasMap = new HashMap<String, String>();
			JSONObject dataAlls = (JSONObject) parseter.nextValue();

			String status = dataAlls.getString("status");
			String msg = dataAlls.getString("msg");

			if (status.equals("10000"))
			{
				JSONArray list = dataAlls.getJSONArray("data");
				if (list != null && list.length() > 0)
				{

					for (int i = 0; i < list.length(); i++)
					{
						JSONObject dataObject = (JSONObject) list.get(i);

						Map<String, Object> map = new HashMap<String, Object>();

						Iterator keyIterator = dataObject.keys();
						while (keyIterator.hasNext())
						{
							String str = (String) keyIterator.next();
							Object mapkey = dataObject.get(str);
							
							map.put(str, mapkey);
							if ("List".equals(str))
							{
								JSONObject obj11 = dataObject.getJSONObject(str);
								Iterator iterator = obj11.keys();
								while (iterator.hasNext())
								{
									str = (String) iterator.next();
									Object mapkey1 = obj11.get(str);
									
									// 把List里的字段并入map
									map.put(str, mapkey1);
								}
							}
						}

						datasMap = (Map) map;
					}
					
					// Only read when data has at least one element; an empty array leaves
					// paymentmode as it was.
					paymentmode = publicMothed.NullToNumber(dataAlls.getString("paymentmode"));
				}

				// Status "10000" with an empty data array still reports SUCCESS, and setDate then
				// reads from an empty map.
				message.arg1 = SUCCESS;
				handler.sendMessage(message);

			}
			else
			{
					message.arg1 = FAIL;
					handler.sendMessage(message);

				
			}

		}
		catch (Exception e)
		{
			// A missing key, a wrong JSON type or a malformed body all end up as FAIL.
			e.printStackTrace();

			message.arg1 = FAIL;
			handler.sendMessage(message);
		}

	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();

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
