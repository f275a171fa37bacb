/*
 * Connects the app to the WeChat client over Android intents. It sends share and authorization
 * requests, then checks and routes the replies. init stores the app id, secret and context and
 * announces the app by broadcast. shareInternal sends each share type through dispatchShare to a
 * share* builder, which fills a message and passes it to sendRequest; authInternal launches the
 * same WeChat entry activity with an authorization bundle. Each outgoing request, and each reply
 * that handleIntent accepts, carries a signature from sign built from a sign string, version code
 * and package. init must run first, since isWechatInstalled, the broadcast and sendRequest read
 * the stored context.
 */
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.utils.DeviceInfo;
import cn.jiguang.share.android.utils.FileUtils;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.wechat.response.AuthResponse;
import cn.jiguang.share.wechat.response.BaseResponse;
import cn.jiguang.share.wechat.response.ShareResponse;
import cn.jiguang.share.wechat.message.BaseRequest;
import cn.jiguang.share.wechat.message.EmoticonMessage;
import cn.jiguang.share.wechat.message.FileMessage;
import cn.jiguang.share.wechat.message.ImageMessage;
import cn.jiguang.share.wechat.message.LinkMessage;
import cn.jiguang.share.wechat.message.MessagePacker;
import cn.jiguang.share.wechat.message.MusicMessage;
import cn.jiguang.share.wechat.message.TextMessage;
import cn.jiguang.share.wechat.message.VideoMessage;
import cn.jiguang.share.wechat.message.WebpageMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Set;

/**
 * 微信SSO、SSO相关操作帮助类
 */
public class WechatHelper extends AuthorizeHelper {

	/**
	 * Single shared helper, created on first call to getInstance.
	 */
	private static WechatHelper instance;

	/**
	 * Set by init and null until then. Used for the package lookup, the broadcast and launching
	 * WeChat when sharing.
	 */
	private Context context;
	/**
	 * App id from init. It is appended to a fixed prefix to form the sign string sent with each
	 * request, and checkShareParams requires it to be non-empty.
	 */
	String appId;
	/**
	 * Only checked for presence here: if it is missing, checkShareParams stops the share with
	 * MISS_APPSECRET.
	 */
	String appSecret;

	/**
	 * Filled once at class load. Code all through the class refers to entries by fixed index, so
	 * reordering or inserting entries changes every key, message and package name that uses them.
	 */
	private final static String[] strings;

