// Stand-in for the device that hosts the app: runs the manifest's launcher activity under Robolectric,
// with the stub server, and lets a person drive it by text commands, printing what each screen shows and the app's log.
package stubhost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	/** The activities on screen, the top last, each with the request it was started for (a code below 0 when none). */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<ShadowActivity.IntentForResult>();
	private static final List<String> QUIET_TAGS = Arrays.asList("WindowOnBackDispatcher", "Resources", "OverlayConfig", "ImageLoader");
	private int logShown;
	private String lastToast;

	public static void main(String[] args) {
		// The test runs in Robolectric's own class loader: the commands reach it as a system property.
		System.setProperty("stubhost.commands", String.join("\n", args));
		Result r = JUnitCore.runClasses(AppHost.class);
		if (!r.wasSuccessful()) System.out.println(r.getFailures());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	public AppHost() {
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
	}

	@Test
	public void run() throws Exception {
		stubserver.StubServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		launch(launch);
		show();
		String given = System.getProperty("stubhost.commands", "");
		BufferedReader in = given.isEmpty() ? new BufferedReader(new InputStreamReader(System.in)) : null;
		List<String> script = Arrays.asList(given.split("\n"));
		for (int i = 0; in != null || i < script.size(); i++) {
			String line = in != null ? in.readLine() : script.get(i);
			if (line == null || line.trim().equals("quit")) break;
			System.out.println("> " + line);
			try {
				command(line.trim().split("\\s+", 3));
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			show();
		}
	}

	/** Starts an activity for the intent, as the system would, and settles. */
	public Activity launch(Intent intent) throws Exception {
		return launch(new ShadowActivity.IntentForResult(intent, -1, null));
	}

	private Activity launch(ShadowActivity.IntentForResult start) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(start.intent.getComponent().getClassName());
		if (!stack.isEmpty()) stack.peekLast().pause();
		stack.addLast(Robolectric.buildActivity(c, start.intent).setup());
		requests.addLast(start);
		settle(300);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peekLast().get();
	}

	/** Runs the main looper until the app is quiet for a while (network replies arrive on it), following started and finished activities. */
	public void settle(long quietMs) throws Exception {
		long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis() + quietMs;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() < quiet) {
			ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
			if (!main.isIdle() || follow() || requestsInFlight()) quiet = System.currentTimeMillis() + quietMs;
			main.idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS); // the app's clock goes with the real one
			Thread.sleep(20);
		}
	}

	/** Whether the app's Volley queue still has requests that have not been answered. */
	private static boolean requestsInFlight() throws Exception {
		Object queue = RuntimeEnvironment.getApplication().getClass().getField("mRequestQueue").get(RuntimeEnvironment.getApplication());
		if (queue == null) return false;
		java.lang.reflect.Field current = queue.getClass().getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		java.util.Set<?> requests = (java.util.Set<?>) current.get(queue);
		synchronized (requests) {
			return !requests.isEmpty();
		}
	}

	private boolean follow() throws Exception {
		if (stack.isEmpty()) return false;
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult n; (n = shadowOf(top()).getNextStartedActivityForResult()) != null;) started.add(n);
		boolean moved = !started.isEmpty();
		while (!stack.isEmpty() && top().isFinishing()) {
			ShadowActivity done = shadowOf(top());
			stack.removeLast().pause().stop().destroy();
			ShadowActivity.IntentForResult request = requests.removeLast();
			if (!stack.isEmpty()) {
				if (request.requestCode >= 0) shadowOf(top()).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
				if (started.isEmpty()) stack.peekLast().resume();
			}
			moved = true;
		}
		for (ShadowActivity.IntentForResult n : started) {
			if (n.intent.getComponent() != null) launch(n);
			else System.out.println("  (intent for another app: " + n.intent + ")");
		}
		return moved;
	}

	/** The dialog on top of the screen, if one shows. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
		return null;
	}

	private static int id(String idName) {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		int id = res.getIdentifier(idName, "id", "com.galtalix.mamensay");
		return id != 0 ? id : res.getIdentifier(idName, "id", "android"); // the buttons of an AlertDialog: button1, button2
	}

	/** The view with this id name, looked up in the dialog on top, else in the top activity. */
	public View find(String idName) {
		int id = id(idName);
		Dialog d = dialog();
		View v = d != null && d.getWindow() != null ? find(d.getWindow().getDecorView(), id) : null;
		if (v == null) v = find(top().getWindow().getDecorView(), id);
		if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
		return v;
	}

	/** Of the views with this id below root, the first that is shown, else the first (a list's header counts, laid out or not). */
	private static View find(View root, int id) {
		List<View> all = new ArrayList<View>();
		collect(root, id, all);
		for (View v : all) if (v.isShown()) return v;
		return root.findViewById(id);
	}

	private static void collect(View v, int id, List<View> into) {
		if (v.getId() == id) into.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, into);
	}

	/** A finger pressed on the view at (x0, y0), moved to (x1, y1) in steps, then lifted. */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Presses and releases the Back key on the dialog on top, else on the top activity. */
	public void back() {
		Dialog d = dialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		boolean handled = d != null ? d.dispatchKeyEvent(down) : top().dispatchKeyEvent(down);
		// The release is tracked, as the system's key dispatcher does, only when the press was handled and asked for it.
		int flags = handled && (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0 ? KeyEvent.FLAG_TRACKING : 0;
		KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, flags);
		if (d != null) d.dispatchKeyEvent(up); else top().dispatchKeyEvent(up);
	}

	public void command(String[] c) throws Exception {
		String verb = c[0];
		if (verb.equals("click")) {
			View v = find(c[1]);
			if (v instanceof ViewPager) { // a tap on the pager taps the page it shows
				ViewGroup pager = (ViewGroup) v;
				for (int i = 0; i < pager.getChildCount(); i++)
					if (pager.getChildAt(i).getLeft() == pager.getScrollX()) v = pager.getChildAt(i);
			}
			v.performClick();
		} else if (verb.equals("start")) {
			String name = c[1].startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + c[1] : c[1];
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
			for (String extra : c.length > 2 ? c[2].split(" ") : new String[0])
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			launch(intent);
		} else if (verb.equals("item")) {
			AdapterView<?> list = (AdapterView<?>) find(c[1]);
			int pos = Integer.parseInt(c[2]);
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		} else if (verb.equals("tap")) {
			AdapterView<?> list = (AdapterView<?>) find(c[1]);
			String[] where = c[2].split(" ");
			int pos = Integer.parseInt(where[0]);
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (row == null) row = list.getAdapter().getView(pos, null, list); // a row below the fold
			row.findViewById(id(where[1])).performClick();
		} else if (verb.equals("type")) {
			((EditText) find(c[1])).setText(c.length > 2 ? c[2] : "");
		} else if (verb.equals("send")) {
			((TextView) find(c[1])).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
		} else if (verb.equals("scroll")) {
			((android.widget.AbsListView) find(c[1])).setSelection(Integer.parseInt(c[2]));
		} else if (verb.equals("pull")) {
			View v = find(c[1]);
			float x = v.getWidth() / 2f, y = v.getHeight() / 2f, by = c.length > 2 && c[2].equals("up") ? -600 : 600;
			drag(v, x, y, x, y + by);
		} else if (verb.equals("swipe")) {
			AdapterView<?> list = (AdapterView<?>) find(c[1]);
			String[] where = c[2].split(" ");
			View row = list.getChildAt(Integer.parseInt(where[0]) - list.getFirstVisiblePosition());
			float y = row.getTop() + row.getHeight() / 2f;
			drag(list, list.getWidth() - 10, y, 10, y);
			// The swipe menu's items stand right of the row's own view.
			if (where.length > 1) ((ViewGroup) row).getChildAt(1 + Integer.parseInt(where[1])).performClick();
		} else if (verb.equals("photos")) {
			for (String path : (c[1] + (c.length > 2 ? " " + c[2] : "")).split(" ")) {
				File given = new File(path);
				for (File f : given.isDirectory() ? given.listFiles() : new File[] { given })
					java.nio.file.Files.copy(f.toPath(), new File(Photos.folder(), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} else if (verb.equals("page")) {
			((ViewPager) find(c[1])).setCurrentItem(Integer.parseInt(c[2]), false); // where a swipe's scroll ends: nothing draws its animation here
		} else if (verb.equals("back")) {
			back();
		} else if (verb.equals("wait")) {
			settle(c.length > 1 ? Long.parseLong(c[1]) : 2000);
			return;
		} else if (!verb.equals("show")) {
			System.out.println("commands: show | click ID | start CLASS [NAME=VALUE ...] | item LIST POS | tap LIST POS ID | type ID TEXT | send ID | scroll LIST POS | pull ID [up]"
					+ " | swipe LIST POS [N] | page PAGER N | photos PATH... | back | wait [MS] | quit");
			return;
		}
		settle(500);
	}

	/** Prints what the top screen shows, new toasts and the app's new log lines. */
	public void show() {
		for (ShadowLog.LogItem l : ShadowLog.getLogs().subList(logShown, ShadowLog.getLogs().size()))
			if ((l.type >= android.util.Log.INFO || l.tag.equals("SMSSDK")) && !QUIET_TAGS.contains(l.tag)) System.out.println("  log " + l.tag + ": " + (l.msg.length() > 300 ? l.msg.substring(0, 300) + "…" : l.msg));
		logShown = ShadowLog.getLogs().size();
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
		lastToast = toast;
		if (top() == null) {
			System.out.println("== the app has closed");
			return;
		}
		System.out.println("== " + top().getClass().getName());
		print(top().getWindow().getDecorView(), 0);
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			System.out.println("== dialog " + d.getClass().getName());
			print(d.getWindow().getDecorView(), 0);
		}
	}

	private void print(View v, int depth) {
		if (v.getVisibility() != View.VISIBLE) return;
		int id = v.getId(), owner = id >>> 24;
		String name = id > 0 && (owner == 0x7f || owner == 0x01 && v instanceof TextView) ? v.getResources().getResourceEntryName(id) : null;
		String what = null;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) what = "\"" + ((TextView) v).getText() + "\"";
		else if (v instanceof EditText) what = "[" + ((EditText) v).getHint() + "]";
		else if (v instanceof AdapterView) what = ((AdapterView<?>) v).getCount() + " rows";
		else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null)
			what = "page " + ((ViewPager) v).getCurrentItem() + " of " + ((ViewPager) v).getAdapter().getCount();
		else if (v instanceof ImageView && (name != null || ((ImageView) v).getDrawable() != null)) what = "image";
		else if (v instanceof MapView) {
			BaiduMap map = ((MapView) v).getMap();
			what = "centre " + map.center + ", markers";
			for (com.baidu.mapapi.map.Marker m : map.markers) what += " (" + m.getPosition() + ")";
			if (map.infoWindow != null) what += ", info window at " + map.infoWindow.position;
		}
		if (name != null || what != null) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i <= depth; i++) s.append("  ");
			System.out.println(s + (name != null ? name : v.getClass().getSimpleName()) + (what != null ? " " + what : ""));
			depth++;
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < Math.min(list.getCount(), 10); i++) {
				System.out.println(new String(new char[depth * 2 + 2]).replace('\0', ' ') + "row " + i);
				print(list.getAdapter().getView(i, null, (ViewGroup) v), depth + 1);
			}
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth);
	}
}
