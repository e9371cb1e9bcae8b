/*
 * Hosts two screens in one fragment, picked by BaiXinApplication.fragmentFlag. When the flag is
 * true it shows a login form with password and social-platform sign-in; otherwise it shows a
 * personal center with the user's profile, photo, unread-notice count and navigation buttons. The
 * lifecycle and click methods branch on that same flag, so it must stay unchanged from
 * onCreateView onward. Login requests go through getResult, whose xUtils callback passes the body
 * to httpFinish and login_parsetJosn. That parser runs on a new thread and reports back to
 * login_handler through msg.arg1 codes. Social sign-in runs through the ShareSDK callbacks into
 * handleMessage, registers with the server, then logs in, and these steps share the static
 * snsName, regType and isSnsRegister fields.
 */
package com.galrifen.baixin.activity.individual_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.galrifen.baixin.AtestMainActivity;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.login_and_register.LoginFindBackPasswordActivity;
import com.galrifen.baixin.activity.login_and_register.LoginRegisterUserActivity;
import com.galrifen.baixin.activity.neighborhood.NeighborhoodActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.BitmapTool;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.utils.encrypt.HttpReq;
import com.galrifen.baixin.views.CircularImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener, ShareSDK PlatformActionListener and Handler.Callback, so
 * platform results come back to handleMessage on this same object.
 */
@SuppressLint("HandlerLeak") public class IndividualCenterActivity extends Fragment implements OnClickListener, PlatformActionListener, Callback{
	
	private Button btnLogin;
	private ImageView imUserClean,imPasswordClean,imWeChat,imQQ,imSinaBlog;
	private EditText etUser,etPassword;
	private TextView tvForgetPassword,tvNewUserRegistration;
	
	private CircularImage imUserPhoto;
	private ImageView imRealNameShow;
	/**
	 * Reference to BaiXinApplication.loginUserEntity, taken in setInit and taken again in
	 * onResume; setprogressPar and the header texts read it.
	 */
	private LoginUserEntity entity;
	private TextView tvNickName,tvAddress,tvBellNumber,tvShopNumber,tvOrderNumber,tvAboutNumber;
	private TextView tvPostNumber,tvSecurityNumber;
	private Button btnPost,btnSecurity,btnBaixinCoin,btnConsumptionBill;
	
	private Button intotest_activty;
	
	/**
	 * Static, so every instance shares it; getResult's onSuccess sets it to the latest response
	 * body, and getResult also returns it.
	 */
	public static String resulestr;
	/**
	 * dialog is the in-progress spinner, replaced on each loginDialog call; customDialog is the
	 * blank-input warning, created once in login mode and reused by inItDialog.
	 */
	private CustomDialog dialog,customDialog;
	
	private LoginUserEntity loginUserEntity;
	private Handler handler;
	private ACache mCache;
	/**
	 * Account name read from the "UserName" preferences in getSharedPreferences; login_handler
	 * compares it with the typed name to decide whether to save the new one.
	 */
	private String username;
	private TextView individual_pgb_tv;//完成度百分比
	private ProgressBar individual_pgb;//完成度进度条
	private Button btnMoney,btnShop,btnOrder,btnAbout,individual_btn_sdm;
	private RelativeLayout imBell,imSeting;
	private RelativeLayout property_hall_btn,neighbors_btn;
	/**
	 * Receives parse results from login_parsetJosn and is created only in login mode, so the login
	 * paths depend on fragmentFlag being true.
	 */
	private Handler login_handler;
	/**
	 * Platform user id from the last successful social authorization; being static, like regType
	 * and isSnsRegister, it outlives a single instance of this fragment.
	 */
	private static String snsName;
	/**
	 * Social platform avatar address, sent with SNS register and SNS login and copied into the
	 * saved entity.
	 */
	private String phoneImg = "";
	/**
	 * Starts at "2" and only ever changes to "0", when a platform reports "m"; nothing here resets
	 * it. While it is "0", login_parsetJosn stores sex "0" instead of the server's value.
	 */
	private String gender = "2";//性别：0为男性
	/**
	 * null for a password login, "2" for the first two social buttons and "3" for the third; sent
	 * to the server and kept on the saved entity.
	 */
	private static String regType;
	
	/**
	 * These three are msg.what values for the ShareSDK path into handleMessage, separate from the
	 * arg1 codes read by login_handler and handler.
	 */
	private static final int MSG_ACTION_ERROR = 3;
	private static final int MSG_ACTION_COMPLETE = 5;
	private static final int MSG_ACTION_CANCEL = 4;
	/**
	 * Set true just after snsRegister sends its request, so the next 10000 reply counts as
	 * registration done and is answered with snsLogin; it is cleared in that branch.
	 */
	private static boolean isSnsRegister = false;
	
	
	/**
	 * Length of the data array from GetCollectMerchant.do, set by parsetJosn.
	 */
	private int count;
	/**
	 * Photo address for the center header: the server base plus photourl from findState.do, or the
	 * platform avatar when the user's regType marks a social login.
	 */
	String url;
	
