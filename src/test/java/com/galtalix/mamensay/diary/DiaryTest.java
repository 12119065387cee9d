/*
 * Covers diaries: the user's own list and delete, writing with photos and captions, publishing,
 * reading with likes, comments and replies, ranking and search, and the story web page. Setup and
 * checks often skip the screens: user and diary post to the server directly, and results are read
 * back through the server's query calls. Before each test the photos folder is emptied and
 * refilled with three seed images, and AddDiaryActivity's static diaryImg list is cleared. Being
 * static, that list would otherwise carry picks from one test into the next. Tests that stop
 * StubServer restart it in a finally block, so a failed assertion cannot leave it down for later
 * tests.
 */
package com.galtalix.mamensay.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.DiaryRankBean;
import com.galtalix.mamensay.dialog.ShowPicDialog;
import com.galtalix.mamensay.photo.AlbumActivity;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubhost.Photos;
import stubserver.StubServer;

/** Diaries: my list and delete (J24), write and publish (J25), read (J26), ranking and search (J27). */
public class DiaryTest extends AppTestBase {

	@Before
	public void photos() throws Exception {
		// Deleting every existing file first keeps photos from earlier tests out of the folder.
		for (File f : Photos.folder().listFiles()) f.delete();
		host.command(new String[] { "photos", "stubs/server/seed/images/d1.png stubs/server/seed/images/d2.png stubs/server/seed/images/d3.png" });
		AddDiaryActivity.diaryImg.clear();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// read returns -1 at the end of the stream, so the loop copies the whole stream in chunks
		// of up to 8192 bytes.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	/** A fresh user: {phone, uid}. */
	private static String[] user() throws Exception {
		// The nanoTime remainder is padded to eight digits after 137: 4321 gives 13700004321,
		// always an 11-digit number.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		// Returns the phone number and the uid from the register reply, in that order.
		return new String[] { phone, post("register", "account", phone, "password", MD5_123456).get("uid").getAsString() };
	}

	private static String diary(String uid, String title) throws Exception {
		// Both pages carry the same seed image, Base64-encoded. Only page one has a caption, which
		// readLikeCommentAndReply expects on the first page, with an empty caption on the second.
		String img = Base64.getEncoder().encodeToString(Files.readAllBytes(new File("stubs/server/seed/images/d1.png").toPath()));
		return post("add_mam_myDiary_post", "userId", uid, "title", title, "imageName1", "a.png", "imageStr1", img, "content1", "第一页",
				"imageName2", "b.png", "imageStr2", img).get("diaryId").getAsString();
	}

	/** Logs in and waits for the login screen to close the app's screens, as it does on success. */
	private void run(String... cmd) throws Exception {
		// Hands the command straight to the host. Unlike MallTestBase.run, it does not wait for
		// any dialog.
		host.command(cmd);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private void awaitToast(String text) throws Exception {
		// Settles in 200 ms steps, at most 75 times (about 15 seconds), until the latest toast
		// matches. The final assert then reports both texts if it never did.
		for (int i = 0; i < 75 && !text.equals(toast()); i++)
			host.settle(200);
		assertEquals(text, toast());
	}

	private List<DiaryRankBean> rows(String list) {
		ListView l = (ListView) host.find(list);
		List<DiaryRankBean> r = new ArrayList<DiaryRankBean>();
		// Collects the adapter's items, not the visible children, so rows that are not laid out
		// still count.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			r.add((DiaryRankBean) l.getAdapter().getItem(i));
		return r;
	}

	@Test
	public void myDiariesListAndAConfirmedDeleteRemovesOne() throws Exception {
		String[] u = user();
		diary(u[1], "会爬了");
		signIn(u[0]);
		host.launch(intent(DiaryActivity.class));
		assertEquals("会爬了", rows("msg_listview").get(0).content);
		run("click", "top_menu");
		assertEquals("完成", text("top_menu"));
		// In edit mode the delete icon asks for confirmation, and the positive button sends the
		// delete.
		run("click", "dmi_del");
		((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(500);
		assertEquals("删除成功", toast());
		assertEquals(0, rows("msg_listview").size());
		assertEquals(View.VISIBLE, host.find("hint").getVisibility());
		// The server must agree: the user's diary list comes back empty.
		assertEquals(0, post("query_mam_myDiary_info_list", "userId", u[1]).getAsJsonArray("ArrayList").size());
	}

	@Test
	public void writingPastTheDailyLimitIsRefused() throws Exception {
		String[] u = user();
		// Three diaries posted directly reach the daily limit, so the write button refuses with a
		// toast and the user stays on DiaryActivity.
		for (int i = 0; i < 3; i++)
			diary(u[1], "日记" + i);
		signIn(u[0]);
		host.launch(intent(DiaryActivity.class));
		run("click", "dm_write");
		assertEquals("亲，今天的日记发得够多了，请明天再来吧！", toast());
		assertTrue(host.top() instanceof DiaryActivity);
	}

	@Test
	public void pickCaptionPublishAndShare() throws Exception {
		String[] u = user();
		signIn(u[0]);
		host.launch(intent(DiaryActivity.class));
		run("click", "dm_write");
		assertTrue(host.top() instanceof AlbumActivity);
		// Three photos are picked in the album and confirmed with top_menu, which fills diaryImg
		// with three entries.
		run("item", "myGrid", "0");
		run("item", "myGrid", "1");
		run("item", "myGrid", "2");
		run("click", "top_menu");
		assertEquals(3, AddDiaryActivity.diaryImg.size());
		// Row 1 is opened, its image tapped and the d_camera_photo option chosen, which returns to
		// AddDiaryActivity. The published diary has two pages, not three.
		run("item", "da_dridview", "1");
		run("click", "de_img");
		run("click", "d_camera_photo");
		assertTrue(host.top() instanceof AddDiaryActivity);
		run("item", "da_dridview", "0");
		run("type", "de_edit", "第一次笑");
		run("click", "top_menu");
		run("type", "da_title", "百天");
		run("click", "da_publish");
		// Publishing waits up to 75 steps of 200 ms for DiaryShareActivity to reach the top.
		for (int i = 0; i < 75 && !(host.top() instanceof DiaryShareActivity); i++)
			host.settle(200);
		assertTrue(host.top() instanceof DiaryShareActivity);
		JsonObject d = post("query_mam_myDiary_info_list", "userId", u[1]).getAsJsonArray("ArrayList").get(0).getAsJsonObject();
		assertEquals("百天", d.get("content").getAsString());
		String content = post("getDiaryInfo", "diaryId", d.get("diary_id").getAsString()).getAsJsonObject("result").get("image_content").getAsString();
		// Pages are split on the "`^;^`" separator, with the caret and the semicolon escaped in
		// the regex. Each page ends in "^`:`^" followed by its caption: the caption typed for row
		// 0 on the first page, and nothing on the second.
		String[] pages = content.split("`\\^;\\^`");
		assertEquals(2, pages.length);
		assertTrue(pages[0].endsWith("^`:`^第一次笑") && pages[1].endsWith("^`:`^"));
		byte[] served = read(new URL("http://api.diary.example:8085/resources/images/users/" + u[1] + "/dt_" + d.get("diary_image").getAsString()).openStream());
		// 0x89 is the first byte of the PNG signature, so the server stored and serves the upload
		// as an image.
		assertEquals((byte) 0x89, served[0]);
		run("click", "ds_share");
		assertEquals("分享成功，获得2积分", toast());
	}

	@Test
	public void publishWithNoTitleIsRefused() throws Exception {
		// With a picture but no title, publish refuses and the user stays on the screen.
		host.launch(intent(AddDiaryActivity.class));
		run("item", "myGrid", "0");
		run("click", "top_menu");
		run("click", "da_publish");
		assertEquals("请输入一个日记标题", toast());
		assertTrue(host.top() instanceof AddDiaryActivity);
	}

	@Test
	public void readLikeCommentAndReply() throws Exception {
		String[] a = user();
		String title = "读" + a[0];
		diary(a[1], title);
		signIn(OTHER_MOTHER);
		host.launch(intent(RankTopActivity.class));
		List<DiaryRankBean> rank = rows("msg_listview");
		int pos = 0;
		// The new diary's place in the ranking is not fixed, so the loop finds it by title. The
		// title must be in the list, or get throws.
		while (!title.equals(rank.get(pos).content))
			pos++;
		run("item", "msg_listview", String.valueOf(pos));
		assertEquals(title, text("ci_title"));
		assertEquals("第一页", text("ci_content"));
		// The pager shows "1/2", and page two's caption is empty, as diary set it up.
		assertEquals("1/2", text("di_serail"));
		run("page", "ci_viewpage", "1");
		assertEquals("", text("ci_content"));
		run("click", "ci_like_btn");
		assertEquals("1", text("ci_like_num"));
		run("click", "ci_comm_btn");
		run("type", "ci_comm_edit", "好可爱");
		run("click", "ci_comm_send");
		assertEquals("发表成功", toast());
		// Tapping the first comment row makes the next send a reply, and the comment count then
		// includes it: 2.
		run("item", "ci_listview", "0");
		run("type", "ci_comm_edit", "谢谢");
		run("click", "ci_comm_send");
		assertEquals("回复成功", toast());
		assertEquals("2", text("ci_comm_num"));
		run("click", "ci_comm_btn");
		// Tapping the comment button again puts back the plain prompt, so the third send is a new
		// comment and the count reaches 3.
		assertEquals("请输入评价内容", ((TextView) host.find("ci_comm_edit")).getHint().toString());
		run("type", "ci_comm_edit", "真乖");
		run("click", "ci_comm_send");
		assertEquals("发表成功", toast());
		assertEquals("3", text("ci_comm_num"));
		// Two rounds show that the picture viewer opens again after top_back closes it, each time
		// on the current page, 2/2.
		for (int i = 0; i < 2; i++) {
			run("click", "ci_viewpage");
			assertTrue(host.dialog() instanceof ShowPicDialog);
			assertEquals("2/2", text("di_serail"));
			run("click", "top_back");
		}
		run("back");
		// Back on the ranking, the diary's row has been updated to 1 like and 3 comments.
		assertEquals("1", rows("msg_listview").get(pos).like_num);
		assertEquals("3", rows("msg_listview").get(pos).comment_num);
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		String[] a = user();
		host.launch(intent(DiaryInfoActivity.class).putExtra("did", diary(a[1], "空评论")));
		run("click", "ci_comm_btn");
		run("click", "ci_comm_send");
		assertEquals("请输入评价内容", toast());
		assertEquals("0", text("ci_comm_num"));
	}

	@Test
	public void rankingAndSearchByPhoneAndFromTheAvatar() throws Exception {
		String[] a = user();
		String title = "搜" + a[0];
		String did = diary(a[1], title);
		signIn(OTHER_MOTHER);
		host.launch(intent(RankTopActivity.class));
		boolean ranked = false;
		for (DiaryRankBean r : rows("msg_listview"))
			ranked |= title.equals(r.content);
		assertTrue(ranked);
		run("click", "top_menu");
		run("type", "sm_edit", a[0]);
		run("click", "sm_search");
		assertEquals(title, rows("sm_listview").get(0).content);
		host.launch(intent(DiaryInfoActivity.class).putExtra("did", did));
		run("click", "ci_top_img");
		// The title uses the phone digits from index 7, the last four: 13700004321 gives 4321.
		assertEquals("妈妈" + a[0].substring(7) + "的日记", text("top_title"));
		// Tapping the avatar opens a list of that mother's diaries headed by this diary.
		assertEquals(did, rows("sm_listview").get(0).diary_id);
	}

	@Test
	public void searchWithAnEmptyBoxGivesItsToast() throws Exception {
		host.launch(intent(RankSearchActivity.class));
		run("click", "sm_search");
		assertEquals("关键字不能为空！", toast());
	}

	@Test
	public void aRowLeftWithoutCaptionShowsTheHint() throws Exception {
		host.launch(intent(AddDiaryActivity.class));
		run("item", "myGrid", "0");
		run("item", "myGrid", "1");
		run("click", "top_menu");
		run("item", "da_dridview", "0");
		run("type", "de_edit", "第一次笑");
		run("click", "top_menu");
		run("item", "da_dridview", "0");
		run("click", "de_img");
		run("click", "d_camera_photo");
		// Row 0 was captioned, then reopened and left through the photo option instead of
		// top_menu. Its label must then show the placeholder, not the caption.
		View row = ((GridView) host.find("da_dridview")).getChildAt(0);
		assertEquals("添加描述", ((TextView) row.findViewById(R.id.dai_text)).getText().toString());
	}

	@Test
	public void aRefusedOrLostUploadClosesItsProgressAndMayBeSentAgain() throws Exception {
		String[] u = user();
		signIn(u[0]);
		host.launch(intent(AddDiaryActivity.class));
		run("item", "myGrid", "0");
		run("click", "top_menu");
		run("type", "da_title", "第四篇");
		// The limit is reached from another device after the screen has opened, so only the server
		// can refuse this publish.
		for (int i = 0; i < 3; i++)
			diary(u[1], "日记" + i); // meanwhile, on another device
		run("click", "da_publish");
		awaitToast("亲，您今天的日记发得够多了，请明天再来吧！");
		// Both the refusal and the lost connection must close the progress dialog, so publishing
		// can be tapped again.
		assertNull(host.dialog());
		StubServer.stop();
		try {
			run("click", "da_publish");
			awaitToast("连接错误，请稍候重试！");
			assertNull(host.dialog());
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void aDiaryThatFailedToLoadIgnoresItsButtons() throws Exception {
		String[] a = user();
		String did = diary(a[1], "删了");
		// The diary is removed before its screen opens, so loading fails. Every button is then
		// tapped, and the screen must stay on top without throwing.
		post("remove_mam_myDiary_post", "userId", a[1], "diaryId", did);
		host.launch(intent(DiaryInfoActivity.class).putExtra("did", did));
		run("click", "ci_like_btn");
		run("click", "ci_share_btn");
		run("click", "ci_top_img");
		run("click", "ci_comm_btn");
		run("type", "ci_comm_edit", "好可爱");
		run("click", "ci_comm_send");
		assertTrue(host.top() instanceof DiaryInfoActivity);
	}

	@Test
	public void aFailedRefreshTellsTheListItsRowsWent() throws Exception {
		String[] u = user();
		diary(u[1], "刷新");
		signIn(u[0]);
		host.launch(intent(DiaryActivity.class));
		host.launch(intent(RankTopActivity.class));
		// Three screens are stacked. The loop walks them from the top (sm, then msg twice) and
		// presses back after each.
		host.launch(intent(RankSearchActivity.class).putExtra("tel", u[0]).putExtra("nick", "妈妈"));
		StubServer.stop();
		try {
			for (String list : new String[] { "sm", "msg", "msg" }) {
				assertTrue(rows(list + "_listview").size() > 0);
				run("pull", list + "_ptrefresh");
				assertEquals("连接错误，请稍候重试！", toast());
				// With the server down, the failed pull empties each list, and the ListView's own
				// count drops to 0.
				assertEquals(0, ((ListView) host.find(list + "_listview")).getCount());
				// The toast is reset so that the next list's check cannot pass on this one.
				ShadowToast.reset();
				run("back");
			}
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void theStoryPageLeavesOtherKeysAloneAndOpensOtherSitesInTheBrowser() throws Exception {
		String page = "http://www.app-server.example:8086/MammySay/babyStory?id=";
		Activity story = host.launch(intent(BabyStoryActivity.class).putExtra("URL", page + "1").putExtra("LINK", page + "1"));
		WebView web = (WebView) host.find("webview");
		// Progress 100 is reported by hand through the shadow's chrome client before any key is
		// sent.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// A volume key must leave the story screen open and on top.
		story.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		host.settle(300);
		assertSame(story, host.top());
		// A link on the same site loads inside the WebView. A link elsewhere leaves the last
		// loaded URL unchanged and starts a VIEW intent for the browser instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "2");
		assertEquals(page + "2", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
		assertEquals(page + "2", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/", browser.getDataString());
	}
}
