/*
 * Drives the login, registration, password-reset and logout screens through the test host. It
 * checks what each one leaves in the shared preferences, in toasts and in the recorded broadcasts.
 * Requests show a wait dialog, so click() polls until the dialog goes away before a test asserts
 * anything. Registration and reset read their verification code from the newest "SMSSDK" log
 * entry. Some tests first register a fresh phone over HTTP, so that the reset and login paths have
 * an account. After each test the message poller is stopped and the screens are closed.
 */
package com.galtalix.mamensay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.MD5;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.HomeActivity;
import com.galtalix.mamensay.net.GetMsgNumMod;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
	/**
	 * The same preferences singleton the app writes to, so the tests can read what a screen
	 * stored.
	 */
	private final ABPrefsUtil prefs = ABPrefsUtil.getInstance();

	@After
	public void closeTheApp() throws Exception {
		// The poller and the SMS handlers are static: they would outlive this test's screens.
		GetMsgNumMod.getSingleton().mStop();
		BaseActivity.exit();
		// Gives pending main-looper work 100 ms to run before the next test starts.
		host.settle(100);
	}

	/**
	 * Clicking and then waiting for the reply lets every caller assert on the result straight
	 * after.
	 */
	private void click(String id) throws Exception {
		host.command(new String[] { "click", id });
		waitReply();
	}

	/** Waits for the server's reply: a wait dialog shows while a request runs. */
	private void waitReply() throws Exception {
		// The loop runs at most 100 rounds of settle(100), about ten seconds, and stops early once
		// no WaitDialog shows. It also stops when AgreeActivity is on top, because that screen
		// still shows its wait dialog after loading. Without this exception the registration test
		// would spin the full ten seconds.
		for (int i = 0; i < 100 && host.dialog() instanceof WaitDialog && !(host.top() instanceof AgreeActivity); i++)
			host.settle(100);
	}

	/**
	 * Sets the text directly on the view, with no focus or key events. The cast throws if the id
	 * is not an EditText.
	 */
	private void type(String id, String text) {
		((EditText) host.find(id)).setText(text);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String freshPhone() {
		// Gives 11-digit numbers starting with 137. For example, a nanoTime ending in 12345678
		// gives 13712345678.
		return String.valueOf(13700000000L + System.nanoTime() % 100000000L);
	}

	/** Asks for a code for the phone on the screen shown and reads it from the log, as a person reads it from ./start. */
	private String askCode(String field, String button, String phone) throws Exception {
		type(field, phone);
		click(button);
		// Gives the app time to request the code before the log is read.
		host.settle(300);
		// SMSSDK.getVerificationCode logs "... : " followed by a %04d code, so the last four
		// characters are the code. For example, a message ending ": 0427" returns "0427".
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SMSSDK");
		String msg = log.get(log.size() - 1).msg;
		// Checks that the newest entry belongs to this phone, so an older entry from another
		// request fails the test instead of giving a wrong code.
		assertTrue(msg.contains(phone));
		return msg.substring(msg.length() - 4);
	}

	/** Registers the phone on the server, as another device would. */
	public static void register(String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8086/MammySay/register").openConnection();
		c.setDoOutput(true);
		// Sends the password as its MD5 hash. A later login in the app with the plain password
		// must then succeed, as resetPasswordWithTheLoggedCode checks.
		c.getOutputStream().write(("account=" + phone + "&password=" + new MD5().toMD5(password)).getBytes("UTF-8"));
		// Asking for the response stream makes HttpURLConnection send the request and wait for the
		// reply.
		c.getInputStream().close();
	}

	/** How many times the app has told its screens that the user logged in or out. */
	private static int loginBroadcasts() {
		int n = 0;
		// Robolectric's shadow application records every broadcast sent. A login adds one with
		// this action, and a logout adds a second, which is why the logout test expects 2.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("cn.soltazo.mamenshuo.login".equals(i.getAction())) n++;
		return n;
	}

	@Test
	public void loginStoresTheUserTellsTheAppAndCloses() throws Exception {
		// Tries a wrong password first to check the error toast, then corrects only the password
		// field and clicks again.
		login(MOTHER, "654321");
		waitReply();
		assertEquals("账号或密码错误", toast());
		type("login_psd", "123456");
		click("login_go");
		// A null top means the login screen finished after a successful login.
		assertNull(host.top());
		assertTrue(prefs.getBoolean("isLogin"));
		assertEquals("10001", prefs.getString("uid"));
		assertEquals("小米妈妈", prefs.getString("nick"));
		assertEquals(1, loginBroadcasts());
		// Reopening the login screen must show the account just used, already filled in.
		host.launch(intent(LoginActivity.class));
		assertEquals(MOTHER, ((TextView) host.find("login_user")).getText().toString());
	}

	@Test
	public void loginRefusesAFiveCharacterPassword() throws Exception {
		// A five-character password is refused before anything is stored; the screen stays and
		// isLogin stays false.
		login(MOTHER, "12345");
		waitReply();
		assertEquals("密码长度应大于5小于13位！", toast());
		assertTrue(host.top() instanceof LoginActivity);
		assertFalse(prefs.getBoolean("isLogin"));
	}

	@Test
	public void registersWithTheLoggedCodeAndTheDeviceLocation() throws Exception {
		host.launch(intent(RegActivity.class));
		click("login_agree");
		assertEquals("http://www.app-server.example:8086/app/getRegisterRule", shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
		// Back here dismisses the wait dialog left over from loading the rule page, and top_back
		// then leaves the agreement screen.
		host.back(); // the wait dialog
		click("top_back");
		// After the code is requested the app moves to RegVeyActivity, where the login_user field
		// takes the code.
		String phone = freshPhone(), code = askCode("login_user", "login_go", phone);
		assertTrue(host.top() instanceof RegVeyActivity);
		type("login_user", code);
		type("login_psd", "654321");
		type("login_repsd", "654321");
		click("login_go");
		assertTrue(host.top() instanceof RegSuccessActivity);
		assertFalse(ShadowToast.showedToast("发送失败，请重试！")); // the code screen's result is not the phone screen's
		String num = ((TextView) host.find("ds_num")).getText().toString();
		// The number shown in ds_num must also appear in the note text.
		assertTrue(((TextView) host.find("drs_note")).getText().toString().contains(num));
		assertTrue(prefs.getBoolean("isLogin"));
		assertEquals(phone, prefs.getString("account"));
		assertEquals("杭州市", prefs.getString("city"));
		// Wiping the preferences means the next login must succeed against the server with the new
		// account, not with stored state.
		prefs.cleanAll();
		login(phone, "654321");
		waitReply();
		assertTrue(prefs.getBoolean("isLogin"));
	}

	@Test
	public void registerRefusesAMismatchedRepeat() throws Exception {
		host.launch(intent(RegActivity.class));
		type("login_user", askCode("login_user", "login_go", freshPhone()));
		type("login_psd", "654321");
		type("login_repsd", "654322");
		click("login_go");
		assertEquals("两次输入的密码不一致！", toast());
		assertTrue(host.top() instanceof RegVeyActivity);
	}

	@Test
	public void registerAsksForAPhoneNumber() throws Exception {
		host.launch(intent(RegActivity.class));
		click("login_go");
		assertEquals("请输入手机号", toast());
		// An empty phone number sends no code request, so nothing is logged under "SMSSDK".
		assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
	}

	@Test
	public void resetPasswordWithTheLoggedCode() throws Exception {
		String phone = freshPhone();
		// Registers the phone over HTTP first, so that the reset screen has an existing account.
		register(phone, "654321");
		host.launch(intent(LoginActivity.class));
		click("login_forget");
		type("login_find_verify", askCode("login_find_name", "login_find_ok", phone));
		type("login_find_pwd", "888888");
		type("login_find_repwd", "888888");
		click("login_find_ok");
		assertEquals("密码重置成功，请牢记此密码！", toast());
		assertFalse(ShadowToast.showedToast("发送失败，请重试！"));
		assertTrue(host.top() instanceof LoginActivity);
		type("login_user", phone);
		type("login_psd", "654321");
		click("login_go");
		// After the reset, the old password is refused and only the new one logs in.
		assertEquals("账号或密码错误", toast());
		type("login_psd", "888888");
		click("login_go");
		assertTrue(prefs.getBoolean("isLogin"));
	}

	@Test
	public void resetRefusesAMismatchedConfirm() throws Exception {
		String phone = freshPhone();
		register(phone, "654321");
		host.launch(intent(ForgetActivity.class));
		type("login_find_verify", askCode("login_find_name", "login_find_ok", phone));
		type("login_find_pwd", "888888");
		type("login_find_repwd", "888889");
		click("login_find_ok");
		assertEquals("两次输入的密码不一致！", toast());
		assertTrue(host.top() instanceof ForgetVeyActivity);
	}

	@Test
	public void resetRefusesAWrongCode() throws Exception {
		host.launch(intent(ForgetActivity.class));
		String code = askCode("login_find_name", "login_find_ok", MOTHER);
		// SMSSDK accepts only the last code made for this phone. Choosing "0000", or "1111" when
		// the real code is "0000", therefore always gives a wrong code.
		type("login_find_verify", code.equals("0000") ? "1111" : "0000");
		type("login_find_pwd", "888888");
		type("login_find_repwd", "888888");
		click("login_find_ok");
		assertEquals("验证码错误", toast());
		assertTrue(host.top() instanceof ForgetVeyActivity);
	}

	private void logoutFromTheMenu(int button) throws Exception {
		login(MOTHER, "123456");
		waitReply();
		host.launch(intent(HomeActivity.class));
		click("top_back");
		click("menu_exit");
		// Push must still be running before logout, so that the later check that it stopped shows
		// the logout did it.
		assertFalse(JPushInterface.stopped);
		((AlertDialog) host.dialog()).getButton(button).performClick();
		// Lets the logout, or the cancel, finish on the main looper before the caller asserts.
		host.settle(300);
	}

	@Test
	public void logoutClearsThePrefsShowsTheLoginPanelAndStopsPush() throws Exception {
		logoutFromTheMenu(DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("isLogin"));
		assertEquals("", prefs.getString("account"));
		// After logout the menu shows its login panel again.
		assertEquals(View.VISIBLE, host.find("lfm_login").getVisibility());
		assertTrue(JPushInterface.stopped);
		assertEquals(2, loginBroadcasts());
	}

	@Test
	public void logoutCancelledKeepsTheUser() throws Exception {
		logoutFromTheMenu(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("isLogin"));
		// Cancelling leaves the menu open with the user still logged in.
		assertEquals(View.VISIBLE, host.find("menu_frame").getVisibility());
	}
}
