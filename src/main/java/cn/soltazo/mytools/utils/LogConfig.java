package cn.soltazo.mytools.utils;

/**
 * Logger settings: the file the log lines are appended to.
 */
public class LogConfig {
	private String logFilePath;

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}
}
