// Stand-in for the Umeng share SDK's ShareAction (not served by any registry). share() hands the title,
// text, link and picture to the platform's app (QQ, WeChat, Weibo) as an ACTION_SEND intent, as that
// app would get them, and reports onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String text, url, title;
	private UMImage image;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.url = url;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public void share() {
		String app = platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : platform.name().startsWith("WEIXIN") ? "com.tencent.mm" : "com.tencent.mobileqq";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app)
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		if (image != null && image.url != null)
			send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image.url));
		activity.startActivity(send);
		if (listener != null)
			listener.onResult(platform);
	}
}
