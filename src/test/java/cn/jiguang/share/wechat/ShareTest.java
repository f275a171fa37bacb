/*
 * Robolectric tests of the share path. They call the helper's share with different params and
 * check the error code reported to the listener. They also check the message rules and bundle keys
 * directly, and that a thumbnail made from a large image fits the 32768-byte limit.
 */
package cn.jiguang.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.message.EmoticonMessage;
import cn.jiguang.share.wechat.message.LinkMessage;
import cn.jiguang.share.wechat.message.MessagePacker;
import cn.jiguang.share.wechat.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final WechatHelper helper = WechatHelper.getInstance();
	/**
	 * Field initialisers run again for each test, so every test joins a new Wechat to the shared
	 * helper.
	 */
	private final Wechat wechat = ResultListener.setUpWechat();

	private int share(int type, String imagePath) throws InterruptedException {
		ShareParams params = new ShareParams();
		params.setShareType(type);
		params.setText("hello");
		params.setImagePath(imagePath);
		ResultListener listener = ResultListener.on(wechat);
		helper.share(params);
		// 9 is ACTION_SHARE. A completed share would leave errorCode at 0, so these asserts expect
		// each call to end in onError.
		assertEquals(9, listener.await().action);
		return listener.errorCode;
	}

	@Test
	public void shareTextFailsWhenWechatIsNotDetected() throws Exception {
		// With no Wechat app detected on the test device, the helper is expected to report
		// SHARE_FAIL.
		assertEquals(ErrorCodeEnum.SHARE_FAIL.getCode(), share(1, null));
	}

	@Test
	public void shareChecksReportBadParams() throws Exception {
		assertEquals(ErrorCodeEnum.INVALID_MEDIATYPE.getCode(), share(6, null));
		assertEquals(ErrorCodeEnum.FILE_NOT_EXIST.getCode(), share(2, "/no/such/image.png"));
		assertEquals(ErrorCodeEnum.IMAGE_PARA_EMPTY.getCode(), share(2, null));
		// The helper is shared, so clearing appSecret affects the calls that follow. That is why
		// it comes last here, and setUpWechat gives the next test a fresh secret.
		helper.appSecret = null;
		assertEquals(ErrorCodeEnum.MISS_APPSECRET.getCode(), share(1, null));
	}

	@Test
	public void messageRulesRefuseWhatWechatRefuses() {
		assertEquals(ErrorCodeEnum.TEXT_INVALID, new TextMessage().validate());
		MessagePacker packer = new MessagePacker(new TextMessage());
		// 32769 is one byte over THUMB_MAX_SIZE, the smallest size that must fail.
		packer.thumbData = new byte[32769];
		assertEquals(ErrorCodeEnum.THUMB_OUT_LIMIT, packer.build());
		assertEquals(ErrorCodeEnum.THUMB_EMPTY, new MessagePacker(new EmoticonMessage()).build());
	}

	@Test
	public void bundleCarriesWechatKeys() {
		LinkMessage link = new LinkMessage();
		link.url = "https://example.org/page";
		MessagePacker packer = new MessagePacker(link);
		packer.vcode = wechat.getVcode();
		assertEquals(ErrorCodeEnum.OK, packer.build());

		Bundle bundle = ShareBundler.toBundle(packer);
		assertEquals(5, bundle.getInt("_wxapi_sendmessagetowx_req_media_type"));
		assertEquals("com.tencent.mm.sdk.openapi.WXWebpageObject", bundle.getString("_wxobject_identifier_"));
		assertEquals(link.url, bundle.getString("_wxwebpageobject_webpageUrl"));
		assertEquals(587268097, bundle.getInt("_wxobject_sdkVer"));
	}

	@Test
	public void thumbFromImageFileFitsWechatLimit() throws Exception {
		// Seeded random noise compresses poorly, which makes the PNG larger than 32768 bytes and
		// forces real shrinking; seed 1 makes runs repeatable.
		int[] noise = new Random(1).ints(1200 * 900).toArray();
		File file = File.createTempFile("image", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(noise, 1200, 900, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(file.length() > 32768);
		byte[] thumb = ShareImageUtils.createThumb(file.getAbsolutePath());
		// createThumb samples the 1200 px side by 8, and bitmapToBytes scales it to at most 150
		// px.
		assertTrue(thumb.length > 0 && thumb.length <= 32768);
	}
}
