/*
 * Shows the given text as a short or a long toast; each call builds and shows a new one.
 */
package cn.soltazo.mytools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastFactory {
	public static void getToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void getLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