	static {
		// Each entry goes through decode once, here, so later code only indexes strings and never
		// decodes at runtime.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// Same length as the source array, so strings[i] is always the decoded form of encoded[i].
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// 每个字符与循环的五个值异或还原
	private static String decode(String encoded) {
		// The key cycles with position. For example, index 7 gives 7 % 5 = 2 and so key 64, while
		// index 10 wraps back to key 123. XOR with the same key undoes itself, so running decode
		// twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so each result is a pooled instance. Comparisons in this class still use
		// equals.
		return new String(chars).intern();
	}

	/**
	 * Returns the shared helper, creating it under the inherited lock on first call. The new
	 * helper has no context or ids until init runs.
	 */
	public static WechatHelper getInstance() {
		if (instance == null) {
			synchronized (lock) {
				instance = new WechatHelper();
			}
		}
		return instance;
	}

	private WechatHelper() {

	}

	/**
	 * 初始化
	 *
	 * @param context
	 * @param appId
	 */
	public void init(Context context, String appId, String appSecret) {
		// appId and context must both be assigned before sendAuthBroadcast. The broadcast's sign
		// string and signature are built from appId, and the broadcast is sent through context.
		this.appId = appId;
		this.context = context;
		this.appSecret = appSecret;
		sendAuthBroadcast();
	}

	/**
	 * Every notifyError, notifyCancel and notifyComplete from this helper goes to this platform,
	 * so it must be set before sharing, authorizing or handling a reply.
	 */
	public void setPlatform(AbsPlatform absPlatform) {
		this.platform = absPlatform;
	}

	/**
	 * Called only by getUserInfoInternal, and only when the stored authorization is valid.
	 */
	private void startUserInfoTask(String token, String userId) {
		new UserInfoTask(this, token, userId).start();
	}

	/**
	 * Called only from handleIntent after an authorization reply with errCode 0. In that case
	 * handleIntent sends no notification itself and leaves the code to this task.
	 */
	private void startTokenTask(String code) {
		new TokenTask(this, code).start();
	}

	public void handleIntent(Activity activity) {
		// Steps run in order: reject a missing intent, log every extra, require the sender's
		// package, check the signature, then branch on the reply type.
		Intent intent = activity.getIntent();
		if (intent == null) {
			platform.notifyError(action, ErrorCodeEnum.COMMON_ERROR,
					strings[34]);
			return;
		}

		Bundle bundle = intent.getExtras();

		// Extras may be absent. The loop only logs them, and a null bundle is passed to the
		// response constructors unchanged.
		if (bundle != null) {
			Set<String> set = bundle.keySet();
			for (String key : set) {
				Logger.d(strings[10],
						strings[24] + key + strings[25]
								+ bundle.get(key));
			}
		}

		// Only logged; it takes no part in the checks below.
		String callerPackage = intent.getStringExtra(strings[31]);

		String callerAppSign = intent.getStringExtra(strings[4]);
		// A missing version code reads as 0, and that 0 still goes into the signature recomputed
		// below.
		int callerAppVcode = intent.getIntExtra(strings[5], 0);
		String authAppPackage = intent.getStringExtra(strings[2]);
		Logger.d(strings[10], strings[33]
				+ callerPackage);
		Logger.d(strings[10], strings[30]
				+ callerAppSign);
		Logger.d(strings[10], strings[23]
				+ callerAppVcode);
		Logger.d(strings[10], strings[29]
				+ authAppPackage);
		// An empty sender package ends handling before any signature work, since the package is
		// part of the signed text.
		if (TextUtils.isEmpty(authAppPackage)) {
			Logger.e(strings[10], strings[27]);
			platform.notifyError(action, ErrorCodeEnum.COMMON_ERROR,
					strings[27]);
			return;
		}

		// Recomputes the expected signature from the sign string, version code and package the
		// sender declared, and compares it with the signature bytes it sent. A mismatch or a
		// missing signature extra reports COMMON_ERROR.
		byte[] sign = sign(callerAppSign, callerAppVcode, authAppPackage);
		if (!verifySignature(intent.getByteArrayExtra(strings[1]), sign)) {
			Logger.e(strings[10], strings[28]);
			platform.notifyError(action, ErrorCodeEnum.COMMON_ERROR,
					strings[28]);
			return;
		}

		// WeChat Verify Success
		int type = intent.getIntExtra(strings[26], 0);
		Logger.d(strings[10], strings[32] + type);
		BaseResponse resp = null;
		// Type 1 is an authorization reply and type 2 a share reply, the values authInternal and
		// sendRequest put under the same key. A missing type reads as 0, and any other value
		// leaves resp null, so notifyResult reports nothing.
		switch (type) {
		case 1: {
			resp = new AuthResponse(bundle);

			// Success is not reported yet, because the code still has to be exchanged, so control
			// passes to the token task and returns. A failed authorization falls through to
			// notifyResult.
			if (resp.errCode == 0) {
				String code = ((AuthResponse) resp).code;
				startTokenTask(code);
				return;
			}
		}
			break;
		case 2: {
			resp = new ShareResponse(bundle);
		}
			break;
		}

		notifyResult(resp);
	}

	private void notifyResult(BaseResponse resp) {
		// A null response produces no callback. errCode -2 becomes a cancel, 0 a completion with
		// the response's result, and any other value an error carrying that code and errMsg.
		if (resp != null) {
			Logger.d(strings[10], strings[22] + resp);
			int errcode = resp.errCode;
			switch (errcode) {
			case -2:
				platform.notifyCancel(action);
				break;
			case 0:
				platform.notifyComplete(action, resp.getResult());
				break;
			default:
				platform.notifyError(action, errcode, resp.errMsg);
				break;
			}

		}
	}

	public boolean isWechatInstalled() {
		// Reports WeChat as installed only when its package can be found and one of its signing
		// certificates equals the expected string. A package with that name but other certificates
		// gives false.
		PackageInfo targetAppInfo = null;
		try {
			// 如果未安装会崩溃
			targetAppInfo = context.getPackageManager().getPackageInfo(strings[9],
					PackageManager.GET_SIGNATURES);
		} catch (Throwable e) {
			// getPackageInfo throws NameNotFoundException when the package is absent. Catching
			// Throwable also turns a null context, before init has run, into false instead of a
			// crash.
			return false;
		}
		Logger.d(strings[10], strings[8]+ targetAppInfo.versionCode);

		String targetSignature;
		// Returns at the first matching certificate and does not check the rest.
		for (int j = 0, len = targetAppInfo.signatures.length; j < len; ++j) {
			targetSignature = targetAppInfo.signatures[j].toCharsString();
			if (strings[7].equals(targetSignature)) {
				return true;
			}

		}

		return false;

	}

	private boolean sendAuthBroadcast() {
		// Announces this app with the four identity extras that requests also carry: version code,
		// package, sign string and the signature derived from them. The second argument to
		// sendBroadcast is a receiver permission, so only receivers holding it get the intent.
		Intent intent = new Intent(strings[6]);
		String pkgName = context.getPackageName();
		String thisAppSign = strings[0] + appId;
		// Fixed version code, used only by this broadcast. Requests use platform.getVcode()
		// instead.
		int thisAppSignVcode = 587268097;
		intent.putExtra(strings[5], thisAppSignVcode);
		intent.putExtra(strings[2], pkgName);
		intent.putExtra(strings[4], thisAppSign);
		intent.putExtra(strings[1],
				sign(thisAppSign, thisAppSignVcode, pkgName));
		context.sendBroadcast(intent, strings[3]);
		// Always true; init ignores the result.
		return true;
	}

	private static byte[] sign(String appSign, int versionCode, String pkgName) {
		// Joins the sign string, version code, package and a fixed suffix, keeps characters 1 to
		// 8, hashes them and returns the hex text's bytes. For example, with a null sign string
		// and code 587268097 the buffer starts "587268097", so "87268097" is hashed whatever the
		// package is. The joined text must be at least nine characters long or substring throws.
		StringBuffer buf = new StringBuffer();
		// A null sign string is skipped rather than appended as the text "null".
		if (appSign != null) {
			buf.append(appSign);
		}
		buf.append(versionCode);
		buf.append(pkgName);
		buf.append(strings[17]);
		// The hex text is ASCII, so the returned array has one byte per hex character, and
		// verifySignature compares it byte by byte.
		return md5Hex(buf.toString().substring(1, 9).getBytes()).getBytes();
	}

	private boolean verifySignature(byte[] signature,
			byte[] challenge) {
		// A null or empty value on either side fails, so a reply without a signature extra never
		// passes.
		if (signature == null || signature.length == 0 || challenge == null
				|| challenge.length == 0) {
			Logger.e(strings[10], strings[19]);
			return false;
		}

		// Unequal lengths fail here, before the loop, so the loop's indexing stays in range.
		if (signature.length != challenge.length) {
			Logger.e(strings[10], strings[20]);
			return false;
		}

		// Returns false at the first differing byte; it reaches true only when every byte matches.
		for (int i = 0; i < signature.length; i++) {
			if (signature[i] != challenge[i]) {
				return false;
			}
		}

		return true;
	}

	private static final String md5Hex(byte[] src) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		// Hashes src with the algorithm named by strings[18].
		try {
			MessageDigest md = MessageDigest.getInstance(strings[18]);
			md.update(src);
			byte[] md5Byte = md.digest();
			// Two lowercase hex characters per digest byte, high nibble first. For example, byte
			// 0xAB (-85) widens to 0xFFFFFFAB, so >>> 4 & 0xf gives 0xA ('a') and & 0xf gives 0xB
			// ('b').
			char[] hex = new char[md5Byte.length * 2];
			int index = 0;
			for (byte b : md5Byte) {
				hex[index++] = hexArray[b >>> 4 & 0xf];
				hex[index++] = hexArray[b & 0xf];
			}
			return new String(hex);
		} catch (Exception e) {
			// Any failure, such as an unavailable algorithm, returns null instead of throwing.
			return null;
		}
	}

