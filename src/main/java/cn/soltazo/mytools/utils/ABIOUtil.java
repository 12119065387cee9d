package cn.soltazo.mytools.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class ABIOUtil {
	/** Closes each stream that is not null; close errors are ignored. */
	public static void closeIO(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 复制到粘贴板 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
