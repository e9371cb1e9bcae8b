/*
 * Drives a three-step password reset screen: the user enters a phone number, receives a six-digit
 * code by SMS, types it back, then enters and confirms a new password that is posted SHA1-hashed
 * to the server. The text on btnVerificationCode is the step state: onClick reads it to pick a
 * step, and each step rewrites it to the next label. The code is generated on the device and kept
 * in sVerCode, so step two compares locally. httpFinish hands the server's reply to parsetJosn,
 * which parses it on a worker thread and reports back to the UI thread through handler. A
 * countdown timer controls when the SMS can be resent.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.HttpSend;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginFindBackPasswordActivity extends BaseActivity implements View.OnClickListener {

	// 返回键
	private Button btnBack;
	/**
	 * Step indicator images, swapped to finished, active or grey versions as onClick moves through
	 * the steps.
	 */
	private ImageView imFirstStep, imSecondStep, imThreeStep,
			imFirstStepLine, imSecondStepLine_L, imSecondStepLine_R,
			imThreeStepLine;
	// 输入电话ET 和 清除键
	private EditText etNumber,etPasswordToo;
	// 显示电话号码TV
	private TextView tvPhoneNumber;
	// 验证码HINT提示显示的布局
	private LinearLayout messageShowLinear,passwordTooLinear;
	// 获取验证码 提交验证吗 修改密码;
	private Button btnVerificationCode;
	// 验证码倒计时提示
	private LinearLayout countdownShowLinear;
	//输入框IM清除键
	private ImageView imNumberClean,imPasswordClean;
	// 倒计时提示
	private TextView tvCountDownTime;
	/**
	 * Filled once, on the first send, and reused on every resend, because by then etNumber holds
	 * the typed code rather than the phone number.
	 */
	private String strPhone = "";
	/**
	 * Holds the most recently sent code; each resend replaces it, so only the newest code passes
	 * step two.
	 */
	private String sVerCode;
	/**
	 * 60000 ms, so with the 1000 ms tick used below the resend link unlocks after about 60
	 * seconds.
	 */
	private int VSENCOND = 60000;// 倒计时时间
	/**
	 * Captured at step one because etNumber is then cleared and reused for the code and the new
	 * password.
	 */
	private String phonenumber;
	private Handler handler;
	private myCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baixin_login_find_back_password);
		// Created in onCreate on the main thread, so handleMessage runs there and can show toasts
		// and finish. arg1 0 means success and closes the screen, 1 means the user is not
		// registered, and any other value shows a generic failure.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1==0) {
					toast("修改成功。");
					finish();
				}else if(msg.arg1==1){
					toast("修改失败，该用户不存在，请先注册。");
				}else{
					toast("修改失败，请稍后重试。");
				}
			}
		};
		setInit();
	}

	public void setInit() {
		btnBack = (Button) findViewById(R.id.findback_btn_back);
		imFirstStep = (ImageView) findViewById(R.id.findback_im_first_step);
		imFirstStepLine = (ImageView) findViewById(R.id.findback_im_first_step_line);
		imSecondStep = (ImageView) findViewById(R.id.findback_im_second_step);
		imSecondStepLine_L = (ImageView) findViewById(R.id.findback_im_second_step_left_line);
		imSecondStepLine_R = (ImageView) findViewById(R.id.findback_im_second_step_right_line);
		imThreeStep = (ImageView) findViewById(R.id.findback_im_three_step);
		imThreeStepLine=(ImageView) findViewById(R.id.findback_im_three_step_line);
		etNumber = (EditText) findViewById(R.id.findback_et_phonenumber);
		imNumberClean = (ImageView) findViewById(R.id.findback_im_number_clean);
		messageShowLinear = (LinearLayout) findViewById(R.id.findback_hint_message_show_linearLayout);
		tvPhoneNumber = (TextView) findViewById(R.id.findback_tv_phonenumber);
		btnVerificationCode = (Button) findViewById(R.id.findback_btn_get_verification_code);
		countdownShowLinear = (LinearLayout) findViewById(R.id.findback_countdown_message_show_linearLayout);
		tvCountDownTime = (TextView) findViewById(R.id.findback_tv_countdown_message_show);
		passwordTooLinear=(LinearLayout) findViewById(R.id.findback_password_too_linear);
		etPasswordToo=(EditText) findViewById(R.id.findback_et_phonenumber_too);
		imPasswordClean=(ImageView) findViewById(R.id.findback_im_number_clean_too);
		
		btnBack.setOnClickListener(this);
		imPasswordClean.setOnClickListener(this);
		imNumberClean.setOnClickListener(this);
		btnVerificationCode.setOnClickListener(this);
		
		// The button stays disabled until a field watcher sees text.
		btnVerificationCode.setClickable(false);
		btnVerificationCode.setEnabled(false);
		
		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (s.length() > 0) {
					imNumberClean.setVisibility(View.VISIBLE);
					btnVerificationCode.setClickable(true);
					btnVerificationCode.setEnabled(true);
				} else {
					btnVerificationCode.setClickable(false);
					btnVerificationCode.setEnabled(false);
					imNumberClean.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Both watchers toggle the same button, so the field edited last decides its state:
		// emptying etPasswordToo disables it even if etNumber has text.
		etPasswordToo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()>0) {
					btnVerificationCode.setClickable(true);
					btnVerificationCode.setEnabled(true);
					imPasswordClean.setVisibility(View.VISIBLE);
				} else {
					btnVerificationCode.setClickable(false);
					btnVerificationCode.setEnabled(false);
					imPasswordClean.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		if (etPasswordToo.getText().toString().trim().length()>0&&etNumber.getText().toString().trim().length()>0) {
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findback_btn_back:
			finish();
			break;
		case R.id.findback_im_number_clean:
			etNumber.getText().clear();
			break;
		case R.id.findback_im_number_clean_too:
			etPasswordToo.getText().clear();
			break;
		case R.id.findback_btn_get_verification_code:
			// The three labels compared below must match exactly the texts that each step sets, or
			// no branch runs.
			String btnText = btnVerificationCode.getText().toString();
			if (btnText.equals("获取验证码")) {
				// A pass here means exactly 11 digits, which keeps substring(0, 3) and
				// substring(7, 11) below in range.
				if (!isNumeric(etNumber.getText().toString().trim())) {
					toast("输入的电话号码格式有误");
					return;
				}
				// 获取验证码
				phonenumber=etNumber.getText().toString().trim();
				sendVercode();
				// Masks the middle digits, e.g. 13812345678 becomes 138****5678.
				StringBuffer usernumber = new StringBuffer(etNumber.getText()
						.toString().substring(0, 3));
				usernumber.append("****");
				usernumber.append(etNumber.getText().toString().substring(7, 11));

				tvPhoneNumber.setText(usernumber);
				btnVerificationCode.setText("提交验证码");
				etNumber.setHint("请输入验证码");
				countdownShowLinear.setVisibility(View.VISIBLE);
				messageShowLinear.setVisibility(View.VISIBLE);
				// Cleared after the number is read so that the same field can take the code.
				etNumber.getText().clear();
				countDownTimer = new myCountDownTimer(VSENCOND, 1000);
				countDownTimer.start();
				imFirstStep.setImageResource(R.drawable.register_user_im_finish);
				imFirstStepLine.setImageResource(R.drawable.register_user_im_grey_line);
				imSecondStepLine_L.setImageResource(R.drawable.find_back_password_step_red_line);
				imSecondStepLine_R.setImageResource(R.drawable.find_back_password_step_red_line);
				imSecondStep.setImageResource(R.drawable.register_user_im_second_step_ok);
				
			} else if (btnText.equals("提交验证码")) {
				// Compares the untrimmed text exactly, so a code with a leading space fails.
				if (!SameNumber(etNumber, sVerCode)) {
					toast("验证码不正确，请确认重试。");
					return;
				}
				passwordTooLinear.setVisibility(View.VISIBLE);
				etNumber.setHint("请输入验证码");
				btnVerificationCode.setText("修改密码");
				countdownShowLinear.setVisibility(View.GONE);
				messageShowLinear.setVisibility(View.GONE);
				etNumber.getText().clear();
				imSecondStepLine_L.setImageResource(R.drawable.register_user_im_grey_line);
				imSecondStepLine_R.setImageResource(R.drawable.register_user_im_grey_line);
				imSecondStep.setImageResource(R.drawable.register_user_im_finish);
				imThreeStep.setImageResource(R.drawable.register_user_im_three_step_ok);
				imThreeStepLine.setImageResource(R.drawable.find_back_password_step_red_line);
				etNumber.setHint("请输入新密码");
				// Switches the reused field to masked password input; etPasswordToo holds the
				// confirmation.
				etNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (btnText.equals("修改密码")) {
				// Both entries must be 6–20 ASCII letters or digits and equal after trimming.
				if (!password(etNumber.getText().toString().trim())) {
					toast("密码格式不正确，请输入6-20位字母、数字。");
					return;
				}
				if (!password(etPasswordToo.getText().toString().trim())) {
					toast("密码格式不正确，请输入6-20位字母、数字。");
					return;
				}
				if (!etPasswordToo.getText().toString().trim().equals(etNumber.getText().toString().trim())) {
					toast("两次输入密码不相符，重新输入。");
					return;
				}
				try {
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					tm.getLine1Number();

					RequestParams params = new RequestParams();
					params.addBodyParameter("Cellphone", phonenumber);
					// Only the SHA1 hash of the new password is sent, with the number captured at
					// step one.
					params.addBodyParameter("NewPass", EncoderHandler.encode(
							"SHA1", etNumber.getText().toString().trim()));

					getResult("PassReset.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		parsetJosn(resulestr);
	}

	// 随机数
	public int NextInt(int min, int max) {
		SecureRandom rand = new SecureRandom();
		int tmp = Math.abs(rand.nextInt());
		return tmp % (max - min + 1) + min;
	}

	// 验证码比较
	public static boolean SameNumber(EditText etNumber, String code) {
		// Before any code is sent, code is null and equals returns false, so step two cannot pass.
		if (etNumber.getText().toString().equals(code)) {
			return true;
		}
		return false;
	}

	// 验证电话号是否合法
	public static boolean isNumeric(String value) {
		// matches() must cover the whole input: a 1 followed by ten digits, 11 characters in all.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

	// 密码验证
	public static boolean password(String value) {

		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();

	}

	// 发送验证码
	private void sendVercode() {
		// 写入手机号码
		if (strPhone.equals("")) {
			strPhone = etNumber.getText().toString();
		}
		// 随机获取一个六位的验证码
		sVerCode = new StringBuilder(String.valueOf(NextInt(100000, 999999)))
				.toString();
		// The message embeds the code; it is URL-encoded below because it is sent as a query
		// value.
		String strContent = "尊敬的用户，您的验证码为【" + sVerCode
				+ "】，本验证码【10分钟】内有效，感谢您的使用!【百信社区】";
		// The single-argument URLEncoder.encode uses the platform default charset.
		final String params = "&phone=" + strPhone + "&content="
				+ URLEncoder.encode(strContent);
		// Sent on a separate thread because Android does not allow network calls on the main
		// thread.
		new Thread() {

			public void run() {

				HttpSend
						.postSend(
								"http://www.stongnet.com/sdkhttp/sendsms.aspx?reg=REG_ID_PLACEHOLDER&pwd=PASSWORD_PLACEHOLDER&sourceadd=",
								params);

			}

		}.start();
	}
	public void parsetJosn(final String result) {

		// Parsing runs off the UI thread; the result travels only as arg1 in a Message, so views
		// are touched only from handler.
		new Thread() {

			public void run() {

				try {
					Message message=Message.obtain();
					JSONTokener parseter = new JSONTokener(result);

					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");

					// Status "10000" maps to success, "10003" to the unregistered-user message,
					// and anything else to failure.
					if (status.equals("10000")) {
						message.arg1=0;
						handler.sendMessage(message);
					}else if (status.equals("10003")) {
						message.arg1=1;
						handler.sendMessage(message);
					}else {
						message.arg1=2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure (non-object JSON, a missing status or msg key, or a bad cast) is
					// reported as the generic failure.
					Message message=Message.obtain();
					message.arg1=2;
					handler.sendMessage(message);
				}
			}

		}.start();
	}
	@Override
	protected void onDestroy() {
		// Cancelled so that pending ticks or onFinish do not touch views after destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
		finish();
	}

	// 倒计时
	class myCountDownTimer extends CountDownTimer {

		/**
		 * 都是毫秒
		 * 
		 * @param millisInFuture
		 *            到计时器运行到地时间（总时间）
		 * @param countDownInterval
		 *            中间间隔（每跳单位时间）
		 */
		myCountDownTimer(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);

		}

		// 完成运行 （倒计时归零时运行）
		@Override
		public void onFinish() {

			// Hides the countdown and makes its container a resend link. A tap disables the link,
			// sends a new code that replaces sVerCode, and starts a fresh timer stored in
			// countDownTimer, so onDestroy cancels the latest one.
			tvCountDownTime.setVisibility(View.GONE);
			countdownShowLinear.setEnabled(true);
			countdownShowLinear.setClickable(true);
			countdownShowLinear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					countdownShowLinear.setEnabled(false);
					countdownShowLinear.setClickable(false);
					sendVercode();
					tvCountDownTime.setVisibility(View.VISIBLE);
					countDownTimer = new myCountDownTimer(VSENCOND,
							1000);
					countDownTimer.start();

				}

			});
		}

		// 倒计时运行
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45300 ms remaining shows 45.
			tvCountDownTime.setText(new StringBuilder(String
					.valueOf(millisUntilFinished / 1000)).append("秒后可")
					.toString());
		}
	}

}
