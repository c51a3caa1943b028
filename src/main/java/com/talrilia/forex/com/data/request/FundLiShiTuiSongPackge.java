/*
 * Builds a GET query of appId, pc and pn from the three strings given to the constructor, and
 * returns the reply as UTF-8 text through CommonUtils.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

public class FundLiShiTuiSongPackge extends DataPackage {

	private static final long serialVersionUID = 1L;
	public static final String PID_TAG = "appId";
	public static final String PC_TAG = "pc";
	public static final String PAGE_TAG = "pn";
	private String appid;
	private String pc;
	private String pn;

	/**
	 * 基金历史推送
	 * 
	 * @param requestId
	 *            请求id
	 * @param appid
	 *            基金id
	 */
	public FundLiShiTuiSongPackge(int requestId, String appid, String pc,
			String pn) {
		requestID = requestId;
		this.appid = appid;
		this.pc = pc;
		this.pn = pn;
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

		// Values go in unencoded, and a null one is appended as the text null; for example, appid
		// 7, pc 20 and pn 1 yield appId=7&pc=20&pn=1.
		param.append(PID_TAG).append("=").append(this.appid);
		param.append("&");
		param.append(PC_TAG).append("=").append(pc);
		param.append("&");
		param.append(PAGE_TAG).append("=").append(pn);
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
