/*
 * Drives an order-and-pay screen for a single basket item. onCreate posts goodsDetailInfo.do, the
 * detail reply fills convenienceProductEntity and enables the submit button, and submitting posts
 * Makeorder.do. Every request goes through getResult with httpStep set first, and httpFinish
 * routes the reply by that step to a parser that runs on a worker thread and reports back to
 * handler or payOrderHandler through Message.arg1. After an order is made, payOrderHandler starts
 * either the Alipay PayTask or the umspay Initialize activity according to paymentmode, then
 * Aliqueryorder asks the server for the payment status, which decides between the result screen
 * and a dialog pointing to the order list. Fields such as orderid, payInfo, baskettype and
 * payStatus are written on worker threads and read later by the handlers.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.galrifen.baixin.activity.individual_center.IndividualCenterMyOrderActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.DialogInput;
import com.galrifen.baixin.entity.ConvenienceCommentEntity;
import com.galrifen.baixin.entity.ConvenienceProductEntity;
import com.galrifen.baixin.entity.GoodsDetailsEntity;
import com.galrifen.baixin.entity.GoodsPictruesEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.ValidatorUtil;
import com.galrifen.baixin.utils.pay.demo.PayResult;
import com.galrifen.baixin.utils.publicMothed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Must be started with the extras "basketid" and "id"; onCreate reads both directly from
 * getIntent().getExtras().
 */
public class ConvenienceProductOrderActivity extends BaseActivity {

	/**
	 * These three rows are hidden in onCreate and shown only after a successful detail reply whose
	 * baskettype is "0".
	 */
	private LinearLayout consignee_name_line, consignee_adress_line,
			consignee_phone_line;

	private ImageView order_add_btn;
	private ImageView order_delete_btn;
	private ImageView alipay_check, people_check;

	private EditText product_count;
	private ImageView product_url;
	private TextView product_name;
	private TextView product_averageprice;
	private TextView product_costprice, product_js, product_js_m;
	// 价格合计TextView
	private TextView product_price_all;
	private TextView consignee_name;
	private TextView consignee_adress;
	private TextView consignee_phone;

	ArrayList<ImageView> starlist;

	/**
	 * Starts as a placeholder with empty merchant and detail entities so setData and the price
	 * helpers have objects to read; parsetbasketcategoryJosn replaces it as a whole on success.
	 */
	private ConvenienceProductEntity convenienceProductEntity;
	private LoginUserEntity loginUserEntity;
	private Button comment_submit_bnt;
	private LinearLayout alipay_item;
	private LinearLayout people_item;

	private Handler handler;

	/**
	 * Values for handler's msg.arg1: SUCCESS rebinds the screen, anything else shows a
	 * load-failure toast.
	 */
	private int SUCCESS = 0;
	private int FAILE = 1;

	/**
	 * Longest address shown in consignee_adress before setAddress truncates; a 15-character
	 * address shows its first 12 characters followed by an ellipsis.
	 */
	private int intAdressL = 12;
	String unit = "￥";

	/**
	 * Filled only when the Alipay SDK reports 9000, then posted by Aliqueryorder together with
	 * payInfo.
	 */
	String paymsg = "";// 支付宝支付返回数据
	// 商户订单号
	private String MerOrderId;
	// 交易日期
	private String OrderDate;
	// 交易编号
	private String TransId;
	// 订单号
	private String orderid;

	// 支付状态
	private String payStatus = "0";
	/**
	 * Taken from the payment status reply and forwarded to the result activity.
	 */
	private String baixinPassword = "";

	// http请求的标志
	private int httpStep = 0;

	/**
	 * Set when an order submission starts so repeated taps on the submit button are ignored; reset
	 * on the failure paths that re-enable the button.
	 */
	private boolean isSubmit = false;
	private String path = "http://203.0.113.1:8080/BaiXin/mapi/elife/";
	private String ip = "192.168.0.170";

	/**
	 * Basket id from the intent; sent with the detail request, the order and the result screen.
	 */
	private String basketid;
	/**
	 * In the card-payment mode, the pipe-separated "content" string of the Makeorder reply, split
	 * later by payment.
	 */
	private String submitOrderResult;

	// 商品类型
	private String baskettype = "";

	/**
	 * Receives every order and payment step: order made, order detail saved, SDK result and server
	 * payment status.
	 */
	private Handler payOrderHandler;

	// 支付宝订单信息
	private String payInfo;

	/**
	 * Kept apart from the other payOrderHandler codes 0, 1, 2 and 4; the value 5 sent by
	 * queryPayStatus on a parse error reaches the final else branch instead.
	 */
	private static final int SDK_PAY_FLAG = 6;

