/*
 * Stand-in for the Sina Weibo Android SDK, which no package registry serves: the callback of a
 * Weibo API request.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
