/*
 * Base activity that the app's screens extend for shared helpers: on creation it registers itself
 * in the application's activity list and builds one reusable Toast, and it also wires the common
 * title bar, shows dialogs and posts HTTP requests. Requests go through xUtils HttpUtils
 * asynchronously; on success the body is stored in the static resulestr and passed to httpFinish,
 * which subclasses override to consume responses. Title-bar and dialog fields stay null until
 * setBaiXinTopTitle or a dialog method assigns them. onCreate must run before toast, since toast
 * relies on the Toast it creates.
 */
package com.galrifen.baixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;

/**
 * 保存所有工具公用接口，以及获取网络接口返回值
 */
public class BaseActivity extends Activity {

	/**
	 * One Toast reused by toast(), so a new message replaces the shown text instead of queuing
	 * another toast.
	 */
	private Toast toast;
	/**
	 * The title-bar view fields are assigned only by setBaiXinTopTitle, and only when the current
	 * layout contains the title bar; the right button is assigned only when a right title is
	 * given.
	 */
	public Button baixin_right_title_btn;
	public TextView baixin_center_title_text;
	public RelativeLayout baixin_title_back_btn;
	public LinearLayout baixin_title_right_ll;
	public LinearLayout baixin_title_action_ll;
	/**
	 * Timeout in milliseconds passed to HttpUtils.configTimeout by both getResult overloads.
	 */
	public int OUTTIME = 15000;// OutTime=15s
	/**
	 * Static, so it is shared by every activity and holds the body of the most recent successful
	 * getResult response from any of them, written in the success callbacks.
	 */
	public static String resulestr;
	/**
	 * Each dialog method replaces this reference with the dialog it just opened.
	 */
	public CustomDialog customDialog;
	/**
	 * Cache expiry in milliseconds, applied only by the three-argument getResult.
	 */
	private int CacheTime = 600000;// cacheTime=10min

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in the application's static activities collection.
		BaiXinApplication.activities.add(this);
		// Created once with empty text; toast() later changes only its text and gravity.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	}

	/**
	 * 
	 * 设置百信统一标题
	 * 
	 */

	public void setBaiXinTopTitle(String strCenterTitle, String strRightTitle) {

		// If the layout has no shared title-bar container, the lookup returns null and the method
		// does nothing.
		View title_ll = (View) findViewById(R.id.baixin_title_action_ll);

		if (title_ll != null) {
			baixin_title_action_ll = (LinearLayout) title_ll;

			/* 标题 */

			baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
			baixin_center_title_text.setText(strCenterTitle);

			/* 返回按钮 */
			baixin_title_back_btn = (RelativeLayout) baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
			// Makes the title-bar back button act like the system back key.
			baixin_title_back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			/* 右上角按钮 */
			if (strRightTitle != null) {
				baixin_right_title_btn = (Button) baixin_title_action_ll.findViewById(R.id.baixin_right_title_btn);
				baixin_right_title_btn.setText(strRightTitle);
			}

		}

	}

