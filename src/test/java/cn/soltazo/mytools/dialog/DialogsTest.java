/*
 * Checks two dialogs under Robolectric. ImageDialog loads its url from the stub server, fits the
 * picture to the view width, doubles the scale on a double tap and closes on a single tap.
 * SpeakDialog runs its frame animation only while shown.
 */
package cn.soltazo.mytools.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.soltazo.mytools.R;
import cn.soltazo.mytools.view.PhotoView;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/**
	 * The x scale of the image matrix: an 8-pixel-wide picture fitted to a 480-pixel view gives
	 * 60.
	 */
	private static float scaleOf(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * One tap at the view centre: down at downAt and up 50 ms later, both events with the same
	 * down time.
	 */
	private static void tap(PhotoView view, long downAt) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void imageDialogShowsTheUrlZoomsOnDoubleTapAndClosesOnTap() throws Exception {
		ImageDialog dialog = new ImageDialog(activity);
		dialog.mInitShow("http://www.img-host.example:8085/resources/images/1.png");
		PhotoView photo = (PhotoView) dialog.findViewById(R.id.imgview1);
		// The 8x8 seed image replaces the 48x48 placeholder once it has arrived (Volley hands it over 100 ms later).
		for (int i = 0; i < 100 && photo.getDrawable().getIntrinsicWidth() != 8; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(8, photo.getDrawable().getIntrinsicWidth());
		float fitted = scaleOf(photo);
		assertEquals(photo.getWidth() / 8f, fitted, 0.01f);
		long t = SystemClock.uptimeMillis();
		tap(photo, t);
		// 150 ms after the first, inside the platform double-tap timeout, so the two taps count as
		// a double tap.
		tap(photo, t + 150);
		assertEquals(2 * fitted, scaleOf(photo), 0.01f);
		tap(photo, t + 1000);
		// The looper is run a second on so delayed tap handling finishes before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void speakDialogAnimatesUntilDismissed() {
		SpeakDialog dialog = new SpeakDialog(activity, R.style.dialog, false);
		dialog.mShow();
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.imgview2)).getDrawable();
		assertTrue(dialog.isShowing() && animation.isRunning());
		dialog.mDismiss();
		assertFalse(dialog.isShowing() || animation.isRunning());
	}
}
