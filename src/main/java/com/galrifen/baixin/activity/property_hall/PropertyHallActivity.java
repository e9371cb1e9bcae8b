package com.galrifen.baixin.activity.property_hall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.CommunityDetailViewActivity;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.adapter.PropertyHallAdapater;
import com.galrifen.baixin.adapter.PropertyHall_webAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.CommunityDetailPhotoListEntity;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.DataCommEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.NoScrollGridView;
import com.galrifen.baixin.views.autoshow.CircleFlowIndicator;
import com.galrifen.baixin.views.autoshow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 物业大堂界面
 * 
 */
public class PropertyHallActivity extends BaseActivity implements View.OnClickListener {
	private AlertDialog builder;
	private RelativeLayout jiazheng_mode, wuye_mode, qita_mode;
	private NoScrollGridView property_type_gv1, property_type_gv2, property_type_gv3;
	private CircleFlowIndicator indic;
	private ViewFlow viewFlow;
	private Button btnTelphone, btnAnnouncement;
	private ArrayList<MerchantEntity> merchantEntities;
	private ArrayList<MerchantEntity> merchantEntities1;
	private ArrayList<MerchantEntity> merchantEntities2;
	private Handler handler;
	private CommunityEntity communityEntity;
	private DataCommEntity dataCommentity;

