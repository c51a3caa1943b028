package com.talrilia.forex.sina;

/**
 * The user's access token, the one Weibo sends with each request.
 */
public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
