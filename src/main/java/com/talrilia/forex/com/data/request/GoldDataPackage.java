/*
 * Sends a single pid parameter as a GET query and returns the reply as UTF-8 text; pid is set at
 * construction and can be replaced through setPid before the query is built.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

/**
 * 金银数据详情
 */
public class GoldDataPackage extends DataPackage {

	private static final String PID_TAG = "pid";

	private static final long serialVersionUID = 1L;
	private String pid;

	/**
	 * 首页金银数据详情
	 * 
	 * @param requestID
	 *            请求ID
	 * @param pid
	 *            商品id
	 */
	public GoldDataPackage(int requestID, String pid) {
		this.requestID = requestID;
		this.pid = pid;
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
		// For pid 12 the query is pid=12, and a null pid becomes pid=null.
		param.append(GoldDataPackage.PID_TAG).append("=").append(this.pid);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
