/*
 * Base screen that other activities extend: onCreate checks the network, then calls initView,
 * initData and initListen in that order, and subclasses override these hooks. The base initView
 * adds the activity to a static list that exit() walks to finish every screen, and onDestroy
 * removes it again. An offline dialog and onActivityResult form a loop that sends the user to the
 * system settings and checks again on return. The class also builds numbered dialogs, routes the
 * top back button and the back key to Skip.mBack, and gives empty defaults for the crop and
 * network-result callbacks.
 */
package com.galtalix.mamensay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.ABApplication;
import cn.soltazo.mytools.crop.CropHandler;
import cn.soltazo.mytools.crop.CropHelper;
import cn.soltazo.mytools.crop.CropParams;
import cn.soltazo.mytools.data.MyStatic;
import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.NetworkUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.galtalix.mamensay.intface.RequestMod;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener,
		CropHandler, NetResulMod, RequestMod {
	public String tag = getClass().getSimpleName();
	public ABPrefsUtil pfedit;
	public ImageView top_back;
	public TextView top_title, top_menu, top_line;
	/**
	 * Request code and setting type for the next settings screen. It starts at 2, so the first
	 * check opens wireless settings with code 2 and sets it to 1. If the device is still offline
	 * on return, the next tap opens Wi-Fi settings with code 1 and sets it back to 2.
	 */
	public int sendType = 2;
	/**
	 * Static and shared by every activity in the process, so exit() can reach screens other than
	 * the current one.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData looks up views by id, so a subclass must call setContentView before this super
		// call.
		super.onCreate(savedInstanceState);
		checkNetWorkShowLog(sendType);
		initView();
		initData();
		initListen();
	}

	/**
	 * An overload, not a lifecycle override, so it only runs when a subclass calls it explicitly,
	 * and it lets that subclass skip the offline dialog.
	 */
	public void onCreate(Bundle savedInstanceState, boolean isCheckNetwork) {
		super.onCreate(savedInstanceState);
		if (isCheckNetwork)
			checkNetWorkShowLog(sendType);
		initView();
		initData();
		initListen();
	}

	protected void initView() {
		pfedit = ABPrefsUtil.getInstance();
		// The shared screen size is measured only while either dimension is still not positive, so
		// later activities reuse the first measurement.
		if (MyStatic.display.widthPixels <= 0
				|| MyStatic.display.heightPixels <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyStatic.display.widthPixels = dm.widthPixels;
			MyStatic.display.heightPixels = dm.heightPixels;
		}
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void initData() {
		// These ids come from the shared top bar. top_back must exist in the layout because
		// initListen uses it without a null check.
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_menu = (TextView) findViewById(R.id.top_menu);
		top_line = (TextView) findViewById(R.id.top_line);
	}

	protected void initListen() {
		top_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests in the application queue that are matched by this activity, before
		// the activity is torn down.
		ABApplication.getInstance().mRequestQueue.cancelAll(this);
		super.onDestroy();
		// Any exception from the list removal is caught and printed, so ShareSDK shutdown below
		// still runs.
		try {
			if (activityList != null && activityList.size() > 0
					&& activityList.contains(this)) {
				activityList.remove(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShareSDK.stopSDK(this);
		System.gc();
	}

	/**
	 * finish() only schedules teardown, so each onDestroy removes its entry later, and the list
	 * does not shrink while this loop runs.
	 */
	public static void exit() {
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i) != null) {
				activityList.get(i).finish();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns true when NetworkUtil reports a connection. Otherwise it shows a dialog and returns
	 * false. The settings button opens Wi-Fi settings for type 1 and wireless settings for any
	 * other value, and the exit button finishes every tracked activity.
	 */
	public boolean checkNetWorkShowLog(final int type) {
		if (!NetworkUtil.checkNetWork(this)) {
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(R.string.network_show_title)
					.setMessage(R.string.network_show_msg);
			b.setPositiveButton(R.string.network_show_setting,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (type == 1) {
								Intent intent = new Intent(
										"android.settings.WIFI_SETTINGS");
								startActivityForResult(intent, sendType);
								sendType = 2;
							} else {
								Intent intent = new Intent(
										"android.settings.WIRELESS_SETTINGS");
								startActivityForResult(intent, sendType);
								sendType = 1;
							}
						}
					})
					.setNeutralButton(R.string.network_show_exit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									exit();
								}
							}).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 come back from the settings screens opened above and trigger the check
		// again. Code 128 is passed to CropHelper after the default handling.
		if (requestCode == 1 || requestCode == 2) {
			checkNetWorkShowLog(sendType);
		} else if (requestCode == 128) {
			super.onActivityResult(requestCode, resultCode, data);
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog1 = null;
		// Zero means no title string was chosen, which produces a dialog with no message.
		int show_title = 0;
		// The inflated progress layout is used only for ids 1 to 3.
		View dv = ((LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_progress, null);
		// Ids 1 to 3 give a progress view. Ids 4 to 9 give a dialog with a confirm button (8 and 9
		// without a message), and any other id returns null.
		switch (id) {
		case 1:
		case 2:
		case 3:
			break;
		case 4:
			show_title = R.string.dialog_title_getDataFail;
			break;
		case 5:
			show_title = R.string.dialog_title_newwork_request_timeout;
			break;
		case 6:
			show_title = R.string.dialog_title_nowData;
			break;
		case 7:
			show_title = R.string.dialog_title_getUserInfoDataFail;
			break;
		case 8:
			break;
		case 9:
			break;
		default:
			return dialog1;
		}

		switch (id) {
		case 1:
		case 2:
		case 3:
			dialog1 = new AlertDialog.Builder(this).setView(dv).create();
			break;
		default:
			dialog1 = new AlertDialog.Builder(this).setMessage(show_title == 0 ? null : getText(show_title))
					.setPositiveButton(R.string.confirm, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			break;
		}
		return dialog1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Plays the button animation before leaving the screen.
			BtnClick.onBtnAnim(v);
			Skip.mBack(this);
			break;
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Consumes the back key and sends it through Skip.mBack instead of the default finish.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK
        	Skip.mBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPhotoCropped(Uri uri) {
		
	}

	@Override
	public void onCropCancel() {

	}

	@Override
	public void onCropFailed(String message) {
		// The failure message is shown as a toast, while the other crop and result callbacks here
		// do nothing unless a subclass overrides them.
		ToastFactory.getToast(this, message);
	}

	@Override
	public CropParams getCropParams() {
		// Null by default, and a subclass that starts a crop is expected to return its own
		// parameters.
		return null;
	}

	@Override
	public Activity getContext() {
		// Lets the crop and request helpers use this activity as their context.
		return BaseActivity.this;
	}

	@Override
	public void mSuccess(String data) {

	}

	@Override
	public void mFail(Exception err) {

	}

	@Override
	public void mSuccess0(Object obj) {

	}

	@Override
	public void mSuccess1(Object obj) {

	}

	@Override
	public void mSuccess2(Object obj) {

	}

	@Override
	public void mError(Exception obj) {

	}

	@Override
	public void mSuccess3(Object obj) {

	}
}
