/*
 * Collects a complaint title and body and submits them for the logged-in user's community. A text
 * watcher caps the body at 100 weighted units, trims characters before the cursor when input
 * overflows, and warns once the cap is reached. Posting sends the user, community, title and body
 * to the suggestion service; a success status shows a toast and closes the screen.
 */
package com.galrifen.baixin.activity.property_hall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.StringUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 投诉
 */
public class PropertyHallOpinionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Limit in the units of calculateLength, where two ASCII characters count as one.
     */
    private static final int MAX_COUNT = 100;

    private Button btnCancel;
    private Button btnPost;

    private EditText property_title;
    private EditText property_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_hall_opinion);
        setInit();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read before trimming so deletion starts just before the cursor,
            // where the new input was typed.
            editStart = property_content.getSelectionStart();
            editEnd = property_content.getSelectionEnd();
            // Detached while editing, because delete and setText would otherwise call this watcher
            // again.
            property_content.removeTextChangedListener(mTextWatcher);
            // Each pass removes the character before the cursor and moves the cursor back one;
            // pasting 30 Chinese characters after 90 keeps only the first 10 pasted.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            property_content.setText(s);
            property_content.setSelection(editStart);
            property_content.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    /**
     * ASCII codes 1 to 126 count half and everything else counts one, with the total rounded half
     * up: "abc" is 1.5, returned as 2, and "ab中" is 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    private void setLeftCount() {
        long count = getInputCount();
        // Fires whenever the length is at or above 100, so a text of exactly 100 units also warns.
        if(MAX_COUNT-count<=0){
            toast("只能输入100个字！");
        }
    }

    private long getInputCount() {
        return calculateLength(property_content.getText().toString());
    }



    private void setInit() {

        btnCancel =  (Button) findViewById(R.id.property_hall_opinion_btn_cancel);
        btnPost =  (Button) findViewById(R.id.property_hall_opinion_btn_post);

        property_title =  (EditText)findViewById(R.id.property_title);
        property_content =  (EditText)findViewById(R.id.property_content);

        btnCancel.setOnClickListener(this);
        btnPost.setOnClickListener(this);

        property_content.addTextChangedListener(mTextWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.property_hall_opinion_btn_cancel:
                // Cancel goes through onDestroy, whose finish call closes the screen.
                onDestroy();
                break;
            case R.id.property_hall_opinion_btn_post:
                sendToServer();
                break;
            default:break;
        }
    }

    private void sendToServer(){

        RequestParams params = new RequestParams();

        // When fragmentFlag is set, the user is sent to the login screen instead of posting.
        if(BaiXinApplication.fragmentFlag){
            Intent intent = new Intent();
            intent.setClass(PropertyHallOpinionActivity.this, MessageLoginActivity.class);
            startActivity(intent);
        }else {
            // A community id is required because it is sent as CommunityId.
            if(StringUtil.isBlank(BaiXinApplication.loginUserEntity.getCommunityid()))
                toast("请先设置小区");
            else {
                String title = property_title.getText().toString();
                String content = property_content.getText().toString();
                // Title and content are checked in order, and only the first missing one is
                // reported.
                if(title==null||title.equals("")){
                    toast("请输入标题");
                }else if(content ==null||content.equals("")){
                    toast("请输入内容");
                }else {
                    params.addBodyParameter("UserId", BaiXinApplication.loginUserEntity.getId());
                    params.addBodyParameter("CommunityId", BaiXinApplication.loginUserEntity.getCommunityid());
                    params.addBodyParameter("title", title);
                    params.addBodyParameter("content", content);
                    getResult("http://203.0.113.10:8080/BaiXin/mapi/wy/", "SubmitSuggestion.do", params);
                }

            }
        }

    }

    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        try {
            Message message = Message.obtain();
            JSONTokener parseter = new JSONTokener(resulestr);
            JSONObject datas = (JSONObject) parseter.nextValue();
            String status = datas.getString("status");
            String msg = datas.getString("msg");

            // 10000 closes the screen, 10005 asks for a retry, and any other status is passed over
            // with no message.
            if(status.equals("10000")) {

                toast("提交成功");
                finish();

            }else if(status.equals("10005")){
                toast("请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("请稍后重试");

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

}
