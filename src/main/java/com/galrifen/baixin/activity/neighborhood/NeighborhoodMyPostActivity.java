/*
 * Shows the logged-in user's own topics in a list that loads more as the user scrolls, one server
 * page per request. onCreate registers a broadcast receiver, finds the views and requests the
 * first page. httpFinish passes the reply body to a background thread, which parses it into a
 * temporary list and signals a Handler. The Handler appends that page to the shared listArray and
 * either creates the adapter or refreshes it. Load-more events raise the page counter and repeat
 * the request, while broadcasts from other screens edit or remove list items by index.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.adapter.NeighborhoodHotPostAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.ExchangelistPhotolistEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.NeighborhoodHotPostEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.views.mylistview.AutoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的话题
 */
public class NeighborhoodMyPostActivity extends BaseActivity implements View.OnClickListener {

    private Button btnBack;
    public static String resulestr;
    private AutoListView dragAutoLoadingListView;
    /**
     * Total item count as the string from the reply's "datacount" key. It is written on the
     * parsing thread and parsed to an int in the handler.
     */
    private String dataMyPostCount;
    /**
     * Is 1 until the first successful page builds the adapter, then 2, so later pages only refresh
     * the adapter.
     */
    private int flag = 1;
    private NeighborhoodHotPostAdapter adapter;
    private CustomDialog customDialog;
    private Handler handler;
    /**
     * Every item loaded so far. The adapter is built over this list itself, so it only needs a
     * refresh after it changes.
     */
    private ArrayList<NeighborhoodHotPostEntity> listArray;
    /**
     * Holds only the most recently parsed page; each successful parse replaces it with a new list.
     */
    private ArrayList<NeighborhoodHotPostEntity> listArrayTemp;
    private String pageCount;
    private static final int LOADMORE_INDEX = 1;

    /**
     * 分页处理，用来记录页号
     */
    private int myPostFag = 1;

