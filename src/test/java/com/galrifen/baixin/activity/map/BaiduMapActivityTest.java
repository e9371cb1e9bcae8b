/*
 * Starts the single-merchant map with a merchant passed as a Serializable extra and inspects the
 * Baidu map inside it. Some overlay must sit on the merchant's coordinates and the map status must
 * be centred there. The MapView's last child must show the merchant's name and address.
 */
package com.galrifen.baixin.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.MerchantinfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A merchant's "到商家去" opens the map on the merchant: its marker, centred there, with its name and address. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

	@Test
	public void marksTheMerchantAndShowsItsNameAndAddress() {
		MerchantinfoEntity merchant = new MerchantinfoEntity();
		merchant.setMerchantname("百信超市");
		merchant.setAddress("示例路1号");
		merchant.setLatitude("22.817");
		merchant.setLongitude("108.366");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class);
		Bundle bundle = new Bundle();
		// The extra key is communityEntity even though the value is a merchant.
		bundle.putSerializable("communityEntity", merchant);
		intent.putExtras(bundle);
		BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();

		MapView mapView = (MapView) activity.findViewById(R.id.baidu_mapview);
		BaiduMap map = mapView.getMap();
		boolean marked = false;
		for (Overlay overlay : map.getOverlays()) {
			// Every overlay is cast to Marker, so any other overlay type on the map would throw
			// ClassCastException.
			LatLng point = ((Marker) overlay).getPosition();
			// Exact double comparison works because 22.817 parsed from the string and the literal
			// 22.817 round to the same double; |= keeps the flag once any marker matched.
			marked |= point.latitude == 22.817 && point.longitude == 108.366;
		}
		assertTrue(marked);
		assertEquals(22.817, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(108.366, map.getMapStatus().target.longitude, 1e-9);
		TextView info = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
		assertTrue(info.getText().toString().contains("百信超市"));
		assertTrue(info.getText().toString().contains("示例路1号"));
	}
}
