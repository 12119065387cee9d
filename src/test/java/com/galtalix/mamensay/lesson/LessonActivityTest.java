/*
 * Checks the lesson list, a lesson's detail screen and list paging, using Backend's stored to read
 * what the server recorded. Tapping row 0 opens AgreeActivity titled for lessons, where a share is
 * recorded with item_type 0 and item_id 3. LessonInfoActivity is started through the host's start
 * command with cid=1, and lays out one image followed by two text paragraphs. The paging test
 * pulls up twice at the end of the list and expects page 3 to be asked for, with no new rows and
 * no toast.
 */
package com.galtalix.mamensay.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.login.AgreeActivity;
import com.galtalix.mamensay.msg.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;
import stubserver.StubServer;

public class LessonActivityTest extends Backend {

	private ListView lessons() {
		return (ListView) host.find("order_list");
	}

	@Test
	public void aLessonOpensOnItsPageAndItsShareIsCounted() throws Exception {
		host.launch(intent(LessonActivity.class));
		assertEquals(3, lessons().getCount());
		// The first row is built from the adapter, so its title can be read even before it is laid
		// out.
		TextView title = (TextView) lessons().getAdapter().getView(0, null, lessons()).findViewById(com.galtalix.mamensay.R.id.lmi_name);
		assertEquals("幼儿挑食怎么办", title.getText().toString());
		host.command(new String[] { "item", "order_list", "0" });
		assertEquals(AgreeActivity.class, host.top().getClass());
		assertEquals("妈们课堂", ((TextView) host.find("top_title")).getText().toString());
		host.command(new String[] { "click", "ua_share" });
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		// The share records read back from the server must now hold item_type 0 with item_id 3.
		assertTrue(stored("shares").contains("\"item_type\":\"0\",\"item_id\":\"3\""));
	}

	@Test
	public void aLessonsPartsAreLaidOutInOrder() throws Exception {
		host.command(new String[] { "start", ".lesson.LessonInfoActivity", "cid=1" });
		assertEquals(LessonInfoActivity.class, host.top().getClass());
		assertEquals("如何给新生儿拍嗝", ((TextView) host.find("li_title")).getText().toString());
		// The time line is the lesson time followed by its share count, 0 here.
		assertEquals("2024-03-06 09:00:00 分享0次", ((TextView) host.find("li_time")).getText().toString());
		LinearLayout content = (LinearLayout) host.find("li_content");
		assertEquals(3, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof ImageView);
		assertEquals("喂奶后将宝宝竖抱，让宝宝的下巴靠在大人肩上", ((TextView) content.getChildAt(1)).getText().toString());
		assertEquals("手掌呈空心状，由下往上轻拍背部，直到宝宝打出嗝来", ((TextView) content.getChildAt(2)).getText().toString());
		host.command(new String[] { "click", "top_menu" });
		// The share menu logs the lesson's share link, and ShadowLog's captured lines are searched
		// for it.
		assertTrue(ShadowLog.getLogs().toString().contains("(http://www.app-server.example:8086/app/mamClassShare?mammyClassNo=1)"));
	}

	@Test
	public void pullingUpAtTheEndKeepsTheListAndSaysNothing() throws Exception {
		host.launch(intent(LessonActivity.class));
		ShadowLog.clear();
		// Each round selects the last row, 2, then drags order_pullto 390 pixels upward from near
		// the bottom of the list, a pull-up.
		for (int i = 0; i < 2; i++) {
			lessons().setSelection(2);
			host.settle(100);
			AppHost.drag(host.find("order_pullto"), 10, lessons().getHeight() - 10, 10, lessons().getHeight() - 400);
			host.settle(500);
		}
		// After two pulls, page 3 has been asked for, yet the list keeps its 3 rows and no toast
		// appears.
		assertTrue(ShadowLog.getLogs().toString().contains("page：3"));
		assertEquals(3, lessons().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		host.command(new String[] { "scroll", "order_list", "0" });
		StubServer.stop();
		// A pull-down while the server is stopped must empty the list.
		host.command(new String[] { "pull", "order_pullto" });
		StubServer.start();
		assertEquals(0, lessons().getCount()); // told that its rows went
	}
}
