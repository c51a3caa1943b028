/*
 * Stand-in for the Alipay SDK (billing), which no package registry serves. There is no Alipay
 * wallet here, so it takes over no payment page and every payment stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

	private Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The order the SDK would pay in the wallet for this page; "" = none, so the page loads as a
	 * normal web page.
	 */
	public String fetchOrderInfoFromH5PayUrl(String url) {
		return "";
	}

	/** Not paid: the result carries no return url. */
	public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
		return new H5PayResultModel("");
	}
}
