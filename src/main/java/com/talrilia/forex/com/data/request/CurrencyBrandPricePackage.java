/*
 * Describes a GET request carrying one "code" parameter taken from id, with the reply passed to
 * CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class CurrencyBrandPricePackage extends DataPackage {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	/**
	 * Leaves id null, so getRequestData then yields "code=null"; the two-argument constructor
	 * chains here before it sets id.
	 */
	public CurrencyBrandPricePackage(int requestID) {
		this.requestID = requestID;
	}
	
	public CurrencyBrandPricePackage(int requestID, String id) {
		this(requestID);
		this.id = id;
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
		StringBuffer param = new StringBuffer();
		param.append("code").append("=").append(id);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
