/*
 * Builds the three friends/add parameters and hands them, with the OAuth, to postContent of the
 * inherited requestAPI; the reply text comes back unparsed.
 */
package com.talrilia.forex.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Following users: friends/add, by account names and/or openids (comma-separated).
 */
public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	public String add(OAuth oAuth, String format, String names, String fopenids) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("name", names));
		params.add(new BasicNameValuePair("fopenids", fopenids));
		return requestAPI.postContent(apiBaseUrl + "/friends/add", params, oAuth);
	}

	/**
	 * Replaces the base address that add puts "/friends/add" after, for every later call on this
	 * object.
	 */
	@Override
	public void setAPIBaseUrl(String baseUrl) {
		apiBaseUrl = baseUrl;
	}
}
