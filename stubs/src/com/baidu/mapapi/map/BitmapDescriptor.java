// Stand-in for the Baidu map SDK's BitmapDescriptor (a map renderer, not rebuilt): a marker's image; nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	/** Holds no bitmap, so there is nothing to free. */
	public void recycle() {
	}
}
