/*
 * Shows a private-message conversation with one user and sends new messages to it. onCreate reads
 * the other user and conversation id from the Intent; with no conversation id, getPrivate fetches
 * the user's message list and picks or creates a group id before getMessage loads the history.
 * Each response is parsed on a worker thread, which reports a status code in Message.arg1 to a
 * Handler; the Handler updates the list on the thread that created it. The shared flag field tells
 * httpFinish which parser gets the next response, and the handler field is replaced by whichever
 * request set it last.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NeighborhoodPrivatelyTalkAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyDetailEntity;
import com.galrifen.baixin.entity.NeighborhoodPrivatelyEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.KeyBoardUtils;
import com.galrifen.baixin.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 私信谈话
 */
public class NeighborhoodPrivatelyTalkActivity extends BaseActivity implements View.OnClickListener{
	private  ImageView imSend;
	private  EditText etContent;
	private  Button btnBack;
	private  TextView etTitle;
	private  ListView listview;
	/**
	 * Messages shown in the ListView; created once in setInit and only appended to, by history
	 * loads and by successful sends.
	 */
	private List<NeighborhoodPrivatelyDetailEntity> list;
	private List<NeighborhoodPrivatelyDetailEntity> listSendTemp;
	/**
	 * Filled by parsetJosn on the worker thread and read by the history Handler after sendMessage;
	 * each parse replaces it with a new list.
	 */
	private List<NeighborhoodPrivatelyDetailEntity> listTemp;
	private NeighborhoodPrivatelyTalkAdapter adapter;
	/**
	 * Static, so it is shared by every instance and visible to other classes; each onCreate
	 * overwrites it with the Intent extra.
	 */
	public static String receiveUserID = null;
	private String receiveUserNickName = null;
	private String receiveUserName = null;
	/**
	 * An empty value means no conversation is known yet; getPrivate then replaces it with a
	 * matching or newly generated group id.
	 */
	private String msgGroupID = null;
	/**
	 * 1 means the pending response is a history load (getMessage) and 2 means a send
	 * (sendPrivateMessage); httpFinish switches on it.
	 */
	private int flag = 0;
	/**
	 * Replaced by getMessage and sendPrivateMessage, so the worker threads post to the Handler
	 * created most recently.
	 */
	private Handler handler;
	/**
	 * Written by parsetJosnPrivate on a worker thread and scanned by handlerPrivate once status 0
	 * arrives.
	 */
	private List<NeighborhoodPrivatelyEntity> listPrivate;
	private Handler handlerPrivate;
	private LoginUserEntity loginUserEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_privately_talk);
		setInit();
		Intent intent=this.getIntent();
		receiveUserID=intent.getStringExtra("ReceiveUserID");
		receiveUserNickName=intent.getStringExtra("ReceiveUserNickName");
		receiveUserName=intent.getStringExtra("ReceiveUserName");
		msgGroupID = intent.getStringExtra("MsgGroupID");
		// The caller must pass MsgGroupID: an empty string means the conversation must first be
		// looked up through getPrivate, otherwise the history is loaded directly.
		if (msgGroupID.equals("")) {
			getPrivate();
		}else {
			getMessage();
		}
		// The title depends only on the Intent extras, so it can be set while the requests are
		// still pending.
		setInitData();
		
	}
	
	/**
	 * 发送消息
	 */
	public void sendPrivateMessage(){
		// Set before the request so httpFinish routes the reply to parsetJosnSend.
		flag = 2;
		RequestParams params = new RequestParams();
		params.addBodyParameter("MsgGroupID", msgGroupID);
		params.addBodyParameter("SendUser", BaiXinApplication.loginUserEntity.getId());
		params.addBodyParameter("ReceiveUser", receiveUserID);
		params.addBodyParameter("Content", etContent.getText().toString());
		params.addBodyParameter("TokenID", BaiXinApplication.loginUserEntity.getTokenid());
		getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "PrivateMsgsend.do", params);
		// The no-argument Handler binds to the calling thread's Looper, which is the UI thread
		// when called from onClick, so handleMessage may touch views.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0) {
					NeighborhoodPrivatelyDetailEntity entity = new NeighborhoodPrivatelyDetailEntity();
					// The bubble text is read from the input box when the reply arrives, not when
					// the request was sent; the box is cleared only afterwards.
					entity.setContent(etContent.getText().toString());
					// Local time formatted as year, month and day followed by 24-hour time,
					// matching the friendly time shown for server messages.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					String str = formatter.format(curDate);
					entity.setSendTime_Friendly(str);
					entity.setSendUserPhoto(BaiXinApplication.loginUserEntity.getPhotourl());
					entity.setSendUser(BaiXinApplication.loginUserEntity.getId());
					listSendTemp = new ArrayList<NeighborhoodPrivatelyDetailEntity>();
					list.add(entity);
					// A new adapter is built over the same list, so the whole conversation is
					// redrawn with the new message at the end.
					adapter = new NeighborhoodPrivatelyTalkAdapter(NeighborhoodPrivatelyTalkActivity.this, list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					etContent.getText().clear();
				}else if (msg.arg1 ==1) {
					toast("非法访问（TokenID不存在）");
				}else if (msg.arg1 ==2) {
					toast(" 设备异常（TokenID与上次不一致）");
				}else if (msg.arg1 ==12) {
					toast("发送数据失败");
				}
			};
		};
	}
	
	
	/**获取聊天记录
	 */
	public void getMessage(){
		flag = 1;
		RequestParams params = new RequestParams();
		params.addBodyParameter("MsgGroupID", msgGroupID);
		params.addBodyParameter("TokenID", BaiXinApplication.loginUserEntity.getTokenid());
		getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "PrivateMsgList.do", params);
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0) {
					list.addAll(listTemp);
					adapter = new NeighborhoodPrivatelyTalkAdapter(NeighborhoodPrivatelyTalkActivity.this, list);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				}else if (msg.arg1 == 8) {
					toast("获取数据失败");
				}
			};
		};
	}
	
	@Override
	public void httpFinish(String resulestr) {
		super.httpFinish(resulestr);
		// Any flag other than 1 or 2 leaves the response unparsed; since flag is set as each
		// request starts, the last request started decides the parser.
		switch (flag) {
		case 1:
			parsetJosn(resulestr);
			break;
		case 2:
			parsetJosnSend(resulestr);
			break;
		}
	}
	
	/**
	 *  解析发送数据
	 */
	public void parsetJosnSend(final String result){
        // JSON is parsed off the UI thread; only the status code crosses back through
        // Message.arg1, and all view changes happen in the Handler.
        new Thread(){
            public void run() {
                try { 
                	Message message = Message.obtain();
                	JSONTokener parseter=new JSONTokener(result);
            		JSONObject datas=(JSONObject) parseter.nextValue();
            		String status = datas.getString("status");
            		// The value is discarded, but org.json's getString throws when the key is
            		// absent, which sends the parse to the catch block and reports code 12.
            		datas.getString("msg");
            		// Status "10000" continues as success (arg1 0); "10001" and "10002" match the
            		// token toasts; any other status or a parse error becomes 12, "send failed".
            		if(status.equals("10000")){
            			message.arg1 = 0;
            		}else if (status.equals("10001")) {
            			message.arg1 = 1;
            		}else if (status.equals("10002")) {
            			message.arg1 = 2;
            		}else {
            			message.arg1 = 12;
            		}
            		handler.sendMessage(message);
            		
                	
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.arg1 = 12;
                    handler.sendMessage(message);
                }
            }
        }.start();
	}
	
	/**
	 *  解析获取私信数据
	 */
	
	public void parsetJosn(final String result){
        new Thread(){
            public void run() {
                try { 
                	Message message = Message.obtain();
                	JSONTokener parseter=new JSONTokener(result);
            		JSONObject datas=(JSONObject) parseter.nextValue();
            		String status = datas.getString("status");
            		datas.getString("msg");
            		// Only these three statuses post a message; any other status sends nothing, so
            		// the screen does not change and no toast appears.
            		if(status.equals("10000")){
            			JSONArray data = datas.getJSONArray("data");
            			listTemp = new ArrayList<NeighborhoodPrivatelyDetailEntity>();
            			for (int i = 0; i < data.length(); i++) {
            				// Each element is cast to JSONObject and every field is read with
            				// getString, so one missing key throws and the whole load reports code
            				// 8.
            				JSONObject dataObject = (JSONObject) data.opt(i);
            				NeighborhoodPrivatelyDetailEntity entity = new NeighborhoodPrivatelyDetailEntity();
            				entity.setMsgId(dataObject.getString("MsgID"));
            				entity.setMsgGroupID(dataObject.getString("MsgGroupID"));
            				entity.setContent(dataObject.getString("Content"));
            				entity.setSendNickname(dataObject.getString("SendNickname"));
            				entity.setSendName(dataObject.getString("SendName"));
            				entity.setSendRealName(dataObject.getString("SendRealName"));
            				entity.setSendUser(dataObject.getString("SendUser"));
            				entity.setSendUserPhoto(dataObject.getString("SendUserPhoto"));
            				entity.setReceiveNickname(dataObject.getString("ReceiveNickname"));
            				entity.setReceiveName(dataObject.getString("ReceiveName"));
            				entity.setReceiveUser(dataObject.getString("ReceiveUser"));
            				entity.setReceiveRealName(dataObject.getString("ReceiveRealName"));
            				entity.setReceiveUserPhoto(dataObject.getString("ReceiveUserPhoto"));
            				entity.setSendTime(dataObject.getString("SendTime"));
            				entity.setSendTime_Friendly(dataObject.getString("SendTime_Friendly"));
            				listTemp.add(entity);
            			}
            			message.arg1 = 0;
            			handler.sendMessage(message);
            			
            		}else if (status.equals("10001")) {
            			message.arg1 = 1;
            			handler.sendMessage(message);
            			
            		}else if (status.equals("10008")) {
            			message.arg1 = 8;
            			handler.sendMessage(message);
            		}
            		
                	
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.arg1 = 8;
                    handler.sendMessage(message);
                }
            }
        }.start();
	}
	
	/**
	 * 数据的初始化
	 */
	public void setInitData(){
		String nickNameStr;
		// The title prefers the nickname, then the user name, then a default label; for example,
		// nickname "" and user name "abc" give the title "abc".
		if (StringUtil.isBlank(receiveUserNickName) && StringUtil.isBlank(receiveUserName)) {
			nickNameStr="百信用户";
		}else {
			if (StringUtil.isBlank(receiveUserNickName)) {
				nickNameStr = receiveUserName;
			}else {
				nickNameStr = receiveUserNickName;
			}
		}
		etTitle.setText(nickNameStr);
	}

	/**
	 * 初始化控件
	 */
	private void setInit() {
		list = new ArrayList<NeighborhoodPrivatelyDetailEntity>();
		btnBack = (Button) findViewById(R.id.neighborhood_privately_talk_btn_back);
		imSend = (ImageView)findViewById(R.id.neighborhood_privately_talk_im_send);
		etContent=(EditText)findViewById(R.id.neighborhood_privately_talk_et_content);
		etTitle=(TextView)findViewById(R.id.neighborhood_privately_talk_tv_title);
		listview = (ListView)findViewById(R.id.neighborhood_privately_talk_Listview);
		btnBack.setOnClickListener(this);
		imSend.setOnClickListener(this);
		// Touching the list closes the soft keyboard; returning false leaves the event unconsumed
		// so the list can still scroll.
		listview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyBoardUtils.closeKeybord(etContent, NeighborhoodPrivatelyTalkActivity.this);
				return false;
			}
		});
		
	}
	
	/**
	 * 得到现有的私信
	 */
	public void getPrivate(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", BaiXinApplication.loginUserEntity.getId());
		params.addBodyParameter("TokenID", BaiXinApplication.loginUserEntity.getTokenid());
		// Uses its own request method and handler, so this lookup does not change flag and its
		// reply skips httpFinish.
		getResultPrivate("http://203.0.113.10:8080/BaiXin/mapi/topic/", "MySendMsgList.do", params);
		handlerPrivate = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == 0) {
					// Takes the first conversation in which the other user was sender or receiver;
					// for example, with receiveUserID "u7" and entries (u3→u5, g1) and (u7→u1,
					// g2), msgGroupID becomes g2.
					for (int j = 0; j < listPrivate.size(); j++) {
						if (receiveUserID.equals(listPrivate.get(j).getSendUser()) ||
								receiveUserID.equals(listPrivate.get(j).getReceiveUser())
								) {
							msgGroupID = listPrivate.get(j).getMsgGroupID();
							break;
						}
					}
					// With no match msgGroupID is still the empty string from the Intent, so a
					// random UUID starts a new conversation whose history is then requested.
					if (msgGroupID.equals("")) {
						msgGroupID = UUID.randomUUID().toString();
					}
					getMessage ();
				}else if (msg.arg1 == 1) {
					toast("非法访问（TokenID不存在）");
				}else if (msg.arg1==8) {
					toast("获取数据失败");
				}
			}
		};
	}
	
	public String getResultPrivate(String url, String method,
			RequestParams params) {
		HttpUtils http = new HttpUtils();
		// A one-element array lets the anonymous callback assign the response, since a captured
		// local variable must be effectively final.
		final String[] result = { "" };
		http.send(HttpRequest.HttpMethod.POST, url + method, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {

							Log.e("upload=10==", current + "/" + total);

						} else {

							Log.e("reply=11==", current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						result[0] = "" + (String) responseInfo.result;
						// Also stored in the inherited resulestr field and passed on for parsing.
						resulestr = "" + (String) responseInfo.result;
						httpFinishPrivate(resulestr);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure handlerPrivate receives no message, so getMessage is not
						// called and no history loads.
						toast("获取数据失败");
					}

				});
		// xUtils send returns before the response arrives, so this returns whatever resulestr held
		// when called; the response itself is delivered through onSuccess.
		return resulestr;
		
	}
	
	public void httpFinishPrivate(String resulestr){
		parsetJosnPrivate(resulestr);
	}
	
	/**
	 * 解析私信数据
	 */
	public void parsetJosnPrivate(final String result){
        new Thread(){
            public void run() {
                try { 
                	Message message = Message.obtain();
                	JSONTokener parseter=new JSONTokener(result);
            		JSONObject datas=(JSONObject) parseter.nextValue();
            		String status = datas.getString("status");
            		datas.getString("msg");
            		// Status codes map as in parsetJosn; other statuses post nothing to
            		// handlerPrivate.
            		if(status.equals("10000")){
            			JSONArray data = datas.getJSONArray("data");
            			listPrivate = new ArrayList<NeighborhoodPrivatelyEntity>();
            			for (int i = 0; i < data.length(); i++) {
            				JSONObject dataObject = (JSONObject) data.opt(i);
            				NeighborhoodPrivatelyEntity entity = new NeighborhoodPrivatelyEntity();
            				entity.setMsgGroupID(dataObject.getString("MsgGroupID"));
            				entity.setContent(dataObject.getString("Content"));
            				entity.setSendNickname(dataObject.getString("SendNickname"));
            				entity.setSendName(dataObject.getString("SendName"));
            				entity.setSendRealName(dataObject.getString("SendRealName"));
            				entity.setSendUser(dataObject.getString("SendUser"));
            				entity.setSendUserPhoto(dataObject.getString("SendUserPhoto"));
            				entity.setReceiveNickname(dataObject.getString("ReceiveNickname"));
            				entity.setReceiveName(dataObject.getString("ReceiveName"));
            				entity.setReceiveUser(dataObject.getString("ReceiveUser"));
            				entity.setReceiveRealName(dataObject.getString("ReceiveRealName"));
            				entity.setReceiveUserPhoto(dataObject.getString("ReceiveUserPhoto"));
            				entity.setSendTime(dataObject.getString("SendTime"));
            				entity.setSendTime_Friendly(dataObject.getString("SendTime_Friendly"));
            				listPrivate.add(entity);
            			}
            			message.arg1 = 0;
            			handlerPrivate.sendMessage(message);
            		}else if (status.equals("10001")) {
            			message.arg1 = 1;
            			handlerPrivate.sendMessage(message);
            			
            		}else if (status.equals("10008")) {
            			message.arg1 = 8;
            			handlerPrivate.sendMessage(message);
            		}
                	
                } catch (Exception e) {
                    // Parse errors are only logged: no message is posted, so no toast appears and
                    // no conversation is chosen.
                    e.printStackTrace();
                }
            }
        }.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_privately_talk_btn_back:
			finish();
			break;
		case R.id.neighborhood_privately_talk_im_send:
			// The check uses the trimmed text, so whitespace-only input is rejected, but
			// sendPrivateMessage sends the untrimmed text from the box.
			String content = etContent.getText().toString().trim();
			if (StringUtil.isBlank(content)) {
				toast("内容信息不能为空");
				return;
			}else {
				sendPrivateMessage();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the send button's window token once the request
				// has been issued.
				imm.hideSoftInputFromWindow(imSend.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
}
