/*
 * Passes only the format, with the OAuth, to getResource of the inherited requestAPI for
 * user/info, and returns its reply text unparsed.
 */
package com.talrilia.forex.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * The signed-in user's profile: user/info.
 */
public class UserAPI extends BasicAPI {

	public UserAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	public String info(OAuth oAuth, String format) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		return requestAPI.getResource(apiBaseUrl + "/user/info", params, oAuth);
	}

	@Override
	public void setAPIBaseUrl(String baseUrl) {
		apiBaseUrl = baseUrl;
	}
}
