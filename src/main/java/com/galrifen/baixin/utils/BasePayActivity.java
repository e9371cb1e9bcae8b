/*
 * Runs an order-payment flow for the activities that extend this class. A server reply to an order
 * is parsed, the chosen payment method is launched through the Alipay PayTask SDK or the umspay
 * Initialize activity, and the server is asked for the payment status. The outcome then opens a
 * result screen, notifies the bill-payment backend of a recharge or a cancel, or offers a
 * pay-later dialog. Every request goes through getResult with httpStep set first, and httpFinish
 * uses httpStep to pick the parser for the reply. Each parser reads the JSON on a new thread and
 * posts a Message whose arg1 code payOrderHandler switches on, so UI work and follow-up requests
 * run on the main thread. Fields such as orderid, payInfo, submitOrderResult, payStatus and
 * paymentmode carry data from one step to the next.
 */
package com.galrifen.baixin.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMySdmActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderResultActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ConvenienceProductEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.pay.demo.PayResult;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * initCommenPayView needs the content view set first because it finds views by id, and
 * initPayDialog must run before Changepaymode, which dismisses popCustomDialog.
 */
public class BasePayActivity extends BaseActivity{
	/** 
	 * 发起支付
	 */
	private static final int PAY_SHOW_RESULT = 2;
	
	/**
	 * Handler code that runs paymentResult after the status query has set payStatus.
	 */
	private static final int PAY_SHOW_ORDER_RESULT = 4;
	
	/**
	 * The handler treats arg1 0 as a successful order reply and calls Submitorderdetail.
	 */
	private static final int PAY_SUCCESS = 0;
	
	/**
	 * With arg1 1 the handler shows a failure toast and dismisses customDialog.
	 */
	private static final int PAY_FAIL=1;
	
	/**
	 * Selects which parser httpFinish uses for the next reply, and each request method sets it
	 * before calling getResult. It starts at 1, the order-placing reply.
	 */
	public int httpStep=1;
	
	/**
	 * No handler branch matches this code, so it falls to the final else: a failure toast and
	 * customDialog dismissal.
	 */
	private static final int PAY_FAIL_FLAG=5;
	
	/**
	 * This message carries the raw result string of PayTask.pay in msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 6;
	/**
	 * Sent as ordernum by Submitorderdetail.
	 */
	public String product_count="1";
	
	/**
	 * 充值成功
	 */
	public static final int YS_PAY_FLAG=7;
	/**
	 * 充值失败
	 */
	public static final int YS_PAY_FAIL_FLAG=8;
	/**关闭前往页
	 * 
	 */
	public static final int YS_PAY_CANCEL_FLAG=9;
	
	
	
	/**
	 * The value "3" sends payment outcomes to the bill-payment calls sdmRecharge and cancelOrder
	 * and to the bill dialog in checkChoise. Any other value uses the product-order path.
	 */
	public String baskettype="";
	
	public String basketid;
	public String orderid;
	/**
	 * Filled by queryPayStatus and read by paymentResult. It starts as "0", which paymentResult
	 * treats like a cancel.
	 */
	private String payStatus="0";
	/**
	 * Read by sdmRecharge, cancelOrder and the YS_PAY_FLAG branch under the keys account, proid,
	 * yearmonth, paymoney and publicutilitiesid. When it is null, the two backend calls send
	 * nothing.
	 */
	public Map<String, String> payMap;
	private LoginUserEntity loginUserEntity;
	/** 支付类型*/
	private int PAY_Mode_ALI=1;
	/**
	 * The mode codes go to the server as text in the paymentmode parameter, so the server receives
	 * "1" or "0".
	 */
	private int PAY_Mode_QUANM=0;
	/**
	 * Changed by the item listeners and by the rows of the pay-type dialog.
	 */
	public int paymentmode = PAY_Mode_ALI;
	/**商品详情*/
	private ConvenienceProductEntity convenienceProductEntity;
	/**
	 * The |-separated QUANM payment string, taken from the order reply or the pay-mode-change
	 * reply and split by payment.
	 */
	private String submitOrderResult;
	/**
	 * Created in onCreate on the main thread, so every Message posted from the worker threads is
	 * handled on the main thread.
	 */
	private Handler payOrderHandler;
	ArrayList<ImageView> starlist;
	private String path="http://203.0.113.1:8080/BaiXin/mapi/elife/";
	
