/*
 * Music message of media type 3, with a page url and an audio url.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.share.android.api.ErrorCodeEnum;

public class MusicMessage extends BaseRequest {

	/** 音乐的网页 */
	public String url;
	/** 音频的地址 */
	public String musicUrl;

	public MusicMessage() {
		super(3, "WXMusicObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		// && binds tighter than ||, so this fails when both urls are empty or when either one is
		// over 10240 chars. A single non-empty url is enough.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(musicUrl)
				|| url != null && url.length() > MAX_LENGTH
				|| musicUrl != null && musicUrl.length() > MAX_LENGTH) {
			return ErrorCodeEnum.URL_INVALID;
		}
		return ErrorCodeEnum.OK;
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxmusicobject_musicUrl", url);
		bundle.putString("_wxmusicobject_musicDataUrl", musicUrl);
	}
}
