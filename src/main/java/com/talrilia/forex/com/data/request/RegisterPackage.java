/*
 * Builds a GET registration request. Username, password, email and mobile are URL-encoded as GBK
 * and joined with a fixed fromhost value into a query string. getRequestData reads the fields
 * stored by the constructor, and getData decodes the reply as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户注册协议
 * 
 * 
 */
public class RegisterPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String USERNAME_TAG = "username";
	private static final String PASSWORD_TAG = "password";
	private static final String EMAIL_TAG = "email";
	private static final String MOBILE_TAG = "mobile";
	private static final String FROMHOST_TAG = "fromhost";

	private String username;
	private String password;
	private String email;
	/**
	 * Fixed value sent as the fromhost parameter; the constructor never sets it, and it is
	 * appended without encoding.
	 */
	private String from = "HX_Mobile_1031";
	private String mobile;

	public RegisterPackage(int requestID, String username, String password, String email,
			String mobile) {
		super();
		this.requestID = requestID;
		this.username = username;
		this.password = password;
		this.email = email;
		this.mobile = mobile;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		String userNameEncode = username;
		try {
			// The username, password, email and mobile are URL-encoded, in GBK. If the charset is
			// unsupported, the raw values are sent as is.
			userNameEncode = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		// URLEncoder turns spaces into "+" and reserved characters into %XX escapes, so a password
		// "a b&c" is sent as "a+b%26c" and stays one query value.
		param.append(USERNAME_TAG).append("=").append(userNameEncode).append("&")
				.append(PASSWORD_TAG).append("=").append(encodeGBK(password)).append("&")
				.append(EMAIL_TAG).append("=").append(encodeGBK(email)).append("&")
				.append(MOBILE_TAG).append("=").append(encodeGBK(mobile)).append("&")
				.append(FROMHOST_TAG).append("=").append(from);
		return param.toString().trim();
	}

	/**
	 * Returns null for null input, which StringBuffer.append writes as the text "null". Otherwise
	 * it GBK-encodes the value, or returns it unchanged if GBK is unsupported.
	 */
	private static String encodeGBK(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "GBK");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	@Override
	public String getRequestMethod() {
		return GET;
	}

}
