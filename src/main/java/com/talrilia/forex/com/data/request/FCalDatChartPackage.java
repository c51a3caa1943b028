/*
 * Describes a GET request with a single "ec" parameter that holds ecotarget, and returns the reply
 * via CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class FCalDatChartPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String EC_TAG = "ec";
	private String ecotarget;
	
	/**
	 * ecotarget stays null with this constructor, so the request string becomes "ec=null".
	 */
	public FCalDatChartPackage(int requestID){
		this.requestID = requestID;;
	}
	
	public FCalDatChartPackage(int requestID, String ecotarget){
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

		// trim drops only leading and trailing whitespace: ecotarget " x " gives "ec= x", and
		// inner spaces stay.
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
