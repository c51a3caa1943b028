/*
 * Builds a news-list GET query from an integer column pid and page pn, followed by fixed appId, pc
 * and pn parameters, and returns the reply as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import android.util.Log;

import com.talrilia.forex.com.CommonUtils;

/**
 * 获取新闻列表请求的包
 *
 */
public class HXNewsListPackage extends DataPackage {

	private static final long serialVersionUID = 1L;

	// 请求包
	public static final String PID_TAG = "pid";
	public static final String PN_TAG = "pn";
	private int pid;
	private int pn;

	/**
	 * 获取新闻列表
	 * 
	 * @param requestID
	 *            请求id
	 * @param pid
	 *            新闻栏目ID
	 * @param pn
	 *            页码
	 */
	public HXNewsListPackage(int requestID, int pid, int pn) {
		this.requestID = requestID;
		this.pid = pid;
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
		param.append(HXNewsListPackage.PID_TAG).append("=").append(this.pid);
		param.append("&").append(HXNewsListPackage.PN_TAG).append("=")
				.append(this.pn);
		// The fixed tail is always appended, so pid 3 and pn 2 give pid=3&pn=2&appId=4&pc=20&pn=1,
		// which carries pn twice.
		param.append("&").append("appId=4&pc=20&pn=1");
		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// Logs once per call, before decoding.
		Log.i("news result : ==", "获取新闻列表完成");
		return CommonUtils.toUTF8Str(tempData);
	}

}
