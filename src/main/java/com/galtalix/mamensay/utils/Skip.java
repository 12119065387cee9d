package com.galtalix.mamensay.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Screen navigation. In the forms with a boolean, true finishes the calling Activity after the
 * start.
 */
public class Skip {

	public static void mNext(Activity act, Class<?> cls) {
		act.startActivity(new Intent(act, cls));
	}

	public static void mNext(Activity act, Class<?> cls, boolean isFinish) {
		mNext(act, cls);
		if (isFinish)
			act.finish();
	}

	public static void mNext(Activity act, Class<?> cls, int enterAnim, int exitAnim, boolean isFinish) {
		mNext(act, cls);
		act.overridePendingTransition(enterAnim, exitAnim);
		if (isFinish)
			act.finish();
	}

	public static void mNextFroData(Activity act, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(act, cls);
		intent.putExtras(bundle);
		act.startActivity(intent);
	}

	public static void mNextFroData(Activity act, Class<?> cls, Bundle bundle, boolean isFinish) {
		mNextFroData(act, cls, bundle);
		if (isFinish)
			act.finish();
	}

	public static void mNextFroData(Activity act, Class<?> cls, String key, String value) {
		Intent intent = new Intent(act, cls);
		intent.putExtra(key, value);
		act.startActivity(intent);
	}

	public static void mResultFroData(Activity act, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(act, cls);
		intent.putExtras(bundle);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the url in a browser. A null or unopenable url is only logged, as some callers call
	 * this from inside their own catch.
	 */
	public static void mStartView(Activity act, String url) {
		try {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void mBack(Activity act) {
		act.finish();
	}
}
