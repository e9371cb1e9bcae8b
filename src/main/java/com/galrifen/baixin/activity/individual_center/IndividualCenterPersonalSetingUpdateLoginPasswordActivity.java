/*
 * Lets a logged-in user change the login password: three CleanEdt fields collect the current, new
 * and confirmation values, a toggle row switches all three between masked and plain text, and the
 * submit button runs local checks before posting the request through BaseActivity's getResult. The
 * response string arrives in httpFinish, and parsetJosn parses it on a worker thread, mapping the
 * status text to a code in Message.arg1. The handler that updateSubmit builds turns that code into
 * a toast and closes the screen on success, so parsetJosn depends on the handler field set in
 * updateSubmit.
 */
package com.galrifen.baixin.activity.individual_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.EncoderHandler;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.CleanEdt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * project name：BaiXin
 * class describe：修改登录密码界面
 */
public class IndividualCenterPersonalSetingUpdateLoginPasswordActivity extends BaseActivity implements View.OnClickListener{

    private Button btnBack;
    private Button btnUpdateSubmit;
    private CleanEdt etOldPassword;// 当前密码
    private CleanEdt etNewPassword;// 新密码
    private CleanEdt etNewPasswordToo;// 确认新密码
    /**
     * Taken from the application-wide login state when the screen is created and supplies the user
     * id and token sent with the request.
     */
    private LoginUserEntity loginUserEntity;
    /**
     * Assigned in updateSubmit on the main thread and used by parsetJosn from a worker thread to
     * post the result code.
     */
    private Handler handler;

    private ImageView imShowPassword;
    private LinearLayout update_password_im_show_password_line;
    /**
     * True while the three fields are masked; each tap on the toggle row flips it and switches the
     * icon and the transformation of all three fields together.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_center_personal_seting_update_login_password);

        // Read once here, so a later reassignment of BaiXinApplication.loginUserEntity is not seen
        // by this screen.
        loginUserEntity          = BaiXinApplication.loginUserEntity;

        setInit();
    }

    /**
     * setInit 数据初始化 查找控件等
     */
    private void setInit() {
        btnBack                 = (Button) findViewById(R.id.update_password_btn_back);
        etOldPassword           = (CleanEdt) findViewById(R.id.update_password_et_old_password);
        etNewPassword           = (CleanEdt) findViewById(R.id.update_password_et_new_password);
        etNewPasswordToo        = (CleanEdt) findViewById(R.id.update_password_et_new_password_too);

        // 显示密码
        imShowPassword          = (ImageView) findViewById(R.id.update_password_im_show_password);
        update_password_im_show_password_line          = (LinearLayout) findViewById(R.id.update_password_im_show_password_line);
        btnUpdateSubmit         = (Button) findViewById(R.id.update_password_btn_submit);

        btnBack.setOnClickListener(this);
        // The listener is on the surrounding row, not on the icon, so onClick matches the row's
        // id.
        update_password_im_show_password_line.setOnClickListener(this);
        btnUpdateSubmit.setOnClickListener(this);
    }

