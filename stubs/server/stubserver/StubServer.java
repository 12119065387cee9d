// Stands in for the app's backend, which can't be had: serves the API and web pages (8086), the images (8085)
// and the update information (8082) on 127.0.0.1, routing on the last path segment whatever the host and context.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	public static final int API_PORT = 8086, IMAGE_PORT = 8085, UPDATE_PORT = 8082;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static ExecutorService pool;
	private static Api api;
	private static Pages pages;

	/** Starts the server and blocks. The seed folder is stubs/server/seed unless -Dstubserver.seed names another. */
	public static void main(String[] args) throws InterruptedException {
		start();
		if (!isRunning()) {
			System.out.println("Ports " + API_PORT + "/" + IMAGE_PORT + "/" + UPDATE_PORT + " are taken: another instance is running.");
			return;
		}
		System.out.println("Backend stand-in listening on 127.0.0.1:" + API_PORT + ", " + IMAGE_PORT + ", " + UPDATE_PORT);
		Thread.currentThread().join();
	}

	/** Starts with a fresh store from the seed; does nothing when already running here or when another instance holds the ports. */
	public static synchronized void start() {
		if (isRunning()) return;
		try {
			api = new Api(new File(System.getProperty("stubserver.seed", "stubs/server/seed")));
		} catch (IOException e) {
			throw new RuntimeException("Cannot read the seed", e);
		}
		pages = new Pages(api);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		try {
			for (int port : new int[] { API_PORT, IMAGE_PORT, UPDATE_PORT }) {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
				s.createContext("/", new Handler(port));
				s.setExecutor(pool);
				s.start();
				servers.add(s);
			}
		} catch (IOException e) {
			stop();
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
		if (pool != null) pool.shutdownNow();
		pool = null;
	}

	public static synchronized boolean isRunning() {
		return !servers.isEmpty();
	}

	private static class Handler implements HttpHandler {
		private final int port;

		Handler(int port) {
			this.port = port;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (port == IMAGE_PORT || port == UPDATE_PORT && name.contains(".")) {
					String rel = path.replaceAll("/+", "/").replaceFirst("^/(resources/images/)?", "");
					byte[] img = api.image(rel);
					if (img == null) send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					else send(ex, 200, img.length > 1 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", img);
					return;
				}
				byte[] raw = read(ex.getRequestBody());
				String body = new String(raw, "UTF-8");
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				form(body, p);
				if (port == UPDATE_PORT) {
					json(ex, api.version(p));
					return;
				}
				String html = "GET".equals(ex.getRequestMethod()) ? pages.html(name, p, host(ex)) : null;
				if (html != null) send(ex, 200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
				else json(ex, api.call(name, p, raw));
			} catch (RuntimeException e) {
				e.printStackTrace();
				JsonObject err = new JsonObject();
				err.addProperty("error", "服务器繁忙，请稍候重试");
				json(ex, err);
			}
		}
	}

	private static String host(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Host");
		return h == null ? "www.app-server.example" : h.replaceFirst(":\\d+$", "");
	}

	private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) continue;
			String v = URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			// The app drops null, "" and "null" values; treat them here as absent too.
			if (!v.isEmpty() && !"null".equals(v)) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), v);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[65536];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(o).getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
