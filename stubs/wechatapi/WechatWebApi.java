package wechatapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for WeChat's web API (a sign-in service), for tests only: an HTTP server on
 * 127.0.0.1 that knows one app's appid and secret and which user each sign-in code
 * stands for, and serves /sns/oauth2/access_token and /sns/userinfo with WeChat's errcodes.
 */
public class WechatWebApi {

	private final String appId;
	private final String secret;
	private final HttpServer server;
	/** sign-in code to the user's openid; a spent code maps to null */
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> nicknames = new HashMap<>();
	/** access token to the openid it was issued for */
	private final Map<String, String> tokens = new HashMap<>();

	public WechatWebApi(String appId, String secret) throws IOException {
		this.appId = appId;
		this.secret = secret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sns/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** As WeChat's app does once the user agreed: the code now stands for that user. */
	public synchronized void registerCode(String code, String nickname) {
		String openId = "o" + UUID.randomUUID();
		nicknames.put(openId, nickname);
		codes.put(code, openId);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? parts[1] : "");
		}
		byte[] body;
		try {
			body = (exchange.getRequestURI().getPath().endsWith("access_token") ? accessToken(query)
					: userInfo(query)).toString().getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject accessToken(Map<String, String> query) throws JSONException {
		if (!appId.equals(query.get("appid"))) {
			return error(40013, "invalid appid");
		}
		if (!secret.equals(query.get("secret"))) {
			return error(40125, "invalid appsecret");
		}
		if (!codes.containsKey(query.get("code"))) {
			return error(40029, "invalid code");
		}
		String openId = codes.put(query.get("code"), null);
		if (openId == null) {
			return error(40163, "code been used");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, openId);
		return new JSONObject().put("access_token", token).put("expires_in", 7200)
				.put("refresh_token", UUID.randomUUID().toString()).put("openid", openId)
				.put("scope", "snsapi_userinfo");
	}

	private JSONObject userInfo(Map<String, String> query) throws JSONException {
		String openId = tokens.get(query.get("access_token"));
		if (openId == null) {
			return error(40001, "invalid access_token");
		}
		if (!openId.equals(query.get("openid"))) {
			return error(40003, "invalid openid");
		}
		return new JSONObject().put("openid", openId).put("nickname", nicknames.get(openId))
				.put("sex", 0).put("province", "").put("city", "").put("country", "")
				.put("headimgurl", "").put("privilege", new JSONArray()).put("unionid", openId);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", message);
	}
}
