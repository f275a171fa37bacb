/*
 * One of the three methods is called when an operation ends. Its action is the value the helper
 * held at that moment, such as an AuthorizeHelper ACTION_ code.
 */
package cn.jiguang.share.android.api;

import java.util.HashMap;

/**
 * 平台操作（分享、授权、获取用户信息）的结果回调
 */
public interface PlatformActionListener {

	void onComplete(AbsPlatform platform, int action, HashMap<String, Object> data);

	void onError(AbsPlatform platform, int action, int errorCode, Throwable error);

	void onCancel(AbsPlatform platform, int action);
}
