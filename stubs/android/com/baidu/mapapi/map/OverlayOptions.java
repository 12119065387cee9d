// Stand-in for the Baidu map SDK (a renderer): what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Marker toMarker();
}
