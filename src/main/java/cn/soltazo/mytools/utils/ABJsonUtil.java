/*
 * Reads typed values from a JSONObject without throwing. Each getter checks has(key) first, then
 * calls the matching typed getter inside a try block that swallows any exception. A missing key, a
 * value of the wrong type or a null object all yield the fallback: 0, false, an empty string or
 * null for the two-argument forms, and the caller's defaultValue for the three-argument forms.
 * isEmpty treats a null array like an empty one.
 */
package cn.soltazo.mytools.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ABJsonUtil {
	/**
	 * Returns "" rather than null when the key is absent or unreadable.
	 */
	public static String getString(JSONObject jo, String str){
		String result = "";
		try {
			// If jo is null, has() throws inside the try, so the caught exception leaves result at
			// its default.
			if(jo.has(str)) result = jo.getString(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getString(JSONObject jo, String str, String defaultValue){
		String result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getString(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static int getInt(JSONObject jo, String str){
		int result = 0;
		try {
			if(jo.has(str)) result = jo.getInt(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static int getInt(JSONObject jo, String str, int defaultValue){
		int result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getInt(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static long getLong(JSONObject jo, String str){
		long result = 0;
		try {
			if(jo.has(str)) result = jo.getLong(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static long getLong(JSONObject jo, String str, long defaultValue){
		long result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getLong(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean getBoolean(JSONObject jo, String str){
		boolean result = false;
		try {
			if(jo.has(str)){
				// Only an explicit true sets result; a value that is present but not a boolean
				// falls into the catch and stays false.
				if(jo.getBoolean(str)){
					result = true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean getBoolean(JSONObject jo, String str, boolean defaultValue){
		boolean result = defaultValue;
		try {
			if(jo.has(str)){
				result = jo.getBoolean(str);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static double getDouble(JSONObject jo, String str){
		double result = 0;
		try {
			if(jo.has(str)) result = jo.getDouble(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static double getDouble(JSONObject jo, String str, double defaultValue){
		double result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getDouble(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Returns null when the key is absent, so callers must check for null, unlike with the scalar
	 * getters.
	 */
	public static JSONObject getJSONObject(JSONObject jo, String str){
		JSONObject result = null;
		try {
			if(jo.has(str)) result = jo.getJSONObject(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static JSONObject getJSONObject(JSONObject jo, String str, JSONObject defaultValue){
		JSONObject result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getJSONObject(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static JSONArray getJSONArray(JSONObject jo, String str){
		JSONArray result = null;
		try {
			if(jo.has(str)) result = jo.getJSONArray(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static JSONArray getJSONArray(JSONObject jo, String str, JSONArray defaultValue){
		JSONArray result = defaultValue;
		try {
			if(jo.has(str)) result = jo.getJSONArray(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean isEmpty(JSONArray ja){
		// Length is never negative, so <= 0 here just means zero elements.
		if(ja == null || ja.length() <= 0){
			return true;
		}
		return false;
	}
}
