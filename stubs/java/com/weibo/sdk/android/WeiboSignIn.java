/*
 * Stand-in for the Sina and Tencent weibo sign-in services (OAuth 2), which are outside services
 * that are not rebuilt here. It signs any named account in and answers as they do: a new access
 * token, the account's uid (the same every time for the same name) and how long the token lasts.
 */
package com.weibo.sdk.android;

import java.util.UUID;

public class WeiboSignIn {

	/** A token lasts 30 days. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private final String token;
	private final long uid;

	private WeiboSignIn(String token, long uid) {
		this.token = token;
		this.uid = uid;
	}

	/** Signs the account in. */
	public static WeiboSignIn signIn(String account) {
		return new WeiboSignIn(UUID.randomUUID().toString().replace("-", ""), account.hashCode() & 0x7fffffffL);
	}

	public String getToken() {
		return token;
	}

	public long getUid() {
		return uid;
	}

	/** Seconds the token lasts. */
	public long getExpiresIn() {
		return EXPIRES_IN;
	}
}
