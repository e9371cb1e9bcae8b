// Stand-in for the Baidu map SDK's InfoWindow (a map renderer, not rebuilt): a view shown over the map. With no
// map drawn, MapView shows it at its centre, whatever the point and offset.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}
}
