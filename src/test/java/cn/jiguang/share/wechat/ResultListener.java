package cn.jiguang.share.wechat;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.PlatformActionListener;

/** Records the one result a platform hands to the app. */
class ResultListener implements PlatformActionListener {

	private final CountDownLatch done = new CountDownLatch(1);
	int action;
	int errorCode;
	String errorMessage;
	HashMap<String, Object> data;

	/** Joins a new Wechat platform to the helper as an app does. */
	static Wechat setUpWechat() {
		Context context = RuntimeEnvironment.getApplication();
		Wechat wechat = new Wechat(context);
		WechatHelper.getInstance().setPlatform(wechat);
		try {
			WechatHelper.getInstance().init(context, "wx0123456789abcdef", "secret");
		} catch (NullPointerException blankStringTable) {
			// init() has set appId, context and appSecret, then stops in sign() (see README)
		}
		return wechat;
	}

	static ResultListener on(AbsPlatform platform) {
		ResultListener listener = new ResultListener();
		platform.setPlatformActionListener(listener);
		return listener;
	}

	ResultListener await() throws InterruptedException {
		assertTrue("no result", done.await(10, TimeUnit.SECONDS));
		return this;
	}

	@Override
	public void onComplete(AbsPlatform platform, int action, HashMap<String, Object> data) {
		this.action = action;
		this.data = data;
		done.countDown();
	}

	@Override
	public void onError(AbsPlatform platform, int action, int errorCode, Throwable error) {
		this.action = action;
		this.errorCode = errorCode;
		this.errorMessage = error.getMessage();
		done.countDown();
	}

	@Override
	public void onCancel(AbsPlatform platform, int action) {
		done.countDown();
	}
}
