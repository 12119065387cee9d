// Stand-in for the Baidu map SDK (a renderer): keeps the map status (center, zoom), the markers,
// the shown info window and the location layer, so they can be read back; reports the map loaded
// once its view is attached. Screen/geo conversion is a flat projection around the center. A tap
// (see MapView) hits the shown info window, else the last marker, else the map at its center.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public LatLng center = new LatLng(39.915, 116.404);
	public float zoom = 12f;
	public final List<Marker> markers = new ArrayList<Marker>();
	public InfoWindow infoWindow;
	public boolean myLocationEnabled;
	public MyLocationData myLocationData;
	public MyLocationConfiguration myLocationConfiguration;
	private final MapView view;
	private OnMapClickListener mapClick;
	private OnMarkerClickListener markerClick;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClick = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	void tap() {
		if (infoWindow != null && infoWindow.listener != null) {
			infoWindow.listener.onInfoWindowClick();
		} else if (!markers.isEmpty() && markerClick != null) {
			markerClick.onMarkerClick(markers.get(markers.size() - 1));
		} else if (mapClick != null) {
			mapClick.onMapClick(center);
		}
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (myLocationConfiguration != null
				&& myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			center = new LatLng(data.latitude, data.longitude);
		}
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.center != null) {
			center = update.center;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void addOverlay(OverlayOptions options) {
		markers.add(options.toMarker());
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public Projection getProjection() {
		return new Projection();
	}

	/** Pixels per degree at the current zoom (256 px for the whole world at zoom 0). */
	public class Projection {
		private final double scale = 256 * Math.pow(2, zoom) / 360;

		public Point toScreenLocation(LatLng ll) {
			return new Point((int) Math.round(view.getWidth() / 2 + (ll.longitude - center.longitude) * scale),
					(int) Math.round(view.getHeight() / 2 - (ll.latitude - center.latitude) * scale));
		}

		public LatLng fromScreenLocation(Point p) {
			return new LatLng(center.latitude - (p.y - view.getHeight() / 2) / scale,
					center.longitude + (p.x - view.getWidth() / 2) / scale);
		}
	}
}
