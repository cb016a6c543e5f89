/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker's icon, by resource.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
