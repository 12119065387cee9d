// Stand-in for the Baidu location SDK (a device): location options; the stand-in always reports
// the same network fix with its address, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setNeedDeviceDirect(boolean needDirect) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
