package cn.soltazo.mytools.utils;

import android.content.Context;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备与应用信息、软键盘
 */
public class ABAppUtil {
	/** Screen width in px. */
	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in px. */
	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean haveSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** versionName, or "" if it cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Focuses the field and shows the keyboard. The keyboard is asked for a little later, so this
	 * also works while the window is still being created.
	 */
	public static void showSoftInput(Context context, final EditText et) {
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		et.requestFocus();
		et.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}

	public static void hideSoftInput(Context context, EditText et) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
