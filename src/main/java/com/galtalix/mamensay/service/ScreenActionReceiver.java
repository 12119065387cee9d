// Compiles only: written for real by its issue.
package com.galtalix.mamensay.service;

import android.content.Context;

public class ScreenActionReceiver {

	public void registerScreenActionReceiver(Context context) {
	}

	public void unRegisterScreenActionReceiver(Context context) {
	}
}
