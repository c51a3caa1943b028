/*
 * Describes a GET request whose only parameter is the bank code given to the constructor, and
 * returns the reply data through CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class BrandPricePackage extends DataPackage {

	private static final long serialVersionUID = 1L;
	
	private String code;
	
	public BrandPricePackage(int requestID, String code) {
		this.requestID = requestID;
		this.code = code;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		// The code is appended as given, without URL encoding, so a null code yields "bank=null".
		return "bank=" + code;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
