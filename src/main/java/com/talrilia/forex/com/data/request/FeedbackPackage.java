/*
 * Builds a POST feedback body from content and email, adding the product id, version name, device,
 * device id and OS from Utility's static fields, and returns the reply through
 * CommonUtils.toUTF8Str. The private encode helper is where this class escapes values.
 */
package com.talrilia.forex.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

public class FeedbackPackage extends DataPackage {
	private static final String CONTENT_TAG = "content";
	private static final String PID_TAG = "pid";
	private static final String DEVICEID_TAG = "deviceId";
	private static final String EMAIL_TAG = "email";
	private static final String OS_TAG ="os";
	private static final String VERSION_TAG ="versionName";
	private static final String DEVICE_TAG ="device";

	private String content;
	private String email;

	public FeedbackPackage(int requestID, String content, String email) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		// Content and email are URL-encoded, so '&', '=' or '+' in them cannot change how the
		// body splits into fields. A null value is sent as "null". The product id goes under "pid"
		// here, not "productId".
		StringBuffer param = new StringBuffer();
		// The Utility values are read at call time and appended without encoding.
		param.append(CONTENT_TAG).append("=").append(encode(content))
				.append("&").append(PID_TAG).append("=").append(Utility.PRODUCTID)
				.append("&").append(VERSION_TAG).append("=").append(Utility.VERSIONNAME)
				.append("&").append(DEVICE_TAG).append("=").append(Utility.DEVICE)
				.append("&").append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(OS_TAG).append("=").append(Utility.OS)
				.append("&").append(EMAIL_TAG).append("=").append(encode(email));
		return param.toString();
	}

	/**
	 * String.valueOf turns null into "null" before encoding, so this never throws
	 * NullPointerException; if the charset is refused, the unencoded text is returned. For
	 * example, "a b&c" becomes "a+b%26c".
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
