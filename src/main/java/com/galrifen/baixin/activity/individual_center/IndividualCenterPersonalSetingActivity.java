/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes, it takes the
 * application-wide login user, fills the labels from it and the cached "sex" entry, and requests
 * the real-name check state. That reply is parsed on a worker thread and passed to handlerState,
 * which sets the state label and loads the avatar. Rows open editor screens by request code;
 * onActivityResult writes each accepted value to its label, the shared user object and the cache.
 * Sex changes and avatar uploads go through the inherited getResult, whose reply text httpFinish
 * parses and hands to handler. The sex, exit and code dialogs share one CustomDialog.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.Convenience02SearchCityActivity;
import com.galrifen.baixin.activity.individual_center.dialog.IndividualCenterPersonalSetingBirthdayDialog;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.UserAuthenticationEntity;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.ValidatorUtil;
import com.galrifen.baixin.views.CircularImage;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：个人中心-->个人设置
 */
public class IndividualCenterPersonalSetingActivity extends BaseActivity implements OnClickListener {

	/** 请求码 */
	private static final int BAIXINCODE = 1;
	/**
	 * Request codes for the editor screens. For the rows handled in onActivityResult, the result
	 * code must equal the request code, so NICKNAME (2) is accepted only when the editor finishes
	 * with result code 2.
	 */
	private static final int NICKNAME = 2;
	private static final int BINDPHONE = 3;
	private static final int BINDEMAIL = 4;
	private static final int VILLAGE = 5;
	private static final int SEX = 6;
	private static final int BIRTHDAY = 7;
	/**
	 * PHOTO results are not checked against a matching result code; any nonzero result goes to
	 * getImageToView.
	 */
	private static final int PHOTO =8;
	
	/**
	 * Reference to BaiXinApplication.loginUserEntity, taken again on every onResume and on the
	 * password row, so setters called on either one change the same object until it is reassigned.
	 */
	private LoginUserEntity loginUserEntity;
	
	private CircularImage imUserPhoto; // 用户头像
	private Button btnBack;
	
	private Button btnUserPhoto; // 修改头像
	private Button btnBaixinCode;
	private TextView baixin;
	private TextView tvBaixinCode; // 百信号码
	
	private Button btnNickName;
	private TextView nickName;
	private TextView tvNickName; // 昵称
	
	private Button btnBindPhone;
	private TextView bindPhone;
	private TextView tvBindPhoneNumber; // 绑定手机
	
	private Button btnBindEmail;
	private TextView bindEmail;
	private TextView tvBindEmailNumber; // 绑定邮箱
	
	private Button btnVillage;
	private TextView village;
	private TextView tvVillage; // 所属城市小区
	/**
	 * Built by getSharedPreferences from the "selectCity" preferences just before the city search
	 * screen opens, and sent to it as a serializable extra.
	 */
	private CommunityEntity communityEntity;
	
	private Button btnSex;
	private TextView sex;
	private TextView tvSex;// 性别
	
	private Button btnBirthday;
	private TextView birthday;
	private TextView tvBirthday;// 生日
	
	private Button btnUpdatePassword;
	private Button btnRealNameAuthentication;
	private TextView tvAuthentication;
	
	private Button btnExitLogin;
	private CustomDialog customDialog;
	private UserAuthenticationEntity entity;
	private int parserState;
	/**
	 * Recreated on every getAuthenticationState call; the state parse thread sends its messages
	 * here so that views change only on the main thread.
	 */
	private Handler handlerState;
	
