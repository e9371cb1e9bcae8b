/*
 * Runs the login screen as a fragment, with an account-and-password form and three social sign-in
 * buttons that all talk to one server API. Password login posts Login.do. Social login authorizes
 * through ShareSDK, whose callbacks reach handleMessage; that posts SNSRegister.do, and handler
 * codes 3 or 4 then post SNSUserInfo.do. Each successful response passes through getResult,
 * httpFinish and parsetJosn, which parses the JSON on a worker thread and sends an arg1 code to
 * the main-thread handler. The static snsName, regType and isSnsRegister carry state between these
 * steps, so parsetJosn can tell a registration reply from a login reply.
 */
package com.galrifen.baixin.activity.login_and_register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类名：LoginActivity
 * 
 * 类的用途： 用户登陆操作
 */
public class LoginActivity extends Fragment implements View.OnClickListener, PlatformActionListener, Handler.Callback {
	// 获取用户的账号和密码
	private EditText etUser;
	private EditText etPassword;
	// 获取清楚邮箱和电话输入框中数据
	private ImageView imUserClean;
	private ImageView imPasswordClean;
	// 社交平台登陆按钮
	private ImageView imWeChat;
	private ImageView imQQ;
	private ImageView imSinaBlog;
	// 获得忘记密码和新用户注册跳转链接
	private TextView tvForgetPassword;
	private TextView tvNewUserRegistration;
	// 未填写完用户信息时，提示用户输入数据
	private CustomDialog customDialog;
	private CustomDialog dialog;

	// 获得登陆按钮
	private Button btnLogin;
	// 全局变量，获取页面用户输入的数据
	private String username;
	/**
	 * Main-thread handler fed by parsetJosn through msg.arg1: 0 success, 1 unknown user, 2 wrong
	 * password, 3 and 4 continue with snsLogin, 5 any other failure.
	 */
	private Handler handler;

	private ACache mCache;

	/**
	 * Last response body, written in onSuccess before it is parsed; static, so it is shared by
	 * every instance of this fragment.
	 */
	public static String resulestr;

	/**
	 * Platform user id taken from the authorized account in handleMessage; sent by snsRegister and
	 * snsLogin, and checked in parsetJosn to spot a social registration reply.
	 */
	private static String snsName = null;

	/**
	 * Null for password login, "2" for the WeChat and QQ buttons, "3" for Sina Weibo; sent as
	 * RegType and stored on the logged-in entity.
	 */
	private static String regType = null;

	/**
	 * True from the moment SNSRegister.do is sent until parsetJosn sees its 10000 reply, so that
	 * reply becomes code 4 instead of a finished login.
	 */
	private static boolean isSnsRegister = false;

	/**
	 * msg.what values for ShareSDK callbacks routed through UIHandler to handleMessage(Message);
	 * they are separate from the arg1 codes used by the handler field.
	 */
	private static final int MSG_ACTION_ERROR = 3;
	private static final int MSG_ACTION_CANCEL = 4;
	private static final int MSG_ACTION_COMPLETE = 5;

