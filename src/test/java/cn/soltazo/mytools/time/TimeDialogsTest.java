/*
 * Shows two wheel-picker dialogs on a bare Robolectric activity, turns their wheels with synthetic
 * touch drags, presses the positive button and compares what the listener received. Each test's
 * listener writes into the shared picks field, and the assertion reads it, so confirm must run
 * before the assertion.
 */
package cn.soltazo.mytools.time;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.soltazo.mytools.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeDialogsTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int[] picks;

	/** Drags a wheel slowly up by rows items (down when negative) and lets it snap to the nearest. */
	private void drag(AlertDialog dialog, int id, float rows) {
		shadowOf(Looper.getMainLooper()).idle();
		WheelView wheel = (WheelView) dialog.findViewById(id);
		// One row is taken as a fifth of the wheel's height, so on a 500-pixel wheel, rows 1.7
		// gives dy 170.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves spread over two seconds keep the speed low, so the wheel follows the finger
		// instead of flinging.
		for (int i = 1; i <= 20; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 20, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, x, y - dy, 0));
		// A second of main-looper time lets the snap to the nearest row finish before the next
		// drag or the confirm.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	private void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timePickerReportsTheDraggedWheelsOnConfirm() {
		// The dialog starts at 23, 30, 8 and 5. Dragging 1.7 rows up snaps to 2 rows, and 23 plus
		// 2 is expected to wrap to 1. Dragging 0.8 rows down snaps to one row and turns 5 into 4.
		MyTimePickerDialog dialog = new MyTimePickerDialog(activity, new MyTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void onDateTimeSet(int curr_hour, int curr_minute, int end_hour, int end_minute) {
				picks = new int[] { curr_hour, curr_minute, end_hour, end_minute };
			}
		}, 23, 30, 8, 5);
		dialog.show();
		drag(dialog, R.id.hour1, 1.7f);
		drag(dialog, R.id.mins2, -0.8f);
		confirm(dialog);
		assertArrayEquals(new int[] { 1, 30, 8, 4 }, picks);
	}

	@Test
	public void zheDialogPushesTheOtherWheelOffZero() {
		MyZheDialog dialog = new MyZheDialog(activity, new MyZheDialog.OnZheSetListener() {
			@Override
			public void onZheKeSet(int hours, int mins) {
				picks = new int[] { hours, mins };
			}
		});
		dialog.show();
		drag(dialog, R.id.hour1, 1.7f);
		confirm(dialog);
		assertArrayEquals(new int[] { 0, 9 }, picks);
	}
}
