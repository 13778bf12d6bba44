/*
 * Stand-in server (not part of the app): replaces the three hosts that the app calls and that
 * can't be had here, the picture site (Constant.WEB_DIR), the IP lookup (City.IP_QUERY_URL) and
 * the weather (NewsListActivity.CheckWeather). It listens on 127.0.0.1 and computes every answer
 * from a JSON data file such as stubs/sample-data.json:
 * {"pageSize": 10, "channels": {"1": [{"id", "title", "picurl", "desc", "posttime",
 * "pics": [{"alt", "thumb"}]}]}, "ips": {"127.0.0.1": {"province", "city"}},
 * "weather": {"province|city": [{"temperature", "climate", "week", "nongli", "wind"}]}}.
 * Image paths in the data are served as small PNGs from this server.
 */
package com.zenroro.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
	private final HttpServer server;
	private final JsonObject data;
	/** The path of each request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	public StubServer(File dataFile) throws IOException {
		data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** The address for the app's server setting (Constant.WEB_DIR). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Sends the app's requests for the other hosts (IP lookup, weather) here. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		String body = null;
		if (path.equals("/getPicJson.php")) {
			String format = q.getOrDefault("format", "");
			if (format.equals("getPicListInfo")) {
				body = list(articles(q.get("cid"), null), q, base);
			} else if (format.equals("getSearchPage")) {
				body = list(articles(null, q.getOrDefault("key", "")), q, base);
			} else if (format.equals("newsimagelist")) {
				body = article(q.get("pid"), base);
			}
		} else if (path.equals("/ipquery")) {
			JsonElement ip = data.getAsJsonObject("ips")
					.get(ex.getRemoteAddress().getAddress().getHostAddress());
			if (ip != null) {
				JsonObject o = ip.getAsJsonObject();
				body = "var lo=\"\", lc=\"\";\nvar localAddress={city:\"" + o.get("city").getAsString()
						+ "\", province:\"" + o.get("province").getAsString() + "\"}";
			}
		} else if (path.startsWith("/nc/weather/") && path.endsWith(".html")) {
			String city = path.substring("/nc/weather/".length(), path.length() - ".html".length());
			JsonElement days = data.getAsJsonObject("weather").get(city);
			if (days != null) {
				JsonObject o = new JsonObject();
				o.add(city, days);
				body = o.toString();
			}
		} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
			send(ex, 200, "image/png", png(path));
			return;
		}
		if (body == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A channel's articles, or with a key every article whose title holds it, once each. */
	private Map<String, JsonObject> articles(String cid, String key) {
		Map<String, JsonObject> found = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> channel : data.getAsJsonObject("channels").entrySet()) {
			if (cid != null && !channel.getKey().equals(cid)) {
				continue;
			}
			for (JsonElement e : channel.getValue().getAsJsonArray()) {
				JsonObject a = e.getAsJsonObject();
				if (key == null || a.get("title").getAsString().contains(key)) {
					found.putIfAbsent(a.get("id").getAsString(), a);
				}
			}
		}
		return found;
	}

	private String list(Map<String, JsonObject> articles, Map<String, String> q, String base) {
		int size = data.has("pageSize") ? data.get("pageSize").getAsInt() : 10;
		int page = Integer.parseInt(q.getOrDefault("page", "0"));
		JsonArray rows = new JsonArray();
		articles.values().stream().skip((long) page * size).limit(size).forEach(a -> {
			JsonObject row = new JsonObject();
			for (String f : new String[] { "id", "title", "desc", "posttime" }) {
				row.add(f, a.get(f));
			}
			row.addProperty("picurl", base + a.get("picurl").getAsString());
			rows.add(row);
		});
		JsonObject o = new JsonObject();
		o.add("data", rows);
		return o.toString();
	}

	private String article(String id, String base) {
		JsonObject a = articles(null, null).get(id);
		if (a == null) {
			return null;
		}
		JsonArray pics = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("pics")) {
			JsonObject pic = new JsonObject();
			pic.add("alt", e.getAsJsonObject().get("alt"));
			pic.addProperty("thumb", base + e.getAsJsonObject().get("thumb").getAsString());
			pics.add(pic);
		}
		JsonObject d = new JsonObject();
		d.add("title", a.get("title"));
		d.add("pics", pics);
		JsonObject o = new JsonObject();
		o.add("data", d);
		return o.toString();
	}

	/** A small one-colour PNG; the colour follows the path, so pictures tell apart. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		int rgb = path.hashCode() | 0x404040;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
