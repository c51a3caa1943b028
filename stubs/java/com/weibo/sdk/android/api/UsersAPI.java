/*
 * Stand-in for the Sina Weibo Android SDK, which no package registry serves. The Weibo service
 * cannot be reached from here, so every request answers the listener with that error.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {

	private Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Asks for the profile of user uid. */
	public void show(long uid, RequestListener listener) {
		listener.onError(new WeiboException("Weibo service not reachable: users/show"));
	}
}
