/*
 * Builds a POST body that replies to one feedback thread: the feedback id, the URL-encoded reply
 * content and the URL-encoded account name, with the reply passed to CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackReply extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String CONTENT_TAG ="content";
	private static final String FEEDBACKID ="feedbackId";
	private static final String ACOUNT_TAG ="account";
	private String content;
	private String feedbackId;
	private String uName;
	public FeedBackReply(int requestID,String content , String uName , String feedbackId) {
		this.requestID=requestID;
		this.content=content;
		this.uName = uName;
		this.feedbackId = feedbackId;
	}
	@Override
	public int headerSize() {
		return 0;
	}
	@Override
	public String getRequestMethod() {
		return "POST";
	}
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			// feedbackId goes first and unencoded; content and uName must be non-null, since
			// URLEncoder.encode throws NullPointerException on null. Content "a&b" is sent as
			// "a%26b", so it cannot split the body.
			param .append(FEEDBACKID).append("=")
			.append(feedbackId).append("&")
			.append(CONTENT_TAG).append("=")
			.append(URLEncoder.encode(content, "UTF-8")).append("&")
			.append(ACOUNT_TAG).append("=")
			.append(URLEncoder.encode(uName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
