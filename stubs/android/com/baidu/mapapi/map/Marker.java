// Stand-in for the Baidu map SDK (a renderer): a marker kept on the map (no title is ever set).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	public final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public String getTitle() {
		return null;
	}

	public LatLng getPosition() {
		return position;
	}
}