	private static final int PAY_SUCCESS = 0;// 支付成功
	private static final int PAY_FAIL = 1;// 支付失败
	private static final int PAY_SHOW_RESULT = 2;
	private static final int PAY_SHOW_ORDER_RESULT = 4;// 显示支付结果
	/**
	 * Sent as the "paymentmode" parameter, so 0 or 1 goes to the server; Alipay is preselected.
	 */
	private int PAY_Mode_QUANM = 0;// 全民银联支付
	private int PAY_Mode_ALI = 1;// 支付宝支付
	private int paymentmode = PAY_Mode_ALI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window when the keyboard opens for the quantity field instead of
		// resizing the layout.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Bundle bundle = getIntent().getExtras();
		basketid = bundle.getString("basketid");
		// Only starts the login screen when the static flag is set; onCreate continues and builds
		// this screen either way.
		checkLogin();
		setContentView(R.layout.order_add);
		setBaiXinTopTitle("提交订单", null);

		consignee_name_line = (LinearLayout) findViewById(R.id.consignee_name_line);
		consignee_adress_line = (LinearLayout) findViewById(R.id.consignee_adress_line);
		consignee_phone_line = (LinearLayout) findViewById(R.id.consignee_phone_line);

		consignee_name_line.setVisibility(View.GONE);
		consignee_adress_line.setVisibility(View.GONE);
		consignee_phone_line.setVisibility(View.GONE);
		order_add_btn = (ImageView) findViewById(R.id.order_add_btn);
		order_delete_btn = (ImageView) findViewById(R.id.order_delete_btn);
		alipay_check = (ImageView) findViewById(R.id.alipay_check);
		people_check = (ImageView) findViewById(R.id.people_check);
		product_count = (EditText) findViewById(R.id.product_count);
		// The price helpers read this text, so the count must be set before any total is computed.
		product_count.setText("1");

		product_name = (TextView) findViewById(R.id.product_name);
		product_costprice = (TextView) findViewById(R.id.product_costprice);
		product_js = (TextView) findViewById(R.id.product_js);
		product_js_m = (TextView) findViewById(R.id.product_js_m);

		product_price_all = (TextView) findViewById(R.id.product_price_all);

		consignee_name = (TextView) findViewById(R.id.consignee_name);
		consignee_adress = (TextView) findViewById(R.id.consignee_adress);
		consignee_phone = (TextView) findViewById(R.id.consignee_phone);

		comment_submit_bnt = (Button) findViewById(R.id.comment_submit_bnt);
		// Stays disabled until handler receives SUCCESS, so an order cannot be built from the
		// placeholder entity.
		comment_submit_bnt.setEnabled(false);
		alipay_item = (LinearLayout) findViewById(R.id.alipay_item);
		people_item = (LinearLayout) findViewById(R.id.people_item);

		BaiXinApplication baiXinApplication = (BaiXinApplication) getApplication();
		loginUserEntity = baiXinApplication.loginUserEntity;

		// Prefills the consignee fields from the logged-in user; setAddress also stores the full
		// address in receiveaddress.
		consignee_name.setText(loginUserEntity.getRealname());
		consignee_phone.setText(loginUserEntity.getCellphone());
		setAddress(loginUserEntity.getAddress());

		// Placeholder entities, replaced once the detail reply is parsed.
		convenienceProductEntity = new ConvenienceProductEntity();
		MerchantinfoEntity merchandiseEntity = new MerchantinfoEntity();
		// 避免空指针,先写死
		merchandiseEntity.setUrl("");
		merchandiseEntity.setMerchantname("");

		convenienceProductEntity.setMerchantinfoEntity(merchandiseEntity);

		GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();

		convenienceProductEntity.setGoodsDetailsEntity(goodsDetailsEntity);

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", getIntent().getExtras().getString("id"));
		params.addBodyParameter("basketid", basketid);

		// 取得IMEI。作为零时token
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		params.addBodyParameter("DeviceId", deviceid);

		// Without a logged-in user the device id doubles as the user id.
		if (loginUserEntity != null) {
			params.addBodyParameter("userid", loginUserEntity.getId());
		} else {
			params.addBodyParameter("userid", deviceid);
		}

		// Marks the reply to this request as the product detail for httpFinish.
		httpStep = 0;
		getResult(path, "goodsDetailInfo.do", params);

