/*
 * Wraps one named SharedPreferences file in a static instance: init builds it, getInstance returns
 * it, and every getter and putter goes to that file. getInstance returns null until init has run.
 */
package cn.soltazo.mytools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences. init runs in ABApplication.onCreate, before any screen calls
 * getInstance.
 */
public class ABPrefsUtil {
	private static ABPrefsUtil instance;
	private SharedPreferences prefs;

	private ABPrefsUtil(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Calling init again replaces the instance, so later getInstance calls use the new file.
	 */
	public static void init(Context context, String name, int mode) {
		instance = new ABPrefsUtil(context.getSharedPreferences(name, mode));
	}

	public static ABPrefsUtil getInstance() {
		return instance;
	}

	/** Default is the empty string, not null. */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, but the new value is readable at once through
		// prefs.
		prefs.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void removeKey(String key) {
		prefs.edit().remove(key).apply();
	}

	public void cleanAll() {
		prefs.edit().clear().apply();
	}
}
