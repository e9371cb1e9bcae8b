// Stand-in for the Baidu map SDK's Marker (a map renderer, not rebuilt): a marker that BaiduMap keeps; nothing is
// drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
