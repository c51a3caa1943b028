/*
 * Stand-in for the Alipay SDK (billing), which no package registry serves: the result of an H5
 * payment.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

	private String returnUrl;

	public H5PayResultModel(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	/** The page to load after the payment; "" when nothing was paid. */
	public String getReturnUrl() {
		return returnUrl;
	}
}
