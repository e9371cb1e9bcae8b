/*
 * Lets the signed-in user change their account code and nickname through two chained requests. The
 * inputs are filled from the user entity held by BaiXinApplication. Pressing OK validates the code
 * and sends a "name" change through the inherited getResult. The reply reaching httpFinish is
 * parsed on a worker thread into an arg1 code, which is sent to baixinCodeHandler. On code 0 the
 * stored user is updated, and if a nickname is entered, setNickName posts a "nickname" change with
 * HttpUtils, whose reply goes through parsetNickJosn to nickNameHandler.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.utils.ValidatorUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 个人信息设置功能
 *
 */
public class NeighborhoodPostSetBaixinCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnCancel;//取消按钮
	private Button btnSure;//确定按钮
	private EditText etBaixinCode;//百信号输入框
	private EditText etNickName;//昵称输入框
	/**
	 * Assigned from BaiXinApplication.loginUserEntity in setInitData, so it refers to that same
	 * object rather than a separate one.
	 */
	private LoginUserEntity loginUserEntity;// 登录的用户信息实体类
	private InputMethodManager imm;//获取键盘服务
	/**
	 * Created inside setBaixinCode and setNickName rather than in onCreate; both run on the UI
	 * thread, so the no-argument Handler constructor binds these handlers to its Looper.
	 */
	private Handler baixinCodeHandler;//百信号修改的消息分发器
	private Handler nickNameHandler;//昵称修改的消息分发器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_set_baixin_code);
		setInit();
		// setInit must run first, because setInitData writes into the EditTexts that setInit looks
		// up.
		setInitData();
	}

	public void setInitData() {
		 //获取键盘服务
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loginUserEntity = BaiXinApplication.loginUserEntity;
		// With no stored user the inputs stay empty, and the parameter calls in setBaixinCode then
		// throw and are caught, so no request is sent.
		if (loginUserEntity != null) {
			//将他的百信号显示在输入框里
			etBaixinCode.setText(loginUserEntity.getName());
			//将他的昵称显示在输入框里
			etNickName.setText(loginUserEntity.getNickname());
		}
	}

	public void setInit() {
		//按钮的初始化操作
		btnCancel = (Button) findViewById(R.id.neighborhood_set_baixin_code_btn_cancel);
		btnSure = (Button) findViewById(R.id.neighborhood_set_baixin_code_btn_ok);
		//输入框的初始化操作
		etBaixinCode = (EditText) findViewById(R.id.neighborhood_set_baixin_code_et_baixin_code);
		etNickName = (EditText) findViewById(R.id.neighborhood_set_baixin_code_et_nickname);
		//给取消和确定按钮加上监听
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	/**
	 * 按钮的点击监听
	 */
	//取消按钮只finish掉当前的activity，确定按钮需要调接口修改个人信息
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.neighborhood_set_baixin_code_btn_cancel:
			onBackPressed();
			break;
		case R.id.neighborhood_set_baixin_code_btn_ok:
			// The blank check gets its own message; only input that also passes
			// ValidatorUtil.checkString leads to a request.
			if (StringUtil.isBlank(etBaixinCode.getText().toString())){
				LittleUtils.toast(this,"必须填写百信号");
			}
			else if(ValidatorUtil.checkString(etBaixinCode.getText().toString()))
			{
			setBaixinCode();//百信号的修改
			}else {
				toast("百信号只能输入英文、数字和下划线，且以英文字母开头。");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 调用修改百信号接口，MType为name
	 * 
	 */
	public void setBaixinCode() {
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			params.addBodyParameter("MType", "name");
			params.addBodyParameter("NewValue", etBaixinCode.getText()
					.toString());
			// Only the endpoint name is passed here; the reply handled by baixinCodeHandler comes
			// back through the httpFinish override below.
			getResult("UserModify.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//接受本次百信号修改成功之后保存在application里的登录用户的信息，然后将信息更新
		baixinCodeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes come from parsetJosn: 0 means success and 1 to 3 are errors; code 4
				// (status 10010) has no branch here, so it produces no reaction on screen.
				if (msg.arg1 == 0) {
					 //修改百信号之后将loginUserEntity信息更新
					BaiXinApplication.loginUserEntity.setName(etBaixinCode.getText().toString());
					//判断昵称不空？
					if (!StringUtil.isBlank(etNickName.getText().toString())) {
						//昵称修改
						setNickName();
					} else {
						onBackPressed();
					}
				} else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				} else if (msg.arg1 == 2) {
					toast("设备异常（TokenID与上次不一致）");
				} else if (msg.arg1 == 3) {
					toast("提交失败");
				}
			}
		};
		
	}

	/*
	 * 修改昵称
	 */
	public void setNickName() {
		RequestParams params = new RequestParams();
		try {
			// 添加参数
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			params.addBodyParameter("MType", "nickname");
			params.addBodyParameter("NewValue", etNickName.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 发送请求
		HttpUtils httpUtils = new HttpUtils();

		// This request posts to a full URL instead of going through getResult, so its reply
		// bypasses httpFinish and is parsed by parsetNickJosn.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.57:8080/BaiXin/mapi/UserModify.do",
				params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				parsetNickJosn("" + responseInfo.result);
				// 请求成功
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 请求失败
				Log.e("reply=3==", "出错了：" + msg);
				toast("提交失败");
			}
		});
		//处理昵称修改的结果
		nickNameHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Because loginUserEntity is the application's object, the nickname set below also
				// updates the stored user.
				if (msg.arg1 == 0) {
					//把当前etNickName里的信息存进application里的loginUserEntity
					//更新登录成功之后存在application里的登录用户的信息
					loginUserEntity.setNickname(etNickName.getText().toString());
					onBackPressed();
				} else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				} else if (msg.arg1 == 2) {
					toast("设备异常（TokenID与上次不一致）");
				} else if (msg.arg1 == 3) {
					toast("提交失败");
				}
			}
		};
	}

	/**
	 * 网络请求完成后的回调
	 */
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Every reply reaching this override is treated as the response to the code change.
		parsetJosn(resulestr);
	}

	/**
	 * 百信号修改的json解析
	 * 
	 * @param result
	 */
	public void parsetJosn(final String result) {
		// Parsing runs off the UI thread and reports back only through Message.arg1, leaving all
		// view work to the handlers.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is unused, but getString throws when "msg" is missing, so such a
					// reply falls into the catch and becomes code 3.
					datas.getString("msg");
					// 成功
					if (status.equals("10000")) {
						message.arg1 = 0;
						baixinCodeHandler.sendMessage(message);
						return;
					} else if (status.equals("10001")) {
						// 非法访问（TokenID不存在）
						message.arg1 = 1;
						baixinCodeHandler.sendMessage(message);
						return;
					} else if (status.equals("10002")) {
						// 设备异常
						message.arg1 = 2;
						baixinCodeHandler.sendMessage(message);
						return;
					} else if (status.equals("10005")) {
						// 提交失败
						message.arg1 = 3;
						baixinCodeHandler.sendMessage(message);
						return;
					} else if (status.equals("10010")) {
						message.arg1 = 4;
						baixinCodeHandler.sendMessage(message);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure, including a reply that is not a JSON object and fails the
					// cast, is reported as code 3, the submit-failed toast.
					Message failMessage = Message.obtain();
					failMessage.arg1 = 3;
					baixinCodeHandler.sendMessage(failMessage);
				}
			}
		}.start();
	}

	/**
	 * 昵称的修改Json解析
	 * 
	 * @param result
	 */
	public void parsetNickJosn(final String result) {
		// Uses the same status-to-code mapping as parsetJosn, but delivers the result to
		// nickNameHandler.
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					datas.getString("msg");
					// 成功
					if (status.equals("10000")) {
						message.arg1 = 0;
						nickNameHandler.sendMessage(message);
						return;
					} else if (status.equals("10001")) {
						// 非法访问（TokenID不存在）
						message.arg1 = 1;
						nickNameHandler.sendMessage(message);
						return;
					} else if (status.equals("10002")) {
						// 设备异常
						message.arg1 = 2;
						nickNameHandler.sendMessage(message);
						return;
					} else if (status.equals("10005")) {
						// 提交失败
						message.arg1 = 3;
						nickNameHandler.sendMessage(message);
						return;
					} else if (status.equals("10010")) {
						message.arg1 = 4;
						nickNameHandler.sendMessage(message);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message failMessage = Message.obtain();
					failMessage.arg1 = 3;
					nickNameHandler.sendMessage(failMessage);
				}
			}
		}.start();
	}

	/**
	 * 点击空白区域关闭键盘的键盘监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Only ACTION_UP hides the keyboard, yet the method returns true for every action, so all
		// touches reaching the activity are consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			 //获取当前activity中拥有foucs的view,这里是edittext
		    View localView = getCurrentFocus();  
		    if (localView != null) {
		    	imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		    }
		    break;
		}

		return true;
	}

	/**
	 * 返回时结束当前的activity
	 */
	@Override
	public void onBackPressed() {
		// The cancel button and both success paths close the screen through this method.
		super.onBackPressed();
		finish();
	}

}
