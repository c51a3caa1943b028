/*
 * Base for Tencent Weibo API classes: the constructor chooses the RequestAPI and base URL from the
 * OAuth version, "1.0" giving OAuthV1Request over http and "2.a" OAuthV2Request over https,
 * optionally around a supplied QHttpClient.
 */
package com.talrilia.forex.tencent;

public abstract class BasicAPI {
	
	protected String apiBaseUrl = null;
	protected RequestAPI requestAPI;
	
	/**
	 * Any other version string leaves both fields null.
	 */
	public BasicAPI(String OAuthVersion) {
		if ("1.0".equals(OAuthVersion)) {
			requestAPI = new OAuthV1Request();
			apiBaseUrl = "http://open.t.qq.com/api";
		} else if ("2.a".equals(OAuthVersion)) {
			requestAPI = new OAuthV2Request();
			apiBaseUrl = "https://open.t.qq.com/api";
		}
	}
	
	public BasicAPI(String OAuthVersion, QHttpClient client) {
		if ("1.0".equals(OAuthVersion)) {
			requestAPI = new OAuthV1Request(client);
			apiBaseUrl = "http://open.t.qq.com/api";
		} else if ("2.a".equals(OAuthVersion)) {
			requestAPI = new OAuthV2Request(client);
			apiBaseUrl = "https://open.t.qq.com/api";
		}
	}
	
	public void shutdownConnection() {
		requestAPI.shutdownConnection();
	}
	
	public String getAPIBaseUrl() {
		return apiBaseUrl;
	}
	
	public abstract void setAPIBaseUrl(String baseUrl);
	
}
