/*
 * Shows the merchants of one category, which arrives as the "MerchantEntity" intent extra, as a
 * paged list. It also offers a keyword search whose results appear in a separate panel. Each page
 * request goes out through getdata. httpFinish hands the reply to parsetJosn, which parses it on a
 * worker thread and posts a Message to the main-thread handler, and arg1 tells the handler what to
 * do. Search follows the same route through getsearchdata, parsetSearchJosn and arg1 values 4 and
 * 5. The counters totalcount, pagesize and index and the page buffer listchild are shared across
 * that worker-to-handler hand-off.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.map.BaiduMapOverlayActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.entity.MoreMerchantEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.mylistview.AutoListView;
import com.galrifen.baixin.views.mylistview.ListViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements AutoListView.OnLoadListener so that the list's onLoad callback asks for the next page
 * through getdata.
 */
public class ConvenienceMerchantsDetails_Testy_Activity extends BaseActivity implements AutoListView.OnLoadListener{

    /**
     * Adapter over list; it is created once, so appending to list and calling notifyDataSetChanged
     * is how new pages appear.
     */
    private ListViewAdapter adapter;
    private AutoListView show_merchant_lv;
    /**
     * All merchants loaded so far, in page order. It backs the main list, bounds item clicks and
     * is handed whole to the map screen.
     */
    private ArrayList<MerchantinfoEntity> list;
    /**
     * Only the most recently parsed page. The handler appends it to list; it stays null until the
     * first successful parse.
     */
    private ArrayList<MerchantinfoEntity> listchild;
    /**
     * Category this screen lists. Its id is sent as RecordId and CategoryID, and its merchant type
     * is copied into every parsed entry, so it must be non-null before any request or parse.
     */
    private MerchantEntity merchantEntity;
    private MoreMerchantEntity moreMerchantEntity;
    
    private ImageView merchantdetails_search;
    
    private EditText merchantdetails_search_et;
    private RelativeLayout merchantdetails_search_rl;
    private ListView merchantdetails_search_lv;
    
    /**
     * Current search results. The search list's item clicks index into it, and each search reply
     * replaces it.
     */
    private ArrayList<MerchantinfoEntity> searchmerchantentitys;
    
    /**
     * The "selectCity" preferences, which supply cached Longitude, Latitude and CityID values.
     */
    private  SharedPreferences sharedPreferences;
    
    /**
     * Both are raw strings from the last page reply. The handler parses them as ints, so they must
     * hold decimal integers.
     */
    private String totalcount;
    private String pagesize;
    /**
     * Page number sent as PageIndex. It starts at 1 and rises only after a page parses with status
     * "10000", so a failed or empty-status reply makes the next load ask for the same page again.
     */
    private int index = 1;
    /**
     * Sent as OrderType; nothing in this class changes it from 0.
     */
    private int orderby = 0;
    
    /**
     * Receives parse results from worker threads so that views are touched only on the main
     * thread.
     */
    private Handler handler;
    
    private Button convenience_merchant_title_map_btn;
    
    private LinearLayout postDataShow;
    
