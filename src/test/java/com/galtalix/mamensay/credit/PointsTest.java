package com.galtalix.mamensay.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.dialog.CreditNotDialog;
import com.galtalix.mamensay.more.AboutusActivity;

import org.junit.Test;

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
		assertEquals(String.valueOf(points - 50), ABPrefsUtil.getInstance().getString("score"));
		run("back");
		run("click", "cm_record");
		assertEquals("兑换 宝宝围兜三件套", rowText("msg_listview", 0, R.id.cii_type));
		assertEquals("- 50", rowText("msg_listview", 0, R.id.cii_credit));
	}

	@Test
	public void tooFewPointsShowCreditNotDialogWhoseRuleButtonOpensTheRules() throws Exception {
		register(null);
		open(CreditsActivity.class);
		run("click", "cmi_btn");
		assertTrue(host.dialog() instanceof CreditNotDialog);
		assertEquals("您的积分不足 50 积分，请赚取到足够积分再来吧~", text("dcn_text"));
		run("click", "dcn_rule");
		assertTrue(host.top() instanceof AboutusActivity);
		assertEquals("积分规则", text("top_title"));
	}
}
