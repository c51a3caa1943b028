package com.talrilia.forex.sina;

/**
 * An OAuth token and its secret, given directly or read from the raw reply of a token request:
 * "oauth_token=...&oauth_token_secret=..." (an OAuth 2 reply names the token access_token).
 */
public class Token {

	private String token = "";
	private String secret = "";

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public Token(String rltString) {
		for (String pair : rltString.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) {
				continue;
			}
			String key = pair.substring(0, i);
			String value = pair.substring(i + 1);
			if ("oauth_token".equals(key) || "access_token".equals(key)) {
				token = value;
			} else if ("oauth_token_secret".equals(key)) {
				secret = value;
			}
		}
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
