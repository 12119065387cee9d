// Stand-in for the Baidu location SDK (a device): one location fix, filled by LocationClient.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	/**
	 * Only LocationClient sets these; the SDK class also offers public setters.
	 */
	String time, addrStr, province, city, district, street;
	int locType, satelliteNumber;
	double latitude, longitude;
	float radius;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