	/**
	 * No-op. This helper reports authorization outcomes from handleIntent and its tasks, not
	 * through these callbacks.
	 */
	@Override
	public void onAuthSuccess(Bundle bundle) {

	}

	@Override
	public void onAuthError(int errorCode, Throwable t) {

	}

	@Override
	public void onAuthCancle() {

	}

	@Override
	public void checkUrl(Activity activity, String url) {

	}

	/**
	 * Returns null because authorization goes to the WeChat app by intent, not through a web URL.
	 */
	@Override
	public String getAuthorizeUrl() {
		return null;
	}

	@Override
	public String getRedirectUri() {
		return null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent intent) {

	}

	@Override
	protected void shareInternal(ShareParams shareParams) {
		// The install and certificate check runs first, so a missing or differently signed WeChat
		// reports SHARE_FAIL before any message is built.
		if (isWechatInstalled()) {
			Logger.d(strings[10], strings[14]
					+ platform.getName() + strings[13]
					+ shareParams.getShareType());
			// Any throwable from building or sending becomes a SHARE_FAIL notification carrying
			// its message. This includes the FileNotFoundException from shareEmoticon and the
			// IOException from writing bitmap bytes.
			try {
				dispatchShare(shareParams);
			} catch (Throwable t) {
				Logger.w(strings[10], strings[12]
						+ t.getMessage());
				t.printStackTrace();
				platform.notifyError(ACTION_SHARE,
						ErrorCodeEnum.SHARE_FAIL, strings[12]
								+ t.getMessage());
			}
		} else {
			platform.notifyError(ACTION_SHARE,
					ErrorCodeEnum.SHARE_FAIL, strings[15]);
		}

	}

