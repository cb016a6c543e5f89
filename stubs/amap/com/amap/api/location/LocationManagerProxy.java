/*
 * Stand-in for the AMap location SDK (com.amap.api.location): hands on to Android's
 * LocationManager. Its "lbs" provider is Android's network provider; each fix gets the address
 * that Android's Geocoder gives for it as its "desc" extra.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private static String provider(String provider) {
		return "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
	}

	public boolean isProviderEnabled(String provider) {
		return manager.isProviderEnabled(provider(provider));
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		// A second request for the same listener replaces the first registration.
		removeUpdates(listener);
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(describe(location));
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}
		};
		listeners.put(listener, forward);
		manager.requestLocationUpdates(provider(provider), minTime, minDistance, forward, Looper.getMainLooper());
	}

	private AMapLocation describe(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		Bundle extras = location.getExtras() == null ? new Bundle() : new Bundle(location.getExtras());
		if (!extras.containsKey("desc")) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					StringBuilder desc = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						desc.append(address.getAddressLine(i));
					}
					extras.putString("desc", desc.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		aMapLocation.setExtras(extras);
		return aMapLocation;
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}
}
