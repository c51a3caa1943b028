package com.talrilia.forex.sina;

/**
 * Holds the Authorization header maker that Weibo.request uses; none set means no header.
 */
public class Utility {

	static Oauth2AccessTokenHeader authorization;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		authorization = auth;
	}
}
