/*
 * Share reply, read from the base keys only.
 */
package cn.jiguang.share.wechat.response;

import android.os.Bundle;

/**
 * 微信分享的应答
 */
public class ShareResponse extends BaseResponse {

	public ShareResponse(Bundle bundle) {
		super(bundle);
	}
}
