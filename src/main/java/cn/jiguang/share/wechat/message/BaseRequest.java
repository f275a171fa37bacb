/*
 * Base for each kind of message object sent to Wechat. It fixes the media type and object name
 * that ShareBundler writes into the bundle. It also holds the shared checks that the subclasses'
 * validate() methods use.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.share.android.api.ErrorCodeEnum;

/**
 * 发给微信的一种消息对象：它的类型、对象名、校验与自己的字段
 */
public abstract class BaseRequest {

	static final int MAX_LENGTH = 10240;
	static final int MAX_DATA_SIZE = 10485760;

	private final int type;
	private final String objectName;

	BaseRequest(int type, String objectName) {
		this.type = type;
		this.objectName = objectName;
	}

	/** 微信的媒体类型 */
	public int getType() {
		return type;
	}

	/** 微信的对象名，如 WXTextObject */
	public String getObjectName() {
		return objectName;
	}

	/** 按微信对该对象的规则校验，通过时返回 OK */
	public abstract ErrorCodeEnum validate();

	/** 把自己的字段写进消息 bundle */
	public abstract void writeTo(Bundle bundle);

	/**
	 * Null, empty or longer than 10240 chars returns the given error; exactly 10240 passes.
	 */
	static ErrorCodeEnum checkText(String text, ErrorCodeEnum error) {
		return TextUtils.isEmpty(text) || text.length() > MAX_LENGTH ? error : ErrorCodeEnum.OK;
	}

	static ErrorCodeEnum checkFile(String path, byte[] data, ErrorCodeEnum empty,
			ErrorCodeEnum tooLarge) {
		// The empty error applies only when there is neither a path nor non-empty data. When only
		// a path is given, the file's size is not checked here.
		if (TextUtils.isEmpty(path) && (data == null || data.length == 0)) {
			return empty;
		}
		return data != null && data.length > MAX_DATA_SIZE ? tooLarge : ErrorCodeEnum.OK;
	}
}
