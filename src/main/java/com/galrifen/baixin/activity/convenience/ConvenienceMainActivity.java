/*
 * Builds a convenience home screen with an ad carousel, a category grid, four featured-merchant
 * slots, a paged list of recommended goods and a keyword merchant search, all filled from HTTP
 * POST replies. onActivityCreated creates a main-thread Handler, restores a cached login user and
 * calls setview, which either reads a saved location from the "selectCity" preferences and loads
 * data at once, or starts a Baidu LocationClient whose callback saves the fix and posts arg1 3 to
 * load data. Each reply is parsed on a new worker thread that writes shared fields and then posts
 * an arg1 code. The Handler reads those fields on the main thread to update views. communityEntity
 * must be rebuilt from preferences by getSharedPreferences before any request parameters are
 * built.
 */
package com.galrifen.baixin.activity.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.fresh_tool.AaTestWebActivity;
import com.galrifen.baixin.activity.fresh_tool.PullToRefreshView;
import com.galrifen.baixin.adapter.ConvenienceMainMerchantAdapater;
import com.galrifen.baixin.adapter.ConvenienceSearcheAdapter;
import com.galrifen.baixin.adapter.ImageAdapter;
import com.galrifen.baixin.adapter.RecommendMerchandiseAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.dialog.CustomDialog;
import com.galrifen.baixin.entity.AdvertisementEntity;
import com.galrifen.baixin.entity.CommunityEntity;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.entity.MerchandiseEntity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.entity.MoreMerchantEntity;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.utils.ListViewHeight;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.PersonalUtils;
import com.galrifen.baixin.utils.StringUtil;
import com.galrifen.baixin.views.CircularImage;
import com.galrifen.baixin.views.NoScrollGridView;
import com.galrifen.baixin.views.autoshow.CircleFlowIndicator;
import com.galrifen.baixin.views.autoshow.ViewFlow;
import com.galrifen.baixin.views.mylistview.AutoListView;
import com.galrifen.baixin.views.mylistview.AutoListView.OnLoadListener;
import com.galrifen.baixin.views.mylistview.ListViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 便民界面中间Fragment
 */
