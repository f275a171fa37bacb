/*
 * Robolectric tests of sign-in and profile reads against a local WechatWebApi server. The server
 * starts with the same app id as setUpWechat, and TokenTask is pointed at it through the system
 * property. TokenTask is run directly with codes registered on the server. The tests also check
 * response parsing and handleIntent's error reports.
 */
package cn.jiguang.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.wechat.response.AuthResponse;
import cn.jiguang.share.wechat.response.ShareResponse;
import wechatapi.WechatWebApi;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private final WechatHelper helper = WechatHelper.getInstance();
	private Wechat wechat;
	private WechatWebApi api;

	@Before
	public void setUp() throws Exception {
		api = new WechatWebApi("wx0123456789abcdef", "secret");
		// Must be set before any TokenTask runs, since get reads the property on every request.
		System.setProperty(TokenTask.API_URL_PROPERTY, api.baseUrl());
		wechat = ResultListener.setUpWechat();
	}

	@After
	public void tearDown() {
		// Clearing the property keeps later tests from sending requests to the stopped server.
		System.clearProperty(TokenTask.API_URL_PROPERTY);
		api.stop();
	}

	private ResultListener exchange(String code) throws InterruptedException {
		ResultListener listener = ResultListener.on(wechat);
		// The listener is registered before the thread starts, so a quick result can't arrive
		// unheard.
		new TokenTask(helper, code).start();
		return listener.await();
	}

	@Test
	public void signInStoresTokenThenGetUserInfoReadsProfile() throws Exception {
		ResultListener listener = ResultListener.on(wechat);
		helper.authorize("snsapi_userinfo");
		// With no app to sign in through, authorize reports AUTH_FAIL but leaves the action at 1,
		// which the next exchange then reports.
		assertEquals(ErrorCodeEnum.AUTH_FAIL.getCode(), listener.await().errorCode);

		api.registerCode("code-1", "Alice");
		listener = exchange("code-1");
		assertEquals(1, listener.action);
		// The reported token must equal the stored one, which shows putToken ran before
		// notifyComplete.
		assertEquals(wechat.getDb().getToken(), listener.data.get("access_token"));
		assertTrue(wechat.isAuthValid());

		listener = ResultListener.on(wechat);
		helper.getUserInfo();
		assertEquals("Alice", listener.await().data.get("nickname"));
		assertEquals(wechat.getDb().getUserId(), listener.data.get("openid"));

		// The server rejects a reused code, and its errmsg arrives as the Throwable's message.
		listener = exchange("code-1");
		assertEquals(ErrorCodeEnum.AUTH_FAIL.getCode(), listener.errorCode);
		assertEquals("code been used", listener.errorMessage);
	}

	@Test
	public void getUserInfoWithoutTokenSignsInFirstThenChainsToProfile() throws Exception {
		ResultListener listener = ResultListener.on(wechat);
		helper.getUserInfo();
		// The failed sign-in is reported as action 1, yet the next exchange comes back as 8. So
		// the helper's action stays ACTION_USER_INFO, and TokenTask chains to UserInfoTask.
		assertEquals(1, listener.await().action);
		assertEquals(ErrorCodeEnum.AUTH_FAIL.getCode(), listener.errorCode);

		api.registerCode("code-2", "Bob");
		listener = exchange("code-2");
		assertEquals(8, listener.action);
		assertEquals("Bob", listener.data.get("nickname"));
		assertTrue(wechat.isAuthValid());
	}

	@Test
	public void responsesReadWechatKeys() {
		Bundle bundle = new Bundle();
		bundle.putInt("_wxapi_baseresp_errcode", -2);
		bundle.putString("_wxapi_baseresp_errstr", "cancelled");
		bundle.putString("_wxapi_sendauth_resp_token", "the-code");
		AuthResponse auth = new AuthResponse(bundle);
		assertEquals(-2, auth.errCode);
		assertEquals("the-code", auth.code);
		assertEquals("the-code", auth.getResult().get("code"));
		assertEquals("cancelled", new ShareResponse(bundle).errMsg);
	}

	@Test
	public void handleIntentReportsBadIntents() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		activity.setIntent(null);
		ResultListener listener = ResultListener.on(wechat);
		helper.handleIntent(activity);
		assertEquals(ErrorCodeEnum.COMMON_ERROR.getCode(), listener.await().errorCode);

		// Three bad intents: none at all, one with only a success errcode, and an empty one. Each
		// must end in COMMON_ERROR.
		activity.setIntent(new Intent().putExtra("_wxapi_baseresp_errcode", 0));
		listener = ResultListener.on(wechat);
		helper.handleIntent(activity);
		assertEquals(ErrorCodeEnum.COMMON_ERROR.getCode(), listener.await().errorCode);

		activity.setIntent(new Intent());
		listener = ResultListener.on(wechat);
		helper.handleIntent(activity);
		assertEquals(ErrorCodeEnum.COMMON_ERROR.getCode(), listener.await().errorCode);
	}
}
