/*
 * Searches neighborhood posts by keyword and lists the results, keeping the rows in step with
 * broadcasts that refer to a row by its index. A search starts in setSearchPost from the search
 * icon or the Enter key. It checks the keyword, posts it with the user id, and rebuilds the
 * handler. The response text passes through httpFinish to parsetJosn, which parses on a worker
 * thread into listArray and then sends the handler a status code, and the handler binds the
 * adapter on the UI thread. The receiver is registered in onCreate and unregistered in onDestroy,
 * and it edits listArray in place by the index carried in the broadcast.
 */
package com.galrifen.baixin.activity.neighborhood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NeighborhoodHotPostAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @info 邻里搜索
 **/
public class NeighborhoodSearchActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Empty-result view: hidden when a search starts and shown again only when a successful search
	 * returns no posts.
	 */
	private LinearLayout postDataShow;

	private Button btnBack;
	private ImageView imSearch;
	private EditText etSearch;
	private ListView listView;
	/**
	 * Null until the first successful parse, and replaced by a new list on each search, so the
	 * receiver guards against null before using it.
	 */
	private ArrayList<NeighborhoodHotPostEntity> listArray;
	private NeighborhoodHotPostAdapter adapter ;
	/**
	 * Null until the first non-blank search; the parse thread sends its result to whichever
	 * handler the latest search installed.
	 */
	private Handler handler ;
	private CustomDialog customDialog;
	
	private LoginUserEntity loginUserEntity;
	private InputMethodManager imm;
	private MyBroadcastReciver myBroadcastReciver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighborhood_search);
		// Registered before the views are set up so that row updates can arrive at any point while
		// the activity lives.
		castReciver(); //注册广播
		setInit();
	}
	/**
	 * @info 初始化
	 **/
	private void setInit(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loginUserEntity=BaiXinApplication.loginUserEntity;
		customDialog=new CustomDialog(this);
		
		btnBack=(Button)findViewById(R.id.neighborhood_search_btn_back);
		imSearch=(ImageView)findViewById(R.id.neighborhood_search_im_search);
		etSearch=(EditText)findViewById(R.id.neighborhood_search_et_search);
		listView=(ListView)findViewById(R.id.neighborhood_search_listview);
		postDataShow=(LinearLayout)findViewById(R.id.neighborhood_post_data_show);
		
		btnBack.setOnClickListener(this);
		imSearch.setOnClickListener(this);
		OnKeyListener onKey=new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isEnter=false;
				if(keyCode==KeyEvent.KEYCODE_ENTER){ //键盘回车搜索
					isEnter=true;
					if(event.getAction()==KeyEvent.ACTION_DOWN) setSearchPost(); // once a press: the key's up too comes here
				}
				// Returning true for both the down and the up event of Enter consumes the key, so
				// the EditText does not also act on it.
				return isEnter;
			}
		};
		etSearch.setOnKeyListener(onKey);
		
	}	
	/**
	 * @info 点击某一行item获取帖子Entity放到intent里跳转到详情
	 **/
	private void setItemOnClick() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentDetail = new Intent();
				//点击一行item给详情提供参数
				intentDetail.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_NOT_SHOW");
				//点击item跳转到详细页面
				intentDetail.putExtra("ItemIndex", position+"");//item索引
				intentDetail.putExtra("ItemId", listArray.get(position).getId());//id
				intentDetail.putExtra("ItemUserId", listArray.get(position).getUserid()); //用户ID
				intentDetail.putExtra("ItemTitle", listArray.get(position).getTitle()); //标题
				intentDetail.putExtra("ItemNickName", listArray.get(position).getNickname()); //昵称
				intentDetail.putExtra("ItemName", listArray.get(position).getName());
				intentDetail.putExtra("ItemCommunityname", listArray.get(position).getCommunity()); //小区名字
				intentDetail.putExtra("ItemCreateTime", listArray.get(position).getCreatedate()); //发布时间
				intentDetail.putExtra("ItemContent", listArray.get(position).getContent()); //消息内容
				intentDetail.putExtra("ItemReplaynumber",listArray.get(position).getCommentnum()); // 评论数量
				intentDetail.putExtra("ItemPraisenumber", listArray.get(position).getPraisenum()); // 点赞数量
				intentDetail.putExtra("ItemIsPraise", listArray.get(position).getIspraise()); //是否点赞
				String url="http://203.0.113.10:8080/BaiXin"+listArray.get(position).getAvatar();
				intentDetail.putExtra("ItemUserPicture",url); //用户头像
				intentDetail.putExtra("ItemMarvellous",listArray.get(position).getIselite()); //是否精华
				intentDetail.putExtra("ItemHot",listArray.get(position).getIshot());//是否热帖
				intentDetail.putExtra("ItemIsPraise", listArray.get(position).getIspraise()); // 是否点赞
			
				//图片组数据
				ArrayList<String> arrStr = new ArrayList<String>();
				if(listArray.get(position).getPhotolist() != null){
					for(int m=0;m<listArray.get(position).getPhotolist().size();m++){
						arrStr.add(listArray.get(position).getPhotolist().get(m).getUrl());
					}
				}else{
					arrStr = null;
				}
				intentDetail.putStringArrayListExtra("ItemPicture",arrStr);
				
				intentDetail.setClass(NeighborhoodSearchActivity.this, NeighborhoodSearchDetailedActivity.class);
				startActivity(intentDetail);
			}
		});
	}
	/**
	 * @info 搜索帖子
	 **/
	private void setSearchPost(){
		// Trimmed first, so a keyword of only spaces, such as "   ", shows the empty-keyword
		// dialog and sends no request.
		if(StringUtil.isBlank(etSearch.getText().toString().trim())){
			inItSearchShowDialog();
		}else{
			// Hidden here so a stale "no results" view does not stay on screen while the new
			// request runs.
			postDataShow.setVisibility(View.GONE);
			loginDialog();
			try{
				RequestParams params=new RequestParams();
				params.addBodyParameter("keyword",etSearch.getText().toString().trim());
				// With no logged-in user the UserID field is still sent, as an empty string.
				if(loginUserEntity==null){
					params.addBodyParameter("UserID","");
				}else{
					String userId=loginUserEntity.getId();
					params.addBodyParameter("UserID",userId);
				}
				getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/", "SearchTopicList.do", params);
			}catch(Exception e){
				e.printStackTrace();
				toast("数据获取失败");
				closeDialog();
			}
			// The handler is rebuilt for each search on the UI thread, so handleMessage runs there
			// and may touch the list and dialog views. The parse thread sends arg1 0 after a
			// successful parse and 5 for any other status or a failed parse.
			handler=new Handler(){
				public void handleMessage(Message msg){
					if(msg.arg1==0){
						// The adapter is still rebuilt for an empty list, so rows from the
						// previous search are cleared even when nothing matches.
						if(listArray.size()<=0){
							postDataShow.setVisibility(View.VISIBLE);
						}
						adapter = new NeighborhoodHotPostAdapter(NeighborhoodSearchActivity.this, listArray);
						listView.setAdapter(adapter);
						closeDialog();
					}else if(msg.arg1==5){ //状态码非10000或解析失败
						toast("数据获取失败");
						closeDialog();
					}
				}
			};
		}
	}
	private void closeDialog(){
		super.customDialog.dismiss();
	}
	
	@Override
	public void httpFinish(String resulestr) {
		//解析json,放到实体
		parsetJosn(resulestr);
	}
	/**
	 * @info 解析获取的json
	 **/
	public void parsetJosn(final String result){
		// Parsing runs off the UI thread, and its only way back is a message to the handler, whose
		// handleMessage touches the views.
		new Thread() {
			public void run() {
				try{
					Message message = Message.obtain(); //用作线程通信
					JSONTokener parseter = new JSONTokener(result); //读取过的json字符串
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status"); //状态
					String msg=datas.getString("msg"); //消息
					// The status is compared as a string, so only the exact text "10000" counts as
					// success, and any other status sends arg1 5.
					if(status.equals("10000")){ //查询成功返回10000
						JSONArray data = datas.getJSONArray("data");
						// A fresh list is built for each response. The adapter is only rebuilt
						// from it when arg1 0 is sent.
						listArray=new ArrayList<NeighborhoodHotPostEntity>();
						for(int i=0;i<data.length();i++){
							JSONObject dataObject = (JSONObject) data.opt(i);
							NeighborhoodHotPostEntity neighborhoodHotPostEntity = new NeighborhoodHotPostEntity();
							// getString throws when a key is missing, so one incomplete post fails
							// the whole response and sends arg1 5, leaving the current adapter in
							// place.
							neighborhoodHotPostEntity.setId(dataObject.getString("id"));
							neighborhoodHotPostEntity.setTitle(dataObject.getString("title"));
							neighborhoodHotPostEntity.setUserid(dataObject.getString("userid"));
							neighborhoodHotPostEntity.setNickname(dataObject.getString("nickname"));
							neighborhoodHotPostEntity.setName(dataObject.getString("name"));
							neighborhoodHotPostEntity.setAvatar(dataObject.getString("avatar"));
							neighborhoodHotPostEntity.setContent(dataObject.getString("content"));
							neighborhoodHotPostEntity.setCategory(dataObject.getString("category"));
							neighborhoodHotPostEntity.setIselite(dataObject.getString("iselite"));
							neighborhoodHotPostEntity.setCreatedate(dataObject.getString("createdate"));
							neighborhoodHotPostEntity.setPraisenum(dataObject.getString("praisenum"));
							neighborhoodHotPostEntity.setIspraise(dataObject.getString("ispraise"));
							neighborhoodHotPostEntity.setCommentnum(dataObject.getString("commentnum"));
							neighborhoodHotPostEntity.setIshot(dataObject.getString("ishot"));
							neighborhoodHotPostEntity.setCommunity(dataObject.getString("community"));
							
							//读取获取json数据
							JSONArray Photolist = dataObject.getJSONArray("photolist");
							//多图片数据
							if(Photolist != null && Photolist.length() > 0){
								ArrayList<ExchangelistPhotolistEntity> list1 = new ArrayList<ExchangelistPhotolistEntity>();
								for(int j=0;j<Photolist.length();j++){
									JSONObject PhotolistEntity = (JSONObject) Photolist.opt(j);
									ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
									exchangelistPhotolistEntity.setName(PhotolistEntity.getString("name"));
									exchangelistPhotolistEntity.setId(PhotolistEntity.getString("id"));
									exchangelistPhotolistEntity.setUrl(PhotolistEntity.getString("url"));
									list1.add(exchangelistPhotolistEntity);
								}
								neighborhoodHotPostEntity.setPhotolist(list1);
							}
							listArray.add(neighborhoodHotPostEntity);
						}
						message.arg1=0;
						handler.sendMessage(message);
						
					}else{
						message.arg1=5;
						handler.sendMessage(message);
					}
				}catch(Exception e){
					e.printStackTrace();
					// A new Message is obtained here, so the failure path does not depend on how
					// far the try block got.
					Message failMessage = Message.obtain();
					failMessage.arg1=5;
					handler.sendMessage(failMessage);
				}
			};
		}.start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.neighborhood_search_btn_back:
			onBackPressed();
			break;
		
		case R.id.neighborhood_search_im_search:
			setSearchPost();
			break;
		}		
	}
	/**
	 * @info 触摸事件(用来隐藏输入法键盘)
	 **/
	public boolean onTouchEvent(MotionEvent event){//触摸事件
		float x=event.getX();
		float y=event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				View view=getCurrentFocus();
				if(view!=null){
					imm.hideSoftInputFromWindow(view.getWindowToken(),0);//隐藏虚拟键盘
				}
				break;
			default:
				break;
		}
		return true;	
	};
	@Override
	protected void onDestroy() {
		//注销广播
		super.onDestroy();
		try{
			unregisterReceiver(myBroadcastReciver);
			}catch(IllegalArgumentException e){
			// Only the "Receiver not registered" error is swallowed, so onDestroy can run without
			// a prior registration. Any other IllegalArgumentException is rethrown.
			if(e.getMessage().contains("Receiver not registered")){
			
			}else{
				throw e;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called after super.onBackPressed, so the activity closes even if the base
		// class does not close it.
		finish();
	}
	
	/**
	 * 搜索提示弹窗，确定后清空搜索框
	 * */
	public void inItSearchPostkDialog() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		View inflate = LayoutInflater.from(this).inflate(R.layout.neighborhood_search_dialog, null);
		customDialog.setContentView(inflate);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		inflate.findViewById(R.id.neighborhood_search_dialog_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.neighborhood_search_dialog_btn_ok:
							etSearch.getText().clear();
							customDialog.dismiss();
							break;
						}
					}
				});
	}
	/**
	 * @info 搜索内容为空时弹出
	 * **/
	public void inItSearchShowDialog() {
		WindowManager m =getWindowManager();
		Display d =m.getDefaultDisplay();
		View inflate = LayoutInflater.from(this).inflate(R.layout.neighborhood_search_show_dialog, null);
		customDialog.setContentView(inflate);
		customDialog.setDialogGravity(Gravity.CENTER);
		customDialog.setDialgCancelOutSide(false);
		customDialog.show();
		inflate.findViewById(R.id.neighborhood_search_show_dialog_btn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.neighborhood_search_show_dialog_btn_ok:
							customDialog.dismiss();
							break;
						}
					}
				});
	}
	/**
	 * @info 广播监听类
	 * **/
	private class MyBroadcastReciver extends BroadcastReceiver{
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String itemIndex=intent.getStringExtra("itemIndex");
			int itempositon;
			try{
				// A missing or non-numeric itemIndex throws NumberFormatException, and the
				// broadcast is then ignored.
				itempositon=Integer.parseInt(itemIndex);
			}catch(NumberFormatException e){
				return;
			}
			// Drops broadcasts that arrive before any results exist or whose index is out of
			// range. For example, with 3 rows, index "3" or "-1" is ignored.
			if(listArray==null || adapter==null || itempositon<0 || itempositon>=listArray.size()){
				return;
			}
			//跳转列表点击详情回调接口参数【是否点赞，点赞数量】
			if(action.equals("NEIGHBORHOOD_POST_SEARCH_DetailedPraise")){
				String itemIsPraise = intent.getStringExtra("isPraise");
				String itemPraiseNumber = intent.getStringExtra("praiseNumber");
				listArray.get(itempositon).setIspraise(itemIsPraise);
				listArray.get(itempositon).setPraisenum(itemPraiseNumber);
				adapter.notifyDataSetChanged();
			}
			//跳转列表点击详情，回调接口参数评论数量
			if(action.equals("NEIGHBORHOOD_POST_SEARCH_REPLAY_DetailedPraise")){
				String itemReplayNumber = intent.getStringExtra("replayNumber");
				listArray.get(itempositon).setCommentnum(itemReplayNumber);
				adapter.notifyDataSetChanged();
			}
			//删除帖子
			if(action.equals("baixin.activity.neighborhood.delete")){
				// Removing a row shifts every later row down by one, so index 4 becomes index 3
				// for any later broadcast.
				listArray.remove(itempositon);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Listens for the three actions handled in MyBroadcastReciver. Because the filter holds only
	 * these actions, onReceive sees no other action.
	 */
	public void castReciver(){
		myBroadcastReciver=new MyBroadcastReciver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("baixin.activity.neighborhood.delete"); //删除
		intentFilter.addAction("NEIGHBORHOOD_POST_SEARCH_DetailedPraise"); //跳转详情点赞
		intentFilter.addAction("NEIGHBORHOOD_POST_SEARCH_REPLAY_DetailedPraise"); //跳转内部接口（评论数量）
		this.registerReceiver(myBroadcastReciver, intentFilter);
	}
}
