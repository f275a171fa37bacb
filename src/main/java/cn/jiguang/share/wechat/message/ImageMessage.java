/*
 * Image message of media type 2, carrying a local path, raw bytes or both.
 */
package cn.jiguang.share.wechat.message;

import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;

public class ImageMessage extends BaseRequest {

	public String imagePath;
	public byte[] imageData;

	public ImageMessage() {
		super(2, "WXImageObject");
	}

	@Override
	public ErrorCodeEnum validate() {
		// The path length is checked first, so a path over 10240 chars gives PATH_OUT_LIMIT even
		// when the data is also empty or too large.
		if (imagePath != null && imagePath.length() > MAX_LENGTH) {
			return ErrorCodeEnum.PATH_OUT_LIMIT;
		}
		return checkFile(imagePath, imageData, ErrorCodeEnum.IMAGE_PARA_EMPTY,
				ErrorCodeEnum.PIC_SIZE_OUT_LIMIT);
	}

	@Override
	public void writeTo(Bundle bundle) {
		bundle.putByteArray("_wximageobject_imageData", imageData);
		bundle.putString("_wximageobject_imagePath", imagePath);
	}
}
