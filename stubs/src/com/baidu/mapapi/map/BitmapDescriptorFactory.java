// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (a map renderer, not rebuilt).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