	/**
	 * Sets a fixed height equal to the sum of every row's measured height plus the dividers
	 * between rows, so all rows show at once. Adapters with zero or one item leave the height
	 * unchanged. Example: rows of 40, 40 and 50 px with a 2 px divider give 130 + 2 * 2 = 134.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		int len = listAdapter != null ? listAdapter.getCount() : 0;
		if (listAdapter != null && len > 1) {
			int totalHeight = 0;
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// A null convertView makes the adapter build a fresh row; measure(0, 0) passes
				// UNSPECIFIED specs, so each row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 查看是否登录
	 */
	public void checkLogin() {
		// Opens the message-login screen only when the application's fragmentFlag is set.
		if (BaiXinApplication.fragmentFlag) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this, MessageLoginActivity.class);
			startActivity(intent);
		}
	}

	public void print(String str) {
		// Logs at error level, tagged with the concrete subclass name.
		Log.e(this.getClass().getName() + "==Try==", str);

	}

	public void toast(String str) {
		toast.setText(str);
		// The offsets are halved from the Toast's current values, and since the same Toast is
		// reused, each call halves them again (100, then 50, then 25).
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2); // y轴偏移量
		toast.show();
	}

	/**
	 * Takes a View so it can be bound as an onClick handler from a layout.
	 */
	public void turnback(View view) {
		this.finish();
	}

	// 获取服务器接口
	/**
	 * 
	 * @param method
	 *            提交方法，拼接在 GlobalConsts.BAIXIN_BASE_URL 之后
	 * @param params
	 * @return
	 */
	public String getResult(String method, RequestParams params) {
		// The method name is appended directly to BAIXIN_BASE_URL, which ends with a slash, so the
		// name should not start with one.
		HttpUtils http = new HttpUtils();
		http.configTimeout(OUTTIME);
		final String[] result = {""};
		// send returns at once; the callbacks below run later, when the request completes.
		http.send(HttpRequest.HttpMethod.POST, GlobalConsts.BAIXIN_BASE_URL + method, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = "" + responseInfo.result;
						resulestr = "" + responseInfo.result;
						Log.e("result===",""+responseInfo.result);
						// Subclasses receive the response body here, once per successful request.
						httpFinish(resulestr);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged, and httpFinish is not called.
						Log.e("reply=3==", "出错了：" + msg);
					}
				});
		return resulestr;
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 *            网络域名。
	 * @param method
	 *            提交接口。
	 * @param params
	 *            提交参数
	 * @return
	 */
	public String getResult(String url, String method, RequestParams params) {
		
		// Same flow as the two-argument overload, but with a caller-chosen base URL, cache expiry,
		// progress logging and a toast on timeout.
		HttpUtils http = new HttpUtils();
		http.configTimeout(OUTTIME);
		http.configDefaultHttpCacheExpiry(CacheTime);
		final String[] result = {""};
		http.send(HttpRequest.HttpMethod.POST, url + method, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				// Logs progress as current/total, with separate tags for upload and download.
				if (isUploading) {
					Log.e("upload=10==", current + "/" + total);
				} else {
					Log.e("reply=11==", current + "/" + total);
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				result[0] = "" + responseInfo.result;
				resulestr = "" + responseInfo.result;
				Log.e("result===",""+responseInfo.result);
				httpFinish(resulestr);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("reply=3==", "出错了：" + msg);
				// Only failure messages containing "timed out" show a toast to the user; other
				// failures are just logged.
				if (msg != null && msg.contains("timed out")) {
					toast("服务器请求超时，请检查网络！");
				}			
			}
		});
		return resulestr;
	}

	/* 发送完成后的返回 */
	public void httpFinish(String type) {
		Log.e("请求成功！", "OK");
	}

	/**
	 * Shows a centred dialog holding the message that a tap outside does not close; its OK button
	 * calls onBackPressed and then dismisses the dialog.
	 */
	public void showdialog(String str) {
		this.getWindowManager();
		View dialogcondition = LayoutInflater.from(this).inflate(R.layout.login_register_dialog, null);
		TextView contenttv = (TextView) dialogcondition.findViewById(R.id.login_dialog_tv_content);
		contenttv.setText(str);
		customDialog = new CustomDialog(this);
		customDialog.setContentView(dialogcondition);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		dialogcondition.findViewById(R.id.login_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the OK button has this listener, so only the first case can match.
				switch (v.getId()) {
				case R.id.login_dialog_btn_ok:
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
	 * 打开有遮罩层在X.Y轴居中的登录或注册dialog，底部为登录按钮
	 */
	public void loginDialog() {
		// Shows the login prompt layout with its default button text; no click listener is
		// attached here.
		View view = LayoutInflater.from(this).inflate(R.layout.login_show_dialog, null);

		customDialog = new CustomDialog(this);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();

	}

	/**
	 * 打开有遮罩层在X.Y轴居中的登录或注册dialog底部按钮为text
	 * 
	 * @param text
	 *            按钮内容文字
	 */
	public void loginDialog(String text) {
		// Same as loginDialog(), except the OK button's text is replaced before the dialog is
		// shown.
		View view = LayoutInflater.from(this).inflate(R.layout.login_show_dialog, null);
		TextView ok = (TextView) view.findViewById(R.id.login_dialog_btn_ok);
		ok.setText(text);
		customDialog = new CustomDialog(this);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
	}
}