	@Override
	protected void authInternal(String scope) {
		// Launches WeChat's entry activity directly with a type 1 bundle carrying the scope. The
		// reply comes back later through handleIntent.
		if (isWechatInstalled()) {
			Logger.d(strings[10], strings[50]
					+ scope);
			int callerAppVcode = platform.getVcode();
			String callerPkg = platform.getContext().getPackageName();
			String callerAppSign = strings[35] + appId;

			Intent intent = new Intent();
			intent.setClassName(strings[9],
					strings[38]);

			Bundle bundle = new Bundle();
			bundle.putInt(strings[26], 1);
			// The current time in milliseconds is the transaction id, as in sendRequest.
			String transaction = System.currentTimeMillis() + "";
			bundle.putString(strings[37], transaction);
			bundle.putString(strings[48], scope);
			bundle.putString(strings[47], strings[49]);
			intent.putExtras(bundle);
			// The signature is made by the same sign() that handleIntent uses to check replies,
			// from exactly the code, package and sign string put here.
			intent.putExtra(strings[5], callerAppVcode);
			intent.putExtra(strings[2], callerPkg);
			intent.putExtra(strings[4], callerAppSign);
			intent.putExtra(strings[1], sign(callerAppSign,
					callerAppVcode, callerPkg));
			// FLAG_ACTIVITY_NEW_TASK is required because the platform context may not be an
			// Activity, and Android refuses startActivity from such a context without it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			platform.getContext().startActivity(intent);
		} else {
			// app 找不到
			platform.notifyError(ACTION_AUTHORIZING,
					ErrorCodeEnum.AUTH_FAIL, strings[15]);
		}
	}

