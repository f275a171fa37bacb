/*
 * Video message of media type 4. It sends only a url, which must be non-empty and at most 10240
 * chars.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

public class VideoMessage extends BaseRequest {

	public String url;

	public VideoMessage() {
		super(4, "WXVideoObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		return checkText(url, ErrorCodeEnum.URL_INVALID);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxvideoobject_videoUrl", url);
	}
}
