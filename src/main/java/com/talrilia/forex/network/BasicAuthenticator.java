/*
 * Answers every authentication request from java.net with the same user name and password given to
 * the constructor.
 */
package com.talrilia.forex.network;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * 验证类
 */
public class BasicAuthenticator extends Authenticator
{
	private String username = "";
	private String password = "";
	
	//构造
	public BasicAuthenticator(String userName,String pwd) 
	{
		this.username = userName;
		this.password = pwd;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		// A null password throws here, since toCharArray runs on each request.
		return new PasswordAuthentication(username,password.toCharArray());
	}
}
