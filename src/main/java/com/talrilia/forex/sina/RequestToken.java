/*
 * A Token built by passing the response string to Token's constructor.
 */
package com.talrilia.forex.sina;

public class RequestToken extends Token {
	
	public RequestToken(String response) {
		super(response);
	}
	
}
