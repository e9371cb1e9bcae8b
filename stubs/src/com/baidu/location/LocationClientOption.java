// Stand-in for the Baidu location SDK's LocationClientOption (a device service, not rebuilt): the options that
// LocationClient acts on.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Android's location service gives its own coordinates; they are handed on as they are. */
	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms a start gives one fix; from 1000 ms on, one fix every span until stop(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The SDK's own crash reporting; there is none here. */
	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
