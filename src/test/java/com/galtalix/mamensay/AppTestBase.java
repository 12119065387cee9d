package com.galtalix.mamensay;

import android.content.Intent;

import com.galtalix.mamensay.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.AppHost;
import stubserver.StubServer;

/** Runs the app's screens under the same host as ./start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** A seeded user of the stub server, with the password 123456. */
	protected static final String MOTHER = "13800000001", OTHER_MOTHER = "13800000002";
	protected final AppHost host = new AppHost();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	protected Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** Logs in through the login screen, as a user does. */
	protected void login(String phone, String password) throws Exception {
		host.launch(intent(LoginActivity.class));
		host.command(new String[] { "type", "login_user", phone });
		host.command(new String[] { "type", "login_psd", password });
		host.command(new String[] { "click", "login_go" });
	}
}
