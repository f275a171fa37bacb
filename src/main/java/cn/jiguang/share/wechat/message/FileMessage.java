/*
 * File message of media type 6. It needs a path or non-empty data, with data capped at 10485760
 * bytes, and writes both under the WXFileObject keys.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

public class FileMessage extends BaseRequest {

	public String filePath;
	public byte[] fileData;

	public FileMessage() {
		super(6, "WXFileObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		return checkFile(filePath, fileData, ErrorCodeEnum.FILE_PARA_EMPTY,
				ErrorCodeEnum.FILE_SIZE_OUT_LIMIT);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putString("_wxfileobject_filePath", filePath);
		bundle.putByteArray("_wxfileobject_fileData", fileData);
	}
}