		// Created on the main thread, so messages sent from the parsing thread are handled here
		// where views may be touched. setListener is called again on success; setOnClickListener
		// replaces earlier listeners, so handlers are not doubled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == SUCCESS) {
					setData();
					// 需要填写收货信息时显示收货人栏
					if (getStatusByBaskettype()) {
						consignee_name_line.setVisibility(View.VISIBLE);
						consignee_adress_line.setVisibility(View.VISIBLE);
						consignee_phone_line.setVisibility(View.VISIBLE);
					}
					comment_submit_bnt.setEnabled(true);
					setListener();
				} else {
					Toast.makeText(ConvenienceProductOrderActivity.this,
							"获取数据失败。", Toast.LENGTH_LONG).show();
				}
			}
		};

		// Dispatches on msg.arg1: order detail, failure reset, payment start, server payment
		// status, raw Alipay SDK result, and a generic failure toast for any other code.
		payOrderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Posts the order line item to Suborderdetail.do.
				if (msg.arg1 == PAY_SUCCESS) {
					Submitorderdetail();
					// 支付失败
				} else if (msg.arg1 == PAY_FAIL) {
					customDialog.dismiss();
					isSubmit = false;
					comment_submit_bnt.setEnabled(true);
				} else if (msg.arg1 == PAY_SHOW_RESULT) {
					// 支付宝支付
					if (paymentmode == PAY_Mode_ALI) {
						payAliment();
					} else {
						payment();
					}
				} else if (msg.arg1 == PAY_SHOW_ORDER_RESULT) {// 显示支付结果
					// payStatus comes from queryPayStatus. "0", "2", "4000", "6001" and "6002"
					// open the unpaid-order dialog, "1" and "9000" open the result screen, and "3"
					// or any unlisted value shows nothing.
					if ("0".equals(payStatus) || "6001".equals(payStatus)) {
						checkChoise();
					}
					// 支付成功
					else if ("1".equals(payStatus) || "9000".equals(payStatus)) {
						// Passes basketid, orderid and baixinPassword to the result screen;
						// finish() removes this screen from the back stack.
						Intent intent = new Intent();
						intent.setClass(ConvenienceProductOrderActivity.this,
								ConvenienceProductOrderResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("basketid", basketid);
						bundle.putString("orderid", orderid);
						bundle.putString("baixinPassword", baixinPassword);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					else if ("2".equals(payStatus) || "4000".equals(payStatus)
							|| "6001".equals(payStatus)
							|| "6002".equals(payStatus)) {
						checkChoise();
					}
					else if ("3".equals(payStatus)) {

					}
				} else if (msg.arg1 == SDK_PAY_FLAG) {// 支付宝返回信息
					// msg.obj holds the raw string returned by PayTask.pay in payAliment.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息

					String resultStatus = payResult.getResultStatus();
					// 9000代表支付成功
					// 判断resultStatus 为非“9000”则代表可能支付失败status为状态描述
					String status = payResult.getMemo();
					// Only 9000 leads to a server status query; paymsg packs status, memo and
					// result into one string for that query.
					if (TextUtils.equals(resultStatus, "9000")) {
						paymsg = "resultStatus={" + resultStatus + "};memo={"
								+ status + "};" + "result={" + resultInfo + "}";
						Aliqueryorder();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(ConvenienceProductOrderActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "4000")) {
							// 4000 offers a retry that runs PayTask again with the same payInfo,
							// while cancel closes the screen; a toast with the same text is shown
							// alongside the dialog.
							new AlertDialog.Builder(
									ConvenienceProductOrderActivity.this)
									.setTitle("提示")
									// 这里写入你需要提示的内容
									.setMessage("系统繁忙，请稍后再试！")
									// 设置一个PositiveButton
									.setPositiveButton(
											"重试",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													payAliment();
												}
											})
									// 设置一个NegativeButton
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
												}
											}).show();
							Toast.makeText(ConvenienceProductOrderActivity.this,
									"系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							checkChoise();
						}
					}
				} else {
					// Reached by codes not handled above, such as the 5 sent when queryPayStatus
					// cannot parse its reply.
					Toast.makeText(ConvenienceProductOrderActivity.this,
							"支付失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		setListener();
	}

	/**
	 * @Description :baskettype 为 "0" 时需要填写收货信息
	 * @return boolean
	 */
	public boolean getStatusByBaskettype() {
		// Comparing from the literal makes a null baskettype return false, like any value other
		// than "0".
		if ("0".equals(baskettype)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title : setAddress
	 * @Description : 填写收货人地址，超过12位时截断显示
	 * @param realAdress
	 */
	public void setAddress(String realAdress) {
		// Keeps the untruncated address, which the address dialog prefills and Submitorder posts;
		// only the label is shortened.
		receiveaddress = realAdress;
		if ("".equals(realAdress) || realAdress == null
				|| realAdress.length() <= intAdressL) {
			consignee_adress.setText(realAdress);
		} else {
			consignee_adress.setText(realAdress.substring(0, intAdressL) + "…");
		}
	}

	@Override
	public void checkLogin() {
		// Starts the login screen without finishing this one, so it returns here after login.
		if (BaiXinApplication.fragmentFlag) {
			Intent intent = new Intent();
			intent.setClass(ConvenienceProductOrderActivity.this,
					MessageLoginActivity.class);
			startActivity(intent);
		}
	}

	private void setListener() {

		// Empty text counts as 0, so pressing add on an empty field gives 1. At 99 a toast is
		// shown and nothing changes; otherwise total and savings are recomputed. From 98, one
		// press gives 99 and greys the add icon.
		order_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String vs = "" + product_count.getText();
				if ("".equals(vs)) {
					vs = "" + 0;
				}
				int intVs = Integer.parseInt(vs);
				if (intVs >= 99) {
					Toast.makeText(ConvenienceProductOrderActivity.this,
							"单次最多购买99件", Toast.LENGTH_SHORT).show();
				} else {
					intVs++;
					product_count.setText(intVs + "");
					product_price_all.setText(unit + getIntAllvs());
					product_js_m.setText(unit + getIntJsvs());

					if (intVs >= 99) {
						order_add_btn
								.setImageResource(R.drawable.order_btn_add_disable);
					}
					if (intVs > 1) {
						order_delete_btn
								.setImageResource(R.drawable.order_btn_del);
					}
				}
			}
		});
		// At 1 the count stays, a toast is shown and the add icon is restored; otherwise the count
		// drops and both prices are recomputed. From 2, one press gives 1 and greys the delete
		// icon.
		order_delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String vs = "" + product_count.getText();
				if ("".equals(vs)) {
					vs = "" + 0;
				}
				int intVs = Integer.parseInt(vs);
				if (intVs == 1) {
					order_add_btn.setImageResource(R.drawable.order_btn_add);
					Toast.makeText(ConvenienceProductOrderActivity.this,
							"单次最少购买1件", Toast.LENGTH_SHORT).show();
				} else {
					intVs--;
					product_count.setText(intVs + "");
					product_price_all.setText(unit + getIntAllvs());
					product_js_m.setText(unit + getIntJsvs());
					if (intVs < 99) {
						order_add_btn.setImageResource(R.drawable.order_btn_add);
					}
					if (intVs == 1) {
						order_delete_btn
								.setImageResource(R.drawable.order_btn_del_disable);
					}
				}
			}
		});

		// isSubmit blocks a second order while one is in progress.
		comment_submit_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isSubmit) {
					Submitorder();
				}
			}
		});

		// Prefilled with the current label; the entered name is copied over without checks.
		consignee_name_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DialogInput.Builder builder = new DialogInput.Builder(
						ConvenienceProductOrderActivity.this);

				builder.setHintMessage("填写收货人姓名 ");
				builder.setMessage("" + consignee_name.getText());
				builder.setTitle("填写收货人姓名");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						consignee_name.setText(builder.getMessage());
						dialog.dismiss();
					};
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				builder.setInputType(DialogInput.Builder.InputTypes.NAME);
			}
		});

		// Prefilled from receiveaddress rather than the possibly truncated label; setAddress then
		// overwrites the label with the shortened form and stores the full text.
		consignee_adress_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DialogInput.Builder builderAdress = new DialogInput.Builder(
						ConvenienceProductOrderActivity.this);
				builderAdress.setHintMessage("填写收货人地址 ");
				builderAdress.setMessage(receiveaddress);
				builderAdress.setTitle("填写收货人地址");
				builderAdress.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						consignee_adress.setText(builderAdress.getMessage());
						setAddress(builderAdress.getMessage());
						dialog.dismiss();
					};
				});

				builderAdress.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builderAdress.create().show();
				builderAdress.setInputType(DialogInput.Builder.InputTypes.ADRESS);
			}
		});

		// Confirm closes the dialog only when PersonalUtils.isMobileNO accepts the number;
		// otherwise the toast appears and the dialog stays open. Submitorder checks the number
		// again with ValidatorUtil.
		consignee_phone_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DialogInput.Builder phoneBuilder = new DialogInput.Builder(
						ConvenienceProductOrderActivity.this);
				phoneBuilder.setHintMessage("填写收货人联系电话 ");
				phoneBuilder.setMessage("" + consignee_phone.getText());
				phoneBuilder.setTitle("填写收货人联系电话");
				phoneBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!PersonalUtils.isMobileNO(phoneBuilder
								.getMessage())) {
							toast("输入的联系电话号码格式有误！");
						} else {
							consignee_phone.setText(phoneBuilder.getMessage());
							dialog.dismiss();
						}
					};
				});

				phoneBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				phoneBuilder.create().show();
				phoneBuilder.setInputType(DialogInput.Builder.InputTypes.PHONE);
			}
		});

		// Both payment choices clear the two check marks through removerPayMode before marking the
		// chosen one.
		alipay_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				paymentmode = PAY_Mode_ALI;
				removerPayMode();
				alipay_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
			}
		});

		people_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				paymentmode = PAY_Mode_QUANM;
				removerPayMode();
				people_check.setBackgroundResource(R.drawable.my_ordering_choice_ok);
			}
		});
	}

	/**
	 * Resets both payment check marks to the unselected image.
	 */
	public void removerPayMode() {
		alipay_check.setBackgroundResource(R.drawable.order_btn_select2x);
		people_check.setBackgroundResource(R.drawable.order_btn_select2x);
	}

	/**
	 * @Title : setData
	 * @Description : 绑定界面数据
	 */
	private void setData() {
		// The shown unit price is the bargain value; price is used only for the savings figure.
		product_name.setText(convenienceProductEntity.getGoodsDetailsEntity()
				.getCateringname());
		product_costprice.setText(unit
				+ convenienceProductEntity.getGoodsDetailsEntity().getBargain());
		product_price_all.setText(unit + getIntAllvs());
		String js_m = getIntJsvs();
		product_js_m.setText(unit + js_m);

		// When the savings come to "0.00" both savings views are hidden; nothing here shows them
		// again later.
		if ("0.00".equals(js_m)) {
			product_js_m.setVisibility(View.GONE);
			product_js.setVisibility(View.GONE);
		}

	}

	/**
	 * @Description :此方法用于获取计算后的价格信息
	 */

	private String getIntAllvs() {
		// Multiplies the bargain price by the quantity text through publicMothed.mul and formats
		// the product with the pattern "0.00".
		String jsVs = publicMothed.DecimalFormat_OBJ((publicMothed.mul(
				convenienceProductEntity.getGoodsDetailsEntity().getBargain(),
				product_count.getText())), "0.00");
		return jsVs;

	}

	/**
	 * @Description :此方法用于获取计算后的节省的价格信息
	 */
	private String getIntJsvs() {
		// Takes price minus bargain through publicMothed.sub, multiplies it by the quantity and
		// formats with "0.00"; this is the total saved.
		String jsVs = publicMothed.DecimalFormat_OBJ(
				(publicMothed.mul(
						(publicMothed.sub(convenienceProductEntity
								.getGoodsDetailsEntity().getPrice(),
								convenienceProductEntity
										.getGoodsDetailsEntity().getBargain())),
						product_count.getText() + "")), "0.00");
		return jsVs;

	}

	/**
	 * Full consignee address; Submitorder replaces it with "无" when no delivery details are
	 * required.
	 */
	private String receiveaddress;

	public void Submitorder() {
		// Without a connection the method does nothing here.
		if (!HttpDetect.HttpTest(ConvenienceProductOrderActivity.this)) {
		} else {
			String receiver;
			String telphone;
			// Checks run in order name, address, empty phone, phone format; each returns before
			// isSubmit is set, so the button stays usable.
			if (getStatusByBaskettype()) {
				receiver = consignee_name.getText().toString();
				if (receiver == null || receiver.equals("")) {
					Toast.makeText(this, "请填写收货人!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (receiveaddress == null || receiveaddress.equals("")) {
					Toast.makeText(this, "请填写收货地址!", Toast.LENGTH_SHORT).show();
					return;
				}
				telphone = consignee_phone.getText().toString();
				if (telphone == null || telphone.equals("")) {
					Toast.makeText(this, "请填写联系电话!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!ValidatorUtil.isPhoneOrTelphone(telphone)) {
					Toast.makeText(this, "电话格式不正确,请检查后提交!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else {
				receiver = "无";
				receiveaddress = "无";
				telphone = "无";
			}
			// The guard is set and the button disabled before the request so a slow reply cannot
			// lead to a duplicate order.
			isSubmit = true;
			comment_submit_bnt.setEnabled(false);
			loginDialog();
			String jsVs = publicMothed.DecimalFormat_OBJ((publicMothed.mul(
					(publicMothed.sub(convenienceProductEntity
							.getGoodsDetailsEntity().getPrice(),
							convenienceProductEntity.getGoodsDetailsEntity()
									.getBargain())), product_count.getText()
							+ "")), "0.00");
			RequestParams params = new RequestParams();
			// 填写商家的id号
			params.addBodyParameter("recordid", convenienceProductEntity
					.getMerchantinfoEntity().getMerchantid());
			String ordertype = "0";
			params.addBodyParameter("ordertype", ordertype);
			// The posted total is the displayed total with the currency sign removed: "￥37.50"
			// becomes "37.50" before subZeroAndDot.
			params.addBodyParameter("totalprice", PersonalUtils
					.subZeroAndDot((product_price_all.getText() + "").replace(
							unit, "")));
			params.addBodyParameter("totalcount", product_count.getText() + "");
			params.addBodyParameter("receiver", receiver);
			params.addBodyParameter("receiveaddress", receiveaddress);
			params.addBodyParameter("telphone", telphone);
			params.addBodyParameter("sendtime", "一小时内");
			params.addBodyParameter("paymentmode", paymentmode + "");
			String orderremark = "描述信息";
			params.addBodyParameter("orderremark", orderremark);
			// Without a user id the submission is undone: guard cleared, button re-enabled, dialog
			// dismissed.
			if (loginUserEntity != null && loginUserEntity.getId() != null
					&& !loginUserEntity.getId().equals("")) {
				params.addBodyParameter("submituser", loginUserEntity.getId());
			} else {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				isSubmit = false;
				comment_submit_bnt.setEnabled(true);
				customDialog.dismiss();
				return;
			}

			params.addBodyParameter("basketids", basketid);
			params.addBodyParameter("baskettype", baskettype);
			params.addBodyParameter("ordernums", product_count.getText() + "");
			// Marks the reply to this request as the order result for httpFinish.
			httpStep = 1;
			getResult("http://203.0.113.1:8080/BaiXin/mapi/alipay/", "Makeorder.do", params);
			onDestroy();
		}
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Replies are parsed by the step of the request last sent; any other step value is
		// ignored.
		switch (httpStep) {
		case 0:
			parsetbasketcategoryJosn(resulestr);
			break;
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

	/**
	 * @Description :解析下单结果
	 * @param result
	 */
	public void parsetOrderJosn(final String result) {
		// Status "10000" is the only success. In Alipay mode "data" is the pay string and
		// "orderno" the order id; otherwise "data" is an object whose "id" is the order id and
		// "content" holds the card-payment string. Any other status or a missing key sends
		// PAY_FAIL.
		new Thread() {
			@Override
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
							// 取出订单编号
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
			}
		}.start();
	}

	/** 外卖订单明细 */
	public void Submitorderdetail() {
		// orderprice sends the list price, not the bargain price.
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderid", orderid);
		params.addBodyParameter("itemid", convenienceProductEntity
				.getGoodsDetailsEntity().getCateringid());
		params.addBodyParameter("name", convenienceProductEntity
				.getGoodsDetailsEntity().getCateringname());
		params.addBodyParameter("ordernum", product_count.getText() + "");
		params.addBodyParameter("orderprice", convenienceProductEntity
				.getGoodsDetailsEntity().getPrice());
		// Marks the reply as the order detail result for httpFinish.
		httpStep = 2;
		getResult("http://203.0.113.1:8080/BaiXin/mapi/elife/", "Suborderdetail.do", params);
	}

	/**
	 * @Description :解析订单明细提交结果
	 * @param result
	 */
	public void parsetorderdetailJosn(final String result) {
		// "10000" starts payment and "10005" or a parse error reports PAY_FAIL; any other status
		// sends no message, so the progress dialog stays up.
		new Thread() {
			@Override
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
					payOrderHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 全民银联支付
	 */
	private void payment() {
		// Needs at least three "|" fields with a non-empty third; "M1|abcdefgh99|T7" gives
		// MerOrderId "M1", OrderDate "abcdefgh" (the first 8 characters) and TransId "T7". The
		// second field must hold at least 8 characters for substring.
		if (submitOrderResult != null) {
			String temp[] = submitOrderResult.split("\\|");
			if (temp.length > 2 && !temp[2].equals("")) {
				Intent intent = new Intent(
						ConvenienceProductOrderActivity.this, Initialize.class);
				intent.putExtra("xml", submitOrderResult);
				// 1为模拟环境，0为非模拟环境
				intent.putExtra("istest", "0");
				MerOrderId = temp[0];
				OrderDate = temp[1].substring(0, 8);
				TransId = temp[2];
				// Request code 1000; onActivityResult queries the server after this activity
				// returns.
				startActivityForResult(intent, 1000);
			} else {
				Toast.makeText(ConvenienceProductOrderActivity.this, "TransId为空",
						Toast.LENGTH_LONG).show();
				customDialog.dismiss();
			}
		} else {
			Toast.makeText(ConvenienceProductOrderActivity.this, "下单失败！~~~~",
					Toast.LENGTH_LONG).show();
			customDialog.dismiss();
		}
	}

	/**
	 * 支付宝支付业务
	 */
	private void payAliment() {
		// Copies the field into a final local so the runnable captures the value current at start.
		final String payInfo = this.payInfo;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConvenienceProductOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The raw PayTask result travels in msg.obj to payOrderHandler's SDK_PAY_FLAG
				// branch.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning activity triggers a status query whatever requestCode and resultCode
		// are; Utils.getPayResult is only logged.
		super.onActivityResult(requestCode, resultCode, data);
		LittleUtils.print("支付结果====" + Utils.getPayResult());
		Aliqueryorder();
	}

	/**
	 * @Description : 订单付款状态查询
	 */
	public void Aliqueryorder() {
		// Fields not used by the selected mode are sent as "无". In card mode the MerOrderId
		// parameter carries orderid, not the MerOrderId field.
		loginDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("paymentmode", paymentmode + "");
		if (paymentmode == PAY_Mode_ALI) {
			params.addBodyParameter("paymsg", paymsg);
			params.addBodyParameter("payInfo", payInfo);
			params.addBodyParameter("TransId", "无");
			params.addBodyParameter("OrderDate", "无");
			params.addBodyParameter("MerOrderId", "无");
		} else {
			params.addBodyParameter("paymsg", "无");
			params.addBodyParameter("payInfo", "无");
			params.addBodyParameter("TransId", TransId);
			params.addBodyParameter("OrderDate", OrderDate);
			params.addBodyParameter("MerOrderId", orderid);
		}
		// Marks the reply as the payment status for httpFinish.
		httpStep = 3;
		getResult("http://203.0.113.1:8080/BaiXin/mapi/alipay/", "Aliqueryorder.do", params);
	}

	/**
	 * @Description : 判断订单付款状态查询的返回值
	 * @param result
	 */
	public void queryPayStatus(final String result) {
		// "10000" stores "data" as payStatus and the returned baixinPassword; "10014" sets
		// payStatus to "0", which the handler treats as unpaid. A parse error sends arg1 5, and
		// other statuses send nothing.
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					if (status.equals("10000")) {
						payStatus = datas.getString("data");
						baixinPassword = datas.getString("baixinPassword");
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					} else if (status.equals("10014")) {
						payStatus = "0";
						message.arg1 = PAY_SHOW_ORDER_RESULT;
						payOrderHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = 5;
					payOrderHandler.sendMessage(message);
				}
			}
		}.start();

	}

	public void checkChoise() {
		// Both buttons open their target with FLAG_ACTIVITY_CLEAR_TOP. The back key, on its first
		// press only, opens the order list without that flag and returns false so the dialog still
		// handles back as usual; this screen is never finished here.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				// 这里写入你需要提示的内容
				.setMessage("亲~订单已经生成!请在我的订单中进行支付")
				// 设置一个PositiveButton
				.setPositiveButton("再逛逛", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 进入首页
						Intent intent = new Intent();
						intent.setClass(ConvenienceProductOrderActivity.this,
								MainTabHostActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				})
				// 设置一个NegativeButton
				.setNegativeButton("去支付", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 进入我的订单
						Intent intentOrder = new Intent();
						intentOrder
								.setClass(
										ConvenienceProductOrderActivity.this,
										IndividualCenterMyOrderActivity.class);
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentOrder);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if ((keyCode == KeyEvent.KEYCODE_BACK)
								&& (event.getRepeatCount() == 0)) {
							// 进入我的订单
							Intent intent = new Intent();
							intent.setClass(
									ConvenienceProductOrderActivity.this,
									IndividualCenterMyOrderActivity.class);
							startActivity(intent);
						}
						return false;
					}
				}).show();
	}

	// 商品明细
	public void parsetbasketcategoryJosn(final String result) {
		// Builds a fresh entity locally and publishes it to the field only after the whole reply
		// is parsed. getString throws on an absent key, so a missing "msg" or any other field
		// sends FAILE and the placeholder remains.
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					ConvenienceProductEntity convenienceProductEntity = new ConvenienceProductEntity();
					if (status.equals("10000")) {
						String data = datas.getString("data");
						JSONObject datas1 = (JSONObject) new JSONTokener(data)
								.nextValue();
						JSONObject goodsdetail = datas1
								.getJSONObject("databasket");
						if (goodsdetail != null) {
							GoodsDetailsEntity goodsDetailsEntity = new GoodsDetailsEntity();
							// The basket id is stored as the catering id, which Submitorderdetail
							// later posts as itemid.
							goodsDetailsEntity.setCateringid(goodsdetail
									.getString("basketid"));
							goodsDetailsEntity.setUrl(goodsdetail
									.getString("url"));
							goodsDetailsEntity.setCateringname(goodsdetail
									.getString("basketname"));
							// Each price falls back to the other when empty: with costprice "30"
							// and averageprice "" both price and bargain become "30".
							goodsDetailsEntity
									.setPrice((goodsdetail
											.getString("costprice") != null && !""
											.equals(goodsdetail
													.getString("costprice"))) ? goodsdetail
											.getString("costprice")
											: goodsdetail
													.getString("averageprice"));
							goodsDetailsEntity
									.setBargain((goodsdetail
											.getString("averageprice") != null && !""
											.equals(goodsdetail
													.getString("averageprice"))) ? goodsdetail
											.getString("averageprice")
											: goodsdetail
													.getString("costprice"));
							goodsDetailsEntity.setDescription(goodsdetail
									.getString("description"));
							goodsDetailsEntity.setCollectnum(goodsdetail
									.getString("collectnum"));

							String content = goodsdetail
									.getString("purchasenotes");

							// Written on this worker thread and read by handler only after the
							// SUCCESS message is sent below.
							baskettype = goodsdetail.getString("baskettype");
							goodsDetailsEntity.setBaskettype(baskettype);

							// Empty purchase notes are stored as "无！".
							if (content == null || "".equals(content)) {
								content = "无！";
							}
							goodsDetailsEntity.setContent(content);
							convenienceProductEntity
									.setGoodsDetailsEntity(goodsDetailsEntity);
						}
						JSONObject Merchandise = datas1
								.getJSONObject("datamerchant");
						if (Merchandise != null) {
							MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
							merchantinfoEntity.setMerchantid(Merchandise
									.getString("merchantid"));
							merchantinfoEntity.setMerchantname(Merchandise
									.getString("merchantname"));
							merchantinfoEntity.setMerchanttelphone(Merchandise
									.getString("merchanttelphone"));
							merchantinfoEntity.setAddress(Merchandise
									.getString("address"));
							merchantinfoEntity.setDistance(Merchandise
									.getString("distance"));

							convenienceProductEntity
									.setMerchantinfoEntity(merchantinfoEntity);
						}

						// dataphoto must be present; an empty array leaves the picture list unset.
						JSONArray picList = datas1.getJSONArray("dataphoto");
						if (picList != null && picList.length() > 0) {
							ArrayList<GoodsPictruesEntity> PicEntityList = new ArrayList<GoodsPictruesEntity>();
							for (int i = 0; i < picList.length(); i++) {
								JSONObject picEntity = (JSONObject) picList
										.opt(i);
								GoodsPictruesEntity PictruesEntity = new GoodsPictruesEntity();
								PictruesEntity.setId(picEntity.getString("id"));
								PictruesEntity.setName(picEntity
										.getString("name"));
								PictruesEntity.setUrl(picEntity
										.getString("url"));
								PicEntityList.add(PictruesEntity);
							}
							convenienceProductEntity
									.setPicEntityList(PicEntityList);
						}
						JSONArray CommentList = datas1
								.getJSONArray("datacomment");
						if (CommentList != null && CommentList.length() > 0) { // 消费点评
							ArrayList<ConvenienceCommentEntity> CommentEntityList = new ArrayList<ConvenienceCommentEntity>();
							for (int i = 0; i < CommentList.length(); i++) {
								JSONObject comment = (JSONObject) CommentList
										.opt(i);
								ConvenienceCommentEntity CommentEntity = new ConvenienceCommentEntity();
								CommentEntity.setContent(comment
										.getString("content"));
								CommentEntity.setStartlevel(comment
										.getString("startlevel"));
								CommentEntity
										.setTime(comment.getString("time"));
								CommentEntity.setUsernickname(comment
										.getString("usernickname"));
								CommentEntity.setName(comment
										.getString("usernickname"));

								// Each comment is re-parsed from its own JSON text, and its
								// photolist key must exist.
								JSONObject datas2 = (JSONObject) new JSONTokener(
										comment.toString()).nextValue();
								JSONArray photolist = datas2
										.getJSONArray("photolist");
								ArrayList<GoodsPictruesEntity> DoodsPhotolist = new ArrayList<GoodsPictruesEntity>();
								if (CommentList != null
										&& CommentList.length() > 0) { // 消费点评图片
									for (int j = 0; j < photolist.length(); j++) {
										JSONObject picEntity = (JSONObject) photolist
												.opt(j);
										GoodsPictruesEntity PictruesEntity = new GoodsPictruesEntity();
										PictruesEntity.setId(picEntity
												.getString("id"));
										PictruesEntity.setName(picEntity
												.getString("name"));
										PictruesEntity.setUrl(picEntity
												.getString("url"));
										DoodsPhotolist.add(PictruesEntity);
									}
								}
								CommentEntity.setPhotolist(DoodsPhotolist);
								CommentEntityList.add(CommentEntity);
							}
							convenienceProductEntity
									.setCommentEntityList(CommentEntityList);
						}
						// Publishing the finished entity just before SUCCESS means setData never
						// sees a half-filled object.
						ConvenienceProductOrderActivity.this.convenienceProductEntity = convenienceProductEntity;
						message.arg1 = SUCCESS;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = FAILE;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1 = FAILE;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	@Override
	protected void onStop() {
		// Closes a progress dialog still open from a request when the screen is no longer visible.
		super.onStop();
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}

}
