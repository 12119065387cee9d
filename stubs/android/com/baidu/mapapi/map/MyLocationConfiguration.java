// Stand-in for the Baidu map SDK (a renderer): how the location layer behaves (FOLLOWING keeps
// the map centred on the device).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		FOLLOWING
	}

	public final LocationMode mode;
	public final boolean enableDirection;
	public final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.icon = icon;
	}
}
