/*
 * Lets a logged-in user rate a record with one to five stars and a comment of at most 100 counted
 * units, then posts both to the PublishComment action. setview wires the star images and, only
 * when a user is logged in, the length-limiting watcher. getdata validates the input and sends the
 * request through getResult. The text passed to httpFinish is parsed on a worker thread, and the
 * handler answers with a result dialog or a toast. Pressing OK on that dialog broadcasts an action
 * string and closes the screen.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 便民中心-商品评价
 * 
 */
public class ConveniencePostCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private Button back_btn, comment_submit_bnt;
	private EditText comment_content_ev;
	private String TokenID;
	private String UserID;
	private String RecordID;
	/**
	 * 0 means no star chosen yet; getdata refuses to submit until onClick sets it to a value from
	 * 1 to 5.
	 */
	private int Startlevel = 0;
	private Handler handler;
	private CustomDialog customDialog;
	private ImageView im01, im02, im03, im04, im05;
	private ArrayList<ImageView> starList;
	/**
	 * Counted in calculateLength units, so the limit is 100 non-ASCII characters or 200 ASCII
	 * characters.
	 */
	private static final int MAX_COUNT = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_17_comment);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// arg1 0 means status 10000 and 2 means any other unknown status; both open the
				// dialog. Value 1 covers 10005 and parse failures, only shows a toast and leaves
				// the screen open.
				if (msg.arg1 == 0) {
					showdialog("提交成功");
					
				} else if (msg.arg1 == 1) {
					Toast.makeText(ConveniencePostCommentActivity.this, "获取数据失败。", Toast.LENGTH_LONG).show();
				}else if(msg.arg1 == 2){
					showdialog("提交失败");
				}
			};

		};

		setview();
		setListeners();

	}
	
	/**
	 * ASCII codes 1 to 126 count as half a unit and everything else as one, and the sum is
	 * rounded. For example, "ab中" is 0.5 + 0.5 + 1 = 2, and "abc" is 1.5, which rounds to 2.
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
	
	private void setLeftCount(){
		// The warning shows once the count reaches 100, so it also appears when the input sits
		// exactly at the limit.
		if (MAX_COUNT - getInputCount() <= 0) {
			LittleUtils.toast(this, "只能输入100个字！");
		}
	}
	
	private long getInputCount() {
		return calculateLength(comment_content_ev.getText().toString());
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart; // 起始位置
		private int editEnd;   // 结束位置

		public void afterTextChanged(Editable s) {
			// The cursor position is saved first because setText below resets it.
			editStart = comment_content_ev.getSelectionStart();
			editEnd = comment_content_ev.getSelectionEnd();
			// Detached while editing so that setText does not re-enter this watcher.
			comment_content_ev.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Removes the character just before the cursor, one at a time, so the latest typed
				// or pasted text is trimmed first. For example, at 99.5 units a typed "中" makes
				// 100.5, which rounds to 101, so that character is removed.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// 这里重新设置内容过后，setSelection也要重新调
			comment_content_ev.setText(s);
			comment_content_ev.setSelection(editStart);
			// Reattached so that the next edit is checked again.
			comment_content_ev.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
	};

	/**
	 * 加载组件
	 */
	public void setview() {
		back_btn = (Button) findViewById(R.id.about_baixin_btn_back);
		comment_submit_bnt = (Button) findViewById(R.id.comment_submit_bnt);
		comment_content_ev = (EditText) findViewById(R.id.comment_content_ev);
		im01 = (ImageView) findViewById(R.id.im01);
		im02 = (ImageView) findViewById(R.id.im02);
		im03 = (ImageView) findViewById(R.id.im03);
		im04 = (ImageView) findViewById(R.id.im04);
		im05 = (ImageView) findViewById(R.id.im05);

		im01.setOnClickListener(this);
		im02.setOnClickListener(this);
		im03.setOnClickListener(this);
		im04.setOnClickListener(this);
		im05.setOnClickListener(this);

		starList = new ArrayList<ImageView>();
		starList.add(im01);
		starList.add(im02);
		starList.add(im03);
		starList.add(im04);
		starList.add(im05);

		BaiXinApplication application = (BaiXinApplication) getApplication();
		LoginUserEntity loginUserEntity = application.loginUserEntity;
		// Without a logged-in user the three ids stay null and no length watcher is attached, but
		// the submit button still works.
		if (loginUserEntity != null) {
			TokenID = loginUserEntity.getTokenid();
			UserID = loginUserEntity.getId();
			RecordID = getIntent().getStringExtra("RecordID");

			comment_content_ev.addTextChangedListener(mTextWatcher); //设置限制编辑框里面字数
		}else{
			Toast.makeText(this, "请先登录后再评价。",Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		comment_submit_bnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getdata();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 提交评价数据
	 */
	public void getdata() {
		String Content = comment_content_ev.getText().toString().trim();
		// The trimmed text must be non-empty before the star level is checked.
		if (Content != null && !Content.equals("")) {
			if(Startlevel==0){
				Toast.makeText(this, "请选择星级，1星为最差。", Toast.LENGTH_LONG).show();
			}else{
				RequestParams params = new RequestParams();
				params.addBodyParameter("UserID", UserID);
				params.addBodyParameter("RecordID", RecordID);
				params.addBodyParameter("Content", Content);
				params.addBodyParameter("Startlevel", "" + Startlevel);
				params.addBodyParameter("TokenID", TokenID);
				Log.e("提交评论参数","UserId="+UserID+"===RecordId="+RecordID+"===Content="+Content+"===Startlevel="+Startlevel);
				getResult("http://203.0.113.10:8080/BaiXin/mapi/elife/",
						"PublishComment.do", params);
			}
			

		}else{
			Toast.makeText(this, "请输入评价内容。", Toast.LENGTH_LONG).show();
		}

		

		
	}

	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Parsing starts after the base class has handled the response text.
		parsetJosn(resulestr);
	}

	public void parsetJosn(final String result) {
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// The value is discarded, but getString throws if "msg" is absent, which ends
					// in the arg1 = 1 toast.
					datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						handler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 1;
						handler.sendMessage(message);
					}else{
						// Any status other than 10000 and 10005 is reported as a failed
						// submission.
						message.arg1 = 2;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Message errMessage = Message.obtain();
					// Parse errors map to the same toast as status 10005.
					errMessage.arg1 = 1;
					handler.sendMessage(errMessage);

				}
			}
		}.start();
	}

	/**
	 * 评论提交结果的dialog
	 * 
	 * @param text
	 */
	@Override
	public void showdialog(String text) {

		getWindowManager();
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.login_register_dialog, null);
		// 内容
		TextView login_dialog_tv_content = (TextView) dialog_view
				.findViewById(R.id.login_dialog_tv_content);
		login_dialog_tv_content.setText(text);
		customDialog = new CustomDialog(ConveniencePostCommentActivity.this);
		customDialog.setContentView(dialog_view);
		customDialog.setDialogGravity(Gravity.CENTER);
		// Taps outside do not close the dialog, so the user must press OK, which is the only way
		// it broadcasts and leaves the screen.
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();

		dialog_view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.login_dialog_btn_ok:
							Intent intent = new Intent();
					        // Sent before leaving so that any receiver registered for this action
					        // can react. It goes out after a failed submission as well as after a
					        // successful one.
					        intent.setAction("ConveniencePostCommentActivity_ConvenienceMerchantDetailActivity");
					        sendBroadcast(intent);
					        
							ConveniencePostCommentActivity.this.onBackPressed();
							customDialog.dismiss();
							break;

						default:
							break;
						}

					}
				});
	}

	/**
	 * 设置星级
	 * 
	 * @param level
	 */
	public void setstar(int level) {
		// Resets all five stars to one image, then gives the first level images the other one.
		// Choosing 3 after 5 therefore clears stars 4 and 5.
		for (int i = 0; i < starList.size(); i++) {
			starList.get(i).setImageResource(
					R.drawable.convenience_03_body01_07);
		}

		for (int i = 0; i < level; i++) {
			starList.get(i).setImageResource(
					R.drawable.convenience_03_body01_06);
		}
	}

	/**
	 * Each star image sets the level to its position, from 1 for im01 to 5 for im05, and redraws
	 * the row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im01:
			Startlevel = 1;
			setstar(Startlevel);
			break;
		case R.id.im02:
			Startlevel = 2;
			setstar(Startlevel);
			break;
		case R.id.im03:
			Startlevel = 3;
			setstar(Startlevel);
			break;
		case R.id.im04:
			Startlevel = 4;
			setstar(Startlevel);
			break;
		case R.id.im05:
			Startlevel = 5;
			setstar(Startlevel);
			break;
		default:
			break;
		}

	}
}
