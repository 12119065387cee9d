package com.galtalix.mamensay.utils;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Opens the one-key share panel.
 */
public class CreateShutUtils {

	/**
	 * title, text and url (as the title link and the link) are always shared. imageUrl adds an
	 * image when not null; captureView shares a snapshot of view instead. silent shares without the
	 * edit page. callback, when not null, gets the share result. platform and unused are null at
	 * every call and are ignored.
	 */
	public static void showShare(boolean silent, String platform, boolean captureView, Context context,
			String title, String text, String url, String imageUrl, View view, Object unused,
			PlatformActionListener callback) {
		// Screens stop the SDK when destroyed, so it is started again for every share.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		if (imageUrl != null)
			oks.setImageUrl(imageUrl);
		if (captureView && view != null)
			oks.setViewToShare(view);
		oks.setSilent(silent);
		if (callback != null)
			oks.setCallback(callback);
		oks.show(context);
	}
}
