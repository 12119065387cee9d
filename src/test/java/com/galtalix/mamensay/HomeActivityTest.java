/*
 * Exercises the home screen through the shared host and the stub server. It covers the feed and
 * points, the banner and slides, both sliding menus, back handling, the unread-count poller,
 * pausing on screen off and the update offer. The screens that home asks for are read from the
 * recorded started intents rather than opened, and network-driven steps are awaited by idling the
 * main looper. The poller singleton is stopped before every test. The update test restores the
 * server's version record afterwards, because the other tests expect no offer.
 */
package com.galtalix.mamensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.coupons.CouponsActivity;
import com.galtalix.mamensay.credit.CreditsActivity;
import com.galtalix.mamensay.data.UtilStatic;
import com.galtalix.mamensay.diary.AddDiaryActivity;
import com.galtalix.mamensay.diary.BabyStoryActivity;
import com.galtalix.mamensay.diary.DiaryActivity;
import com.galtalix.mamensay.diary.RankTopActivity;
import com.galtalix.mamensay.lesson.LessonActivity;
import com.galtalix.mamensay.like.LikeActivity;
import com.galtalix.mamensay.login.LoginActivity;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.login.RegActivity;
import com.galtalix.mamensay.more.SettingActivity;
import com.galtalix.mamensay.msg.NotificationActivity;
import com.galtalix.mamensay.need.NeedActivity;
import com.galtalix.mamensay.net.GetMsgNumMod;
import com.galtalix.mamensay.sign.SignActivity;
import com.galtalix.mamensay.user.UserCenterActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.StubServer;

public class HomeActivityTest extends AppTestBase {

	/**
	 * Set by openHome, and tests call openHome before using it.
	 */
	private HomeActivity home;

	@Before
	public void stopPolling() {
		// The poller is a static singleton: it outlives the app of the test before.
		GetMsgNumMod.getSingleton().mStop();
	}

	private void openHome() throws Exception {
		home = (HomeActivity) host.launch(intent(HomeActivity.class));
	}

	/** The next screen the activity asks for, waiting for network replies on the way, without opening it. */
	private Intent next(Activity a) throws Exception {
		// Runs up to 200 rounds of main-looper work with 50 ms sleeps, about ten seconds in all,
		// so replies arriving on background threads can post their results. If no intent appears
		// in that time, i stays null and the test fails with an exception.
		ShadowActivity.IntentForResult i = null;
		for (int n = 0; n < 200 && (i = shadowOf(a).getNextStartedActivityForResult()) == null; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return i.intent;
	}

	private void assertOpens(Class<?> screen) throws Exception {
		assertEquals(screen.getName(), next(home).getComponent().getClassName());
	}

	private void click(String id) {
		host.find(id).performClick();
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/** How many times the app has asked the server for its unread counts. */
	private static int polls() {
		int n = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("地址："))
			if (l.msg.endsWith("/getNoticeNum")) n++;
		return n;
	}

	private static void idleFor(int seconds) {
		// Advances the paused main looper's clock, which fires due timers without real waiting;
		// zero seconds only runs what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void feedListsTheMenuEntriesAndPullRefreshesThePoints() throws Exception {
		loggedInNewUser();
		ABPrefsUtil.getInstance().putString("score", "1"); // as if points had been spent elsewhere since the login
		openHome();
		assertNull(host.dialog()); // the server offers no newer version
		ListView list = (ListView) host.find("home_list");
		// The feed has four rows, and only row 1 is expected to carry the new badge.
		assertEquals(4, list.getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.hmi_new).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.hmi_new).getVisibility());
		assertEquals("当前积分：1", text("home_text"));
		host.command(new String[] { "pull", "home_ptorefresh" }); // the shown feed's, not the closed follow menu's
		// The pull fetches the points from the server, and the server's value replaces the score
		// of 1 set in the preferences.
		assertEquals("暂无积分", text("home_text"));
		assertEquals(4, list.getCount());

