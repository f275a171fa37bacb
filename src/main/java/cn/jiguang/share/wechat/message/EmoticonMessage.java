/*
 * Emoticon message of media type 8. It needs a path or non-empty data, and data may be at most
 * 10485760 bytes. The thumb it also requires is checked by MessagePacker.build.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

/** 表情，微信的 WXEmojiObject；消息须带缩略图 */
public class EmoticonMessage extends BaseRequest {

	public String emoticonPath;
	public byte[] emoticonData;

	public EmoticonMessage() {
		super(8, "WXEmojiObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		return checkFile(emoticonPath, emoticonData, ErrorCodeEnum.FILE_PARA_EMPTY,
				ErrorCodeEnum.FILE_SIZE_OUT_LIMIT);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxemojiobject_emojiPath", emoticonPath);
		bundle.putByteArray("_wxemojiobject_emojiData", emoticonData);
	}
}
