/*
 * Keeps a platform's token, user id and expiry time in private SharedPreferences named after the
 * platform. The login counts as valid while a token is present and the expiry still lies ahead.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 平台的授权信息，存在以平台命名的 SharedPreferences 中
 */
public class PlatformDb {

	private static final String KEY_TOKEN = "token";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_EXPIRES_TIME = "expiresTime";

	private final SharedPreferences preferences;

	public PlatformDb(Context context, String platformName) {
		preferences = context.getSharedPreferences(platformName, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return preferences.getString(KEY_TOKEN, null);
	}

	public String getUserId() {
		return preferences.getString(KEY_USER_ID, null);
	}

	/**
	 * The expiry is stored as an absolute time, so an expiresInSeconds of 7200 becomes now plus
	 * 7200000 ms. apply() writes in the background, but reads made right after already see the new
	 * values.
	 */
	public void putToken(String token, String userId, long expiresInSeconds) {
		preferences.edit().putString(KEY_TOKEN, token).putString(KEY_USER_ID, userId)
				.putLong(KEY_EXPIRES_TIME, System.currentTimeMillis() + expiresInSeconds * 1000L).apply();
	}

	public boolean isValid() {
		// With no stored expiry the time reads as 0, so a token alone never counts as valid.
		return !TextUtils.isEmpty(getToken())
				&& preferences.getLong(KEY_EXPIRES_TIME, 0L) > System.currentTimeMillis();
	}
}
