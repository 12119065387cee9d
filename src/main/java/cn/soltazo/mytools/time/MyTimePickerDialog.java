/*
 * Shows a dialog that the user cannot dismiss by cancelling, with four cyclic wheels for a start
 * hour and minute and an end hour and minute, and reports all four through OnDateTimeSetListener
 * when the confirm button is pressed. Both constructors go through settime, which inflates the
 * layout and gives each wheel an hour range (0–23) or a zero-padded minute range (0–59) and a
 * start position. It then sets the text size from the screen width via adjustFontSize. onClick
 * reads the wheels back, stores the readings in the curr_/end_ fields and passes them to the
 * callback.
 */
package cn.soltazo.mytools.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.soltazo.mytools.R;

import java.util.Calendar;

public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/** 回调 */
	private OnDateTimeSetListener mCallBack;
	/**
	 * Used only to read the starting hour and minute in the Calendar constructor; a null argument
	 * falls back to the current time.
	 */
	private Calendar mCalendar;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private WheelView en_hours;
	private WheelView en_mins;
	private int curr_hour;
	private int curr_minute;
	private int end_hour;
	private int end_minute;

	public MyTimePickerDialog(Context context, Calendar calendar,
							  OnDateTimeSetListener callBack) {
		super(context);

		// 如果Calendar对象为null，则创建一个当前时间的对象
		if (calendar == null) {
			mCalendar = Calendar.getInstance();
		} else {
			mCalendar = calendar;
		}
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		// The end time is passed as 0,0, so settime opens the end wheels on the same hour and
		// minute as the start.
		settime(context, callBack, hour, minute, 0, 0);
	}

	public MyTimePickerDialog(Context context, OnDateTimeSetListener callBack,
							  int hour, int minute, int endhour, int edminute) {
		super(context);
		settime(context, callBack, hour, minute, endhour, edminute);
	}

	private void settime(Context context, OnDateTimeSetListener callBack,
						 int hour, int minute, int endhour, int edminute) {
		// 初始化回调时间接口
		mCallBack = callBack;
		// 点击空白处是否消失
		setCancelable(false);
		// 确定按钮
		setButton("确 定", this);
		// 标题
		setTitle("时间选择");
		// 加载对话框界面布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_timer, null);
		// 调整字体大小
		int fontsize = adjustFontSize(getWindow().getWindowManager());
		wv_hours = (WheelView) view.findViewById(R.id.hour1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hour);
		wv_mins = (WheelView) view.findViewById(R.id.mins1);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);
		// An endhour of 0 means "no end given": the end wheels then start at the start time, e.g.
		// (9, 30, 0, 45) shows 9:30 on both sides and ignores edminute.
		if (endhour != 0) {
			en_hours = (WheelView) view.findViewById(R.id.hour2);
			en_hours.setAdapter(new NumericWheelAdapter(0, 23));
			en_hours.setCyclic(true);
			en_hours.setCurrentItem(endhour);
			en_mins = (WheelView) view.findViewById(R.id.mins2);
			en_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			en_mins.setCyclic(true);
			en_mins.setCurrentItem(edminute);
		} else {
			en_hours = (WheelView) view.findViewById(R.id.hour2);
			en_hours.setAdapter(new NumericWheelAdapter(0, 23));
			en_hours.setCyclic(true);
			en_hours.setCurrentItem(hour);
			en_mins = (WheelView) view.findViewById(R.id.mins2);
			en_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			en_mins.setCyclic(true);
			en_mins.setCurrentItem(minute);
		}
		// The single size from adjustFontSize is applied to all four wheels so the start and end
		// halves render alike.
		wv_hours.TEXT_SIZE = fontsize;
		wv_mins.TEXT_SIZE = fontsize;
		en_hours.TEXT_SIZE = fontsize;
		en_mins.TEXT_SIZE = fontsize;
		setView(view);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 获取开始和结束的时分信息
		curr_hour = wv_hours.getCurrentItem();
		curr_minute = wv_mins.getCurrentItem();
		end_hour = en_hours.getCurrentItem();
		end_minute = en_mins.getCurrentItem();
		if (mCallBack != null) {
			mCallBack.onDateTimeSet(curr_hour, curr_minute, end_hour,
					end_minute);
		}
	}

	@Override
	public void show() {
		// 弹出时间选择器
		super.show();
	}

	/**
	 * 回调函数，用于在用户点完成后，获取时间
	 *
	 */
	public interface OnDateTimeSetListener {
		public void onDateTimeSet(int curr_hour, int curr_minute, int end_hour,
								  int end_minute);
	}

	/**
	 * 根据屏幕宽度调整字体大小
	 *
	 * @param window
	 * @return 字体大小
	 */
	public static int adjustFontSize(WindowManager window) {
		// Only the width decides the size; e.g. a display 720 pixels wide falls in the <=800 band
		// and gets 30, while 1080 gets 70.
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
}
