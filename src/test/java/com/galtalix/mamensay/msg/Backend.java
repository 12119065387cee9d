package com.galtalix.mamensay.msg;

import com.galtalix.mamensay.AppTestBase;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Tests of issue 9's screens, which also read what the stub server has stored. */
public abstract class Backend extends AppTestBase {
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
