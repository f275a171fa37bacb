/*
 * Message of media type 7, with extra info held in description and a file given as a path, bytes
 * or both.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.share.android.api.ErrorCodeEnum;

/** 应用扩展消息，微信的 WXAppExtendObject；description 是扩展信息 */
public class WebpageMessage extends BaseRequest {

	public String filePath;
	public byte[] fileData;
	public String description;

	public WebpageMessage() {
		super(7, "WXAppExtendObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		// The length is checked first. After that, at least one of description, path or non-empty
		// data must be present. The size of the file data is not limited here.
		if (description != null && description.length() > 2048) {
			return ErrorCodeEnum.EXT_INFO_OUT_LIMIT;
		}
		if (TextUtils.isEmpty(description) && TextUtils.isEmpty(filePath)
				&& (fileData == null || fileData.length == 0)) {
			return ErrorCodeEnum.FILE_PARA_EMPTY;
		}
		return ErrorCodeEnum.OK;
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxappextendobject_extInfo", description);
		bundle.putString("_wxappextendobject_filePath", filePath);
		bundle.putByteArray("_wxappextendobject_fileData", fileData);
	}
}
