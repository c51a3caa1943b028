package com.talrilia.forex.sina;

/**
 * An error of the login dialog's web page (not a Weibo API error).
 */
public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
