/*
 * Parses JSON object text from the server into maps, lists or JSON substrings. Each parsing method
 * builds a JSONObject and checks the first name that names() reports. If that name is "error", its
 * value is shown as a long toast and the method returns null. Otherwise the method extracts its
 * own part. Null input, an empty object, a JSONException and an empty result also give null, and
 * toasts use the context last passed to mInstance.
 */
package cn.soltazo.mytools.net;

import android.content.Context;

import cn.soltazo.mytools.utils.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具以及判断
 */
public class JsonUtil {

	/**
	 * Shared by every caller and replaced on each mInstance call, so a toast always uses the
	 * context passed most recently.
	 */
	private static Context mContext;

	private static JsonUtil jutil;

	private JsonUtil() {

	}

	/**
	 * 只调用这个方法来获取JsonUtil的实例。每次操作时都要调用此方法进行上下文参数的重置。
	 * 
	 * @return 返回该类的实例对象
	 */
	public static JsonUtil mInstance(Context context) {
		// The instance is created lazily on the first call; later calls return the same object and
		// only swap the context.
		if (jutil == null) {
			jutil = new JsonUtil();
		}
		mContext = context;
		return jutil;

	}

	/**
	 * 只解析JsonObject的JSON数据
	 * 
	 * @param data
	 *            传入JSON数据
	 * @return 返回Map 集合
	 */
	public Map<String, Object> jSonParseObj(String data) {

		try {

			if (data != null) {

				JSONObject json = new JSONObject(data);
				// Only the first name decides the error case, so {"a":1,"error":"x"} is parsed as
				// data.
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;

				if (nkey != null) {

					if (!nkey.equals("error")) {

						Map<String, Object> dataMap = new HashMap<String, Object>();
						int size = json.names().length();
						for (int i = 0; i < size; i++) {
							String name = json.names().get(i).toString();
							// Each value is stored as the string that getString returns, so a
							// nested object or array lands in the map as its JSON text, not as a
							// Map or List.
							dataMap.put(name, json.getString(name));
						}
						return dataMap;
					} else ToastFactory.getLongToast(mContext,
							json.getString(nkey));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 传入一个只有一个JSONObject的json数据，开启判断
	 * 
	 * @param data
	 *            JSONObject数据源
	 * @return 返回字符串
	 */
	public String objJsonParse(String data) {

		if (data != null) {
			try {
				JSONObject json = new JSONObject(data);
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;
				if (nkey != null) {
					// On an error key the toast is shown and control falls through to return null;
					// otherwise the input string comes back unchanged.
					if (nkey.equals("error")) ToastFactory.getLongToast(
							mContext,
							json.getString(nkey));
					else return data;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 取出指定key对应的JSONObject
	 * 
	 * @param data
	 *            JSON数据源
	 * @param name
	 *            传入的名字
	 * @return 返回一个字符串
	 */
	public String cumObjJsonParse(String data, String name) {
		try {
			if (data != null && name != null) {

				JSONObject json = new JSONObject(data);
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;

				if (nkey != null) {

					if (nkey.equals("error")) ToastFactory.getLongToast(
							mContext,
							json.getString(nkey));
					else {
						// getJSONObject throws when name is absent or not an object, and the catch
						// turns that into null; an empty object {} also gives null.
						if (json.getJSONObject(name) != null
								&& json.getJSONObject(name).length() > 0) {
							return json.getJSONObject(name).toString();
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取出指定key对应的字符串值
	 * 
	 * @param data
	 *            数据结果
	 * @param name
	 *            key
	 * @return 返回String
	 */
	public String cumObjsJsonParse(String data, String name) {

		if (data != null ) {
			if(name != null&&data.length()>0){
				try {
					JSONObject json = new JSONObject(data);
					String nkey = json.length() > 0 ? json.names().get(0).toString() : null;
					if (nkey != null) {
						// getString throws when name is missing, so a missing key returns null
						// through the catch.
						if (!nkey.equals("error"))return json.getString(name);
						else ToastFactory.getLongToast(mContext,json.getString(nkey));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 取出带相同字点标签并判断是否载入数据
	 * 
	 * @param data
	 *            数据源
	 * @param name
	 *            key
	 * @return 返回string
	 */
	public String cumArrJsonParse(String data, String name) {

		try {
			if (data != null && name != null) {

				JSONObject json = new JSONObject(data);
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;

				if (nkey != null) {

					if (nkey.equals("error")) ToastFactory.getLongToast(
							mContext,
							json.getString(nkey));
					else {
						// A missing, non-array or empty [] value under name gives null.
						if (json.getJSONArray(name) != null
								&& json.getJSONArray(name).length() > 0) {
							return json.getJSONArray(name).toString();
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 传入一个首个key带数组的json数据，开启判断
	 * 
	 * @param data
	 *            传入的源数据
	 * @return 返回数组的字符串
	 */
	public String arrJsonParse(String data) {

		if (data != null) {

			try {
				JSONObject json = new JSONObject(data);
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;
				if (nkey != null) {
					if (nkey.equals("error")) ToastFactory.getLongToast(
							mContext,
							json.getString(nkey));
					else {

						// The array is read from the first key, whatever its name; a non-array
						// value there throws and the method returns null.
						JSONArray jarr = json.getJSONArray(nkey);
						if (jarr.length() >= 1) return jarr.toString();

					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * 将JSON数据解析成List<Map<String, Object>> 数组
	 * 
	 * @param data
	 *            需要解析的json数据
	 * @return List<Map<String, Object>>数组
	 */
	public List<Map<String, Object>> jSonParseArr(String data) {

		try {

			if (data != null) {

				JSONObject json = new JSONObject(data);
				String nkey = json.length() > 0 ? json.names().get(0).toString() : null;

				if (nkey != null) {

					if (!nkey.equals("error")) {
						// 新建数据集合
						List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
						// The first key must hold an array; an empty array returns an empty list,
						// not null.
						JSONArray jarr = json.getJSONArray(nkey);
						// json数据非错误提示
						for (int i = 0; i < jarr.length(); i++) {

							Map<String, Object> dataMap = new HashMap<String, Object>();
							// Every element must be an object; one non-object element makes
							// getJSONObject throw, and the whole call returns null instead of a
							// partial list.
							JSONObject jobj = jarr.getJSONObject(i);
							int size = jobj.length();
							// 循环读取json里的数据
							for (int j = 0; j < size; j++) {

								String jname = jobj.names().get(j).toString();
								dataMap.put(jname, jobj.getString(jname));
							}

							mlist.add(dataMap);

						}
						// 将组合好的数据返回
						return mlist;
						// json的值为错误提示
					} else ToastFactory.getLongToast(mContext,
							json.getString(nkey));

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
