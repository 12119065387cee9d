/*
 * Settings screen with three actions: clearing cached files after a confirmation dialog, asking
 * NotificationUpdate to check for a new version, and opening AboutusActivity. initView assigns the
 * views that initData and initListen use, so it has to run before them. Cache clearing runs
 * through myRun, which the dialog's confirm callback posts to mHandler. myRun deletes up to three
 * cache folders, prints any exception and then shows a success toast in every case.
 */
package com.galtalix.mamensay.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.MyAlertDialog;
import cn.soltazo.mytools.interfaces.AlertDialoginface;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.NotificationUpdate;
import com.galtalix.mamensay.utils.Skip;

import java.io.File;

public class SettingActivity extends BaseActivity {

	private TextView seet_version, mAboutUsLayout, mCheckUpdateLayout,
			mClearCacheLayout;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it posts to
	 * that thread's looper and myRun can show a toast directly.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_menu);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("设置");
		// The label joins the app name, " v" and the version ABAppUtil reports, so version 1.2
		// gives the app name followed by " v1.2".
		seet_version.setText(getResources().getString(R.string.app_name)
				+ " v" + ABAppUtil.getAppVersion(getContext()));
	}

	@Override
	protected void initListen() {
		super.initListen();
		mAboutUsLayout.setOnClickListener(this);
		mClearCacheLayout.setOnClickListener(this);
		mCheckUpdateLayout.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		mAboutUsLayout = (TextView) findViewById(R.id.about_us_layout);
		mCheckUpdateLayout = (TextView) findViewById(R.id.check_update_layout);
		mClearCacheLayout = (TextView) findViewById(R.id.clear_cache_layout);

		seet_version = (TextView) findViewById(R.id.seet_version);
	}

	/**
	 * Each folder is checked for null before deletion, because getExternalCacheDir returns null
	 * when shared storage is unavailable. The manual cache path is looked up twice: once for the
	 * check and once to build the File.
	 */
	Runnable myRun = new Runnable() {

		@Override
		public void run() {
			try {
				// 删除应用的外部与内部缓存目录
				if (getExternalCacheDir() != null) {
					ABFileUtil.deleteFolder(getExternalCacheDir());
				}

				if (getCacheDir() != null) {
					ABFileUtil.deleteFolder(getCacheDir());
				}
				// 删除SD卡内缓存
				if (ABFileUtil.getCachePathManual(getContext()) != null) {
					ABFileUtil.deleteFolder(new File(ABFileUtil
							.getCachePathManual(getContext())));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ToastFactory.getToast(getContext(), "清除成功！");
			// Drops any further copies of this runnable still queued, so several confirmations
			// queued together lead to a single run.
			mHandler.removeCallbacks(myRun);
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.clear_cache_layout:

			new MyAlertDialog(getContext()).mInitShow("清除缓存", "如果空间不足请点击清除缓存，一般建议保留！",
					android.R.drawable.ic_menu_delete, "清除", "保留",
					new AlertDialoginface() {

						@Override
						public void okClickListen() {
							mHandler.post(myRun);
						}
					});

			break;
		case R.id.check_update_layout:
			NotificationUpdate.mInstance(getContext()).mCheckVersions(true);
			break;
		case R.id.about_us_layout:
			// No extras are passed, so AboutusActivity shows its default title and image.
			Skip.mNext(getContext(), AboutusActivity.class);
			break;
		default:
			break;
		}
	}

}
