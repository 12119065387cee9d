// Stand-in for the Baidu map SDK (navigation launcher): no map app is installed, so app navigation
// always fails with BaiduMapAppNotSupportNaviException; the web fallback only logs the route.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("no map app installed");
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Log.i("BaiduMapNavigation", "web navigation: " + para);
	}
}
