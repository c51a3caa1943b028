package com.talrilia.forex.com;

/**
 * Checked error of the app's own layers (event handler factories and screens).
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}
}
