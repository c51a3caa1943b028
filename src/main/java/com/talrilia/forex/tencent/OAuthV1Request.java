package com.talrilia.forex.tencent;

/**
 * OAuth 1.0 requests go out the same way: the OAuth object supplies the parameters that
 * authorise them. (The app itself only uses "2.a".)
 */
public class OAuthV1Request extends OAuthV2Request {

	public OAuthV1Request() {
		super();
	}

	public OAuthV1Request(QHttpClient qHttpClient) {
		super(qHttpClient);
	}
}
