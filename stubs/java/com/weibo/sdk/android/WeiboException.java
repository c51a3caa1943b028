/*
 * Stand-in for the Sina Weibo Android SDK, which no package registry serves: the error a Weibo
 * request reports, with the service's error code.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	private int statusCode = -1;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
