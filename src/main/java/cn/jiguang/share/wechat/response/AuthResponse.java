/*
 * Auth reply: the base fields plus the login code and state. getResult adds these two under "code"
 * and "state".
 */
package cn.jiguang.share.wechat.response;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 微信登录的应答，带授权码
 */
public class AuthResponse extends BaseResponse {

	public String code;
	public String state;

	public AuthResponse(Bundle bundle) {
		super(bundle);
		code = bundle.getString("_wxapi_sendauth_resp_token");
		state = bundle.getString("_wxapi_sendauth_resp_state");
	}

	@Override
	public HashMap<String, Object> getResult() {
		HashMap<String, Object> result = super.getResult();
		result.put("code", code);
		result.put("state", state);
		return result;
	}
}
