/*
 * Runs a checkout screen for the goods list passed in the Intent: it lists the items, totals price
 * and count, fills contact fields from the logged-in user, and lets the user pick a delivery time
 * and a payment mode. Submitting posts the order through getResult with httpStep 1, and httpFinish
 * sends each response to a parser chosen by httpStep. Each parser runs on a new thread, stores
 * fields such as payInfo, orderid or payStatus, and posts a code in Message.arg1 to
 * payOrderHandler. On the UI thread the handler starts payment, either the Alipay PayTask on a
 * worker thread or the umspay Initialize activity. After payment, Aliqueryorder asks the server
 * for the order state with httpStep 3, and that answer either opens the result screen or shows a
 * dialog pointing to the order list.
 */
package com.galrifen.baixin.activity.convenience;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.adapter.ConvenienceOrderDetailAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.ValidatorUtil;
import com.galrifen.baixin.utils.pay.demo.PayResult;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ConvenienceOrderformActivity extends BaseActivity {

	//支付结果码
	private static final int PAY_SUCCESS = 0;
	/**
	 * These codes travel in msg.arg1, not msg.what. The handler drops any message whose arg1 is 0,
	 * and an unlisted value such as 5 falls to the failure toast.
	 */
	private static final int PAY_FAIL = 1;
	private static final int PAY_SHOW_RESULT = 2;
	private static final int PAY_SHOW_ORDER_RESULT = 4;
	private static final int SDK_PAY_FLAG = 6;
	
	private MerchantinfoEntity entity;
	private MerchantEntity merchantEntity;
	private ArrayList<GoodsDetailsEntity> list;
	/**
	 * sumprice() adds onto this value and the joined id strings without resetting them, so it must
	 * run once per activity.
	 */
	private float sumprice = 0;//总价
	/**
	 * This text is sent as the sendtime parameter. It matches the one-hour choice in the
	 * delivery-time dialog.
	 */
	private String sendtime = "一小时内";//送达时间
	private AlertDialog builder;
	private TextView send_time_tv;//送达时间
	private Button orderform_submit_btn;//提交Button
	private TextView sum_price_tv;//总价TextView
	private EditText user_remarks_ev;//用户留言
	private EditText user_tel_ev;//联系电话
	private EditText user_name_tv;//用户姓名
	private EditText user_address_tv;//用户地址
	private ListView detail_lv;
	private LinearLayout alipay_item,people_item;
	private ImageView alipay_check,people_check;
	private RelativeLayout send_tiem_rl;
	private String basketid;
	private int sumcount=0;//商品的个数
	private int submit_count=0;
	/**
	 * Set true before the order request and reset on PAY_FAIL or a missing login, so repeat taps
	 * cannot send a second order.
	 */
	private boolean isSubmit=false;//是否提交订单
	/**
	 * Written by queryPayStatus on a worker thread and read by the handler's PAY_SHOW_ORDER_RESULT
	 * branch.
	 */
	private String payStatus="0";
	private LoginUserEntity userentity;
	private String baixinPassword="";//百信密码
	private Handler payOrderHandler;
	/**
	 * basketids, baskettype and ordernums are built in step by sumprice(), so position i in each
	 * refers to the same list entry. For example, ids a and b with counts 2 and 1 give "a,b" and
	 * "2,1".
	 */
	private String basketids="";//商品ID
	private String baskettype="";//商品分类
	private String ordernums="";//商品购买数量
	/**
	 * In Alipay mode this holds the order response's data string. It is passed to PayTask.pay and
	 * sent back in Aliqueryorder.
	 */
	private String payInfo;
	private String orderid;
	/**
	 * A pipe-separated string read by payment(): field 0 becomes MerOrderId, the first 8
	 * characters of field 1 become OrderDate, and field 2 becomes TransId.
	 */
	private String submitOrderResult;//交易请求
	private String MerOrderId ; // 商户订单号
	private String TransId  ; // 交易流水号
	private String OrderDate ; // 商户交易日期
	private CustomDialog dialog;
	String paymsg = "";

	/**
	 * Tells httpFinish which parser to run. It is set just before each getResult, so a newer
	 * request overwrites the step of any earlier one.
	 */
	private int httpStep = 0;
	
	private int PAY_Mode_QUANM = 0;/////华夏银联
	private int PAY_Mode_ALI = 1;////支付宝支付
	/**
	 * Sent to the server as the string "0" or "1" in both the order and the query requests.
	 */
	private int paymentmode = PAY_Mode_ALI;//支付方式  0:华夏银联  1:支付宝
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_11_orderform);
		this.setBaiXinTopTitle("购买商品订单详情",null);

		//异步处理订单消息
		payOrderHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// The Handler is created in onCreate, so the dialog and view calls below run on
				// the main thread even when the message comes from a worker thread.
				if(msg.arg1 != 0 ){
					if(msg.arg1 == PAY_FAIL){
						// Hides the loading dialog from loginDialog and re-enables submitting so
						// the user can try again.
						dialog.dismiss();
						isSubmit = false;
						orderform_submit_btn.setEnabled(true);
					} else if (msg.arg1 == PAY_SHOW_RESULT) {
						// paymentmode is read again here rather than taken at submit time, so it
						// has to match the mode parsetOrderJosn used to fill payInfo or
						// submitOrderResult.
						if (paymentmode == PAY_Mode_ALI) {
							payAliment();
						} else {
							payment();
						}
					} else if(msg.arg1 == PAY_SHOW_ORDER_RESULT){
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						// payStatus comes from queryPayStatus. "0", "6001", "2", "4000" and "6002"
						// all lead to checkChoise. "1" and "9000" open the result screen. "3" only
						// closes the dialog.
						if("0".equals(payStatus)||"6001".equals(payStatus)){
							checkChoise();
						}else if("1".equals(payStatus)||"9000".equals(payStatus)){
							//付款成功，跳转至成功页面
							Intent intent = new Intent();
							// basketid is the merchant entity id stored in Submitorder.
							// baixinPassword comes from the query response.
							intent.setClass(ConvenienceOrderformActivity.this, ConvenienceProductOrderResultActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("basketid", basketid);
							bundle.putString("orderid", orderid);
							bundle.putString("baixinPassword", baixinPassword);
							intent.putExtras(bundle);
							ConvenienceOrderformActivity.this.startActivity(intent);
							ConvenienceOrderformActivity.this.finish();
						} else if("2".equals(payStatus)||"4000".equals(payStatus)||"6001".equals(payStatus)||"6002".equals(payStatus)){
							checkChoise();
						} else if("3".equals(payStatus)){

						}
					} else if(msg.arg1 == SDK_PAY_FLAG){
						// msg.obj is the raw string returned by PayTask.pay in payAliment.
						PayResult payResult = new PayResult((String) msg.obj);
						// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
						String result = payResult.getResult();// 同步返回需要验证的信息
						String resultStatus = payResult.getResultStatus();
						String memo = payResult.getMemo();
						if (TextUtils.equals(resultStatus, "9000")) {
							// The status, memo and result are wrapped in braces and sent to the
							// server. A 9000 status with an empty memo gives
							// "resultStatus={9000};memo={};result={...}".
							paymsg = "resultStatus={"+resultStatus+"};memo={"+memo+"};result={"+result+"}";
							Aliqueryorder();
						} else {
							// 判断resultStatus 为非“9000”则代表可能支付失败
							// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
							if (TextUtils.equals(resultStatus, "8000")) {
								// This branch only shows a toast and does not query the server.
								Toast.makeText(ConvenienceOrderformActivity.this, "支付结果确认中",0).show();
								
							} else if(TextUtils.equals(resultStatus, "4000")){
								// Retry calls payAliment again with the same payInfo, and Cancel
								// closes this screen.
								new AlertDialog.Builder(ConvenienceOrderformActivity.this)
								.setTitle("提示")
								.setMessage("系统繁忙，请稍后再试！")
								.setPositiveButton("重试", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface paramDialogInterface,int paramInt) {
										payAliment();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface paramDialogInterface,int paramInt) {
										ConvenienceOrderformActivity.this.finish();
									}
								}).show();
								Toast.makeText(ConvenienceOrderformActivity.this, "系统繁忙，请稍后再试！",0).show();
							}else {
								checkChoise();
							}
						}
					} else {
						// This also handles arg1 5, which queryPayStatus sends when the query
						// response cannot be parsed.
						Toast.makeText(ConvenienceOrderformActivity.this, "支付失败！", 0).show();
					}
				}
			};
		};
		setview();
		setListeners();
	}
	
	/**
	 * Reads the Intent extras "entity", "MerchantinfoEntity" and "merchantEntity" and finds the
	 * views. setListeners runs afterwards because it attaches to views found here. The goods list
	 * must be non-null for setdata and sumprice.
	 */
	public void setview(){
		BaiXinApplication application = (BaiXinApplication) this.getApplication();
		userentity = application.loginUserEntity;
		list = (ArrayList<GoodsDetailsEntity>) getIntent().getSerializableExtra("entity");
		entity = (MerchantinfoEntity) getIntent().getSerializableExtra("MerchantinfoEntity");
		merchantEntity = (MerchantEntity) getIntent().getSerializableExtra("merchantEntity");
		
		alipay_item = (LinearLayout) findViewById(R.id.alipay_item);
		people_item = (LinearLayout) findViewById(R.id.people_item);
		alipay_check = (ImageView) findViewById(R.id.alipay_check);
		people_check = (ImageView) findViewById(R.id.people_check);
		
		detail_lv = (ListView) findViewById(R.id.detail_lv);
		
		// Placed after list and detail_lv are assigned, because the adapter needs both.
		setdata();
		
		user_name_tv = (EditText) findViewById(R.id.user_name_tv);//用户姓名
		user_address_tv = (EditText) findViewById(R.id.user_address_tv);//用户地址
		user_tel_ev = (EditText) findViewById(R.id.user_tel_ev);//联系电话
		user_remarks_ev = (EditText) findViewById(R.id.user_remarks_ev);//用户留言
		
		send_time_tv = (TextView) findViewById(R.id.send_time_tv);//送达时间
		sum_price_tv = (TextView) findViewById(R.id.sum_price_tv);//总价
		// Must run before the text is set. Items priced "2.5" x3 and "1" x2 give sumprice 9.5,
		// shown as "9.5元".
		sumprice();//处理总价
		sum_price_tv.setText(sumprice+"元");
		
		//判断是否登陆
		if(userentity!=null){
			user_name_tv.setText(userentity.getName());//用户姓名
			user_address_tv.setText(userentity.getAddress());//用户地址
			user_tel_ev.setText(userentity.getCellphone());//联系电话
		}
		
		send_tiem_rl = (RelativeLayout) findViewById(R.id.send_tiem_rl);//送达时间
		orderform_submit_btn = (Button) findViewById(R.id.orderform_submit_btn);
	}
	
	
	public void setListeners(){
		//选择支付宝
		alipay_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paymentmode = PAY_Mode_ALI;
				// Both indicators are reset first, then only the chosen one is marked.
				removerPayMode();
				alipay_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
			}
		});
		
		//选择华夏银联
		people_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				paymentmode = PAY_Mode_QUANM;
				removerPayMode();
				people_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
			}
		});
		
		//送达时间
		send_tiem_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Each tap inflates a new dialog and assigns it to builder, and the buttons
				// dismiss whatever builder holds.
				LinearLayout childview  = (LinearLayout) getLayoutInflater().inflate(R.layout.convenience_order_dialog_item,null);
				final Button one_hours_btn =(Button) childview.findViewById(R.id.one_hours_btn);
				final Button tow_hours_btn =(Button) childview.findViewById(R.id.tow_hours_btn);
				one_hours_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// The server gets this fixed string, while the TextView shows the button's
						// own label.
						sendtime = "一小时内";
						send_time_tv.setText(one_hours_btn.getText().toString());
						builder.dismiss();
					}
				});
				tow_hours_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						sendtime = "二小时内";
						send_time_tv.setText(tow_hours_btn.getText().toString());
						builder.dismiss();
					}
				});
				Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
				esc_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						builder.dismiss();
					}
				});
				builder = new AlertDialog.Builder(ConvenienceOrderformActivity.this).setView(childview).setCancelable(true).create();
				Window window = builder.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				// Full width, slightly transparent, docked to the bottom of the screen.
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				params.alpha = 0.90f;
				window.setAttributes(params);
				window.setGravity(Gravity.BOTTOM);
				builder.show();
			}
		});
		
		//订单提交
		orderform_submit_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Works together with disabling the button, so a tap is ignored while an order is
				// being processed.
				if(!isSubmit){
					Submitorder();//提交数据
				}
			}
		}); 
	}
	
	//选择支付方式
	public void removerPayMode(){
		alipay_check.setBackgroundResource(R.drawable.order_btn_select2x);
		people_check.setBackgroundResource(R.drawable.order_btn_select2x);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//购买商品ListView
	public void setdata(){
		ConvenienceOrderDetailAdapter adapter = new ConvenienceOrderDetailAdapter(list,ConvenienceOrderformActivity.this);
		detail_lv.setAdapter(adapter);
		detail_lv.setDivider(null);
	}
	
	public void sumprice(){
		// Each price string is parsed as a float, multiplied by the count through string-built
		// BigDecimals, turned back into a float and added. For example, "2.5" x 3 gives 7.5 added
		// to 0. The item count and the three id strings grow in the same pass.
		for(int i=0;i<list.size();i++){
			BigDecimal sumpriceB = new BigDecimal(sumprice+"");
			BigDecimal B1 = new BigDecimal(Float.parseFloat(list.get(i).getPrice())+"");
			BigDecimal B2 = new BigDecimal(list.get(i).getCount()+"");
			BigDecimal sum = B1.multiply(B2);
			BigDecimal priceB = new BigDecimal(sum.floatValue()+"");
			sumprice = sumpriceB.add(priceB).floatValue();
			sumcount = sumcount+list.get(i).getCount();
			// The ternary skips the comma for the first entry, so the lists never start with a
			// comma.
			basketids+="".equals(basketids)?list.get(i).getCateringid():","+list.get(i).getCateringid();
			baskettype+="".equals(baskettype)?list.get(i).getBaskettype():","+list.get(i).getBaskettype();
			ordernums+="".equals(ordernums)?list.get(i).getCount():","+list.get(i).getCount();
		}
	}
	
	//提交订单数据
	public void Submitorder(){ 
		// If the network check fails, nothing happens. Otherwise receiver, address and phone are
		// checked in that order, each empty field stops with its own toast, and then the phone
		// format is checked.
		if(HttpDetect.HttpTest(this)){
			String receiver = user_name_tv.getText().toString();//收货人
			if(receiver!=null&&!receiver.equals("")){
				String receiveaddress = user_address_tv.getText().toString();//收获地址
				if(receiveaddress!=null&&!receiveaddress.equals("")){
					String telphone = user_tel_ev.getText().toString();//联系电话
					if(telphone!=null&&!telphone.equals("")){
						if(!ValidatorUtil.isPhoneOrTelphone(telphone)){
							//电话格式不正确
			    			Toast.makeText(this, "电话格式不正确,请检查后提交", Toast.LENGTH_SHORT).show();
			    		}else {
			    			// The lock is taken before the dialog and the request, and released
			    			// only on PAY_FAIL or the login check below.
			    			isSubmit = true;
			    			orderform_submit_btn.setEnabled(false);
			    		
							// The dialog is shown before the login check so that branch can
							// dismiss it.
							loginDialog();
							RequestParams params =new RequestParams();
							// The merchant entities from the Intent must be non-null here.
							params.addBodyParameter("recordid", entity.getMerchantid());
							String ordertype = "0";
							basketid = merchantEntity.getId();
							params.addBodyParameter("ordertype", ordertype);
							// The float is sent as its string form, for example 9.5 becomes "9.5".
							params.addBodyParameter("totalprice", sumprice+"");
							params.addBodyParameter("totalcount", sumcount+"");//总商品个数
							params.addBodyParameter("receiver", receiver);
							params.addBodyParameter("receiveaddress", receiveaddress);
							params.addBodyParameter("telphone",telphone);
							params.addBodyParameter("sendtime",sendtime);
							params.addBodyParameter("paymentmode",paymentmode+"");
							String orderremark ; 
							// An empty remark is replaced by a fixed default text.
							if(user_remarks_ev.getText().toString()!=null&&!user_remarks_ev.getText().toString().equals("")){
								orderremark = user_remarks_ev.getText().toString();
							}else {
								orderremark = "用户没有留言";
							}
							params.addBodyParameter("orderremark", orderremark);
							// A user id is required. Without one the lock and the dialog are
							// undone and no request is sent.
							if(userentity!=null&&userentity.getId()!=null&&!userentity.getId().equals("")){
								params.addBodyParameter("submituser", userentity.getId());
							}else {
								Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								isSubmit = false;
								orderform_submit_btn.setEnabled(true);
								return;
							}
							params.addBodyParameter("basketids",basketids);//商品ID
							params.addBodyParameter("baskettype",baskettype);//分类
							params.addBodyParameter("ordernums",ordernums);//商品购买数量
							// Set before getResult so httpFinish sends the reply to
							// parsetOrderJosn.
							httpStep = 1;
							getResult("http://203.0.113.10:8080/BaiXin/mapi/alipay/", "Makeorder.do", params);
			    		}
					}else {
						//联系电话为空
						Toast.makeText(this, "请填写联系电话。", Toast.LENGTH_SHORT).show();
					}	
				}else {
					//收获地址为空
					Toast.makeText(this, "请填写收货地址。", Toast.LENGTH_SHORT).show();
				}
			}else {
				//收货人为空
				Toast.makeText(this, "请填写收货人。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// A step with no case here ignores the response.
		switch (httpStep) {
		case 1:
			parsetOrderJosn(resulestr);
			break;

		case 2:
			parsetorderdetailJosn(resulestr);
			break;

		case 3:
			queryPayStatus(resulestr);
			break;
		}
	}
	
	//解析订单详情json
	public void parsetorderdetailJosn(final String result) {
		// Status 10000 posts PAY_SHOW_RESULT and 10005 posts PAY_FAIL. Any other status, or a
		// parse exception, posts nothing.
		new Thread(){
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					if (status.equals("10000")) {
						message.arg1 = PAY_SHOW_RESULT;
						payOrderHandler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = PAY_FAIL;
						payOrderHandler.sendMessage(message); 
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = PAY_FAIL;
				}
			};
		}.start();
	}
	
	//解析提交订单json
	public void parsetOrderJosn(final String result) {
		// Status 10000 in Alipay mode takes payInfo from the data string and orderid from orderno.
		// In the other mode it takes orderid from the data object's id and submitOrderResult from
		// content. Any other status or exception posts PAY_FAIL, so exactly one message reaches
		// the handler.
		new Thread(){
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					if (status.equals("10000")) {
						if (paymentmode == PAY_Mode_ALI) {
							payInfo = datas.getString("data");
							orderid = datas.getString("orderno");
							message.arg1 = PAY_SHOW_RESULT;
						} else {
							JSONObject data = datas.getJSONObject("data");
							orderid = data.getString("id");
							submitOrderResult = datas.getString("content");
							message.arg1 = PAY_SHOW_RESULT;
						}
						payOrderHandler.sendMessage(message);
					} else {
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
	
	public void checkChoise(){
		// "去支付" opens the order list and "再逛逛" opens the main tabs. Neither button finishes this
		// activity.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("亲~订单已经生成!请在我的订单中进行支付")
		.setNegativeButton("去支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				Intent intentOrder = new Intent();
				intentOrder.setClass(ConvenienceOrderformActivity.this, IndividualCenterMyOrderActivity.class);
				startActivity(intentOrder);
			}
		})
		.setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,int paramInt) {
						paramDialogInterface.dismiss();
						Intent intent = new Intent();
						intent.setClass(ConvenienceOrderformActivity.this, MainTabHostActivity.class);
						startActivity(intent);
					}
				})
		.show();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the loading dialog when this screen is covered or left, for example by the payment
		// activity.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}

	}

	private void payment(){
		if (this.submitOrderResult != null) {
			// The pipe is escaped because split takes a regex. "A|12345678xx|T9" gives MerOrderId
			// "A", OrderDate "12345678" and TransId "T9". Field 1 must have at least 8 characters
			// or substring throws.
			String[] temp = this.submitOrderResult.split("\\|");
			if (temp.length > 2 && !temp[2].equals("")) {
				Intent intent = new Intent(this,Initialize.class);
				intent.putExtra("xml",this.submitOrderResult);
				intent.putExtra("istest","0");
				this.MerOrderId = temp[0];
				this.OrderDate = (temp[1].substring(0, 8));
				this.TransId = temp[2];
				// Request code 0. The outcome is handled in onActivityResult.
				startActivityForResult(intent,0);
			} else {
				Toast.makeText(this,"TransId为空",1).show();
			}
		} else {
			Toast.makeText(this, "下单失败！~~~~", 1).show();
		}
	}

	private void payAliment(){

		// The field is copied into a final local so the Runnable can capture it.
		final String payInfo = this.payInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConvenienceOrderformActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.arg1 = SDK_PAY_FLAG;
				msg.obj = result;
				payOrderHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the payment UI returns, so it runs on its own thread and the
		// handler receives the result as SDK_PAY_FLAG.
		payThread.start();
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The request and result codes are ignored. This result is only logged, and the server is
		// queried in every case.
		String result = Utils.getPayResult();
		
		LittleUtils.print("支付结果===="+result);
		Aliqueryorder();
	}

	/**
	 * Shows the loading dialog and fills the fields of the other payment mode with "无". In Alipay
	 * mode it sends paymsg and payInfo. In the other mode it sends TransId, OrderDate, and orderid
	 * as MerOrderId.
	 */
	public void Aliqueryorder(){
		loginDialog();
		RequestParams params= new RequestParams();
		params.addBodyParameter("paymentmode",paymentmode+"");
		if(paymentmode==this.PAY_Mode_ALI){
			params.addBodyParameter("paymsg",paymsg);
			params.addBodyParameter("payInfo",payInfo);
			params.addBodyParameter("TransId","无");
			params.addBodyParameter("OrderDate","无");
			params.addBodyParameter("MerOrderId","无");
		} else {
			params.addBodyParameter("paymsg","无");
			params.addBodyParameter("payInfo","无");
			params.addBodyParameter("TransId",this.TransId);
			params.addBodyParameter("OrderDate",OrderDate);
			params.addBodyParameter("MerOrderId",orderid);
		}

		// Set before getResult so httpFinish sends the reply to queryPayStatus.
		httpStep = 3;
		getResult("http://203.0.113.10:8080/BaiXin/mapi/alipay/","Aliqueryorder.do",params);

	}

	public void queryPayStatus(final String result) {
		new Thread(){
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// Status 10000 stores the server's payment state and baixinPassword. 10014
					// forces payStatus "0", which leads to checkChoise. Other statuses post
					// nothing, and a parse error posts arg1 5.
					if (status.equals("10000")) {
						payStatus = datas.getString("data");//支付结果
						baixinPassword = datas.getString("baixinPassword");
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					} else if (status.equals("10014")) {
						payStatus = "0";//支付结果
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 5;
					payOrderHandler.sendMessage(message);
				}
			};
		}.start();
	}
	@Override
	public void loginDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.login_show_dialog,null);
		dialog = new CustomDialog(this);
		dialog.setContentView(view);
		dialog.setDialogGravity(Gravity.CENTER);
		dialog.setDialgCancelOutSide(false);
		dialog.show();
	}
}
