/*
 * Plain text message of media type 1; the text must be non-empty and at most 10240 chars.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

public class TextMessage extends BaseRequest {

	public String text;

	public TextMessage() {
		super(1, "WXTextObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		return checkText(text, ErrorCodeEnum.TEXT_INVALID);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxtextobject_text", text);
	}
}
