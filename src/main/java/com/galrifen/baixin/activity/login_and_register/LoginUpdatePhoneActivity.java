/*
 * Confirms a new phone number by sending a random six-digit code by SMS, then submits the number
 * change to the server. onCreate reads the logged-in user and the "new_phone" extra and builds a
 * main-thread Handler. setInit binds the views and calls nextstep, so the code is sent and a
 * 60-second countdown starts as soon as the screen opens. When the typed code matches the stored
 * sVerCode, a UserModify.do request is posted. httpFinish passes the reply to parsetJosn, which
 * maps the server status to a Message arg1 so the Handler can toast, return the number as
 * RESULT_OK and close.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.HttpSend;
import com.galrifen.baixin.utils.ValidatorUtil;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginUpdatePhoneActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout contentLinearlayout;
	private LinearLayout messageLinearlayout;  //动画执行的layout
	private LinearLayout messageShowLinear;  //点击获取验证码触发的Linearlayout显示控制
	private LinearLayout countdownShowLinear;  //点击获取验证码触发的Linearlayout显示控制
	private Button btnBack;
	private ImageView imFirstStep;   //第一步文字上方的图片
	private ImageView imFirstStepLine;  //成功后出现的线
	private ImageView imSecondStep;
	private ImageView imSecondStepLine_L;
	private ImageView imSecondStepLine_R;  //两条第二步出现的线
	private ImageView imThreeStep;
	private ImageView imThreeStepLine;  //三种 成功后出现的图片
	private ImageView imNumberClean;
	private EditText etNumber;
	private TextView tvPhoneNumber;   //显示新的电话号码
	private EditText etPassword;
	private EditText etPassword_too;
	private TextView etUserName;
	private EditText etNickName;
	private EditText etEmail;
	private EditText etSex;
	private EditText etBirthday;	
	private LoginUserEntity loginUserEntity;
	private Button btnVerificationCode;
	private CustomDialog customDialog;
	private Button btnFinish;
	private TextView tvFirstStepMsg;
	private TextView tvSecondStepMsg;
	private TextView tvThreeStepMsg;
	private TextView tvCountDownTime;
	private boolean flag;
	/**
	 * Holds the code from the most recent send; each resend overwrites it, so only the latest code
	 * passes SameNumber.
	 */
	private String sVerCode;
	private String RegisterPhone;
	/**
	 * Countdown length in milliseconds: 60 s. With the 1000 ms interval, onTick fires roughly once
	 * per second.
	 */
	private int  VSENCOND=60000;
	private String new_phone;
	private Handler handler;
	private myCountDownTimer cdt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baixin_login_update_phone);
		loginUserEntity=BaiXinApplication.loginUserEntity;
		new_phone=this.getIntent().getStringExtra("new_phone");
		// The Handler is created on the main thread, so handleMessage runs there even though
		// parsetJosn posts from a worker thread. arg1 0 is success and 1 to 3 are failures; any
		// other value is ignored.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.arg1==0){
					toast("修改成功");
					// Hands the confirmed number back to the calling activity before this screen
					// closes.
					Intent resultIntent = new Intent();
			        resultIntent.putExtra("new_phone",new_phone);
			        LoginUpdatePhoneActivity.this.setResult(Activity.RESULT_OK, resultIntent);
					LoginUpdatePhoneActivity.this.finish();
				}else if(msg.arg1==1){
					toast("非法访问（TokenID不存在）");
				}else if(msg.arg1==2){
					toast("设备异常（TokenID与上次不一致）");
				}else if(msg.arg1==3){
					toast("提交失败");
				}
			}
			
		};
		setInit();
	}

	public  void setInit() {   //初始化所有的控件，初始界面初始化
		btnBack=(Button)findViewById(R.id.register_user_btn_back);
		
		imFirstStep=(ImageView)findViewById(R.id.register_user_im_first_step);  //注册第一步
		imFirstStepLine=(ImageView)findViewById(R.id.register_user_im_first_step_line);
		
		imSecondStep=(ImageView)findViewById(R.id.register_user_im_second_step);  //注册第二步
		imSecondStepLine_L=(ImageView)findViewById(R.id.register_user_im_second_step_left_line);
		imSecondStepLine_R=(ImageView)findViewById(R.id.register_user_im_second_step_right_line);
		
		etNumber=(EditText)findViewById(R.id.register_user_et_phonenumber);   //验证码输入框
		imNumberClean=(ImageView)findViewById(R.id.register_user_im_number_clean);
		messageShowLinear=(LinearLayout)findViewById(R.id.register_user_hint_message_show_linearLayout);
		tvPhoneNumber=(TextView)findViewById(R.id.register_user_tv_phonenumber);
		tvPhoneNumber.setText(new_phone);
		btnVerificationCode=(Button)findViewById(R.id.register_user_btn_get_verification_code);
		countdownShowLinear=(LinearLayout)findViewById(R.id.register_user_countdown_message_show_linearLayout);  
		tvCountDownTime=(TextView)findViewById(R.id.register_user_tv_countdown_message_show);

		contentLinearlayout=(LinearLayout)findViewById(R.id.register_user_content_linearlayout);
		messageLinearlayout=(LinearLayout)findViewById(R.id.register_user_get_message_linearlayout);
		etUserName=(TextView)findViewById(R.id.register_user_et_username); 
		etPassword=(EditText)findViewById(R.id.register_user_et_password);
		etPassword_too=(EditText)findViewById(R.id.register_user_et_password_too);
		
		btnFinish=(Button)findViewById(R.id.register_user_btn_finish);
		
		btnBack.setOnClickListener(this);
		etNumber.setOnClickListener(this);
		imNumberClean.setOnClickListener(this);
		btnVerificationCode.setOnClickListener(this);

		etNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once nextstep has relabelled the button "提交验证码", clearing the field no longer
				// disables it; the empty case is then caught by the isEmpty check in onClick. Text
				// with non-digits leaves the button's previous state unchanged.
				if (s.length() <= 0 && !btnVerificationCode.getText().toString().trim().equals("提交验证码")) {
					btnVerificationCode.setClickable(false);
					btnVerificationCode.setEnabled(false);
					imNumberClean.setVisibility(View.GONE);
				}else{
					if(s.toString().matches("[0-9]+")){
						imNumberClean.setVisibility(View.VISIBLE);
						btnVerificationCode.setClickable(true);
						btnVerificationCode.setEnabled(true);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					
			}
		});
		// This runs at the end of setup, so the SMS is sent without any user action.
		nextstep();
	}
	
	private void nextstep(){
		// Without a network, nothing is sent, sVerCode stays null and no countdown starts.
		if(HttpDetect.HttpTest(this)){
			sendVercode();
			btnVerificationCode.setText("提交验证码");
			btnVerificationCode.setEnabled(true);
			etNumber.setHint("请输入验证码。");
			countdownShowLinear.setVisibility(View.VISIBLE);
			messageShowLinear.setVisibility(View.VISIBLE);
			cdt = new myCountDownTimer(VSENCOND,1000);
			cdt.start() ;
		}
	}
	@Override
	public void  onClick(View v){
		switch (v.getId()) {
		case R.id.register_user_btn_back:
			LoginUpdatePhoneActivity.this.finish();
			break;
		case R.id.register_user_im_number_clean:
			etNumber.getText().clear();
			break;
		case R.id.register_user_btn_get_verification_code:
			print("就是这里了register_user_btn_get_verification_code");
			if (ValidatorUtil.isEmpty(etNumber.getText().toString())) {
				toast("请输入验证码");
			} else {
				// If no code was ever generated, sVerCode is null and the comparison always fails.
				if(SameNumber(etNumber, sVerCode)){
				try {
					RequestParams params = new RequestParams();
					try {
						
						// UserID and TokenID identify the session, MType selects the field to
						// change and NewValue carries the number. The reply is parsed through the
						// httpFinish override below.
						params.addBodyParameter("UserID",loginUserEntity.getId());
						params.addBodyParameter("TokenID",loginUserEntity.getTokenid());
						params.addBodyParameter("MType","cellphone");
						params.addBodyParameter("NewValue",new_phone);
						
						getResult("UserModify.do", params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}else{
					toast("验证码不正确，请重新输入！");
				}
			}
			break;
		default:
			break;
		}
	}
	private void sendVercode(){
		RegisterPhone=new_phone;
		// The span is 999999 - 100000 + 1 = 900000, so the result is always six digits. For
		// example, tmp = 1234567 gives 1234567 % 900000 = 334567, plus 100000 = 434567.
		sVerCode=""+NextInt(100000,999999);
		String strContent = "尊敬的用户，您的验证码为【"+sVerCode+"】，本验证码【10分钟】内有效，感谢您的使用!【百信社区】";
		// The content is URL-encoded because it is appended as a form-style parameter. The
		// one-argument encode uses the platform default charset.
		final String params = "&phone="+new_phone+"&content="+URLEncoder.encode(strContent);
		//发送验证码短信
		new Thread() {
			public void run() {
				HttpSend.postSend("http://www.stongnet.com/sdkhttp/sendsms.aspx?reg=YOUR_SMS_ACCOUNT_ID&pwd=YOUR_SMS_PASSWORD&sourceadd=", params);
			};
		}.start();
	}
	
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);
	}
	
	/**
	 * Returns true only on an exact string match, so stray spaces make it fail.
	 */
	public static  boolean SameNumber(EditText etNumber,String str){
		if(etNumber.getText().toString().equals(str)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the countdown so onFinish cannot touch the views of a destroyed activity.
		if(cdt != null){
			cdt.cancel();
		}
		super.onDestroy();
		this.finish();
	}
	
	/**
	 * Accepts 6 to 20 ASCII letters or digits. For example, "abc123" passes, while "abc12" and
	 * "abc 123" fail.
	 */
	public  static boolean  password(String str){
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}$");       //验证是否为6到20位字母或数字
		
		Matcher matcher = pattern.matcher(str);  
		
		return matcher.matches();     
	}
	
	public int  NextInt(int min,int max){   //生成随机数
		SecureRandom rand = new SecureRandom();      
		// abs keeps the value non-negative before the modulo maps it into [min, max].
		int tmp = Math.abs(rand.nextInt());      
		return tmp % (max - min + 1) + min;      
	}
	
	/**
	 * Parses on a worker thread and reports through the Handler. A status outside the four known
	 * codes sends no message, so the screen stays open with no feedback.
	 */
	public void parsetJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject)parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but a missing "msg" key still throws and routes to
					// the failure message below.
					datas.getString("msg");
					if(status.equals("10000")){
						// The shared user entity is updated before the success message, so other
						// screens see the new number.
						loginUserEntity.setCellphone(new_phone);
						message.arg1 = 0;
						handler.sendMessage(message);
					}else if(status.equals("10010")){
						message.arg1 = 1;
						handler.sendMessage(message);
					}else if(status.equals("10011")){
						message.arg1 = 2;
						handler.sendMessage(message);
					}else if(status.equals("10099")){
						message.arg1 = 3;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// obtainMessage(what 0, arg1 3, arg2 0) reports a parse failure as "提交失败".
					handler.sendMessage(handler.obtainMessage(0, 3, 0));
				}
			};
		}.start();
	}


	/**
	 * An inner class, because it reads and replaces the activity's views and its cdt field.
	 */
	class myCountDownTimer extends CountDownTimer {  //倒计时，结束后可点击重新发送验证码
		 	myCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
	        public void onFinish() {
				// When the countdown ends, the countdown row becomes a resend button. A click
				// disables it again so a second tap cannot send twice, sends a new code that
				// replaces sVerCode, and stores a fresh timer in cdt so onDestroy cancels the
				// current one.
				tvCountDownTime.setVisibility(View.GONE);
				countdownShowLinear.setEnabled(true);//设置Linearlayout可以点击
				countdownShowLinear.setClickable(true);
				countdownShowLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						countdownShowLinear.setEnabled(false);//设置Linearlayout不可点击
						countdownShowLinear.setClickable(false);
						sendVercode();
						tvCountDownTime.setVisibility(View.VISIBLE);
						cdt = new myCountDownTimer(VSENCOND,1000);
						cdt.start() ;
					}
				});
	        }
	        @Override  
	        public void onTick(long millisUntilFinished) {  
	        	// Shows whole seconds left; for example, 59500 ms becomes "59秒后可".
	        	tvCountDownTime.setText(millisUntilFinished/1000+"秒后可");  
	        }  
		}
	
}
