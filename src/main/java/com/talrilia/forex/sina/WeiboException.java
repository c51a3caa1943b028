package com.talrilia.forex.sina;

/**
 * A failed Weibo request. It is the SDK's WeiboException too, so screens that read the error code
 * of a Sina failure (WeiboShareActivity.weiboCloseDialog) can take either.
 */
public class WeiboException extends com.weibo.sdk.android.WeiboException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, int statusCode) {
		super(message, statusCode);
	}
}
