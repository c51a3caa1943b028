/*
 * Stand-in for the Sina Weibo Android SDK, which no package registry serves. The Weibo service
 * cannot be reached from here, so every request answers the listener with that error.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {

	private Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Posts a status with a picture file. */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("Weibo service not reachable: statuses/upload"));
	}

	/** Posts a text status. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("Weibo service not reachable: statuses/update"));
	}
}
