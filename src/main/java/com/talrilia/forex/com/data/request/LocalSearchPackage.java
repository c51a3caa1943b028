/*
 * Sends a GET with an empty query and returns the reply in two forms: getData gives the inherited
 * requestSplit result, and getStringData gives the raw body as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

/**
 * 获取搜索表时间戳
 */
public class LocalSearchPackage extends DataPackage {

	private long timeStamp = 0;

	public LocalSearchPackage(int requestID, long timeStamp) {
		this.requestID = requestID;
		this.timeStamp = timeStamp;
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
		return "";
	}

	@Override
	public Object getData() throws Exception {
		return requestSplit();
	}

	/**
	 * Use this instead of getData when the caller wants the body unsplit.
	 */
	public String getStringData() throws Exception {
		return CommonUtils.toStr(tempData, "UTF-8");
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

}
