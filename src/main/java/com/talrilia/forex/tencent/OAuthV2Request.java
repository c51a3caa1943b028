/*
 * Implements RequestAPI by merging the OAuth's parameters into the call's own and passing the
 * merged list to one QHttpClient, for GET, form POST or multipart POST.
 */
package com.talrilia.forex.tencent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends a request with the OAuth's parameters added to the request's own.
 */
public class OAuthV2Request implements RequestAPI {

	private QHttpClient qHttpClient;

	public OAuthV2Request() {
		this(new QHttpClient());
	}

	public OAuthV2Request(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	/**
	 * Copies the caller's list before appending, so that list is left unchanged. The call's
	 * parameters come first and the OAuth's follow, e.g. format, content, clientip, then
	 * oauth_consumer_key, access_token, openid, oauth_version, scope.
	 */
	private List<NameValuePair> withOAuth(List<NameValuePair> parameter, OAuth oauth) {
		List<NameValuePair> all = new ArrayList<NameValuePair>(parameter);
		all.addAll(oauth.getTokenParamsList());
		return all;
	}

	@Override
	public String getResource(String baseURL, List<NameValuePair> parameter, OAuth oauth) throws Exception {
		return qHttpClient.httpGet(baseURL, withOAuth(parameter, oauth));
	}

	@Override
	public String postContent(String baseURL, List<NameValuePair> parameter, OAuth oauth) throws Exception {
		return qHttpClient.httpPost(baseURL, withOAuth(parameter, oauth));
	}

	@Override
	public String postFile(String baseURL, List<NameValuePair> parameter, List<NameValuePair> fileParameter, OAuth oauth) throws Exception {
		return qHttpClient.httpPostWithFile(baseURL, withOAuth(parameter, oauth), fileParameter);
	}

	@Override
	public void shutdownConnection() {
		qHttpClient.shutdownConnection();
	}
}
