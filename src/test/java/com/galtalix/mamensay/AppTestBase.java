package com.galtalix.mamensay;

import android.content.Intent;

import com.galtalix.mamensay.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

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
	public static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
	protected final AppHost host = new AppHost();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Sets up server data as another device would: a form POST to the stub server. */
	public static JsonObject post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		String url = path.contains("://") ? path : "http://www.app-server.example:8086/MammySay/" + path;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
		}
	}

	/** Registers a new user (password 123456) and answers {uid, account}. */
	public static JsonObject newUser() throws Exception {
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		return post("register", "account", phone, "password", MD5_123456);
	}

	protected Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** Registers a new user and logs in as them through the login screen; answers the uid. */
	protected String loggedInNewUser() throws Exception {
		JsonObject user = newUser();
		login(user.get("account").getAsString(), "123456");
		return user.get("uid").getAsString();
	}

	/** Logs in through the login screen, as a user does, and waits for the reply to close it. */
	protected void login(String phone, String password) throws Exception {
		host.launch(intent(LoginActivity.class));
		host.command(new String[] { "type", "login_user", phone });
		host.command(new String[] { "type", "login_psd", password });
		host.command(new String[] { "click", "login_go" });
		for (int i = 0; i < 100 && host.top() instanceof LoginActivity; i++)
			host.settle(100); // until the reply has closed the login screen
	}

	/** Logs in a user whose password is 123456. */
	protected void signIn(String phone) throws Exception {
		login(phone, "123456");
	}
}