	/**
	 * Avatar URL from the authorized platform account, sent as "avater" by snsLogin.
	 */
	private String phoneImg = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.baixin_login, container,false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// 绑定关系
		handler = new Handler() {
			// The Handler was built on the main thread, so these branches may touch views and
			// start activities even though parsetJosn posts from a worker thread.
			public void handleMessage(Message msg) {
				// Code 0: the user entity is already cached, so only the remembered name, the app
				// flag and the move to the main screen remain.
				if (msg.arg1 == 0) {
					if(dialog != null){
						dialog.dismiss();
					}					
					
					// username holds the name loaded at startup ("" if none), so the preference is
					// rewritten only when the entered account differs, e.g. "" versus "138...".
					if(!username.equals(etUser.getText().toString())){
						SharedPreferences userNamePreferences = getActivity()
								.getSharedPreferences("UserName",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor et = userNamePreferences.edit();
						et.putString("username", etUser.getText().toString());
						et.commit();
					}

					BaiXinApplication.setFlag();

					Intent intent = new Intent(getActivity(),
							MainTabHostActivity.class);

					startActivity(intent);

					// Closing the host activity means Back from the main screen does not return to
					// this login page.
					getActivity().finish();
				} else if (msg.arg1 == 1) {
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(getActivity(), "登陆失败，该用户不存在，您可以先注册!",
							Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 2) {
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(getActivity(), "密码错误,请重新输入!",
							Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 3) {
					if(dialog != null){
						dialog.dismiss();
					}
					// Code 3 comes from status 10021 or 10022 on SNSRegister.do; the flow still
					// moves on to SNSUserInfo.do for this social account.
					snsLogin();
				} else if (msg.arg1 == 4) {
					if(dialog != null){
						dialog.dismiss();
					}
					// Code 4 is a successful SNSRegister.do reply; snsLogin then fetches the
					// account's user data, whose reply ends at code 0.
					snsLogin();
				} else if (msg.arg1 == 5) {
					if(dialog != null){
						dialog.dismiss();
					}
					Toast.makeText(getActivity(), "登陆失败，请稍后重试!",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 创建自定义Dialog
		customDialog = new CustomDialog(getActivity());
		
		// Cache where parsetJosn stores userId, communityId and the whole LoginUserEntity after a
		// successful login.
		mCache = ACache.get(getActivity());
		
		// Initialized here, before any click can call ShareSDK.getPlatform; onDestroy calls
		// stopSDK to match.
		ShareSDK.initSDK(getActivity());

		// 对用户的操作进行绑定
		setInit();
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// 软键盘弹出时平移窗口内容
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * 方法：setInit 功能：完成对页面多有可以进行操作的控件进行初始化和绑定操作 说明：
	 */
	public void setInit() {
		// 获取登陆按钮
		btnLogin = (Button) getActivity().findViewById(R.id.baixin_btn_login);

		// 获取清理输入框数据的按钮
		imUserClean = (ImageView) getActivity().findViewById(
				R.id.login_im_user_clean);
		// Views are looked up through the host activity, not the fragment's own view, so this
		// works only once the inflated layout is attached; that is why onActivityCreated calls
		// setInit.
		imPasswordClean = (ImageView) getActivity().findViewById(
				R.id.login_im_password_clean);

		// 获得社交平台登陆按键
		imWeChat = (ImageView) getActivity().findViewById(R.id.login_im_wechat);
		imQQ = (ImageView) getActivity().findViewById(R.id.login_im_qq);
		imSinaBlog = (ImageView) getActivity().findViewById(
				R.id.login_im_sina_micro_blog);

		// 获取手机号或邮箱和密码编辑框
		etUser = (EditText) getActivity().findViewById(R.id.login_et_userName);
		etPassword = (EditText) getActivity().findViewById(
				R.id.login_et_password);

		// 获取数据清楚，忘记密码和新用户注册操作链接
		tvForgetPassword = (TextView) getActivity().findViewById(
				R.id.login_tv_forget_password);
		tvNewUserRegistration = (TextView) getActivity().findViewById(
				R.id.login_tv_new_user_registration);

		// 对登陆按钮等控件进行监听操作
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

		// 获取上一次用户登陆的帐号
		getSharedPreferences();

		// 输入文本框改变事件
		etUser.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the field has text, so clearing the field, by
				// hand or by the icon, hides it again.
				if (s.length() > 0) {
					imUserClean.setVisibility(View.VISIBLE);
				} else {
					imUserClean.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					imPasswordClean.setVisibility(View.VISIBLE);
				} else {
					imPasswordClean.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 添加用户手机号或邮箱组件的软件监听事件
		etUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The send action or an Enter key moves focus to the password field; returning
				// true consumes the event so no other handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					etPassword.setFocusable(true);
					etPassword.setFocusableInTouchMode(true);
					etPassword.requestFocus();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * 方法：onClick 功能：对各控件进行点击事件操作 说明：
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 清楚邮箱或手机号控件输入框文本信息
		case R.id.login_im_user_clean:
			etUser.getText().clear();
			break;
		// 清楚密码控件输入框文本信息
		case R.id.login_im_password_clean:
			etPassword.getText().clear();
			break;
		// 用户登陆按钮点击后操作
		case R.id.baixin_btn_login:
			// Cleared so that a later social reply cannot make parsetJosn tag this password
			// login's entity with a social RegType.
			regType = null;
			// 获取编辑框的值，并给用户进行登录
			String strUserName = etUser.getText().toString().trim();
			String strPassword = etPassword.getText().toString().trim();
			// Both trimmed values must be non-blank; otherwise the prompt dialog opens and both
			// fields are wiped.
			if ((!StringUtil.isBlank(strUserName))
					&& (!StringUtil.isBlank(strPassword))) {
				try {
					// 显示菊花，并等待用户等待
					loginDialog();

					RequestParams params = new RequestParams();
					params.addBodyParameter("Username", strUserName);
					// Only the SHA1 digest of the password is sent, never the typed text.
					params.addBodyParameter("Password", EncoderHandler.encode(
							"SHA1", strPassword));

					TelephonyManager tm = (TelephonyManager) getActivity()
							.getSystemService(Context.TELEPHONY_SERVICE);
					// The telephony device id, phone model and OS release are sent with each
					// password login request.
					String deviceid = tm.getDeviceId();
					params.addBodyParameter("DeviceId", deviceid);
					params.addBodyParameter("Mobtype", Build.MODEL);
					params.addBodyParameter("Platform", "android");
					params.addBodyParameter("Osversion",
							Build.VERSION.RELEASE);

					// The request is asynchronous and its return value is ignored; the reply
					// reaches parsetJosn through onSuccess and httpFinish.
					getResult(
							"http://203.0.113.10:8080/app/mapi/",
							"Login.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 有部分登陆信息没有填写，请您完善输入
				inItDialog();
				etUser.getText().clear();
				etPassword.getText().clear();
			}
			break;
		// 忘记密码事件
		case R.id.login_tv_forget_password:
			
			// 跳转到忘记密码重置页面
			Intent intentPassword = new Intent();
			intentPassword.setClass(getActivity(),
					LoginFindBackPasswordActivity.class);
			startActivity(intentPassword);
			break;
		// 新用户注册事件
		case R.id.login_tv_new_user_registration:
			// 跳转到新用户注册页面
			Intent intentRegistration = new Intent();
			intentRegistration.setClass(getActivity(),
					LoginRegisterUserActivity.class);
			startActivity(intentRegistration);
			break;
		// 微信登陆
		case R.id.login_im_wechat:
			Platform weChat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
			// WeChat and QQ both use RegType "2", so the server tells them apart only by SNSName
			// and the UserName prefix built in snsRegister.
			regType = "2";
			authorize(weChat);
			break;
		// qq登陆
		case R.id.login_im_qq:
			Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
			regType = "2";
			authorize(qq);
			break;
		// 新浪微博登陆登陆
		case R.id.login_im_sina_micro_blog:
			Platform sina = ShareSDK.getPlatform(getActivity(),
					SinaWeibo.NAME);
			// Sina Weibo is the only button that sends RegType "3".
			regType = "3";
			authorize(sina);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts params to site + flag with xUtils and returns resulestr as it stands when send
	 * returns, before this request's reply has arrived; the real result is handled in onSuccess.
	 */
	public String getResult(final String site, final String flag,
			RequestParams params) {

		// 创建HttpUtils对象
		HttpUtils http = new HttpUtils();
		final String[] result = { "" };
		http.send(HttpRequest.HttpMethod.POST, site + flag, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = "" + responseInfo.result;

						// Stored in the static field and then parsed; every endpoint's reply goes
						// through the same parser, which branches on status and the static flags.
						resulestr = "" + responseInfo.result;
						Log.e("result===", "" + responseInfo.result);
						httpFinish(resulestr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request never reaches parsetJosn, so the waiting dialog has to
						// be dismissed here.
						if (dialog != null) {
							dialog.dismiss();
						}
						// Only a message containing "timed out" produces a toast; other failures
						// just close the dialog.
						if (msg.contains("timed out")) {
							LittleUtils.toast(getActivity(), "服务器请求超时，请检查网络！");
						}
					}
				});

		// 欲返回值

		return resulestr;
	}

	/**
	 * Single hand-off from the network callback to the JSON parser.
	 */
	public void httpFinish(String resulestr) {

		parsetJosn(resulestr);
	}

	/**
	 * 方法：inItDialog 功能：登陆状态交互式界面显示 说明：
	 */
	public void inItDialog() {

		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_dialog, null);
		// The same customDialog is reused on every call, and its content view is replaced each
		// time.
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		// Touching outside does not close it; only the OK button below dismisses the prompt.
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();

		view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						// 点击交互窗口确定按钮
						case R.id.login_dialog_btn_ok:
							customDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
	}

	public void parsetJosn(final String result) {

		// Parsing and caching run off the main thread; each outcome is sent back to the handler as
		// one Message carrying an arg1 code.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					// 创建JSON对象
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					Log.e("status===", ""+"=="+status);
					String msg = datas.getString("msg");

					// 状态为10000表示请求成功
					if (status.equals("10000")) {
						// All three conditions hold only right after snsRegister, because a
						// password login sets regType to null and code 4 clears isSnsRegister.
						if ((snsName != null) && (regType != null)
								&& (isSnsRegister == true)) {
							message.arg1 = 4;
							handler.sendMessage(message);
							isSnsRegister = false;
						} else {
							// 获取userInfo数据
							JSONObject data = datas.getJSONObject("data");
							mCache.put("userId", data.getString("id"));
							mCache.put("communityId", data.getString("communityid"));
							
							LoginUserEntity entity = new LoginUserEntity();
							entity.setId(data.getString("id"));
							// Left unset for password logins, where regType is null.
							if (regType != null) {
								entity.setRegType(regType);
							}
							entity.setName(data.getString("name"));
							entity.setEmail(data.getString("email"));
							entity.setCellphone(data.getString("cellphone"));
							entity.setSex(data.getString("sex"));
							entity.setBirthday(data.getString("birthday"));
							entity.setRegistration_date(data
									.getString("registration_date"));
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
							entity.setCommunityname(data
									.getString("communityname"));
							entity.setBaixincoin(data.getString("baixincoin"));
							entity.setIscheck(data.getString("ischeck"));
							entity.setUserno(data.getString("userno"));
							entity.setRealname(data.getString("realname"));
							entity.setSubmitcheckdate(data
									.getString("submitcheckdate"));
							entity.setPasscheckdate(data
									.getString("passcheckdate"));
							entity.setTelphone(data
									.getString("telphone"));
							BaiXinApplication application = (BaiXinApplication) getActivity().getApplication();
							BaiXinApplication.loginUserEntity = entity;
							BaiXinApplication.loginUserEntity = entity;
							
							// Cached before the handler is signalled, so code 0 can open the main
							// screen with the entity already available.
							mCache.put("loginUserEntity", entity);
							message.arg1 = 0;
							handler.sendMessage(message);
						}

					} else if (status.equals("10003")) {
						// Status 10003 maps to code 1 (unknown user) and 10004 to code 2 (wrong
						// password).
						message.arg1 = 1;
						handler.sendMessage(message);
					} else if (status.equals("10004")) {
						message.arg1 = 2;
						handler.sendMessage(message);
					} else if (status.equals("10022") || status.equals("10021")) {
						// Any status not listed, including an unexpected one, falls through to
						// code 5.
						message.arg1 = 3;
						handler.sendMessage(message);
					} else {
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A fresh Message is used because the one obtained earlier may already have
					// been sent.
					Message errorMessage = Message.obtain();
					errorMessage.arg1 = 5;
					handler.sendMessage(errorMessage);
				}
			}
		}.start();
	}

	/*
	 * 关闭页面
	 */
	public void onDestroy() {

		super.onDestroy();
		// 摧毁页面时，断开与社交平台的连接
		ShareSDK.stopSDK(getActivity());
		
		// Destroying the fragment also closes its host activity.
		getActivity().finish();

	}

	/**
	 * 读取上一次登陆的用户名并填入输入框
	 */
	private void getSharedPreferences() {
		SharedPreferences userNamePreferences = getActivity()
				.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		

		// 取出数据
		username = userNamePreferences.getString("username", "");

		// An empty default means nothing is pre-filled on first use.
		if (username != null && !username.equals("")) {
			etUser.setText(username);
		}
	}
	
	
	/**
	 * Starts social sign-in for one platform; a null platform is ignored.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// 判断指定平台是否已经完成授权
		if(plat.isValid()) {
			// 若已授权，则删除authInfo数据，从新授权
			plat.removeAccount();
		}
		
		// Results come back to this class through onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(true);

		// Asks the platform for the signed-in user's profile, which goes through authorization
		// first, since any earlier account was removed above.
		plat.showUser(null);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only errors and completions are handled here; a cancel (MSG_ACTION_CANCEL) matches no
		// case and gives the user no feedback.
		switch(msg.what) {
			case MSG_ACTION_ERROR: {
				// The error is matched by exception class name, e.g. "QQClientNotExistException"
				// shows the QQ-unavailable string; anything else shows a generic message.
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.wechat_client_inavailable,	Toast.LENGTH_SHORT).show();
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.google_plus_client_inavailable,	Toast.LENGTH_SHORT).show();
				} else if ("QQClientNotExistException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.qq_client_inavailable,	Toast.LENGTH_SHORT).show();
				} else {
				    Toast.makeText(getActivity(), "Auth unsuccessfully",	Toast.LENGTH_SHORT).show();
				}									
			}
			break;
			
			case MSG_ACTION_COMPLETE: {
				Platform plat = (Platform) msg.obj;
				
				// The platform's own user id becomes snsName and is reused by every later request
				// in this flow.
				snsName = plat.getDb().getUserId();
				String nickName = plat.getDb().getUserName();
				String platformName = plat.getDb().getPlatformNname();
				phoneImg = plat.getDb().getUserIcon();
				snsRegister(nickName, platformName);
				// Set after the request is sent, but its reply arrives in a later callback, so the
				// flag is already true when parsetJosn reads it.
				isSnsRegister = true;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Registers the social account on the server, using the static snsName and regType.
	 */
	private void snsRegister(String nickName, String platformName){
		try {
			RequestParams params = new RequestParams();
			// Account name is the platform name, an underscore and the platform user id, e.g. "QQ"
			// and "abc123" give "QQ_abc123".
			params.addBodyParameter("UserName", platformName + "_" + snsName);
			params.addBodyParameter("SNSName", snsName);
			params.addBodyParameter("RegType", regType);
			params.addBodyParameter("NickName", nickName);
			params.addBodyParameter("Cellphone", "");
			// The password is the SHA1 of a random UUID that is never kept, so this account is
			// reached only through its SNSName and RegType.
			params.addBodyParameter("Password", EncoderHandler.encode("SHA1", UUID.randomUUID().toString()));

			TelephonyManager tm = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceid = tm.getDeviceId();
			params.addBodyParameter("DeviceId", deviceid);
			params.addBodyParameter("Mobtype", "test");
			params.addBodyParameter("Platform", "test");
			params.addBodyParameter("Osversion", "test");

			getResult(
					"http://203.0.113.10:8080/app/mapi/",
					"SNSRegister.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the server's user data for the social account; a 10000 reply is parsed into the
	 * entity and ends at code 0.
	 */
	private void snsLogin() {
		try {
			loginDialog();
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("SNSName", snsName);
			params.addBodyParameter("RegType", regType);
			// Avatar URL taken from the platform in handleMessage.
			params.addBodyParameter("avater", phoneImg);

			getResult(
					"http://203.0.113.10:8080/app/mapi/",
					"SNSUserInfo.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Routed through UIHandler to handleMessage, which has no case for this what value.
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CANCEL;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The response map res is not used; handleMessage reads the account data from the platform
	 * object instead.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		
		Message msg = new Message();
		msg.what = MSG_ACTION_COMPLETE;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * The Throwable travels as msg.obj so that handleMessage can pick a message by its class name.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		t.getMessage();

		Message msg = new Message();
		msg.what = MSG_ACTION_ERROR;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * Builds a new waiting dialog each time and keeps it in dialog, so handler branches and
	 * onFailure dismiss only the most recent one.
	 */
	public void loginDialog(){
		
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.login_show_dialog, null);
		dialog = new CustomDialog(getActivity());
		dialog.setContentView(view);
		dialog.setDialogGravity(Gravity.CENTER);
		dialog.setDialgCancelOutSide(false);
		dialog.show();
		
	}

}
