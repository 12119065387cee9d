/*
 * Checks daily sign-in on a newly registered account. The first sign-in moves the shown points
 * from 0 to 5 and shows one day signed. It also saves the score in the preferences and adds a
 * record row on the credit screen. A second sign-in the same day shows the server's error toast,
 * and the points stay at 5.
 */
package com.galtalix.mamensay.sign;

import static org.junit.Assert.assertEquals;

import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.credit.CreditInfoActivity;
import com.galtalix.mamensay.credit.MallTestBase;

import org.junit.Test;

public class SignTest extends MallTestBase {

	@Test
	public void signingInAddsPointsWithARecordAndCountsTheDay() throws Exception {
		register(null);
		open(SignActivity.class);
		assertEquals("当前积分：0", text("sign_jifen"));
		run("click", "sign_btn");
		assertEquals("当前积分：5", text("sign_jifen"));
		assertEquals("已签到 1 天", text("sign_num"));
		assertEquals("5", ABPrefsUtil.getInstance().getString("score"));
		open(CreditInfoActivity.class);
		assertEquals("签到得积分", rowText("msg_listview", 0, R.id.cii_type));
		// The record row shows the points with a plus sign and a space.
		assertEquals("+ 5", rowText("msg_listview", 0, R.id.cii_credit));
	}

	@Test
	public void aSecondSignInTheSameDayGetsTheServersError() throws Exception {
		register(null);
		open(SignActivity.class);
		run("click", "sign_btn");
		run("click", "sign_btn");
		assertEquals("今天已经签到过了，明天再来吧", toast());
		assertEquals("当前积分：5", text("sign_jifen"));
		assertEquals("5", ABPrefsUtil.getInstance().getString("score"));
	}
}
