/*
 * Checks the likes list. A category liked on HomeInfoActivity shows up in it, opens that category
 * again, and is removed by swiping its row to reveal a delete item. Backend's newUser, post and
 * stored give a fresh account, direct server calls and the server's like records. The second test
 * likes item 5 by posting somethingLike directly, then checks that a pull-up past the only page
 * adds nothing.
 */
package com.galtalix.mamensay.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.msg.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

public class LikeActivityTest extends Backend {

	private ListView likes() {
		return (ListView) host.find("like_listview");
	}

	private String name(int row) {
		// The row is built from the adapter, and the text of its lmi_name view is returned.
		return ((TextView) likes().getAdapter().getView(row, null, likes()).findViewById(com.galtalix.mamensay.R.id.lmi_name)).getText().toString();
	}

	@Test
	public void aLikedCategoryIsListedOpensAndGoesBySwipingItsDeleteItem() throws Exception {
		JsonObject me = newUser();
		signIn(me.get("account").getAsString());
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "2"));
		host.command(new String[] { "click", "hi_like_btn" });
		host.launch(intent(LikeActivity.class));
		assertEquals(1, likes().getCount());
		assertEquals("辅食添加全攻略", name(0));
		host.command(new String[] { "item", "like_listview", "0" });
		// The opened screen was started with cid "2", the liked category.
		assertEquals("2", host.top().getIntent().getStringExtra("cid"));
		host.back();
		host.settle(500);
		ViewGroup row = (ViewGroup) likes().getChildAt(0);
		// Dragging right to left across the middle of row 0 scrolls the row open. Its second child
		// is the delete item tapped next.
		AppHost.drag(likes(), likes().getWidth() - 10, row.getHeight() / 2, 10, row.getHeight() / 2);
		assertTrue(row.getScrollX() > 0);
		row.getChildAt(1).performClick();
		host.settle(500);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, likes().getCount());
		assertEquals(View.VISIBLE, host.find("nodata").getVisibility());
		// The server's like records must no longer hold this user's key for type 0, item 2.
		assertFalse(stored("likes").contains(me.get("uid").getAsString() + "|0|2="));
	}

	@Test
	public void pullingUpPastTheLastPageAddsNothing() throws Exception {
		JsonObject me = newUser();
		post("somethingLike", "subscriberKey", me.get("uid").getAsString(), "itemType", "0", "itemId", "5");
		signIn(me.get("account").getAsString());
		host.launch(intent(LikeActivity.class));
		ShadowLog.clear();
		// Drags 390 pixels upward from near the bottom of the list. The log shows that page 2 was
		// asked for, yet the list keeps its one row.
		AppHost.drag(host.find("like_ptrefresh"), 10, likes().getHeight() - 10, 10, likes().getHeight() - 400);
		host.settle(500);
		assertTrue(ShadowLog.getLogs().toString().contains("page：2"));
		assertEquals(1, likes().getCount());
		assertEquals("纸尿裤特惠", name(0));
	}
}
