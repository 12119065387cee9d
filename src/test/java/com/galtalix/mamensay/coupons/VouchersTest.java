/*
 * Exercises vouchers. An invite earns the owner of the code one voucher, a ticket on a category
 * product opens the conversion dialog, and an SMS code confirms spending a voucher. MallTestBase's
 * run and open wait out each request's wait dialog. invite registers a friend by posting to the
 * server directly, as if from another phone. Two tests stop StubServer in the middle of a flow to
 * check the retry path and the list refresh.
 */
package com.galtalix.mamensay.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.credit.MallTestBase;
import com.galtalix.mamensay.dialog.ConvertDialog;

import org.junit.Test;

import stubserver.StubServer;

public class VouchersTest extends MallTestBase {
	/** The invite code of the seeded mother 13800000001. */
	private static final String MOTHERS_CODE = "MS10001";

	/** Taps the voucher ticket of 婴儿洗发沐浴露 (1 voucher), the first product of 新生儿洗护攻略. */
	private void openTicket() throws Exception {
		// Row 1 of category 1's list holds the product whose ticket is tapped. The wait lets the
		// dialog show before the needed count is read.
		open(intent(HomeInfoActivity.class).putExtra("cid", "1"));
		row("hi_listview", 1).findViewById(R.id.hii_ticket).performClick();
		run("wait", "300");
		assertEquals("兑换该产品需要 1张礼券", text("cm_need"));
	}

	/** A friend joins with this invite code, from another phone. */
	private static void invite(String code) throws Exception {
		// The remainder is below 100000000, so the result is always 11 digits starting with 137.
		// For example, a remainder of 12345678 gives 13712345678.
		post("register", "account", String.valueOf(13700000000L + System.nanoTime() % 100000000L), "password", MD5_123456, "inviteCode", code);
	}

	private int vouchers() {
		// Every non-digit is stripped, so a text such as "您现有：3张(礼券)" yields 3.
		return Integer.parseInt(text("cm_have").replaceAll("\\D", ""));
	}

	@Test
	public void anInviteEarnsItsOwnerAVoucherThatBuysAProduct() throws Exception {
		signIn(MOTHER);
		openTicket();
		int had = vouchers();
		assertEquals(MOTHERS_CODE, text("cm_invite"));
		// register creates a new mother with this code, which earns MOTHER a voucher. Signing
		// MOTHER back in is needed because register leaves the new mother logged in.
		register(MOTHERS_CODE);
		signIn(MOTHER);
		openTicket();
		assertEquals(had + 1, vouchers());
		run("click", "cm_pic");
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		run("click", "login_go");
		// After the SMS-confirmed conversion, the count is back to what she had before the invite.
		assertEquals("您现有：" + had + "张(礼券)", text("cm_have"));
	}

	@Test
	public void anEmptySmsCodeIsAskedFor() throws Exception {
		register(MOTHERS_CODE);// the invited mother is given a voucher too
		openTicket();
		run("click", "cm_pic");
		run("click", "vcode_go");
		// Confirming with no code typed must keep the ConvertDialog open and spend nothing, so the
		// count stays at 1.
		run("click", "login_go");
		assertEquals("验证码不能为空", toast());
		assertTrue(host.dialog() instanceof ConvertDialog);
		assertEquals(1, vouchers());
	}

	@Test
	public void myVouchersShowTheCountAndTheRecords() throws Exception {
		register(MOTHERS_CODE);
		open(CouponsActivity.class);
		assertEquals("1 张", text("cm_num"));
		assertEquals("获得礼券", rowText("msg_listview", 0, R.id.cii_nema));
		assertEquals("+ 1", rowText("msg_listview", 0, R.id.cii_credit));
	}

	@Test
	public void aConversionCutOffOnTheLineIsSentAgainOnRetry() throws Exception {
		// One invite first gives MOTHER a voucher to convert.
		invite(MOTHERS_CODE);
		signIn(MOTHER);
		openTicket();
		run("click", "cm_pic");
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		// The server goes down just before the confirm, so that request fails with the
		// connection-error toast.
		StubServer.stop();
		run("click", "login_go");
		StubServer.start();// a fresh store: the mother's voucher comes from one more friend
		assertEquals("连接错误，请稍候重试！", toast());
		invite(MOTHERS_CODE);
		// The retry asks for a fresh SMS code and confirms again. A count of 0 shows that the
		// voucher from the second invite was spent.
		run("click", "vcode_go");
		run("type", "dc_vcode", smsCode());
		run("click", "login_go");
		assertEquals("您现有：0张(礼券)", text("cm_have"));
	}

	@Test
	public void pagesOfVouchersAddUpAndAFailedRefreshTellsTheList() throws Exception {
		String uid = loggedInNewUser();
		// The invite code is "MS" followed by the uid, the same form as MOTHERS_CODE. Eleven
		// invites give eleven records, one more than the ten on the first page.
		for (int i = 0; i < 11; i++) invite("MS" + uid);
		open(CouponsActivity.class);
		ListView l = (ListView) host.find("msg_listview");
		assertEquals(10, l.getCount());
		run("scroll", "msg_listview", "9");
		// With row 9 in view, pulling up loads the next page and brings the count to 11.
		run("pull", "msg_ptrefresh", "up");
		assertEquals(11, l.getCount());
		run("scroll", "msg_listview", "0");
		StubServer.stop();
		run("pull", "msg_ptrefresh");
		StubServer.start();
		// After a failed refresh the ListView's count must equal its adapter's count, which shows
		// the adapter told the list its rows changed.
		assertEquals(l.getAdapter().getCount(), l.getCount());
	}
}
