/*
 * Builds a GET request whose one parameter, "ec", carries ecotarget unencoded, and hands the reply
 * to CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class FCalDataHistoryPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String EC_TAG = "ec";
	private String ecotarget;
	
	/**
	 * Only the request id is set; ecotarget remains null and is sent as the text "null".
	 */
	public FCalDataHistoryPackage(int requestID){
		this.requestID = requestID;;
	}
	
	public FCalDataHistoryPackage(int requestID, String ecotarget){
		this.requestID = requestID;
		this.ecotarget = ecotarget;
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
		param.append(EC_TAG).append("=").append(ecotarget);

		// trim strips whitespace at either end only; a target "abc " is sent as "ec=abc".
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
