/*
 * Describes a GET request bounded by two strings, st and et, sent as "st=...&et=...", with the
 * reply converted by CommonUtils.toUTF8Str.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class FCalDataPackage extends DataPackage {
	private static final long serialVersionUID = 1L;
	private static final String ST_TAG = "st";
	private static final String ET_TAG = "et";
	private String st;
	private String et;
	
	/**
	 * Only the request id is set; st and et stay null and go out as "st=null&et=null".
	 */
	public FCalDataPackage(int requestID){
		this.requestID = requestID;;
	}
	
	public FCalDataPackage(int requestID, String st, String et){
		this.requestID = requestID;
		this.st = st;
		this.et = et;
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
		// Values go in unencoded and in fixed order: st "1" and et "2" give "st=1&et=2".
		StringBuffer param = new StringBuffer();
		param.append(ST_TAG).append("=").append(st);
		param.append("&").append(ET_TAG).append("=").append(et);

		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
