/*
 * Edits one field of the logged-in user's profile: the launching Intent supplies a title, the
 * current value and a code, and that code sets the input hint and keyboard and picks the branch in
 * updateUserInfo. Fields stored on the server are sent with getResult to "UserModify.do", or to
 * "CellphoneCheck.do" for a phone number, and a fresh Handler is installed for the reply.
 * httpFinish passes the reply text to parsetJosn, which parses it on a worker thread and posts a
 * Message whose arg1 the Handler turns into a toast or a result. Local-only codes return RESULT_OK
 * at once without a request. Phone binding continues in LoginUpdatePhoneActivity, whose result
 * onActivityResult passes back to the caller.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.LoginUpdatePhoneActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.utils.ValidatorUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 修改个人信息
 *
 */
public class IndividualCenterPersonalSetingUpdateActivity extends BaseActivity implements View.OnClickListener {
	/** 实名认证 */
	private static final int REAL_NAME = 1000;
	/** 门牌号 */
	private static final int ADDRESS = 1001;
	/** 住宅电话 */
	private static final int PHONE = 1002;
	/**
	 * Codes 1 to 7 are both the values a caller passes in and, except for BINDPHONE, the result
	 * codes set on success; for example, a nickname edit returns result code 2 with the new text
	 * under "CONTENT". The private codes 1000 to 1002 never reach the server and return RESULT_OK
	 * instead.
	 */
	public static final int BAIXINCODE = 1;
	public static final int NICKNAME = 2;
	public static final int BINDPHONE = 3;
	public static final int BINDEMAIL = 4;
	public static final int VILLAGE = 5;
	public static final int SEX = 6;
	public static final int BIRTHDAY = 7;
	/**返回按钮*/
	private Button btnBack;
	/**清空文本*/
	private ImageView imClean;
	private TextView tvTitle;
	/**设置内容*/
	private EditText etContent;
	/**保存按钮*/
	private Button btnUpdate;
	/**
	 * Supplies the UserID and TokenID sent with every "UserModify.do" request.
	 */
	private LoginUserEntity loginUserEntity;
	/**sex*/
	private int sexValue;
	/** Handler */
	private Handler handler;
	/**传入参数*/
	private String title,content;
	/**resultCode*/
	private int resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_personal_seting_update);
		// The reference is read once here, so the values sent later come from the object held in
		// the application at creation time.
		loginUserEntity=BaiXinApplication.loginUserEntity;
		setInit();
	}

	private void setInit(){
		btnBack = (Button) findViewById(R.id.personal_seting_update_content_btn_back);
		btnUpdate = (Button) findViewById(R.id.personal_seting_update_content_btn_update_ok);
		imClean = (ImageView) findViewById(R.id.personal_seting_update_content_im_clean);
		// The clear icon starts hidden. The focus listener and the text watcher then toggle it,
		// and whichever fires last decides.
		imClean.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.personal_seting_update_content_tv_update_title);
		etContent =  (EditText) findViewById(R.id.personal_seting_update_content_et_usermessage);
		// 焦点改变监听  
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
  
            // Gaining focus shows the icon even when the field is empty; the next text change
            // corrects it by length.
            public void onFocusChange(View arg0, boolean arg1) {  
                if (arg1) {  
                    // 此处为得到焦点时的处理内容  
                	imClean.setVisibility(View.VISIBLE);
                } else {  
                    // 此处为失去焦点时的处理内容  
                	imClean.setVisibility(View.GONE);
                }  
            }  
        });  
		Intent intent = getIntent();
        title = intent.getStringExtra("SETTITLE");
        content = intent.getStringExtra("SETCONTENT");
        // When the extra is missing, the default 1 selects the BAIXINCODE branch. Callers must use
        // this exact key spelling, or their code is ignored.
        resultCode = intent.getIntExtra("RESUlLTCODE", 1);
        tvTitle.setText(title);
        etContent.setText(content);
        // Only the three local codes get a hint. PHONE also switches to a numeric keyboard.
        if(resultCode == REAL_NAME){
        	etContent.setHint("请输入户主真实姓名");
        }else if(resultCode == ADDRESS){
        	etContent.setHint("请输入户主门牌号");
        }else if(resultCode == PHONE){
        	etContent.setHint("请输入户主住宅电话");
        	etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    	// This is separate from the hint chain, so BINDPHONE gets a numeric keyboard but no hint.
    	if(resultCode == BINDPHONE){
    		etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    	}
        btnBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        imClean.setOnClickListener(this);
        // 输入监听改变内容  
        etContent.addTextChangedListener(new TextWatcher() {
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
                // Runs on every edit, so the icon is visible exactly while the text is non-empty;
                // for example, deleting the last character hides it.
                if (s.length() > 0) {  
                	imClean.setVisibility(View.VISIBLE);
                } else {  
                	imClean.setVisibility(View.GONE);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_seting_update_content_btn_back:
			finish();
			break;
		case R.id.personal_seting_update_content_btn_update_ok:
			// The code read from the Intent in setInit, not the clicked view, decides which field
			// is saved.
			updateUserInfo(resultCode);
			break;
		case R.id.personal_seting_update_content_im_clean:
			// Setting empty text fires onTextChanged with length 0, which hides the clear icon.
			etContent.setText("");
			break;
		}
	}
	/**
	 * 根据传入 result 修改用户信息
	 */
	public void updateUserInfo(int result){
		LoginUserEntity TempUser = loginUserEntity;
		String UserID = loginUserEntity.getId();
		String TokenID = loginUserEntity.getTokenid();
    	// A new parameter set is built on each save. Only the branch taken fills it, and the local
    	// branches never send it.
    	RequestParams params = new RequestParams();
    	// The id must start with a letter before anything is sent. It goes to the server with
    	// MType "name".
    	if(result == BAIXINCODE){
    		//修改百信号
    		if(ValidatorUtil.isLetterStart(etContent.getText().toString())){
        		// The result Intent is built before the request, so the text returned under
        		// "CONTENT" is the text that was submitted, even if the field is edited while
        		// waiting.
        		final Intent intent = new Intent();
    	        intent.putExtra("CONTENT", etContent.getText().toString());
        		try {
					params.addBodyParameter("UserID", loginUserEntity.getId());
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					params.addBodyParameter("MType",  "name");
					params.addBodyParameter("NewValue",  etContent.getText().toString());
					// Only starts the request. The reply comes back through httpFinish, so the
					// Handler assigned just below is the one that receives it.
					getResult("UserModify.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			// arg1 0 returns result code 1 and closes the screen. Codes 1 to 3 show a toast
    			// and leave the screen open so the user can retry.
    			handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.arg1 == 0) {
							setResult(1,intent);
							finish();
						} else if (msg.arg1 == 1) {
							toast("非法访问（TokenID不存在）");
						}else if (msg.arg1 == 2) {
							toast("设备异常（TokenID与上次不一致）");
						}else if (msg.arg1 == 3) {
							toast("提交失败");
						}
					}
				};
        	}else {
				toast("百信号必须以字母开头,请重新输入!");
			}
    	}else if(result == NICKNAME){
    		//修改昵称
    		if(StringUtil.isBlank(etContent.getText().toString())){
    			toast("昵称不能为空!");
    		}else {
    			final Intent intent = new Intent();
    	        intent.putExtra("CONTENT", etContent.getText().toString());
				try {
					params.addBodyParameter("UserID", loginUserEntity.getId());
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					params.addBodyParameter("MType",  "nickname");
					params.addBodyParameter("NewValue",  etContent.getText().toString());
					getResult("UserModify.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.arg1 == 0) {
							setResult(2,intent);
							finish();
						} else if (msg.arg1 == 1) {
							toast("非法访问（TokenID不存在）");
						}else if (msg.arg1 == 2) {
							toast("设备异常（TokenID与上次不一致）");
						}else if (msg.arg1 == 3) {
							toast("提交失败");
						}
					}
				};
    		}
    	}else if(result == BINDPHONE){
    		//绑定新手机
    		if (ValidatorUtil.isPhoneNum(etContent.getText().toString())) {
    			// The check sends only the trimmed number, without UserID or TokenID. The Handler
    			// also handles arg1 4, which shows the "already registered" toast.
    			try {
    				params.addBodyParameter("Cellphone",etContent.getText().toString().trim());
    				getResult("CellphoneCheck.do", params);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			handler = new Handler() {
    				public void handleMessage(Message msg) {
    					super.handleMessage(msg);
    					if (msg.arg1 == 0) {
    						final Intent intent = new Intent(IndividualCenterPersonalSetingUpdateActivity.this,
    								LoginUpdatePhoneActivity.class);
    						// The number is read again when the reply arrives, not at submission,
    						// so an edit made while waiting is what gets passed on.
    						intent.putExtra("new_phone", etContent.getText().toString());
    						// Request code BINDPHONE links the child's reply to onActivityResult.
    						startActivityForResult(intent,BINDPHONE);
    					} else if (msg.arg1 == 1) {
							toast("非法访问（TokenID不存在）");
						}else if (msg.arg1 == 2) {
							toast("设备异常（TokenID与上次不一致）");
						}else if (msg.arg1 == 3) {
							toast("提交失败");
						}else if (msg.arg1 == 4) {
							toast("该号码已经注册了");
						}
    				}
    			};
    		} else {
    			toast("你输入的不是正规的手机号，请重新输入。");
    		}
    		
    	}else if(result == BINDEMAIL){
    		//绑定邮箱
    		if(ValidatorUtil.isEmail(etContent.getText().toString())){
    			final Intent intent = new Intent();
    	        intent.putExtra("CONTENT", etContent.getText().toString());
				try {
					params.addBodyParameter("UserID", loginUserEntity.getId());
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					params.addBodyParameter("MType",  "email");
					params.addBodyParameter("NewValue",  etContent.getText().toString());
					getResult("UserModify.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.arg1 == 0) {
							setResult(4,intent);
							finish();
						} else if (msg.arg1 == 1) {
							toast("非法访问（TokenID不存在）");
						}else if (msg.arg1 == 2) {
							toast("设备异常（TokenID与上次不一致）");
						}else if (msg.arg1 == 3) {
							toast("提交失败");
						}
					}
				};
    		}else{
    			toast("邮箱格式不正确,请重新输入！");
    		}
    	}else if(result == VILLAGE){
    		//修改小区
    		final Intent intent = new Intent();
	        intent.putExtra("CONTENT", etContent.getText().toString());
			try {
				params.addBodyParameter("UserID", loginUserEntity.getId());
				params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
				params.addBodyParameter("MType",  "communityid");
				params.addBodyParameter("NewValue",  etContent.getText().toString());
				getResult("UserModify.do", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.arg1 == 0) {
						setResult(5,intent);
						finish();
					} else if (msg.arg1 == 1) {
						toast("非法访问（TokenID不存在）");
					}else if (msg.arg1 == 2) {
						toast("设备异常（TokenID与上次不一致）");
					}else if (msg.arg1 == 3) {
						toast("提交失败");
					}
				}
			};
    	}else if(result == SEX){
    		//修改性别
    		if(etContent.getText().toString().equals("男")||etContent.getText().toString().equals("女")||etContent.getText().toString().equals("未知")){
    			final Intent intent = new Intent();
    	        intent.putExtra("CONTENT", etContent.getText().toString());
				try {
					params.addBodyParameter("UserID", loginUserEntity.getId());
					params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
					params.addBodyParameter("MType",  "sex");
				// The text is mapped to a number for the server: "男"→0, "女"→1, "未知"→2. So "女"
				// sends NewValue "1", while "CONTENT" still returns "女".
				if(etContent.getText().toString().equals("男")){
					sexValue =0;
				}else if(etContent.getText().toString().equals("女")){
					sexValue =1;
				}else if(etContent.getText().toString().equals("未知")){
					sexValue =2;
				}
					params.addBodyParameter("NewValue",  sexValue+"");
					getResult("UserModify.do", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.arg1 == 0) {
							setResult(6,intent);
							finish();
						} else if (msg.arg1 == 1) {
							toast("非法访问（TokenID不存在）");
						}else if (msg.arg1 == 2) {
							toast("设备异常（TokenID与上次不一致）");
						}else if (msg.arg1 == 3) {
							toast("提交失败");
						}
					}
				};
    		}else{
    			toast("性别输入有误请从新输入");
    		}
    	}else if(result == BIRTHDAY){
    		//修改生日
    		final Intent intent = new Intent();
	        intent.putExtra("CONTENT", etContent.getText().toString());
			try {
				params.addBodyParameter("UserID", loginUserEntity.getId());
				params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
				params.addBodyParameter("MType",  "birthday");
				params.addBodyParameter("NewValue",  etContent.getText().toString());
				getResult("UserModify.do", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.arg1 == 0) {
						setResult(7,intent);
						finish();
					} else if (msg.arg1 == 1) {
						toast("非法访问（TokenID不存在）");
					}else if (msg.arg1 == 2) {
						toast("设备异常（TokenID与上次不一致）");
					}else if (msg.arg1 == 3) {
						toast("提交失败");
					}
				}
			};
    	}else if(result == REAL_NAME){
    		//实名认证
    		if(ValidatorUtil.isName(etContent.getText().toString())){
        		final Intent intent = new Intent();
    	        intent.putExtra("CONTENT", etContent.getText().toString());
    	        setResult(RESULT_OK,intent);
    	        finish();
    		}else{
    			toast("请输入正确的名字...");
    		}
    	}else if(result == ADDRESS){
    		//门牌号
    		final Intent intent = new Intent();
	        intent.putExtra("CONTENT", etContent.getText().toString());
	        setResult(RESULT_OK,intent);
	        finish();
    	}else if(result == PHONE){
    		//住宅电话
    		final Intent intent = new Intent();
	        intent.putExtra("CONTENT", etContent.getText().toString());
	        setResult(RESULT_OK,intent);
	        finish();
    	}
	}
	
	/**
	 * 接收绑定新手机的结果并传回
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a successful reply to the BINDPHONE request is relayed. Any other result leaves
    	// this screen open.
    	if (resultCode == RESULT_OK) {
    		if (requestCode == BINDPHONE) {
    			// Reads the number that the child activity put under "new_phone" in its result.
    			String bindPhone = data.getExtras().getString("new_phone");
    			final Intent intent = new Intent();
    			intent.putExtra("CONTENT", bindPhone);
    			// Returns BINDPHONE (3) rather than RESULT_OK, matching the numbered result codes
    			// of the other server-backed fields.
    			setResult(BINDPHONE,intent);
    			finish();
    		}
    		
    	}
    }
    
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Every reply goes to the same parser, and its status is routed to whichever Handler the
		// latest updateUserInfo call installed.
		parsetJosn(resulestr);
	}

	/**
	 * 解析json数据
	 */
	public void parsetJosn(final String result) {
		// Parsing runs on a worker thread. The Handler was created on the UI thread in
		// updateUserInfo, so handleMessage, with its toasts and finish, runs back on the UI
		// thread.
		new Thread() {
			public void run() {
				try {
					// One pooled Message per reply. It is sent only when the status matches a
					// known value.
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					// Status mapping: "10000"→0, "10001"→1, "10002"→2, "10005"→3, "10010"→4. Any
					// other status posts nothing, so the user sees no feedback.
					final String status = datas.getString("status");
					// getString throws if "msg" is absent, so the catch below skips the message
					// entirely, even when the status is valid.
					String msg = datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10001")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					} else if (status.equals("10002")) {
						message.arg1 = 2;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 3;
						handler.sendMessage(message);
					}else if (status.equals("10010")) {
						message.arg1 = 4;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
