/*
 * Holds one sharing platform's Context, its single result listener and a PlatformDb created on
 * first use. Subclasses supply the name and version. Every outcome reaches the app through the
 * notify methods, and these do nothing when no listener is set. The PlatformDb is keyed by
 * getName(), so each platform keeps its auth data in its own preferences file.
 */
package cn.jiguang.share.android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * 分享平台：持有应用的 Context 与回调，结果经此交给应用
 */
public abstract class AbsPlatform {

	private final Context context;
	/**
	 * Only one listener at a time: setting another replaces it, and setting null silences all
	 * results.
	 */
	private PlatformActionListener listener;
	private PlatformDb db;

	public AbsPlatform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public abstract int getVcode();

	public Context getContext() {
		return context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Synchronized so that a background task and the UI thread asking at once still share one
	 * PlatformDb instead of creating two.
	 */
	public synchronized PlatformDb getDb() {
		if (db == null) {
			db = new PlatformDb(context, getName());
		}
		return db;
	}

	public boolean isAuthValid() {
		return getDb().isValid();
	}

	public void notifyComplete(int action, HashMap<String, Object> data) {
		if (listener != null) {
			listener.onComplete(this, action, data);
		}
	}

	public void notifyCancel(int action) {
		if (listener != null) {
			listener.onCancel(this, action);
		}
	}

	public void notifyError(int action, ErrorCodeEnum errorCode) {
		notifyError(action, errorCode.getCode(), errorCode.getDesc());
	}

	public void notifyError(int action, ErrorCodeEnum errorCode, String message) {
		notifyError(action, errorCode.getCode(), message);
	}

	public void notifyError(int action, int errorCode, String message) {
		if (listener != null) {
			listener.onError(this, action, errorCode, new Throwable(message));
		}
	}
}
