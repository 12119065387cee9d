/*
 * Runs the network helpers against the stub server and against small local servers made per test.
 * Both callback objects append to results in arrival order, and await pumps the main looper so
 * posted callbacks run. The count asserts then catch a missing or an extra callback. Phones are
 * built from the clock so each registration uses a fresh account.
 */
package cn.soltazo.mytools.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.soltazo.mytools.interfaces.IDownFile;
import cn.soltazo.mytools.interfaces.NetResulMod;

import com.android.volley.AuthFailureError;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
	/**
	 * Served from the seed image files, which the download tests compare byte for byte.
	 */
	private static final String IMAGES = "http://www.img-host.example:8085/resources/images/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A new list for each test, since JUnit builds a new test object per test.
	 */
	private List<Object> results = new ArrayList<Object>();
	private final NetResulMod reply = new NetResulMod() {
		@Override
		public void mSuccess(String result) {
			results.add(result);
		}

		@Override
		public void mFail(Exception ex) {
			results.add(ex);
		}
	};

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	private static byte[] seed(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/server/seed/images", name).toPath());
	}

	/** Runs the main looper until count results have come, then a little longer for any extra one. */
	private void await(int count) throws Exception {
		// At most 100 rounds of 50 ms, about 5 s; the extra 200 ms after that gives a late second
		// callback time to show up.
		for (int i = 0; i < 100 && results.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A server on a free local port answering every request with code; each answer waits for gate. */
	private static HttpServer server(final int code, final AtomicInteger hits, final CountDownLatch gate) throws Exception {
		// Port 0 takes a free port on loopback; a backlog of 0 leaves it to the system default.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			hits.incrementAndGet();
			try {
				// Holds each answer until the latch opens or 5 s pass. A latch made with 0 opens
				// at once, and an interrupt just lets the answer go.
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			byte[] b = "{}".getBytes("UTF-8");
			ex.sendResponseHeaders(code, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		return s;
	}

	@Test
	public void jsonHttpClientsPostsTheFormAndHandsOverTheReply() throws Exception {
		// "137" plus the clock in ms modulo 10^8, padded to 8 digits: 1234567 gives "13701234567".
		// The expected nickname is 妈妈 plus its last four digits, "4567".
		String phone = "137" + String.format("%08d", System.currentTimeMillis() % 100000000);
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("account", phone),
				new BasicNameValuePair("password", "123456"));
		new JsonHttpClients(RuntimeEnvironment.getApplication(), reply, form).execute("http://www.app-server.example:8086/MammySay/register");
		await(1);
		assertEquals(1, results.size());
		JSONObject answer = new JSONObject((String) results.get(0));
		assertEquals(phone, answer.getString("account"));
		assertEquals("妈妈" + phone.substring(7), answer.getString("unick"));
	}

	@Test
	public void jsonHttpClientsReportsAFailedConnectionAsAnError() throws Exception {
		// Binding to port 0 and closing again yields a port with nothing listening on it.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		new JsonHttpClients(RuntimeEnvironment.getApplication(), reply, new ArrayList<NameValuePair>())
				.execute("http://127.0.0.1:" + closed.getLocalPort() + "/MammySay/register");
		await(1);
		assertEquals(1, results.size());
		// A failed connection arrives at mSuccess as JSON with an error key, not at mFail, which
		// is why the result casts to String.
		assertTrue(new JSONObject((String) results.get(0)).has("error"));
	}

	@Test
	public void publicReqMethodSendsTheValuesSetWhenItStarted() throws Exception {
		String phone = "136" + String.format("%08d", System.currentTimeMillis() % 100000000);
		PublicReqMethod req = new PublicReqMethod(RuntimeEnvironment.getApplication(), reply, false);
		req.setPublicRequestValue("account", phone);
		req.setPublicRequestValue("password", "123456");
		req.mRequestModth("http://www.app-server.example:8086/MammySay/register");
		// Changed after the request started; the assert shows that the 136 account was sent, not
		// this 135 one.
		req.setPublicRequestValue("account", "135" + phone.substring(3));
		await(1);
		assertEquals(phone, new JSONObject((String) results.get(0)).getString("account"));
	}

	@Test
	public void publicReqMethodGivesUpAfterItsRetries() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		HttpServer s = server(403, hits, new CountDownLatch(0));
		try {
			new PublicReqMethod(RuntimeEnvironment.getApplication(), reply, false)
					.mRequestModth("http://127.0.0.1:" + s.getAddress().getPort() + "/");
			await(1);
			assertEquals(1, results.size());
			assertTrue(results.get(0) instanceof AuthFailureError);
			// A 403 is reported as AuthFailureError, and four hits mean the first try plus three
			// retries before giving up.
			assertEquals(4, hits.get());
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void volleyRequestStopCancelsRequestsUnderWay() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		CountDownLatch gate = new CountDownLatch(1);
		HttpServer s = server(200, hits, gate);
		try {
			new PublicReqMethod(RuntimeEnvironment.getApplication(), reply, false)
					.mRequestModth("http://127.0.0.1:" + s.getAddress().getPort() + "/");
			// Waits until the server holds the request, so the stop cancels one under way rather
			// than one not yet sent.
			for (int i = 0; i < 100 && hits.get() == 0; i++)
				Thread.sleep(50);
			VolleyRequest.mGetVolleyNet().mStop();
			// The answer is released only after the stop, and the test then expects no callback at
			// all.
			gate.countDown();
			await(1);
			assertEquals(Collections.emptyList(), results);
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void jsonUtilTakesEmptyObjects() {
		JsonUtil util = JsonUtil.mInstance(RuntimeEnvironment.getApplication());
		// An empty object parses to null at the top level, yet inside the ArrayList array it
		// becomes an empty map.
		assertNull(util.jSonParseObj("{}"));
		assertEquals(Arrays.<Map<String, Object>>asList(new HashMap<String, Object>()),
				util.jSonParseArr("{\"ArrayList\":[{}]}"));
	}

	@Test
	public void fileDownloadUtilSavesTheFileAtThePath() throws Exception {
		String path = new File(tmp.getRoot(), "a.png").getPath();
		File file = FileDownloadUtil.download(IMAGES + "1.png", path);
		assertArrayEquals(seed("1.png"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void fileDownloadUtilFailsOnAnErrorReplyAndLeavesNoFile() throws Exception {
		String path = new File(tmp.getRoot(), "b.png").getPath();
		try {
			// A 404 makes download and downloadAnyWay both throw IOException, and neither leaves a
			// file at the path, which the next assert checks.
			FileDownloadUtil.download(IMAGES + "none.png", path);
			fail("a 404 reply passed for a download");
		} catch (IOException e) {
		}
		try {
			FileDownloadUtil.downloadAnyWay(IMAGES + "none.png", path);
			fail("a 404 reply passed for a download");
		} catch (IOException e) {
		}
		assertFalse(new File(path).exists());
		// With no file at the path, downloadIfNotExist has to fetch it.
		File file = FileDownloadUtil.downloadIfNotExist(IMAGES + "1.png", path);
		assertArrayEquals(seed("1.png"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void loadFileSaveTaskReportsTheSavedFileOrOneError() throws Exception {
		IDownFile report = new IDownFile() {
			@Override
			public void mTaskSuccess(File f) {
				results.add(f);
			}

			@Override
			public void mTaskError() {
				results.add("error");
			}
		};
		String dir = new File(tmp.getRoot(), "down").getPath();
		// Arguments are base url, file name and target directory. The file lands at the directory
		// joined with the name, and the directory, absent before, is created.
		new LoadFileSaveTask(report).execute(IMAGES, "2.png", dir);
		await(1);
		assertEquals(Arrays.<Object>asList(new File(dir, "2.png")), results);
		assertArrayEquals(seed("2.png"), Files.readAllBytes(new File(dir, "2.png").toPath()));
		// Cleared so the failing download is checked on its own, expecting exactly one error
		// callback.
		results.clear();
		new LoadFileSaveTask(report).execute(IMAGES, "none.png", dir);
		await(1);
		assertEquals(Arrays.<Object>asList("error"), results);
	}
}
