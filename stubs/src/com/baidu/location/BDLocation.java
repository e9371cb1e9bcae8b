// Stand-in for the Baidu location SDK's BDLocation (a device service, not rebuilt): one fix from Android's own
// location service, with the address that Android's Geocoder knows for it (null where it knows none).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	private final String time;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;
	private final String addrStr;

	BDLocation(long time, double latitude, double longitude, String city, String district, String addrStr) {
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	/** The time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
