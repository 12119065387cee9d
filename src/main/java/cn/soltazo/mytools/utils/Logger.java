package cn.soltazo.mytools.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logs to logcat and, once initLogger has run, appends each line to the configured file.
 */
public class Logger {
	private static LogConfig config;

	public static void initLogger(LogConfig logConfig) {
		config = logConfig;
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
		if (config == null || config.getLogFilePath() == null) {
			return;
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(config.getLogFilePath(), true);
			fw.write(new Date() + " I/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
		} finally {
			ABIOUtil.closeIO(fw);
		}
	}
}
