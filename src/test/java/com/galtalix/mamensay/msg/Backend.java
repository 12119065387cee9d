package com.galtalix.mamensay.msg;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.StubServer;

/** Tests of issue 9's screens, with setup beside the app: direct stub server calls, its store, finger drags (AppHost.drag). */
public abstract class Backend extends AppTestBase {
	public static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	/** Logs in through the login screen and waits for it to close. */
	protected void signIn(String phone) throws Exception {
		login(phone, "123456");
		for (int i = 0; i < 100 && host.top() instanceof LoginActivity; i++)
			host.settle(100);
	}

	public static JsonObject post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example:8086/MammySay/" + path).openConnection();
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
		String phone = "139" + String.valueOf(System.nanoTime()).substring(5, 13);
		return post("register", "account", phone, "password", MD5_123456);
	}

	/** What the stub server keeps under one of its store fields, as JSON text. */
	public static String stored(String field) throws Exception {
		Field api = StubServer.class.getDeclaredField("api");
		api.setAccessible(true);
		Object store = api.get(null);
		Field f = store.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return String.valueOf(f.get(store));
	}
}
