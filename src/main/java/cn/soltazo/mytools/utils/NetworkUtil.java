/*
 * Answers two questions about the active network, whether it is connected and what kind it is,
 * from one shared lookup that yields null when there is no service or no active network.
 */
package cn.soltazo.mytools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {
	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when a network is connected. */
	public static boolean checkNetWork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** -1 no network, 1 WIFI, 2 CMWAP, 3 other mobile (CMNET). */
	public static int getAPNType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// A null extra info, or any text other than cmwap in any letter case, gives 3.
		return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? 2 : 3;
	}
}
