// Stand-in for the Baidu map SDK (navigation launcher): thrown when no map app can navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