		// Position 1 opens the offers list with type 1. The loop below pairs each control with the
		// screen it must ask for.
		list.performItemClick(null, 1, 1);
		Intent youhui = next(home);
		assertEquals(YouhuiListActivity.class.getName(), youhui.getComponent().getClassName());
		assertEquals("1", youhui.getStringExtra("type"));
		list.performItemClick(null, 2, 2);
		assertOpens(TypeListActivity.class);
		String[] ids = { "home_text", "home_sign", "home_class_room", "home_baby_story", "dm_write" };
		Class<?>[] screens = { CreditsActivity.class, SignActivity.class, LessonActivity.class, RankTopActivity.class, AddDiaryActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(ids[i]);
			assertOpens(screens[i]);
		}
	}

	@Test
	public void bannerAndSlidesOpenTheirPages() throws Exception {
		openHome();
		assertEquals(View.VISIBLE, host.find("home_activity").getVisibility());
		click("home_activity");
		Intent web = next(home);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The banner asks for a plain view intent on the server address instead of an in-app
		// screen.
		assertEquals("http://www.app-server.example:8086/MammySay/babyStory?id=a1", web.getDataString());

		ViewPager pager = (ViewPager) host.find("viewPager");
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		click("imageView");
		Intent story = next(home);
		assertEquals(BabyStoryActivity.class.getName(), story.getComponent().getClassName());
		// The second slide passes its address in both extras.
		assertEquals("http://www.app-server.example:8086/MammySay/babyStory?id=2", story.getStringExtra("URL"));
		assertEquals("http://www.app-server.example:8086/MammySay/babyStory?id=2", story.getStringExtra("LINK"));
	}

	@Test
	public void leftMenuShowsTheUserAndOpensEachEntry() throws Exception {
		loggedInNewUser();
		openHome();
		click("top_back");
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertEquals(View.GONE, host.find("lfm_login").getVisibility());
		assertTrue(text("lfm_name").startsWith("妈妈"));
		assertEquals("暂无积分", text("lfm_fen"));
		click("lfm_img");
		assertOpens(UserCenterActivity.class);
		// The null entry stands for the menu row that opens the app's market page instead of a
		// screen. Rows are clicked at positions 1 to 10.
		Class<?>[] screens = { LikeActivity.class, NotificationActivity.class, CouponsActivity.class, DiaryActivity.class, SignActivity.class,
				NeedActivity.class, LessonActivity.class, CreditsActivity.class, null, SettingActivity.class };
		ListView menu = (ListView) host.find("menu_listv");
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(null, i + 1, i + 1);
			Intent to = next(home);
			if (screens[i] != null)
				assertEquals(screens[i].getName(), to.getComponent().getClassName());
			else
				assertEquals("market://details?id=com.galtalix.mamensay", to.getDataString());
		}
	}

	@Test
	public void rightMenuListsMyFollowsOnce() throws Exception {
		String uid = loggedInNewUser();
		// Follows author 10002 from the server side before home opens, so the right menu has rows
		// to load.
		post("focusOrNo", "subscriberKey", uid, "authorKey", "10002");
		openHome();
		for (int i = 0; i < 3; i++) // open, close, open again
			host.command(new String[] { "click", "home_class" });
		assertTrue(home.getSlidingMenu().isSecondaryMenuShowing());
		ListView list = (ListView) host.find("msg_list");
		assertEquals(3, list.getCount()); // the three categories of author 10002, each once
		list.performItemClick(null, 0, 0);
		Intent info = next(home);
		assertEquals(HomeInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(((HomeClassBean) list.getAdapter().getItem(0)).category_id, info.getStringExtra("cid"));
		View pull = host.find("rightMenu").findViewById(R.id.home_ptorefresh);
		StubServer.stop();
		// A 600-pixel downward drag on the right menu's pull view refreshes that list while the
		// server is down.
		AppHost.drag(pull, 100, 100, 100, 700);
		host.settle(300);
		StubServer.start();
		assertEquals(0, list.getCount()); // told that its rows went
	}

	@Test
	public void backOnceWarnsAndTwiceLeaves() throws Exception {
		openHome();
		int toasts = ShadowToast.shownToastCount();
		click("top_back");
		// The first back closes the open left menu and shows no toast. Only the next back warns,
		// and the third one finishes home.
		host.back();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertEquals(toasts, ShadowToast.shownToastCount());
		host.back();
		assertEquals("再按一次退出妈们说", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		host.back();
		assertTrue(home.isFinishing());
	}

	@Test
	public void unreadCountsArePolledWhileLoggedInAndShownOnBothBadges() throws Exception {
		String uid = loggedInNewUser();
		post("replyCommentAndOther", "replyType", "0", "itemId", "1", "commentKey", uid, "replyKey", "10001", "replyContent", "hi");
		openHome();
		// The one reply posted above shows as an unread count of 1, both on the title badge and on
		// the third row of the left menu.
		assertEquals("1", text("top_msg"));
		assertEquals(View.VISIBLE, host.find("hmh_red_num").getVisibility());
		ListView menu = (ListView) host.find("menu_listv");
		assertEquals("1", ((TextView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.fm_item_num)).getText().toString());
		// Logging in started push with the user's id as its alias, and the exit below must undo
		// both.
		assertFalse(JPushInterface.stopped);
		assertEquals(uid, JPushInterface.alias);

		for (int i = 0; i < 2; i++) { // every return to home (here from the settings) starts the poller again
			host.command(new String[] { "item", "menu_listv", "10" });
			host.back();
			host.settle(300);
		}
		// After two trips to settings and back, thirty seconds bring exactly one more poll, so
		// restarting the poller does not add timers.
		int polls = polls();
		idleFor(30);
		assertEquals(polls + 1, polls()); // one timer

		click("top_back");
		click("menu_exit");
		((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirmed logout before the push state is checked.
		idleFor(0);
		assertTrue(JPushInterface.stopped);
		assertNull(JPushInterface.alias);
		idleFor(90);
		// Ninety more seconds after logging out bring no further poll.
		assertEquals(polls + 1, polls());
	}

	@Test
	public void screenOffPausesThePolling() throws Exception {
		loggedInNewUser();
		openHome();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idleFor(0);
		int polls = polls();
		// With the screen off, no poll happens in ninety seconds. Turning the screen on brings one
		// poll straight away.
		idleFor(90);
		assertEquals(polls, polls());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idleFor(0);
		assertEquals(polls + 1, polls());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
		login(MOTHER, "123456");
		openHome();
		click("top_back");
		((ListView) host.find("menu_listv")).performItemClick(null, 10, 10);
		host.settle(300);
		host.command(new String[] { "click", "check_update_layout" });
		// With the server's version record at its usual value, checking from settings only shows a
		// toast.
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// Raises the server's version record to 9.9, so the next opening of home offers the
		// update.
		post(UtilStatic.UPDATE, "versionName", "9.9", "apkName", "mamensay_9.9.apk", "desc", "new");
		try {
			openHome();
			AlertDialog offer = (AlertDialog) host.dialog();
			assertEquals("发现新版本 v9.9", shadowOf(offer).getTitle().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent install = next(home);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The downloaded package handed to the installer is expected to be 64 KiB long.
			assertEquals(64 * 1024, new File(install.getData().getPath()).length());
		} finally {
			// Restores version 1.0 even when the test fails, because other tests expect no update
			// dialog.
			post(UtilStatic.UPDATE, "versionName", "1.0", "apkName", "mamensay_1.0.apk");
		}
	}

	@Test
	public void loggedOutEntriesAskToLogIn() throws Exception {
		openHome();
		click("home_sign");
		// While logged out, the sign-in entry asks for the login entry screen. The left and right
		// menus each show a login panel instead of the user.
		assertOpens(LoginMainActivity.class);
		click("top_back");
		assertEquals(View.VISIBLE, host.find("lfm_login").getVisibility());
		click("lfm_reg_btn");
		assertOpens(RegActivity.class);
		click("home_class");
		assertTrue(home.getSlidingMenu().isSecondaryMenuShowing());
		View panel = host.find("rightMenu").findViewById(R.id.lfm_login);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(R.id.lfm_login_btn).performClick();
		assertOpens(LoginActivity.class);
	}
}
