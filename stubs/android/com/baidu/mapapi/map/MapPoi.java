// Stand-in for the Baidu map SDK (a renderer): a named place on the map (the plain view has no
// places to tap, so none is ever made).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public abstract class MapPoi {
	public abstract LatLng getPosition();

	public abstract String getName();
}
