/*
 * Holds one account result as six strings and two ints, filled by setters after construction. The
 * request id is set only through the one-argument constructor; the no-argument one leaves it at 0.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * Login and register result, also kept as Utility.userinfo. state is 1 for a logged-in user and -1
 * for a failed login; register answers carry the server's state code (200 = registered).
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	/**
	 * Stays 0 until setState runs, a value that is neither 1 (logged in) nor -1 (failed login).
	 */
	private int state;
	private String userid;
	private String username;
	/**
	 * The token and the session strings below are kept exactly as set, with no check or encoding
	 * here.
	 */
	private String usertoken;
	private String snapCookie;
	private String loginStateCookie;
	private String session;

	public User() {
	}

	public User(int requestID) {
		this.requestID = requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
