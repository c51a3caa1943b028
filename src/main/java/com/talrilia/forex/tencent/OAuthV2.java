/*
 * Holds the values of one authorisation and turns them into the parameters added to each Tencent
 * request. The caller sets the client id and secret; the access token, expiry and openid have
 * package-private setters that OAuthV2Client uses when it parses an authorisation reply.
 */
package com.talrilia.forex.tencent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * An OAuth 2.0 authorisation ("2.a"): the app's client id and secret, and the user's access token
 * and openid (filled in by OAuthV2Client).
 */
public class OAuthV2 extends OAuth {

	private String redirectUri;
	/**
	 * These fields start as "", so getTokenParamsList never hands a null value to the URL encoder,
	 * even before a token has been parsed.
	 */
	private String clientId = "";
	private String clientSecret = "";
	private String accessToken = "";
	private String expiresIn = "";
	private String openid = "";

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	void setOpenid(String openid) {
		this.openid = openid;
	}

	@Override
	public List<NameValuePair> getTokenParamsList() {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("oauth_consumer_key", clientId));
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("oauth_version", "2.a"));
		params.add(new BasicNameValuePair("scope", "all"));
		return params;
	}
}