	/**
	 * Raw photourl path from findState.do, before the server base is prepended.
	 */
	public String usericon;
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}//Fragment和Activity建立关联的时候调用。

	/**
	 * Inflates the login layout when fragmentFlag is true, else the personal center layout.
	 * onActivityCreated looks up ids from the same layout, so if the flag flipped in between,
	 * findViewById would return null and the listener calls would throw.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//为Fragment加载布局时调用。
		if(BaiXinApplication.fragmentFlag == true){
			return inflater.inflate(R.layout.baixin_login, container, false);
		}else{
			return inflater.inflate(R.layout.individual_center, container, false);
		}
	}
	
	/**
	 * Only a hint of false is passed to the superclass; a true hint returns without calling super,
	 * so the stored hint is left as it was.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser == false){
			super.setUserVisibleHint(isVisibleToUser);
			
		}
	}


	@Override
	public void onStart() {
		//当Fragment对用户可见的时候调用。
		super.onStart();
	}

	/**
	 * Builds the screen chosen by fragmentFlag. In login mode it creates login_handler and
	 * customDialog, starts ShareSDK and wires the form. Otherwise it registers the activity in
	 * BaiXinApplication.activities, wires the center views and creates handler for photo updates.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		//当Activity的onCreate方法返回时调用。
		
		super.onActivityCreated(savedInstanceState);
		// ACache.get is static; calling it through the field just fetches the cache bound to this
		// activity.
		mCache = mCache.get(getActivity());
		if(BaiXinApplication.fragmentFlag == true){
			login_handler = new Handler(){
						// getActivity() is null once the fragment is detached, and messages
						// arriving then are dropped.
						public void handleMessage(android.os.Message msg) {
							if(getActivity()==null){
								return;
							}
							// arg1 0 means login succeeded and login_parsetJosn has already saved
							// the user entity; every arm first dismisses the progress dialog.
							if(msg.arg1 == 0){
							if(dialog!=null){
								dialog.dismiss();//关闭dialog
								}
							// Saves the typed account name only when it differs from the stored
							// one, so the next login screen pre-fills it; username is not null
							// here because getSharedPreferences defaults it to "".
							if(!username.equals(etUser.getText().toString()))
							 {
							 SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserName", Context.MODE_PRIVATE);
							
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("username",etUser.getText().toString());
								editor.commit();
							}
								 BaiXinApplication.setFlag();
								 LittleUtils.print("登陆111");
								 Intent intent = new Intent(getActivity(),MainTabHostActivity.class);
									 startActivity(intent);
								 
								// ShareSDK is stopped and the host activity finished after
								// MainTabHostActivity starts, so the login screen is not left
								// behind it.
								ShareSDK.stopSDK(getActivity());
								getActivity().finish();
								
									
							}else if(msg.arg1 == 1){
								if(dialog!=null){
									dialog.dismiss();//关闭dialog
									}
								 Toast.makeText(getActivity(), "登陆失败，该用户不存在，您可以先注册!", Toast.LENGTH_SHORT).show();
							}else if(msg.arg1 == 2){
								if(dialog!=null){
								dialog.dismiss();//关闭dialog
								}
								 Toast.makeText(getActivity(), "密码错误,请重新输入!", Toast.LENGTH_SHORT).show();
							}else if(msg.arg1 == 3){
								if(dialog!=null){
									dialog.dismiss();//关闭dialog
								}
									snsLogin();
							}else if(msg.arg1 == 4){
								if(dialog!=null){
									dialog.dismiss();//关闭dialog
								}
								snsLogin();
							}else if(msg.arg1 == 5){
								if(dialog!=null){
									dialog.dismiss();//关闭dialog
								}
								 Toast.makeText(getActivity(), "登陆失败，请稍后重试!", Toast.LENGTH_SHORT).show();
							}
						}
						
					
			};
			customDialog=new CustomDialog(getActivity());
			//初始化ShareSDK
			ShareSDK.initSDK(getActivity());
			setLoginInit();
		}else{
			BaiXinApplication.activities.add(getActivity());
			Log.e("输出activitys", "" + BaiXinApplication.activities);
			// Adjust-pan moves the window instead of resizing it when the keyboard opens.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
			setInit();
			// Only arg1 10, sent by parsetJosnState after findState.do, has a case here; other
			// arg1 values, such as those parsetJosn sends, pass through with no effect.
			handler = new Handler(){
				public void handleMessage(android.os.Message msg) {
					if(getActivity()==null){
						return;
					}
					switch (msg.arg1) {
					case 10:
							if((HttpDetect.checkNet(getActivity())) == true){
										// For a user whose regType is set and is not "0" or "" (a
										// social login), the platform avatar kept on the entity
										// replaces the server photo url.
										if(BaiXinApplication.loginUserEntity.getRegType() != null && !"0".equals(BaiXinApplication.loginUserEntity.getRegType()) && !"".equals(BaiXinApplication.loginUserEntity.getRegType())){
											phoneImg = BaiXinApplication.loginUserEntity.getPhoneImg();
											url = phoneImg;
											BaiXinApplication.loginUserEntity.setPhoneImg(phoneImg);
										}
										LittleUtils.print("lun= individualCenter.url=====" + url);
									// When the settings screen has raised isUpdateIcon after a new
									// photo, the local file at localpath is shown and the flag
									// cleared. Otherwise Picasso loads url, or a fixed default
									// image when url is empty.
									if(IndividualCenterPersonalSetingActivity.isUpdateIcon == true){
										imUserPhoto.setImageBitmap(BitmapTool.decodeFile(new File(localpath)));
										IndividualCenterPersonalSetingActivity.isUpdateIcon = false;
									}else if(url!=null && !url.equals("")){
										Picasso.with(getActivity()).load(url).placeholder(R.drawable.personal_seting_photo).into(imUserPhoto);
									}else{
										Picasso.with(getActivity()).load("http://203.0.113.1:8080/BaiXin/userfiles/1/images/user/b7b4002aa8ea4532bec8efebaf927ce1.jpg").placeholder(R.drawable.personal_seting_photo)
										.error(R.drawable.personal_seting_photo).into(imUserPhoto);
									}
							}else{
								// Without a network the bundled placeholder is shown and no
								// download is tried.
								imUserPhoto.setImageResource(R.drawable.personal_seting_photo);
								
							}
						
						break;
					}
				};
			};
		 // Set in onActivityCreated, which runs before onResume starts the findState.do request,
		 // so case 10 finds it assigned; the name is the user's cellphone plus ".jpg" under
		 // external storage.
		 localpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+entity.getCellphone()+".jpg" ;
		 
		}
	}
	
	/**
	 * Looks up the center views and fills them from BaiXinApplication.loginUserEntity. entity and
	 * individual_pgb_tv are assigned before setprogressPar runs, because that method reads both.
	 */
	@SuppressWarnings("static-access")
	private void setInit(){
		entity = BaiXinApplication.loginUserEntity;
		individual_pgb_tv = (TextView)getActivity().findViewById(R.id.individual_pgb_tv);
		individual_pgb = (ProgressBar)getActivity().findViewById(R.id.individual_pgb);
		imSeting = (RelativeLayout)getActivity().findViewById(R.id.individual_im_seting);
		setprogressPar(individual_pgb);//设置完成度百分比
		imBell = (RelativeLayout)getActivity().findViewById(R.id.individual_im_bell);
		tvBellNumber = (TextView)getActivity().findViewById(R.id.individual_tv_bell);
		imUserPhoto = (CircularImage)getActivity().findViewById(R.id.individual_im_user_photo);
		tvNickName = (TextView)getActivity().findViewById(R.id.individual_tv_nick_name);
		tvAddress = (TextView)getActivity().findViewById(R.id.individual_tv_address);
		// An empty address shows fallback text; onResume repeats the check, so an address changed
		// on another screen appears on return.
		if(!entity.getAddress().equals("") && entity.getAddress()!= null){
			tvAddress.setText(entity.getAddress());
		}else{
			tvAddress.setText("暂无地址");
		}
		imRealNameShow = (ImageView)getActivity().findViewById(R.id.individual_im_user_realname);
		// ischeck "1" shows the real-name badge; any other value hides it.
		if(entity.getIscheck().equals("1")){
			imRealNameShow.setVisibility(View.VISIBLE);
		}else{
			imRealNameShow.setVisibility(View.GONE);
		}
		btnMoney = (Button)getActivity().findViewById(R.id.individual_btn_money);
		btnShop = (Button)getActivity().findViewById(R.id.individual_btn_shop);
		tvShopNumber = (TextView)getActivity().findViewById(R.id.individual_tv_shop);
		btnOrder = (Button)getActivity().findViewById(R.id.individual_btn_order);
		individual_btn_sdm = (Button)getActivity().findViewById(R.id.individual_btn_sdm);
		tvOrderNumber = (TextView)getActivity().findViewById(R.id.individual_tv_order);
		btnAbout = (Button)getActivity().findViewById(R.id.individual_btn_about);
		tvAboutNumber = (TextView)getActivity().findViewById(R.id.individual_tv_about);
		
		initMytest();
				
		imSeting.setOnClickListener(this);
		imBell.setOnClickListener(this);
		imUserPhoto.setOnClickListener(this);
		btnMoney.setOnClickListener(this);
		btnShop.setOnClickListener(this);
		individual_btn_sdm.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		// 物业大厅
		property_hall_btn = (RelativeLayout)getActivity().findViewById(R.id.property_hall_btn);
		property_hall_btn.setOnClickListener(this);
		// 邻居
		neighbors_btn = (RelativeLayout)getActivity().findViewById(R.id.neighbors_btn);
		neighbors_btn.setOnClickListener(this);
		
	}
	// 测试功能用
	public void initMytest() {
		intotest_activty = (Button)getActivity().findViewById(R.id.intotest_activty);
		
		// The test button is shown and wired only in center mode, when the layout has it and the
		// logged-in cellphone equals one fixed value; otherwise it keeps the visibility the layout
		// gives it.
		if(intotest_activty!=null && !BaiXinApplication.fragmentFlag && BaiXinApplication.loginUserEntity!=null && "13800000000".equals(BaiXinApplication.loginUserEntity.getCellphone())){
			intotest_activty.setVisibility(View.VISIBLE);
			intotest_activty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), AtestMainActivity.class);
					startActivity(intent);
				}
			});
		}
	
	}
	
	
	
	/**
	 * Looks up the login form views, sends their clicks to onClick and pre-fills the saved account
	 * through getSharedPreferences. The watchers are added after the pre-fill, so its setText does
	 * not fire them, which is why getSharedPreferences shows the clear icon itself.
	 */
	public void setLoginInit(){
		btnLogin = (Button)getActivity().findViewById(R.id.baixin_btn_login);
		imUserClean = (ImageView)getActivity().findViewById(R.id.login_im_user_clean);
		imPasswordClean = (ImageView)getActivity().findViewById(R.id.login_im_password_clean);
		imWeChat = (ImageView)getActivity().findViewById(R.id.login_im_wechat);
		imQQ = (ImageView)getActivity().findViewById(R.id.login_im_qq);
		imSinaBlog = (ImageView)getActivity().findViewById(R.id.login_im_sina_micro_blog);
		etUser = (EditText)getActivity().findViewById(R.id.login_et_userName);
		etPassword = (EditText)getActivity().findViewById(R.id.login_et_password);
		tvForgetPassword = (TextView)getActivity().findViewById(R.id.login_tv_forget_password);
		tvNewUserRegistration = (TextView)getActivity().findViewById(R.id.login_tv_new_user_registration);
		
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
		
		getSharedPreferences();
		
		//账号内容监听EditText
		etUser.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while the field has text: typing one character shows
				// it, and deleting that character hides it again.
				if(s.length() > 0){
					imUserClean.setVisibility(View.VISIBLE);
				}else{
					imUserClean.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//密码内容监听EditText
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//账号输入完成后焦点自动传到密码编辑框
		etUser.setOnEditorActionListener(new OnEditorActionListener() {  
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The IME send action or a hardware Enter key moves focus to the password field
				// and returns true to consume the event; anything else returns false and is
				// handled normally.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					etPassword.setFocusable(true);
					etPassword.setFocusableInTouchMode(true);
					etPassword.requestFocus();
					handled = true;
				}
				return handled;
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are routed by the same fragmentFlag that chose the layout, so ids reach only the
		// branch for the views actually inflated.
		if(BaiXinApplication.fragmentFlag == true){
			switch (view.getId()) {
			case R.id.login_im_user_clean: // 点击清空EditText
				etUser.getText().clear();
				break;
			case R.id.login_im_password_clean:
				etPassword.getText().clear();
				break;
			case R.id.baixin_btn_login: // 点击登陆跳转到百心主页
				// Clearing regType marks this as a password login, so login_parsetJosn neither
				// takes the reply as a social registration nor stores a regType.
				regType = null;
				
				String strUserName = etUser.getText().toString().trim();
				String strPassword = etPassword.getText().toString().trim();
				//百心登录方法，封装、加密、异步调用
				if(StringUtil.isBlank(strUserName) || StringUtil.isBlank(strPassword)){
					inItDialog();//输入框为空时弹出提示框
					etUser.getText().clear();
					etPassword.getText().clear();
					return;
				}
				try {
					loginDialog();
					RequestParams params = new RequestParams();
						params.addBodyParameter("Username", strUserName);
						// The password is sent only as its SHA1 digest from EncoderHandler,
						// together with the device id, model, "android" and the OS release.
						params.addBodyParameter("Password", EncoderHandler.encode("SHA1", strPassword));
						
						TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
					    String deviceid = tm.getDeviceId();//获取智能设备唯一编号  
					    
					    params.addBodyParameter("DeviceId", deviceid);
						params.addBodyParameter("Mobtype", android.os.Build.MODEL);
						params.addBodyParameter("Platform", "android");
						params.addBodyParameter("Osversion",android.os.Build.VERSION.RELEASE);
						
						String path = "http://203.0.113.1:8080/BaiXin/mapi/";
						String method = "Login.do";
						// The reply is handled later through httpFinish; the string getResult
						// returns is not used here.
						getResult(path,method,params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.login_tv_forget_password: // 忘记密码点击跳转到找回密码
				Intent intentPassword = new Intent();
				intentPassword.setClass(getActivity(), LoginFindBackPasswordActivity.class);
				startActivity(intentPassword);
				break;
			case R.id.login_tv_new_user_registration: // 新用户注册点击跳转到注册界面
				Intent intentRegistration = new Intent();
				intentRegistration.setClass(getActivity(), LoginRegisterUserActivity.class);
				startActivity(intentRegistration);
				break;
			case R.id.login_im_wechat: // 微信登录按钮
				Platform wechat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
				// The first two social buttons send regType "2" and the third sends "3". authorize
				// then starts the ShareSDK user-info request, whose result arrives in onComplete,
				// onError or onCancel.
				regType = "2";
				authorize(wechat);
				break;
			case R.id.login_im_qq: // QQ登录按钮
				Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
				regType = "2";
				authorize(qq);
				break;
			case R.id.login_im_sina_micro_blog: // 新浪微博登录按钮
				Platform sina = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
				regType = "3";
				authorize(sina);
				break;
			default:
				break;
			}
			
		}else{
			switch (view.getId()) {
			// Both the photo and the settings icon open the same personal settings screen, which
			// can set isUpdateIcon for handler case 10.
			case R.id.individual_im_user_photo: // 个人中心：点击头像进入个人设置
				Intent intentSeting2 = new Intent();
				intentSeting2.setClass(getActivity(), IndividualCenterPersonalSetingActivity.class);
				startActivity(intentSeting2);
				break;
			case R.id.property_hall_btn:
				// 点击跳转到物业大厅
				Intent intentCommunityService = new Intent(getActivity(),PropertyHallActivity.class);
				startActivity(intentCommunityService);
				break;
			case R.id.neighbors_btn:
				// 点击跳转到邻居
				Intent intentNeighbors = new Intent(getActivity(),NeighborhoodActivity.class);
				startActivity(intentNeighbors);
				break;
			// The money and shop buttons both open IndividualCenterCollectionShopActivity.
			case R.id.individual_btn_money: // 个人中心：点击收藏按钮进入收藏界面
				Intent intentMoney = new Intent();
				intentMoney.setClass(getActivity(), IndividualCenterCollectionShopActivity.class);
				startActivity(intentMoney);
				break;
			case R.id.individual_btn_shop: // 个人中心：点击店铺按钮进入收藏店铺界面
				Intent intentShop = new Intent();
				intentShop.setClass(getActivity(), IndividualCenterCollectionShopActivity.class);
				startActivity(intentShop);
				break;
			case R.id.individual_btn_order: // 个人中心：点击订单按钮进入订单界面
				Intent intentOrder = new Intent();
				intentOrder.setClass(getActivity(), IndividualCenterMyOrderActivity.class);
				startActivity(intentOrder);
				break;
			case R.id.individual_btn_sdm: // 个人中心：点击sdm按钮进入我的sdm界面
				Intent intentSdm = new Intent();
				intentSdm.setClass(getActivity(), IndividualCenterMySdmActivity.class);
				startActivity(intentSdm);
				break;
			case R.id.individual_im_bell: // 个人中心：点击小铃铛进入消息提醒页面
				Intent intentBell = new Intent();
				intentBell.setClass(getActivity(), IndividualCenterMessageBellActivity.class);
				startActivity(intentBell);
				break;
			case R.id.individual_im_seting: // 个人中心：点击设置按钮进入个人设置界面
				Intent intentSeting = new Intent();
				intentSeting.setClass(getActivity(), IndividualCenterPersonalSetingActivity.class);
				startActivity(intentSeting);
				break;
			case R.id.individual_btn_about: // 个人中心：点击关于按钮进入关于百心界面
				Intent intentAbout = new Intent();
				intentAbout.setClass(getActivity(), IndividualCenterAboutBaixinActivity.class);
				startActivity(intentAbout);
				break;
			
			
			default:
				break;
			}
		}
	}

	/**
	 * In login mode only the keyboard mode is reapplied. In center mode it refreshes the
	 * unread-notice badge and the photo from the server, and reloads nickname and address from
	 * BaiXinApplication.loginUserEntity, so changes made elsewhere show on return.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		if(BaiXinApplication.fragmentFlag == true){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		}else{
			getAlertData();
			if(BaiXinApplication.loginUserEntity!=null){
				getAuthenticationState();
				}
			entity = BaiXinApplication.loginUserEntity;
			if(!entity.getNickname().equals("") && entity.getNickname()!= null){
				tvNickName.setText(entity.getNickname());
			}else{
				tvNickName.setText("暂无昵称");
			}
			if(!entity.getAddress().equals("") && entity.getAddress()!= null){
				tvAddress.setText(entity.getAddress());
			}else{
				tvAddress.setText("暂无地址");
			}
		}
	}
	
	
	/**
	 * Posts the user id to findState.do and passes the body to parsetJosnState, which sets url and
	 * signals handler with arg1 10; a failed request changes nothing, so the current photo stays.
	 */
	public void getAuthenticationState(){
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserId", BaiXinApplication.loginUserEntity.getId());

		HttpUtils http = new HttpUtils();
		http.configTimeout(HttpReq.OUTTIME);//设置请求超时时间15s
		// The default cache expiry is 10*60*1000 = 600000 ms, which is ten minutes.
		http.configDefaultHttpCacheExpiry(10*60*1000);//设置默认缓存有效期
		final String reply[] = {""};//创建数组，获取返回文件
		HttpMethod method = HttpMethod.POST;
		http.send(method,"http://203.0.113.1:8080/BaiXin/mapi/wy/findState.do", params, new RequestCallBack<String>(){
			  @Override
			   public void onStart() {
			   }
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				parsetJosnState(""+responseInfo.result);//服务器返回文件
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Parses on a new thread and reaches the UI only through handler. Only status 10000 does
	 * anything: url becomes the server base plus data.photourl. Any other status, or a parse error
	 * caught below, sends no message.
	 */
	public void parsetJosnState(final String result){
		new Thread() {
			
			public void run() {
				try {
					//设置Handler参数arg1营当前Activity的触发Handler返回msg.arg1进行响应
					Message message =Message.obtain();
					//解析服务器返回文件
					JSONTokener parseter = new JSONTokener(result); 
					JSONObject datas = (JSONObject) parseter.nextValue();
					
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					
					if(status.equals("10000") ){
						
						JSONObject data= datas.getJSONObject("data");
					
						usericon=data.getString("photourl");
						url="http://203.0.113.1:8080/BaiXin"+ usericon;
						message.arg1 = 10;
						handler.sendMessage(message);//发送Handler信息
						
					}else if(status.equals("10005")){
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	
	/**
	 * Posts the user id and token to GetCollectMerchant.do and hands the body to parsetJosn.
	 */
	public void connection(){
		String url = "http://203.0.113.1:8080/BaiXin/mapi/elife/";
		RequestParams params = new RequestParams();
		
		String UserID= BaiXinApplication.loginUserEntity.getId();
		params.addBodyParameter("UserID", UserID);
		
		String TokenID= BaiXinApplication.loginUserEntity.getTokenid();
		params.addBodyParameter("TokenID", TokenID);
		
		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, url + "GetCollectMerchant.do", params, new RequestCallBack<String>() {

		    @Override
		    public void onStart() {
		        
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		    	Log.e("result===", "" + responseInfo.result);
		    	parsetJosn(responseInfo.result);
		    	
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Log.e("reply=3==", "出错了："+msg);
		    }
		});
	}

	/**
	 * On status 10000 it stores the data array's length in count and sends arg1 0; 10003 sends 1
	 * and 10004 sends 2. handler has no case for these codes, so count is the only lasting result.
	 */
	public void parsetJosn(final String result){
		new Thread() {
			
			public void run() {
				try {
					//设置Handler参数arg1营当前Activity的触发Handler返回msg.arg1进行响应
					Message message =Message.obtain();
					//解析服务器返回文件
					JSONTokener parseter = new JSONTokener(result); 
					JSONObject datas = (JSONObject) parseter.nextValue();
					
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					
					if(status.equals("10000") ){
						
						JSONArray data = datas.getJSONArray("data");
						count=data.length();
						
						message.arg1 = 0;
						handler.sendMessage(message);//发送Handler
				
					
					}else if(status.equals("10003")){
						message.arg1 = 1;
						handler.sendMessage(message);
					
					}else if(status.equals("10004")){
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	/*
	 *登陆
	 * */
	public void login_parsetJosn(final String result){
		// Runs on a new thread and reports to login_handler by arg1: 0 user saved, 1 unknown user
		// (10003), 2 wrong password (10004), 3 unregistered social account (10021 or 10022), 4
		// social registration done, 5 any other status or a parse error. For example, a reply with
		// status "10004" sends arg1 2, which shows the wrong-password toast.
		new Thread() {
			
			
			public void run() {
				try {
					//设置Handler参数arg1营当前Activity的触发Handler返回msg.arg1进行响应
					Message message =Message.obtain();
					//解析服务器返回文件
					JSONTokener parseter = new JSONTokener(result); 
					JSONObject datas = (JSONObject) parseter.nextValue();
					
					String status = datas.getString("status");
					Log.e("status===", "==" + status);
					String msg = datas.getString("msg");
					
					if(status.equals("10000") ){
						// Right after snsRegister, a 10000 reply means registration only.
						// isSnsRegister is cleared, so the following SNSUserInfo.do reply, also
						// 10000, falls to the branch that saves the user.
						if(snsName != null && regType != null && isSnsRegister == true){
							message.arg1 = 4;
							login_handler.sendMessage(message);
							isSnsRegister = false;
						}else{
							JSONObject data= datas.getJSONObject("data");
							// userId and communityId are cached as separate ACache entries; the
							// whole entity is also cached below under "loginUserEntity".
							mCache.put("userId", data.getString("id"));
							mCache.put("communityId", data.getString("communityid"));
			                //保存对象
							LoginUserEntity entity = new LoginUserEntity();
								// regType is kept only for social logins; handler case 10 later
								// uses it to choose the platform avatar.
								if(regType != null){
									entity.setRegType(regType);
								}
							entity.setId(data.getString("id"));
							entity.setName(data.getString("name"));
							entity.setEmail(data.getString("email"));
							entity.setCellphone(data.getString("cellphone"));
							// A gender of "0", taken from a platform reporting "m", overrides the
							// server's sex value.
							if(gender.equals("0")){
								entity.setSex("0");
							}else{
								entity.setSex(data.getString("sex"));
							}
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
							entity.setBaixincoin(data.getString("baixincoin"));
							entity.setIscheck(data.getString("ischeck"));
							entity.setUserno(data.getString("userno"));
							entity.setRealname(data.getString("realname"));
							entity.setSubmitcheckdate(data.getString("submitcheckdate"));
							entity.setPasscheckdate(data.getString("passcheckdate"));

								entity.setTelphone(data.getString("telphone"));
								entity.setPhoneImg(phoneImg);
							
							// The new entity replaces the application-wide user before arg1 0 is
							// sent, so MainTabHostActivity reads the fresh user.
							BaiXinApplication.loginUserEntity = entity;
							LittleUtils.print("覆盖***loginUserEntity******");
							mCache.put("loginUserEntity", entity);
							message.arg1 = 0;
							login_handler.sendMessage(message);
						}
						
						
					}else if(status.equals("10003")){
						message.arg1 = 1;
						login_handler.sendMessage(message);
					
					}else if(status.equals("10004")){
						message.arg1 = 2;
						login_handler.sendMessage(message);
					}else if(status.equals("10022") || status.equals("10021")){//未注册用户
						 message.arg1 = 3;
						 login_handler.sendMessage(message);
					}else{
						 message.arg1 = 5;
						 login_handler.sendMessage(message);
					}
									
					
				} catch (Exception e) {
					// Any parse failure, such as a missing data key, still sends arg1 5, so the
					// progress dialog closes and a retry toast appears.
					e.printStackTrace();
					Message errorMessage = Message.obtain();
					errorMessage.arg1 = 5;
					login_handler.sendMessage(errorMessage);
				}
			};
		}.start();
	}
	
	/**
	 * Requests page 1 of the user's notice list; readParsetJosn uses the reply to set the bell
	 * badge.
	 */
	private void getAlertData() {
		RequestParams params2 = new RequestParams();
		String UserID= BaiXinApplication.loginUserEntity.getId();
		params2.addBodyParameter("UserId", UserID);
		params2.addBodyParameter("PageIndex","1");
		
		HttpUtils http2 = new HttpUtils();
		
		http2.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8080/BaiXin/mapi/noticelist.do", params2, new RequestCallBack<String>() {

		    @Override
		    public void onStart() {
		        
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		    	Log.e("result=jwb3333==", "" + responseInfo.result);
		    	
		    	readParsetJosn(responseInfo.result);
		    	
		    	
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Log.e("reply=3==", "出错了："+msg);
		    }
		});
	}

	
	/**
	 * Unlike the other parsers, this runs in the calling callback rather than on a new thread, and
	 * sets tvBellNumber directly.
	 */
	public void readParsetJosn(final String result){
		
			try {
				
				//解析服务器返回文件
				JSONTokener parseter = new JSONTokener(result); 
				JSONObject datas = (JSONObject) parseter.nextValue();
				
				String status = datas.getString("status");
				String msg = datas.getString("msg");
				
				if(status.equals("10000") ){
					
					
					JSONArray data = datas.getJSONArray("data");
					tvBellNumber.setText("");
					tvBellNumber.setVisibility(View.INVISIBLE);
					int notRead=0;
					// Counts entries whose isread is "0": three unread entries among ten show "3",
					// while none, or an empty array, leaves the badge invisible.
					for(int i=0;i<data.length();i++){
						Map<String,String> map_temp = new HashMap<String,String>();
						JSONObject dataJson=(JSONObject)data.opt(i);
						if(dataJson.getString("isread").equals("0")){
							notRead++;
						}
						
					
					}
					if(notRead>0){
					    tvBellNumber.setText(notRead+"");
					    tvBellNumber.setVisibility(View.VISIBLE);
					}else{
						tvBellNumber.setVisibility(View.INVISIBLE);
					}
					
					
					
				
					
				}else if(status.equals("10003")){
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		
	}

	/**
	 * Counts how many of ten profile fields are non-null and non-empty, at ten percent each. Seven
	 * filled fields give the bar 70 and a label ending in "70%". Because the label appends a
	 * literal "0", zero fields read "00%" and all ten read "100%".
	 */
	public void setprogressPar(ProgressBar pb){
		int progress=0;
		if(entity.getName()!= null && !entity.getName().equals("")){
			progress++;
		}
		if(entity.getCellphone() != null && !entity.getCellphone().equals("")){
			progress++;
		}
		if(entity.getNickname() != null && !entity.getNickname().equals("")){
			progress++;
		}
		if(entity.getEmail() != null && !entity.getEmail().equals("")){
			progress++;
		}
		if(entity.getCommunityname() != null && !entity.getCommunityname().equals("")){
			progress++;
		}
		if(entity.getBirthday() != null && !entity.getBirthday().equals("")){
			progress++;
		}
		if(entity.getPhotourl() != null && !entity.getPhotourl().equals("")){
			progress++;
		}
		if(entity.getAddress() != null && !entity.getAddress().equals("")){
			progress++;
		}
		if(entity.getRealname() != null && !entity.getRealname().equals("")){
			progress++;
		}
		if(entity.getTelphone() != null && !entity.getTelphone().equals("")){
			progress++;
		}
		pb.setProgress(progress*10);
		individual_pgb_tv.setText("资料完成度"+progress+"0%");
	}
	
	
	//通过社交网络登陆
	private void snsLogin(){
		// Posts snsName, regType, the avatar and the device id to SNSUserInfo.do behind a progress
		// dialog. The reply takes the same getResult and login_parsetJosn path as a password
		// login, and on 10000 it saves the user with regType set.
		try {
			loginDialog();//调用dialog
			RequestParams params = new RequestParams();
				params.addBodyParameter("SNSName", snsName);
				params.addBodyParameter("RegType",regType);
				params.addBodyParameter("avater",phoneImg);
				TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
			    String deviceid = tm.getDeviceId();//获取智能设备唯一编号  
			    params.addBodyParameter("DeviceId", deviceid);
				String path = "http://203.0.113.1:8080/BaiXin/mapi/";
				String method = "SNSUserInfo.do";
				getResult(path,method,params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//显示登陆中Dialog
	public void loginDialog(){
    	// Each call builds a new dialog that an outside touch cannot close and replaces the dialog
    	// field, so the handler arms and getResult's onFailure dismiss only the latest one.
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.login_show_dialog, null);
    	dialog = new CustomDialog(getActivity());
    	dialog.setContentView(view);
    	dialog.setDialogGravity(Gravity.CENTER);
    	dialog.setDialgCancelOutSide(false);
    	dialog.show();
    }
    
    /*
     *	参数描述：
     *		参数1： url 
     *		参数2： 登陆/注册 --方法名
     *		参数3： 登陆/注册 --所需参数
     *		返回：   resulestr --http返回值
     */
	public String getResult(String url,String method,RequestParams params){
		// Posts to url + method with xUtils. The value returned is resulestr as it stood when send
		// returned; the new reply reaches the code only through onSuccess, which stores it in
		// resulestr and calls httpFinish.
		HttpUtils http = new HttpUtils();
		final String result[] = {""};//创建数组，获取返回文件
		http.send(HttpRequest.HttpMethod.POST, url + method, params, new RequestCallBack<String>() {

		    @Override
		    public void onStart() {
		        
		    }
		    @Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = ""+responseInfo.result;
				resulestr = ""+responseInfo.result;
		    	Log.e("result===", "" + responseInfo.result);
				httpFinish(resulestr);
				
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Log.e("reply=3==", "出错了："+msg);
				if(dialog!=null){
					dialog.dismiss();
				}
				// Only a failure message containing "timed out" gets a toast; any other failure
				// just closes the dialog.
				if(msg.contains("timed out")){
					LittleUtils.toast(getActivity(), "服务器请求超时，请检查网络！");
				}
		    }
		});
		return resulestr;
	}
	
	/*
	 * 	参数描述：	
	 * 			参数1： 登陆/注册 --返回之后的值
	 * 			返回：  返回值--给Handler判定的值arg1
	 */
	public void httpFinish(final String resulestr){
		// Every getResult reply, from Login.do, SNSRegister.do or SNSUserInfo.do, ends here and is
		// parsed by login_parsetJosn.
		login_parsetJosn(resulestr);
	}
	
	//通过SharedPreference获取暂存的用户账号
	@SuppressWarnings("static-access")
	private void getSharedPreferences(){
		// Reads the account saved by login_handler after an earlier successful login; the default
		// "" means none is saved.
		SharedPreferences sharedPreferences3 = getActivity().getSharedPreferences("UserName", getActivity().MODE_PRIVATE); 
		username=sharedPreferences3.getString("username", "");
		if(username!= null && !username.equals("")){
			etUser.setText(username);
			imUserClean.setVisibility(View.VISIBLE);
			etPassword.setFocusable(true);
			etPassword.setFocusableInTouchMode(true);
			etPassword.requestFocus();
			// The keyboard request waits 998 ms on a Timer thread after focus moves to the
			// password field; with no saved name the same is done for the account field.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) etPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.showSoftInput(etPassword, 0);
				}
			}, 998);
		}else{
			etUser.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) etUser.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.showSoftInput(etUser, 0);
				}
			}, 998);
		}
	}
	
	//第三方平台授权登录
    private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		// An existing valid session is removed first, so each click runs a fresh authorization and
		// fetches fresh user data.
		if(plat.isValid()) {
			plat.removeAccount();		
		}
		plat.setPlatformActionListener(this);
		//关闭SSO授权
		plat.SSOSetting(true);
		//获取用户资料,第三方登录功能时调用这个showUser
		plat.showUser(null);
}

	/**
	 * Shows the blank-input warning in customDialog, which exists only in login mode; its OK
	 * button dismisses it.
	 */
	public void inItDialog(){
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog, null);
    	customDialog.setContentView(view);
    	customDialog.setDialogGravity(Gravity.CENTER);
    	customDialog.setDialgCancelOutSide(false);
    	customDialog.show();
    	
    	view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()){					
				case R.id.login_dialog_btn_ok:
					customDialog.dismiss();
					break;
				}
			}
		});
    }
    
    //更新UI
	public boolean handleMessage(Message msg) {
		// Reached through UIHandler from the three ShareSDK callbacks below and keyed by msg.what.
		// Errors are told apart by the exception's simple class name, so no SDK exception class is
		// referenced, and any other error gets a generic toast.
		switch(msg.what) {
			case MSG_ACTION_ERROR: {//操作失败
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.google_plus_client_inavailable, Toast.LENGTH_SHORT).show();
				} else if ("QQClientNotExistException".equals(expName)) {
					Toast.makeText(getActivity(), R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Auth unsuccessfully", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case MSG_ACTION_COMPLETE: {//操作成功
				Platform plat = (Platform) msg.obj;
				// On completion the platform user id becomes snsName and the avatar becomes
				// phoneImg, and snsRegister posts them; isSnsRegister is raised right after that
				// request is queued.
				snsName = plat.getDb().getUserId();
				LittleUtils.print( "性别===="+plat.getDb().getUserGender());
				if("m".equals(plat.getDb().getUserGender())){
					gender = "0";
				}
				
				String nickName = plat.getDb().getUserName();//用户昵称
				String platformName = plat.getDb().getPlatformNname();
				phoneImg = plat.getDb().getUserIcon();
				snsRegister(nickName,platformName,phoneImg);
				isSnsRegister = true;
			}
			break;
		// A cancel does nothing, leaving the login form as it was.
		case MSG_ACTION_CANCEL: {//操作取消
			}
			break;
		}
		return false;
	}
    /*
	 * 使用第三方登陆，未注册会返回状态码
	 * 调用SNSRegister.do
	 * */
	private void snsRegister(String nickName,String platformName,String phoneImg) {
		try {
			RequestParams params = new RequestParams();
				// The account name joins the platform name, an underscore and the platform user
				// id; for example, platform "Plat" with id "123" gives "Plat_123".
				params.addBodyParameter("UserName", platformName + "_" + snsName);
				params.addBodyParameter("SNSName", snsName);
				params.addBodyParameter("RegType",regType);
				params.addBodyParameter("NickName", nickName);//用户昵称
				params.addBodyParameter("Cellphone", "");
				params.addBodyParameter("phoneImg",phoneImg);
				
				// The password is a random value from randomPassword, sent only as its SHA1 digest
				// and not kept here, so later sign-ins for this account go through SNSUserInfo.do.
				params.addBodyParameter("Password", EncoderHandler.encode("SHA1", randomPassword()));
				TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
			    String deviceid = tm.getDeviceId();//获取智能设备唯一编号  
			    params.addBodyParameter("DeviceId", deviceid);
				params.addBodyParameter("Mobtype", android.os.Build.MODEL);
				params.addBodyParameter("Platform", "android");
				params.addBodyParameter("Osversion",android.os.Build.VERSION.RELEASE);
				
				String path = "http://203.0.113.1:8080/BaiXin/mapi/";
				String method = "SNSRegister.do";
				getResult(path,method,params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Draws 16 bytes from SecureRandom and writes each as two lowercase hex digits, giving 32
	 * characters; the & 0xff makes a byte of -1 print as "ff" instead of a sign-extended value.
	 */
	private static String randomPassword() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Each of the three callbacks only packs the action and result into a Message and posts it
	 * through UIHandler to handleMessage, which does the UI work; obj holds the Platform, or the
	 * Throwable in onError.
	 */
	public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
    	
    	Message msg = new Message();
    	msg.what = MSG_ACTION_COMPLETE;
    	msg.arg2 = action;
    	msg.obj = platform;
    	UIHandler.sendMessage(msg, this);
    }

    public void onError(Platform platform, int action, Throwable t) {
    	t.printStackTrace();
		t.getMessage();
    	Message msg = new Message();
    	msg.what = MSG_ACTION_ERROR;
    	msg.arg2 = action;
    	msg.obj = t;
    	UIHandler.sendMessage(msg, this);
    }

    public void onCancel(Platform platform, int action) {
    	Message msg = new Message();
    	msg.what = MSG_ACTION_CANCEL;
    	msg.arg2 = action;
    	msg.obj = platform;
    	UIHandler.sendMessage(msg, this);
    }
    /**
     * Path of the locally saved photo, set in onActivityCreated in center mode and read by handler
     * case 10.
     */
    private String localpath;
}
