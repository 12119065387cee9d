/*
 * Forwards to View.postOnAnimation, which needs API level 16, to run a Runnable on the next
 * animation frame.
 */
package cn.soltazo.mytools.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 调用 API 16 才有的 View.postOnAnimation
 */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
