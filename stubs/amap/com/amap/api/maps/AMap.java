/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): keeps the markers and the camera of its
 * MapView and projects positions to the view's pixels (Web Mercator); it draws no map. An
 * info window is the adapter's view, shown inside the MapView.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(null, 10);
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoMarker;
	private View infoWindow;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void removeMarker(Marker marker) {
		if (marker == infoMarker) {
			hideInfoWindow(marker);
		}
		markers.remove(marker);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		mapView.invalidate();
	}

	public Projection getProjection() {
		return new Projection(camera, mapView.getWidth(), mapView.getHeight());
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void showInfoWindow(Marker marker) {
		if (infoMarker != null) {
			hideInfoWindow(infoMarker);
		}
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (view != null) {
			if (view.getParent() != null) {
				((android.view.ViewGroup) view.getParent()).removeView(view);
			}
			mapView.addView(view);
			infoWindow = view;
			infoMarker = marker;
		}
	}

	public void hideInfoWindow(Marker marker) {
		if (marker == infoMarker) {
			mapView.removeView(infoWindow);
			infoWindow = null;
			infoMarker = null;
		}
	}

	public boolean isInfoWindowShown(Marker marker) {
		return marker == infoMarker;
	}
}