	/**
	 * 初始化支付View，若有，在onCreate中调用
	 */
	public void initCommenPayView(){
		// Only layouts that contain this container get the check images and the item listeners.
		// Otherwise the four fields stay null and removerPayMode must not be called.
		View pay_ll=findViewById(R.id.order_pay_types_action_ll);
		if(pay_ll!=null){
			alipay_check=(ImageView) findViewById(R.id.alipay_check);
			people_check=(ImageView) findViewById(R.id.people_check);
			alipay_item=(LinearLayout) findViewById(R.id.alipay_item);
			people_item=(LinearLayout) findViewById(R.id.people_item);
			this.setListener();
		}
	}
	
	/** 支付类型*/
	private ImageView alipay_check;//支付宝  
	private ImageView people_check;//全民付
	private LinearLayout alipay_item;
	private LinearLayout people_item;
	
	/**
	 * 获取支付方式名称
	 * @return
	 */
	public String getPaymentmodeName(){
		// Any paymentmode other than the two codes gives an empty name.
		String payName="";
		if(paymentmode==PAY_Mode_ALI){
			payName="支付宝";
		}else if(paymentmode==PAY_Mode_QUANM){
			payName="全民付";
		}
		return payName;
	}
	
	/**
	 * 支付
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		checkLogin();
		BaiXinApplication application=(BaiXinApplication) getApplication();
		loginUserEntity=BaiXinApplication.loginUserEntity;
		payOrderHandler=new Handler(){
				public void handleMessage(Message msg){
					// arg1 holds the step code set by the parsers below. The worker threads only
					// post messages, and every UI change and follow-up request starts here.
					if(msg.arg1==0){
						//请求数据成功
						Submitorderdetail();
					}else if(msg.arg1==1){
						//请求数据错误
						toast("支付失败");
						customDialog.dismiss();
					}
					else if(msg.arg1==PAY_SHOW_RESULT){
						//支付宝支付信息
						if(paymentmode==PAY_Mode_ALI){
							payAliment();
						}else{
							payment();
						}
						
					}else if(msg.arg1==PAY_SHOW_ORDER_RESULT){
						//查询订单状态
						paymentResult();
					}else if(msg.arg1==SDK_PAY_FLAG){
						//支付宝支付结果
						PayResult payResult = new PayResult((String) msg.obj);
						// payAlimentResult reads the status, the memo and the result from the
						// wrapped SDK string.
						payAlimentResult(payResult);
					}else if(msg.arg1==YS_PAY_FLAG){
						//充值成功跳转到结果页
						Intent intent=new Intent();
						intent.setClass(BasePayActivity.this, PropertyHallOrderResultActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("basketid", basketid);
						bundle.putString("orderid", orderid);
						bundle.putString("baixinPassword", baixinPassword);
						bundle.putString("sdmPayInfoId", sdmPayInfoId);
						bundle.putString("customercode", payMap.get("account"));//缴费客户号	
						intent.putExtras(bundle);
						startActivity(intent);
						BasePayActivity.this.finish();
					}else if(msg.arg1==YS_PAY_FAIL_FLAG){
						// msg.obj holds the server's message text, set by parsetOrderJosn or
						// parsetsdmRechargeJosn.
						Toast.makeText(BasePayActivity.this, ""+msg.obj, Toast.LENGTH_SHORT).show();
						customDialog.dismiss();
					}else if(msg.arg1==YS_PAY_CANCEL_FLAG){
						// The cancel was acknowledged by the server, so the usual pay-later
						// handling follows.
						checkChoise();
					}
					else{
						//支付结果
						Toast.makeText(BasePayActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();;
						customDialog.dismiss();
					}
				}
			};
	}
	
	private void setListener(){
	//支付宝
	alipay_item.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			paymentmode=PAY_Mode_ALI;
			removerPayMode();
			alipay_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
		}
	});
	//全民付
	people_item.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			paymentmode=PAY_Mode_QUANM;
			removerPayMode();
			people_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
		}
	});
	}
	
	/**
	 * Needs alipay_check and people_check to have been found by initCommenPayView.
	 */
	public void removerPayMode(){
		alipay_check.setBackgroundResource(R.drawable.order_btn_select2x);
		people_check.setBackgroundResource(R.drawable.order_btn_select2x);
	}
	
	
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		
		// A reply is matched only by the httpStep value at the time it arrives. Starting a new
		// request before the previous reply arrives changes how that reply is parsed.
		switch (httpStep) {
		case 1:
			//下单
			parsetOrderJosn(resulestr);
			break;
		case 2:
			//下单支付,获取查询订单信息
			parsetorderdetailJosn(resulestr);
			break;
		case 3:
			//查询
			queryPayStatus(resulestr);
			break;
		case 4:
			//充值结果通知到缴费后台
			parsetsdmRechargeJosn(resulestr);
			break;
		case 5:
			//取消缴费订单
			parsetCancelOrderJosn(resulestr);
			break;
		case 6:
			//改支付方式
			parsetChangepaymodeJosn(resulestr);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 下单
	 * @param result
	 */
	public void parsetOrderJosn(final String result) {
		// The JSON is parsed on a new thread, and the result goes back only as a Message to
		// payOrderHandler.
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// For status "10000" the reply shape depends on paymentmode. ALI reads the
					// signed string from data and the order number from orderno, while QUANM reads
					// id from the data object and the |-separated string from content.
					if("10000".equals(status)){
						//当期状态：10000
						if(paymentmode==PAY_Mode_ALI){
							payInfo=datas.getString("data");
							orderid = datas.getString("orderno");
							message.arg1 = PAY_SHOW_RESULT;
						}else{
							//全民付data传递json
							JSONObject data= datas.getJSONObject("data");
							orderid=data.getString("id");
							submitOrderResult = datas.getString("content");
							message.arg1 = PAY_SHOW_RESULT;
						}
						payOrderHandler.sendMessage(message);
					}else if("11102".equals(status)){
						//11102 提示错误
						message.arg1 = YS_PAY_FAIL_FLAG;
						String msg=datas.getString("msg");
						message.obj=msg;
						payOrderHandler.sendMessage(message);
					}else{
						message.arg1 = PAY_FAIL;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = PAY_FAIL;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	
	/** 下单后提交商品订单详情*/
	public void Submitorderdetail(){
		 // Requires orderid from the order reply. httpStep 2 sends the reply to
		 // parsetorderdetailJosn.
		 RequestParams params=new RequestParams();
		 params.addBodyParameter("orderid", orderid);//订单ID
		 params.addBodyParameter("itemid",convenienceProductEntity.getGoodsDetailsEntity().getCateringid());//商品id
		 params.addBodyParameter("name", convenienceProductEntity.getGoodsDetailsEntity().getCateringname());//商品名
		 params.addBodyParameter("ordernum",product_count);//商品数量
		 params.addBodyParameter("orderprice",convenienceProductEntity.getGoodsDetailsEntity().getPrice());//商品金额
		 httpStep=2;
		 getResult(path, "Suborderdetail.do", params);
	}
	
	
	public void parsetorderdetailJosn(final String result) {
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
						// "10000" moves on to the payment step and "10005" reports a failure. Any
						// other status posts no message.
						if(status.equals("10000")){
							message.arg1 = PAY_SHOW_RESULT;
							payOrderHandler.sendMessage(message);
						}else if(status.equals("10005")){
							message.arg1 =PAY_FAIL;
							payOrderHandler.sendMessage(message);
						}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 =PAY_FAIL;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	
	
	/** 支付宝签名*/
	private String payInfo;
	
	/** 全民付成功后要用的数据*/
	private String TransId;
	/**
	 * Set by payment and sent by Aliqueryorder in QUANM mode, together with TransId.
	 */
	private String OrderDate;
	/**
	 * Stored by payment, but Aliqueryorder sends orderid under the MerOrderId key.
	 */
	private String MerOrderId;
	
	
	
	private void payment(){
		//获取结果
		if(submitOrderResult != null){
			// The limit -1 keeps trailing empty fields, so an empty third field still gives length
			// 3 and is caught by the check below. Example: "M1|12345678901|T7" gives MerOrderId
			// M1, OrderDate 12345678 and TransId T7.
			String[] temp = submitOrderResult.split("\\|", -1);
			if(temp.length>2 && !temp[2].equals("")){
				Intent intent = new Intent(this, Initialize.class);
				intent.putExtra("xml", submitOrderResult);
				intent.putExtra("istest", "0");
				//下单返回内容以|分隔
				MerOrderId = temp[0];
				// Keeps the first 8 characters of the second field. A field shorter than 8
				// characters makes substring throw.
				OrderDate  = temp[1].substring(0, 8);
				TransId    = temp[2];
				
				// The umspay activity receives the whole string, and onActivityResult then runs
				// the status query.
				startActivityForResult(intent,1000);//activity接收支付结果
			}else{
				Toast.makeText(BasePayActivity.this, "TransId为空", 1).show();
				customDialog.dismiss();
			}
					
		}else{
			Toast.makeText(BasePayActivity.this, "下单失败！~~~~", 1).show();
			customDialog.dismiss();
		}
		
	}
	
	/**
	 * 根据支付状态处理结果
	 */
	private void paymentResult(){
		// payStatus holds the value from the server's status reply. The cancel codes "0" and
		// "6001" return early.
		if("0".equals(payStatus)||"6001".equals(payStatus)){
			//用户取消支付
			if("3".equals(baskettype)){//缴费订单
				//当用户点击取消时，通知缴费后台
				cancelOrder();
			}else{
				checkChoise();
			}
			return;
		}
		// Example: "9000" with baskettype "3" calls sdmRecharge, and a reply with status "10000"
		// in parsetsdmRechargeJosn then opens the property result screen. With any other
		// baskettype the product result screen opens at once.
		if("1".equals(payStatus)||"9000".equals(payStatus)){
			if("3".equals(baskettype)){
				//支付成功，需要通知缴费后台
				sdmRecharge();
			}else{
				Intent intent=new Intent();
				intent.setClass(BasePayActivity.this, ConvenienceProductOrderResultActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("basketid", basketid);
				bundle.putString("orderid", orderid);
				bundle.putString("baixinPassword", baixinPassword);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

		}
		else if("2".equals(payStatus)||"6002".equals(payStatus)||"4000".equals(payStatus)||"6001".equals(payStatus)){
			if("3".equals(baskettype)){//缴费订单
				//当用户点击取消时，通知缴费后台
				cancelOrder();
			}else{
				checkChoise();
			}
		}else if("3".equals(payStatus)){
			//处理中，不做处理
		}
	}
	
	
	/**
	 * 支付宝支付
	 */
	private void payAliment(){
		// payInfo must already hold the signed string from the order reply or the pay-mode-change
		// reply.
		final String orderInfo   = payInfo;   // 订单信息
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(BasePayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				// Posting to the handler moves the result processing onto the main thread.
				Message msg = new Message();
				msg.arg1 = SDK_PAY_FLAG;
				msg.obj = result;
				payOrderHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	/** 支付宝成功后要用的数据*/
	private String paymsg="";
	
	private void payAlimentResult(PayResult payResult){
		String result = payResult.getResult();// 同步返回需要验证的信息
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功
		String memo=payResult.getMemo();//结果信息
		
		// Only "9000" leads to the server status query. paymsg then holds the three SDK values in
		// braces and is sent by Aliqueryorder.
		if (TextUtils.equals(resultStatus, "9000")) {
			// 支付成功
			String statusInfo="resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
			this.paymsg=statusInfo;
			Aliqueryorder();
		} else {
			// “8000”代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(BasePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				if("4000".equals(resultStatus)){
					// "4000" offers a retry that calls payAliment again with the same payInfo, or
					// else finishes the activity.
					new AlertDialog.Builder(this).setTitle("提示").setMessage("系统繁忙，请稍后再试！")
							.setPositiveButton("重试",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									payAliment();
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
							.show();
					Toast.makeText(BasePayActivity.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				}else{
					//取消
					if("3".equals(baskettype)){
						//当用户点击取消时，通知缴费后台
						cancelOrder();
					}else{
						checkChoise();
					}
				}
			}
		}
		
	}
	
	
	/**
	 * 全民付支付返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// The status query runs for any request code, not only for 1000 from payment.
		LittleUtils.print("支付结果===="+Utils.getPayResult());
		// 查询支付状态
		Aliqueryorder();
	}
	/**
	 * 查询支付状态
	 */
	public void Aliqueryorder(){
		// httpStep 3 sends the reply to queryPayStatus. The fields of the other mode are filled
		// with a fixed placeholder, so every key is always sent.
		loginDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("paymentmode",paymentmode+"");
		if(paymentmode==PAY_Mode_ALI){
			params.addBodyParameter("paymsg", paymsg);
			params.addBodyParameter("payInfo", payInfo);
			params.addBodyParameter("TransId", "无");
			params.addBodyParameter("OrderDate", "无");
			params.addBodyParameter("MerOrderId", "无");
		}else{
			params.addBodyParameter("paymsg", "无");
			params.addBodyParameter("payInfo", "无");
			params.addBodyParameter("TransId", TransId);
			params.addBodyParameter("OrderDate", OrderDate);
			params.addBodyParameter("MerOrderId", orderid);//后台返回的订单
		}
	
		httpStep=3;
		getResult("http://203.0.113.1:8080/BaiXin/mapi/alipay/", "Aliqueryorder.do", params);
	}
	
	
	/**
	 * 查询支付状态返回
	 * @param strResult
	 */
	public void queryPayStatus(final String strResult) {
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(strResult);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// "10000" stores data as payStatus and keeps baixinPassword for the result
					// screens. "10014" forces payStatus to "0", which paymentResult treats as a
					// cancel, and anything else ends with the generic failure toast.
					if(status.equals("10000")){
						payStatus = datas.getString("data");
						
						// Both fields are assigned before the message is posted, because
						// paymentResult reads them.
						baixinPassword=datas.getString("baixinPassword");
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					}else if(status.equals("10014")){
						payStatus ="0";//支付失败
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					}else{
						message.arg1 =PAY_FAIL_FLAG;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 =PAY_FAIL_FLAG;
					payOrderHandler.sendMessage(message);
				}
			}
		}.start();
	}
	
	
	
	String unit="￥";
	
	/**
	 * 充值完成通知缴费后台
	 */
	public void sdmRecharge(){
		// httpStep is set even when payMap is null, and in that case no request is sent.
		httpStep=4;
		RequestParams params=new RequestParams();
		if(payMap!=null){
			params.addBodyParameter("MerOrderId", orderid );//订单号
			// account, proid, yearmonth and paymoney are joined with "", so a missing key is sent
			// as the text null.
			params.addBodyParameter("account", payMap.get("account")+"");//客户号
			params.addBodyParameter("proId", payMap.get("proid")+"");
			params.addBodyParameter("yearmonth", payMap.get("yearmonth")+"");
			params.addBodyParameter("paymoney", payMap.get("paymoney")+"");//缴费金额
			params.addBodyParameter("publicutilitiesid", payMap.get("publicutilitiesid"));
			getResult("http://203.0.113.1:8080/BaiXin/mapi/sdm/", "sdmRecharge.do", params);
		}
		
	}
	
	
	/**
	 * 取消支付后通知缴费后台
	 */
	public void cancelOrder(){
		// The reply goes to parsetCancelOrderJosn, and a success leads to checkChoise through
		// YS_PAY_CANCEL_FLAG.
		httpStep=5;//返回
		RequestParams params=new RequestParams();
		if(payMap!=null){
			params.addBodyParameter("MerOrderId", orderid );//订单号
			params.addBodyParameter("account", payMap.get("account")+"");
			params.addBodyParameter("proId", payMap.get("proid")+"");
			params.addBodyParameter("yearmonth", payMap.get("yearmonth")+"");//缴费期
			params.addBodyParameter("paymoney", payMap.get("paymoney")+"");
			params.addBodyParameter("publicutilitiesid", payMap.get("publicutilitiesid"));
			getResult("http://203.0.113.1:8080/BaiXin/mapi/sdm/", "cancelOrder.do", params);
		}
	}
	
	/** 充值成功后返回的数据*/
	private String baixinPassword="";
	/**
	 * Passed to the property result screen, while baixinPassword is set by queryPayStatus.
	 */
	private String sdmPayInfoId="";
	
	
	public void parsetsdmRechargeJosn(final String result) {
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// msg is read before status, so a reply without msg ends in PAY_FAIL_FLAG even
					// when status is "10000".
					String msg=datas.getString("msg");
					String status=datas.getString("status");
					if(status.equals("10000")){
						message.arg1 = YS_PAY_FLAG;
						payOrderHandler.sendMessage(message);	
					}else if("11102".equals(status)){
						message.arg1 = YS_PAY_FAIL_FLAG;
						// For "11102" the text shown comes from the msg of the first element of
						// the data array.
						msg=((JSONObject)datas.getJSONArray("data").opt(0)).getString("msg");
						message.obj=msg;
						payOrderHandler.sendMessage(message);
					}
					else{
						message.arg1 =PAY_FAIL_FLAG;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 =PAY_FAIL_FLAG;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	
	
	public void parsetCancelOrderJosn(final String result) {
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					
					if(status.equals("10000")){
						message.arg1 = YS_PAY_CANCEL_FLAG;
						payOrderHandler.sendMessage(message);
					}else {
						message.arg1 =PAY_FAIL_FLAG;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 =PAY_FAIL_FLAG;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	
	
	/**
	 * 下单失败或取消支付时弹出
	 */
	public void checkChoise(){
		// The null check allows a call before customDialog exists.
		if(customDialog!=null){
			customDialog.dismiss();
		}
		// After a pay-mode change, an unfinished payment only shows a toast instead of the
		// pay-later dialog.
		if(isRepay){
			toast("支付未完成！");
			return;
		}
		// Both dialogs offer a way back to the main tab screen or a list of unpaid items.
		// baskettype "3" adds the action SERVER and opens the bill list instead of the order list.
		if("3".equals(baskettype)){
			new AlertDialog.Builder(BasePayActivity.this).setTitle("提示")
			.setMessage("亲~订单已经生成!请在我的缴费中进行支付")
			.setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("action", "SERVER");
					intent.putExtras(bundle);
					intent.setClass(BasePayActivity.this, MainTabHostActivity.class);//会返回到主页面SERVER
					startActivity(intent);
				}
			}).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intentOrder=new Intent();
					intentOrder.setClass(BasePayActivity.this, IndividualCenterMySdmActivity.class);
					startActivity(intentOrder);
				}
			}).show();
		}else{
			new AlertDialog.Builder(BasePayActivity.this).setTitle("提示")
			.setMessage("亲~订单已经生成!请在我的订单中进行支付")
			.setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent=new Intent();
					intent.setClass(BasePayActivity.this, MainTabHostActivity.class);//会返回到主页面HOME
					startActivity(intent);
				}
			}).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intentOrder=new Intent();
					intentOrder.setClass(BasePayActivity.this, IndividualCenterMyOrderActivity.class);
					startActivity(intentOrder);
				}
			}).show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Keeps customDialog from staying on screen after this activity stops.
		if(customDialog!=null&&customDialog.isShowing()){
			customDialog.dismiss();
		}
	}
	
	
	/** 是否为修改支付方式后的重新支付*/
	private boolean isRepay=false;
	
	/**修改支付方式*/
	private void Changepaymode(){
		// isRepay is set before the network check, so it stays true even when no request is sent.
		isRepay=true;
		httpStep=6;
		// Goes on only when HttpDetect.HttpTest(this) returns true, and popCustomDialog must
		// already exist from initPayDialog.
		if (HttpDetect.HttpTest(this)) {
			loginDialog();
			popCustomDialog.dismiss();
			RequestParams params = new RequestParams();
			// Sends the new paymentmode with the existing orderid, and the reply is parsed by
			// parsetChangepaymodeJosn.
			params.addBodyParameter("PaymodeChgFlag", "1");
			params.addBodyParameter("paymentmode", paymentmode+"");
			params.addBodyParameter("MerOrderId", orderid);
			getResult("http://203.0.113.1:8080/BaiXin/mapi/alipay/", "Changepaymode.do", params);
		}
	}
	
	/**修改支付方式返回*/
	public void parsetChangepaymodeJosn(final String result) {
		new Thread(){
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// Both modes read content. The handler's PAY_SHOW_RESULT branch then starts
					// the payment in the new mode for the same orderid.
					if(status.equals("10000")){
						if(paymentmode==PAY_Mode_ALI){
							payInfo=datas.getString("content");//签名返回
							message.arg1 = PAY_SHOW_RESULT;
						}else{
							submitOrderResult = datas.getString("content");
							message.arg1 = PAY_SHOW_RESULT;
						}
						payOrderHandler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 =PAY_FAIL;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 =PAY_FAIL;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	
	
	/**
	 * 支付dialog参数
	 */
	/** 选择支付类型*/
	public CustomDialog popCustomDialog;
	ImageView dialog_select_paytype_img;
	TextView dialog_select_paytype_name;
	LinearLayout dialog_select_paytype_lin;
	LinearLayout dialog_select_paytype_zfb;
	ImageView dialog_select_paytype_alipay_img;
	LinearLayout dialog_select_paytype_qmf;
	/** 全民付*/
	ImageView dialog_select_paytype_qmf_img;
	LinearLayout dialog_select_paytype_more_line;
	ImageView dialog_select_paytype_more_img;
	
	/**
	 * 实例化dialog
	 */
	public void initPayDialog(){
		// The summary row shows the current mode, and the two alternative rows start hidden.
		popCustomDialog =new CustomDialog(BasePayActivity.this);
		View view=LayoutInflater.from(BasePayActivity.this).inflate(R.layout.dialog_select_paytype_layout, null);
		popCustomDialog.setContentView(view);
		popCustomDialog.setDialgCancelOutSide(true);//点击外部是否消失
		popCustomDialog.setDialogGravity(Gravity.CENTER);
		popCustomDialog.setDialgCancelOutSide(false);
		
		dialog_select_paytype_img=(ImageView) view.findViewById(R.id.dialog_select_paytype_img);
		dialog_select_paytype_name=(TextView) view.findViewById(R.id.dialog_select_paytype_name);
		dialog_select_paytype_lin=(LinearLayout) view.findViewById(R.id.dialog_select_paytype_lin);
		dialog_select_paytype_zfb=(LinearLayout) view.findViewById(R.id.dialog_select_paytype_zfb);
		dialog_select_paytype_alipay_img=(ImageView) view.findViewById(R.id.dialog_select_paytype_alipay_img);
		dialog_select_paytype_qmf =(LinearLayout) view.findViewById(R.id.dialog_select_paytype_qmf);
		dialog_select_paytype_qmf_img =(ImageView) view.findViewById(R.id.dialog_select_paytype_qmf_img);
		dialog_select_paytype_more_line =(LinearLayout) view.findViewById(R.id.dialog_select_paytype_more_line);
		dialog_select_paytype_more_img=(ImageView) view.findViewById(R.id.dialog_select_paytype_more_img);
		dialog_select_paytype_zfb.setVisibility(View.GONE);
		dialog_select_paytype_qmf.setVisibility(View.GONE);
		setDefaultPayType();
		
		view.findViewById(R.id.dialog_select_paytype_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popCustomDialog.dismiss();
			}
		});
		
		//选择支付类型
		dialog_select_paytype_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the summary row requests payment data again for the current mode.
				Changepaymode();
			}
		});
		
		//更多支付方式
		int paymentmode=this.paymentmode;
		dialog_select_paytype_more_line.setOnClickListener(new View.OnClickListener() {
			// A toggle kept per listener, where true means the next tap expands. Example: with
			// paymentmode 0 (QUANM), the first tap shows only the ALI row and the up arrow, and
			// the second tap hides both rows.
			boolean isOpen=true;
			@Override
			public void onClick(View view) {
				//展开更多支付方式
				if(isOpen){
					isOpen=false;
					if(BasePayActivity.this.paymentmode==PAY_Mode_QUANM){
						dialog_select_paytype_zfb.setVisibility(View.VISIBLE);
						dialog_select_paytype_qmf.setVisibility(View.GONE);
					}else {
						dialog_select_paytype_zfb.setVisibility(View.GONE);
						dialog_select_paytype_qmf.setVisibility(View.VISIBLE);
					}
					setDefaultPayType();
					dialog_select_paytype_more_img.setBackgroundResource(R.drawable.dialog_select_paytype_more_up);
				}else{
					isOpen=true;
					dialog_select_paytype_zfb.setVisibility(View.GONE);
					dialog_select_paytype_qmf.setVisibility(View.GONE);
					dialog_select_paytype_more_img.setBackgroundResource(R.drawable.dialog_select_paytype_more);
				}
			}
		});
		
		//支付宝:支付方式点发送请求，变更为支付宝支付
		dialog_select_paytype_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The mode is set before the request, so setDefaultPayType and Changepaymode both
				// see ALI.
				BasePayActivity.this.paymentmode=PAY_Mode_ALI;
				setDefaultPayType();
				Changepaymode();
			}
		});
		
		//切换全民付
		dialog_select_paytype_qmf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BasePayActivity.this.paymentmode=PAY_Mode_QUANM;
				setDefaultPayType();
				Changepaymode();
			}
		});
		
		view.findViewById(R.id.dialog_select_paytype_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popCustomDialog.dismiss();
			}
		});
	}
	
	/**
     * 设置默认支付类型显示
     */
    private void setDefaultPayType(){
    	// Any mode other than QUANM is shown as ALI.
    	if(paymentmode==PAY_Mode_QUANM){
        	//全民付
    		dialog_select_paytype_img.setBackgroundResource(R.drawable.order_type_qm);
    		dialog_select_paytype_name.setText("全民付支付");
    	}else{
    		//支付宝
    		dialog_select_paytype_img.setBackgroundResource(R.drawable.order_btn_zfb2x);
    		dialog_select_paytype_name.setText("支付宝支付");
    	}
    }
}
