/*
 * Shows the logged-in user's own posts as a paged list, fetched from the MyReplyList endpoint with
 * the user's id, token and current page number. setMyTalkPost sends the request and installs the
 * handler. httpFinish passes the response text to parsetJosn, which parses it on a new thread into
 * listArrayTemp and dataMyTalkCount and posts arg1 0 or 5 to the handler. The handler then appends
 * the page to listArray and updates the list view. Reaching the end of the list raises the page
 * number and repeats the request. Tapping a post opens the detail screen with that post's fields
 * and list index, and broadcasts keyed by the same index update or remove the matching row.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NeighborhoodMyTalkPostAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listens for delete, praise and reply-count broadcasts from onCreate until onDestroy.
 */
public class NeighborhoodMyTalkActivity extends BaseActivity implements
		View.OnClickListener

{
	/**
	 * Replaced on each setMyTalkPost call; a parse thread posts to whichever handler this field
	 * holds when it finishes.
	 */
	private Handler handler;

	private LinearLayout postDataShow;
	private AutoListView dragLoadingListView;
	/**
	 * Total item count reported by the server, kept as text; the parse thread writes it and the
	 * handler parses it to an int.
	 */
	private String dataMyTalkCount;

	private Button btnBack;

	private CustomDialog customDialog;

	/**
	 * Every row loaded so far, in server order. The adapter is built on this same list, so rows
	 * are added or removed here and the adapter is then notified.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listArray;
	/**
	 * One parsed page. It is replaced by a new list at the start of each parse and read by the
	 * handler after a success message.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listArrayTemp;

	private MyBroadcastReciver myBroadcastReciver;
	private NeighborhoodMyTalkPostAdapter adapter;

	private LoginUserEntity loginUserEntity;

	/**
	 * Page number sent as PageIndex. It starts at 1 and grows by one per load-more; a failed page
	 * is asked for again.
	 */
	private int myTalkFlag = 1;

	/**
	 * Passed to loadData, which ignores its argument.
	 */
	private final static int LOADMORE_INDEX = 1;

	/**
	 * Stays 1 until the first successful page creates the adapter, then becomes 2 so later pages
	 * only notify it.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.neighborhood_mytalk);

		// Registering before the first request means broadcasts are received from the start of
		// this screen's life.
		castReciver();

		setInit();
		// Requests page 1, since myTalkFlag starts at 1.
		setMyTalkPost();
		setItemOnClick();
	}

	/**
	 * 页面初始化
	 */
	private void setInit() {
		this.listArray = new ArrayList<NeighborhoodHotPostEntity>();
		loginUserEntity = BaiXinApplication.loginUserEntity;
		this.customDialog = new CustomDialog(NeighborhoodMyTalkActivity.this);
		this.btnBack = (Button) findViewById(R.id.neighborhood_mytalk_btn_back);
		postDataShow = (LinearLayout)findViewById(R.id.neighborhood_post_data_show);
		this.dragLoadingListView = (AutoListView) findViewById(R.id.neighborhood_mytalk_dragLoadingListView);
		this.dragLoadingListView
				.setOnLoadListener(new AutoListView.OnLoadListener() {
					@Override
					public void onLoad() {
						loadData(LOADMORE_INDEX);
					}
				});
		btnBack.setOnClickListener(this);
	}

	/**
	 * 加载下一页后台数据
	 */
	private void loadData(int i) {
		// Raised before the request so PageIndex is the next page, e.g. 1 becomes 2; the handler's
		// failure branch lowers it again.
		this.myTalkFlag++;
		setMyTalkPost();
	}

	/**
	 * listView的itemclick事件
	 */
	private void setItemOnClick() {
		this.dragLoadingListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {

						Intent intentDetail = new Intent();
						intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT",
								"DETAILED_NOT_SHOW");
						// Sent as a string; the receiver expects its itemIndex extra in the same
						// form and parses it back to find this row.
						intentDetail.putExtra("ItemIndex", index + "");
						intentDetail.putExtra("ItemId", NeighborhoodMyTalkActivity.this.listArray.get(index).getId());
						intentDetail.putExtra("ItemUserId", NeighborhoodMyTalkActivity.this.listArray.get(index).getUserid());
						intentDetail.putExtra("ItemTitle", NeighborhoodMyTalkActivity.this.listArray.get(index).getTitle());
						intentDetail.putExtra("ItemNickName", NeighborhoodMyTalkActivity.this.listArray.get(index).getNickname());
						intentDetail.putExtra("ItemName", NeighborhoodMyTalkActivity.this.listArray.get(index).getName());
						intentDetail.putExtra("ItemCommunityname", NeighborhoodMyTalkActivity.this.listArray.get(index).getCommunity());
						intentDetail.putExtra("ItemCreateTime", NeighborhoodMyTalkActivity.this.listArray.get(index).getCreatedate());
						intentDetail.putExtra("ItemContent", NeighborhoodMyTalkActivity.this.listArray.get(index).getContent());
						intentDetail.putExtra("ItemReplaynumber",NeighborhoodMyTalkActivity.this.listArray.get(index).getCommentnum());
						intentDetail.putExtra("ItemPraisenumber", NeighborhoodMyTalkActivity.this.listArray.get(index).getPraisenum());
						// The avatar field is a path appended to the server base to form the full
						// picture URL.
						String url = "http://203.0.113.10:8080/BaiXin"+NeighborhoodMyTalkActivity.this.listArray.get(index).getAvatar();
						intentDetail.putExtra("ItemUserPicture", url);
						intentDetail.putExtra("ItemMarvellous",NeighborhoodMyTalkActivity.this.listArray.get(index).getIselite());
						intentDetail.putExtra("ItemHot", NeighborhoodMyTalkActivity.this.listArray.get(index).getIshot());
						intentDetail.putExtra("ItemIsPraise", NeighborhoodMyTalkActivity.this.listArray.get(index).getIspraise());
						intentDetail.setClass(NeighborhoodMyTalkActivity.this,NeighborhoodMyTalkDetailedActivity.class);
						startActivity(intentDetail);

					}
				});
	}
	/**
	 * 访问后台服务器
	 * 
	 */
	private void setMyTalkPost() {
		// Hides the empty-state view for this request; the handler shows it again only if the
		// server's total is zero or less.
		postDataShow.setVisibility(View.GONE);
		RequestParams params = null;
		try {
			params = new RequestParams();
			params.addBodyParameter("Category", "");
			params.addBodyParameter("UserID", loginUserEntity.getId());
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			// For example, after two load-mores this sends PageIndex 3.
			params.addBodyParameter("PageIndex", myTalkFlag + "");
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/",
					"MyReplyList.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Created without a Looper argument, so messages run on the Looper of the thread that
		// calls setMyTalkPost.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 is 0 after a page was parsed, or 5 when the load failed.
				if (msg.arg1 == 0) {
					// listArray is the list the adapter holds, so it is only appended to on this
					// thread, right before the adapter is told.
					listArray.addAll(listArrayTemp);
					// datacount must be an integer string here; it is compared against zero below.
					int datacount = Integer.parseInt(dataMyTalkCount);
					// The list view gets the size of this page and then the running total against
					// the server count, e.g. 10, then 20 of 25.
					dragLoadingListView.onLoadComplete();
					dragLoadingListView
							.setResultSize(listArrayTemp.size());
					dragLoadingListView
							.setResultSize(listArray.size(),
									datacount);

					if (flag == 1) {
						adapter = new NeighborhoodMyTalkPostAdapter(
								NeighborhoodMyTalkActivity.this,
								listArray);
						dragLoadingListView.setAdapter(adapter);
						flag = 2;
					} else {
						print("listArray==dev==="+listArray.size());
						adapter.notifyDataSetChanged();
					}
					// An empty result still runs the steps above with an empty page, then shows
					// the placeholder.
					if(datacount <= 0){
						postDataShow.setVisibility(View.VISIBLE);
					}
				} else if (msg.arg1 == 5) {
					dragLoadingListView.onLoadComplete();
					// Example: if page 3 fails, the flag goes back to 2 and the next load-more
					// sends 3 again; page 1 is never lowered.
					if (myTalkFlag > 1) {
						myTalkFlag -= 1;
					}
					toast("数据获取失败");
				}
			}
		};
	}

	/**
	 * 解析Json数据
	 */
	@Override
	public void httpFinish(String resulestr) {
		// Only hands off the text; all parsing happens on the thread parsetJosn starts.
		parsetJosn(resulestr);
	}

	/**
	 * Parses on a new thread and reports to the handler. Any status other than 10000, or any JSON
	 * error, is reported as a failure.
	 */
	public void parsetJosn(final String object) {
		final String result = object;
		new Thread() {
			@Override
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					final JSONObject datas = (JSONObject) parseter.nextValue();
					// A fresh list per response, so one page's rows are never mixed with the
					// previous page's.
					NeighborhoodMyTalkActivity.this.listArrayTemp = new ArrayList<NeighborhoodHotPostEntity>();

					String status = datas.getString("status");
					// Read before the status check, so a response without datacount goes to the
					// catch and is reported as a failure.
					dataMyTalkCount = datas.getString("datacount");
					// Its value is unused, but getString throws if msg is absent, which also ends
					// in the failure message.
					datas.getString("msg");
					
					if (status.equals("10000")) {
						JSONArray data = datas.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodHotPostEntity entity = new NeighborhoodHotPostEntity();
							entity.setId(dataObject.getString("id"));
							entity.setTitle(dataObject.getString("title"));
							entity.setUserid(dataObject.getString("userid"));
							entity.setNickname(dataObject
									.getString("nickname"));
							entity.setName(dataObject.getString("name"));
							entity.setAvatar(dataObject.getString("avatar"));
							entity.setContent(dataObject.getString("content"));
							entity.setCategory(dataObject.getString("category"));
							entity.setIselite(dataObject.getString("iselite"));
							entity.setCreatedate(dataObject
									.getString("createdate"));
							entity.setPraisenum(dataObject
									.getString("praisenum"));
							entity.setIspraise(dataObject.getString("ispraise"));
							entity.setCommentnum(dataObject
									.getString("commentnum"));
							entity.setIshot(dataObject.getString("ishot"));
							entity.setCommunity(dataObject.getString("community"));
							
							// getJSONArray throws if photolist is absent, which fails the whole
							// page; an empty array leaves the entity's photo list unset.
							JSONArray Photolist = dataObject.getJSONArray("photolist");
							if (Photolist!=null&& Photolist.length()>0) {
								ExchangelistPhotolistEntity exchangelistPhotolistEntity = null;
								ArrayList<ExchangelistPhotolistEntity> list = null;
								list = new ArrayList<ExchangelistPhotolistEntity>();
								JSONObject PhotolistEntity;
								for (int j=0;j<Photolist.length();j++) {
									PhotolistEntity = (JSONObject) Photolist.opt(j);
									exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
									exchangelistPhotolistEntity.setName(PhotolistEntity.getString("name"));
									exchangelistPhotolistEntity.setId(PhotolistEntity.getString("id"));
									exchangelistPhotolistEntity.setUrl(PhotolistEntity.getString("url"));
									list.add(exchangelistPhotolistEntity);
								}
								entity.setPhotolist(list);
							}
							listArrayTemp.add(entity);

						}
						
						// Messages carry no data; the handler reads listArrayTemp and
						// dataMyTalkCount from the fields.
						message.arg1 = 0;
						handler.sendMessage(message);
						
					} else {
						message.arg1 = 5;
						handler.sendMessage(message);
					}
					

				} catch (Exception e) {
					e.printStackTrace();
					// A new Message is obtained here, because the one from the try block may
					// already have been sent.
					Message failure = Message.obtain();
					failure.arg1 = 5;
					handler.sendMessage(failure);
				}

			}

		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_mytalk_btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered raises IllegalArgumentException.
			// Only that case, recognised by its message text, is swallowed; any other is rethrown.
			unregisterReceiver(myBroadcastReciver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired
			} else {
				// unexpected, re-throw
				throw e;
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is also called after the default back handling.
		finish();
	}

	/**
	 * 显示提示Dialog
	 */
	public void inItMyTalkDialog() {
		WindowManager wm = this.getWindowManager();

		wm.getDefaultDisplay();

		LayoutInflater inflater = LayoutInflater
				.from(NeighborhoodMyTalkActivity.this);
		View view = inflater.inflate(R.layout.neighborhood_mytalk_dialog, null);
		customDialog.setContentView(view);
		customDialog.setDialogGravity(Gravity.CENTER);
		// Touching outside does not close the dialog; the OK button below dismisses it.
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		view.findViewById(R.id.neighborhood_mytalk_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.neighborhood_mytalk_dialog_btn_ok:
							customDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
	}

	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index) {
			this.context = context;
			this.index = index;

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				this.context.wait();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				this.context.notify();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收点赞、回复数和删除的广播
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		public MyBroadcastReciver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String itemIndex = intent.getStringExtra("itemIndex");
			// Ignores broadcasts that arrive before the first page has built the adapter, and any
			// broadcast that carries no index.
			if (action == null || itemIndex == null || adapter == null) {
				return;
			}
			int itempositon;
			try {
				itempositon = Integer.parseInt(itemIndex);
			} catch (NumberFormatException e) {
				return;
			}
			// Drops non-numeric or out-of-range indexes, e.g. itemIndex "7" when only 5 rows are
			// loaded.
			if (itempositon < 0 || itempositon >= listArray.size()) {
				return;
			}
			// Each action is checked on its own, and the extras are copied as strings straight
			// into the row.
			if (action.equals("NEIGHBORHOOD_POST_MYTALK_DetailedPraise")) {
				String itemIsPraise = intent.getStringExtra("isPraise");
				String itemPraiseNumber = intent.getStringExtra("praiseNumber");
				listArray.get(itempositon).setIspraise(itemIsPraise);
				listArray.get(itempositon).setPraisenum(itemPraiseNumber);
				adapter.notifyDataSetChanged();
			}
			
			if (action.equals("NEIGHBORHOOD_POST_MYTALK_REPLAY_DetailedPraise")) {
				String itemReplayNumber = intent.getStringExtra("replayNumber");
				listArray.get(itempositon).setCommentnum(itemReplayNumber);
				adapter.notifyDataSetChanged();
			}
			
			// Removal shifts later rows down by one, e.g. deleting index 2 of 5 turns the row at 3
			// into 2.
			if(action.equals("baixin.activity.neighborhood.delete")){
				listArray.remove(itempositon);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 注册广播接收器
	 */
	public void castReciver() {
		// Listens for three actions; onDestroy unregisters this receiver.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("baixin.activity.neighborhood.delete");
		intentFilter.addAction("NEIGHBORHOOD_POST_MYTALK_DetailedPraise");
		intentFilter.addAction("NEIGHBORHOOD_POST_MYTALK_REPLAY_DetailedPraise");
		registerReceiver(myBroadcastReciver, intentFilter);
	}

}
