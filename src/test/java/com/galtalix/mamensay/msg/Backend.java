package com.galtalix.mamensay.msg;

import com.galtalix.mamensay.AppTestBase;
import com.galtalix.mamensay.login.LoginActivity;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Tests of issue 9's screens, with setup beside the app: its store, finger drags (AppHost.drag). */
public abstract class Backend extends AppTestBase {
	/** Logs in through the login screen and waits for it to close. */
	protected void signIn(String phone) throws Exception {
		login(phone, "123456");
		for (int i = 0; i < 100 && host.top() instanceof LoginActivity; i++)
			host.settle(100);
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