	private Activity mActivity;
	private LinearLayout housing_estate_button;
	private TextView housing_estate, site;
	public String housing_name;
	private LoginUserEntity loginUserEntity;
	private CustomDialog customDialog;
	private SharedPreferences sharedPreferences;
	private int getDataStep = 0;
	private Handler login_handler;
	public static String resulestr;
	// 未读消息个数
	private TextView tvMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_hall1);
		mActivity = this;
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		customDialog = new CustomDialog(mActivity);
		// 显示小区信息与服务列表
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0) {
					if (dataCommentity != null) {
						housing_estate.setText(dataCommentity.getName());
						site.setText(dataCommentity.getAddress());
					}

					if (merchantEntities.size() > 0) {
						jiazheng_mode.setVisibility(View.VISIBLE);
						PropertyHallAdapater adapater = new PropertyHallAdapater(merchantEntities, mActivity);
						property_type_gv1.setAdapter(adapater);
					}
					if (merchantEntities1.size() > 0) {
						wuye_mode.setVisibility(View.VISIBLE);
						PropertyHall_webAdapter adapater1 = new PropertyHall_webAdapter(merchantEntities1, mActivity);
						property_type_gv2.setAdapter(adapater1);
					}
					if (merchantEntities2.size() > 0) {
						qita_mode.setVisibility(View.VISIBLE);
						PropertyHall_webAdapter adapater2 = new PropertyHall_webAdapter(merchantEntities2, mActivity);
						property_type_gv3.setAdapter(adapater2);
					}

				} else if (msg.arg1 == 1) {
					Toast.makeText(mActivity, "数据获取失败", Toast.LENGTH_SHORT).show();
				}
			};
		};
		setTopTitle("社区服务");
		setInit();
	}

	public void onResume() {
		super.onResume();
		loginUserEntity = BaiXinApplication.loginUserEntity;
		viewFlow = (ViewFlow) mActivity.findViewById(R.id.property_viewflow);
		if (!BaiXinApplication.fragmentFlag) {
			getData1();
		}
	}

	private void setTopTitle(String strCenterTitle) {
		View tempV = mActivity.findViewById(R.id.convenience_merchant_title_ll);
		if (tempV != null) {
			LinearLayout title_ll = (LinearLayout) tempV;
			TextView convenience_merchant_title_text = (TextView) title_ll.findViewById(R.id.baixin_center_title_text);
			convenience_merchant_title_text.setText(strCenterTitle);
			RelativeLayout convenience_merchant_title_back_btn = (RelativeLayout) title_ll
					.findViewById(R.id.baixin_title_back_btn);
			convenience_merchant_title_back_btn.setOnClickListener(this);

			Button convenience_merchant_title_map_btn = (Button) title_ll
					.findViewById(R.id.convenience_merchant_title_map_btn);
			convenience_merchant_title_map_btn.setOnClickListener(this);

			ImageView imageView = (ImageView) title_ll.findViewById(R.id.map_iv);
			imageView.setImageResource(R.drawable.property_hall_opinion_icon);
		}
	}

	private void setInit() {
		LittleUtils.print("mActivity====" + mActivity);
		indic = (CircleFlowIndicator) mActivity.findViewById(R.id.property_viewflowindic);
		btnTelphone = (Button) mActivity.findViewById(R.id.property_hall_btn_custom_service);
		btnAnnouncement = (Button) mActivity.findViewById(R.id.property_hall_btn_announcement);
		jiazheng_mode = (RelativeLayout) mActivity.findViewById(R.id.jiazheng_mode);
		property_type_gv1 = (NoScrollGridView) mActivity.findViewById(R.id.property_content_1);
		merchantEntities = new ArrayList<MerchantEntity>();

		wuye_mode = (RelativeLayout) mActivity.findViewById(R.id.wuye_mode);
		property_type_gv2 = (NoScrollGridView) mActivity.findViewById(R.id.property_content_2);
		merchantEntities1 = new ArrayList<MerchantEntity>();
		qita_mode = (RelativeLayout) mActivity.findViewById(R.id.qita_mode);
		property_type_gv3 = (NoScrollGridView) mActivity.findViewById(R.id.property_content_3);
		merchantEntities2 = new ArrayList<MerchantEntity>();
		loginUserEntity = BaiXinApplication.loginUserEntity;
		tvMessage = (TextView) mActivity.findViewById(R.id.property_hall_tv_message_bell);

		btnTelphone.setOnClickListener(this);
		btnAnnouncement.setOnClickListener(this);
		housing_estate_button = (LinearLayout) mActivity.findViewById(R.id.housing_estate_button);
		housing_estate_button.setOnClickListener(this);
		housing_estate = (TextView) mActivity.findViewById(R.id.housing_estate);
		site = (TextView) mActivity.findViewById(R.id.site1);

		getData();
	}

	private void getData1() {

		loginUserEntity = BaiXinApplication.loginUserEntity;
		RequestParams params1 = new RequestParams();
		String UserId = "";
		if (loginUserEntity != null) {
			if (loginUserEntity.getId() != null && !loginUserEntity.getId().equals("")) {
				UserId = loginUserEntity.getId();
			}
		}
		params1.addBodyParameter("UserID", UserId);
		String TokenId = "";
		if (loginUserEntity != null) {
			if (loginUserEntity.getTokenid() != null && !loginUserEntity.getTokenid().equals("")) {
				TokenId = loginUserEntity.getTokenid();
			}
		}
		params1.addBodyParameter("TokenID", TokenId);
		params1.addBodyParameter("PageIndex", "1");
		getDataStep = 0;
		getResult("http://203.0.113.10:8080/BaiXin/mapi/wy/", "MobnoticeList.do", params1);

	}

	public void getData() {
		if (HttpDetect.HttpTest(mActivity)) {
			getSharedPreferences();
			RequestParams parm = new RequestParams();
			if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
				parm.addBodyParameter("CityId", GlobalConsts.locationSaveEntity.getCityID());
				parm.addBodyParameter("CommunityId", GlobalConsts.locationSaveEntity.getCommunityId());
			} else {
				parm.addBodyParameter("CityId", communityEntity.getCityid());
				parm.addBodyParameter("CommunityId", communityEntity.getId());
			}
			String UserId = "";
			if (loginUserEntity != null) {
				if (loginUserEntity.getId() != null && !loginUserEntity.getId().equals("")) {
					UserId = loginUserEntity.getId();
				}
			}
			parm.addBodyParameter("UserId", UserId);
			String TokenId = "";
			if (loginUserEntity != null) {
				if (loginUserEntity.getTokenid() != null && !loginUserEntity.getTokenid().equals("")) {
					TokenId = loginUserEntity.getTokenid();
				}
			}
			parm.addBodyParameter("TokenId", TokenId);
			Log.e("===", communityEntity.getCityid() + "===" + communityEntity.getId() + "=====" + communityEntity.getName() + "====="
					+ communityEntity.getCityname());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/wy/CommServIndex.do", parm,
					new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("result*/*/*/*/*/*/*/*/*", responseInfo.result);
					parsetJosn(responseInfo.result + "");
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("reply=3==", "出错了：" + msg);
				}
			});
		}
	}

	/**
	 * 解析json数据源
	 */
	public void parsetJosn(final String lun) {
		System.out.println("parsetJosn lun==" + lun);
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONObject lunJsonObject;
					JSONObject jsonObject;
					JSONTokener parseter = new JSONTokener(lun);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");

					if (status.equals("10000")) {
						dataCommentity = new DataCommEntity();
						JSONArray datacomm = datas.getJSONArray("datacomm");
						if (datacomm != null && datacomm.length() > 0) {

							lunJsonObject = (JSONObject) datacomm.opt(0);
							dataCommentity.setId(lunJsonObject.getString("id"));
							dataCommentity.setName(lunJsonObject.getString("name"));

							dataCommentity.setAddress(lunJsonObject.getString("address"));
							dataCommentity.setTelphone(lunJsonObject.getString("telphone"));
							dataCommentity.setLinkman(lunJsonObject.getString("linkman"));
							dataCommentity.setLongitude(lunJsonObject.getString("longitude"));
							dataCommentity.setLatitude(lunJsonObject.getString("latitude"));
							dataCommentity.setDescription(lunJsonObject.getString("description"));

							// 图片列表
							JSONArray jsonArray = lunJsonObject.getJSONArray("photolist");
							if (jsonArray != null) {

								for (int i = 0; i < jsonArray.length(); i++) {
									CommunityDetailPhotoListEntity cdpe = new CommunityDetailPhotoListEntity();
									JSONObject photosJsonObject = (JSONObject) jsonArray.opt(i);
									cdpe.setId(photosJsonObject.getString("id"));
									cdpe.setName(photosJsonObject.getString("name"));
									cdpe.setUrl(photosJsonObject.getString("url"));
									dataCommentity.getPhotolist().add(cdpe);
								}

							}
							dataCommentity.setDistance(lunJsonObject.getString("distance"));
							System.out.println("dataCommentity lun== " + dataCommentity);
						}
						// 家政服务更多
						MerchantEntity merchantEntity_more = new MerchantEntity();
						JSONArray datamc = datas.getJSONArray("datamc");
						if (datamc != null && datamc.length() > 0) {
							merchantEntities.clear();
							for (int i = 0; i < datamc.length(); i++) {
								MerchantEntity merchantEntity = new MerchantEntity();
								jsonObject = (JSONObject) datamc.opt(i);

								merchantEntity.setName(jsonObject.getString("name"));
								merchantEntity.setId(jsonObject.getString("id"));
								merchantEntity.setUrl(jsonObject.getString("url"));
								// 获取所需数据
								merchantEntity.setServicetype(jsonObject.getString("servicetype"));
								merchantEntity.setMerchanttype(jsonObject.getString("merchanttype"));
								merchantEntities.add(merchantEntity);
							}
						}

						// 物业费用
						JSONArray datacost = datas.getJSONArray("datacost");
						merchantEntities1.clear();
						for (int i = 0; i < datacost.length(); i++) {
							MerchantEntity merchantEntity = new MerchantEntity();
							jsonObject = (JSONObject) datacost.opt(i);
							merchantEntity.setName(jsonObject.getString("name"));
							merchantEntity.setId(jsonObject.getString("id"));
							merchantEntity.setUrl(jsonObject.getString("url"));
							merchantEntity.setLinkurl(jsonObject.getString("linkurl"));
							merchantEntities1.add(merchantEntity);
						}
						JSONArray dataother = datas.getJSONArray("dataother");
						merchantEntities2.clear();
						for (int i = 0; i < dataother.length(); i++) {
							MerchantEntity merchantEntity = new MerchantEntity();
							jsonObject = (JSONObject) dataother.opt(i);
							Log.i("mytest", (i + 1) + "aaa");
							if ((i + 1) == dataother.length()) {
								merchantEntity_more.setId(jsonObject.getString("id"));
								merchantEntity_more.setName(jsonObject.getString("name"));
								merchantEntity_more.setUrl(jsonObject.getString("url"));

								merchantEntity.setName(jsonObject.getString("name"));
								merchantEntity.setId(jsonObject.getString("id"));
								merchantEntity.setUrl(jsonObject.getString("url"));
								// 获取所需数据
								merchantEntity.setServicetype(jsonObject.getString("servicetype"));
								merchantEntity.setMerchanttype("5");
								merchantEntities2.add(merchantEntity);
							} else {
								merchantEntity.setName(jsonObject.getString("name"));
								merchantEntity.setId(jsonObject.getString("id"));
								merchantEntity.setUrl(jsonObject.getString("url"));
								merchantEntity.setLinkurl(jsonObject.getString("linkurl"));
								merchantEntities2.add(merchantEntity);
							}
						}
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Message errorMessage = Message.obtain();
					errorMessage.arg1 = 1;
					handler.sendMessage(errorMessage);
				}
			}
		}.start();
	}

	@Override
	public String getResult(String ROOT_URL, String URL, RequestParams param) {
		HttpUtils http = new HttpUtils();
		final String[] result = { "" };
		http.send(HttpRequest.HttpMethod.POST, ROOT_URL + URL, param, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = responseInfo.result + "";
				resulestr = responseInfo.result + "";
				switch (getDataStep) {
				case 0:
					httpFinish(resulestr);
					break;
				case 1:
					login_parsetJosn(resulestr);
					break;

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

		return resulestr;

	}

	@Override
	public void httpFinish(String resulestr) {
		LittleUtils.print("jwb===resulestr==notread===" + resulestr);
		try {
			JSONTokener parseter;
			JSONObject datas;
			String status;
			Message message = Message.obtain();
			parseter = new JSONTokener(resulestr);
			datas = (JSONObject) parseter.nextValue();
			status = datas.getString("status");
			String msg = datas.getString("msg");
			if (status.equals("10000")) {
				tvMessage.setText("");
				tvMessage.setVisibility(View.INVISIBLE);
				JSONArray data = datas.getJSONArray("data");
				int i = 0;
				for (int j = 0; j < data.length(); j++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					JSONObject objectMpa = (JSONObject) data.opt(j);
					if (objectMpa.getString("isread").equals("0")) {
						i++;
					}
				}
				if (i > 0) {
					tvMessage.setText(i + "");
					tvMessage.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json数据源
	 */
	public void login_parsetJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					Log.e("status===", "==" + status);
					String msg = datas.getString("msg");

					if (status.equals("10000")) {
						JSONObject data = datas.getJSONObject("data");

						BaiXinApplication.loginUserEntity.setIscheck(data.getString("ischeck"));
						LittleUtils.print("覆盖***loginUserEntity******");

						message.arg1 = 0;
						login_handler.sendMessage(message);
					} else {
						message.arg1 = 3;
						login_handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 初始监听事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baixin_title_back_btn:
			finish();
			break;
		case R.id.convenience_merchant_title_map_btn: {
			if (!BaiXinApplication.fragmentFlag) {
				Intent intent2 = new Intent();
				intent2.setClass(mActivity, PropertyHallOpinionActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(mActivity, MessageLoginActivity.class);
				startActivity(intent2);
			}
			break;
		}
		// 客服电话
		case R.id.property_hall_btn_custom_service:
			if (dataCommentity == null || "".equals(dataCommentity.getTelphone())) {
				showdialog("该小区暂无电话");
			} else {
				makeAcall(dataCommentity.getTelphone());
			}
			break;
		case R.id.property_hall_btn_announcement: {
			if (!BaiXinApplication.fragmentFlag) {
				if ("1".equals(BaiXinApplication.loginUserEntity.getIscheck())) {
					gotoGongGao();
				} else {
					gotoGongGao();
				}
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(mActivity, MessageLoginActivity.class);
				startActivity(intent1);
			}
			break;
		}

		case R.id.housing_estate_button:
			if (dataCommentity != null) {
				Intent intent2 = new Intent();
				Bundle bundle = new Bundle();
				intent2.setClass(mActivity, CommunityDetailViewActivity.class);
				bundle.putSerializable("dataCommentityData", dataCommentity);
				intent2.putExtras(bundle);
				startActivity(intent2);
			}
			break;
		default:
			inItExitDialog();
			break;
		}
	}

	/**
	 * 跳转到物业公告界面
	 */
	private void gotoGongGao() {
		Intent intent = new Intent();
		intent.setClass(mActivity, PropertyHallAnnouncementActivity.class);
		startActivity(intent);
	}

	public void showdialog(String str) {
		mActivity.getWindowManager();
		View view = LayoutInflater.from(mActivity).inflate(R.layout.login_register_dialog, null);

		TextView textView = (TextView) view.findViewById(R.id.login_dialog_tv_content);
		textView.setText(str);
		customDialog = new CustomDialog(mActivity);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login_dialog_btn_ok:
					customDialog.dismiss();
					break;
				}
			}
		});
	}

	private void getMTelephoneNum() {
		RequestParams parm = new RequestParams();
		parm.addBodyParameter("CommunityID", loginUserEntity.getCommunityid());
		HttpUtils http = new HttpUtils();
		final String[] str = { "" };
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/CommunityInfo.do", parm,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseResult(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void parseResult(final String result) {
		LittleUtils.print("telephone====" + result);
		try {
			JSONTokener parseter;
			JSONObject datas;
			String status;
			Message message = Message.obtain();
			parseter = new JSONTokener(result);
			datas = (JSONObject) parseter.nextValue();
			status = datas.getString("status");
			String msg = datas.getString("msg");
			if (status.equals("10000")) {
				JSONObject data = datas.getJSONObject("data");
				if (data != null && !data.equals("")) {
					makeAcall(data.getString("telphone"));
				} else {
					showdialog("该小区暂无电话");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拨打服务 电话提示
	 */
	private void makeAcall(final String callNum) {
		// 判断手机状态
		final TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

		LinearLayout childview = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.convenience_merchant_call_item,
				null);
		Button call_btn = (Button) childview.findViewById(R.id.call_btn);
		call_btn.setText(callNum);
		call_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT
						|| tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN/* SIM卡未安装 */) {
					LittleUtils.toast(mActivity, "手机未安装SIM卡,请安装后尝试！");
				} else {
					builder.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNum));
					startActivity(intent);
				}
			}
		});
		Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
		esc_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// 背景不透明
		LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
		p_ll.getBackground().setAlpha(255);

		builder = new AlertDialog.Builder(mActivity).setView(childview).setCancelable(true).create();
		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		builder.show();
	}

	public void inItExitDialog() {
		WindowManager wm = mActivity.getWindowManager();
		wm.getDefaultDisplay();
		View view = LayoutInflater.from(mActivity).inflate(R.layout.baixin_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.baixin_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}

	/**
	 * 设置缓存数据获取
	 */
	public void getSharedPreferences() {
		sharedPreferences = mActivity.getSharedPreferences("selectCity", Context.MODE_PRIVATE);
		String Cityname = sharedPreferences.getString("Cityname", "");
		String Latitude = sharedPreferences.getString("Latitude", "");
		String Longitude = sharedPreferences.getString("Longitude", "");
		String CityID = sharedPreferences.getString("CityID", "");
		String Communityname = sharedPreferences.getString("CommunityName", "");
		String communityid = sharedPreferences.getString("CommunityId", "");
		communityEntity = new CommunityEntity();
		communityEntity.setCityname(Cityname);
		communityEntity.setCityid(CityID);
		communityEntity.setLongitude(Longitude);
		communityEntity.setLatitude(Latitude);
		communityEntity.setName(Communityname);
		communityEntity.setId(communityid);
	}

}
