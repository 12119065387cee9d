package com.galtalix.mamensay;

import cn.soltazo.mytools.ABApplication;

/**
 * The app's Application. getInstance() and mRequestQueue come from ABApplication; mInstance() gives
 * the same object typed as MyApps.
 */
public class MyApps extends ABApplication {

	public static MyApps mInstance() {
		return (MyApps) getInstance();
	}
}
