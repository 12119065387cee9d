package cn.soltazo.mytools.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 文本与尺寸工具
 */
public class ABTextUtil {
	/** True for null or an empty array. */
	public static boolean isEmpty(Object[] arr) {
		return arr == null || arr.length == 0;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True when v is an EditText and the touch lies outside it, i.e. the keyboard should be
	 * hidden. False for null or any other view.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent ev) {
		if (v instanceof EditText) {
			int[] l = new int[2];
			v.getLocationInWindow(l);
			float x = ev.getX(), y = ev.getY();
			return x < l[0] || x > l[0] + v.getWidth() || y < l[1]
					|| y > l[1] + v.getHeight();
		}
		return false;
	}
}
