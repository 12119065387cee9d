/*
 * Asks the update service for the newest version. When its dotted version is higher than the
 * installed one, a dialog offers it, and confirming starts a download into the cache directory.
 * While the download runs, a handler loop redraws an ongoing notification from the file size on
 * disk. Success or error stops the loop and removes the notification, and success opens the
 * package installer on the file. Each mInstance call gives a fresh object, so one object carries
 * one check and its download.
 */
package com.galtalix.mamensay.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import cn.soltazo.mytools.dialog.MyAlertDialog;
import cn.soltazo.mytools.interfaces.AlertDialoginface;
import cn.soltazo.mytools.interfaces.IDownFile;
import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.LoadFileSaveTask;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.data.UtilStatic;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：向 UPDATE 询问服务器上的版本，比本应用新时提示更新；
 * 下载时通知栏显示进度，下完打开安装。isShow 为 true（用户手动检查）时显示等待框，已是最新也提示
 */
public class NotificationUpdate implements NetResulMod, IDownFile {

	private static final int NOTIFY_ID = 8082;
	private Context mContext;
	private boolean isShow;
	private File apk;
	private long apkSize;
	private NotificationManager mManager;
	private Notification mNotification;
	private RemoteViews mViews;
	private Handler mHandler = new Handler();

	private Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			// Progress is bytes on disk over the size from the version reply: 2,500,000 of
			// 10,000,000 gives 25. The runnable reposts itself every 500 ms until a task callback
			// removes it.
			int p = (int) (apk.length() * 100 / apkSize);
			mViews.setProgressBar(R.id.progressbar, 100, p, false);
			mViews.setTextViewText(R.id.tv_progress, p + "%");
			mManager.notify(NOTIFY_ID, mNotification);
			mHandler.postDelayed(this, 500);
		}
	};

	private NotificationUpdate(Context context) {
		mContext = context;
	}

	public static NotificationUpdate mInstance(Context context) {
		return new NotificationUpdate(context);
	}

	public void mCheckVersions(boolean isShow) {
		this.isShow = isShow;
		// isShow is passed into the request too, besides deciding the up-to-date toast.
		new PublicReqMethod(mContext, this, isShow).mRequestModth(UtilStatic.UPDATE + "appVersion");
	}

	@Override
	public void mSuccess(String data) {
		try {
			final JSONObject ver = new JSONObject(data);
			if (isNewer(ver.getString("versionName"), ABAppUtil.getAppVersion(mContext))) {
				new MyAlertDialog(mContext).mInitShow("发现新版本 v" + ver.getString("versionName"), ver.optString("desc"), 0,
						"立即更新", "以后再说", new AlertDialoginface() {
							@Override
							public void okClickListen() {
								mDownload(ver.optString("apkName"), ver.optLong("apkSize"));
							}
						});
			} else if (isShow) {
				ToastFactory.getToast(mContext, "当前已是最新版本");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed check reports nothing, even when isShow is set.
	 */
	@Override
	public void mFail(Exception err) {}

	/** 按点分的数字逐段比较 */
	private static boolean isNewer(String server, String local) {
		// Missing segments count as 0: "1.10" against "1.9" is newer since 10 > 9, while "2.0"
		// against "2" is equal and returns false.
		String[] s = server.split("\\."), l = local.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			int d = (i < s.length ? Integer.parseInt(s[i]) : 0) - (i < l.length ? Integer.parseInt(l[i]) : 0);
			if (d != 0)
				return d > 0;
		}
		return false;
	}

	private void mDownload(String name, long size) {
		String dir = ABFileUtil.getCachePathManual(mContext);
		apk = new File(dir, name);
		apkSize = size;
		mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_download);
		Notification.Builder builder;
		// From Android O a notification needs a channel, so the low-importance update channel is
		// created first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mManager.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(mContext, "update");
		} else {
			builder = new Notification.Builder(mContext);
		}
		mNotification = builder.setSmallIcon(R.drawable.ic_launcher).setContent(mViews).setOngoing(true).build();
		// The first progress draw is posted before the download starts, and that draw is what
		// first shows the notification.
		mHandler.post(mProgress);
		new LoadFileSaveTask(this).execute(UtilStatic.UPDATE, name, dir);
	}

	@Override
	public void mTaskSuccess(File f) {
		mHandler.removeCallbacks(mProgress);
		mManager.cancel(NOTIFY_ID);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		// mContext may not be an Activity, and starting an activity from another kind of context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void mTaskError() {
		mHandler.removeCallbacks(mProgress);
		mManager.cancel(NOTIFY_ID);
		ToastFactory.getToast(mContext, "下载失败，请稍候重试！");
	}
}
