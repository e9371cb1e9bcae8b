// Stand-in for the Baidu map SDK's MyLocationConfiguration (a map renderer, not rebuilt): the mode names only.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
