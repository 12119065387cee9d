// Stand-in for the Baidu location SDK (a device): reports a fixed place as a network fix (type 161)
// to the registered listeners on the main thread, once when started and once per requestLocation()
// while started. The place comes from the system properties stub.location.lat / lng / province /
// city / district / street / addr (default: West Lake district, Hangzhou).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = fix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation fix() {
		BDLocation loc = new BDLocation();
		loc.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		loc.locType = BDLocation.TypeNetWorkLocation;
		loc.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "30.2590"));
		loc.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "120.1300"));
		loc.radius = 40f;
		loc.province = System.getProperty("stub.location.province", "浙江省");
		loc.city = System.getProperty("stub.location.city", "杭州市");
		loc.district = System.getProperty("stub.location.district", "西湖区");
		loc.street = System.getProperty("stub.location.street", "北山街");
		loc.addrStr = System.getProperty("stub.location.addr", loc.province + loc.city + loc.district + loc.street);
		return loc;
	}
}
