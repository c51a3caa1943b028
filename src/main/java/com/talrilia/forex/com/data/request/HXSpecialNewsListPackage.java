/*
 * Builds a GET query of spid and w from two strings stored at construction, and returns the reply
 * as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

/**
 * 获取专题新闻列表请求的包
 */
public class HXSpecialNewsListPackage extends DataPackage {

	// 请求包
	public static final String SPID_TAG = "spid";
	public static final String SW_TAG = "w";
	private String spid;
	private String sw;

	/**
	 * 获取专题新闻列表
	 * 
	 * @param requestID
	 *            请求id
	 * @param spid
	 *            新闻专题ID
	 * @param sw
	 *            文章id,指读取过的最大的文章号，比如是200，下次读取时设定201就好
	 */
	public HXSpecialNewsListPackage(int requestID, String spid, String sw) {
		this.requestID = requestID;
		this.spid = spid;
		this.sw = sw;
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
		param.append(SPID_TAG).append("=").append(this.spid);
		// Example: spid 5 and sw 201 give spid=5&w=201; values are not URL-encoded, and a null one
		// appears as null.
		param.append("&").append(SW_TAG).append("=").append(this.sw);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
