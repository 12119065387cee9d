/*
 * Checks the notifications screen, whose ViewPager holds three pages in PAGES order, matching the
 * tabs item_one to item_three. page(i) asserts that page i is current, then searches the pager's
 * children for that page's class, since child order need not follow page position. Notices are
 * produced either by another signed-in user acting through the app, or by posting requests
 * straight to the server. The tests then check the rows, the tab badges and which screen a row
 * opens.
 */
package com.galtalix.mamensay.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.diary.DiaryInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class NotificationActivityTest extends Backend {

	/**
	 * The index into this array is the pager position and the tab number minus one.
	 */
	private static final Class<?>[] PAGES = { GrowDiaryView.class, SpecialView.class, CommodityView.class };

	/** The shown page, which must be page i. */
	private BaseView page(int i) {
		ViewPager pager = (ViewPager) host.find("product_viewpager");
		assertEquals(i, pager.getCurrentItem());
		for (int k = 0;; k++)
			if (PAGES[i].isInstance(pager.getChildAt(k))) return (BaseView) pager.getChildAt(k);
	}

	private ListView list(int i) {
		return page(i).msg_listview;
	}

	private String text(View row, String id) {
		// Resolves the id name at run time within the app's package, so the rows can be read by
		// id.
		return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", "com.galtalix.mamensay"))).getText().toString();
	}

	@Test
	public void aCommentOnMyDiaryIsMyNoticeAndOpensTheDiary() throws Exception {
		String words = "宝宝真可爱" + System.nanoTime();
		// Another user comments on diary 1 so that it becomes a notice for MOTHER.
		signIn(OTHER_MOTHER);
		host.launch(intent(DiaryInfoActivity.class).putExtra("did", "1"));
		host.command(new String[] { "type", "ci_comm_edit", words });
		host.command(new String[] { "click", "ci_comm_send" });
		signIn(MOTHER);
		host.launch(intent(NotificationActivity.class));
		ListView diary = list(0);
		assertEquals("乐乐妈", text(diary.getAdapter().getView(0, null, diary), "mmi_name"));
		assertEquals(words, text(diary.getAdapter().getView(0, null, diary), "mmi_content"));
		// Clicks row 0 of the list, which must open the commented diary with its did.
		host.command(new String[] { "item", "msg_listview", "0" });
		assertEquals(DiaryInfoActivity.class, host.top().getClass());
		assertEquals("1", host.top().getIntent().getStringExtra("did"));
	}

	@Test
	public void aReplyOnMyCategoryCommentIsOnTheSecondTabWithItsBadge() throws Exception {
		JsonObject me = newUser();
		String uid = me.get("uid").getAsString();
		// A fresh user comments on item 3, and user 10002 replies to that comment.
		post("writeComment", "itemType", "1", "itemId", "3", "commentKey", uid, "comment", "想问问");
		post("replyCommentAndOther", "replyType", "1", "itemId", "3", "commentKey", uid, "replyKey", "10002", "replyContent", "多吃蔬菜");
		String num = post("getNoticeNum", "subscriberKey", uid).get("result").getAsString();
		// The screen reads the num extra as comma-separated counts. With "0,1,0,0,1", tab two
		// shows 1 and tab one's badge is hidden.
		assertEquals("0,1,0,0,1", num);
		signIn(me.get("account").getAsString());
		host.launch(intent(NotificationActivity.class).putExtra("num", num));
		assertEquals("1", ((TextView) host.find("item_num_two")).getText().toString());
		assertEquals(View.GONE, host.find("item_num_one").getVisibility());
		host.command(new String[] { "click", "item_two" });
		ListView category = list(1);
		assertEquals(1, category.getCount());
		assertEquals("乐乐妈", text(category.getAdapter().getView(0, null, category), "mmi_name"));
		// The row content is the replied-to user's nick, a space, then the reply text.
		assertEquals(me.get("unick").getAsString() + " 多吃蔬菜", text(category.getAdapter().getView(0, null, category), "mmi_content"));
		category.performItemClick(null, 0, 0);
		host.settle(300);
		assertEquals(HomeInfoActivity.class, host.top().getClass());
		assertEquals("3", host.top().getIntent().getStringExtra("cid"));
	}

	@Test
	public void withoutNoticesEachTabShowsTheEmptyImage() throws Exception {
		signIn(newUser().get("account").getAsString());
		host.launch(intent(NotificationActivity.class));
		// A new user has no notices, so each tab, once selected, has an empty list and shows its
		// nodata image.
		for (int i = 0; i < 3; i++) {
			host.command(new String[] { "click", new String[] { "item_one", "item_two", "item_three" }[i] });
			assertEquals(0, list(i).getCount());
			assertEquals(View.VISIBLE, page(i).nodata.getVisibility());
		}
	}
}
