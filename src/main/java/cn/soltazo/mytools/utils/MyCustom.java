package cn.soltazo.mytools.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared state: the emoticon map and the verify-code resend countdown.
 */
public class MyCustom {
	/** Emoticon drawable name (ic_img_01 ...) to resource id; FaceAdapter fills it. */
	public static Map<String, Integer> FACESMAP = new HashMap<String, Integer>();

	public static Handler handler = new Handler(Looper.getMainLooper());

	private static TextView codeView;
	private static int codeTime;

	/** One countdown tick; callers stop the countdown with handler.removeCallbacks(runnable). */
	public static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (--codeTime > 0) {
				codeView.setText(codeTime + "秒后重新获取");
				handler.postDelayed(this, 1000);
			} else {
				codeView.setText("获取验证码");
				codeView.setTextColor(Color.WHITE);
				codeView.setEnabled(true);
			}
		}
	};

	/** Disables the "获取验证码" button for 60 seconds, counting down on it. */
	public static void sendCode(TextView tv) {
		handler.removeCallbacks(runnable);
		codeView = tv;
		codeTime = 60;
		tv.setEnabled(false);
		tv.setTextColor(Color.LTGRAY);
		tv.setText(codeTime + "秒后重新获取");
		handler.postDelayed(runnable, 1000);
	}

	/** A price with two decimals, e.g. "12.5" gives "12.50"; other text is returned as is. */
	public static String getProitwo(String price) {
		try {
			return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP)
					.toPlainString();
		} catch (Exception e) {
			return price;
		}
	}
}
