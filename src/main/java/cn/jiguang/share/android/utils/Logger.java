/*
 * Thin wrappers over android.util.Log; ee logs at error level exactly as e does.
 */
package cn.jiguang.share.android.utils;

import android.util.Log;

/**
 * 日志；ee 是集成的应用必须看到的错误
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void ee(String tag, String msg) {
		Log.e(tag, msg);
	}
}
