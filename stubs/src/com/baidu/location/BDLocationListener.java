// Stand-in for the Baidu location SDK's listener (a device service, not rebuilt): LocationClient hands it each fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
