/*
 * Contract for Tencent API calls: resource reads, content posts and file posts, each taking a base
 * URL, parameter list and OAuth object and returning a String, plus shutdownConnection.
 */
package com.talrilia.forex.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {
	
	public String getResource(String baseURL, List<NameValuePair> parameter,
			OAuth oauth) throws Exception;
	
	public String postContent(String baseURL, List<NameValuePair> parameter,
			OAuth oauth) throws Exception;
	
	public String postFile(String baseURL, List<NameValuePair> parameter,
			List<NameValuePair> fileParameter, OAuth oauth) throws Exception;
	
	public void shutdownConnection();
	
}