	private SharedPreferences sharedPreferences;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Starts at 2, meaning no choice yet; the sex dialog sets it to 0 or 1, and handler reads it
	 * when a success reply arrives to decide which label to show.
	 */
	private int marksex = 2;
	public static boolean isUpdateIcon;
	/**
	 * Holds the "sex" string and the "loginUserEntity" object; logout writes "" to both.
	 */
	private ACache mCache;
	public String usericon;
	/**
	 * Avatar address: the server prefix joined to photourl by parsetJosnState, or the user's
	 * phoneImg for third-party logins in handler case 10.
	 */
	String url;
	/**
	 * 10*60*1000 = 600000 ms, that is ten minutes, used as the default HTTP cache expiry of the
	 * state request.
	 */
	private int CacheTime= 10*60*1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_personal_seting);
		// Adds this screen to the application's activities list, which the logout path later
		// passes to BaiXinApplication.exitActivity.
		BaiXinApplication.activities.add(IndividualCenterPersonalSetingActivity.this);
		mCache=ACache.get(this);
		// One dialog instance reused by the sex, exit and code dialogs; showdialog replaces it
		// with a new one.
		customDialog=new CustomDialog(this);
		// Only finds views and sets listeners; values are filled in onResume so they refresh after
		// an editor screen returns.
		setInit();
	}

	private void setInit() {
		imUserPhoto = (CircularImage) findViewById(R.id.personal_edit_im_user_photo);
		btnBack = (Button) findViewById(R.id.personal_seting_btn_back);
		btnUserPhoto = (Button) findViewById(R.id.personal_seting_btn_user_photo);
		btnBaixinCode = (Button) findViewById(R.id.personal_seting_btn_baixin_code);
		baixin = (TextView) findViewById(R.id.personal_seting_baixin);
		tvBaixinCode = (TextView) findViewById(R.id.personal_seting_tv_baixincode);
		btnNickName = (Button) findViewById(R.id.personal_seting_btn_nickname);
		nickName = (TextView) findViewById(R.id.personal_seting_nickname);
		tvNickName = (TextView) findViewById(R.id.personal_seting_tv_nickname);
		btnBindPhone = (Button) findViewById(R.id.personal_seting_btn_bind_phone);
		bindPhone = (TextView) findViewById(R.id.personal_seting_phone);
		tvBindPhoneNumber = (TextView) findViewById(R.id.personal_seting_tv_phonenumber);
		btnBindEmail = (Button) findViewById(R.id.personal_seting_btn_bind_email);
		bindEmail = (TextView) findViewById(R.id.personal_seting_email);
		tvBindEmailNumber = (TextView) findViewById(R.id.personal_seting_tv_email);
		btnVillage = (Button) findViewById(R.id.personal_seting_btn_village);
		village = (TextView) findViewById(R.id.personal_seting_village);
		tvVillage = (TextView) findViewById(R.id.personal_seting_tv_village);
		btnSex = (Button) findViewById(R.id.personal_seting_btn_sex);
		sex = (TextView) findViewById(R.id.personal_seting_sex);
		tvSex = (TextView) findViewById(R.id.personal_seting_tv_sex);
		btnBirthday = (Button) findViewById(R.id.personal_seting_btn_birthday);
		birthday = (TextView) findViewById(R.id.personal_seting_birthday);
		tvBirthday = (TextView) findViewById(R.id.personal_seting_tv_birthday);
		btnUpdatePassword = (Button) findViewById(R.id.personal_seting_btn_update_password);
		btnRealNameAuthentication = (Button) findViewById(R.id.personal_seting_btn_real_name_authentication);
		tvAuthentication = (TextView) findViewById(R.id.personal_seting_tv_authentication);
		btnExitLogin = (Button) findViewById(R.id.personal_seting_btn_exit_login);
		
		// All twelve buttons share onClick, which branches on the view id.
		btnBack.setOnClickListener(this);
		btnUserPhoto.setOnClickListener(this);
		btnBaixinCode.setOnClickListener(this);
		btnNickName.setOnClickListener(this);
		btnBindPhone.setOnClickListener(this);
		btnBindEmail.setOnClickListener(this);
		btnVillage.setOnClickListener(this);
		btnSex.setOnClickListener(this);
		btnBirthday.setOnClickListener(this);
		btnUpdatePassword.setOnClickListener(this);
		btnRealNameAuthentication.setOnClickListener(this);
		btnExitLogin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, which also runs after onActivityResult, so edits made on
		// other screens appear here.
		loginUserEntity=BaiXinApplication.loginUserEntity;
		setValue();
		getAuthenticationState();
	}
	
	/**
	 * 获取认证状态
	 */
	public void getAuthenticationState() {
		// Posts the user id to the state endpoint; the text reply goes to parsetJosnState, which
		// sends its results to the handler assigned after the send call below.
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserId", loginUserEntity.getId());
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		http.configTimeout(OUTTIME);
		http.configDefaultHttpCacheExpiry(CacheTime);
		String[] cache={""};
		http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10:8080/BaiXin/mapi/wy/findState.do", params,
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

						// The "" + join turns a null result into the text "null"; the parser then
						// fails inside its try block, and no message is sent.
						parsetJosnState("" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only timeouts produce a toast; any other failure leaves the state label
						// and avatar as they were.
						if (msg.contains("timed out")) {
							toast("服务器请求超时，请检查网络！");
						}
					}
				});
		handlerState=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 0 sets the state label, 5 reports a failed fetch, and 10 loads the avatar;
				// parsetJosnState sends 0 and then 10 on success.
				switch (msg.arg1) {
				case 0:
					// ischeck "0", "1" and "2" map to not verified, verified and pending; any
					// other value leaves the previous text.
					if (entity.getIscheck().equals("0")) {
						tvAuthentication.setText("未认证");
					}else if(entity.getIscheck().equals("1")){
						tvAuthentication.setText("已认证");
					}else if(entity.getIscheck().equals("2")){
						tvAuthentication.setText("待审核");
					}
					break;
				case 5:
					toast("认证信息获取失败...");
					break;
				case 10:
					/** 加载用户头像 */
					System.out.println("处理消息 lun + url"+url);
					// A regType that is non-null, not "0" and not empty marks a third-party login,
					// as on the password row; the server-built url is then replaced by phoneImg.
					if(BaiXinApplication.loginUserEntity.getRegType()!=null&&!"0".equals(BaiXinApplication.loginUserEntity.getRegType())&&!"".equals(BaiXinApplication.loginUserEntity.getRegType())){
						url=BaiXinApplication.loginUserEntity.getPhoneImg();
					}
					if (HttpDetect.checkNet(IndividualCenterPersonalSetingActivity.this)) {
						// A non-empty url loads with the default photo as placeholder. Otherwise
						// the literal path "null" is loaded, which cannot be fetched, so the error
						// drawable, the same default photo, is shown.
						if (url!=null&&!url.equals("")) {
							Picasso
							.with(IndividualCenterPersonalSetingActivity.this)
							.load(url)
							.placeholder(R.drawable.personal_seting_photo)// 加载中显示的图片
							.into(imUserPhoto);// 加载图片
						}
						else {
							Picasso
							.with(IndividualCenterPersonalSetingActivity.this)
							.load("null")
							.placeholder(R.drawable.personal_seting_photo)// 加载中显示的图片
							.error(R.drawable.personal_seting_photo)// 加载错误显示的图片
							.into(imUserPhoto);// 加载图片
						}
					} else {
						// Without a network the default photo is set directly, and Picasso is not
						// called.
						imUserPhoto.setImageResource(R.drawable.personal_seting_photo);
						
					}
					break;
				}
			};
		};
	}
	
	// 解析认证状态
		public void parsetJosnState(final String result) {
			// Parses off the main thread and never touches views; every result reaches the screen
			// as a message to handlerState.
			new Thread() {
				@Override
				public void run() {
					try {
						Message message = Message.obtain();
						
						JSONTokener parseter = new JSONTokener(result);
						JSONObject datas = (JSONObject) parseter.nextValue();
						String status = datas.getString("status");
						String msg = datas.getString("msg");
						// Replaced before the status check, so any reply that parses sets entity
						// to a new object; the real-name row then passes it on, even empty, unless
						// status was 10000.
						entity= new UserAuthenticationEntity();
						// Status "10000" fills entity and stores photourl on both the application
						// user and the local reference.
						if (status.equals("10000")) {
							JSONObject data = datas.getJSONObject("data");
							entity.setTelphone(data.getString("telphone"));
							entity.setRealname(data.getString("realname"));
							entity.setAddress(data.getString("address"));
							entity.setIscheck(data.getString("ischeck"));
							BaiXinApplication.loginUserEntity.setPhotourl(data.getString("photourl"));
							loginUserEntity.setPhotourl(data.getString("photourl"));
							// photourl is appended to the server prefix as-is, so a value of
							// "/a.jpg" yields the prefix followed by "/a.jpg".
							url="http://203.0.113.10:8080/BaiXin"+data.getString("photourl");
							message.arg1 = 0;
							handlerState.sendMessage(message);
							// A separate Message is obtained because one Message object cannot be
							// sent twice; arg1 10 triggers the avatar load after the label update.
							Message message2=Message.obtain();
							message2.arg1=10;
							handlerState.sendMessage(message2);
						} else if(status.equals("10005")){
							message.arg1 = 5;
							handlerState.sendMessage(message);
						}
						
					} catch (Exception e) {
						// A missing key, a non-object reply or a failed cast ends here, with no
						// message sent.
						e.printStackTrace();
					}
				}
			}.start();

		}
		
	/**
	 * Fills every label from loginUserEntity and sets the arrow shown beside the code row.
	 */
	@SuppressWarnings("deprecation")
	private void setValue() {
		String baixinName = loginUserEntity.getName();
		// Names longer than 15 characters are cut, so a 20-character name shows only its first 15.
		if (baixinName.length()>15) {// 比较是否超过字符长度
			baixinName = baixinName.substring(0, 15);
		}
		tvBaixinCode.setText(baixinName);
		tvNickName.setText(loginUserEntity.getNickname());
		tvBindPhoneNumber.setText(loginUserEntity.getCellphone());
		tvBindEmailNumber.setText(loginUserEntity.getEmail());
		
		tvVillage.setText(loginUserEntity.getCommunityname());
		LittleUtils.print("loginUserEntity.getCommunityname()==== "+loginUserEntity.getCommunityname());
		// A non-empty cached "sex" takes priority over the entity, because successful sex changes
		// write the cache. After logout the cache holds "", so the entity value is used, and only
		// the entity can give "2", shown as unknown.
		if (mCache.getAsString("sex")!=null&&!mCache.getAsString("sex").equals("")) {
			if (mCache.getAsString("sex").equals("0")) {
				tvSex.setText("男");
			}else if (mCache.getAsString("sex").equals("1")) {
				tvSex.setText("女");
			}
		}else {
			if (loginUserEntity.getSex().equals("0")) {
				
				tvSex.setText("男");
			}else if (loginUserEntity.getSex().equals("1")) {
				tvSex.setText("女");
			}else if (loginUserEntity.getSex().equals("2")) {
				tvSex.setText("未知");
			}
		}
		
		// Shows the first 10 characters, so "1990-01-01 00:00:00" becomes "1990-01-01"; a
		// non-empty birthday must have at least 10 characters, or substring throws.
		String birthday=loginUserEntity.getBirthday();
		if (!ValidatorUtil.isEmpty(birthday)) {
			print("birthdary====="+loginUserEntity.getBirthday().substring(0, 10));
			tvBirthday.setText(loginUserEntity.getBirthday().substring(0,10));
		}
        
		// The arrow is visible only while the code is empty, matching the rule in onClick that the
		// code can be set once.
		String tcode=tvBaixinCode.getText().toString();
		ImageView personal_seting_im_arrow=(ImageView) findViewById(R.id.personal_seting_im_arrow);
		if (tcode==null||tcode.equals("")) {
			personal_seting_im_arrow.setVisibility(View.VISIBLE);
		}else{
			personal_seting_im_arrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handles all twelve rows. The text editors receive the request code, the current value and
	 * the row title; the check-state rows depend on the fetched entity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.personal_seting_btn_back:
			finish();
			break;
		case R.id.personal_seting_btn_user_photo:
			setPhoto();// 设置图像
			break;
		case R.id.personal_seting_btn_baixin_code:
			/**
			 *  百信号码只能设置一次
			 *  */
			String tcode=tvBaixinCode.getText().toString();
			if (tcode==null||tcode.equals("")) {
				inItBaiXinCodeDialog();
			}else {
				LittleUtils.toast(IndividualCenterPersonalSetingActivity.this, "百信号只能修改一次，不能二次修改！");
			}
			break;
		case R.id.personal_seting_btn_nickname:
			// The nickname, phone and email rows use one pattern: the editor gets its request code
			// under "RESUlLTCODE", the current label under "SETCONTENT" and the row title under
			// "SETTITLE".
			Intent intentNickname=new Intent();
			intentNickname.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			intentNickname.putExtra("RESUlLTCODE", NICKNAME);
			intentNickname.putExtra("SETCONTENT", tvNickName.getText().toString());
			intentNickname.putExtra("SETTITLE",nickName.getText().toString());
			startActivityForResult(intentNickname, NICKNAME);
			break;
		case R.id.personal_seting_btn_bind_phone:
			Intent intentBindPhone=new Intent();
			intentBindPhone.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			intentBindPhone.putExtra("RESUlLTCODE", BINDPHONE);
			intentBindPhone.putExtra("SETCONTENT", tvBindPhoneNumber.getText().toString());
			intentBindPhone.putExtra("SETTITLE",bindPhone.getText().toString());
			startActivityForResult(intentBindPhone, BINDPHONE);
			break;
		case R.id.personal_seting_btn_bind_email:
			Intent intentBindEmail=new Intent();
			intentBindEmail.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
			intentBindEmail.putExtra("RESUlLTCODE", BINDEMAIL);
			intentBindEmail.putExtra("SETCONTENT", tvBindEmailNumber.getText().toString());
			intentBindEmail.putExtra("SETTITLE",bindEmail.getText().toString());
			startActivityForResult(intentBindEmail, BINDEMAIL);
			break;
		case R.id.personal_seting_btn_village:
			// Must run first, because it builds communityEntity, which the next lines log and
			// send.
			getSharedPreferences();
			Intent intent=new Intent(IndividualCenterPersonalSetingActivity.this,Convenience02SearchCityActivity.class);
			intent.putExtra("RESUlLTCODE", VILLAGE);
			LittleUtils.print("Latitude====="+communityEntity.getLatitude());/*当前城市的纬度*/
			LittleUtils.print("Longitude====="+communityEntity.getLongitude());/*当前城市的经度*/
			Bundle bundle=new Bundle();
			bundle.putSerializable("communityEntity", communityEntity);
			intent.putExtras(bundle);
			startActivityForResult(intent, VILLAGE);
			break;
		case R.id.personal_seting_btn_sex:
			createSetSexDialog();// 设置性别
			break;
		case R.id.personal_seting_btn_birthday:
			Intent intentBirthday=new Intent();
			intentBirthday.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingBirthdayDialog.class);
			intentBirthday.putExtra("RESUlLTCODE", BIRTHDAY);
			intentBirthday.putExtra("SETCONTENT", tvBirthday.getText().toString());
			intentBirthday.putExtra("SETTITLE","生日");
			startActivityForResult(intentBirthday, BIRTHDAY);
			break;
		case R.id.personal_seting_btn_update_password:
			// Skipped once fragmentFlag is true, which the logout path sets.
			if(!BaiXinApplication.fragmentFlag){
				BaiXinApplication application=(BaiXinApplication)getApplication();
				loginUserEntity=BaiXinApplication.loginUserEntity;
				if (loginUserEntity!=null) {
					// 判断用户是否第三方登录
					if(!"".equals(loginUserEntity.getRegType())&&loginUserEntity.getRegType()!=null&&!"0".equals(loginUserEntity.getRegType())){
						showdialog("第三方登录不能修改密码！");
					}else{
						Intent intentUpdatePassword=new Intent();
						intentUpdatePassword.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingUpdateLoginPasswordActivity.class);
						startActivity(intentUpdatePassword);
					}
				}
			}
				break;
			case R.id.personal_seting_btn_real_name_authentication:// 实名认证
				// entity stays null until a state reply has been parsed, so an early tap only
				// shows the failure toast.
				if (entity == null) {
					toast("认证信息获取失败...");
					break;
				}
				Intent intentRealName=new Intent();
				Bundle bundle0=new Bundle();
				bundle0.putSerializable("AuthenticationEntity", entity);
				intentRealName.putExtras(bundle0);
				// Only ischeck "1" opens the verified screen; "0", "2" or a missing value opens
				// the not-verified one.
				if ("1".equals(entity.getIscheck())) {
					intentRealName.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingRealNameYesAuthenticationActivity.class);
					
				}else{
					intentRealName.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingRealNameNoAuthenticationActivity.class);
				}	
				startActivity(intentRealName);
				break;
			case R.id.personal_seting_btn_exit_login:// 退出登录
				inItExitDialog();
				break;
		}
	}
	
	/**
	 * Shows a single-button message dialog; it replaces the shared customDialog field, so later
	 * dialogs reuse this new instance.
	 */
	@Override
	public void showdialog(String str) {
		WindowManager manager = getWindowManager();
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.login_register_dialog, null);
		TextView login_dialog_tv_content = (TextView) dialog_view
				.findViewById(R.id.login_dialog_tv_content);
		login_dialog_tv_content.setText(str);
		// The OK listener below refers to the field, so it dismisses whichever dialog the field
		// holds when it is pressed.
		customDialog = new CustomDialog(this);
		customDialog.setContentView(dialog_view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		dialog_view.findViewById(R.id.login_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.login_dialog_btn_ok:
							customDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
	}
		
	/** 获取SharedPreferences */
	public void getSharedPreferences() {
		// Missing keys default to "", so every field of the rebuilt communityEntity is set even
		// before a city has been chosen.
		sharedPreferences = getSharedPreferences("selectCity",
				Context.MODE_PRIVATE);
		String Cityname = sharedPreferences.getString("Cityname", "");
		String Latitude = sharedPreferences.getString("Latitude", "");
		String Longitude = sharedPreferences.getString("Longitude", "");
		String CityID = sharedPreferences.getString("CityID", "");
		String Communityname = sharedPreferences.getString("CommunityName", "");
		String communityid=sharedPreferences.getString("CommunityId", "");
		communityEntity = new CommunityEntity();
		communityEntity.setCityname(Cityname);
		communityEntity.setCityid(CityID);
		communityEntity.setLongitude(Longitude);
		communityEntity.setLatitude(Latitude);
		communityEntity.setName(Communityname);
		communityEntity.setId(communityid);
	}
	/**
	 * Asks for confirmation before logging out; cancel only dismisses the dialog.
	 */
	public void inItExitDialog() {

		WindowManager manager = getWindowManager();

		Display display = manager.getDefaultDisplay();

		View view = LayoutInflater.from(IndividualCenterPersonalSetingActivity.this).inflate(R.layout.baixin_eixt_dialog, null);
		
		// Reuses the shared dialog, replacing any content the sex or code dialog left in it.
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.baixin_dialog_btn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
		view.findViewById(R.id.baixin_dialog_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						// 退出登录逻辑
						customDialog.dismiss();
						// The flag is set before navigation so the password row is disabled. The
						// cache is blanked so that setValue and any later read no longer find the
						// user or the sex choice.
						BaiXinApplication.fragmentFlag=true;						
						mCache.put("loginUserEntity", "");
						mCache.put("sex", "");
						Intent intent=new Intent();
		            	Bundle bundle=new Bundle();
		            	// The "exitLogin" action goes to MainTabHostActivity in the extras; the
		            	// shown code does not reveal how that screen uses it.
		            	bundle.putString("action", "exitLogin");
		            	intent.putExtras(bundle);
		            	intent.setClass(IndividualCenterPersonalSetingActivity.this,MainTabHostActivity.class);	
		            	startActivity(intent);
		            	ShareSDK.initSDK(IndividualCenterPersonalSetingActivity.this);
		                Platform[] platforms = ShareSDK.getPlatformList();
		                // Each ShareSDK platform that reports isValid has its account removed, so
		                // a later third-party login starts without a stored authorization.
		                for(int i=0; i<platforms.length; i++){
		                    if(platforms[i].isValid()){
		                        platforms[i].removeAccount();
		                    }
		                }
		                ShareSDK.stopSDK(IndividualCenterPersonalSetingActivity.this);
		                // Called last, after the SDK has stopped and the main screen has been
		                // started.
		                BaiXinApplication.exitActivity();
					}
				});
	}
	/**
	 * 
	 * 描述:设置百信号Dialog
	 */
	public void inItBaiXinCodeDialog() {

		// The confirmation step comes before the editor because the code can be set only once.
		WindowManager manager = getWindowManager();

		Display display = manager.getDefaultDisplay();

		View view = LayoutInflater.from(IndividualCenterPersonalSetingActivity.this).inflate(
				R.layout.neighborhood_baixincode_show_dialog,
				null);

		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});

		view.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The editor starts before the dialog is dismissed; its result is handled
						// in the BAIXINCODE branch of onActivityResult.
						Intent intentBaixinCode=new Intent();
						intentBaixinCode.setClass(IndividualCenterPersonalSetingActivity.this, IndividualCenterPersonalSetingUpdateActivity.class);
						intentBaixinCode.putExtra("RESUlLTCODE", BAIXINCODE);
						intentBaixinCode.putExtra("SETCONTENT", tvBaixinCode.getText().toString());
						intentBaixinCode.putExtra("SETTITLE",baixin.getText().toString());
						startActivityForResult(intentBaixinCode, BAIXINCODE);
						customDialog.dismiss();
					}
				});
	}
	
	/**
	 * 设置用户头像
	 * */
	private void setPhoto() {
		// The picker's result comes back in the PHOTO branch of onActivityResult.
		Intent intent = new Intent(this, SetUserPhotoActivity.class);
		startActivityForResult(intent,PHOTO);
	}

	// 返回
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	

	}
	
	/**
	 * Result code 0, RESULT_CANCELED, returns early, so a cancelled editor never changes a label
	 * or the cache.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==0) {
			return;
		}
		
		switch (requestCode) {
		case BAIXINCODE:
			if (resultCode==1) {
				// Each text branch does the same three steps: set the label, update the
				// application user, and store that user in the cache under "loginUserEntity".
				String baixincode=data.getExtras().getString("CONTENT");
				tvBaixinCode.setText(baixincode);
				BaiXinApplication.loginUserEntity.setName(baixincode);
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case NICKNAME:
			if (resultCode==2) {
				String nick=data.getExtras().getString("CONTENT");
				tvNickName.setText(nick);
				BaiXinApplication.loginUserEntity.setNickname(nick);
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case BINDPHONE:
			if (resultCode==3) {
				String phone=data.getExtras().getString("CONTENT");
				// Masks the middle digits, keeping characters 0–2 and everything from index 7, so
				// "12345678901" shows as "123****8901"; a value shorter than 7 characters would
				// throw.
				tvBindPhoneNumber.setText(phone.substring(0, 3)+"****"+phone.substring(7, phone.length()));
				BaiXinApplication.loginUserEntity.setCellphone(phone);
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case BINDEMAIL:
			if (resultCode==4) {
				String email=data.getExtras().getString("CONTENT");
				tvBindEmailNumber.setText(email);
				BaiXinApplication.loginUserEntity.setEmail(email);
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case VILLAGE:
			if (resultCode==5) {
				String villageAdd=data.getExtras().getString("CONTENT");
				tvVillage.setText(villageAdd);
				LittleUtils.print("villageAdd1===="+villageAdd);
				LittleUtils.print("这里设置小区名称"+1);
				BaiXinApplication.loginUserEntity.setCommunityname(villageAdd);
				LittleUtils.print("villageAdd===="+villageAdd);
				LittleUtils.print("这里设置小区名称"+"");
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case BIRTHDAY:
			if (resultCode==7) {
				// The picker's text is stored as-is, while setValue later cuts the birthday to 10
				// characters on each resume.
				String myBirthday=data.getExtras().getString("CONTENT");
				tvBirthday.setText(myBirthday);
				BaiXinApplication.loginUserEntity.setBirthday(myBirthday);
				mCache.put("loginUserEntity", BaiXinApplication.loginUserEntity);
			}
			break;
		case PHOTO:
			getImageToView(data);
			break;
		}
	}
	
	//上传头像
			private void upload_photo(String filePath) {
				// Sends the user id as both RecordID and UserID and attaches the file under a key
				// equal to the upload address; getResult is inherited, and httpFinish below parses
				// the reply text it receives.
				RequestParams params = new RequestParams();
				// 图片ID
				BaiXinApplication application = (BaiXinApplication) getApplication();
				params.addBodyParameter("RecordID", BaiXinApplication.loginUserEntity
						.getId());
				// 里民ID
				BaiXinApplication application1 = (BaiXinApplication) getApplication();
				params.addBodyParameter("UserID", BaiXinApplication.loginUserEntity
						.getId());
				params.addBodyParameter("http://203.0.113.10:8080/BaiXin/mapi/uploadFile.do", new File(filePath));
				getResult("http://203.0.113.10:8080/BaiXin/mapi/uploadFile.do","",params);		
			}

		/**
		 * The returned "data" bitmap is shown at once; the uploaded file is a separate path built
		 * from the external storage root and the cellphone, such as root + "/12345678901.jpg".
		 */
		private void getImageToView(Intent data) {
			Bitmap bp = (Bitmap) data.getParcelableExtra("data");
			if (bp != null) {
				imUserPhoto.setImageBitmap(bp);
				String localpath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+loginUserEntity.getCellphone()+".jpg";
				upload_photo(localpath);
			}
		}
		
		// 获取完成
		@Override
		public void httpFinish(String resulestr) {
			// Logs the reply, lets the base class process it, then parses it for handler.
			LittleUtils.print("result===="+resulestr);
			super.httpFinish(resulestr);
			parsetJosn(resulestr);
			
		}
		
		/**
		 * Parses on a worker thread. Status "10000" sends arg1 0 and "10009" sends arg1 9; other
		 * statuses and parse errors send nothing.
		 */
		public void parsetJosn(final String result) {
			new Thread() {
				@Override
				public void run() {
					try {
						Message message = Message.obtain();
						
						JSONTokener parseter = new JSONTokener(result);
						JSONObject datas = (JSONObject) parseter.nextValue();
						String status = datas.getString("status");
						String msg = datas.getString("msg");
						if (status.equals("10000")) {
							message.arg1 = 0;
							handler.sendMessage(message);
						}else if (status.equals("10009")) {
							message.arg1=9;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
		
		
		/** 设置性别dialog */
		public void createSetSexDialog() {
			// Reuses the photo-choice layout and relabels its two buttons; the picture button
			// means male and the camera button means female.
			View view = LayoutInflater.from(this).inflate(
					R.layout.individual_center_personal_seting_choice_photo_dialog, null);
			Button btnMan = (Button) view.findViewById(R.id.btn_to_picture);
			btnMan.setText("男");
			Button btnWomen = (Button) view.findViewById(R.id.btn_to_camera);
			btnWomen.setText("女");
			customDialog.setContentView(view);
			customDialog.setDialogGravity(Gravity.BOTTOM);
			customDialog.setDialgCancelOutSide(false);
			customDialog.show();
			view.findViewById(R.id.btn_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
			// 选择女
			btnWomen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request is sent inside setSex, and marksex is assigned right after,
					// while handler reads the value only when the reply arrives.
					setSex(1);
					marksex = 1;
				}
			});
			// 选择男
			btnMan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSex(0);
					marksex = 0;
				}
			});
		}
		
		// 设置性别
		private void setSex(int mark) {
			// Dismisses the dialog, then posts MType "sex" with NewValue "0" or "1" through the
			// two-argument getResult using the short path "UserModify.do".
			customDialog.dismiss();
			RequestParams params = new RequestParams();
			try {
				params.addBodyParameter("UserID", loginUserEntity.getId());
				params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
				params.addBodyParameter("MType", "sex");
				params.addBodyParameter("NewValue", mark+"");
				getResult("UserModify.do", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Receives the results of parsetJosn. Of the codes tested here, parsetJosn sends only 0
		 * and 9.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// On success, the state and avatar are fetched again, and a pending sex choice is
				// applied to the label, the cache and the application user. marksex 2, as after an
				// avatar upload with no sex choice made, changes nothing.
				if (msg.arg1 == 0) {
					getAuthenticationState();
					LittleUtils.print("marksex==="+marksex);
					if (marksex ==0) {
						tvSex.setText("男");
						mCache.put("sex", "0");
						BaiXinApplication.loginUserEntity.setSex("0");
					}else if (marksex==1) {
						tvSex.setText("女");
						mCache.put("sex", "1");
						BaiXinApplication.loginUserEntity.setSex("1");
					}
				} else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				} else if (msg.arg1 == 2) {
					toast("设备异常（TokenID与上次不一致）");
				} else if (msg.arg1 == 3 || msg.arg1 == 9) {
					toast("提交失败");
				}
			};
		};
}
