/*
 * Runs one Weibo request per call on a new thread, using the Weibo instance's current access
 * token, and hands the response string or WeiboException to the RequestListener on that background
 * thread.
 */
package com.talrilia.forex.sina;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Context context, final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
		new Thread() {
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
					listener.onComplete(resp);
				} catch (WeiboException e) {
					listener.onError(e);
				}

			}
		}.start();
	}

	public static interface RequestListener {
		public void onComplete(String response);

		public void onError(WeiboException e);

		public void onIOException(IOException e);
	}
}
