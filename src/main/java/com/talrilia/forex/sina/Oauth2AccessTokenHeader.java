package com.talrilia.forex.sina;

/**
 * Makes the Authorization header of an OAuth 2 request: "OAuth2 " and the access token.
 */
public class Oauth2AccessTokenHeader {

	public String getWeiboAuthHeader(Token token) {
		return "OAuth2 " + token.getToken();
	}
}