    private LoginUserEntity loginentity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LittleUtils.print("ConvenienceMerchantsDetails_Testy_Activity in lun");
        setContentView(R.layout.convenience_merchantdetails);
        // Created with no looper argument inside onCreate, so it is bound to the main thread's
        // looper.
        handler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // A page arrived. For example, with totalcount "25", pagesize "10", 10 entries
                // already in list and 10 in listchild, it reports (10, 25), appends to reach 20,
                // then reports (20, 25) and the page size 10.
                if (msg.arg1==0) {
                    // A value that is not a number throws NumberFormatException here on the main
                    // thread.
                    int datacount = Integer.parseInt(totalcount);
                    int data_pagesize = Integer.parseInt(pagesize);
                    show_merchant_lv.setPageSize(data_pagesize);
                    // Reports the size before the new page is appended; the call inside the if
                    // block then reports the size after it.
                    show_merchant_lv.setResultSize(list.size(),datacount);
                    if (listchild!=null) {
                        list.addAll(listchild);
                        show_merchant_lv.setResultSize(list.size(),datacount);
                        show_merchant_lv.setResultSize(listchild.size());
                    }
                    // The empty-state view shows only when nothing at all has been loaded, not
                    // when a later page is empty.
                    if (list.size()<=0) {
                        postDataShow.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    show_merchant_lv.onLoadComplete();
                } else if (msg.arg1==1 || msg.arg1==2) {
                    show_merchant_lv.setResultSize(0);
                    if (list.size()<=0) {
                        postDataShow.setVisibility(View.VISIBLE);
                    }
                    show_merchant_lv.onLoadComplete();
                } else if (msg.arg1==4 || msg.arg1==5) {
                    searchmerchantentitys = (ArrayList<MerchantinfoEntity>) msg.obj;
                    // A fresh adapter is set for each search, so the old results are dropped
                    // rather than merged.
                    ListViewAdapter adapter = new ListViewAdapter(searchmerchantentitys, ConvenienceMerchantsDetails_Testy_Activity.this, merchantEntity, false);
                    merchantdetails_search_lv.setAdapter(adapter);
                }
                
                
            }
            
        };
        // The order matters: setview creates the views, lists and preferences that setListeners
        // and getdata read.
        setview();
        setListeners();
        getdata();
    }
    
    public void setview () {
        postDataShow = (LinearLayout) findViewById(R.id.neighborhood_post_data_show);
        // Nothing here checks that the extra is present, yet getdata calls getId on it straight
        // away.
        merchantEntity = (MerchantEntity) getIntent().getSerializableExtra("MerchantEntity");
        show_merchant_lv = (AutoListView) this.findViewById(R.id.show_merchant_lv);
        list = new ArrayList<MerchantinfoEntity>();
        adapter = new ListViewAdapter(list, ConvenienceMerchantsDetails_Testy_Activity.this, merchantEntity, false);
        show_merchant_lv.setAdapter(adapter);
        show_merchant_lv.setOnLoadListener(this);
        // The logged-in user held by the application object; its area id is the last fallback for
        // the city id.
        BaiXinApplication baiXinApplication = (BaiXinApplication) getApplication();
        loginentity = baiXinApplication.loginUserEntity;
        sharedPreferences = this.getSharedPreferences("selectCity", Context.MODE_PRIVATE);
        String strCenterTitle = "";
        // If both entities were set, moreMerchantEntity's name would override merchantEntity's,
        // since it is checked second.
        if (merchantEntity!=null) {
            strCenterTitle = merchantEntity.getName();
        }
        if (moreMerchantEntity!=null) {
            strCenterTitle = moreMerchantEntity.getName();
        }
        setTopTitle(strCenterTitle);
        merchantdetails_search_et = (EditText) findViewById(R.id.merchantdetails_search_et);
        merchantdetails_search_rl = (RelativeLayout) findViewById(R.id.merchantdetails_search_rl);
        merchantdetails_search_lv = (ListView) findViewById(R.id.merchantdetails_search_lv);
        merchantdetails_search = (ImageView) findViewById(R.id.merchantdetails_search);
        searchmerchantentitys = new ArrayList<MerchantinfoEntity>();
        
    };
    
    /**
     * Fills the title bar's centre text and wires the back and map buttons. Without the
     * convenience_merchant_title_ll view, none of these are set up.
     */
    public void setTopTitle(String strCenterTitle) {
        View title_ll = findViewById(R.id.convenience_merchant_title_ll);
        if (title_ll!=null) {
            baixin_title_action_ll = (LinearLayout) title_ll;
            baixin_center_title_text = (TextView) baixin_title_action_ll.findViewById(R.id.baixin_center_title_text);
             baixin_center_title_text.setText(strCenterTitle);
             baixin_title_back_btn = (RelativeLayout)  baixin_title_action_ll.findViewById(R.id.baixin_title_back_btn);
             baixin_title_back_btn.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ConvenienceMerchantsDetails_Testy_Activity.this.onBackPressed();

                }
            });
             // The map button is looked up on the activity rather than inside the title bar.
             convenience_merchant_title_map_btn = (Button) findViewById(R.id.convenience_merchant_title_map_btn);
             convenience_merchant_title_map_btn.setOnClickListener(new OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(ConvenienceMerchantsDetails_Testy_Activity.this, BaiduMapOverlayActivity.class);
                     Bundle bundle = new Bundle();
                     // Passes the whole loaded list, so the map shows only the pages loaded so
                     // far.
                     bundle.putSerializable("MerchantinfoEntitys", list);
                     intent.putExtras(bundle);
                     startActivity(intent);
                 }
             });;

        }
}
    
    public void setListeners() {
        // Opens the detail screen for a tapped merchant, together with both category entities.
        show_merchant_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Intent intent = new Intent(ConvenienceMerchantsDetails_Testy_Activity.this, ConvenienceMerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                // A position at or beyond the loaded data starts nothing.
                if (position<list.size()) {
                    bundle.putSerializable("MerchantinfoEntity", list.get(position));
                    bundle.putSerializable("merchantEntity", merchantEntity);
                    bundle.putSerializable("moreMerchantEntity", moreMerchantEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        
        //点击搜索结果进入商户详情
        merchantdetails_search_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Same hand-off as the main list, but it indexes into the search results instead
                // of list.
                Intent intent = new Intent(ConvenienceMerchantsDetails_Testy_Activity.this, ConvenienceMerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                // Guards against a position past the current search results.
                if (position<searchmerchantentitys.size()) {
                    bundle.putSerializable("MerchantinfoEntity", searchmerchantentitys.get(position));
                    bundle.putSerializable("merchantEntity", merchantEntity);
                    bundle.putSerializable("moreMerchantEntity", moreMerchantEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        
        //当键盘输入完成点击回车时进行搜索
        merchantdetails_search_et.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. Checking ACTION_DOWN makes one press search once
                // rather than on both down and up.
                if (keyCode==66 && event.getAction()==KeyEvent.ACTION_DOWN) {
                    //输入完成之后收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                    // Hides the soft keyboard using the window token of whichever view has focus.
                    imm.hideSoftInputFromWindow(ConvenienceMerchantsDetails_Testy_Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
                    // Blank or whitespace-only input neither shows the panel nor sends a request.
                    if (!merchantdetails_search_et.getText().toString().trim().equals("")) {
                        merchantdetails_search_rl.setVisibility(View.VISIBLE);
                        getsearchdata();
                    }
                }
                
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        
        
        //点击搜索按钮进行搜索
        merchantdetails_search.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The search icon applies the same blank check and starts the same search as the
                // Enter key.
                if (!merchantdetails_search_et.getText().toString().trim().equals("")) {
                    merchantdetails_search_rl.setVisibility(View.VISIBLE);
                    getsearchdata();
                }
            }
        });
        
        // Only onTextChanged acts: when the field becomes empty, the search panel is hidden so the
        // category list shows again.
        merchantdetails_search_et.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if (s==null || s.toString().equals("")) {
                    merchantdetails_search_rl.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
    }
    
    /**
     * Adds nothing to the default back behaviour; the title back button routes here.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    

    
    
    /**
     * Turns a page reply into MerchantinfoEntity objects off the main thread. Any parse error is
     * printed and no message is sent, so the list is not told that loading finished.
     */
    public void parsetJosn(final String result){
        
        // Parsing runs on a new thread for every reply; the handler is the only way results get
        // back to the views.
        new Thread(){
            public void run(){
                try{
                    Message message=Message.obtain();
                    JSONTokener parseter=new JSONTokener(result);
                    JSONObject datas=(JSONObject) parseter.nextValue();
                    // getString throws when a key is missing. All four keys, including totalcount
                    // and pagesize, are needed before the status is even checked.
                    String status = datas.getString("status");
                    totalcount = datas.getString("totalcount");
                    pagesize = datas.getString("pagesize");
                    String msg = datas.getString("msg");
                    // Status "10000" means a page of data. Even an empty data array still counts
                    // as success here.
                    if (status.equals("10000")) {//通知父页面得到数据
                        JSONArray data = datas.getJSONArray("data");
                        // A new buffer for each page, so the handler never appends the same
                        // entries twice.
                        listchild = new ArrayList<MerchantinfoEntity>();
                        if (data!=null && data.length()>0) {
                            for (int i = 0; i < data.length(); i++) {
                                MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
                                JSONObject merchantinfo = (JSONObject) data.opt(i);
                                merchantinfoEntity.setMerchantid(merchantinfo.getString("merchantid"));
                                merchantinfoEntity.setMerchantname(merchantinfo.getString("merchantname"));
                                merchantinfoEntity.setMerchanttelphone(merchantinfo.getString("merchanttelphone"));
                                merchantinfoEntity.setMerchantstartype(merchantinfo.getString("merchantstartype"));
                                merchantinfoEntity.setLongitude(merchantinfo.getString("longitude"));
                                merchantinfoEntity.setLatitude(merchantinfo.getString("latitude"));
                                merchantinfoEntity.setPercapita(merchantinfo.getString("percapita"));
                                merchantinfoEntity.setAddress(merchantinfo.getString("address"));
                                merchantinfoEntity.setDescription(merchantinfo.getString("description"));
                                merchantinfoEntity.setCityname(merchantinfo.getString("cityname"));
                                merchantinfoEntity.setCommunityname(merchantinfo.getString("communityname"));
                                merchantinfoEntity.setPraisenum(merchantinfo.getString("praisenum"));
                                merchantinfoEntity.setCollectnum(merchantinfo.getString("collectnum"));
                                merchantinfoEntity.setOrdernum(merchantinfo.getString("ordernum"));
                                merchantinfoEntity.setMerchanttype(merchantinfo.getString("merchanttype"));
                                boolean isdisplaysale = merchantinfo.getString("isdisplaysale").equals("true")? true : false;
                                merchantinfoEntity.setIsdisplaysale(merchantinfo.getString("isdisplaysale"));
                                boolean isdisplayorder = merchantinfo.getString("isdisplayorder").equals("true")? true : false;
                                merchantinfoEntity.setIsdisplayorder(merchantinfo.getString("isdisplayorder"));
                                merchantinfoEntity.setUrl(merchantinfo.getString("url"));
                                merchantinfoEntity.setDistance(merchantinfo.getString("distance"));
                                // The type comes from the category entity, not from the reply.
                                merchantinfoEntity.setType(merchantEntity.getMerchanttype());
                                merchantinfoEntity.setIspayment(merchantinfo.getString("ispayment"));
                                merchantinfoEntity.setIstop(merchantinfo.getString("istop"));
                                merchantinfoEntity.setIsdelivery(merchantinfo.getString("isdelivery"));
                                LittleUtils.print("ConvenienceMerchantsDetails_Testy_Activity===" + merchantinfoEntity.getIsdelivery() + merchantinfoEntity.getIstop());
                                listchild.add(merchantinfoEntity);
                            }
                            
                        }
                        // Written before the message is sent, so the next getdata call asks for
                        // the following page.
                        index++;
                        message.arg1=0;
                        handler.sendMessage(message);
                    }else if (status.equals("10003")) {//通知父页面没有数据了
                        message.arg1=1;
                        handler.sendMessage(message);
                    }else if (status.equals("10004")) {//通知父页面一个错误的类型
                        message.arg1=2;
                        handler.sendMessage(message);
                    }
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        }.start();
    }
    
    
    /**
     * Requests the page numbered by index for this category. Both the first load and each onLoad
     * go through here.
     */
    public void getdata(){
        // Hides the empty-state view first, so it reappears only if this load leaves list empty.
        postDataShow.setVisibility(View.GONE);
        // When no connection is detected, no request is sent and the list's loading state is left
        // as it is.
        if (HttpDetect.HttpTest(ConvenienceMerchantsDetails_Testy_Activity.this)) {
            RequestParams params = new RequestParams();
            
            //读取上一次缓存的经纬度
            String Longitude ="";
            // Uses the cached longitude when one exists, otherwise the literal "124"; latitude
            // below follows the same rule.
            if (sharedPreferences != null&& !sharedPreferences.getString("Longitude", "").equals("")) {
                Longitude = sharedPreferences.getString("Longitude", "");
              }else {
                Longitude = "124";
            }
            params.addBodyParameter("Longitude", Longitude);
            String Latitude ="";
            if (sharedPreferences != null&& !sharedPreferences.getString("Latitude", "").equals("")) {
                Latitude = sharedPreferences.getString("Latitude", "");
              }else {
                Latitude = "124";
            }
            params.addBodyParameter("Latitude", Latitude);
            String RecordId = merchantEntity.getId();
            params.addBodyParameter("RecordId", merchantEntity.getId());
            String CityId = "";
            // City id comes from the global location entity first, then the cached CityID, then
            // the logged-in user's area id, and stays "" if all three are missing.
            if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
                CityId = GlobalConsts.locationSaveEntity.getCityID();
            }else {
                if (sharedPreferences != null&& !sharedPreferences.getString("CityID", "").equals("")) {
                    CityId = sharedPreferences.getString("CityID", "");
                 }else {
                   if (loginentity!= null&& loginentity.getAreaid()!=null&& !loginentity.getAreaid().equals("")) {
                       CityId = loginentity.getAreaid();
                }
            }
            }
            params.addBodyParameter("CityId", CityId);
            params.addBodyParameter("Condition", "");
            params.addBodyParameter("Scope", "");
            // Ordering and paging are sent as decimal strings; the first call sends PageIndex "1".
            params.addBodyParameter("OrderType",orderby+"");
            params.addBodyParameter("PageIndex", index+"");
            // Page replies for this request are handled in httpFinish below.
            getResult("http://203.0.113.57:8080/BaiXin/mapi/elife/", "MerchantinfoListByRecordid.do", params);
 
        }
    }
    
    /**
     * Keeps the base class handling, then passes the reply text to parsetJosn.
     */
    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        parsetJosn(resulestr);
    }
    
    /**
     * Called by AutoListView when it wants more rows.
     */
    @Override
    public void onLoad() {
        loadData(1);
    }
    
    
    /**
     * The argument is ignored; every load simply fetches the page given by index.
     */
    private void loadData(int what) {
        getdata();
    }
    
    /**
     * Posts the search text to the search endpoint. Unlike getdata, it uses its own HttpUtils call
     * and callback rather than getResult and httpFinish.
     */
    public void getsearchdata () {
        
        if (HttpDetect.HttpTest(ConvenienceMerchantsDetails_Testy_Activity.this)) {
            RequestParams params = new RequestParams();
            String CityID = "";
            // Same city-id fallback chain as getdata, with the same "" result when nothing is
            // available.
            if (!StringUtil.isBlank(GlobalConsts.locationSaveEntity)) {
                CityID = GlobalConsts.locationSaveEntity.getCityID();
            }else {
                if (sharedPreferences != null&& !sharedPreferences.getString("CityID", "").equals("")) {
                     CityID = sharedPreferences.getString("CityID", "");
                  }else {
                    if (loginentity!= null&& loginentity.getAreaid()!=null&& !loginentity.getAreaid().equals("")) {
                        CityID = loginentity.getAreaid();
                }
               }
       }
            params.addBodyParameter("CityID",CityID );
            params.addBodyParameter("CategoryID",merchantEntity.getId());// 商户分类ID
            // This local variable shadows the field of the same name but reads the same
            // "selectCity" preferences.
            SharedPreferences sharedPreferences = this.getSharedPreferences("selectCity", Context.MODE_PRIVATE);
            // No "124" fallback here: missing coordinates are sent as empty strings.
            String lo = sharedPreferences.getString("Longitude", "");
            String la = sharedPreferences.getString("Latitude", "");
            params.addBodyParameter("Longitude", lo); // 经度
            params.addBodyParameter("Latitude", la); // 纬度
            params.addBodyParameter("Keyword", merchantdetails_search_et.getText().toString().trim()); // 搜索关键字
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.57:8080/BaiXin/mapi/public/SearchMerchant.do",params,
                      new RequestCallBack<String>() {
                
                          @Override
                          public void onStart() {
                          }
                
                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              // Concatenating with "" turns a null result into the text "null",
                              // which then fails to parse and is caught in the worker thread.
                              parsetSearchJosn("" + responseInfo.result);
                          }
                
                          @Override
                          public void onFailure(HttpException error, String msg) {
                             
                              // A failed request is only logged, so the search panel keeps
                              // whatever results it showed before.
                              Log.e("reply=3==",   "出错了："+msg);
                          }
                      });
        }
    }
    

    /**
     * Parses a search reply into a smaller MerchantinfoEntity that has only the fields read below,
     * and posts it with arg1 4 or 5.
     */
    public void parsetSearchJosn(final String result){
        
        new Thread(){
            public void run(){
                try{
                    Message message=Message.obtain();
                    JSONTokener parseter=new JSONTokener(result);
                    JSONObject datas=(JSONObject) parseter.nextValue();
                    String status = datas.getString("status");
                    String msg = datas.getString("msg");
                    ArrayList<MerchantinfoEntity> results = new ArrayList<MerchantinfoEntity>();
                    // The result list is attached before the status check, so a "10005" reply
                    // still delivers an empty list that clears the panel.
                    message.obj = results;
                    if (status.equals("10000")) {//通知父页面得到数据
                        JSONArray data = datas.getJSONArray("data");
                        if (data!=null && data.length()>0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject merchant = (JSONObject) data.opt(i);
                                String merchantid = merchant.getString("merchantid");
                                String merchantname = merchant.getString("merchantname");
                                String merchanttelphone = merchant.getString("merchanttelphone");
                                String merchantstartype = merchant.getString("merchantstartype");
                                String longitude = merchant.getString("longitude");
                                String latitude = merchant.getString("latitude");
                                String address = merchant.getString("address");
                                String distance = merchant.getString("distance");
                                String url= merchant.getString("url");
                                String ispayment = merchant.getString("ispayment");
                                
                                MerchantinfoEntity merchantinfoEntity = new MerchantinfoEntity();
                                merchantinfoEntity.setMerchantid(merchantid);
                                merchantinfoEntity.setMerchantname(merchantname);
                                merchantinfoEntity.setMerchanttelphone(merchanttelphone);
                                merchantinfoEntity.setMerchantstartype(merchantstartype);
                                merchantinfoEntity.setLongitude(longitude);
                                merchantinfoEntity.setLatitude(latitude);
                                merchantinfoEntity.setAddress(address);
                                merchantinfoEntity.setDistance(distance);
                                merchantinfoEntity.setUrl(url);
                                merchantinfoEntity.setIspayment(ispayment);
                                merchantinfoEntity.setType(merchantEntity.getMerchanttype());
                                results.add(merchantinfoEntity);
                                
                            }
                            
                        }
                        // Sent for status "10000" even if the data array is empty.
                        message.arg1=4;
                        handler.sendMessage(message);
                    }else if (status.equals("10005")) {//通知父页面没有数据了
                        message.arg1=5;
                        handler.sendMessage(message);
                    }
                    
                }catch(Exception e){
                    // A parse failure only prints the stack trace; the handler gets no message and
                    // the search panel stays unchanged.
                    e.printStackTrace();
                }
            }
            
        }.start();
    }
}
