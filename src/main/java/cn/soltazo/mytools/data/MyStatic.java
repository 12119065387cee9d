package cn.soltazo.mytools.data;

import android.util.DisplayMetrics;

/**
 * Process-wide screen size; it stays 0 until the first screen measures it.
 */
public class MyStatic {
	public static DisplayMetrics display = new DisplayMetrics();
}
