/*
 * Drives a three-step phone registration screen: the user confirms the agreement and enters a
 * number, the server checks it, a six-digit code is generated locally and sent by SMS, the typed
 * code is compared with it, and a password is then posted to register. Each request goes out
 * through getResult, and its reply comes back in httpFinish. There it is parsed on a worker
 * thread, and the outcome is posted as an arg1 code to a Handler that updates the UI. The button
 * label and the visible panel together record which step is active.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.views.CleanEdt;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginRegisterUserActivity extends BaseActivity implements View.OnClickListener{
	private Button btnBack,btnVerificationCode,btnFinish;
	private ImageView imFirstStep,imFirstStepLine,imSecondStep,imSecondStepLine_L,imSecondStepLine_R,
					  imThreeStep,imThreeStepLine,imAgreementNoOrOk;
	private CleanEdt etNumber,etPassword,etPassword_too;
	private LinearLayout messageShowLinear,agreementLinear,countdownShowLinear,messageLinearlayout,
						 contentLinearlayout;
	private TextView tvPhoneNumber,tvAgreement,tvCountDownTime;
	/**
	 * Phone number used for SMS and registration; once non-empty it is kept, because the number
	 * field is later reused for typing the code.
	 */
	private String RegisterPhone="";
	/**
	 * Resend cooldown in milliseconds; with a 1000 ms tick the countdown shows 59, 58, … seconds.
	 */
	private int VSENCOND=60000;
	/**
	 * The last generated code; each resend replaces it, so only the newest code passes the
	 * comparison.
	 */
	private String sVerCode;
	/**
	 * Agreement checkbox state; while false the get-code button stays disabled.
	 */
	private boolean flag;
	/**
	 * Selects the reply parser in httpFinish: 1 after an SMS request, otherwise the JSON status
	 * parser; checkPhone leaves it as last set.
	 */
	private int Type=0;
	private Handler handler;
	private myCountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.baixin_login_register_user);
	    // Built on the UI thread here, so handleMessage may touch views even though parsetJosn
	    // posts from a worker thread.
	    handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// arg1 0 means status 10000; the button label tells a successful phone check
				// (still the get-code label) from a successful registration (password panel
				// shown).
				if(msg.arg1==0){
					if(btnVerificationCode.getText().toString().equals("获取验证码")){
						gotoSecondStep();
					}else if(contentLinearlayout.getVisibility()==View.VISIBLE){
						print("注册成功。");
						toast("注册成功。");
						
						Intent intent=new Intent(LoginRegisterUserActivity.this, MainTabHostActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}else if(msg.arg1==1){
					print("手机号重复");
					toast("该手机号已经注册过，请返回登录页面登录。");
				}else if(msg.arg1==2){
					print("注册失败，请稍后再试。");
					toast("注册失败，请稍后再试。");
				}else if(msg.arg1==3){
					print("手机号不存在。");
					toast("手机号不存在。");
				}
				
			}
	     };
	    
	    setInit();
	}
	public void setInit(){
		    btnBack=(Button) findViewById(R.id.register_user_btn_back);
		    imFirstStep=(ImageView) findViewById(R.id.register_user_im_first_step);
		    imFirstStepLine=(ImageView) findViewById(R.id.register_user_im_first_step_line);
		    imSecondStep=(ImageView) findViewById(R.id.register_user_im_second_step);
		    imSecondStepLine_L=(ImageView) findViewById(R.id.register_user_im_second_step_left_line);
		    imSecondStepLine_R=(ImageView) findViewById(R.id.register_user_im_second_step_right_line);
		    imThreeStep=(ImageView) findViewById(R.id.register_user_im_three_step);
		    imThreeStepLine=(ImageView) findViewById(R.id.register_user_im_three_step_line);
		    etNumber=(CleanEdt) findViewById(R.id.register_user_et_phonenumber);
		    messageShowLinear=(LinearLayout) findViewById(R.id.register_user_hint_message_show_linearLayout);
		    tvPhoneNumber=(TextView) findViewById(R.id.register_user_tv_phonenumber);
		    btnVerificationCode=(Button) findViewById(R.id.register_user_btn_get_verification_code);
		    agreementLinear=(LinearLayout) findViewById(R.id.register_user_agreement_linearLayout);
		    imAgreementNoOrOk=(ImageView) findViewById(R.id.register_user_im_agreement_no_or_ok);
		    tvAgreement=(TextView) findViewById(R.id.register_user_tv_baixin_agreement);
		    countdownShowLinear=(LinearLayout) findViewById(R.id.register_user_countdown_message_show_linearLayout);
		    tvCountDownTime=(TextView) findViewById(R.id.register_user_tv_countdown_message_show);
		    tvAgreement.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
		    contentLinearlayout=(LinearLayout) findViewById(R.id.register_user_content_linearlayout);
		    messageLinearlayout=(LinearLayout) findViewById(R.id.register_user_get_message_linearlayout);
		    etPassword=(CleanEdt) findViewById(R.id.register_user_et_password);
		    etPassword_too=(CleanEdt) findViewById(R.id.register_user_et_password_too);
		    btnFinish=(Button) findViewById(R.id.register_user_btn_finish);
		    
		    btnBack.setOnClickListener(this);
		    // Caps the number field at 11 characters: on overflow it deletes the character just
		    // before the cursor and puts the cursor back where it was.
		    etNumber.addTextChangedListener(new TextWatcher() {
		  	  private CharSequence temp;
		  	  private int editStart ;
		      private int editEnd ;
		  	  @Override
		  	    public void beforeTextChanged(CharSequence s, int start, int count,
		  	            int after) {
		  	        temp = s;
		  	    }
		  	    
		  	    @Override
		  	    public void onTextChanged(CharSequence s, int start, int before,
		  	            int count) {
		  	    }
		  	    
		  	    @Override
		  	    public void afterTextChanged(Editable s) {
		  	        editStart = etNumber.getSelectionStart();
		  	        editEnd = etNumber.getSelectionEnd();
		  	        if (temp.length() > 11) {
		  	        	toast("你输入的手机号已超过了限制");
		  	            s.delete(editStart-1, editEnd);
		  	            int tempSelection = editStart;
		  	            etNumber.setText(s);
		  	            etNumber.setSelection(tempSelection);
		  	        }
		  	    }
		    });
		    btnVerificationCode.setOnClickListener(this);
		    imAgreementNoOrOk.setOnClickListener(this);
		    tvAgreement.setOnClickListener(this);
		    btnFinish.setOnClickListener(this);
		    countdownShowLinear.setOnClickListener(this);
		    
		    // The button starts disabled until the agreement image is tapped, which sets flag.
		    btnVerificationCode.setClickable(false);
		    btnVerificationCode.setEnabled(false);
		    
		    etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;  
		            // An IME send action or an Enter key moves focus to the confirmation field;
		            // returning true consumes the event.
		            if (actionId == EditorInfo.IME_ACTION_SEND  || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
		            	etPassword_too.setFocusable(true);
		            	etPassword_too.setFocusableInTouchMode(true);
		            	etPassword_too.requestFocus();
		               handled = true;  
		            }     
		          return handled;  
				}
			});
	}
	
	@Override
	public void onClick(View view) {
		int id=view.getId();
		switch (id) {
		case R.id.register_user_btn_back:
			finish();
			break;
			
		case R.id.register_user_btn_get_verification_code:
			String str=btnVerificationCode.getText().toString();
			// The button label acts as the step state: the get-code label runs format and network
			// checks before the server phone check, and the submit label validates the code.
			if(str.equals("获取验证码")){
				if (!PersonalUtils.isMobileNO(etNumber.getText().toString().trim())){
					toast("输入的电话号码格式有误");
					break;
				}
				if(HttpDetect.HttpTest(this)){
				checkPhone();   //检查手机号
				}
			}else if(str.equals("提交验证码")){
				// Exact string comparison with no trim, so a typed space makes the code fail.
				if(!SameNumber(etNumber, sVerCode)){
					toast("验证码不正确，请确认重试。");
					break;
				}
				// Switches from the code panel to the password panel; the handler later relies on
				// this visibility to recognise a registration success.
				messageLinearlayout.setVisibility(View.GONE);
				contentLinearlayout.setVisibility(View.VISIBLE);
				imSecondStepLine_L.setImageResource(R.drawable.register_user_im_grey_line);
				imSecondStepLine_R.setImageResource(R.drawable.register_user_im_grey_line);
				imSecondStep.setImageResource(R.drawable.register_user_im_finish);
				imThreeStep.setImageResource(R.drawable.register_user_im_three_step_ok);
				imThreeStepLine.setImageResource(R.drawable.find_back_password_step_red_line);
			}
			break;
			
		case R.id.register_user_im_agreement_no_or_ok:
			if(!flag){
				imAgreementNoOrOk.setImageResource(R.drawable.register_user_agreement_ok);
				btnVerificationCode.setEnabled(true);
				btnVerificationCode.setClickable(true);
				flag=true;
			}else {
				imAgreementNoOrOk.setImageResource(R.drawable.register_user_agreement_no);
				btnVerificationCode.setClickable(false);
				btnVerificationCode.setEnabled(false);
				flag=false;
			}
			break;
			
		case R.id.register_user_tv_baixin_agreement:
			Intent intent=new Intent(this,LoginAgreement.class);
			startActivity(intent);
			break;
			
		// Resend path: a fresh code is sent, and the row stays disabled until the new 60-second
		// timer's onFinish enables it again.
		case R.id.register_user_countdown_message_show_linearLayout:
			sendVercode();
			countdownShowLinear.setEnabled(false);
			countdownShowLinear.setClickable(false);
			tvCountDownTime.setVisibility(View.VISIBLE);
		    timer=new myCountDownTimer(VSENCOND,1000);
			timer.start();
			break;
			
		case R.id.register_user_btn_finish:
			// The password must match 6–20 ASCII letters or digits after trimming; the equality
			// check below compares the untrimmed texts.
			if(!password(etPassword.getText().toString().trim())){
				toast("密码格式不正确，请输入6-20位字母、数字。");
				break;
			}
			if(!etPassword.getText().toString().equals(etPassword_too.getText().toString())){
				toast("两次输入的密码不一致。");
				break;
			}
			try {
				// Type is reset to 0 so the Register.do reply goes to parsetJosn rather than the
				// SMS parser.
				Type=0;
				RequestParams params=new RequestParams(); 
				params.addBodyParameter("Cellphone",RegisterPhone);
				// Only the SHA1 digest produced by EncoderHandler is sent, never the plain
				// password.
				params.addBodyParameter("Password",EncoderHandler.encode("SHA1",etPassword.getText().toString().trim()));
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceid = tm.getDeviceId();
				params.addBodyParameter("DeviceId",deviceid);
				params.addBodyParameter("Mobtype", "test");
				params.addBodyParameter("Platform","Android");
				params.addBodyParameter("Osversion", "test");
				getResult("Register.do", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Sets Type to 1 so httpFinish routes the reply to parsetSMSJosn.
	 */
	private void sendVercode(){
		Type=1;
		if(RegisterPhone.equals(""))
		RegisterPhone = new String(etNumber.getText().toString());
		// NextInt is inclusive at both ends, so the code is always six digits, 100000–999999.
		sVerCode=NextInt(100000,999999)+"";
		RequestParams params=new RequestParams(); 
		params.addBodyParameter("Cellphone",RegisterPhone);
		params.addBodyParameter("Parameter",sVerCode);
		params.addBodyParameter("SendType", "0");
		getResult("SendSMS.do", params);
	}
	
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Dispatches on Type as it stands when the reply arrives, not on which request produced
		// it.
		if(Type==1){
			parsetSMSJosn(resulestr);
		}else{
			parsetJosn(resulestr);
		}
	}
	public static boolean SameNumber(EditText etNumber,String str){
		return etNumber.getText().toString().equals(str);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the latest countdown so its callbacks do not touch views after destruction.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
		finish();
	}
	
	public static boolean isNumeric(String str){
		// Matches exactly 11 digits starting with 1, e.g. "13800000000"; matches() requires the
		// whole string to fit.
		Pattern pattern = Pattern.compile("1[0-9]{10}");   
		Matcher matcher = pattern.matcher(str);   
		return matcher.matches();   
	}
   public static  boolean password(String str){
	   Pattern pattern = Pattern .compile("^[a-zA-Z0-9]{6,20}$");
	   Matcher matcher=pattern.matcher(str);
	   return matcher.matches();
   }
	   /**
	    * nextInt(max - min + 1) + min covers min..max inclusive; for 100000 and 999999 that is
	    * nextInt(900000) + 100000.
	    */
	   public  int NextInt(int min, int max) {
	        Random rand = new SecureRandom();
	        return rand.nextInt(max - min + 1) + min;
	 }
	   class myCountDownTimer extends CountDownTimer{
	        myCountDownTimer(long millisInFuture, long countDownInterval) {      //参数的millisInFuture是总倒计时时间，countDownInterval是每次回调的间隔时间
				  super(millisInFuture, countDownInterval);
	        }
	        @Override
	        public void onFinish() {
	        	// When the countdown ends the hint hides and the resend row becomes clickable
	        	// again.
	        	tvCountDownTime.setVisibility(View.GONE);
	        	countdownShowLinear.setEnabled(true);
	        	countdownShowLinear.setClickable(true);
	        }
	        @Override
	        public void onTick(long millisUntilFinished) {
	            // Integer division gives whole seconds, e.g. 42999 ms shows 42.
	            tvCountDownTime.setText(millisUntilFinished / 1000+"秒后可");
	        }
	}
	   
	    /**
	     * 解析JSon
	     */
		public void parsetJosn(final String result){
			// Parsing runs off the UI thread, and each outcome is posted to handler as arg1:
			// 10000→0, 10010→1, 10011→2, 10099→3; other statuses post nothing.
			new Thread(){
				@Override
				public void run() {
					try {
						Message message=Message.obtain();
						JSONTokener parseter=new JSONTokener(result);
					    JSONObject datas=(JSONObject) parseter.nextValue();
					    String status=datas.getString("status");
					    // getString throws when "msg" is absent, so a reply without it ends in the
					    // failure branch even if its status is fine.
					    datas.getString("msg");
					    if(status.equals("10000")){
					    	message.arg1=0;
							handler.sendMessage(message);
					    }else if(status.equals("10010")){
					    	message.arg1=1;
							handler.sendMessage(message);
					    }else if(status.equals("10011")){
					    	message.arg1=2;
							handler.sendMessage(message);
					    }else if(status.equals("10099")){
					    	message.arg1=3;
							handler.sendMessage(message);
					    }
					} catch (Exception e) {
						e.printStackTrace();
						// Malformed JSON, a non-object reply or missing keys are reported as arg1
						// 2, the generic failure toast.
						Message errMessage=Message.obtain();
						errMessage.arg1=2;
						handler.sendMessage(errMessage);
					}
				};
			}.start();
		}
		/**
		 * Created during field initialisation, so it is bound to the thread that constructs the
		 * activity; only arg1 0 (SMS sent) has a visible effect.
		 */
		Handler handler2=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1==0){
					print("短信发送成功。");
				}else if(msg.arg1==1){
					
				}else if(msg.arg1==2){
					
				}
			}
		};
		public void parsetSMSJosn(final String result){
	    	// Maps 10000→0, 10023→1 and 10024→2 for handler2; parse errors are only printed and
	    	// send no message.
	    	new Thread(){
				@Override
				public void run() {
					try {
						Message message=Message.obtain();
						JSONTokener parseter=new JSONTokener(result);
					    JSONObject datas=(JSONObject) parseter.nextValue();
					    String status=datas.getString("status");
					    datas.getString("msg");
					    if(status.equals("10000")){
					    	message.arg1=0;
							handler2.sendMessage(message);
					    }else if(status.equals("10023")){
					    	message.arg1=1;
							handler2.sendMessage(message);
					    }else if(status.equals("10024")){
					    	message.arg1=2;
							handler2.sendMessage(message);
					    }
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
	    }
		private void checkPhone(){
			try {
				RequestParams params=new RequestParams(); 
				// The reply is parsed by whichever parser Type selects; on a 10000 status handler
				// calls gotoSecondStep.
				params.addBodyParameter("Cellphone",etNumber.getText().toString().trim());
				getResult("CellphoneCheck.do", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void gotoSecondStep(){
			// Must run before the field is cleared below, because sendVercode copies the number
			// from etNumber when RegisterPhone is empty.
			sendVercode();
			btnVerificationCode.setText("提交验证码");
			btnVerificationCode.setEnabled(true);
			etNumber.setHint("请输入验证码");
			countdownShowLinear.setVisibility(View.VISIBLE);
			countdownShowLinear.setEnabled(false);
			countdownShowLinear.setClickable(false);
			messageShowLinear.setVisibility(View.VISIBLE);
			// Masks the middle four digits, e.g. 13812345678 becomes 138****5678; substring(7, 11)
			// needs at least 11 characters in the field.
			StringBuffer usernumber=new StringBuffer(etNumber.getText().toString().substring(0, 3));
			usernumber.append("****");
			usernumber.append(etNumber.getText().toString().substring(7, 11));
			tvPhoneNumber.setText(usernumber);
			timer=new myCountDownTimer(VSENCOND,1000);
			timer.start();
			// The number field is emptied here and reused to enter the SMS code, as the hint set
			// above indicates.
			etNumber.getText().clear();
			imFirstStep.setImageResource(R.drawable.register_user_im_finish);
			imFirstStepLine.setImageResource(R.drawable.register_user_im_grey_line);
			imSecondStepLine_L.setImageResource(R.drawable.find_back_password_step_red_line);
			imSecondStepLine_R.setImageResource(R.drawable.find_back_password_step_red_line);
			imSecondStep.setImageResource(R.drawable.register_user_im_second_step_ok);
			agreementLinear.setVisibility(View.GONE);
		}
}
