package com.galtalix.mamensay.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.login.AgreeActivity;
import com.galtalix.mamensay.msg.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

public class LessonActivityTest extends Backend {

	private ListView lessons() {
		return (ListView) host.find("order_list");
	}

	@Test
	public void aLessonOpensOnItsPageAndItsShareIsCounted() throws Exception {
		host.launch(intent(LessonActivity.class));
		assertEquals(3, lessons().getCount());
		TextView title = (TextView) lessons().getAdapter().getView(0, null, lessons()).findViewById(com.galtalix.mamensay.R.id.lmi_name);
		assertEquals("幼儿挑食怎么办", title.getText().toString());
		host.command(new String[] { "item", "order_list", "0" });
		assertEquals(AgreeActivity.class, host.top().getClass());
		assertEquals("妈们课堂", ((TextView) host.find("top_title")).getText().toString());
		host.command(new String[] { "click", "ua_share" });
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(stored("shares").contains("\"item_type\":\"0\",\"item_id\":\"3\""));
	}

	@Test
	public void pullingUpAtTheEndKeepsTheListAndSaysNothing() throws Exception {
		host.launch(intent(LessonActivity.class));
		ShadowLog.clear();
		for (int i = 0; i < 2; i++) {
			lessons().setSelection(2);
			host.settle(100);
			AppHost.drag(host.find("order_pullto"), 10, lessons().getHeight() - 10, 10, lessons().getHeight() - 400);
			host.settle(500);
		}
		assertTrue(ShadowLog.getLogs().toString().contains("page：3"));
		assertEquals(3, lessons().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
