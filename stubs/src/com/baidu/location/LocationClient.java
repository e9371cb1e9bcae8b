// Stand-in for the Baidu location SDK's LocationClient (a device service, not rebuilt): hands on to Android's own
// LocationManager (the newest last known fix of the enabled providers) and Geocoder, and delivers the fix to the
// registered listeners on the main thread; with no fix it delivers a location of Double.MIN_VALUE coordinates and no
// city, which is how the callers tell that the device couldn't place itself.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			locate();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			locate();
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	/** Asks for one more fix, which comes a moment later, as a fresh fix does: 0 when asked, 1 when not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.postDelayed(once, 1000);
		return 0;
	}

	private void locate() {
		Location fix = lastKnownFix();
		if (fix == null) {
			deliver(new BDLocation(System.currentTimeMillis(), Double.MIN_VALUE, Double.MIN_VALUE, null, null, null));
			return;
		}
		String city = null;
		String district = null;
		String addrStr = null;
		if (option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					city = address.getLocality();
					district = address.getSubLocality();
					addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
				}
			} catch (IOException e) {
				// No address service reachable: the fix goes on without an address.
			}
		}
		deliver(new BDLocation(fix.getTime(), fix.getLatitude(), fix.getLongitude(), city, district, addrStr));
	}

	private void deliver(BDLocation location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
				continue;
			}
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
					newest = fix;
				}
			} catch (SecurityException e) {
				// The location permission isn't granted: this provider gives no fix.
			}
		}
		return newest;
	}
}
