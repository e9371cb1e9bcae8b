/*
 * Collects a 1–5 star rating and a text comment, trims the text to a length limit as it is typed,
 * and posts both with the logged-in user's id and token to the PublishComment endpoint. The reply
 * text arrives in httpFinish and its JSON is parsed on a background thread. The outcome comes back
 * as a Message whose arg1 the Handler built in onCreate turns into a dialog or toast: 0 gives the
 * success dialog, 1 a toast, and 2 the failure dialog. Startlevel is the state shared between the
 * star taps and the submit check.
 */
package com.galrifen.baixin.activity.individual_center;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class IndividualCenterAboutBaixinCommentActivity extends BaseActivity implements View.OnClickListener {
	private Button back_btn, comment_submit_bnt;
	private EditText comment_content_ev;
	/**
	 * Selected star count; 0 means no star has been chosen yet, and getdata refuses to submit in
	 * that state.
	 */
	private int Startlevel = 0;
	private ImageView im01, im02, im03, im04, im05;
	private ArrayList<ImageView> starList;
	private Handler handler;
	private CustomDialog customDialog;
	private String UserID, RecordID, TokenID;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_center_about_baixin_comment);
		// The Handler is created on the main thread in onCreate, so messages sent from the parse
		// thread are handled where views and dialogs can be touched; it must exist before any
		// reply arrives.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					showdialog("提交成功");
				} else if (msg.arg1 == 1) {
					Toast.makeText(IndividualCenterAboutBaixinCommentActivity.this, "获取数据失败。", 1).show();
				} else if (msg.arg1 == 2) {
					showdialog("提交失败");
				}
			}
		};

		setview();
		setListeners();
	}
	/**
	 * Counts characters from 1 to 126 as half a unit and every other character, CJK included, as
	 * one, then rounds. For example "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which
	 * Math.round turns into 2.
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
	/**
	 * The limit is measured in calculateLength units. 200 ASCII characters total exactly 100 and
	 * are kept, because the check is strictly greater than MAX_COUNT; 201 give 100.5, which rounds
	 * to 101 and gets trimmed.
	 */
	private static final int MAX_COUNT = 100;
	// 最大输入长度
	private int editStart; // 光标开始位置
	private int editEnd; // 光标结束位置
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			editStart = comment_content_ev.getSelectionStart();
			editEnd = comment_content_ev.getSelectionEnd();
			// The watcher detaches itself before it edits and calls setText, since both changes
			// would otherwise call afterTextChanged again; it reattaches at the end.
			comment_content_ev.removeTextChangedListener(mTextWatcher); // 设置限制字的个数
			// Each pass deletes the character just before the cursor and moves the cursor back
			// one, so the excess is cut from where the user was typing rather than from the end.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			comment_content_ev.setText(s);
			comment_content_ev.setSelection(editStart);
			comment_content_ev.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		private void setLeftCount() {
			// Warns whenever an edit leaves no units remaining, so the toast also appears when the
			// text lands exactly on 100.
			if (MAX_COUNT - getInputCount() <= 0) {
				toast("只能输入" + MAX_COUNT + "个字！");
			}
		}
		private long getInputCount() {
			return calculateLength(comment_content_ev.getText().toString());
		}
	};
	public void setview() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		back_btn = (Button) findViewById(R.id.about_baixin_btn_back); // 返回
		comment_submit_bnt = (Button) findViewById(R.id.comment_submit_bnt);// 提交
		comment_content_ev = (EditText) findViewById(R.id.comment_content_ev);// 评论内容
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
		
		
		// A logged-in user is required here: the token and user id are read once from the
		// application's loginUserEntity and reused on every submit.
		BaiXinApplication application = (BaiXinApplication) getApplication();
		LoginUserEntity loginUserEntity = application.loginUserEntity;
		TokenID = loginUserEntity.getTokenid();
		UserID = loginUserEntity.getId();
		
		// The watcher is attached last because its code reads comment_content_ev, which is only
		// bound above.
		comment_content_ev.addTextChangedListener(mTextWatcher);
	}

	public void setListeners() {
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
	/**
	 * Lifting a touch on the screen background hides the soft keyboard of whichever view has
	 * focus; returning true consumes every touch event that reaches the activity.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int mX = (int) event.getX();
		int mY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View v = getCurrentFocus();
			// 没有焦点控件时无需隐藏软键盘
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		}
		return true;
	}

	// 返回按钮功能实现
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Checks run in order: a non-blank trimmed comment first, then a chosen star level; only when
	 * both pass is the request body built.
	 */
	public void getdata() {
		String Content = comment_content_ev.getText().toString().trim();
		if (!Content.equals("") && Content != null) {
			if (Startlevel == 0) {
				Toast.makeText(this, "请选择星级，1星为最差。", 1).show();
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("UserID", UserID);
				// RecordID is sent as a fixed constant rather than a per-record value.
				params.addBodyParameter("RecordID", "000000000000000000000000");
				params.addBodyParameter("Content", Content);
				params.addBodyParameter("Startlevel", Startlevel + "");
				params.addBodyParameter("TokenID", TokenID);
				// The reply text is handled in httpFinish below, which hands it to parsetJosn.
				this.getResult("http://203.0.113.1:8080/BaiXin/mapi/elife/", "PublishComment.do", params);
			}
		} else {
			Toast.makeText(this, "请输入评价内容。", 1).show();
		}
	}

	// httpFinish中的json数据，并解析完成
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);

		parsetJosn(resulestr);

	}

	// 解析json数据，并返回标记
	public void parsetJosn(final String result) {
		// Parsing runs off the main thread, so the result goes through the handler instead of
		// touching views here. Any exception counts as failure (arg1 2), just like an unknown
		// status: non-JSON text, a missing status or msg key, or a top-level value that is not an
		// object and fails the cast.
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// msg is not used afterward, but the key must be present, because getString
					// throws when it is missing and the reply is then treated as a failure.
					String msg = datas.getString("msg");
					if (status.equals("10000")) {
						message.arg1 = 0;
						handler.sendMessage(message);
					} else if (status.equals("10005")) {
						message.arg1 = 1;
						handler.sendMessage(message);
					} else {
						message.arg1 = 2;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.arg1 = 2;
					handler.sendMessage(message);
				}

			}

		}.start();

	}

	// 弹出提示dialog
	@Override
	public void showdialog(String content) {
		// Each call builds a fresh CustomDialog and stores it in the field. It cannot be cancelled
		// by touching outside, so the user has to press OK.
		WindowManager m = getWindowManager();
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialog_view = inflater.inflate(R.layout.login_register_dialog, null);
		TextView login_dialog_tv_content = (TextView) dialog_view.findViewById(R.id.login_dialog_tv_content);
		login_dialog_tv_content.setText(content);
		customDialog = new CustomDialog(this);
		customDialog.setContentView(dialog_view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();

		dialog_view.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login_dialog_btn_ok:
					// OK leaves the comment screen and then dismisses the dialog, so after either
					// outcome the user returns to the previous screen.
					onBackPressed();
					customDialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * First resets all five stars to the empty image, then fills the first level of them; for
	 * example level 3 fills stars 0–2 and resets 3–4. onClick only passes values from 1 to 5.
	 */
	public void setstar(int level) {
		int i;
		for (i = 0; i < starList.size(); i++) {
			starList.get(i).setImageResource(R.drawable.convenience_03_body01_07);
		}
		for (i = 0; i < level; i++) {
			starList.get(i).setImageResource(R.drawable.convenience_03_body01_06);
		}
	}
	@Override
	public void onClick(View v) {
		// Each star sets the level to its own position, so tapping a lower star after a higher one
		// lowers the rating.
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

		}

	}

}
