/*
 * Opens the map of a repair merchant list and follows one marker through its info window. The map
 * holds one marker per merchant, in list order, and tapping the third shows its name and address.
 * The call button asks through a dialog and then dials, and 到这去 opens the single-merchant map for
 * that merchant.
 */
package com.galrifen.baixin.activity.map;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantsDetailsActivity;
import com.galrifen.baixin.entity.MerchantinfoEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StartApp;

/** The map of a merchant list: a marker a merchant, and a marker's window with its name, address, call and route. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapOverlayActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void marksTheMerchantsAndAMarkersWindowCallsAndRoutes() {
		ConvenienceMerchantsDetailsActivity list = repairs();
		StartApp.press(list.findViewById(R.id.convenience_merchant_title_map_btn));
		BaiduMapOverlayActivity map = open(list, BaiduMapOverlayActivity.class);
		List<?> merchants = (List<?>) map.getIntent().getSerializableExtra("MerchantinfoEntitys");
		MerchantinfoEntity third = (MerchantinfoEntity) merchants.get(2);
		MapView view = (MapView) map.findViewById(R.id.baidu_overlay_mapview);
		BaiduMap baidu = view.getMap();
		// Ten overlays for the list fixture; the third marker's latitude must match the third
		// merchant within 1e-4, so markers keep list order.
		assertEquals(10, baidu.getOverlays().size());
		assertEquals(Double.parseDouble(third.getLatitude()), ((Marker) baidu.getOverlays().get(2)).getPosition().latitude, 1e-4);

		baidu.performMarkerClick((Marker) baidu.getOverlays().get(2)); // the user taps the third marker
		assertNotNull(find(view, third.getMerchantname()));
		assertNotNull(find(view, third.getAddress()));

		StartApp.press(view.findViewById(R.id.call_ll));
		// The button inside the dialog, not the row itself, starts the ACTION_CALL intent with
		// tel: followed by the merchant's number.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.call_btn).performClick();
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + third.getMerchanttelphone(), dial.getDataString());

		tap(map, "到这去");
		BaiduMapActivity route = open(map, BaiduMapActivity.class);
		// The route screen must receive the same merchant, compared by merchantid, under the
		// communityEntity key, and show its name and address on two lines.
		assertEquals(third.getMerchantid(), ((MerchantinfoEntity) route.getIntent().getSerializableExtra("communityEntity")).getMerchantid());
		View routeMap = route.findViewById(R.id.baidu_mapview);
		assertNotNull(find(routeMap, third.getMerchantname() + "\n" + third.getAddress()));
	}
}
