/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): Web Mercator projection of a position to
 * the pixels of a view whose centre shows the camera's target.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	private static double x(LatLng p, double scale) {
		return (p.longitude + 180) / 360 * scale;
	}

	private static double y(LatLng p, double scale) {
		double sin = Math.sin(Math.toRadians(p.latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
	}

	public Point toScreenLocation(LatLng position) {
		double scale = 256 * Math.pow(2, camera.zoom);
		LatLng center = camera.target != null ? camera.target : position;
		return new Point((int) Math.round(x(position, scale) - x(center, scale) + width / 2.0),
				(int) Math.round(y(position, scale) - y(center, scale) + height / 2.0));
	}
}