public class ConvenienceMainActivity extends Fragment implements OnClickListener,OnLoadListener{
	/**
	 * Static, so it is shared by every instance; the first tap on a featured slot sets it true and
	 * blocks further taps until onResume clears it.
	 */
	public static boolean merchan_btn_stat = false;
	private LinearLayout merchanttype_no_data_show;
	private Context context;
	private TextView Advertisement_tv;
	private ViewFlow viewFlow;//广告
	private CircleFlowIndicator indic;
	private LoginUserEntity loginUserEntity;
	private BaiXinApplication application;
	/**
	 * Parsed from the "dataad" array of the index reply; it feeds the carousel when the Handler
	 * gets arg1 0.
	 */
	private ArrayList<AdvertisementEntity> advertisementEntities;
	/**
	 * Parsed from the "datama" array; at most its first four entries fill the featured slots.
	 */
	private ArrayList<AdvertisementEntity> merchanAdvertisementEntities;
	/**
	 * Parsed from "datamore" and combined with merchantEntities in the category grid adapter.
	 */
	private ArrayList<MerchantEntity> moreMerchantEntities;
	/**
	 * Parsed from "datamc", whose raw JSON is also saved under "classifyData".
	 */
	private ArrayList<MerchantEntity> merchantEntities;// 分类
	private MoreMerchantEntity moreMerchantEntity;
	private ListViewAdapter adapter;
	private NoScrollGridView merchant_type_gv;
	ImageAdapter imageAdapter;
	private Handler handler;
	private LinearLayout convenience_main_title_search;
	private EditText convenience_search_et;
	private LinearLayout location_ll;
	private RelativeLayout search_rl;
	private ListView search_lv;
	private CustomDialog dialog;
	private ImageView food_btn;
	private ImageView supermacker_btn;
	private ImageView vegetable_btn;
	private ImageView gengduo_btn;
	private ImageView clean_iv;
	/**
	 * Written by the location listener and copied to BaiXinApplication; getParams declares locals
	 * with the same names, so it never reads these two fields.
	 */
	private String Latitude;// 纬度
	private String Longitude;// 经度
	private ArrayList<MerchantinfoEntity> searchmerchantentitys;
	MerchantinfoEntity merchantinfoEntity;
	MerchantEntity merchantEntity;
	/**
	 * Set together with pagesize as strings by the goods parser thread; the Handler turns both
	 * into ints with Integer.parseInt when arg1 is 4.
	 */
	private String totalcount;
	private String pagesize;
	/**
	 * Page number sent as PageIndex. It starts at 1 and grows by one only when a page comes back
	 * with items. onLoad and the footer refresh request only while it is above 1, so more pages
	 * load only after a non-empty first page. Example: page 1 returns 10 items, index becomes 2,
	 * and the next scroll sends PageIndex 2.
	 */
	private int index = 1;
	private AutoListView show_merchant_lv;
	/**
	 * Holds only the newest page. merchandiseAllList below keeps every page and is the list handed
	 * to rmadapter.
	 */
	private ArrayList<MerchandiseEntity> merchandiseList;
	/**
	 * Grown in place with addAll before notifyDataSetChanged; item clicks index straight into it
	 * by list position.
	 */
	private ArrayList<MerchandiseEntity> merchandiseAllList = new ArrayList<MerchandiseEntity>();
	private  RecommendMerchandiseAdapter  rmadapter;
	/**
	 * Set from the city of each location fix; when it is null, the arg1 3 branch opens the city
	 * picker instead of loading data.
	 */
	private String locationcityname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// onActivityCreated runs after this and switches the mode to ADJUST_PAN, so pan is the
		// mode that stays in effect.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return inflater.inflate(R.layout.convenience_main_title, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	
		// The Handler is created on the main thread with no explicit Looper, so its messages run
		// on the main looper and may touch views. Worker threads post these codes: 0 index data
		// parsed, 1 failure, 2 search results, 3 location received, 4 goods page parsed, 5 no
		// goods or goods error.
		handler = new  Handler(){
				public void handleMessage(android.os.Message msg) {
					// Replies can arrive after the fragment has left its activity; without this
					// return the view and Toast calls would run without a context.
					if(getActivity()==null){
						return;
					}
					if(msg.arg1==0){
					
						// An empty ad list skips the carousel, so the indicator keeps whatever
						// visibility the layout gives it.
						if(advertisementEntities.size()>0){
							imageAdapter = new ImageAdapter(context,advertisementEntities,
									ImageAdapter.inTypes.Advertisement);
							viewFlow.setAdapter(imageAdapter);	
							viewFlow.setmSideBuffer(advertisementEntities.size()); // 实际图片张数  
						
											viewFlow.setChilds(advertisementEntities.size());
											indic.setVisibility(View.VISIBLE);
											indic.setViewFlow(viewFlow);
											indic.setCount(advertisementEntities.size());
											viewFlow.setFlowIndicator(indic);
											viewFlow.setTimeSpan(6000);
											// Starts at a large multiple of the ad count, for
											// example 3 ads give position 3000, so the carousel
											// has room on both sides of the start.
											viewFlow.setSelection(advertisementEntities.size() * 1000); // 设置初始位置  
											viewFlow.startAutoFlowTimer(); // 启动自动播放	
											viewFlow.setActivity(getActivity(),advertisementEntities);
										
						}
						// Both lists are new non-null objects here, because parsetJosn assigns
						// every list before it posts arg1 0.
						if(moreMerchantEntities.size()>0||merchantEntities.size()>0){
							ConvenienceMainMerchantAdapater  adapater = new ConvenienceMainMerchantAdapater(merchantEntities,getActivity(),moreMerchantEntities);
							merchant_type_gv.setAdapter(adapater);
						}
						if(merchanAdvertisementEntities.size()>0){
							setmerchanAdvertisementImage(merchanAdvertisementEntities);
						}
						// isbasecity stays true only when setview found no saved community name.
						// The first community in the reply then sets the title and the cached
						// communityId. parsetJosn writes every community into preferences in turn,
						// so with two communities the title shows the first while the preferences
						// keep the second.
						if(isbasecity&&CommunityEntitys.size()>0){
							setDisableScroll(CommunityEntitys.get(0).getName());		
							mCache.put("communityId", CommunityEntitys.get(0).getId());
						}							
						// Listeners are wired only after an index load succeeds, so until then the
						// search box, the clear icon and pull-to-refresh do nothing. Each later
						// arg1 0 adds one more TextWatcher, because addTextChangedListener adds to
						// the existing watchers, while the set* listeners replace their previous
						// one.
						setListeners();
					}else if(msg.arg1==1){
						Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==2){
						// A new adapter is built for every search, so an empty result list still
						// replaces the previous results.
						ConvenienceSearcheAdapter adapter = new ConvenienceSearcheAdapter(searchmerchantentitys, getActivity());
						adapter.notifyDataSetChanged();
						search_lv.setAdapter(adapter);
					}else if(msg.arg1==3){
                      // Both branches stop the client, so one started client delivers one handled
                      // fix. Setting isupdata marks the location as known, so a later setview
                      // reads the preferences instead of locating again.
                      if(locationcityname!=null){
                    	   Toast.makeText(getActivity(), "已获取位置，开始获取数据。", Toast.LENGTH_SHORT).show();
                    	   BaiXinApplication.isupdata=true;
                    	   getData();
                    	   mLocationClient.stop();
                      }else{
                    	  Toast.makeText(getActivity(), "没有获取到城市信息，请手动定位城市。", Toast.LENGTH_SHORT).show();
                    	  mLocationClient.stop();
                    	  SearchCity();
                      }
						
					}else if(msg.arg1==4){
						 
						// Example trace: 10 items are shown, totalcount is "25" and the new page
						// has 10 items. The sizes are set to (10, 25), the list grows to 20, and
						// the sizes are then set to (20, 25) and to 10.
						int datacount = Integer.parseInt(totalcount);
						 int data_pagesize = Integer.parseInt(pagesize);
						 show_merchant_lv.setPageSize(data_pagesize);		
						 show_merchant_lv.setResultSize(merchandiseAllList.size(), datacount);				
						if (merchandiseList != null && merchandiseList.size() > 0)
						{
							merchandiseAllList.addAll(merchandiseList);
							show_merchant_lv.setResultSize(merchandiseAllList.size(),datacount);	
							show_merchant_lv.setResultSize(merchandiseList.size());
							rmadapter.notifyDataSetChanged();
						}					
						// The empty view appears only when nothing has been loaded at all; a page
						// with no items after earlier pages keeps the list visible.
						if(merchandiseAllList.size()<=0){
							merchanttype_no_data_show.setVisibility(View.VISIBLE);
							show_merchant_lv.setVisibility(View.GONE);
						}	
						// The list height is set from the item count gathered so far.
						ListViewHeight.setListViewHeightBasedOnChildren(show_merchant_lv,merchandiseAllList.size());	
						// Both the list footer and the pull-to-refresh footer are finished on this
						// path and on the arg1 5 path, so neither spinner stays running after a
						// reply with a handled status.
						show_merchant_lv.onLoadComplete();	
						mPullToRefreshView.onFooterRefreshComplete();
						Log.i("waiting","数据展示完成："+new Date().toLocaleString());
					}else if(msg.arg1==5){
						// Reached on status 10005 or a parse error. The result sizes are zeroed,
						// but items already loaded stay visible because the empty view depends on
						// merchandiseAllList.
						show_merchant_lv.setResultSize(0,0);	
						show_merchant_lv.setResultSize(0);
							if(merchandiseAllList.size()<=0){
							merchanttype_no_data_show.setVisibility(View.VISIBLE);
							show_merchant_lv.setVisibility(View.GONE);
						}	
							show_merchant_lv.onLoadComplete();	
						mPullToRefreshView.onFooterRefreshComplete();
						Log.i("waiting","数据展示完成："+new Date().toLocaleString());
					}
				};
	
			};	
			
