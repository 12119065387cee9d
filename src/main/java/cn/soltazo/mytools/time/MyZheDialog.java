/*
 * Shows a dialog that the user cannot dismiss by cancelling, with two cyclic wheels that share one
 * numeric range (0 to 9 by default, or szhe to ezhe). It hands their current item positions to
 * OnZheSetListener when the confirm button is pressed. The wheels are linked: when either moves to
 * item 0, the other is pushed to item 9. The wheel text size comes from the screen width through
 * adjustFontSize.
 */
package cn.soltazo.mytools.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.soltazo.mytools.R;

public class MyZheDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/** 回调 */
	private OnZheSetListener mCallBack;
	private WheelView wv_hours;
	private WheelView wv_mins;

	public MyZheDialog(Context context, OnZheSetListener callBack) {
		super(context);
		mCallBack = callBack;
		setZheke(context, callBack, 0, 9);
	}

	public MyZheDialog(Context context, OnZheSetListener callBack, int szhe,
			int ezhe) {
		super(context);
		mCallBack = callBack;
		setZheke(context, callBack, szhe, ezhe);
	}

	private void setZheke(Context context, OnZheSetListener callBack, int szhe,
			int ezhe) {
		// 点击空白处是否消失
		setCancelable(false);
		// 确定按钮
		setButton("确 定", this);
		// 标题
		setTitle("折扣选择");
		// 加载对话框界面布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_zhe, null);
		// 调整字体大小
		int fontsize = adjustFontSize(getWindow().getWindowManager());
		wv_hours = (WheelView) view.findViewById(R.id.hour1);
		wv_hours.setAdapter(new NumericWheelAdapter(szhe, ezhe));
		wv_hours.setCyclic(true);
		// The initial positions are fixed at 8 and 0, whatever szhe and ezhe are.
		wv_hours.setCurrentItem(8);
		// This listener uses wv_mins only inside onChanged, so that field must be assigned before
		// the first wheel changes.
		wv_hours.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// E.g. scrolling the first wheel to item 0 sets the second wheel to item 9, and
				// the listener below does the reverse.
				if (newValue == 0) {
					wv_mins.setCurrentItem(9);
				}
			}
		});
		wv_mins = (WheelView) view.findViewById(R.id.mins1);
		wv_mins.setAdapter(new NumericWheelAdapter(szhe, ezhe));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(0);
		wv_mins.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue == 0) {
					wv_hours.setCurrentItem(9);
				}
			}
		});
		wv_hours.TEXT_SIZE = fontsize;
		wv_mins.TEXT_SIZE = fontsize;
		setView(view);
	}

	@Override
	public void show() {
		// 弹出折扣选择器
		super.show();
	}

	/**
	 * 回调函数，用于在用户点完成后，获取折扣
	 * 
	 */
	public interface OnZheSetListener {
		public void onZheKeSet(int hours, int mins);
	}

	/**
	 * 根据屏幕宽度调整字体大小
	 * 
	 * @param window
	 * @return 字体大小
	 */
	public static int adjustFontSize(WindowManager window) {
		// Uses the same width bands as the time dialog's copy; e.g. width 480 gives 24, while 481
		// moves to the <=540 band and gets 26.
		int fontSize = 0;
		int screenWidth = window.getDefaultDisplay().getWidth();
		window.getDefaultDisplay().getHeight();
		if (screenWidth <= 240) { // 240X320 屏幕
			fontSize = 10;
		} else if (screenWidth <= 320) { // 320X480 屏幕
			fontSize = 14;
		} else if (screenWidth <= 480) { // 480X800 或 480X854 屏幕
			fontSize = 24;
		} else if (screenWidth <= 540) { // 540X960 屏幕
			fontSize = 26;
		} else if (screenWidth <= 800) { // 720X1280 屏幕 800X1280 屏幕
			fontSize = 30;
		} else { // 大于720p
			fontSize = 70;
		}
		return fontSize;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends the raw item positions of both wheels; with no listener nothing is reported.
		if (mCallBack != null) {
			mCallBack.onZheKeSet(wv_hours.getCurrentItem(),
					wv_mins.getCurrentItem());
		}
	}
}
