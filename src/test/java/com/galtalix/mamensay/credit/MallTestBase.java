package com.galtalix.mamensay.credit;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.WaitDialog;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.login.RegActivity;
import com.galtalix.mamensay.login.RegSuccessActivity;
import com.galtalix.mamensay.login.RegVeyActivity;
import com.galtalix.mamensay.net.GetMsgNumMod;

import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Steps the points, voucher and sign-in tests share, each as a person takes it on the screens. */
public abstract class MallTestBase extends AppTestBase {

	@After
	public void closeTheApp() throws Exception {
		GetMsgNumMod.getSingleton().mStop();
		BaseActivity.exit();
		host.settle(100);
	}

	/** Types, clicks or goes back like ./start, then waits while a request's wait dialog shows. */
	protected void run(String... command) throws Exception {
		host.command(command);
		waitReply();
	}

	private void waitReply() throws Exception {
		for (int i = 0; i < 100 && host.dialog() instanceof WaitDialog; i++)
			host.settle(100);
	}

	protected void open(Class<?> screen) throws Exception {
		open(intent(screen));
	}

	protected void open(Intent screen) throws Exception {
		host.launch(screen);
		waitReply();
	}

	/** Settles until the screen on top is (or is no longer) of this class. */
	private void until(Class<?> screen, boolean on) throws Exception {
		for (int i = 0; i < 100 && screen.isInstance(host.top()) != on; i++)
			host.settle(100);
	}

	/** Registers a new mother through the registration screens, with an invite code or none; she is logged in after, at home. */
	protected void register(String inviteCode) throws Exception {
		String phone = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
		open(RegActivity.class);
		run("type", "login_user", phone);
		run("click", "login_go");
		until(RegVeyActivity.class, true);
		run("type", "login_user", smsCode());
		run("type", "login_psd", "123456");
		run("type", "login_repsd", "123456");
		if (inviteCode != null) run("type", "login_referrer", inviteCode);
		run("click", "login_go");
		until(RegSuccessActivity.class, true);
		run("click", "top_menu");// closes the registration screens for home
	}

	/** The last code the SMS stand-in logged, as a person reads it from ./start. */
	protected String smsCode() {
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SMSSDK");
		String msg = log.get(log.size() - 1).msg;
		return msg.substring(msg.length() - 4);
	}

	protected String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A row of the list, as its adapter shows it. */
	protected View row(String list, int pos) {
		ListView l = (ListView) host.find(list);
		return l.getAdapter().getView(pos, null, l);
	}

	protected String rowText(String list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}
}
