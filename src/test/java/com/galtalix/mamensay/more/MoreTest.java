/*
 * Checks the settings, about, feedback and rate-the-app screens. cached() creates a file in the
 * app's cache directory, so that the cache-clearing dialog has a visible effect. answerClear()
 * opens that dialog, checks its title and presses the given button. Feedback is checked against
 * what the server stored, read with stored() from Backend. Rating is started from item 9 of the
 * home screen's left menu, with and without an app market to open.
 */
package com.galtalix.mamensay.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.HomeActivity;
import com.galtalix.mamensay.msg.Backend;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, about us, feedback and rating the app (给个好评 in the left menu). */
public class MoreTest extends Backend {

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private File cached() throws Exception {
		// createNewFile leaves an existing file as it is, so the file exists either way.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
		f.createNewFile();
		return f;
	}

	private void answerClear(int button) throws Exception {
		host.command(new String[] { "click", "clear_cache_layout" });
		assertEquals("清除缓存", shadowOf((AlertDialog) host.dialog()).getTitle().toString());
		((AlertDialog) host.dialog()).getButton(button).performClick();
		// Lets the clearing and its toast run before the caller checks the file.
		host.settle(300);
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesClearTheCacheAndOpenAboutUs() throws Exception {
		File f = cached();
		host.launch(intent(SettingActivity.class));
		assertEquals("妈们说 v1.0", text("seet_version"));
		host.command(new String[] { "click", "check_update_layout" });
		// Gives the update check two seconds to get its reply and show the toast.
		host.settle(2000);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		answerClear(DialogInterface.BUTTON_POSITIVE);
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(f.exists());
		host.command(new String[] { "click", "about_us_layout" });
		assertEquals(AboutusActivity.class, host.top().getClass());
		assertEquals("关于我们", text("top_title"));
	}

	@Test
	public void keepingTheCacheDeletesNothing() throws Exception {
		File f = cached();
		host.launch(intent(SettingActivity.class));
		answerClear(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(f.exists());
		// Keeping the cache shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsStoredAndTheScreenCloses() throws Exception {
		// The nanoTime suffix makes the text unique, so contains() finds this run's entry and not
		// one left by an earlier run.
		String words = "希望多些辅食攻略" + System.nanoTime();
		host.launch(intent(FeedbackActivity.class));
		// The surrounding spaces are typed on purpose: the stored content must match the trimmed
		// words exactly.
		host.command(new String[] { "type", "user_feedback_edit", "  " + words + " " });
		host.command(new String[] { "click", "user_feedback_send" });
		assertEquals("反馈成功！感谢您的建议，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
		assertNull(host.top());
		assertTrue(stored("feedback").contains("\"content\":\"" + words + "\""));
	}

	@Test
	public void blankFeedbackIsNotSent() throws Exception {
		host.launch(intent(FeedbackActivity.class));
		// Text made only of spaces counts as empty.
		host.command(new String[] { "type", "user_feedback_edit", "   " });
		host.command(new String[] { "click", "user_feedback_send" });
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(FeedbackActivity.class, host.top().getClass());
	}

	private void rate() throws Exception {
		signIn(MOTHER);
		host.launch(intent(HomeActivity.class));
		ListView menu = (ListView) host.find("menu_listv");
		// Confirms that row 9 is the rate item before clicking position 9, so a reordered menu
		// fails here and not later.
		assertEquals("给个好评", ((TextView) menu.getAdapter().getView(9, null, menu).findViewById(com.galtalix.mamensay.R.id.fm_item_name)).getText());
		menu.performItemClick(null, 9, 9);
	}

	@Test
	public void rateTheAppOpensTheMarket() throws Exception {
		rate();
		// peekNextStartedActivity reads the started intent without removing it from Robolectric's
		// list.
		Intent market = shadowOf(host.top()).peekNextStartedActivity();
		assertEquals("market://details?id=com.galtalix.mamensay", market.getDataString());
	}

	@Test
	public void rateTheAppWithoutAMarketSaysSo() throws Exception {
		// With checkActivities on, Robolectric's startActivity fails when no activity resolves the
		// intent, as on a phone with no market.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rate();
		assertEquals("您的手机没有找到应用市场！", ShadowToast.getTextOfLatestToast());
	}
}
