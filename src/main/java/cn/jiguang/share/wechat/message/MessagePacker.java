/*
 * Bundles one message object with a title, description, thumbnail and SDK version. build() checks
 * the limits for the whole message, and ShareBundler reads these fields to make the bundle.
 */
package cn.jiguang.share.wechat.message;

import cn.jiguang.share.android.api.ErrorCodeEnum;

/**
 * 把一种消息对象与标题、描述、缩略图一起打包成微信的媒体消息
 */
public class MessagePacker {

	/** 微信缩略图的上限 */
	public static final int THUMB_MAX_SIZE = 32768;

	public final BaseRequest request;
	/** 描述 */
	public String text;
	public String title;
	/** SDK 版本 */
	public int vcode;
	public byte[] thumbData;

	public MessagePacker(BaseRequest request) {
		this.request = request;
	}

	/** 按微信对媒体消息的限制校验，通过时返回 OK */
	public ErrorCodeEnum build() {
		// The checks run in order and the first failure wins; for example, an oversized title
		// hides an oversized thumb.
		if (title != null && title.length() > 512) {
			return ErrorCodeEnum.TITLE_OUT_LIMIT;
		}
		if (text != null && text.length() > 1024) {
			return ErrorCodeEnum.DESCRIPTION_OUT_LIMIT;
		}
		if (thumbData != null && thumbData.length > THUMB_MAX_SIZE) {
			return ErrorCodeEnum.THUMB_OUT_LIMIT;
		}
		if (request instanceof EmoticonMessage && (thumbData == null || thumbData.length == 0)) {
			return ErrorCodeEnum.THUMB_EMPTY;
		}
		return ErrorCodeEnum.OK;
	}
}
