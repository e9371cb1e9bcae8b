/*
 * Shows one merchant, or a list of merchants, as markers on a Baidu map, and opens a detail popup
 * when a marker is tapped. initOverlay reads the merchant data from intent extras into the entity
 * and list fields, and onCreate then centres the map and attaches the click listeners. A tapped
 * marker's popup shows the name, address and star rating, and offers a jump to BaiduMapActivity or
 * a bottom dialog that dials the merchant's phone. A location client runs only while the static
 * BaiXinApplication.isupdata flag is false. Its listener stores each fix in static fields and
 * SharedPreferences, then messages the handler, which sets the flag and stops the client.
 */
package com.galrifen.baixin.activity.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.utils.StringUtil;

import java.util.ArrayList;

/**
 * 在地图上显示商家位置
 */
public class BaiduMapOverlayActivity extends BaseActivity {

	private BaiXinApplication application;
	/**
	 * Created only when no fix has been recorded yet in this process (isupdata false), so it stays
	 * null otherwise and onDestroy checks for that.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * One shared listener instance, so the same object registered in onCreate can be unregistered
	 * in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Markers for the list extra, added in the same order as list, so an index found here selects
	 * the matching merchant for setmap.
	 */
	private ArrayList<Marker> markers;
	/**
	 * Holds the most recently created call dialog; the call and cancel buttons dismiss whatever
	 * this field points to at the moment they are tapped.
	 */
	private AlertDialog builder;
	private LinearLayout call_ll;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Icon for the single-merchant marker, kept in a field so onDestroy can recycle it; icons made
	 * for list markers are locals.
	 */
	private BitmapDescriptor markerIcon;
	/**
	 * Marker for the single entity extra; the marker click listener compares against it by
	 * identity to choose the branch that shows entity's details.
	 */
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	private LinearLayout merchant_goto_ll;
	private ImageView phone_c;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Single merchant from the MerchantinfoEntity extra, or null when the intent carries none.
	 */
	private MerchantinfoEntity entity;
	/**
	 * Merchants from the MerchantinfoEntitys extra; entry i here belongs to marker i in markers.
	 */
	private ArrayList<MerchantinfoEntity> list;
       private Handler handler;//记录定位的handler
       private String Latitude;//维度字符串
       private String Longitude;//经度字符串
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_overlay_map);
		
		setBaiXinTopTitle("商家地图",null);
		
		// Created on the main thread, so fixes posted by the location listener are handled here;
		// arg1 of 0 means a fix was stored, after which the app-wide flag is set and periodic
		// scanning stops.
		handler=new Handler(){
			
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1==0){
					//定位成功
					BaiXinApplication.isupdata = true;
					mLocationClient.stop();
				}
			};
		};
		
		
		mMapView = (MapView) findViewById(R.id.baidu_overlay_mapview);
		mBaiduMap = mMapView.getMap();
		
		//初始化覆盖物
		initOverlay();
		if(entity != null){
			// Coordinates are kept as strings and parsed as float, so both getters must return
			// numeric text.
			LatLng GEO_BEIJING = new LatLng(Float.parseFloat(entity.getLatitude()), Float.parseFloat(entity.getLongitude()));
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(GEO_BEIJING);
	        mBaiduMap.setMapStatus(u1);
		}
		if(list != null){
			// Each pass replaces the previous centre, so the last merchant wins; with three
			// merchants the map ends up centred on the third.
			for(int i=0;i<list.size();i++){
				LatLng GEO_BEIJING = new LatLng(Float.parseFloat(list.get(i).getLatitude()), Float.parseFloat(list.get(i).getLongitude()));
				MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(GEO_BEIJING);
		        mBaiduMap.setMapStatus(u1);
			}
		}
		
		//执行定位操作
		application = ((BaiXinApplication)getApplication());
		
		// Skips location entirely when a fix already exists from an earlier run in this process;
		// setLocationOption has to follow the constructor because it configures mLocationClient.
		if(!BaiXinApplication.isupdata){
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			setLocationOption();
			mLocationClient.start();
		}
		
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map closes any open popup.
				mBaiduMap.hideInfoWindow();
				mMapView.invalidate();
			}

		});
		
		/**
		 * 对Marker的点击
		 */
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
            public boolean onMarkerClick(Marker marker) {
                // Identity check against the single-merchant marker; this branch builds the popup
                // from entity.
                if (marker == mMarkerA ) {
                	LayoutInflater inflater = getLayoutInflater();
                	View view = inflater.inflate(R.layout.convenience_map_item, null);
                	TextView merchant_name = (TextView) view.findViewById(R.id.merchant_name);
                	TextView merchant_address = (TextView) view.findViewById(R.id.merchant_address);
                	ImageView merchant_star_01 = (ImageView) view.findViewById(R.id.merchant_star_01);
                	ImageView merchant_star_02 = (ImageView) view.findViewById(R.id.merchant_star_02);
                	ImageView merchant_star_03 = (ImageView) view.findViewById(R.id.merchant_star_03);
                	ImageView merchant_star_04 = (ImageView) view.findViewById(R.id.merchant_star_04);
                	ImageView merchant_star_05 = (ImageView) view.findViewById(R.id.merchant_star_05);
                	merchant_goto_ll = (LinearLayout) view.findViewById(R.id.merchant_goto_ll);
                	merchant_goto_ll.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BaiduMapOverlayActivity.this,BaiduMapActivity.class);
		            		Bundle bundle = new Bundle(); 
		            		bundle.putSerializable("communityEntity", entity); 
		            		intent.putExtras(bundle); 
		            		startActivity(intent);
						}
					});
                	call_ll = (LinearLayout) view.findViewById(R.id.call_ll);
                	phone_c = (ImageView) view.findViewById(R.id.phone_iv);
                	// A blank phone number greys the phone icon and disables the call row, so no
                	// call dialog opens for this merchant.
                	if(StringUtil.isBlank(entity.getMerchanttelphone())){
                		phone_c.setImageResource(R.drawable.go_to_ordering_no_enabled);
                		call_ll.setEnabled(false);
                	}
                	call_ll.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LinearLayout childview = (LinearLayout) getLayoutInflater().inflate(
									R.layout.convenience_merchant_call_item, null);// 获得AlertDialog页面
							Button call_btn = (Button) childview.findViewById(R.id.call_btn);
							call_btn.setText(entity.getMerchanttelphone());
							// 打电话确认功能
							call_btn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// ACTION_CALL places the call directly instead of opening the
									// dialer, which requires the CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ entity.getMerchanttelphone()));
									startActivity(intent);
									builder.dismiss();
								}
							});
							// 取消功能 弹窗退出
							Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
							esc_btn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									builder.dismiss();
								}
							});
							LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
							p_ll.getBackground().setAlpha(255);// 0~255透明度值透明度值
							// A new dialog is built on every tap and stored in builder before
							// show, so the button listeners above, which read the field later,
							// dismiss this dialog.
							builder = new AlertDialog.Builder(BaiduMapOverlayActivity.this)
									.setView(childview).setCancelable(true).create();
							Window window = builder.getWindow();
							WindowManager.LayoutParams lp = window.getAttributes();
							lp.width = WindowManager.LayoutParams.FILL_PARENT;
							lp.alpha = 0.9f;// 透明度
							window.setAttributes(lp);// 设置生效
							window.setGravity(Gravity.BOTTOM);// 设置位置
							builder.show();

						}
					});
                	
                	merchant_name.setText(entity.getMerchantname());
                	merchant_address.setText(entity.getAddress());
                	ArrayList<ImageView> list = new ArrayList<ImageView>();
        			list.add(merchant_star_01);
        			list.add(merchant_star_02);
        			list.add(merchant_star_03);
        			list.add(merchant_star_04);
        			list.add(merchant_star_05);
        			
        			// Lights the first N of the five star views, with N taken from the merchant's
        			// star-type text.
        			setStar(entity.getMerchantstartype(), list);
                	
                    /**
                     * 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                     */
                	LatLng ll = marker.getPosition();
                    mInfoWindow = new InfoWindow(view, ll, -47);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else if(entity != null && (markers == null || !markers.contains(marker))){
                	LatLng ll = marker.getPosition();
                	mInfoWindow = new InfoWindow(null, ll, -40);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                } else if(markers != null && markers.size() > 0){
                	for(int i=0;i<markers.size();i++){
                		if(markers.get(i) == marker){
                			setmap(list.get(i),marker,i);
                		}
                	}
                }
				// Returning true marks the click as handled.
				return true;
			}
        });

	}

	

	/**
	 * 初始化覆盖物，标记出商家的位置
	 */
	public void initOverlay() {
		mCurrentMode = LocationMode.NORMAL;
		entity = (MerchantinfoEntity) getIntent().getSerializableExtra("MerchantinfoEntity");
		// Unchecked cast; the result is null when the intent has no such extra, which leaves
		// markers unset.
		list = (ArrayList<MerchantinfoEntity>) getIntent().getSerializableExtra("MerchantinfoEntitys");
		Log.e("list","list"+list);
		// add marker overlay
		if(entity != null){
			LatLng llA = new LatLng(Float.parseFloat(entity.getLatitude()), Float.parseFloat(entity.getLongitude()));
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_overlay);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(markerIcon)
					.zIndex(9).draggable(true);
			// addOverlay returns a generic overlay; it is cast to Marker because MarkerOptions
			// were passed in.
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		}
		if(list != null){
			// A fresh list on each call, so when resetOverlay calls this again, markers matches
			// the newly drawn overlays.
			markers = new ArrayList<Marker>();
			for(int i=0;i<list.size();i++){
				LittleUtils.print("Latitude=22=="+Float.parseFloat(list.get(i).getLatitude()));
				LittleUtils.print("Longitude=22=="+Float.parseFloat(list.get(i).getLongitude()));
				LatLng llA = new LatLng(Float.parseFloat(list.get(i).getLatitude()), Float.parseFloat(list.get(i).getLongitude()));
				// A new local icon per marker; these are not stored, so onDestroy does not recycle
				// them.
				BitmapDescriptor markerIcon =  BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_overlay);
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(markerIcon)
						.zIndex(9).draggable(true);
				Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				markers.add(mMarkerA);
			}
		}
	}
	
	/**
	 * Sets the first count images to the lit-star drawable and leaves the rest as inflated; count
	 * must be integer text from 0 to list.size(), e.g. "3" lights stars 1 to 3 and leaves 4 and 5
	 * unchanged.
	 */
	public void setStar(String count ,ArrayList<ImageView> list ){
		for(int i=0;i<Integer.parseInt(count);i++){
			list.get(i).setImageResource(R.drawable.convenience_03_body01_06);
		}
	
	}

	public void clearOverlay(View view) {
		// Removes every overlay from the map, so neither mMarkerA nor the entries in markers are
		// drawn afterwards.
		mBaiduMap.clear();
	}

	/**
	 * Clears the map and redraws from the same intent extras; markers is rebuilt, and mMarkerA is
	 * replaced only when entity is non-null.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The client is null when onCreate skipped location, hence the check; the listener is
		// unregistered and the client stopped before the map view is torn down.
		if(mLocationClient != null){
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		mMapView.onDestroy();
		super.onDestroy();
		// Only the single-merchant icon is held in a field, so it is the only icon recycled here.
		if(markerIcon != null){
			markerIcon.recycle();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Shows the popup for list merchant myentity at index i. It fills in the name, address and
	 * stars, wires the navigation and call rows, centres the map on list entry i at zoom 13, then
	 * opens the InfoWindow at the tapped marker. The caller passes list.get(i) as myentity, so
	 * both refer to the same merchant.
	 */
	public void setmap(MerchantinfoEntity myentity,Marker marker,int i){

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.convenience_map_item, null);
		TextView merchant_name = (TextView) view.findViewById(R.id.merchant_name);
		TextView merchant_address = (TextView) view.findViewById(R.id.merchant_address);
		ImageView merchant_star_01 = (ImageView) view.findViewById(R.id.merchant_star_01);
		ImageView merchant_star_02 = (ImageView) view.findViewById(R.id.merchant_star_02);
		ImageView merchant_star_03 = (ImageView) view.findViewById(R.id.merchant_star_03);
		ImageView merchant_star_04 = (ImageView) view.findViewById(R.id.merchant_star_04);
		ImageView merchant_star_05 = (ImageView) view.findViewById(R.id.merchant_star_05);
		merchant_goto_ll = (LinearLayout) view.findViewById(R.id.merchant_goto_ll);
		merchant_goto_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaiduMapOverlayActivity.this,BaiduMapActivity.class);
        		Bundle bundle = new Bundle(); 
        		// Passes the list merchant, not the single entity, under the communityEntity key.
        		bundle.putSerializable("communityEntity", myentity); 
        		intent.putExtras(bundle); 
        		startActivity(intent);
			}
		});
		
		call_ll = (LinearLayout) view.findViewById(R.id.call_ll);
		call_ll.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LinearLayout childview = (LinearLayout) getLayoutInflater().inflate(
					R.layout.convenience_merchant_call_item, null);// 获得AlertDialog页面
			Button call_btn = (Button) childview.findViewById(R.id.call_btn);
			call_btn.setText(myentity.getMerchanttelphone());
			// 打电话确认功能
			call_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ myentity.getMerchanttelphone()));
					startActivity(intent);
					builder.dismiss();
				}
			});
			// 取消功能 弹窗退出
			Button esc_btn = (Button) childview.findViewById(R.id.esc_btn);
			esc_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			LinearLayout p_ll = (LinearLayout) childview.findViewById(R.id.p_ll);
			p_ll.getBackground().setAlpha(255);// 0~255透明度值透明度值
			builder = new AlertDialog.Builder(BaiduMapOverlayActivity.this)
					.setView(childview).setCancelable(true).create();
			Window window = builder.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.alpha = 0.9f;// 透明度
			window.setAttributes(lp);// 设置生效
			window.setGravity(Gravity.BOTTOM);// 设置位置
			builder.show();

		}
	});
		merchant_name.setText(myentity.getMerchantname());
		merchant_address.setText(myentity.getAddress());
		ArrayList<ImageView> list = new ArrayList<ImageView>();
		list.add(merchant_star_01);
		list.add(merchant_star_02);
		list.add(merchant_star_03);
		list.add(merchant_star_04);
		list.add(merchant_star_05);
		setStar(myentity.getMerchantstartype(),list);
		// this.list is needed because the local list above now holds the star views; index i is
		// the one matched in the marker click listener.
		LatLng cenpt =  new LatLng(Float.parseFloat(this.list.get(i).getLatitude()), Float.parseFloat(this.list.get(i).getLongitude()));
		
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(cenpt)
		.zoom(13)
		.build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		
	    /**
	     * 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
	     */
		LatLng ll = marker.getPosition();
	    mInfoWindow = new InfoWindow(view, ll, -47);
	    mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	/**
	 * 设置定位参数，进行定位
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型
		option.setScanSpan(5000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);
	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, and the client keeps scanning at the 5-second interval.
			if (location == null){
				return;
			}
			else{
				location.getTime();
				// Appending a double gives its decimal text, the same form Double.toString
				// produces, e.g. 22.5431.
				Latitude = new StringBuilder().append(location.getLatitude()).toString();
				Longitude = new StringBuilder().append(location.getLongitude()).toString();
				BaiXinApplication.Latitude=Latitude;
				BaiXinApplication.Longitude=Longitude;
				// Persisted to the selectCity preferences so the last fix outlasts this screen;
				// commit writes synchronously.
				SharedPreferences sharedPreferences=getSharedPreferences("selectCity", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
				editor.putString("Latitude", Latitude);
			    editor.putString("Longitude", Longitude);
				editor.commit();
				Message msg=Message.obtain();
				msg.arg1=0;
				// Sent on every non-null fix; the handler then stops the client, so further
				// periodic callbacks normally do not arrive.
				BaiduMapOverlayActivity.this.handler.sendMessage(msg);
			}
		}

		/**
		 * Empty body, so POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