			// mCache must be set before setview, which may put communityId into it. The cached
			// login user is copied into the static BaiXinApplication field that setview then
			// reads. The equals("") test compares an object with a String.
			mCache = ACache.get(getActivity());		
			try {
				if(mCache.getAsObject("loginUserEntity")!=null&&!mCache.getAsObject("loginUserEntity").equals("")){
					BaiXinApplication.loginUserEntity =(LoginUserEntity) mCache.getAsObject("loginUserEntity");
					BaiXinApplication.fragmentFlag=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setview();				
	}
	public void onStart() {
		super.onStart();

		
	}
	/**
	 * Only the clear icon is routed here. Clearing the text also fires the TextWatcher, which
	 * hides the icon.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.clean_iv:
			convenience_search_et.getText().clear();
			search_rl.setVisibility(View.GONE);
			break;

		}
	}
	/**
	 * Binds views and chooses between two start-up paths. When BaiXinApplication.isupdata is true,
	 * it reads the saved location, sets the title and loads data at once. Otherwise it starts the
	 * location client and leaves loading to the arg1 3 branch.
	 */
	public void setview() {
		merchanttype_no_data_show =(LinearLayout)getActivity().findViewById(R.id.merchanttype_no_data_show);
		convenience_main_title_search =(LinearLayout)getActivity().findViewById(R.id.convenience_main_title_search);
		location_ll=(LinearLayout)getActivity().findViewById(R.id.location_ll);
		location_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 SearchCity();			
			}
		});
		
		boolean  isupdata = BaiXinApplication.isupdata;
		
		indic =(CircleFlowIndicator)getActivity(). findViewById(R.id.viewflowindic);
		convenience_first_hand_Communityname =(TextView)getActivity().findViewById(R.id.convenience_first_hand_Communityname);
		application = (BaiXinApplication) getActivity().getApplication();
		loginUserEntity = BaiXinApplication.loginUserEntity;	 
		 // This must run before communityEntity is read below. When isupdata is false,
		 // communityEntity stays null until a later getSharedPreferences call.
		 if(BaiXinApplication.isupdata){
           getSharedPreferences();
		 }
        context  = getActivity();
		viewFlow = (ViewFlow)getActivity(). findViewById(R.id.viewflow);	
		mPullToRefreshView=(PullToRefreshView)getActivity(). findViewById(R.id.main_pull_refresh_view);
		// The title is chosen in this order: the community name in
		// GlobalConsts.locationSaveEntity, then the saved community name (whose id is also
		// cached), then the login user's community name. Any match clears isbasecity.
		if(BaiXinApplication.isupdata){
			String communityname="";
			if(!StringUtil.isBlank(GlobalConsts.locationSaveEntity)){
				communityname =GlobalConsts.locationSaveEntity.getCommunityName();
				isbasecity= false;
			}else{
			if(communityEntity.getName()!=null&&!communityEntity.getName().equals("")){
				communityname =communityEntity.getName();
				mCache.put("communityId", communityEntity.getId());
				isbasecity= false;
			}else{
				if(loginUserEntity!=null&&!loginUserEntity.getCommunityname().equals("")){
					communityname=loginUserEntity.getCommunityname();
					isbasecity= false;
				}
			}
			}	
			setDisableScroll(communityname);
		
		}
		// Fixes go to myListener, which posts arg1 3; getData is not called on this path until
		// then.
		if(!BaiXinApplication.isupdata){
			/** 初始化LocationClient类 */
			mLocationClient = new LocationClient(getActivity());

			mLocationClient.registerLocationListener(myListener);    //注册监听函数
			setLocationOption();
			mLocationClient.start();
		}
		Advertisement_tv =(TextView)getActivity().findViewById(R.id.Advertisement_tv);
		merchant_type_gv= (NoScrollGridView)getActivity().findViewById(R.id.merchant_type_gv);	
		// The slots are kept in the fixed order left 1, right 1, left 2, right 2, and that order
		// is the index used into merchanAdvertisementEntities.
		ViewHolderList = new ArrayList<ViewHolder>();
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.merchant_name =(TextView)getActivity().findViewById(R.id.merchan_name_left_1);
		viewHolder.merchant_adress =(TextView)getActivity().findViewById(R.id.merchan_adress_left_1);
		viewHolder.merchan_img = (CircularImage)getActivity().findViewById(R.id.merchan_img_left_1);
		viewHolder.merchan_btn = (LinearLayout)getActivity().findViewById(R.id.merchan_btn_left_1);
		ViewHolderList.add(viewHolder);
		ViewHolder viewHolder1 = new ViewHolder();
		viewHolder1.merchant_name =(TextView)getActivity().findViewById(R.id.merchan_name_right_1);
		viewHolder1.merchant_adress =(TextView)getActivity().findViewById(R.id.merchan_adress_right_1);
		viewHolder1.merchan_img = (CircularImage)getActivity().findViewById(R.id.merchan_img_right_1);
		viewHolder1.merchan_btn = (LinearLayout)getActivity().findViewById(R.id.merchan_btn_right_1);
		ViewHolderList.add(viewHolder1);
		ViewHolder viewHolder2 = new ViewHolder();
		viewHolder2.merchant_name =(TextView)getActivity().findViewById(R.id.merchan_name_left_2);
		viewHolder2.merchant_adress =(TextView)getActivity().findViewById(R.id.merchan_adress_left_2);
		viewHolder2.merchan_img = (CircularImage)getActivity().findViewById(R.id.merchan_img_left_2);
		viewHolder2.merchan_btn = (LinearLayout)getActivity().findViewById(R.id.merchan_btn_left_2);
		ViewHolderList.add(viewHolder2);
		ViewHolder viewHolder3 = new ViewHolder();
		viewHolder3.merchant_name =(TextView)getActivity().findViewById(R.id.merchan_name_right_2);
		viewHolder3.merchant_adress =(TextView)getActivity().findViewById(R.id.merchan_adress_right_2);
		viewHolder3.merchan_img = (CircularImage)getActivity().findViewById(R.id.merchan_img_right_2);
		viewHolder3.merchan_btn = (LinearLayout)getActivity().findViewById(R.id.merchan_btn_right_2);
		ViewHolderList.add(viewHolder3);
		
		// All four slots start hidden, and setmerchanAdvertisementImage shows only the slots that
		// have ads.
		for(int i=0;i<4;i++){
			
			ViewHolder  viewHolder4  =  ViewHolderList.get(i);
			viewHolder4.merchant_name.setVisibility(ViewGroup.GONE);
			viewHolder4.merchant_adress.setVisibility(ViewGroup.GONE);
			viewHolder4.merchan_img.setVisibility(ViewGroup.GONE);
			
		}		
		search_rl = (RelativeLayout)getActivity().findViewById(R.id.search_rl);
		search_lv = (ListView)getActivity().findViewById(R.id.search_lv);
		convenience_search_et =(EditText)getActivity().findViewById(R.id.convenience_search_et);		
		clean_iv =(ImageView)getActivity().findViewById(R.id.clean_iv);
		show_merchant_lv = (AutoListView)getActivity().findViewById(R.id.show_merchant_lv);		
		// The adapter is bound to the shared list that arg1 4 grows, so notifyDataSetChanged is
		// enough to show new pages.
		rmadapter = new RecommendMerchandiseAdapter(merchandiseAllList, getActivity() ,false);
		show_merchant_lv.setAdapter(rmadapter);
		show_merchant_lv.setOnLoadListener(this);		
		if(BaiXinApplication.isupdata){
				getData();
		}
        
	}

	/**
	 * Sets the community title and looks the view up again if it has not been bound yet, because
	 * the arg1 0 branch can call this method.
	 */
	private void setDisableScroll(String name) {
		if(convenience_first_hand_Communityname==null){
			convenience_first_hand_Communityname =(TextView)getActivity().findViewById(R.id.convenience_first_hand_Communityname);
		}
		convenience_first_hand_Communityname.setText(name);	
		if(name!=null&& !"".equals(name)){
			int nameLength = name.length();
			
		}
		
	}

	public void setListeners(){
		
		convenience_search_et.addTextChangedListener(new  TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows while there is text; emptying the field also hides the
				// search results panel.
				if(s!=null&&!s.toString().equals("")){
					clean_iv.setVisibility(View.VISIBLE);
				}else{
					clean_iv.setVisibility(View.GONE);
					search_rl.setVisibility(View.GONE);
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
		
		clean_iv.setOnClickListener(this);
		merchanttype_no_data_show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent =new Intent(getActivity(),AaTestWebActivity.class);
				Bundle   bundle = new Bundle();
			}
		});
		convenience_search_et.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter searches, so one press sends one request.
				// Returning false lets the EditText handle the key as well.
				if(keyCode ==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
					
					InputMethodManager manager = ((InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE));
					manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					
				
					// A keyword that is empty or only whitespace hides nothing and sends no
					// request.
					if(!convenience_search_et.getText().toString().trim().equals("")){
						search_rl.setVisibility(View.VISIBLE);
						getsearchdata();
					}
					
				}
				return false;
			}
		});
		convenience_main_title_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!convenience_search_et.getText().toString().trim().equals("")){
					search_rl.setVisibility(View.VISIBLE);
					getsearchdata();
				}
			}
		});
		
		// The header refresh does nothing, and setHeadRefresh(false) is applied below; only the
		// footer loads data.
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {}
		});
		
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {


			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				
				// Uses the same rule as onLoad: the next page is requested only after the first
				// page has returned items.
				if(index>1){
					
					getRecommendMerchandiseList();
				}
			}
		
		});
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mPullToRefreshView.setHeadRefresh(false);
		
		// The click position indexes directly into merchandiseAllList. Merchant id, basket id and
		// distance are passed as strings, with "null" appended as text when a value is null.
		show_merchant_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {								
				
				Intent it=new Intent(getActivity(),ConvenienceProductActivity.class);
				Bundle data=new Bundle(); 
				data.putString("id",merchandiseAllList.get(position).getMerchantid()+"");
				data.putString("basketid",merchandiseAllList.get(position).getBasketid()+"");
				data.putString("distance",merchandiseAllList.get(position).getDistance()+"");
				data.putString("url",merchandiseAllList.get(position).getUrl());
				it.putExtras(data);
				startActivity(it);
			}			
		});

	
	}
	/**
	 * Reloads communityEntity from preferences first, so the city picker receives the values saved
	 * most recently.
	 */
	private void SearchCity() {
		 getSharedPreferences();
		 Intent intent =new Intent(getActivity(), Convenience02SearchCityActivity.class);
		 Bundle  bundle = new Bundle();
		 bundle.putSerializable("communityEntity", communityEntity);
		 intent.putExtras(bundle);	
		 startActivity(intent);
		}
	/**
	 * When the connectivity check fails, this sends nothing and leaves the empty view hidden. The
	 * index and goods requests run in parallel and post their results separately. index and
	 * merchandiseAllList are not reset here, so a repeated call continues from the current page
	 * and appends to it.
	 */
	public void getData(){
		merchanttype_no_data_show.setVisibility(View.GONE);
		if(HttpDetect.HttpTest(getActivity())){
			getSharedPreferences();
			RequestParams params = getParams();
			getIndexData(params);	
			getRecommendMerchandiseList();		
		}

	}

	/**
	 * The location source is communityEntity when GlobalConsts.locationSaveEntity is blank, and
	 * the saved entity otherwise. A missing address falls back to "test" or location_address. Area
	 * always comes from communityEntity, so getSharedPreferences must have run first. Example:
	 * when the saved latitude is "", the request sends Latitude 22 and Longitude 108.
	 */
	private RequestParams getParams() {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission.
		String deviceid = tm.getDeviceId();		
		String Latitude = "";
		String Longitude = "";
		String Address = "";
		String Cityname = "";
		if(StringUtil.isBlank(GlobalConsts.locationSaveEntity)){
			if(!communityEntity.getLatitude().equals("")&&!communityEntity.getLongitude().equals("")){
				Latitude =communityEntity.getLatitude() ;
				Longitude = communityEntity.getLongitude(); 
			}
			if(communityEntity.getAddress()!=null){
				Address = communityEntity.getAddress();
			}else{
				Address ="test";
			}
			Cityname =communityEntity.getCityname() ;
		}else{
			if(!GlobalConsts.locationSaveEntity.getLatitude().equals("")&&!GlobalConsts.locationSaveEntity.getLongitude().equals("")){
				Latitude =GlobalConsts.locationSaveEntity.getLatitude() ;
				Longitude = GlobalConsts.locationSaveEntity.getLongitude(); 
			}
			if(GlobalConsts.locationSaveEntity.getAddress()!=null){
				Address = GlobalConsts.locationSaveEntity.getAddress();
			}else{
				Address =location_address;
				LittleUtils.print("location_address===="+location_address);
			}
			Cityname =GlobalConsts.locationSaveEntity.getCityname() ;
		}
		
		if(Latitude.equals("")||Longitude.equals("")){
			Latitude = "22";
			Longitude = "108";
		}
		String  Area="";
		if(communityEntity.getArea()!=null){
			Area = communityEntity.getArea();
		}else{
			Area ="test";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("DeviceId", deviceid);
		params.addBodyParameter("Latitude",Latitude);
		params.addBodyParameter("Longitude",Longitude);
		params.addBodyParameter("Address",Address);
		params.addBodyParameter("Cityname",Cityname);
		params.addBodyParameter("Area",Area);
		params.addBodyParameter("Mobtype", android.os.Build.MODEL);
		params.addBodyParameter("Platform", "android");
		params.addBodyParameter("Osversion",android.os.Build.VERSION.RELEASE);
		Log.e("params", "deviceid:"+deviceid+"; Latitude:"+Latitude+"; Longitude:"+Longitude+"; Address:"+Address+"; Area:"+Area+"; Cityname:"+Cityname+"; Mobtype:"+android.os.Build.MODEL+"; Platform:android; Osversion:"+android.os.Build.VERSION.RELEASE);
		return params;
	}
	/**
	 * On success the raw body goes to parsetJosn. On failure only a log line is written and no
	 * Handler message is sent, so the carousel, grid and slots stay as they were.
	 */
	private void getIndexData(RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/elife/NewIndex.do", params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}
				String reply = responseInfo.result;
				// Concatenating with "" turns a null body into the text "null". JSONTokener reads
				// that as JSONObject.NULL, the cast to JSONObject throws, and the catch posts arg1
				// 1.
				parsetJosn(""+reply);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("reply=3==", "出错了："+msg);
			}
		});
	}
	/**
	 * Builds the location parameters again and adds the city from communityEntity, empty Condition
	 * and Scope, OrderType 0 and the current page index.
	 */
	private void getRecommendMerchandiseList(){
		
		Log.i("waiting","发起请求："+new Date().toLocaleString());
		RequestParams params = getParams();	
		params.addBodyParameter("CityId", communityEntity.getCityid());
		params.addBodyParameter("CityName",communityEntity.getCityname());
		params.addBodyParameter("Condition","");
		params.addBodyParameter("Scope","");
		String cityid = communityEntity.getCityid();
		params.addBodyParameter("OrderType","0");
		params.addBodyParameter("PageIndex",index+"");
		
		String str ="http://203.0.113.10:8080/BaiXin/mapi/elife/";
	
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, str+"goodsBriefInfo.do", params,new RequestCallBack<String>() {

			@Override
			public void onStart() {			
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}	
				Log.i("waiting","请求返回："+new Date().toLocaleString());
				String reply = responseInfo.result;
				parsetRecommendMerchandiseListJosn(""+reply);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("reply=3==", "出错了："+msg);
				show_merchant_lv.onLoadComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		});
		
	
	}
	/**
	 * Runs on a new thread and writes totalcount, pagesize and merchandiseList before posting arg1
	 * 4. Status 10005 and any exception, such as a missing key, post 5. Any other status posts
	 * nothing and leaves both load indicators running.
	 */
	public void parsetRecommendMerchandiseListJosn(final String result){
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {					
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					// These keys are read before the status check, so a reply without them goes
					// straight to the catch and posts 5.
					totalcount = datas.getString("totalcount");
					pagesize = datas.getString("pagesize");
					String msg = datas.getString("msg");					
					if(status.equals("10000")){
						JSONArray databasket = datas.getJSONArray("data");
						MerchandiseEntity goodsListEntity;
						 merchandiseList = new ArrayList<MerchandiseEntity>();
						 if(databasket.length()>0){
							 for (int j = 0; j < databasket.length(); j++){
								  JSONObject goodsdetail = (JSONObject)databasket.opt(j);
								  goodsListEntity = new MerchandiseEntity();
								  goodsListEntity.setBasketid(goodsdetail.getString("basketid"));
								  goodsListEntity.setBasketname(goodsdetail.getString("basketname"));
								  goodsListEntity.setAverageprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("averageprice")));
								  goodsListEntity.setCostprice(PersonalUtils.subZeroAndDot(goodsdetail.getString("costprice")));
								  goodsListEntity.setDistance(goodsdetail.getString("distance"));
								  goodsListEntity.setDepositrate(PersonalUtils.subZeroAndDot(goodsdetail.getString("depositrate")));
								  goodsListEntity.setConsumecount(goodsdetail.getString("consumecount"));
								  goodsListEntity.setGoodstartype(goodsdetail.getInt("goodstartype"));
								  goodsListEntity.setIsbargain(goodsdetail.getInt("isbargain"));
								  goodsListEntity.setUrl(goodsdetail.getString("url"));
								  goodsListEntity.setMerchantid(goodsdetail.getString("merchantid"));
								  merchandiseList.add(goodsListEntity);
							 }					
							 // The page count advances only when this page had items, so an empty
							 // page leaves index unchanged.
							 index++;
						 }
						 						
						message.arg1=4;					
						Log.i("waiting","请求完成："+new Date().toLocaleString());
						handler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1=5;
						handler.sendMessage(message);					
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.arg1=5;
					handler.sendMessage(message);				
				}
			}

		}.start();
		
		
		
	}
	/**
	 * Runs on a new thread. For status 10000 it saves the raw "datap" and "datamc" JSON, rebuilds
	 * all five lists and posts arg1 0. A missing array key, or a null getActivity after the
	 * fragment detaches, throws into the catch, which posts 1. The Handler then returns early when
	 * the activity is gone.
	 */
	public void parsetJosn(final String result) {
		LittleUtils.print("商户广告崩溃的result==="+result);
		new Thread() {
			public void run() {	
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if(status.equals("10000")){
						SharedPreferences sp = getActivity().getSharedPreferences("classifyData", 0);
						SharedPreferences.Editor classifyEditor = sp.edit();	
						classifyEditor.putString("datap",datas.getString("datap"));																
						classifyEditor.putString("datamc",datas.getString("datamc"));																
						classifyEditor.commit();
						
						JSONArray dataad = datas.getJSONArray("dataad");
						advertisementEntities = new ArrayList<AdvertisementEntity>();
						if (dataad!=null&&dataad.length()>0) {	
							for (int i = 0; i < dataad.length(); i++) {
								AdvertisementEntity advertisementEntityentity = new AdvertisementEntity();
								JSONObject dataobj = (JSONObject) dataad.opt(i);
								advertisementEntityentity.setName(dataobj.getString("name"));
								advertisementEntityentity.setId(dataobj.getString("id"));
								advertisementEntityentity.setUrl(dataobj.getString("url"));
                                advertisementEntityentity.setLinkurl(dataobj.getString("linkurl"));	
                                advertisementEntityentity.setSpecialtype(dataobj.getString("specialtype"));
                                advertisementEntityentity.setMerchantid(dataobj.getString("merchantid"));
                                advertisementEntityentity.setMerchantname(dataobj.getString("merchantname"));
                                advertisementEntityentity.setMerchanttype(dataobj.getString("merchanttype"));
								advertisementEntities.add(advertisementEntityentity);
							}
						}
						JSONArray datamc = datas.getJSONArray("datamc");
						merchantEntities = new ArrayList<MerchantEntity>();
						if (datamc!=null&&datamc.length()>0) {								
							for (int i = 0; i < datamc.length(); i++) {
								MerchantEntity merchantEntity = new MerchantEntity();
								JSONObject dataobj = (JSONObject) datamc.opt(i);								
								merchantEntity.setName(dataobj.getString("name"));
								merchantEntity.setId(dataobj.getString("id"));
								merchantEntity.setUrl(dataobj.getString("url"));
								merchantEntity.setServicetype(dataobj.getString("servicetype"));
								merchantEntity.setMerchanttype(dataobj.getString("merchanttype"));
								merchantEntity.setAttrtype(dataobj.getString("attrtype"));
								merchantEntities.add(merchantEntity);
							}
						}
						
						JSONArray datama = datas.getJSONArray("datama");
						merchanAdvertisementEntities = new ArrayList<AdvertisementEntity>();
						if (datama!=null&&datama.length()>0) {							
							for (int i = 0; i < datama.length(); i++) {
								AdvertisementEntity merchanAdvertisementEntity = new AdvertisementEntity();
								JSONObject dataobj = (JSONObject) datama.opt(i);
								merchanAdvertisementEntity.setName(dataobj.getString("name"));
								merchanAdvertisementEntity.setId(dataobj.getString("id"));
								merchanAdvertisementEntity.setUrl(dataobj.getString("url"));	
								merchanAdvertisementEntity.setMerchantid(dataobj.getString("merchantid"));							
								merchanAdvertisementEntity.setMerchantname(dataobj.getString("merchantname"));								
								merchanAdvertisementEntity.setLinkurl(dataobj.getString("linkurl"));								
								merchanAdvertisementEntity.setSpecialtype(dataobj.getString("specialtype"));	
								merchanAdvertisementEntity.setMerchanttype(dataobj.getString("merchanttype"));
								merchanAdvertisementEntities.add(merchanAdvertisementEntity);
							}
						}
						JSONArray datamore = datas.getJSONArray("datamore");
						moreMerchantEntities = new ArrayList<MerchantEntity>();
						if (datamore!=null&&datamore.length()>0) {							
							for (int i = 0; i < datamore.length(); i++) {
								MerchantEntity moreMerchantEntity = new MerchantEntity();
								JSONObject dataobj = (JSONObject) datamore.opt(i);								
								moreMerchantEntity.setName(dataobj.getString("name"));
								moreMerchantEntity.setId(dataobj.getString("id"));
								moreMerchantEntity.setUrl(dataobj.getString("url"));
								moreMerchantEntity.setServicetype(dataobj.getString("servicetype"));
								moreMerchantEntity.setMerchanttype(dataobj.getString("merchanttype"));
								moreMerchantEntities.add(moreMerchantEntity);
							}
						}
						JSONArray datacommunity = datas.getJSONArray("datacommunity");
						CommunityEntitys = new ArrayList<CommunityEntity>();
						if (datacommunity!=null&&datacommunity.length()>0) {							
							for (int i = 0; i < datacommunity.length(); i++) {
								CommunityEntity localcommunityentity = new CommunityEntity();
								JSONObject dataobj = (JSONObject) datacommunity.opt(i);	
								localcommunityentity.setCityid(dataobj.getString("cityid"));
								localcommunityentity.setCityname(dataobj.getString("cityname"));
								localcommunityentity.setId(dataobj.getString("id"));
								localcommunityentity.setName(dataobj.getString("name"));
								localcommunityentity.setLongitude(dataobj.getString("longitude"));								
								localcommunityentity.setLatitude(dataobj.getString("latitude"));								
								localcommunityentity.setAddress(dataobj.getString("address"));								
								CommunityEntitys.add(localcommunityentity);
								
								 // This runs once per community, and each pass overwrites the same
								 // keys, so after the loop the "selectCity" preferences hold the
								 // last community in the array.
								 SharedPreferences sharedPreferences =getActivity().getSharedPreferences("selectCity", 0);  
								 Editor editor = sharedPreferences.edit();
								
								 editor.putString("CommunityName",dataobj.getString("name") );
								 editor.putString("CommunityId", dataobj.getString("id"));
								 editor.putString("Address", dataobj.getString("address"));
								 editor.putString("Cityname", dataobj.getString("cityname"));
								 editor.putString("CityID",dataobj.getString("cityid") );
								 editor.commit();
								 
								
							}
						}					
						
						message.arg1 = 0;
						handler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1 = 1;
						handler.sendMessage(message);
					 }
					
				} catch (Exception e) {
					e.printStackTrace();
					Message failMsg = Message.obtain();
					failMsg.arg1 = 1;
					handler.sendMessage(failMsg);
				}
			};

		}.start();

	}
	
	/**
	 * Uses at most four ads. Example: with 2 ads the loop hides slots 3 and 2 and fills slots 0
	 * and 1. Merchant names longer than 5 characters are cut to 5 plus an ellipsis, and ad names
	 * longer than 6 are cut to 6.
	 */
	public void setmerchanAdvertisementImage(final ArrayList<AdvertisementEntity> merchanAdvertisementEntities){
		if(merchanAdvertisementEntities!=null){
			int size = merchanAdvertisementEntities.size();		
			if(size>=4){
			 size = 4;
			}
			if(size<4){
				for(int i=3;i>=size;i--){
					ViewHolder  viewHolder1  =  ViewHolderList.get(i);
					viewHolder1.merchant_name.setVisibility(ViewGroup.GONE);
					viewHolder1.merchant_adress.setVisibility(ViewGroup.GONE);
					viewHolder1.merchan_img.setVisibility(ViewGroup.GONE);
				}				
			}

			String Merchantname="";
			String merchant_adress="";
			for(int i=0;i<size;i++){	
				LittleUtils.print("i====="+i);
				ViewHolder  viewHolder  =  ViewHolderList.get(i);
				viewHolder.merchant_name.setVisibility(ViewGroup.VISIBLE);
				viewHolder.merchant_adress.setVisibility(ViewGroup.VISIBLE);
				viewHolder.merchan_img.setVisibility(ViewGroup.VISIBLE);
				Merchantname = merchanAdvertisementEntities.get(i).getMerchantname();			
				  if(Merchantname.length()>5){
				   Merchantname =  Merchantname.substring(0,5)+"…";
				  }		
				  viewHolder.merchant_name.setText(Merchantname);	
				 
				merchant_adress =  merchanAdvertisementEntities.get(i).getName();
				  if(merchant_adress.length()>6){
				   merchant_adress =  merchant_adress.substring(0,6)+"…";
				  }		
				  viewHolder.merchant_name.setText(Merchantname);		 
				  viewHolder.merchant_adress.setText(merchant_adress);
			
				// The ad URL is a path on the server, so the host prefix is added before
				// ImageLoader loads it.
				String url = "http://203.0.113.10:8080/BaiXin"+merchanAdvertisementEntities.get(i).getUrl();
				LittleUtils.print("url====="+url);
				if (url!=null&&!url.equals("")) {
									 
					ImageLoader.getInstance().displayImage(url, viewHolder.merchan_img);
				}else {
					Picasso.with(getActivity()).load("null").placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
				}
				// The loop index is copied to a final local so each slot's listener opens its own
				// ad.
				final int indexCount = i;
					viewHolder.merchan_btn.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {							
	                       // The static flag blocks double taps that would open two screens. It
	                       // stays true until onResume clears it.
	                       if(!merchan_btn_stat ){
	                    	   merchan_btn_stat =true;  	                       
	                       if(merchanAdvertisementEntities!=null&&merchanAdvertisementEntities.size()>0&&merchanAdvertisementEntities.get(indexCount).getUrl()!=null){
                           // Specialtype "1" opens the merchant detail screen with a
                           // MerchantinfoEntity and a MerchantEntity that carries only the type.
                           // Any other value opens the advertising screen with the ad entity
                           // itself.
                           if(merchanAdvertisementEntities.get(indexCount).getSpecialtype()!=null&&merchanAdvertisementEntities.get(indexCount).getSpecialtype().equals("1")){
								Intent  intent01 =new Intent(getActivity(),ConvenienceMerchantDetailActivity.class);								
								Bundle  bundle01 = new Bundle();
								
								merchantinfoEntity = new MerchantinfoEntity();
								merchantinfoEntity.setMerchantid(merchanAdvertisementEntities.get(indexCount).getMerchantid());
								merchantinfoEntity.setType(merchanAdvertisementEntities.get(indexCount).getMerchanttype());
								merchantinfoEntity.setMerchantname(merchanAdvertisementEntities.get(indexCount).getMerchantname());
								bundle01.putSerializable("MerchantinfoEntity", merchantinfoEntity);
								
								merchantEntity =new MerchantEntity();
							    merchantEntity.setMerchanttype(merchantinfoEntity.getType());
								bundle01.putSerializable("merchantEntity", merchantEntity);
													
								intent01.putExtras(bundle01);
								startActivity(intent01);
                                                   }else{
   										Intent  intent01 =new Intent(getActivity(),ConvenienceAdvertisingActivity.class);								
										Bundle  bundle01 = new Bundle();
										AdvertisementEntity merchanAdvertisementEntity = merchanAdvertisementEntities.get(indexCount);
										
										bundle01.putSerializable("MerchanAdvertisementEntity",  merchanAdvertisementEntities.get(indexCount));
										intent01.putExtras(bundle01);
										startActivity(intent01);
                                                   }
	                       }	
							
						}
					}
						});
				
			}

		}
		
	
	}
	private SharedPreferences sharedPreferences;
	private TextView convenience_first_hand_Communityname;
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	private String location_city;
	private String location_address;
	private String location_Area;
	/**
	 * Every fix updates the coordinate fields, the static BaiXinApplication coordinates and the
	 * "selectCity" preferences, then posts arg1 3. The Handler stops the client on that message,
	 * so with the 5000 ms scan span only the first fix is normally handled.
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {
		}
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null ){				      
				String time = location.getTime();
				Latitude = location.getLatitude()+""; //获取纬度信息;
				Longitude = location.getLongitude()+"";  //获取经度信息
				BaiXinApplication.Latitude = Latitude;
				BaiXinApplication.Longitude = Longitude;
				
				location_city=location.getCity();
				location_Area =location.getDistrict();
				location_address = location.getAddrStr();
				// When the city is missing or the latitude is Double.MIN_VALUE, another fix is
				// requested, but this fix is still saved and posted below.
				if (location_city==null|| "".equals(location_city)||location.getLatitude()==Double.MIN_VALUE) {
					int i = mLocationClient.requestLocation(); 
					Log.e("dingwei", "first request false"+i);
				}
				LittleUtils.print("location_Area==22=="+location_Area);
				LittleUtils.print("location_address==22=="+location_address);
				//用sharePreferences保存定位结果
				 SharedPreferences  sharedPreferences =getActivity().getSharedPreferences("selectCity", 0);  
				 Editor editor = sharedPreferences.edit();
				 editor.putString("Latitude", Latitude);
				 editor.putString("Longitude", Longitude);
				 editor.putString("Cityname", location_city);
				 editor.putString("Address", location_address);
				 editor.putString("Area", location_Area);
				 editor.commit();		
				 // A null city here sends the Handler to the city picker branch.
				 locationcityname = location_city;
				 Message msg = Message.obtain();
				 msg.arg1 = 3;
				 handler.sendMessage(msg);
			}

		}
	}
	/**
	 * Rebuilds communityEntity from "selectCity" with "" as every default, so its getters return
	 * empty strings rather than null for missing keys. CityID, CommunityName and CommunityId are
	 * written only by parsetJosn; the location listener writes the coordinates, city name, address
	 * and area.
	 */
	public void getSharedPreferences(){
		sharedPreferences = getActivity().getSharedPreferences("selectCity",0);
		String  Cityname = sharedPreferences.getString("Cityname", "");
		String  Latitude = sharedPreferences.getString("Latitude", "");
		String  Longitude = sharedPreferences.getString("Longitude", "");
		String  CityID = sharedPreferences.getString("CityID", "");
		String  Communityname = sharedPreferences.getString("CommunityName", "");	
		String  communityid = sharedPreferences.getString("CommunityId", "");	
		String  area = sharedPreferences.getString("Area", "");	
		String  address = sharedPreferences.getString("Address", "");	
		LittleUtils.print("getpreference里面的的address===="+area+address);
		communityEntity =new CommunityEntity();
		communityEntity.setCityname(Cityname);
		communityEntity.setCityid(CityID);
		communityEntity.setLongitude(Longitude);
		communityEntity.setLatitude(Latitude);
		communityEntity.setName(Communityname);
		communityEntity.setId(communityid);
		communityEntity.setArea(area);
		communityEntity.setAddress(address);
		
	
		
		
	}

	/**
	 * The city id comes from communityEntity, then from the login user's area id. When neither
	 * exists, a Toast asks for a city but the request is still sent without CityID. The
	 * coordinates are read straight from preferences, not from communityEntity.
	 */
	public void getsearchdata(){
		if(HttpDetect.HttpTest(getActivity())){
			RequestParams params = new RequestParams();
			if(communityEntity!=null&&!communityEntity.getCityid().equals("")){
				params.addBodyParameter("CityID", communityEntity.getCityid());//城市id
			}else if(loginUserEntity!=null&&!loginUserEntity.getAreaid().equals("")){
				params.addBodyParameter("CityID", loginUserEntity.getAreaid());//城市id
			}else{
				Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_LONG).show();
			}
			SharedPreferences sharedPreferences =getActivity().getSharedPreferences("selectCity", 0);  
			String  lo  = sharedPreferences.getString("Longitude", "");
			String la  = sharedPreferences.getString("Latitude", "");
			params.addBodyParameter("Longitude",lo);
			params.addBodyParameter("Latitude",la);
			params.addBodyParameter("Keyword", convenience_search_et.getText().toString().trim());//关键字
			
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, "http://203.0.113.10:8080/BaiXin/mapi/public/SearchMerchant.do", params,new RequestCallBack<String>() {

				@Override
				public void onStart() {
				
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String reply = responseInfo.result;
					parsetSearchJosn(""+reply);

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("reply=3==", "出错了："+msg);
					Message failMsg = Message.obtain();
					failMsg.arg1=1;
					// A network failure posts arg1 1, which shows the generic data failure Toast.
					handler.sendMessage(failMsg);
				}
			});
		}
	}
	/**
	 * Runs on a new thread. Status 10000 posts arg1 2 with a list that may be empty. Status 10005
	 * and parse errors post 1, and any other status posts nothing.
	 */
	public void parsetSearchJosn(final String result) {
		LittleUtils.print("搜索结果++++==="+result);
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					JSONTokener parseter = new JSONTokener(result);
					JSONObject datas = (JSONObject) parseter.nextValue();
					String status = datas.getString("status");
					String msg = datas.getString("msg");
					if(status.equals("10000")){
						
						JSONArray  data = datas.getJSONArray("data");
						searchmerchantentitys = new ArrayList<MerchantinfoEntity>();
						if(data!=null&&data.length()>0){
		
							 JSONObject merchant;
							 MerchantinfoEntity  entity;
							 String merchantid; 	 String  merchantname;  	  String merchanttelphone; 
							 String  merchantstartype;
							 String longitude; 	 String latitude;     String address;
							 String distance;
							 for(int i =0 ;i< data.length() ;i++){
								 merchant = (JSONObject)data.opt(i);
								 merchantid = merchant.getString("merchantid");
								 merchantname = merchant.getString("merchantname");
								 merchanttelphone = merchant.getString("merchanttelphone");
								 merchantstartype = merchant.getString("merchantstartype");
								 longitude = merchant.getString("longitude");
								 latitude = merchant.getString("latitude");
								 address = merchant.getString("address");
								 distance = merchant.getString("distance");
								 entity = new MerchantinfoEntity();
								 entity.setMerchantid(merchantid);
								 entity.setMerchantname(merchantname);
								 entity.setMerchanttelphone(merchanttelphone);
								 entity.setMerchantstartype(merchantstartype);
								 entity.setLongitude(longitude);
								 entity.setLatitude(latitude);
								 entity.setAddress(address);
								 entity.setDistance(distance);
								 entity.setType(merchant.getString("categorymerchanttype"));
								 searchmerchantentitys.add(entity);   
							 }
							 
						}
						 
						message.arg1=2;
						handler.sendMessage(message);
					}else if(status.equals("10005")){
						message.arg1=1;
						handler.sendMessage(message);
				 }
				} catch (Exception e) {
					e.printStackTrace();
					Message failMsg = Message.obtain();
					failMsg.arg1=1;
					handler.sendMessage(failMsg);
				}
			};
	
		}.start();
	
	}
	/**
	 * Created only by getSharedPreferences, and null until that method first runs.
	 */
	private CommunityEntity  communityEntity;
	private ACache mCache;
	private ArrayList<ViewHolder> ViewHolderList; 
	private PullToRefreshView mPullToRefreshView ;
	/**
	 * Stays true until setview finds a saved community name; while true, the index reply supplies
	 * the community title.
	 */
	private boolean isbasecity = true;
	private int loadIndex = 0;
	/**
	 * Filled from "datacommunity" by parsetJosn; the Handler reads only its first entry.
	 */
	private ArrayList<CommunityEntity> CommunityEntitys;
	/**
	 * Holds the views of one featured-merchant slot; setview fills four of these in fixed order.
	 */
	class ViewHolder{
		TextView  merchant_name;
		TextView  merchant_adress;
		CircularImage    merchan_img;
		LinearLayout merchan_btn;
	}
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		// The scan span makes the client report fixes repeatedly until stop is called.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.SetIgnoreCacheException(false); // 不忽略缓存异常
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);
	}
	/**
	 * The created dialog is kept in the dialog field, which the success callbacks of the index and
	 * goods requests dismiss when it is set.
	 */
	public void   loginDialog(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.login_show_dialog, null);		
		dialog = new CustomDialog(getActivity());
		dialog.setContentView(view);		
		dialog.setDialogGravity(Gravity.CENTER);// 显示在中间
		dialog.setDialgCancelOutSide(false);// 点外面不消失
		dialog.show();
	}
	@Override
	public void onLoad() {
		if(index>1){
			
			getRecommendMerchandiseList();
		}
		
	}
	public void onResume(){
		super.onResume();
		// Lets the featured slots respond again after returning from a screen that one of them
		// opened.
		merchan_btn_stat=false;
	};
	@Override
	public void onDestroy() {
		// mLocationClient is created only when setview ran with isupdata false; otherwise it is
		// null and this block is skipped.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
}
