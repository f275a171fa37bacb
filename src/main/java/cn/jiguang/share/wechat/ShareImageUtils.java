/*
 * Reads files into byte arrays and makes JPEG thumbnails for share messages. createThumb decodes
 * an image at reduced resolution and passes it to bitmapToBytes, which halves the target side
 * until the JPEG fits MessagePacker.THUMB_MAX_SIZE.
 */
package cn.jiguang.share.wechat;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.jiguang.share.android.utils.FileUtils;
import cn.jiguang.share.wechat.message.MessagePacker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 分享用的文件读取与缩略图
 */
class ShareImageUtils {

	private static final int THUMB_SIDE = 150;

	static byte[] readFileBytes(String path) {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copyStream(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			// Any read failure, such as a missing file, returns null instead of throwing.
			return null;
		}
	}

	/** 文件长于 maxLength 时返回 null */
	static byte[] readFileBytes(String path, long maxLength) {
		// A missing file has length 0, so it passes this check and then gets null from the read.
		return new File(path).length() > maxLength ? null : readFileBytes(path);
	}

	static byte[] createThumb(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Keeps the decode small. A 1200x900 image gives 1200 / 150 = 8, and any image up to 299
		// px on its longest side gives 1, which means full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap == null ? null : bitmapToBytes(bitmap);
	}

	/** 缩小并压缩成 JPEG，直到不超过缩略图的上限 */
	static byte[] bitmapToBytes(Bitmap bitmap) {
		int side = THUMB_SIDE;
		while (true) {
			float scale = Math.min(1f, (float) side / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(CompressFormat.JPEG, 85, out);
			// The side runs 150, 75, 37 and so on; once it reaches 1, the loop ends with whatever
			// size the JPEG has.
			if (out.size() <= MessagePacker.THUMB_MAX_SIZE || side <= 1) {
				return out.toByteArray();
			}
			side /= 2;
		}
	}
}
