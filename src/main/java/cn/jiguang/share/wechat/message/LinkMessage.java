/*
 * Web link message of media type 5. It is valid only with a non-empty url of at most 10240 chars.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

/** 网页链接，微信的 WXWebpageObject */
public class LinkMessage extends BaseRequest {

	public String url;

	public LinkMessage() {
		super(5, "WXWebpageObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		return checkText(url, ErrorCodeEnum.URL_INVALID);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxwebpageobject_webpageUrl", url);
	}
}