	@Override
	protected void getUserInfoInternal() {
		// With valid stored authorization, the saved token and user id go straight to the
		// user-info task. Otherwise it starts authorization first, with the scope in strings[16].
		if (platform.isAuthValid()) {
			startUserInfoTask(platform.getDb().getToken(), platform.getDb()
					.getUserId());
		} else {
			authInternal(strings[16]);
		}
	}

	@Override
	protected boolean checkShareParams(ShareParams shareParams) {
		// The checks run in a fixed order and stop at the first failure, each reporting its own
		// code: app id, app secret, params, share type, image file, then attached file.
		if (TextUtils.isEmpty(appId)) {
			Logger.ee(strings[10], strings[41]);
			platform.notifyError(ACTION_SHARE, ErrorCodeEnum.MISS_APPID);
			return false;
		}

		if (TextUtils.isEmpty(appSecret)) {
			Logger.ee(strings[10], strings[43]);
			platform.notifyError(ACTION_SHARE, ErrorCodeEnum.MISS_APPSECRET);
			return false;
		}
		if (shareParams == null) {
			Logger.ee(strings[10], strings[39]);
			platform.notifyError(ACTION_SHARE, ErrorCodeEnum.MISS_SHARE_PARAMS);
			return false;
		}
		// Accepts types 1 to 8 except 6. For example, 0, 6 and 9 each give INVALID_MEDIATYPE.
		if (shareParams.getShareType() <= 0
				|| shareParams.getShareType() > 8
				|| shareParams.getShareType() == 6) {
			Logger.ee(strings[10], platform.getName()
					+ strings[42]
					+ shareParams.getShareType());
			platform.notifyError(ACTION_SHARE, ErrorCodeEnum.INVALID_MEDIATYPE);
			return false;
		}
		String imgPath = shareParams.getImagePath();
		String filePath = shareParams.getFilePath();
		if (!TextUtils.isEmpty(imgPath)) {
			File file = new File(imgPath);
			if (!file.exists()) {
				Logger.ee(strings[10], strings[46]);
				platform.notifyError(ACTION_SHARE, ErrorCodeEnum.FILE_NOT_EXIST);
				return false;
			}
			// 10485760 bytes is 10 × 1024 × 1024. The attached file below has the same limit.
			if (file.exists() && file.length() > 10485760L) {
				Logger.ee(strings[10], strings[44]);
				platform.notifyError(ACTION_SHARE,
						ErrorCodeEnum.PIC_SIZE_OUT_LIMIT);
				return false;
			}
		} else {
			// Type 2 requires an image path at this point, so an image share that supplies only a
			// bitmap is rejected before dispatchShare could use the bitmap.
			if (shareParams.getShareType() == 2) {
				Logger.ee(strings[10], strings[40]);
				platform.notifyError(ACTION_SHARE,
						ErrorCodeEnum.IMAGE_PARA_EMPTY);
				return false;
			}
		}
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (!file.exists()) {
				Logger.ee(strings[10], strings[46]);
				platform.notifyError(ACTION_SHARE, ErrorCodeEnum.FILE_NOT_EXIST);
				return false;
			}
			if (file.exists() && file.length() > 10485760L) {
				Logger.ee(strings[10], strings[45]);
				platform.notifyError(ACTION_SHARE,
						ErrorCodeEnum.FILE_SIZE_OUT_LIMIT);
				return false;
			}
		}
		return true;
	}

	private void dispatchShare(ShareParams shareParams) throws IOException {
		// Every type except text picks its image source the same way: an existing file at the
		// image path first, then a bitmap that is not recycled, and otherwise an empty path.
		int type = shareParams.getShareType();
		String text = shareParams.getText();

		String imagePath = shareParams.getImagePath();
		shareParams.getImageUrl();
		Bitmap bitmap = shareParams.getImageData();

		String musicUrl = shareParams.getMusicUrl();
		String webpageUrl = shareParams.getUrl();

		String filePath = shareParams.getFilePath();
		String extInfo = shareParams.getExtInfo();
		switch (type) {
		case 1:
			// text
			shareText(text, shareParams);
			break;
		case 2:
			// image
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareImagePath(imagePath, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareImageBitmap(bitmap, shareParams);
			} else {
				shareImagePath("", shareParams);
			}
			break;
		case 3:
			// link
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareLinkWithThumb(imagePath, webpageUrl, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareLinkWithBitmap(bitmap, webpageUrl, shareParams);
			} else {
				shareLinkWithThumb("", webpageUrl, shareParams);
			}
			break;
		case 4:
			// music
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareMusic(imagePath, musicUrl, webpageUrl, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareMusicWithBitmap(bitmap, musicUrl, webpageUrl, shareParams);
			} else {
				shareMusic("", musicUrl, webpageUrl, shareParams);
			}

			break;
		case 5:
			// video
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareVideo(imagePath, webpageUrl, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareVideoWithBitmap(bitmap, webpageUrl, shareParams);
			} else {
				shareVideo("", webpageUrl, shareParams);
			}
			break;
		case 6:
			// webpage
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareWebpage(filePath, extInfo, imagePath, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareWebpageWithBitmap(filePath, extInfo, bitmap, shareParams);
			} else {
				shareWebpage(filePath, extInfo, "", shareParams);
			}
			break;
		case 7:
			// file
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareFileWithPath(filePath, imagePath, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareFileWithBitmap(filePath, bitmap, shareParams);
			} else {
				shareFileWithPath(filePath, "", shareParams);
			}
			break;
		case 8:
			// emotion
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				shareEmoticon(imagePath, shareParams);
			} else if (bitmap != null && !bitmap.isRecycled()) {
				shareEmoticonWithBitmap(bitmap, shareParams);
			} else {
				shareEmoticon("", shareParams);
			}
			break;
		// Reports SHARE_FAIL with the type for any type not handled above.
		default:
			platform.notifyError(action,
					ErrorCodeEnum.SHARE_FAIL, strings[21]
							+ shareParams.getShareType());
			break;
		}
	}

	private void shareImagePath(String path, ShareParams shareParams) {
		// If the path starts with the prefix in strings[11] and an SD card is present, the file is
		// copied into the SD cache under the same name and shared by the copy's path. If the copy
		// is missing, or there is no SD card, the bytes are read instead, with 524288 (512 × 1024)
		// as the second argument. Any other path is passed through unchanged.
		ImageMessage request = new ImageMessage();
		if (path.startsWith(strings[11])) {
			if (DeviceInfo.getInstance().getSdcardState()) {
				File file = new File(path);
				File imgFile = new File(FileUtils.getSdCachePath(),
						file.getName());
				FileUtils.copyFile(path, FileUtils.getSdCachePath(),
						file.getName());
				if (imgFile.exists()) {
					request.imagePath = imgFile
							.getAbsolutePath();
				} else {
					request.imageData = ShareImageUtils
							.readFileBytes(path, 524288L);
				}
			} else {
				request.imageData = ShareImageUtils
						.readFileBytes(path, 524288L);
			}
		} else {
			request.imagePath = path;
		}
		sendRequest(request, shareParams, null);
	}

	private void shareImageBitmap(final Bitmap bitmap, ShareParams shareParams)
			throws IOException {
		// Writes the bitmap as PNG into memory and shares the bytes with no thumbnail. PNG is
		// lossless, so the quality value 100 has no effect.
		ImageMessage request = new ImageMessage();
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, stream);
		stream.flush();
		stream.close();
		request.imageData = stream.toByteArray();
		sendRequest(request, shareParams, null);
	}

	private void shareText(String text, ShareParams shareParams) {
		// Only the text goes into the message; sendRequest also copies the params' text and title
		// into the packer.
		TextMessage request = new TextMessage();
		request.text = text;
		sendRequest(request, shareParams, null);
	}

	private void shareLinkWithThumb(String imagePath, String webpageUrl,
			ShareParams shareParams) {
		// Link, music and video shares set their URLs on the message. They send a thumbnail from
		// createThumb on the image path, or from bitmapToBytes in the WithBitmap variants.
		LinkMessage request = new LinkMessage();
		request.url = webpageUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.createThumb(imagePath));
	}

	private void shareLinkWithBitmap(Bitmap bitmap, String webpageUrl,
			ShareParams shareParams) {
		LinkMessage request = new LinkMessage();
		request.url = webpageUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.bitmapToBytes(bitmap));
	}

	private void shareMusic(String imgPath, String musicUrl, String webpageUrl,
			ShareParams shareParams) {
		// url gets the page URL and musicUrl the audio URL, both taken from the params by
		// dispatchShare.
		MusicMessage request = new MusicMessage();
		request.url = webpageUrl;
		request.musicUrl = musicUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.createThumb(imgPath));

	}

	private void shareMusicWithBitmap(Bitmap bitmap, String musicUrl,
			String webpageUrl, ShareParams shareParams) {
		MusicMessage request = new MusicMessage();
		request.url = webpageUrl;
		request.musicUrl = musicUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.bitmapToBytes(bitmap));

	}

	private void shareVideo(String path, String webpageUrl,
			ShareParams shareParams) {
		VideoMessage request = new VideoMessage();
		request.url = webpageUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.createThumb(path));
	}

	private void shareVideoWithBitmap(Bitmap bitmap, String webpageUrl,
			ShareParams shareParams) {
		VideoMessage request = new VideoMessage();
		request.url = webpageUrl;
		sendRequest(request, shareParams,
				ShareImageUtils.bitmapToBytes(bitmap));
	}

	private void shareWebpage(String path, String extInfo, String imagePath,
			ShareParams shareParams) {
		// The page file is the attached file path, not the image path, under the same copy-or-read
		// rule as shareImagePath but read without a second argument. extInfo becomes the
		// description, and no thumbnail is sent.
		WebpageMessage request = new WebpageMessage();
		if (path.startsWith(strings[11])) {
			if (DeviceInfo.getInstance().getSdcardState()) {
				File file = new File(path);
				File webpageFile = new File(FileUtils.getSdCachePath(),
						file.getName());
				FileUtils.copyFile(path, FileUtils.getSdCachePath(),
						file.getName());
				if (webpageFile.exists()) {
					request.filePath = webpageFile
							.getAbsolutePath();
				} else {
					request.fileData = ShareImageUtils
							.readFileBytes(path);
				}
			} else {
				request.fileData = ShareImageUtils
						.readFileBytes(path);
			}
		} else {
			request.filePath = path;
		}
		request.description = extInfo;
		sendRequest(request, shareParams, null);
	}

	private void shareWebpageWithBitmap(String path, String extInfo,
			Bitmap bitmap, ShareParams shareParams) {
		WebpageMessage request = new WebpageMessage();
		request.filePath = path;
		request.description = extInfo;
		sendRequest(request, shareParams, null);
	}

	private void shareEmoticon(String imagePath, ShareParams shareParams)
			throws FileNotFoundException {
		// Copies the file like the other builders, but requires the copy to exist with the
		// source's length; otherwise it throws FileNotFoundException. The thumbnail is always made
		// from the original path.
		EmoticonMessage request = new EmoticonMessage();
		byte[] thumb = null;
		if (imagePath.startsWith(strings[11])) {
			if (DeviceInfo.getInstance().getSdcardState()) {
				File file = new File(imagePath);
				File emoticonFile = new File(FileUtils.getSdCachePath(),
						file.getName());
				FileUtils.copyFile(imagePath, emoticonFile.getParentFile()
						.getAbsolutePath(), emoticonFile.getName());
				if (emoticonFile.exists()
						&& emoticonFile.length() == file.length()) {
					request.emoticonPath = emoticonFile
							.getAbsolutePath();
				} else {
					throw new FileNotFoundException(
							emoticonFile.getAbsolutePath());
				}
			} else {
				request.emoticonData = ShareImageUtils
						.readFileBytes(imagePath, 524288L);
			}
		} else {
			request.emoticonPath = imagePath;
		}
		thumb = ShareImageUtils.createThumb(imagePath);
		sendRequest(request, shareParams, thumb);
	}

	private void shareEmoticonWithBitmap(final Bitmap bitmap,
			ShareParams shareParams) throws IOException {
		// The bitmap is used twice: its PNG bytes become the emoticon data, and bitmapToBytes
		// supplies the thumbnail.
		EmoticonMessage request = new EmoticonMessage();
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, stream);
		stream.flush();
		stream.close();
		request.emoticonData = stream.toByteArray();
		sendRequest(request, shareParams,
				ShareImageUtils.bitmapToBytes(bitmap));

	}

	private void shareFileWithPath(String path, String imagePath,
			ShareParams shareParams) {
		// Same copy-or-read rule as shareImagePath, except the bytes are read without a second
		// argument.
		FileMessage request = new FileMessage();

		if (path.startsWith(strings[11])) {
			if (DeviceInfo.getInstance().getSdcardState()) {
				File file = new File(path);
				File imgFile = new File(FileUtils.getSdCachePath(),
						file.getName());
				FileUtils.copyFile(path, FileUtils.getSdCachePath(),
						file.getName());
				if (imgFile.exists()) {
					request.filePath = imgFile
							.getAbsolutePath();
				} else {
					request.fileData = ShareImageUtils
							.readFileBytes(path);
				}
			} else {
				request.fileData = ShareImageUtils
						.readFileBytes(path);
			}
		} else {
			request.filePath = path;
		}
		sendRequest(request, shareParams, null);
	}

	private void shareFileWithBitmap(String path, Bitmap bitmap,
			ShareParams shareParams) {
		FileMessage request = new FileMessage();
		request.filePath = path;
		sendRequest(request, shareParams, null);
	}

	private void sendRequest(BaseRequest request, ShareParams shareParams,
			byte[] thumbData) {
		// Validation runs in two stages: the message itself, then the packer with text, title,
		// version code and thumbnail. A failure at either stage is reported with its own code, and
		// nothing is launched.
		ErrorCodeEnum ece = request.validate();
		if (ece != ErrorCodeEnum.OK) {
			platform.notifyError(action, ece);
			return;
		}

		MessagePacker packer = new MessagePacker(request);
		packer.text = shareParams.getText();
		packer.title = shareParams.getTitle();
		packer.vcode = platform.getVcode();
		packer.thumbData = thumbData;
		ErrorCodeEnum ece1 = packer.build();
		if (ece1 != ErrorCodeEnum.OK) {
			platform.notifyError(action, ece1);
			return;
		}
		Bundle bundle = ShareBundler.toBundle(packer);

		String wxAppSign = strings[35] + appId;
		String wxAppPackage = strings[9];
		String entryActivity = strings[38];
		Intent intent = new Intent();
		intent.setClassName(wxAppPackage, entryActivity);
		// After packing, the bundle gets a time-based transaction id, the scene from the params,
		// and type 2, so handleIntent reads the reply as a ShareResponse.
		String transaction = String.valueOf(System.currentTimeMillis());
		bundle.putString(strings[37], transaction);
		bundle.putInt(strings[36], shareParams.getScence());

		bundle.putInt(strings[26], 2);
		intent.putExtras(bundle);

		// The identity extras and signature match authInternal, but use the context from init
		// rather than the platform's context.
		String appPkg = context.getPackageName();
		intent.putExtra(strings[5], platform.getVcode());
		intent.putExtra(strings[2], appPkg);
		intent.putExtra(strings[4], wxAppSign);
		intent.putExtra(strings[1],
				sign(wxAppSign, platform.getVcode(), appPkg));
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		context.startActivity(intent);
	}
}
