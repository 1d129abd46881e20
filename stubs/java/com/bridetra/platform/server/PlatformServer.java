/*
 * Stand-in for the platform server (the remote service is not reachable from here): an HTTP
 * server on 127.0.0.1 that answers the platform's requests from what it holds. The activities,
 * gifts and messages lists are JSON objects with the fields of the app's beans (ActivityItem,
 * Gift, RewardEntity); it serves the helper app's APK at /helper.apk and names that URL and
 * helperVersion in its pages. A request without a session is answered 1004. Its port is the
 * setting "bridetra.server.port" (any free port when unset); once started it sets
 * "bridetra.server", the address the app's requests go to. It stops after five minutes at most.
 */
package com.bridetra.platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public class PlatformServer implements AutoCloseable {

	public final JsonArray activities = new JsonArray();
	public final JsonArray gifts = new JsonArray();
	public final JsonArray messages = new JsonArray();
	public String helperVersion = "1.0";
	public byte[] helperApk = new byte[0];
	public String bannerText = "Get the helper app";
	public String installText = "Install";
	/** Whether the message list marks unread messages. */
	public boolean hint = true;

	private final HttpServer server;
	private final Timer timer = new Timer("platform-server-stop", true);

	private PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("bridetra.server", url());
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				close();
			}
		}, 5 * 60 * 1000);
	}

	public static PlatformServer start() throws IOException {
		return new PlatformServer(Integer.getInteger("bridetra.server.port", 0));
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void close() {
		timer.cancel();
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		if (path.equals("/helper.apk")) {
			answer = helperApk;
		} else {
			JsonObject request = JsonParser.parseString(read(exchange.getRequestBody()))
					.getAsJsonObject();
			String session = exchange.getRequestHeaders().getFirst("session");
			JsonObject response;
			synchronized (this) {
				response = session == null ? failure(1004, "session expired")
						: answer(path, request, session);
			}
			answer = response.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private JsonObject answer(String path, JsonObject request, String session) {
		JsonObject response = failure(0, "");
		String apk = url() + "/helper.apk";
		switch (path) {
		case "/activity/list":
			int count = request.get("count").getAsInt();
			int from = (request.get("page").getAsInt() - 1) * count;
			JsonArray items = new JsonArray();
			for (int i = Math.max(from, 0); i < Math.min(from + count, activities.size()); i++) {
				items.add(activities.get(i));
			}
			response.add("items", items);
			response.addProperty("downloadUrl", apk);
			response.addProperty("headerTitle", bannerText);
			response.addProperty("requestKey", session);
			response.addProperty("helperVersion", helperVersion);
			return response;
		case "/gifts":
			response.add("gifts", gifts);
			response.addProperty("gameName", apk);
			response.addProperty("userName", bannerText);
			response.addProperty("installText", installText);
			response.addProperty("sessionId", session);
			response.addProperty("helperKey", helperVersion);
			return response;
		case "/message/list":
			long after = Long.parseLong(request.get("lastId").getAsString());
			int size = Integer.parseInt(request.get("count").getAsString());
			JsonArray page = new JsonArray();
			String lastId = String.valueOf(after);
			for (JsonElement message : messages) {
				String id = message.getAsJsonObject().get("id").getAsString();
				if (Long.parseLong(id) > after && page.size() < size) {
					page.add(message);
					lastId = id;
				}
			}
			response.add("messages", page);
			response.addProperty("lastId", lastId);
			response.addProperty("hint", hint);
			response.addProperty("appUrl", apk);
			response.addProperty("appVersion", helperVersion);
			return response;
		case "/message/read":
			JsonObject read = message(request);
			if (read == null) {
				return failure(1002, "no such message");
			}
			read.addProperty("status", "2");
			return response;
		case "/message/welfare":
			JsonObject welfare = message(request);
			int type = welfare == null ? 0 : welfare.get("type").getAsInt();
			if (type == 8 || type == 11 || type == 14) {
				welfare.addProperty("type", type + 1);
				return response;
			} else if (type == 9 || type == 12 || type == 15) {
				return failure(1089, "already claimed");
			} else if (type == 10 || type == 13 || type == 16) {
				return failure(1091, "expired");
			}
			return failure(1003, "nothing to claim");
		default:
			return failure(404, "unknown request " + path);
		}
	}

	private JsonObject message(JsonObject request) {
		String id = request.get("id").getAsString();
		for (JsonElement message : messages) {
			if (message.getAsJsonObject().get("id").getAsString().equals(id)) {
				return message.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject failure(int code, String msg) {
		JsonObject response = new JsonObject();
		response.addProperty("code", code);
		response.addProperty("msg", msg);
		return response;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
