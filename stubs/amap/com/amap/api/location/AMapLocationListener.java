/*
 * Stand-in for the AMap location SDK (com.amap.api.location): receives the fixes of
 * LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