    /**
     * [事件控听]单击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_password_btn_back:
                finish();
                break;

            case R.id.update_password_im_show_password_line:
                // Changing the transformation method keeps the typed text; only its display
                // switches between dots and plain characters.
                if (flag) {
                    imShowPassword.setImageResource(R.drawable.my_ordering_choice_ok);
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示文本
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示文本
                    etNewPasswordToo.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示文本
                    flag = false;
                } else {
                    imShowPassword.setImageResource(R.drawable.order_btn_select2x);
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 隐藏文本
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 隐藏文本
                    etNewPasswordToo.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 隐藏文本
                    flag = true;
                }
                break;

            case R.id.update_password_btn_submit:
                this.updateSubmit();
                break;
        }
    }

    /**
     * 修改密码提交按钮
     */
    private void  updateSubmit(){
        // Inputs are trimmed, so leading or trailing spaces are neither checked nor sent.
        String oldStr = etOldPassword.getText().toString().trim();
        String newStr1 = etNewPassword.getText().toString().trim();
        String newStr2 = etNewPasswordToo.getText().toString().trim();

        // The order of checks decides which message appears: a new password "abc12" (5 chars)
        // stops at the length check, "abc!23" passes length but fails the pattern, and a mismatch
        // with the confirmation field is reported only after every other check passes.
        if (StringUtil.isBlank(oldStr)){
            toast("当前密码不能为空！");
        }else if (StringUtil.isBlank(newStr1)){
            toast("新密码不能为空！");
        }else if(newStr1.length()<6){
            toast("新密码不能小于6位！");
        }else if (StringUtil.isBlank(newStr2)){
            toast("确认新密码不能为空！");
       }else if(!this.password(newStr1)) {
            toast("新密码格式不正确，请输入6-20位字母、数字！");
        }else if(newStr1.equals(oldStr)) {
            toast("当前密码和新密码不能一致！");
        }else {
            if(newStr1.equals(newStr2)){
                try {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("UserID",loginUserEntity.getId());
                    params.addBodyParameter("TokenID",loginUserEntity.getTokenid());
                    // Both passwords are passed through EncoderHandler.encode with the "SHA1" name
                    // before being added to the request body.
                    params.addBodyParameter("OldPassword", EncoderHandler.encode("SHA1",oldStr));
                    params.addBodyParameter("NewPassword", EncoderHandler.encode("SHA1",newStr1));
                    // The response of this request comes back through httpFinish.
                    getResult("http://203.0.113.57:8080/BaiXin/mapi/","PwdModify.do",params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new Handler replaces any earlier one on each valid submit; created with no
                // Looper argument on the UI thread, it runs handleMessage there, which toast and
                // finish need.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Codes 0 to 5 come from parsetJosn; any other value shows nothing.
                        if (msg.arg1 == 0){
                            toast("密码修改成功！");
                            // Only code 0 closes the screen; every failure keeps the fields filled
                            // so the user can retry.
                            finish();
                        }else if (msg.arg1 == 1){
                            toast("非法访问（TokenID不存在）！");
                        }else if (msg.arg1 == 2){
                            toast("设备异常（TokenID与上次不一致）！");
                        }else if (msg.arg1 == 3){
                            toast("用户账号不存在！");
                        }else if (msg.arg1 == 4){
                            toast("原始密码不正确！");
                        }else if (msg.arg1 == 5){
                            toast("提交失败！");
                        }
                    }
                };
            }else {
                toast("新密码和确认新密码不一致！");
            }
        }
    }

    /**
     * 校验密码格式：6-20位字母、数字
     * @param str
     * @return
     */
    public boolean password(String str){
        // The anchors and the {6,20} limit require the whole string to be 6 to 20 ASCII letters or
        // digits: "abc123" matches, while "abc 123" or a 21-character string does not.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    // 执行完成时回调的方法,回调获取到的json串
    @Override
    public void httpFinish(String resulestr ) {
        super.httpFinish(resulestr);
        // Parsing is handed to parsetJosn, which does the work off the calling thread.
        parsetJosn(resulestr);
    }

    //解析json
    public void parsetJosn(final String result) {
        // Results reach the UI only through the handler; malformed JSON or a missing key is
        // printed in the catch block and no message is sent, so the user sees no toast.
        new Thread() {
            @Override
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    // The cast expects the top-level value to be a JSON object; an array or plain
                    // value throws ClassCastException, which the catch block absorbs.
                    JSONObject datas = (JSONObject) parseter
                            .nextValue();
                    String status = datas.getString("status");
                    // getString throws when "msg" is absent, so such a response ends in the catch
                    // block even when status is present.
                    datas.getString("msg");
                    // Status is compared as text; a value outside "10000" to "10005" sends no
                    // message.
                    if (status.equals("10000")) {
                        // 成功
                        message.arg1 = 0;
                        handler.sendMessage(message);
                    } else if (status.equals("10001")) {
                        // 非法访问（TokenID不存在）
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }else if (status.equals("10002")) {
                        //设备异常（TokenID与上次不一致）
                        message.arg1 = 2;
                        handler.sendMessage(message);
                    }else if (status.equals("10003")) {
                        //用户账号不存在
                        message.arg1 = 3;
                        handler.sendMessage(message);
                    }else if (status.equals("10004")) {
                        //原始密码不正确
                        message.arg1 = 4;
                        handler.sendMessage(message);
                    }else if (status.equals("10005")) {
                        //提交失败
                        message.arg1 = 5;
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
