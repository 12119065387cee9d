/*
 * Drives the category list, search and category detail screens through the shared host against the
 * stub server. Results are read from views, toasts, the log, recorded broadcasts and the stub
 * server's own replies. Most tests launch a screen, issue host commands such as type, click,
 * scroll and pull, and then assert on what the adapter or the text views show. Tests that like or
 * follow first register and log in a fresh user, so counts start from that user's state.
 */
package com.galtalix.mamensay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.coupons.ConvertActivity;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 5, J4-J8: category lists, search, a category, its like and its author's follow. */
public class CategoryTest extends AppTestBase {

	/**
	 * Looks the view up by its id name through the host and casts it, so it throws if the id names
	 * something other than a TextView.
	 */
	static String text(AppTestBase t, String id) {
		return ((TextView) t.host.find(id)).getText().toString();
	}

	/**
	 * Scans every broadcast the application has sent so far, so a match may come from any earlier
	 * step of the test.
	 */
	static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction())) return true;
		return false;
	}

	private ListView list(String id) {
		return (ListView) host.find(id);
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
	 * beyond the visible ones can be checked too.
	 */
	private String row(ListView l, int pos, int id) {
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	@Test
	public void guidesArePagedByScrollingAndByPulling() throws Exception {
		host.launch(intent(TypeListActivity.class).putExtra("type", "3"));
		ListView l = list("home_list");
		assertEquals("攻略", text(this, "top_title"));
		// The first page holds ten rows. Scrolling to row 4 loads a second page that adds one more
		// row, and pulling up past it only shows a toast and leaves eleven rows.
		assertEquals(10, l.getCount());
		assertEquals("辅食添加全攻略", row(l, 0, R.id.hmi_name));
		host.command(new String[] { "scroll", "home_list", "4" });
		assertEquals(11, l.getCount());
		host.command(new String[] { "scroll", "home_list", "10" });
		host.command(new String[] { "pull", "home_ptorefresh", "up" });
		assertEquals("已没有更多数据…", ShadowToast.getTextOfLatestToast());
		assertEquals(11, l.getCount());
		host.command(new String[] { "scroll", "home_list", "0" });
		host.command(new String[] { "pull", "home_ptorefresh" });
		// Pulling down from the top reloads from the first page, which drops the second page's
		// row.
		assertEquals(10, l.getCount());
	}

	@Test
	public void aRowLikeCountsOncePerUserAndReloadsHome() throws Exception {
		loggedInNewUser();
		host.launch(intent(YouhuiListActivity.class).putExtra("type", "1"));
		ListView l = list("home_list");
		assertEquals("优惠", text(this, "top_title"));
		int before = Integer.parseInt(row(l, 0, R.id.hmi_zai));
		l.getAdapter().getView(0, null, l).findViewById(R.id.hmi_click_zai).performClick();
		host.settle(500);
		// before + 1 is added as numbers first and only then joined to the empty string, which
		// gives the count as text.
		assertEquals(before + 1 + "", row(l, 0, R.id.hmi_zai));
		assertTrue(broadcast("com.galtalix.action.MY_LIKEA_CTION"));
		host.back();
		host.settle(300);
		host.launch(intent(YouhuiListActivity.class).putExtra("type", "1"));
		l = list("home_list");
		// After leaving and relaunching, the count still shows the like, so the like was stored. A
		// second click by the same user takes it back.
		assertEquals(before + 1 + "", row(l, 0, R.id.hmi_zai));
		l.getAdapter().getView(0, null, l).findViewById(R.id.hmi_click_zai).performClick();
		host.settle(500);
		assertEquals(before + "", row(l, 0, R.id.hmi_zai));
	}

	@Test
	public void aFailedPageIsAskedAgainAndAFailedRefreshEmptiesTheList() throws Exception {
		host.launch(intent(YouhuiListActivity.class).putExtra("type", "1"));
		ListView l = list("home_list");
		host.command(new String[] { "scroll", "home_list", "1" });
		StubServer.stop();
		for (int i = 0; i < 2; i++) // pages 2 and 3 fail
			host.command(new String[] { "pull", "home_ptorefresh", "up" });
		StubServer.start();
		ShadowLog.clear();
		host.command(new String[] { "pull", "home_ptorefresh", "up" });
		// The retry after the two failures asks for page 2 again, so a failed page does not
		// advance the page number. The match includes the full-width colon that the app logs.
		assertTrue(ShadowLog.getLogs().toString().contains("page：2"));
		host.command(new String[] { "scroll", "home_list", "0" });
		StubServer.stop();
		host.command(new String[] { "pull", "home_ptorefresh" });
		StubServer.start();
		assertEquals(0, l.getCount()); // told that its rows went
	}

	@Test
	public void likingWhileLoggedOutOpensTheLogin() throws Exception {
		host.launch(intent(YouhuiListActivity.class).putExtra("type", "1"));
		ListView l = list("home_list");
		l.getAdapter().getView(0, null, l).findViewById(R.id.hmi_click_zai).performClick();
		host.settle(300);
		// The like is not sent; the app opens the login entry screen instead.
		assertEquals(LoginMainActivity.class, host.top().getClass());
	}

	@Test
	public void searchFindsCategoriesWithinTheClassAndOpensOne() throws Exception {
		// cid -1 searches every class, while cid 1 below limits the search to one class, so each
		// keyword finds a single different row.
		host.launch(intent(SearchActivity.class).putExtra("cid", "-1"));
		host.command(new String[] { "type", "sm_edit", "睡眠" });
		host.command(new String[] { "click", "sm_search" });
		ListView l = list("sm_listview");
		assertEquals(1, l.getCount());
		assertEquals("宝宝睡眠指南", row(l, 0, R.id.hmi_name));
		host.command(new String[] { "item", "sm_listview", "0" });
		assertEquals(HomeInfoActivity.class, host.top().getClass());
		assertEquals("宝宝睡眠指南", text(this, "hih_name"));
		host.launch(intent(SearchActivity.class).putExtra("cid", "1"));
		host.command(new String[] { "type", "sm_edit", "攻略" });
		host.command(new String[] { "click", "sm_search" });
		l = list("sm_listview");
		assertEquals(1, l.getCount());
		assertEquals("孕期营养攻略", row(l, 0, R.id.hmi_name));
		host.command(new String[] { "type", "sm_edit", "没有这个词" });
		host.command(new String[] { "click", "sm_search" });
		// A keyword with no match leaves the list empty and shows the no-data view instead of the
		// previous results.
		assertEquals(0, l.getCount());
		assertEquals(View.VISIBLE, host.find("nodata").getVisibility());
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		host.launch(intent(SearchActivity.class).putExtra("cid", "-1"));
		host.command(new String[] { "click", "sm_search" });
		assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
		// The empty keyword is refused before any request is made, so the list stays empty.
		assertEquals(0, list("sm_listview").getCount());
	}

	@Test
	public void aCategoryShowsItsHeaderProductsAndVoucherTicket() throws Exception {
		loggedInNewUser();
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "1"));
		assertEquals("新生儿洗护攻略", text(this, "hih_name"));
		assertEquals("小米妈妈", text(this, "hih_author"));
		ListView l = list("hi_listview");
		// Row 1 is the first product, and its prices, rank, rate and shop name are checked below.
		assertEquals(2 + 2, l.getCount());
		View r = l.getAdapter().getView(1, null, l);
		assertEquals("1.婴儿洗发沐浴露", ((TextView) r.findViewById(R.id.hii_title)).getText().toString());
		assertEquals("￥ 65.00", ((TextView) r.findViewById(R.id.hhi_p_price)).getText().toString());
		assertEquals("￥ 89.00", ((TextView) r.findViewById(R.id.hhi_price)).getText().toString());
		assertEquals("TOP 1", ((TextView) r.findViewById(R.id.hii_top1)).getText().toString());
		assertEquals("98%", ((TextView) r.findViewById(R.id.hii_rate)).getText().toString());
		assertEquals("京东", ((TextView) r.findViewById(R.id.hii_pname)).getText().toString());
		r.findViewById(R.id.hii_ticket).performClick();
		// The ticket only asks for the exchange screen. Reading the next started intent checks its
		// product id and needed count without opening the screen.
		Intent next = shadowOf(host.top()).getNextStartedActivity();
		assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("pid"));
		assertEquals(1, next.getIntExtra("need", 0));
	}

	@Test
	public void aCategoryLikeCountsOnceAndReloadsHome() throws Exception {
		loggedInNewUser();
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "2"));
		int before = Integer.parseInt(text(this, "hi_like_num"));
		host.command(new String[] { "click", "hi_like_btn" });
		assertEquals(before + 1 + "", text(this, "hi_like_num"));
		// Both like counters of the screen show the new value, and clicking the second button
		// takes the like back.
		assertEquals(before + 1 + "", text(this, "ci_like_num"));
		assertTrue(broadcast("com.galtalix.action.MY_LIKEA_CTION"));
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "2"));
		assertEquals(before + 1 + "", text(this, "hi_like_num"));
		host.command(new String[] { "click", "ci_like_btn" });
		assertEquals(before + "", text(this, "hi_like_num"));
	}

	@Test
	public void followingTheAuthorCountsAndListsTheirCategoriesInMyFollows() throws Exception {
		String uid = loggedInNewUser();
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "999"));
		host.command(new String[] { "click", "hih_atten" }); // no header, no author: nothing happens
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "8"));
		// The follower count ends in a suffix character, which is stripped before parsing and
		// added back when comparing.
		int before = Integer.parseInt(text(this, "hih_textnum").replace("人", ""));
		host.command(new String[] { "click", "hih_atten" });
		assertEquals(before + 1 + "人", text(this, "hih_textnum"));
		assertTrue(broadcast("cn.soltazo.mamenshuo"));
		JsonArray mine = post("queryMyFocus", "page", "1", "size", "10", "subscriberKey", uid).getAsJsonArray("ArrayList");
		// The stub server's follow list for the new user holds eight categories, including the one
		// checked by name.
		assertEquals(8, mine.size());
		assertTrue(mine.toString().contains("宝宝睡眠指南"));
	}
}
