/*
 * Shows one reply to a neighborhood post, passed in through intent extras, and lets its author
 * delete it. Each onResume calls setInit, which binds the views, fills them from the extras and
 * decides who may delete the reply or message the replier. Deleting runs from the confirm dialog
 * to setPraise, which sends the request and creates the handler. httpFinish then parses the
 * response on a worker thread and posts a result code to that handler. The handler shows a toast
 * and, on success, broadcasts an action picked by the ReplyList extra and closes the screen.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NeighborhoodReplayDetailedActivity extends BaseActivity implements View.OnClickListener {
	private Button btnDelete;
	private Button btnBack;
	private ImageView imPhoto;
	private TextView tvNickName;
	private TextView tvTime;
	private TextView tvContent;
	private LoginUserEntity loginUserEntity;
	private String replayid;				// 回复ID
	/**
	 * Source list tag from the ReplyList extra; the handler in setPraise matches it against five
	 * fixed values to pick the broadcast action.
	 */
	private String replayList;
	private String user;
	private String nickname;
	private String name;
	/**
	 * Created in setPraise; the parsing thread in parsetDeleteJosn posts its result codes to it.
	 */
	private Handler handler;
	private CustomDialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.neighborhood_replay_detailed);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so setInit always compares the reply's owner against the
		// current logged-in user.
		loginUserEntity = BaiXinApplication.loginUserEntity;
		setInit();
	}
	
	/**
	 * Runs on every resume: it rebinds the views, creates a fresh dialog and refills the text and
	 * photo from the launching intent.
	 */
	private void setInit(){
		customDialog  = new CustomDialog(this);
		btnBack = (Button)findViewById(R.id.neighborhood_replay_detailed_btn_back);
		btnDelete = (Button)findViewById(R.id.neighborhood_replay_detailed_btn_deletereplay);
		tvNickName = (TextView)findViewById(R.id.neighborhood_replay_detailed_tv_nickname);
		tvTime = (TextView)findViewById(R.id.neighborhood_replay_detailed_tv_time);
		tvContent = (TextView)findViewById(R.id.neighborhood_replay_detailed_tv_content);
		imPhoto = (ImageView)findViewById(R.id.neighborhood_replay_detailed_im_photo);
		
		Intent intent = this.getIntent();
		replayList = intent.getStringExtra("ReplyList");
		replayid = intent.getStringExtra("ReplyID");
		user = intent.getStringExtra("UserID");
		nickname = intent.getStringExtra("NickName");
		name = intent.getStringExtra("Name");
		String phoneUser;
		// The display name prefers the nickname, falls back to the name, and uses the fixed
		// default label only when both are blank.
		if(StringUtil.isBlank(nickname) && StringUtil.isBlank(name)){
			phoneUser = "百信用户";
		}else{
			if(StringUtil.isBlank(nickname)){
				phoneUser = name;
			}else{
				phoneUser = nickname;
			}
		}
		
		String time = intent.getStringExtra("Time");
		// Keeps only the first 16 characters; a 19-character time value, for example, loses its
		// last three.
		if(!"".equals(time) && time.length() > 16){
			time = time.substring(0, 16);
		}
		String content = intent.getStringExtra("Content");
		// The content passes through FaceConversionUtil's expression conversion before it is
		// shown.
		final SpannableString spannableString = FaceConversionUtil
				.getInstace().getExpressionString(NeighborhoodReplayDetailedActivity.this, content);
		String photo = intent.getStringExtra("PhotoUrl");
		Log.e("PhotoUrl", "PhotoUrl==0=" + photo);
		tvNickName.setText(phoneUser);
		tvContent.setText(spannableString);
		tvTime.setText(time);
		
		 String userPhoto="http://203.0.113.10:8080/BaiXin" +photo;
    	// A non-empty photo path is appended to the server base address and loaded; a null or
    	// empty path makes Picasso show the launcher icon as both placeholder and error image.
    	if(photo!=null && !photo.equals("")){
    		ImageLoader.getInstance().displayImage(userPhoto,imPhoto);//显示图片
    	}else{
    		Picasso.with(NeighborhoodReplayDetailedActivity.this).load("null").placeholder(R.drawable.ic_launcher)
    		.error(R.drawable.ic_launcher).into(imPhoto);
    	}
		
		// The delete button is visible only when fragmentFlag is false and the reply's UserID
		// equals the logged-in user's id.
		if (BaiXinApplication.fragmentFlag == false) {
			if (user.equals(loginUserEntity.getId())) {
				btnDelete.setVisibility(View.VISIBLE);
			} else {
				btnDelete.setVisibility(View.GONE);
			}
		} else {
			btnDelete.setVisibility(View.GONE);
		}

		btnBack.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		imPhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_replay_detailed_btn_back:
			NeighborhoodReplayDetailedActivity.this.finish();
			break;
		case R.id.neighborhood_replay_detailed_btn_deletereplay:
			inItMyPriseDialog();
			break;
		case R.id.neighborhood_replay_detailed_im_photo:
			// With fragmentFlag true, a tap opens the login screen; otherwise a tap on another
			// user's photo opens a private talk addressed to that user, and a tap on one's own
			// photo does nothing.
			if (BaiXinApplication.fragmentFlag == false) {
				if (!user.equals(BaiXinApplication.loginUserEntity.getId())) {
					Intent intentPrivate = new Intent();
					intentPrivate.putExtra("ReceiveUserID", user);
					intentPrivate.putExtra("ReceiveUserNickName", nickname);
					intentPrivate.putExtra("ReceiveUserName", name);
					intentPrivate.putExtra("MsgGroupID", "");
					intentPrivate.setClass(NeighborhoodReplayDetailedActivity.this,	NeighborhoodPrivatelyTalkActivity.class);
					startActivity(intentPrivate);
				}
			} else {
				Intent intentPrivateLogin = new Intent();
				intentPrivateLogin.setClass(NeighborhoodReplayDetailedActivity.this, MessageLoginActivity.class);
				startActivity(intentPrivateLogin);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends UserID, ReplyID and TokenID to the reply-delete endpoint through getResult, then
	 * creates the handler that turns parsed status codes into toasts.
	 */
	public void setPraise(){
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("ReplyID",replayid);
			params.addBodyParameter("TokenID",loginUserEntity.getTokenid());
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "MyReplyDel.do", params); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 0 is success: the handler broadcasts the action for the source list, shows
				// the deleted toast and closes; a ReplyList value that matches none of the five
				// sends the intent with no action.
				if (msg.arg1 == 0) {
					Intent intent = new Intent();
					if(replayList.equals("MY_POST_REPLAY")){
						intent
						.setAction("NEIGHBORHOOD_POST_MYPOST_DETELE_DetailedPraise");
					}else if(replayList.equals("MY_SEARCH_REPLAY")){
						intent
						.setAction("NEIGHBORHOOD_POST_SEARCH_DETELE_DetailedPraise");
					}else if(replayList.equals("MY_TALK_REPLAY")){ 
						intent
						.setAction("NEIGHBORHOOD_POST_MYTALK_DETELE_DetailedPraise");
					}else if(replayList.equals("TALK_ME_REPLAY")){
						intent
						.setAction("NEIGHBORHOOD_POST_TALKME_DETELE_DetailedPraise");
					}else if(replayList.equals("HOT_OR_CLASS_REPLAY")){
						intent
						.setAction("NEIGHBORHOOD_POST_HOT_OR_CLASS_DETELE_DetailedPraise");
					}
					sendBroadcast(intent);
					LittleUtils.toast(NeighborhoodReplayDetailedActivity.this, "删除成功");
					NeighborhoodReplayDetailedActivity.this.finish();
				} else if (msg.arg1 == 1) {
					LittleUtils.toast(NeighborhoodReplayDetailedActivity.this,
							"非法访问（TokenID不存在）");
				} else if (msg.arg1 == 2) {
					LittleUtils.toast(NeighborhoodReplayDetailedActivity.this,
							"设备异常（TokenID与上次不一致）");
				} else if (msg.arg1 == 5) {
					LittleUtils.toast(NeighborhoodReplayDetailedActivity.this,
							"提交失败");
				}
			}
			
		};
	}
	
	@Override
	public void httpFinish(String resulestr) {
		parsetDeleteJosn(resulestr);
	}
	
	/**
	 * Parses off the main thread and posts arg1 codes to handler: statuses 10000, 10001, 10002 and
	 * 10005 map to 0, 1, 2 and 5, and any other status posts nothing.
	 */
	public void parsetDeleteJosn(final String result) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = (String) datas.getString("status");
			    	datas.getString("msg");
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
						message.arg1 = 5;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure posts what 0 with arg1 5, which the handler shows as the
					// submit-failed toast.
					handler.sendMessage(handler.obtainMessage(0, 5, 0));
				} 
			}
		}.start();
	}
	
	/**
	 * Inflates the confirm layout into the dialog, which an outside tap does not cancel; OK
	 * dismisses it and starts the delete, while cancel only dismisses it.
	 */
	public void inItMyPriseDialog(){
		View myPraiseView = LayoutInflater.from(this).inflate(R.layout.neighborhood_delete_show_dialog, null);
		customDialog.setContentView(myPraiseView);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		myPraiseView.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						setPraise();
					}
				});
		myPraiseView.findViewById(R.id.neighborhood_mypraise_show_dialog_btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
}
