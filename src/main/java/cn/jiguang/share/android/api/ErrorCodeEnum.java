/*
 * Codes handed to PlatformActionListener.onError. OK (0) marks a passed check, and 1001 to 1021
 * mark failures. Each carries an English description that serves as the message when the caller
 * gives none.
 */
package cn.jiguang.share.android.api;

/**
 * 分享、授权结果的错误码
 */
public enum ErrorCodeEnum {
	OK(0, "ok"),
	COMMON_ERROR(1001, "common error"),
	SHARE_FAIL(1002, "share failed"),
	AUTH_FAIL(1003, "authorize failed"),
	USER_INFO_FAIL(1004, "get user info failed"),
	MISS_APPID(1005, "app id is missing"),
	MISS_APPSECRET(1006, "app secret is missing"),
	MISS_SHARE_PARAMS(1007, "share params are missing"),
	INVALID_MEDIATYPE(1008, "invalid share type"),
	FILE_NOT_EXIST(1009, "file does not exist"),
	/**
	 * These limits must match the checks elsewhere: 10485760 is BaseRequest.MAX_DATA_SIZE, 10240
	 * is MAX_LENGTH, 32768 is MessagePacker.THUMB_MAX_SIZE, and 2048, 512 and 1024 appear in
	 * WebpageMessage and MessagePacker.build.
	 */
	PIC_SIZE_OUT_LIMIT(1010, "image is larger than 10485760 bytes"),
	IMAGE_PARA_EMPTY(1011, "image is empty"),
	FILE_SIZE_OUT_LIMIT(1012, "file is larger than 10485760 bytes"),
	FILE_PARA_EMPTY(1013, "file is empty"),
	PATH_OUT_LIMIT(1014, "path is longer than 10240"),
	TEXT_INVALID(1015, "text is empty or longer than 10240"),
	URL_INVALID(1016, "url is empty or longer than 10240"),
	EXT_INFO_OUT_LIMIT(1017, "ext info is longer than 2048"),
	TITLE_OUT_LIMIT(1018, "title is longer than 512"),
	DESCRIPTION_OUT_LIMIT(1019, "description is longer than 1024"),
	THUMB_OUT_LIMIT(1020, "thumb is larger than 32768 bytes"),
	THUMB_EMPTY(1021, "emoticon needs a thumb");

	private final int code;
	private final String desc;

	ErrorCodeEnum(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
