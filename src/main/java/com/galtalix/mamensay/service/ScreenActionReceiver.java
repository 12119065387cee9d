/*
 * Drives the GetMsgNumMod singleton from screen broadcasts registered at runtime: screen-off stops
 * its polling, and screen-on restarts it only while the isLogin preference is true. The instance
 * that registered must be the one that unregisters.
 */
package com.galtalix.mamensay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.net.GetMsgNumMod;

/**
 * 屏幕开关监听：灭屏时暂停未读消息轮询，亮屏且已登录时恢复
 */
public class ScreenActionReceiver extends BroadcastReceiver {

	/**
	 * Guards both calls, since unregisterReceiver throws for a receiver that is not registered.
	 */
	private boolean isRegister;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			GetMsgNumMod.getSingleton().mStop();
		} else if (ABPrefsUtil.getInstance().getBoolean("isLogin")) {
			GetMsgNumMod.getSingleton().mStart(context);
		}
	}

	public void registerScreenActionReceiver(Context context) {
		if (!isRegister) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(this, filter);
			isRegister = true;
		}
	}

	public void unRegisterScreenActionReceiver(Context context) {
		if (isRegister) {
			context.unregisterReceiver(this);
			isRegister = false;
		}
	}
}
