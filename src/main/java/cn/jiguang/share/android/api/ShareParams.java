/*
 * Mutable holder for what the app wants to share, with no checks of its own. shareType picks the
 * kind of message: the tests use 1 for text and 2 for image, and 6 comes back as
 * INVALID_MEDIATYPE. Every field starts null or 0, and any of them may stay unset.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * 分享参数：分享类型、场景与各类内容
 */
public class ShareParams {

	private int shareType;
	private int scence;
	private String text;
	private String title;
	private String url;
	private String imagePath;
	private String imageUrl;
	/**
	 * The image as an in-memory Bitmap, beside imagePath for a local file and imageUrl for a
	 * remote one.
	 */
	private Bitmap imageData;
	private String musicUrl;
	private String filePath;
	private String extInfo;

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getScence() {
		return scence;
	}

	public void setScence(int scence) {
		this.scence = scence;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImageData() {
		return imageData;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
