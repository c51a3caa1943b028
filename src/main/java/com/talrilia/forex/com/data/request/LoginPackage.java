package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * api登录
 * 
 *
 */
public class LoginPackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	private static final String USERNAME_TAG = "username";// 用户名：原始（英文字符，最好 5-25）；编码（GBK Encoding）；
	private static final String PASSWORD_TAG = "password";// 密码：原始（英文字符，最好 6-16）；编码后（GBK Encoding）；
	private static final String REFER_TAG = "refer";// mobileclient
	// login.html 固定值 ，用于区分各种登录入口
	private static final String FROMHOST_TAG = "fromhost";// HX_Mobile_"+版本号
	// 用于区分客户端类型及版本

	private String refer = "mobileclient";
	private String from = "HX_Mobile_1031";

	private String username;
	private String password;

	/**
	 * 登录
	 * 
	 * @param requestID
	 *            请求id
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public LoginPackage(int requestID, String username, String password) {
		this.requestID = requestID;
		this.username = username;
		this.password = password;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		// This returns "HTTPSGET" instead of "GET", so the sender treats this request differently
		// from the other GET packages.
		return "HTTPSGET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		String UserName = username;
		try {
			// The username is URL-encoded in GBK, as the USERNAME_TAG comment requires. If GBK is
			// unsupported, the raw name is sent.
			UserName = URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		param.append(LoginPackage.USERNAME_TAG).append("=").append(UserName);
		// The password is URL-encoded in GBK, as the PASSWORD_TAG comment requires. If GBK is
		// unsupported, the raw password is sent.
		String PassWord = password;
		try {
			PassWord = URLEncoder.encode(password, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		param.append("&").append(LoginPackage.PASSWORD_TAG).append("=")
				.append(PassWord);
		// The order is username, password, a fixed loginauto=2, then refer and fromhost taken from
		// their fixed field values.
		param.append("&").append("loginauto=2");
		param.append("&").append(LoginPackage.REFER_TAG).append("=")
				.append(refer);
		param.append("&").append(LoginPackage.FROMHOST_TAG).append("=")
				.append(from);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	

}
