/*
 * Test screen with a column of buttons, each opening another screen of the app with hard-coded
 * sample extras, plus a helper that posts a form to the server. onCreate inflates activity_main,
 * and initViews gives one shared NewClickListener to every direct Button child of main_container.
 * That listener picks the target screen from the clicked view's id. getResult builds and
 * configures a new BaiXinHttpUtils on each call and sends a POST. On success the body is stored in
 * the static resulestr and httpFinish is called; on failure the error is only logged, with a
 * centered toast for timeouts.
 */
package com.galrifen.baixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.activity.convenience.ConvenienceProductOrderResultActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderAreaActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderResultActivity;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.utils.http.BaiXinHttpUtils;
import com.galrifen.baixin.utils.http.BaiXinRequestCallBack;
import com.galrifen.baixin.utils.pay.demo.PayDemoActivity;
import com.galrifen.baixin.view.listviewfilter.ui.ListviewfilterMainActivity;

public class AtestMainActivity extends Activity   {
	public TextView scroll_text;
	/**
	 * Timeout in milliseconds passed to configTimeout on every getResult call; 15*1000 gives 15000
	 * ms.
	 */
	public int OUTTIME = 15*1000;//设置超时15秒
	/**
	 * Default HTTP cache expiry in milliseconds; 600*1000 is 600000 ms, ten minutes.
	 */
	private int CacheTime = 600*1000;
	private ImageView mUserLogo;
	private TextView mUserInfo;
	private Button new_example_btn,zhifubao,zhifubao_1,shuifei;
	private static final String TAG = AtestMainActivity.class.getName();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		android.util.Log.d(TAG, "-->onCreate");
		setContentView(R.layout.activity_main);
		initViews();
	
	}
	
    /**
     * Static, so it is shared by all instances and outlives the activity; only the success
     * callback in getResult writes it.
     */
    public static String resulestr;

    /**
     * 以POST方式发送http请求
     * @param url 服务器地址
     * @param method 接口方法名
     * @param params 请求参数
     * @return 上一次请求得到的结果
     */
    public  String getResult(String url,String method,RequestParams params) {
    	BaiXinHttpUtils http = new BaiXinHttpUtils();
    	http.configTimeout(OUTTIME);//设置超时时间
    	http.configResponseTextCharset("UTF-8");
    	http.configDefaultHttpCacheExpiry(CacheTime);//设置缓存时间
    	// A one-element array lets the anonymous callback write a result even though it may only
    	// capture effectively final locals.
    	final String[] result = {""};
    	
    	// Holds the success handling; the callback passed to send below forwards onSuccess here,
    	// so storing the result and calling httpFinish happen in one place.
    	BaiXinRequestCallBack requestCallBack = new BaiXinRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			/**
			 * 文件下载,文件上传的返回进度
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("upload=10==", current + "/" + total);
				} else {
					Log.e("reply=11==", current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = "" + responseInfo.result;
				resulestr = "" + responseInfo.result;
				
				Log.e("result===", "" + responseInfo.result);
				httpFinish(resulestr);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("reply=3==", "出错了：" + msg);
				// Only a message mentioning a timeout produces a toast; every other error is just
				// logged.
				if (msg.contains("timed out")) {
					toast("服务器请求超时，请检查网络！");
				}
			}
		};

		http.send(HttpRequest.HttpMethod.POST, url + method, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					/**
					 * 文件下载,文件上传的返回进度
					 */
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							Log.e("upload=10==", current + "/" + total);
						} else {
							Log.e("reply=11==", current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						requestCallBack.onSuccess(responseInfo);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("reply=3==", "出错了：" + msg);
						if (msg.contains("timed out")) {
							toast("服务器请求超时，请检查网络！");
						}
					}
				});
		
		// send returns before the response arrives, so this is what an earlier successful request
		// stored, or null if none has succeeded yet.
		return resulestr;
    }
    
    /**
     * 请求结束之后处理
     * @param result
     */
    public void httpFinish(String result) {
    	Log.e("请求成功！", "OK");
	}


	/**
	 * 缺省Toast输出
	 * 
	 * @param text
	 */
	public void toast(String text) {
		Toast tt = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		// Centers the toast and halves its default offsets, e.g. a y offset of 64 becomes 32.
		tt.setGravity(Gravity.CENTER, tt.getXOffset() / 2, tt.getYOffset() / 2);
		tt.show();
	}

	// 添加实例按钮事件监听处理类
	class NewClickListener implements View.OnClickListener {
		/**
		 * Shared by all buttons: the clicked view's id selects the target activity and any extras.
		 */
		public void onClick(View v) {
			Context context = v.getContext();
			Class<?> cls = null;
			Intent intent = null;
			// A fresh Bundle on each click, so extras from one button never carry into another
			// launch.
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.new_example_btn:
				cls = ConvenienceProductOrderResultActivity.class;
				intent = new Intent();
				intent.setClass(context, cls);
				//平价单编号
				bundle.putString("basketid", "7bbfada46c32403680a7cc5372f4d636");
				//业务单编号
				bundle.putString("orderid", "20150304103855689");
				//百信通支付密码
				bundle.putString("baixinPassword", "<PAYMENT_PASSWORD>");
				
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Returns instead of breaking, so the generic launch after the switch does not
				// start a second copy without extras.
				return;
			case R.id.zhifubao:
				cls = PayDemoActivity.class;
				intent = new Intent();
				intent.setClass(context, cls);
				bundle.putString("productName", "大傻逼商品");//商品名称
				bundle.putString("productDescribe", "我草这是啥");//商品描述
				bundle.putString("productPrice", "0.1");//商品价格
				// Payment order string made of key="value" pairs joined by &, passed whole to
				// PayDemoActivity under the payInfo key.
				String payInfo = "partner=\"<ALIPAY_PARTNER_ID>\"&"
								+ "seller_id=\"seller@shop.example\"&"
								+ "out_trade_no=\"031717331197437\"&"
								+ "subject=\"商务套餐\"&"
								+ "body=\"1\"&"
								+ "total_fee=\"0.1\"&"
								+ "notify_url=\"http://notify.msp.hk/notify.htm\"&"
								+ "service=\"mobile.securitypay.pay\"&"
								+ "payment_type=\"1\"&"
								+ "_input_charset=\"utf-8\"&"
								+ "it_b_pay=\"30m\"&"
								+ "return_url=\"m.alipay.com\"&"
								+ "sign=\"i7dFoYQyZkNj4Z5kLy15X1m%2FNU6HrGbboTqvrHcUyb2LnKh6jjy03RX9pa2L0Oz43rewXa%2BJMZyytm1woxiujQgo0y%2Fnzlfi6j8npl5ZfJm1S0%2Frlk%2BTwqADIIfIX%2FkZEPw9e1Gc23GoBBLv6QzExwBCqHj0wyVQUolJgHi9Z%2F8%3D\"&"
								+ "sign_type=\"RSA\"";
				bundle.putString("payInfo", payInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				return;
			case R.id.zhifubao_1:
				cls = PayDemoActivity.class;
				// Cases that only set cls go on to the launch after the switch, which starts the
				// activity with no extras.
				break;
			case R.id.shuifei:
				cls = PropertyHallOrderActivity.class;
				intent = new Intent(context, cls);
				bundle.putString("RecordName", "水");
				// A freshly constructed CityEntity is sent as a Serializable extra under
				// cityEntity.
				bundle.putSerializable("cityEntity", new CityEntity());
				intent.putExtras(bundle);
				context.startActivity(intent);
				return;
			case R.id.zimusuoyin:
				cls = ListviewfilterMainActivity.class;
				break;
			case R.id.shuifeiarea:
				cls = PropertyHallOrderAreaActivity.class;
				intent = new Intent(context, cls);
				bundle.putString("RecordID", "cdff10a551c64f5e93451e31aa47e7b7");
				bundle.putString("RecordName", "水");
				intent.putExtras(bundle);
				context.startActivity(intent);
				return;
			case R.id.shuifeiorderresult:
				cls = PropertyHallOrderResultActivity.class;
				intent = new Intent(context, cls);
				bundle.putString("customercode", "6407433377");
				intent.putExtras(bundle);
				context.startActivity(intent);
				return;
			// Unknown ids leave cls null, so the check below launches nothing.
			default:
				break;
			}
			if (cls != null) {
				intent = new Intent(context, cls);
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onStart() {
		android.util.Log.d(TAG, "-->onStart");
		getApplicationContext();
		super.onStart();
	}

	// 初始化界面
	private void initViews() {

		new_example_btn = (Button) findViewById(R.id.new_example_btn);
		zhifubao = (Button) findViewById(R.id.zhifubao);
		zhifubao_1 = (Button) findViewById(R.id.zhifubao_1);
		shuifei = (Button) findViewById(R.id.shuifei);
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_container);

		// 循环注册所有 Button 的事件监听器
		NewClickListener listener = new NewClickListener();
		// j holds the child count read once. Only direct children are checked, so a Button nested
		// inside another layout gets no listener.
		for (int i = 0, j = layout.getChildCount(); i < j; i++) {
			View v = layout.getChildAt(i);
			if (v instanceof Button) {
				v.setOnClickListener(listener);
			}
		}
		mUserInfo = (TextView) findViewById(R.id.user_nickname);
		mUserLogo = (ImageView) findViewById(R.id.user_logo);
		scroll_text = (TextView) this.findViewById(R.id.scroll_text);
		// Keeps the text on one line that may run wider than the view instead of wrapping, and
		// makes the view able to take focus.
		scroll_text.setHorizontallyScrolling(true);
		scroll_text.setFocusable(true);
	}

	

}
