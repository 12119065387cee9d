/*
 * Registers a fresh phone over HTTP, logs in and opens the user centre from the left menu's image.
 * It checks the account and the default nick, saves a new nick and changes the password. It then
 * shows that the menu displays the new nick, and that a login with the new password loads that
 * nick back from the server. The message poller is stopped after each test.
 */
package com.galtalix.mamensay.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.ABPrefsUtil;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.HomeActivity;
import com.galtalix.mamensay.login.AccountTest;
import com.galtalix.mamensay.net.GetMsgNumMod;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCenterActivityTest extends AppTestBase {

	@After
	public void stopPolling() {
		GetMsgNumMod.getSingleton().mStop();
	}

	private void click(String id) throws Exception {
		host.command(new String[] { "click", id });
		waitReply();
	}

	/** Waits for the server's reply: a wait dialog shows while a request runs. */
	private void waitReply() throws Exception {
		// Unlike the login tests, this loop makes no exception for an agreement screen.
		for (int i = 0; i < 100 && host.dialog() instanceof WaitDialog; i++)
			host.settle(100);
	}

	private void type(String id, String text) {
		((EditText) host.find(id)).setText(text);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/**
	 * modify_pwd switches the screen to its password form, whose fields are filled and then saved.
	 */
	private void changePassword(String old, String pwd) throws Exception {
		click("modify_pwd");
		type("login_psd", old);
		type("login_find_pwd", pwd);
		type("login_find_repwd", pwd);
		click("user_save");
	}

	@Test
	public void showsTheUserSavesTheNickForTheMenuAndChangesThePassword() throws Exception {
		String phone = AccountTest.freshPhone();
		AccountTest.register(phone, "123456");
		login(phone, "123456");
		waitReply();
		host.launch(intent(HomeActivity.class));
		click("top_back");
		click("lfm_img");
		assertEquals(phone, text("login_user"));
		// The default nick ends with the phone's last four digits. For example, 13712345678 gives
		// substring(7) = "5678".
		assertEquals("妈妈" + phone.substring(7), text("user_nick"));
		type("user_nick", "豆豆妈");
		click("user_save");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		changePassword("123456", "654321");
		assertEquals("密码修改成功，请牢记此密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof UserCenterActivity);
		host.command(new String[] { "back" });
		assertEquals("豆豆妈", text("lfm_name"));
		// Wiping the preferences means the nick after the next login must come from the server,
		// which also shows that the new password works.
		ABPrefsUtil.getInstance().cleanAll();
		login(phone, "654321");
		waitReply();
		assertEquals("豆豆妈", ABPrefsUtil.getInstance().getString("nick"));
	}

	@Test
	public void refusesAFiveCharacterPassword() throws Exception {
		host.launch(intent(UserCenterActivity.class));
		changePassword("123456", "12345");
		assertEquals("密码长度应大于5小于13位！", ShadowToast.getTextOfLatestToast());
		// The title stays on the password form, so the refused change left the screen where it
		// was.
		assertEquals("修改密码", text("top_title"));
	}
}
