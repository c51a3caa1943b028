/*
 * Sends a GET with an empty query, carries the session through a cookie built from
 * Utility.userinfo, and returns the reply decoded as GBK text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;

public class LoginPackage2 extends DataPackage {

	private static final String SNAP_COOKIE_TAG = "SnapCookie";
	private static final String LOGIN_STATE_COOKIE_TAG = "LoginStateCookie";
	private static final String fromhost = "HX_Mobile_";
	private String username;
	private String password;
	private String refer = "mobileclient";
	private String usertoken="";

	public LoginPackage2(int requestID){
		this.requestID = requestID;
	}
	public LoginPackage2(int requestID,String token){
		this.requestID = requestID;
		this.usertoken=token;
	}
	@Override
	public int headerSize(){
		return 0;
	}
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return toGBKStr2(this.tempData);
	}
	
	@Override
	public String getCookie() {
		// Rebuilt on every call from the current user info, as SnapCookie=a;LoginStateCookie=b for
		// values a and b; Utility.userinfo must be non-null here.
		return "SnapCookie="+Utility.userinfo.getSnapCookie()+";LoginStateCookie="+Utility.userinfo.getLoginStateCookie(); 
	}
	@Override
	public String getRequestMethod(){
		return "GET";
	}
	/**
	 * Returns null for null input instead of throwing; an unsupported charset is rethrown wrapped
	 * in a plain Exception.
	 */
	public static String toGBKStr2(byte[] source) throws Exception {
        try {
            return source != null
                    ? new String(source, "gbk")
                    : null;
        } catch (UnsupportedEncodingException e) {
            throw new Exception("Unsupported UTF8 Encoding Exception" + e);
        }
    }

}
