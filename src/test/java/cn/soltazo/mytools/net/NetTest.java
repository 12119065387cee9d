package cn.soltazo.mytools.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.soltazo.mytools.interfaces.IDownFile;
import cn.soltazo.mytools.interfaces.NetResulMod;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
	private static final String IMAGES = "http://www.img-host.example:8085/resources/images/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private List<Object> results = new ArrayList<Object>();

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	private static byte[] seed(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/server/seed/images", name).toPath());
	}

	/** Runs the main looper until count results have come, then a little longer for any extra one. */
	private void await(int count) throws Exception {
		for (int i = 0; i < 100 && results.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void jsonHttpClientsPostsTheFormAndHandsOverTheReply() throws Exception {
		String phone = "137" + String.format("%08d", System.currentTimeMillis() % 100000000);
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("account", phone),
				new BasicNameValuePair("password", "123456"));
		new JsonHttpClients(RuntimeEnvironment.getApplication(), new NetResulMod() {
			@Override
			public void mSuccess(String result) {
				results.add(result);
			}

			@Override
			public void mFail(Exception ex) {
				results.add(ex);
			}
		}, form).execute("http://www.app-server.example:8086/MammySay/register");
		await(1);
		assertEquals(1, results.size());
		JSONObject reply = new JSONObject((String) results.get(0));
		assertEquals(phone, reply.getString("account"));
		assertEquals("妈妈" + phone.substring(7), reply.getString("unick"));
	}

	@Test
	public void fileDownloadUtilSavesTheFileAtThePath() throws Exception {
		String path = new File(tmp.getRoot(), "a.png").getPath();
		File file = FileDownloadUtil.download(IMAGES + "1.png", path);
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
		new LoadFileSaveTask(report).execute(IMAGES, "2.png", dir);
		await(1);
		assertEquals(Arrays.<Object>asList(new File(dir, "2.png")), results);
		assertArrayEquals(seed("2.png"), Files.readAllBytes(new File(dir, "2.png").toPath()));
		results.clear();
		new LoadFileSaveTask(report).execute(IMAGES, "none.png", dir);
		await(1);
		assertEquals(Arrays.<Object>asList("error"), results);
	}
}
