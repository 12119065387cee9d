// Compiles only: written for real by its issue.
package com.galtalix.mamensay.utils;

import android.content.Context;

public class NotificationUpdate {

	public static NotificationUpdate mInstance(Context context) {
		return new NotificationUpdate();
	}

	public void mCheckVersions(boolean isShow) {
	}
}
