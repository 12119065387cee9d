// Stand-in for the Baidu map SDK (navigation launcher): the start and end of a route.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	private LatLng startPoint, endPoint;
	private String startName, endName;

	public NaviParaOption startPoint(LatLng point) {
		startPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		startName = name;
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}

	@Override
	public String toString() {
		return startName + " (" + startPoint + ") -> " + endName + " (" + endPoint + ")";
	}
}
