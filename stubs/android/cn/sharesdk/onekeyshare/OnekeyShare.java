// Stand-in for the ShareSDK one-key share panel: show() shares at once to a fixed platform,
// writes the content to the log (tag "ShareSDK") and reports onComplete on the main thread.
// There is no edit page, so silent changes nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;
	private String title, titleUrl, text, url, imageUrl;
	private View viewToShare;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setViewToShare(View view) {
		viewToShare = view;
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final Platform platform = new Platform("Wechat");
		Log.i("ShareSDK", "share to " + platform + ": " + title + " (" + titleUrl + ") " + text + " " + url
				+ (imageUrl != null ? " image " + imageUrl : "") + (viewToShare != null ? " with a snapshot" : ""));
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
