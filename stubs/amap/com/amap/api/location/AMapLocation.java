/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a fix from Android's own location
 * service, with its place description under the extra "desc".
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
