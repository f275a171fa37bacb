/*
 * Common front for share, authorize and get-user-info. Each public entry first records its ACTION_
 * code in action, then hands over to the subclass's internal method. Results reported later can
 * then be tagged with the operation that started them. share only goes on when checkShareParams
 * returns true. Auth callbacks, URL handling and onActivityResult belong entirely to subclasses.
 */
package cn.jiguang.share.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ShareParams;

/**
 * 授权、分享的公共入口：记下当前操作，再交给各平台的实现
 */
public abstract class AuthorizeHelper {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFO = 8;
	public static final int ACTION_SHARE = 9;

	protected static final Object lock = new Object();

	protected AbsPlatform platform;
	/**
	 * A single field serves every operation, so starting a new one overwrites the tag that
	 * background tasks read when they begin.
	 */
	protected int action;

	public AbsPlatform getPlatform() {
		return platform;
	}

	public int getAction() {
		return action;
	}

	public void share(ShareParams shareParams) {
		action = ACTION_SHARE;
		if (checkShareParams(shareParams)) {
			shareInternal(shareParams);
		}
	}

	public void authorize(String scope) {
		action = ACTION_AUTHORIZING;
		authInternal(scope);
	}

	public void getUserInfo() {
		action = ACTION_USER_INFO;
		getUserInfoInternal();
	}

	public abstract void onAuthSuccess(Bundle bundle);

	public abstract void onAuthError(int errorCode, Throwable t);

	public abstract void onAuthCancle();

	public abstract void checkUrl(Activity activity, String url);

	public abstract String getAuthorizeUrl();

	public abstract String getRedirectUri();

	public abstract void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent);

	protected abstract void shareInternal(ShareParams shareParams);

	protected abstract void authInternal(String scope);

	protected abstract void getUserInfoInternal();

	protected abstract boolean checkShareParams(ShareParams shareParams);
}
