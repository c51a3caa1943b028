/*
 * Stand-in for the Sina Weibo Android SDK, which no package registry serves: the OAuth 2 access
 * token the app stores and hands to the API classes.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime;

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
