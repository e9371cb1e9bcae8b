/*
 * Shows a merchant, passed as the "communityEntity" extra, on a Baidu map, along with the user's
 * own location when BaiXinApplication holds one. Each marker is added only when both of its
 * coordinate strings are non-blank. The merchant also centers the map and gets an info window with
 * its name and address.
 */
package com.galrifen.baixin.activity.map;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.MerchantinfoEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.StringUtil;

/**
 * 到商家去：地图上标出商家（communityEntity）和自己的位置，以商家为中心，并显示商家名称和地址
 */
public class BaiduMapActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MerchantinfoEntity entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		setBaiXinTopTitle("商家位置", null);

		mMapView = (MapView) findViewById(R.id.baidu_mapview);
		mBaiduMap = mMapView.getMap();
		// Null when the extra is absent; then no merchant marker, centering or info window is
		// added.
		entity = (MerchantinfoEntity) getIntent().getSerializableExtra("communityEntity");

		// 自己的位置（定位过才有）
		if (!StringUtil.isBlank(BaiXinApplication.Latitude) && !StringUtil.isBlank(BaiXinApplication.Longitude)) {
			// Coordinates are stored as strings and parsed here, so any non-blank value must be a
			// decimal number.
			LatLng myPoint = new LatLng(Double.parseDouble(BaiXinApplication.Latitude),
					Double.parseDouble(BaiXinApplication.Longitude));
			mBaiduMap.addOverlay(new MarkerOptions().position(myPoint)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map)).zIndex(8));
		}
		// 商家的位置
		if (entity != null && !StringUtil.isBlank(entity.getLatitude()) && !StringUtil.isBlank(entity.getLongitude())) {
			LatLng merchantPoint = new LatLng(Double.parseDouble(entity.getLatitude()),
					Double.parseDouble(entity.getLongitude()));
			// zIndex 9, against 8 for the user's marker, draws the merchant above it where the two
			// overlap.
			mBaiduMap.addOverlay(new MarkerOptions().position(merchantPoint)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_overlay)).zIndex(9));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(merchantPoint));
			TextView tvMerchant = new TextView(this);
			tvMerchant.setText(entity.getMerchantname() + "\n" + entity.getAddress());
			// The info window is a plain TextView anchored at the merchant point.
			mBaiduMap.showInfoWindow(new InfoWindow(tvMerchant, merchantPoint, -47));
		}
	}

	@Override
	protected void onPause() {
		// The MapView follows the activity's pause, resume and destroy, as the Baidu map SDK
		// requires.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
