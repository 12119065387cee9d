/*
 * Checks the points mall: an exchange confirmed by SMS code, the dialog shown when points run
 * short, a retry after a dropped connection, and both lists after a failed refresh. Each step goes
 * through MallTestBase's run, which waits while a request's wait dialog shows. The first test
 * reads the balance first and expects the screen and the saved "score" preference both to drop by
 * 50, the price of the first good. It then expects the exchange to head the records list.
 */
package com.galtalix.mamensay.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.dialog.CreditNotDialog;
import com.galtalix.mamensay.more.AboutusActivity;

import org.junit.Test;

import stubserver.StubServer;

public class PointsTest extends MallTestBase {

	@Test
	public void anExchangeTakesThePointsAfterTheSmsCodeAndIsRecorded() throws Exception {
		signIn(MOTHER);
		open(CreditsActivity.class);
		int points = Integer.parseInt(text("cm_credit_num"));
		assertEquals("宝宝围兜三件套", rowText("msg_listview", 0, R.id.cmi_name));
		run("click", "cmi_btn");
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		run("click", "login_go");
		assertEquals(String.valueOf(points - 50), text("cm_credit_num"));
		// The balance is also saved under "score", so both values must drop: 200 points become
		// "150".
		assertEquals(String.valueOf(points - 50), ABPrefsUtil.getInstance().getString("score"));
		run("back");
		run("click", "cm_record");
		assertEquals("兑换 宝宝围兜三件套", rowText("msg_listview", 0, R.id.cii_type));
		assertEquals("- 50", rowText("msg_listview", 0, R.id.cii_credit));
	}

	@Test
	public void tooFewPointsShowCreditNotDialogWhoseRuleButtonOpensTheRules() throws Exception {
		// A mother registered with no invite code has fewer than 50 points, so the exchange button
		// opens CreditNotDialog.
		register(null);
		open(CreditsActivity.class);
		run("click", "cmi_btn");
		assertTrue(host.dialog() instanceof CreditNotDialog);
		assertEquals("您的积分不足 50 积分，请赚取到足够积分再来吧~", text("dcn_text"));
		run("click", "dcn_rule");
		assertTrue(host.top() instanceof AboutusActivity);
		assertEquals("积分规则", text("top_title"));
	}

	@Test
	public void anExchangeCutOffOnTheLineIsSentAgainOnRetry() throws Exception {
		signIn(MOTHER);
		open(CreditsActivity.class);
		run("click", "cmi_btn");
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		// The server is down only for the confirm click, so the first exchange fails. The retry,
		// with a fresh code, ends in the success AlertDialog.
		StubServer.stop();
		run("click", "login_go");
		StubServer.start();
		assertEquals("连接错误，请稍候重试！", toast());
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		run("click", "login_go");
		assertTrue(host.dialog() instanceof AlertDialog);
		assertEquals("兑换成功，我们将尽快与您联系", text("message"));
	}

	@Test
	public void aFailedRefreshTellsTheGoodsAndTheRecordsListsTheirRowsWent() throws Exception {
		signIn(MOTHER);
		open(CreditsActivity.class);
		ListView goods = (ListView) host.find("msg_listview");
		StubServer.stop();
		run("pull", "msg_ptrefresh");
		StubServer.start();
		// After a failed pull the ListView's count must equal its adapter's count, which shows the
		// list was told its rows changed.
		assertEquals(goods.getAdapter().getCount(), goods.getCount());
		run("click", "cm_record");
		// The records screen reuses the msg_listview id, so the id is looked up again after the
		// screen opens.
		ListView records = (ListView) host.find("msg_listview");
		StubServer.stop();
		run("pull", "msg_ptrefresh");
		StubServer.start();
		assertEquals(records.getAdapter().getCount(), records.getCount());
	}
}
