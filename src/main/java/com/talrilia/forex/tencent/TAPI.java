/*
 * Each method builds the format, content and clientip parameters and passes them with the OAuth to
 * the inherited requestAPI. add goes through postContent, and addPic goes through postFile with
 * the picture in a separate file list.
 */
package com.talrilia.forex.tencent;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posting to Tencent Weibo: t/add (text) and t/add_pic (text with a picture file).
 */
public class TAPI extends BasicAPI {

	public TAPI(String OAuthVersion) {
		super(OAuthVersion);
	}

	public String add(OAuth oAuth, String format, String content, String clientip) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		return requestAPI.postContent(apiBaseUrl + "/t/add", params, oAuth);
	}

	public String addPic(OAuth oAuth, String format, String content, String clientip, String picpath) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		QArrayList files = new QArrayList();
		// The picture is given as a local path, not as bytes, under the part name "pic".
		files.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(apiBaseUrl + "/t/add_pic", params, files, oAuth);
	}

	/**
	 * Replaces the base address that both calls put their paths after.
	 */
	@Override
	public void setAPIBaseUrl(String baseUrl) {
		apiBaseUrl = baseUrl;
	}
}
