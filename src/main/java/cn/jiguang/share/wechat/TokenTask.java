/*
 * Background thread that trades a login code for an access token. It reads the platform and
 * current action from the helper, GETs the token endpoint and stores the token, open id and expiry
 * in the PlatformDb. It then reports the token JSON, or, when the action is ACTION_USER_INFO,
 * starts UserInfoTask with the new token. Every failure ends in AUTH_FAIL.
 */
package cn.jiguang.share.wechat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.utils.FileUtils;

/**
 * 用微信登录的授权码向微信的网页接口换取 access_token
 */
class TokenTask extends Thread {

	/** 微信网页接口的地址可由这个系统属性指定 */
	static final String API_URL_PROPERTY = "wechat.api.url";

	private final WechatHelper helper;
	private final String code;

	TokenTask(WechatHelper helper, String code) {
		this.helper = helper;
		this.code = code;
	}

	@Override
	public void run() {
		AbsPlatform platform = helper.getPlatform();
		// Read once when the thread starts, so later changes to the helper's action don't change
		// how this result is tagged.
		int action = helper.getAction();
		try {
			JSONObject json = get("/sns/oauth2/access_token?appid=" + helper.appId + "&secret="
					+ helper.appSecret + "&code=" + code + "&grant_type=authorization_code");
			// The web API reports failure as JSON with errcode and errmsg. Checking it here passes
			// errmsg on as the message; otherwise getString would throw a JSONException first and
			// the message would be lost.
			if (json.has("errcode")) {
				platform.notifyError(action, ErrorCodeEnum.AUTH_FAIL, json.optString("errmsg"));
				return;
			}
			String token = json.getString("access_token");
			String openId = json.getString("openid");
			platform.getDb().putToken(token, openId, json.getLong("expires_in"));
			if (action == AuthorizeHelper.ACTION_USER_INFO) {
				new UserInfoTask(helper, token, openId).start();
			} else {
				platform.notifyComplete(action, toMap(json));
			}
		} catch (IOException | JSONException e) {
			platform.notifyError(action, ErrorCodeEnum.AUTH_FAIL, e.getMessage());
		}
	}

	/** GET 微信网页接口，返回它的 JSON */
	static JSONObject get(String pathAndQuery) throws IOException, JSONException {
		// The system property lets the tests send requests to a local server; without it the
		// public host is used.
		String base = System.getProperty(API_URL_PROPERTY, "https://api.weixin.qq.com");
		HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copyStream(in, out);
			// HTTP error statuses make getInputStream throw, so they surface as IOException.
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Copies every top-level key with its raw value, and nested objects stay JSONObject.
	 */
	static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.get(key));
		}
		return map;
	}
}
