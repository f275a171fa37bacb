/*
 * The Wechat platform: its name keys the PlatformDb preferences file, and in the share test
 * getVcode is what lands in the bundle's _wxobject_sdkVer.
 */
package cn.jiguang.share.wechat;

import android.content.Context;

import cn.jiguang.share.android.api.AbsPlatform;

/**
 * 微信平台
 */
public class Wechat extends AbsPlatform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** 微信 SDK 版本，与 WechatHelper.init() 广播的一致 */
	@Override
	public int getVcode() {
		return 587268097;
	}
}
