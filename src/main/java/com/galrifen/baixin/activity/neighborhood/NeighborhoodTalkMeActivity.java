/*
 * Shows the current user's "others replied to me" posts as a paged list, loads more pages on
 * scroll, and opens a detail screen when a row is tapped. setTalkMePost posts the page request and
 * installs a fresh Handler, whose UI updates run on the thread that built it. When the response
 * arrives, httpFinish passes it to parsetJosn, which parses it on a worker thread into
 * listArrayTemp and sends the handler a message: arg1 0 for success, 5 for failure. On success the
 * handler appends the page to listArray, which the adapter, the row-click code and the broadcast
 * receiver all share. The receiver applies praise, reply-count and delete changes by list index.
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
import com.galrifen.baixin.adapter.NeighborhoodTalkMePostAdapter;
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

public class NeighborhoodTalkMeActivity extends BaseActivity implements View.OnClickListener {

	// 定义控件变量
	private AutoListView dragLoadingListView;
	private Button btnBack;
	private LinearLayout postDataShow;

	/**
	 * Registered in castReciver and unregistered in onDestroy.
	 */
	private MyBroadcastReciver myBroadcastReciver;

	/**
	 * Every row shown so far, accumulated across pages; the adapter is built on this same list.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listArray;
	/**
	 * Holds only the latest parsed page; parsetJosn replaces it on each response and the handler
	 * appends it to listArray.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listArrayTemp;
	private NeighborhoodTalkMePostAdapter adapter;

	private LoginUserEntity loginUserEntity;
	private Handler handler;

	private static final int LOADMORE_INDEX = 1;
	/**
	 * Page number sent as PageIndex. It starts at 1, goes up by one per load-more and goes back
	 * down by one when that load fails.
	 */
	private int talkMeFlag = 1;
	/**
	 * 1 until the first successful page creates the adapter, then 2 so later pages only refresh
	 * it.
	 */
	private int flag = 1;
	/**
	 * Total row count from the server as a string; the handler parses it with Integer.parseInt.
	 */
	private String dataTalkMeCount;

	// Dialog弹出框：
	private CustomDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_talkme);
		// The receiver is registered before the list and adapter exist; onReceive returns early
		// while adapter is still null.
		castReciver();

		// setInit must run before setTalkMePost because it sets loginUserEntity and postDataShow,
		// which the request reads.
		setInit();
		setTalkMePost();
		setItemOnClick();
	}

	private void setInit() {
		// 给数据创建对象并初始化
		listArray = new ArrayList<NeighborhoodHotPostEntity>();

		// 获取到用户id和凭证id
		loginUserEntity = BaiXinApplication.loginUserEntity;
		customDialog = new CustomDialog(this);
		// 从布局文件中创建控件对象
		btnBack = (Button) findViewById(R.id.neighborhood_talkme_btn_back);
		postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);

		dragLoadingListView = (AutoListView) findViewById(R.id.neighborhood_talkme_dragLoadingListView);
		// 加载更多
		dragLoadingListView.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				loadData(LOADMORE_INDEX);
			}
		});

		// 对控件绑定监听器
		btnBack.setOnClickListener(this);
	}

	// 加载下一页
	private void loadData(int what) {

		// The argument is not read; each call just requests the next page. For example, after page
		// 1 loads, the first scroll-load asks for page 2.
		talkMeFlag += 1;
		setTalkMePost();
	}

	// item中的整体点击事件
	private void setItemOnClick() {
		dragLoadingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDetail = new Intent();
				intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_NOT_SHOW");
				// Sent as a string; the receiver parses the same value back from the "itemIndex"
				// extra to locate the row.
				intentDetail.putExtra("ItemIndex", position + "");// 设置下标
				intentDetail.putExtra("ItemId", listArray.get(position).getId()); // id
				intentDetail.putExtra("ItemUserId", listArray.get(position).getUserid()); // id
				intentDetail.putExtra("ItemTitle", listArray.get(position).getTitle());// 标题
				intentDetail.putExtra("ItemNickName", listArray.get(position).getNickname());// 昵称
				intentDetail.putExtra("ItemName", listArray.get(position).getName()); // 真实姓名
				intentDetail.putExtra("ItemCommunityname", listArray.get(position).getCommunity()); // 小区名
				intentDetail.putExtra("ItemCreateTime", listArray.get(position).getCreatedate());// 发布时间
				intentDetail.putExtra("ItemContent", listArray.get(position).getContent());// 发布的内容
				intentDetail.putExtra("ItemReplaynumber", listArray.get(position).getCommentnum());// 回复数
				intentDetail.putExtra("ItemPraisenumber", listArray.get(position).getPraisenum());// 赞数
				// The avatar field holds a path that is appended to the server base to form a full
				// image URL.
				String url = "http://203.0.113.10:8080/BaiXin" + listArray.get(position).getAvatar();//加服务器地址
				intentDetail.putExtra("ItemUserPicture", url);// 发布人的图像
				intentDetail.putExtra("ItemMarvellous", listArray.get(position).getIselite());// 是否为精华

				intentDetail.putExtra("ItemHot", listArray.get(position).getIshot()); // 是否为最热
				intentDetail.putExtra("ItemIsPraise", listArray.get(position).getIspraise()); // 是否点赞
				
			    ArrayList<String> arrStr=new ArrayList<String>();
				// An entity gets a photo list only when its JSON photolist was non-empty, so posts
				// without photos send a null ItemPicture extra.
				if(listArray.get(position).getPhotolist()!=null){
					for(int i=0;i<listArray.get(position).getPhotolist().size();i++){
					   	arrStr.add(listArray.get(position).getPhotolist().get(i).getUrl());
				   }
				}else{
					arrStr=null;
				}
				intentDetail.putStringArrayListExtra("ItemPicture",arrStr);
				intentDetail.setClass(NeighborhoodTalkMeActivity.this, NeighborhoodTalkMeDetailedActivity.class);
				startActivity(intentDetail);

			}
		});
	}

	/**
	 * 和我互动：回复我的帖子
	 */

	private void setTalkMePost() {
		// Hides the empty-state view before each request; the handler shows it again only when the
		// total count is zero or less.
		postDataShow.setVisibility(View.GONE);
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("Category", "");
			params.addBodyParameter("UserID", loginUserEntity.getId()); // 当前用户的ID
			params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
			params.addBodyParameter("PageIndex", talkMeFlag + "");
			
			// The response text reaches httpFinish, which hands it to parsetJosn.
			getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "OtherReplyMeList.do", params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new Handler replaces the old one on every request. It is built on the calling thread,
		// so handleMessage runs there even though parsetJosn sends from a worker thread.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					// A non-numeric datacount throws here on the handler thread; parsetJosn has
					// already checked only that the key exists.
					int datacount = Integer.parseInt(dataTalkMeCount);
					dragLoadingListView.onLoadComplete();// 加载完成
					listArray.addAll(listArrayTemp);

					dragLoadingListView.setResultSize(listArrayTemp.size());
					// Passes the accumulated size with the server total, e.g. 20 of 35 after two
					// pages of ten and fifteen.
					dragLoadingListView.setResultSize(listArray.size(), datacount);
					// Only the first successful page creates and attaches the adapter; later pages
					// only refresh it.
					if (flag == 1) {
						adapter = new NeighborhoodTalkMePostAdapter(NeighborhoodTalkMeActivity.this, listArray);

						dragLoadingListView.setAdapter(adapter);

						flag = 2;
					} else {
						print("listArray==jwb===" + listArray.size());
						adapter.notifyDataSetChanged();
					}
					if (datacount <= 0) {
						postDataShow.setVisibility(View.VISIBLE);
					}

				} else if (msg.arg1 == 5) {

					// Ends the loading state even on failure, so the list can trigger another
					// load.
					dragLoadingListView.onLoadComplete();
					// Undoes the increment from loadData so the next scroll retries the same page.
					// For example, a failed page 3 sets the counter back to 2, and the next load
					// asks for 3 again. Page 1 is never lowered below 1.
					if (talkMeFlag > 1) {
						talkMeFlag -= 1;
					}
					toast("数据获取失败");

				}

			}
		};

	}

	@Override
	public void httpFinish(String resulestr) {
		parsetJosn(resulestr);
	}

	public void parsetJosn(final String result) {

		// JSON parsing runs off the calling thread, and results go back only through handler
		// messages.
		new Thread() {

			public void run() {

				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);

					JSONObject datas = (JSONObject) parseter.nextValue();

					// Replaced before the status is checked, so on failure it is left as an empty
					// list that the handler does not read.
					listArrayTemp = new ArrayList<NeighborhoodHotPostEntity>();

					// 解析json的状态码
					String status = datas.getString("status");
					// 解析数据后返回条数
					dataTalkMeCount = datas.getString("datacount");

					// getString throws when a key is missing, so a response without status,
					// datacount or msg ends in the catch, which reports a failure.
					datas.getString("msg");

					// 10000 means success (arg1 0) and 10005 means failure (arg1 5). Any other
					// status is also sent as a failure.
					if (status.equals("10000")) {

						JSONArray data = datas.getJSONArray("data");
					    
						for (int i = 0; i < data.length(); i++) {
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodHotPostEntity entity = new NeighborhoodHotPostEntity();
							entity.setId(dataObject.getString("id"));
							entity.setTitle(dataObject.getString("title"));
							entity.setUserid(dataObject.getString("userid"));
							entity.setNickname(dataObject.getString("nickname"));
							entity.setName(dataObject.getString("name"));
							entity.setAvatar(dataObject.getString("avatar"));
							entity.setContent(dataObject.getString("content"));
							entity.setCategory(dataObject.getString("category"));
							entity.setIselite(dataObject.getString("iselite"));
							entity.setCreatedate(dataObject.getString("createdate"));
							entity.setPraisenum(dataObject.getString("praisenum"));
							entity.setIspraise(dataObject.getString("ispraise"));
							entity.setCommentnum(dataObject.getString("commentnum"));
							entity.setIshot(dataObject.getString("ishot"));
							entity.setCommunity(dataObject.getString("community"));
                            
							// getJSONArray throws when photolist is missing or not an array, so
							// the catch block turns the whole response into a failure message.
							JSONArray Photolist = dataObject.getJSONArray("photolist");
							if (Photolist != null) {
								if (Photolist.length() > 0) {
									ArrayList<ExchangelistPhotolistEntity> list1 = new ArrayList<ExchangelistPhotolistEntity>();
									for (int j = 0; j < Photolist.length(); j++) {
										JSONObject PhotolistEntity = (JSONObject) Photolist.opt(j);
										ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();

										exchangelistPhotolistEntity.setName(PhotolistEntity.getString("name"));
										exchangelistPhotolistEntity.setId(PhotolistEntity.getString("id"));
										exchangelistPhotolistEntity.setUrl(PhotolistEntity.getString("url"));

										list1.add(exchangelistPhotolistEntity);
									}

									entity.setPhotolist(list1);
								}
							}

							// A row is added only after all its fields parse; any missing key
							// aborts the whole page instead.
							listArrayTemp.add(entity);
						}

						message.arg1 = 0;
						handler.sendMessage(message);

					} else {

						message.arg1 = 5;
						handler.sendMessage(message);

					}

				} catch (Exception e) {
					e.printStackTrace();
					// A new message is obtained here, since the one from the try block may already
					// have been sent.
					Message failMessage = Message.obtain();
					failMessage.arg1 = 5;
					handler.sendMessage(failMessage);
				}

			}

		}.start();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neighborhood_talkme_btn_back:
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
			// Only a "Receiver not registered" error is ignored; any other
			// IllegalArgumentException is rethrown.
			unregisterReceiver(myBroadcastReciver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
			} else {
				throw e;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finish after the default back handling, so the back button and the on-screen back
		// button close the screen the same way.
		finish();
	}

	// 弹出更多选项框的方法：
	public void inItTalkMeDialog() {
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(this).inflate(
				R.layout.neighborhood_talkme_dialog, null);
		// 设置自定义的Dialog界面
		customDialog.setContentView(view);
		// 定义弹出框的加载位置
		customDialog.setDialogGravity(Gravity.CENTER);
		// Taps outside the dialog do not close it; only the OK button dismisses it.
		customDialog.setDialgCancelOutSide(false);
		// 加载完成后，显示弹出框
		customDialog.show();

		// 弹出框的按钮点击事件
		view.findViewById(R.id.neighborhood_talkme_dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.neighborhood_talkme_dialog_btn_ok:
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
			super();
			this.context = context;
			this.index = index;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				context.wait();

			} catch (Exception e) {
				e.printStackTrace();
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
				context.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void castReciver() {

		myBroadcastReciver = new MyBroadcastReciver();
		// 接收广播
		IntentFilter intentFilter = new IntentFilter();
		// Actions for deleting a post, changing a post's praise state and changing its reply
		// count. Each carries the row's index in "itemIndex".
		intentFilter.addAction("baixin.activity.neighborhood.delete");
		intentFilter.addAction("NEIGHBORHOOD_POST_TALKME_DetailedPraise");   //标题赞、取消赞
		intentFilter.addAction("NEIGHBORHOOD_POST_TALKME_REPLAY_DetailedPraise"); //内容里面的回复数
		registerReceiver(myBroadcastReciver, intentFilter);
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		public MyBroadcastReciver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// 接收点赞、取消赞数
			String itemIndex = intent.getStringExtra("itemIndex");
			int itempositon;
			try {
				// A missing or non-numeric index makes Integer.parseInt throw, and the broadcast
				// is then ignored.
				itempositon = Integer.parseInt(itemIndex);
			} catch (NumberFormatException e) {
				return;
			}
			// Drops indices outside the current list, e.g. index 5 when only 5 rows exist, and any
			// broadcast that arrives before the first page has built the adapter.
			if (itempositon < 0 || itempositon >= listArray.size() || adapter == null) {
				return;
			}
			// The three action checks are independent ifs, but each broadcast carries one action,
			// so at most one branch runs.
			if (action.equals("NEIGHBORHOOD_POST_TALKME_DetailedPraise")) {

				String itemIsPraise = intent.getStringExtra("isPraise");
				String itemPraiseNumber = intent.getStringExtra("praiseNumber");
				// 发生改变后重新赋值
				listArray.get(itempositon).setIspraise(itemIsPraise);
				listArray.get(itempositon).setPraisenum(itemPraiseNumber);
				adapter.notifyDataSetChanged();

			}
			if (action.equals("NEIGHBORHOOD_POST_TALKME_REPLAY_DetailedPraise")) {
				String itemReplayNumber = intent.getStringExtra("replayNumber");
				listArray.get(itempositon).setCommentnum(itemReplayNumber);
				adapter.notifyDataSetChanged();
			}
			if (action.equals("baixin.activity.neighborhood.delete")) {
				
				// Removing a row shifts every later row down by one, so any position still held
				// elsewhere for those rows now points one row further along.
				listArray.remove(itempositon);
				adapter.notifyDataSetChanged();
			}
		}

	}

}
