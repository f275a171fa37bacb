/*
 * Singleton that reports whether external storage is mounted; every other storage state, read-only
 * included, gives false.
 */
package cn.jiguang.share.android.utils;

import android.os.Environment;

/**
 * 设备状态
 */
public class DeviceInfo {

	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	/** 外部存储是否已挂载 */
	public boolean getSdcardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
