package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.valtevel.bean.RegionBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's HTTP side: POST /upload (multipart/form-data; each file part is stored and the
 * answer is {"code":1,"url":...} with the URL of the last one), GET /files/NAME (uploaded and
 * seeded files), GET /geocoder?location=LAT,LNG (the nearest seeded city, in the reverse
 * geocoder's shape {"status":0,"result":{"addressComponent":{"city":...}}}) and tiny HTML pages
 * /help, /rules, /share, /wx, /update.
 */
class Http {
	private static final Map<String, String> PAGES = new HashMap<>();
	static {
		PAGES.put("/help", "帮助");
		PAGES.put("/rules", "积分规则");
		PAGES.put("/share", "分享");
		PAGES.put("/wx", "微信分享");
		PAGES.put("/update", "新版本下载");
	}
	private final StubServer server;
	private final HttpServer http;

	Http(StubServer server, int port) throws IOException {
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
	}

	void start() {
		http.start();
	}

	void stop() {
		http.stop(0);
	}

	int port() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/upload") && "POST".equals(ex.getRequestMethod())) {
				String url = null;
				for (String[] part : multipart(ex)) {
					if (part[1] != null) {
						synchronized (server.store) {
							url = server.store.saveFile("up", ext(part[1]), part[2].getBytes(StandardCharsets.ISO_8859_1));
						}
					}
				}
				reply(ex, 200, "application/json", "{\"code\":" + (url == null ? 0 : 1) + ",\"url\":\"" + url + "\"}");
			} else if (path.startsWith("/files/")) {
				byte[] data = server.store.readFile(path.substring(7));
				if (data == null) {
					reply(ex, 404, "text/plain", "not found");
				} else {
					ex.getResponseHeaders().set("Content-Type", path.endsWith(".mp3") ? "audio/mpeg"
							: path.endsWith(".png") ? "image/png" : "application/octet-stream");
					send(ex, 200, data);
				}
			} else if (path.equals("/geocoder")) {
				// Unlike a real reverse geocoder, this always answers status 0 with the nearest
				// seeded city, however far away the point is. A location that is not two numbers
				// makes Double.parseDouble throw here, and no error status is sent back.
				String[] ll = query(ex).getOrDefault("location", "0,0").split(",");
				RegionBean city;
				synchronized (server.store) {
					city = server.store.nearestCity(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
				}
				reply(ex, 200, "application/json", "{\"status\":0,\"result\":{\"addressComponent\":{\"city\":\""
						+ city.getRegionName() + "\"}}}");
			} else if (PAGES.containsKey(path)) {
				reply(ex, 200, "text/html; charset=UTF-8", "<html><head><meta charset=\"UTF-8\"><title>"
						+ PAGES.get(path) + "</title></head><body><h3>" + PAGES.get(path) + "</h3><p>"
						+ (ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery()) + "</p></body></html>");
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} finally {
			ex.close();
		}
	}

	/** Parts of a multipart body as {name, filename or null, content as ISO-8859-1 text}. */
	private static List<String[]> multipart(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		List<String[]> parts = new ArrayList<>();
		if (type == null || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
		for (String p : body.split(Pattern.quote(boundary))) {
			int head = p.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = p.substring(0, head);
			String content = p.substring(head + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length());
			parts.add(new String[] { attr(headers, "name"), attr(headers, "filename"), content });
		}
		return parts;
	}

	private static String attr(String headers, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	private static String ext(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot < 0 ? "" : filename.substring(dot);
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		send(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
