// Stand-in for the Baidu map SDK (a renderer): a window shown above a point, from a view or an icon.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public final View view;
	public final BitmapDescriptor icon;
	public final LatLng position;
	public final int yOffset;
	public final OnInfoWindowClickListener listener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
		this(view, null, position, yOffset, null);
	}

	public InfoWindow(BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this(null, icon, position, yOffset, listener);
	}

	private InfoWindow(View view, BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = view;
		this.icon = icon;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
