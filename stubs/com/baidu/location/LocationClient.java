// Stand-in for the Baidu location SDK's LocationClient: hands on Android's last known location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverLastKnownLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		deliverLastKnownLocation();
	}

	// Posts the first last known location found (gps, network, passive) to every listener; none found, nothing is called.
	private void deliverLastKnownLocation() {
		Location found = lastKnownLocation();
		if (found == null) {
			return;
		}
		final BDLocation location = new BDLocation(found.getLatitude(), found.getLongitude());
		for (final BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onReceiveLocation(location);
				}
			});
		}
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : PROVIDERS) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				// No location permission for this provider: try the next one.
			}
		}
		return null;
	}
}
