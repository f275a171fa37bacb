/*
 * Turns a checked MessagePacker into a media-message Bundle. It writes the shared header keys
 * first, then the request's own keys through writeTo, then the media type, so each message class
 * writes only its own fields.
 */
package cn.jiguang.share.wechat;

import android.os.Bundle;

import cn.jiguang.share.wechat.message.BaseRequest;
import cn.jiguang.share.wechat.message.MessagePacker;

/**
 * 把打包好的消息写成微信的媒体消息 bundle
 */
class ShareBundler {

	static Bundle toBundle(MessagePacker packer) {
		BaseRequest request = packer.request;
		Bundle bundle = new Bundle();
		bundle.putInt("_wxobject_sdkVer", packer.vcode);
		bundle.putString("_wxobject_title", packer.title);
		bundle.putString("_wxobject_description", packer.text);
		bundle.putByteArray("_wxobject_thumbdata", packer.thumbData);
		bundle.putString("_wxobject_identifier_",
				"com.tencent.mm.sdk.openapi." + request.getObjectName());
		request.writeTo(bundle);
		bundle.putInt("_wxapi_sendmessagetowx_req_media_type", request.getType());
		return bundle;
	}
}
