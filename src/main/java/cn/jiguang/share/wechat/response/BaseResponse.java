/*
 * Reads the four base reply fields from a bundle. getResult returns them in a new map on each
 * call, and subclasses add their own keys to that map.
 */
package cn.jiguang.share.wechat.response;

import android.os.Bundle;

import java.util.HashMap;

/**
 * 微信的应答：0 成功，-2 用户取消，其他为失败
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;
	public String transaction;
	public String openId;

	public BaseResponse(Bundle bundle) {
		// A missing errcode key reads as 0, which is the success value.
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errMsg = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
		openId = bundle.getString("_wxapi_baseresp_openId");
	}

	public HashMap<String, Object> getResult() {
		HashMap<String, Object> result = new HashMap<>();
		result.put("errCode", errCode);
		result.put("errMsg", errMsg);
		result.put("transaction", transaction);
		result.put("openId", openId);
		return result;
	}
}
