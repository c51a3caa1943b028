/*
 * Builds a POST body for a feedback message: the question type and content are URL-encoded, and
 * the other fields come from Utility's static values and the Android release string at the moment
 * getRequestData runs. The field order is fixed, and area is always sent empty. The reply goes
 * through CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import android.os.Build;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackLeaveMessage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String CONTENT_TAG = "content";
	private static final String DEVICEID_TAG = "deviceId";
	private static final String DEVICE_TAG = "device";
	private static final String EMAIL_TAG = "email";
	private static final String OS_TAG = "os";
	private static final String PRODUCTID_TAG = "productId";
	private static final String VERSIONNAME_TAG = "versionName";
	private static final String CHANNEL_TAG = "channel";
	private static final String QUSETION_TAG = "questionType";
	private static final String NETWORKTYPE_TAG = "networkType";
	private static final String AREA_TAG = "area";
	private static final String IP_TAG = "ip";
	private static final String UID_TAG = "uid";
	private static final String ACOUNT_TAG = "account";

	private String content;

	private String email;
	
	private String questionType;

	/**
	 * Nothing is checked here; questionType and content must be non-null when getRequestData runs,
	 * since URLEncoder.encode throws NullPointerException on null.
	 */
	public FeedBackLeaveMessage(int requestID, String content,
			String email,String questionType) {
		this.requestID = requestID;
		this.content = content;
		this.email = email;
		this.questionType = questionType;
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
			// A body starts like "questionType=2&content=hi+there&deviceId=..."; email and the
			// Utility values are appended as they are, and a null one appears as "null".
			param.append(QUSETION_TAG).append("=")
					.append(URLEncoder.encode(questionType, "UTF-8")).append("&")
					.append(CONTENT_TAG).append("=")
					.append(URLEncoder.encode(content, "UTF-8")).append("&")
					.append(DEVICEID_TAG).append("=")
					.append(Utility.DEVICEID).append("&")
					.append(EMAIL_TAG).append("=")
					.append(email).append("&")
					.append(PRODUCTID_TAG).append("=")
					.append(Utility.PRODUCTID).append("&")
					.append(VERSIONNAME_TAG).append("=")
					.append(Utility.VERSIONNAME).append("&")
					.append(DEVICE_TAG).append("=")
					.append(Utility.DEVICE).append("&")
					.append(OS_TAG).append("=")
					.append(Build.VERSION.RELEASE).append("&")
					.append(NETWORKTYPE_TAG).append("=")
					.append(Utility.netWorkType).append("&")
					.append(CHANNEL_TAG).append("=")
					.append(Utility.CHANNEL).append("&")
					.append(AREA_TAG).append("=")
					.append("").append("&")
					.append(IP_TAG).append("=")
					.append(Utility.ip);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available in Java, so this is not expected; if it happened, the
			// fields appended before the failing encode would still be returned.
			e.printStackTrace();
		}
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
