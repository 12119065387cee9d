/*
 * Checks the need screen. A need opened from item 6 of the home screen's left menu is sent, stored
 * by the server under "needs" with the user's uid, and the screen returns to home. An empty need
 * is refused with a toast, and the close button leaves the screen.
 */
package com.galtalix.mamensay.need;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtalix.mamensay.HomeActivity;
import com.galtalix.mamensay.msg.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NeedActivityTest extends Backend {

	@Test
	public void aNeedFromTheLeftMenuIsStoredAndTheScreenCloses() throws Exception {
		JsonObject me = newUser();
		// The nanoTime suffix keeps this run's text apart from entries stored by earlier runs.
		String words = "想要早教课程" + System.nanoTime();
		signIn(me.get("account").getAsString());
		host.launch(intent(HomeActivity.class));
		host.command(new String[] { "item", "menu_listv", "6" });
		assertEquals(NeedActivity.class, host.top().getClass());
		host.command(new String[] { "type", "nm_edit", words });
		host.command(new String[] { "click", "nm_publish" });
		assertEquals("需求已提交，感谢您的建议！", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class, host.top().getClass());
		// The stored JSON must hold uid directly followed by content, both for this user and this
		// text.
		assertTrue(stored("needs").contains("\"uid\":\"" + me.get("uid").getAsString() + "\",\"content\":\"" + words + "\""));
	}

	@Test
	public void anEmptyNeedIsNotSentAndCloseLeaves() throws Exception {
		signIn(MOTHER);
		host.launch(intent(NeedActivity.class));
		host.command(new String[] { "click", "nm_publish" });
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(NeedActivity.class, host.top().getClass());
		host.command(new String[] { "click", "nm_close" });
		// Closing with nothing sent leaves no screen on top.
		assertNull(host.top());
	}
}
