// Stand-in for the SMSSDK verification service: receives the result of each SMS operation.
package cn.smssdk;

public class EventHandler {
	/** data is a Throwable when result is not SMSSDK.RESULT_COMPLETE. */
	public void afterEvent(int event, int result, Object data) {
	}
}
