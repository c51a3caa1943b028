/*
 * Builds a GET query with action getIsRead about one user, sending the product id, the uid and the
 * URL-encoded account name, and returns the reply through CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackIsRead extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String UID_TAG = "uid";
	private static final String ACOUNT_TAG = "account";
	private String uid;
	private String uName;

	public FeedBackIsRead(int requestID, String uid,String uName) {
		this.requestID = requestID;
		this.uid = uid;
		this.uName = uName;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		try {
			
			// uName must be non-null, because URLEncoder.encode throws NullPointerException, which
			// the catch below does not handle; uid is appended unencoded.
			param.append("action=getIsRead").append("&productId="+Utility.PRODUCTID).append("&").append(UID_TAG).append("=")
					.append(uid).append("&").append(ACOUNT_TAG).append("=")
					.append(URLEncoder.encode(uName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If reached, the text appended before the failing encode is still returned.
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
