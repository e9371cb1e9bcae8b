/*
 * Runs the login screen, which offers a username and password login and a third-party login
 * through ShareSDK. A username and password login posts Login.do through xUtils. The response goes
 * through httpFinish to parsetJosn, which parses it on a worker thread and sends the outcome to
 * handler as msg.arg1. Third-party authorization results come back through UIHandler to
 * handleMessage, which posts SNSRegister.do. That reply, or a 10021/10022 status, leads to
 * snsLogin and SNSUserInfo.do, whose 10000 reply fills BaiXinApplication.loginUserEntity. The
 * static fields snsName, regType and isSnsRegister carry the third-party state between these
 * asynchronous steps, so each step reads what the previous one left.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

/***
 * 普通登陆界面
 * 
 */
public class MessageLoginActivity extends BaseActivity implements OnClickListener,PlatformActionListener,Callback {
	private Button btnBack ;
	private Button btnLogin ;
	private ImageView imUserClean ;
	private ImageView imPasswordClean ;
	private ImageView imWeChat ;
	private ImageView imQQ ;
	private ImageView imSinaBlog ;
	private EditText etUser  ;
	private EditText etPassword ;
	private TextView tvForgetPassword ;
	private TextView tvNewUserRegistration ;
	/**
	 * Username loaded from the "UserName" preferences in getSharedPreferences, or "" when none is
	 * stored; compared against the field after a successful login to decide whether to save.
	 */
	private String username ;
	/**
	 * Progress dialog created by loginDialog for a username and password login; every handler
	 * branch dismisses it if it exists.
	 */
	private CustomDialog dialog ;
	/**
	 * Dialog shown by inItDialog when the username or password is blank; created once in onCreate
	 * and reused.
	 */
	private CustomDialog customDialog;
	private Handler handler;
	/**
	 * Static copy of the latest response body, written by the request callback; getResult returns
	 * it.
	 */
	public static String resulestr;
	private static String snsName ;  //第三方授权后获取的用户id
	private static String regType ;	//第三方登陆平台
	/**
	 * These values are used as msg.what for ShareSDK callbacks sent through UIHandler, and are
	 * separate from the arg1 codes that handler uses.
	 */
	private static final int MSG_ACTION_ERROR = 3;
	private static final int MSG_ACTION_CANCEL = 4;
	private static final int MSG_ACTION_COMPLETE = 5;
	/**
	 * Set once a third-party registration has been sent, so the next 10000 reply is routed to
	 * snsLogin instead of being parsed as user data; reset when that happens.
	 */
	private static boolean isSnsRegister = false;
	/**
	 * Avatar URL from the authorized platform, sent as "avater" by snsLogin.
	 */
	private String phoneImg = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baixin_message_login);
		// Runs on the main thread and turns the arg1 code posted by parsetJosn into UI actions;
		// codes 3 and 4 both continue the third-party flow with snsLogin.
		handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.arg1 == 0){//普通登陆成功
					if(dialog != null){
						dialog.dismiss();
					}
					// Stores the typed name only when it differs from the one loaded at startup,
					// so the next launch can prefill it.
					if(!username.equals(etUser.getText().toString())){
						SharedPreferences sharedPreferences = getSharedPreferences("UserName",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("username", etUser.getText().toString());
						editor.commit();
					}
					// After marking the application flag, closing through onDestroy also sets the
					// result for callers that passed "uid".
					BaiXinApplication.setFlag();
					MessageLoginActivity.this.onDestroy();
				}else if(msg.arg1 == 1){//该用户不存在
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(MessageLoginActivity.this, "登陆失败，该用户不存在，您可以先注册!", Toast.LENGTH_SHORT).show();
				}else if(msg.arg1 == 2){//密码错误
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(MessageLoginActivity.this, "密码错误,请重新输入!", Toast.LENGTH_SHORT).show();
				}else if(msg.arg1 == 3){//第三方注册
					if(dialog != null){
						dialog.dismiss();
					}
					snsLogin();
				}else if(msg.arg1 == 4){//第三方登陆
					if(dialog != null){
						dialog.dismiss();
					}
					snsLogin();
				}else if(msg.arg1 == 5){
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(MessageLoginActivity.this, "登陆失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	
		// Created before setInit runs, because a blank login tap shows this dialog.
		customDialog = new CustomDialog(this);
		
		//初始化分享平台
        ShareSDK.initSDK(this);
		// setInit must run after setContentView, since it looks up every view in that layout.
		setInit();
	}
	
	/**
	 * 初始化控件
	 */
	public void setInit(){
		btnBack = (Button) findViewById(R.id.login_message_btn_back);
		btnLogin = (Button) findViewById(R.id.baixin_btn_login);
		imUserClean = (ImageView) findViewById(R.id.login_im_user_clean);
		imPasswordClean = (ImageView) findViewById(R.id.login_im_password_clean);
		imWeChat = (ImageView) findViewById(R.id.login_im_wechat);
		imQQ = (ImageView) findViewById(R.id.login_im_qq);
		imSinaBlog = (ImageView) findViewById(R.id.login_im_sina_micro_blog);
		etUser = (EditText) findViewById(R.id.login_et_userName);
		etPassword = (EditText) findViewById(R.id.login_et_password);
		tvForgetPassword = (TextView) findViewById(R.id.login_tv_forget_password);
		tvNewUserRegistration = (TextView) findViewById(R.id.login_tv_new_user_registration);
		
		btnBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		imUserClean.setOnClickListener(this);
		imPasswordClean.setOnClickListener(this);
		imWeChat.setOnClickListener(this);
		imQQ.setOnClickListener(this);
		imSinaBlog.setOnClickListener(this);
		etUser.setOnClickListener(this);
		etPassword.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		tvNewUserRegistration.setOnClickListener(this);
		
		// Fills the username field from preferences before the watchers are attached.
		getSharedPreferences();
		etUser.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon only while the field has text, e.g. typing "a" shows it and
				// deleting it hides it again.
				if(s.length() > 0){
					imUserClean.setVisibility(View.VISIBLE);
				}else{
					imUserClean.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					imPasswordClean.setVisibility(View.VISIBLE);
				}else{
					imPasswordClean.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Send or Enter in the username field moves focus to the password field and consumes the
		// event; other actions return false so the default handling runs.
		etUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND || 
					(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					etPassword.setFocusable(true);
					etPassword.setFocusableInTouchMode(true);
					etPassword.requestFocus();
					return true;
				}
				return false;
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_im_user_clean://清空用户框
			etUser.getText().clear();
			break;
		case R.id.login_im_password_clean://清空密码框
			etPassword.getText().clear();
			break;
		case R.id.baixin_btn_login:// 登陆
			// Clearing regType marks this as a plain login, so parsetJosn neither takes the
			// third-party branch nor stamps a platform type on the entity.
			regType = null;
			String strUserName = etUser.getText().toString().trim();
			String strPassword = etPassword.getText().toString().trim();
			// Input is trimmed first, so a name made only of spaces counts as blank; both fields
			// are then cleared.
			if(StringUtil.isBlank(strUserName) || StringUtil.isBlank(strPassword)){
				inItDialog();
				etUser.getText().clear();
				etPassword.getText().clear();
			}else{
				try {
					loginDialog();
					RequestParams params = new RequestParams();
					params.addBodyParameter("Username", strUserName);
					// The password is passed through EncoderHandler.encode with "SHA1", so the
					// plain text is never sent.
					params.addBodyParameter("Password", EncoderHandler.encode("SHA1",strPassword));
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);     
				    // Reads the device ID from TelephonyManager and sends it with the model,
				    // platform and OS release.
				    String deviceid = tm.getDeviceId();
					params.addBodyParameter("DeviceId",deviceid);
					params.addBodyParameter("Mobtype", android.os.Build.MODEL);  //手机型号
					params.addBodyParameter("Platform", "android");     //平台
					params.addBodyParameter("Osversion", android.os.Build.VERSION.RELEASE);  //获取手机版本号
					// The request is asynchronous; the outcome arrives through httpFinish, not
					// through the returned value.
					getResult("http://203.0.113.57:8080/BaiXin/mapi/","Login.do", params);//统一调取登陆借口
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.login_tv_forget_password:// 忘记密码
			Intent intentPassword = new Intent();
			intentPassword.setClass(this, LoginFindBackPasswordActivity.class);
			startActivity(intentPassword);
			break;

		case R.id.login_tv_new_user_registration://新用户注册
			Intent intentRegistration = new Intent();
			intentRegistration.setClass(this, LoginRegisterUserActivity.class);
			startActivity(intentRegistration);
			break;
		case R.id.login_im_wechat:// 微信登陆
			Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
			// Wechat and QQ both use regType "2"; Sina Weibo below uses "3".
			regType = "2";
 			authorize(wechat);
			
			break;
		case R.id.login_im_qq:// QQ登陆
			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			regType = "2";
			authorize(qq);
			break ;
		case R.id.login_im_sina_micro_blog://微博登陆
			Platform sina = ShareSDK.getPlatform (this, SinaWeibo.NAME);
			regType = "3" ;
			authorize(sina);
			break ;
		case R.id.login_message_btn_back:
			// The back button closes the screen through the same onDestroy path as a successful
			// login.
			this.onDestroy(); 
			break;
		default:
			break;
		}
	}
	

	
	
	@Override
	public String getResult(String url ,String method ,RequestParams params) {
		HttpUtils http = new HttpUtils();
	    // A one-element array, so the anonymous callback can write into a local variable.
	    final String[] result = {""} ;
			http.send(HttpRequest.HttpMethod.POST,
			    url + method,
			    params,
			    new RequestCallBack<String>() {
			    	
			        @Override
			        public void onStart() {
			        }
			        
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	// The body is prefixed with "" so that a null result becomes the string
			        	// "null" instead of a null reference.
			        	result[0] = ""+responseInfo.result ;
			        	resulestr = ""+ responseInfo.result;
			        	Log.e("result===", ""+responseInfo.result);
						// Every successful response, whichever endpoint was called, goes to the
						// same parser.
						httpFinish(resulestr);
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
			            Log.e("reply=3==", "出错了："+msg);
			            if(dialog != null){
			            	dialog.dismiss();
			            }
			            // Only a failure message containing "timed out" produces a toast; any
			            // other failure just dismisses the progress dialog.
			            if(msg.contains("timed out")){
			            	LittleUtils.toast(MessageLoginActivity.this, "服务器请求超时，请检查网络！");
			            }
					}
			    });
		// Returns the static value as it stands when send returns, which the callback above sets
		// later.
		return resulestr;
	}
	/**
	 * http完成后回调
	 */
	@Override
	public void httpFinish(String result) {
		parsetJosn(result);
	}
	
	/**
	 * 用户名或密码为空时的提示对话框
	 */
	public void inItDialog(){
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		// Touching outside the dialog does not close it, so only the OK button dismisses it.
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		
		view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login_dialog_btn_ok:
					customDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 解析json
	 */
	public void parsetJosn(final String result){
		// Parsing runs off the main thread, and each result is sent to handler so that the UI
		// changes happen on the main thread.
		new Thread() {
			public void run() {
				try {
					Message m = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
						
					String status = datas.getString("status");
					Log.e("status===", "=="+status);
					// The value is unused, but the call still throws if "msg" is missing, which
					// leads to code 5.
					datas.getString("msg");
					if(status.equals("10000")){//成功
						//来自第三方登陆或注册之后的，信息都会填到第三方对象中
						if(snsName != null && regType != null && isSnsRegister){
							m.arg1 = 4;//进入第三登陆
							handler.sendMessage(m);
							isSnsRegister = false;
							
						}else{
							// Every listed key must be present in "data"; any missing key throws
							// and ends in code 5.
							JSONObject data = datas.getJSONObject("data");
							LoginUserEntity entity = new LoginUserEntity();
							//来自第三方登陆或注册之后的，信息都会填到第三方对象中
							if(regType != null){
								entity.setRegType(regType);//3-新浪，2-微信或QQ
							}
							entity.setId(data.getString("id"));
							entity.setName(data.getString("name"));
							entity.setEmail(data.getString("email"));
							entity.setCellphone(data.getString("cellphone"));
							entity.setSex(data.getString("sex"));
							entity.setBirthday(data.getString("birthday"));
							entity.setRegistration_date(data.getString("registration_date"));
							entity.setDevicetoken(data.getString("devicetoken"));
							entity.setTokenid(data.getString("tokenid"));
							entity.setShutup(data.getString("shutup"));
							entity.setNickname(data.getString("nickname"));
							entity.setMobtype(data.getString("mobtype"));
							entity.setPlatform(data.getString("platform"));
							entity.setOsversion(data.getString("osversion"));
							entity.setAddress(data.getString("address"));
							entity.setAreaid(data.getString("areaid"));
							entity.setAreaname(data.getString("areaname"));
							entity.setPhotourl(data.getString("photourl"));
							entity.setCommunityid(data.getString("communityid"));
							entity.setCommunityname(data.getString("communityname"));
							entity.setBaixincoin(data.getString("baixincoin"));//白币
							entity.setIscheck(data.getString("ischeck"));//是否认证
							entity.setUserno(data.getString("userno"));
							entity.setRealname(data.getString("realname"));
							entity.setSubmitcheckdate(data.getString("submitcheckdate"));
							entity.setPasscheckdate(data.getString("passcheckdate"));
							entity.setTelphone(data.getString("telphone"));
							BaiXinApplication myApp = (BaiXinApplication)getApplication();
							// Stores the parsed user in a static field of the application class,
							// where other screens can read it.
							BaiXinApplication.loginUserEntity = entity;
							
							m.arg1 = 0;
							handler.sendMessage(m);
						}
					}else if(status.equals("10003")){//该用户名不存在
						m.arg1 = 1;
						handler.sendMessage(m);
					}else if(status.equals("10004")){//密码错误
						m.arg1 = 2;
						handler.sendMessage(m);
					} else if (status.equals("10022") || status.equals("10021")) {
						//第三方注册
						//第三方登陆
						m.arg1 = 3;
						// Status 10021 or 10022 skips registration and goes straight to snsLogin
						// with the current snsName and regType.
						handler.sendMessage(m);
					}else{
						m.arg1 = 5;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					// Any exception in parsing is reported to the handler as code 5, so the
					// progress dialog still closes.
					e.printStackTrace();
					Message m = Message.obtain();
					m.arg1 = 5;
					handler.sendMessage(m);
				}
			};
		}.start();
	}

	
	
	/**
	 * 	关闭当前界面
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A caller that started this screen with a "uid" extra receives result code 1001.
		if(getIntent().getSerializableExtra("uid") != null){
			Intent intent=new Intent();
			setResult(1001,intent); 
		}
		// Stops ShareSDK, which onCreate initialized.
		ShareSDK.stopSDK(this);
		finish() ;
	}
	
	/**
	 * 获取存储的用户名
	 */
	private void getSharedPreferences(){
		SharedPreferences sharePreferences = getSharedPreferences("UserName",Activity.MODE_PRIVATE);
		username = sharePreferences.getString("username", "");
		// Only a non-empty stored name is copied into the field.
		if(username != null && !username.equals("")){
			etUser.setText(username);
		}
	}
	
	/**
	 * 使用SSO授权，通过客户端获取用户的帐号
	 */
	private void authorize(Platform plat) {
		if(plat == null) {
			return;
		}

		// An authorization that is still valid is removed first, so the user is asked to authorize
		// again.
		if(plat.isValid()) {
			plat.removeAccount();
		}	
		plat.setPlatformActionListener(this);
		// With SSO enabled, ShareSDK can authorize through the installed client app; the result
		// reaches onComplete, onError or onCancel.
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		// A cancel message reaches this method too, but no case matches it, so it only returns
		// false.
		switch(msg.what) {
		case MSG_ACTION_COMPLETE: {
			Platform plat = (Platform) msg.obj;
			// The platform user id becomes snsName before snsRegister runs, because the request
			// reads it from that static field.
			snsName = plat.getDb().getUserId();
			String nickName = plat.getDb().getUserName();
			String platformName = plat.getDb().getPlatformNname();
			snsRegister(nickName,platformName);
			phoneImg = plat.getDb().getUserIcon();
			// Set after the registration request is sent; parsetJosn reads it when the reply
			// arrives.
			isSnsRegister = true;
		}break;
		
		case MSG_ACTION_ERROR: {
			// The error is told apart by the simple class name of the thrown object, so a missing
			// WeChat, Google+ or QQ client shows a specific message.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
				|| "WechatTimelineNotSupportedException".equals(expName)) {
				Toast.makeText(this, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else if ("GooglePlusClientNotExistException".equals(expName)) {
				Toast.makeText(this, R.string.google_plus_client_inavailable, Toast.LENGTH_SHORT).show();
			} else if ("QQClientNotExistException".equals(expName)) {
				Toast.makeText(this, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Auth unsuccessfully", Toast.LENGTH_SHORT).show();
			}
		}break;
		}
		return false;
	}
	
	/**
	 * 第三方注册
	 */
	private void snsRegister(String nickName,String platformName){
		 
		try {
			RequestParams params = new RequestParams();
			// The account name joins the platform name and user id with "_", e.g. "QQ" and "123"
			// give "QQ_123".
			params.addBodyParameter("UserName", platformName+"_"+snsName);
			params.addBodyParameter("SNSName", snsName);
			params.addBodyParameter("RegType", regType);
			params.addBodyParameter("NickName", nickName);
			params.addBodyParameter("Cellphone", "");
			// The password is a random UUID passed through SHA1 encoding, so each registration
			// call sends a different value.
			params.addBodyParameter("Password", EncoderHandler.encode("SHA1",UUID.randomUUID().toString()));
			
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);     
		    String deviceid = tm.getDeviceId();
			params.addBodyParameter("DeviceId",deviceid);
			params.addBodyParameter("Mobtype", "test");  //手机型号
			params.addBodyParameter("Platform", "test");     //平台
			params.addBodyParameter("Osversion", "test");
			// The reply goes through the same parsetJosn path as a normal login, where
			// isSnsRegister decides the next step.
			getResult("http://203.0.113.57:8080/BaiXin/mapi/","SNSRegister.do",params);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/*
     * 第三方登录
     */
	private void snsLogin(){
		try {
			RequestParams params = new RequestParams();
			// Uses the snsName and regType left by the authorization step, and the avatar saved in
			// handleMessage.
			params.addBodyParameter("SNSName", snsName);
			params.addBodyParameter("RegType", regType);
			params.addBodyParameter("avater", phoneImg);
			getResult("http://203.0.113.57:8080/BaiXin/mapi/","SNSUserInfo.do",params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
       // Each ShareSDK callback wraps its data in a Message and hands it to UIHandler with this
       // activity as the callback, so handleMessage processes it.
       Message msg = new Message();
		msg.what = MSG_ACTION_CANCEL;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_COMPLETE;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The Throwable itself becomes msg.obj, so handleMessage can check its class name.
		t.printStackTrace();
		t.getMessage(); // 这里可以拿到错误信息
		Message msg = new Message();
		msg.what = MSG_ACTION_ERROR;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void loginDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.login_show_dialog, null);
		// A new dialog is created on every login tap, and the field keeps only the latest one,
		// which the handler dismisses.
		dialog = new CustomDialog(this);
		dialog.setContentView(view);
		dialog.setDialogGravity(Gravity.CENTER);
		dialog.setDialgCancelOutSide(false);
		dialog.show();
	}
}
