package cn.soltazo.mytools.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class ABFileUtil {
	/**
	 * The app's cache folder on the SD card (<sd>/<package>/cache/), or the internal cache folder
	 * when that cannot be made. The folder exists on return and the path ends with a separator.
	 */
	public static String getCachePathManual(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName() + "/cache");
		if (!ABAppUtil.haveSDCard() || !(dir.isDirectory() || dir.mkdirs())) {
			dir = context.getCacheDir();
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** SD卡根目录, ending with a separator. */
	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}

	/** Deletes the folder with everything in it. */
	public static void deleteFolder(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolder(f);
			}
		}
		file.delete();
	}
}
