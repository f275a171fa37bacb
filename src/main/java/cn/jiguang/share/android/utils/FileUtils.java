/*
 * File helpers: a cache path under external storage, plus copying of files and streams. copyFile
 * logs failures instead of throwing them.
 */
package cn.jiguang.share.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：外部存储上的缓存目录与文件复制
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	public static String getSdCachePath() {
		return new File(Environment.getExternalStorageDirectory(), "share/cache").getAbsolutePath();
	}

	public static void copyFile(String srcPath, String destDir, String destName) {
		File dir = new File(destDir);
		// The result of mkdirs is not checked. If the directory can't be made, opening the output
		// throws and the catch below logs it.
		dir.mkdirs();
		try (InputStream in = new FileInputStream(srcPath);
				OutputStream out = new FileOutputStream(new File(dir, destName))) {
			copyStream(in, out);
		} catch (IOException e) {
			Logger.e(TAG, "copy " + srcPath + " failed: " + e);
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// Copies in 8192-byte chunks until read returns -1. Neither stream is closed here, so the
		// caller owns both.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