    private MyBroadcastReciver myBroadcastReciver;
    private LinearLayout postDataShow;
    private LoginUserEntity loginUserEntity;
    private String titleContentStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighborhood_mypost);
        // Read once here; setMyPost takes the token and user id from it for every page request.
        loginUserEntity = BaiXinApplication.loginUserEntity;
        // 注册广播
        castReciver();
        // setInit must run before setMyPost, because setMyPost starts by hiding postDataShow,
        // which setInit looks up.
        setInit();
        setMyPost();
    }

    /**
     * Uses the customDialog created in setInit, so it can be called only after setInit has run.
     * The dialog closes only through its OK button.
     */
    public void inItMyPostShowDialog() {
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay();
        View view = LayoutInflater.from(this).inflate(R.layout.neighborhood_mypost_show_dialog,
                null);
        customDialog.setContentView(view);
        customDialog.setDialogGravity(Gravity.CENTER);
        customDialog.setDialgCancelOutSide(false);
        customDialog.show();
        view.findViewById(R.id.neighborhood_mypost_show_dialog_btn_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
    }

    /**
     * Hides the empty-state view, sends the request for page myPostFag, then builds a new handler.
     * Each call replaces the handler, so the parsing thread posts to the most recent one.
     */
    private void setMyPost() {
        postDataShow.setVisibility(View.GONE);
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
            // Pages count from 1: the first call sends 1, and the call after one load-more sends
            // 2.
            params.addBodyParameter("PageIndex", myPostFag + "");
            params.addBodyParameter("UserID", loginUserEntity.getId());
            getResult("http://203.0.113.10:8080/BaiXin/mapi/topic/",
                    "MyTopicList.do", params);
        } catch (Exception e) {
            // If building or sending the request throws, the error is only printed and no message
            // reaches the handler.
            e.printStackTrace();
        }

        /**
         * 加载更多数据
         */
        handler = new Handler() {
            // This handler is built on the thread that calls setMyPost, so view and adapter
            // updates in here run there, not on the parsing thread. arg1 0 means a page was parsed
            // and 5 means status 10005 or an unreadable reply.
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    // The new page is appended before any sizes are read, so the totals below
                    // include it.
                    listArray.addAll(listArrayTemp);
                    int datacount = Integer.parseInt(dataMyPostCount);
                    dragAutoLoadingListView.onLoadComplete();

                    // With pages of 10 items and a datacount of 25, the second page makes these
                    // calls (10) and then (20, 25): the page size, then the loaded and total
                    // counts.
                    dragAutoLoadingListView.setResultSize(listArrayTemp.size());
                    dragAutoLoadingListView.setResultSize(listArray.size(), datacount);
                    // The first page builds the adapter over listArray; every later page has
                    // already been added to that same list by addAll.
                    if (flag == 1) {
                        adapter = new NeighborhoodHotPostAdapter(NeighborhoodMyPostActivity.this,
                                listArray);
                        dragAutoLoadingListView.setAdapter(adapter);
                        flag = 2;
                    } else {
                        print("listArray==jwb===" + listArray.size());
                        adapter.notifyDataSetChanged();

                    }
                    // A total of zero or less shows the empty-state view. The next setMyPost call
                    // hides it again.
                    if (datacount <= 0) {
                        postDataShow.setVisibility(View.VISIBLE);
                    }
                } else if (msg.arg1 == 5) {
                    dragAutoLoadingListView.onLoadComplete();
                    LittleUtils.toast(NeighborhoodMyPostActivity.this, "提交失败");
                }
            }
        };
    }

    /**
     * 网络请求后的数据返回
     *
     * @param rusult
     */
    @Override
    public void httpFinish(String rusult) {
        // The reply body goes straight to the parser, and all handling continues on the thread
        // that parser starts.
        parsetJosn(rusult);
    }

    /**
     * 解析网络请求到的数据
     * @param result
     */
    public void parsetJosn(final String result) {
        // Parsing runs off the calling thread. The handler reads dataMyPostCount, pageCount and
        // listArrayTemp only after the message this thread sends.
        new Thread() {
            public void run() {
                try {
                    Message message = Message.obtain();
                    JSONTokener parseter = new JSONTokener(result);
                    // If the top-level JSON value is not an object, the cast throws, and the catch
                    // reports failure with arg1 5.
                    JSONObject datas = (JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    // These keys are read before status is checked. If any of them is absent,
                    // getString throws, and the catch below sends the handler the failure message.
                    dataMyPostCount = datas.getString("datacount");
                    pageCount = datas.getString("pagecount");
                    datas.getString("msg");

                    // Status 10000 sends arg1 0 and status 10005 sends arg1 5. Any other status
                    // sends no message, so the handler is not called.
                    if (status.equals("10000")) {
                        JSONArray data = datas.getJSONArray("data");
                        listArrayTemp = new ArrayList<NeighborhoodHotPostEntity>();
                        for (int i = 0; i < data.length(); i++) {
                            // If an element is null or is not an object, the getString calls that
                            // follow throw, and the whole page is dropped through the catch.
                            JSONObject dataObject = (JSONObject) data.opt(i);
                            NeighborhoodHotPostEntity entity = new NeighborhoodHotPostEntity();
                            entity.setId(dataObject.getString("id"));
                            entity.setTitle(dataObject.getString("title"));
                            entity.setUserid(dataObject
                                    .getString("userid"));
                            entity.setNickname(dataObject
                                    .getString("nickname"));
                            entity.setName(dataObject.getString("name"));
                            entity.setAvatar(dataObject
                                    .getString("avatar"));
                            entity.setContent(dataObject.getString("content"));
                            entity.setCategory(dataObject
                                    .getString("category"));
                            entity.setIselite(dataObject
                                    .getString("iselite"));
                            entity.setCreatedate(dataObject
                                    .getString("createdate"));
                            entity.setPraisenum(dataObject
                                    .getString("praisenum"));
                            entity.setIspraise(dataObject
                                    .getString("ispraise"));
                            entity.setCommentnum(dataObject
                                    .getString("commentnum"));
                            entity.setIshot(dataObject.getString("ishot"));
                            entity.setCommunity(dataObject
                                    .getString("community"));
                            // getJSONArray throws when "photolist" is absent, which fails the
                            // whole page. An empty array leaves the entity's photo list unset.
                            JSONArray Photolist = dataObject
                                    .getJSONArray("photolist");
                            if (Photolist != null && Photolist.length() > 0) {
                                ArrayList<ExchangelistPhotolistEntity> list = new ArrayList<ExchangelistPhotolistEntity>();
                                for (int j = 0; j < Photolist.length(); j++) {
                                    JSONObject PhotolistEntity = (JSONObject) Photolist.opt(j);
                                    ExchangelistPhotolistEntity exchangelistPhotolistEntity = new ExchangelistPhotolistEntity();
                                    exchangelistPhotolistEntity.setName(PhotolistEntity
                                            .getString("name"));
                                    exchangelistPhotolistEntity.setId(PhotolistEntity
                                            .getString("id"));
                                    exchangelistPhotolistEntity.setUrl(PhotolistEntity
                                            .getString("url"));
                                    list.add(exchangelistPhotolistEntity);
                                }
                                entity.setPhotolist(list);
                            }
                            listArrayTemp.add(entity);
                        }

                        message.arg1 = 0;
                        // The message goes to whichever handler the latest setMyPost call
                        // assigned.
                        handler.sendMessage(message);

                    } else if (status.equals("10005")) {
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from a missing key, a bad cast or bad JSON all end here, and arg1
                    // 5 makes the handler end the loading state and show the toast.
                    Message failure = Message.obtain();
                    failure.arg1 = 5;
                    handler.sendMessage(failure);
                }

            }
        }.start();

    }

    /**
     * Creates the shared list and the dialog and finds the views. The load listener below drives
     * every page after the first.
     */
    private void setInit() {
        listArray = new ArrayList<NeighborhoodHotPostEntity>();
        customDialog = new CustomDialog(NeighborhoodMyPostActivity.this);
        postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
        dragAutoLoadingListView = (AutoListView) findViewById(R.id.neighborhood_mypost_dragAutoLoadingListView);
        dragAutoLoadingListView.setOnLoadListener(new AutoListView.OnLoadListener() {

            public void onLoad() {
                // 网络请求数据
                loadData(LOADMORE_INDEX);
            }

        });
        btnBack = (Button) findViewById(R.id.neighborhood_mypost_btn_back);
        btnBack.setOnClickListener(this);
    }

    /**
     * 点击加载数据(更多)
     */
    private void loadData(int i) {
        // The argument is not read. Each call moves myPostFag forward by one, for example from 1
        // to 2, and requests that page.
        myPostFag++;
        setMyPost();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.neighborhood_mypost_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * 广播
     */
    public void castReciver() {
        // Listens for three actions from other screens: delete, praise change and reply-count
        // change. onDestroy unregisters the receiver.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("baixin.activity.neighborhood.delete");
        intentFilter.addAction("NEIGHBORHOOD_POST_MYPOST_DetailedPraise");
        intentFilter.addAction("NEIGHBORHOOD_POST_MYPOST_REPLAY_DetailedPraise");
        registerReceiver(myBroadcastReciver, intentFilter);
    }

    /**
     * 广播接收类
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The position arrives as a string extra. If it is missing or not numeric, parseInt
            // throws NumberFormatException and the broadcast is ignored.
            String itemIndex = intent.getStringExtra("itemIndex");
            int itempositon;
            try {
                itempositon = Integer.parseInt(itemIndex);
            } catch (NumberFormatException e) {
                return;
            }
            // Ignores broadcasts that arrive before the first page has built the adapter, and
            // positions outside the list. With 3 items loaded, index 3 is dropped.
            if (action == null || adapter == null || itempositon < 0
                    || itempositon >= listArray.size()) {
                return;
            }
            if (action.equals("NEIGHBORHOOD_POST_MYPOST_DetailedPraise")) {
                String itemIsPraise = intent.getStringExtra("isPraise");
                String itemPraiseNumber = intent.getStringExtra("praiseNumber");
                // The praise flag and the praise count are stored as the strings sent in the
                // extras, unconverted.
                listArray.get(itempositon).setIspraise(itemIsPraise);
                listArray.get(itempositon).setPraisenum(itemPraiseNumber);
                adapter.notifyDataSetChanged();
            }

            if (action.equals("NEIGHBORHOOD_POST_MYPOST_REPLAY_DetailedPraise")) {
                String itemReplayNumber = intent.getStringExtra("replayNumber");
                listArray.get(itempositon).setCommentnum(itemReplayNumber);
                adapter.notifyDataSetChanged();
            }

            if (action.equals("baixin.activity.neighborhood.delete")) {
                // Removing an item shifts every later item down one place, so a later broadcast's
                // index refers to positions after this removal.
                listArray.remove(itempositon);
                adapter.notifyDataSetChanged();
                // Deleting the last remaining item shows the empty-state view.
                if(listArray.size()<=0){
                    postDataShow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the receiver is not registered, the matching IllegalArgumentException is
            // swallowed; any other IllegalArgumentException is thrown again.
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
        // After the default back handling, finish is called explicitly to close this screen.
        super.onBackPressed();
        this.finish();
    }

    /**
     * 内部类加载更多
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private int index;

        /**
         * @param context
         * @param index
         */
        public MyAsyncTask(Context context, int index) {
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
            if (index == LOADMORE_INDEX)
                dragAutoLoadingListView.onLoadComplete();
            try {
                context.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
