/*
 * Background thread that fetches the signed-in user's profile with a token and open id through
 * TokenTask.get. It reports the profile fields under the helper's current action. An errcode
 * reply, an I/O error or bad JSON gives USER_INFO_FAIL instead.
 */
package cn.jiguang.share.wechat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ErrorCodeEnum;

/**
 * 向微信的网页接口读取已登录用户的资料
 */
class UserInfoTask extends Thread {

	private final WechatHelper helper;
	private final String token;
	private final String userId;

	UserInfoTask(WechatHelper helper, String token, String userId) {
		this.helper = helper;
		this.token = token;
		this.userId = userId;
	}

	@Override
	public void run() {
		AbsPlatform platform = helper.getPlatform();
		int action = helper.getAction();
		try {
			JSONObject json = TokenTask.get("/sns/userinfo?access_token=" + token + "&openid=" + userId);
			if (json.has("errcode")) {
				platform.notifyError(action, ErrorCodeEnum.USER_INFO_FAIL, json.optString("errmsg"));
			} else {
				platform.notifyComplete(action, TokenTask.toMap(json));
			}
		} catch (IOException | JSONException e) {
			platform.notifyError(action, ErrorCodeEnum.USER_INFO_FAIL, e.getMessage());
		}
	}
}
