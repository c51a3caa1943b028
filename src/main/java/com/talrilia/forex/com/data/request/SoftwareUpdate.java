/*
 * Asks for update information with a GET query carrying only the product id from
 * Utility.PRODUCTID, and returns the reply as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

/**
 * 软件更新
 * 
 * 
 */
public class SoftwareUpdate extends DataPackage {

	private static final String PID_TAG = "pid";

	public SoftwareUpdate(int requestID) {
		super();
		this.requestID = requestID;
		// Replaces the inherited COMPARTA and COMPARTB values with "$|" and an empty string for
		// this request type.
		this.COMPARTA = "$|";
		this.COMPARTB = "";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(PID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public String getRequestMethod() {
		return GET;
	}

	@Override
	public int headerSize() {
		return 0;
	}
}
