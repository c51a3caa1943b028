/*
 * Holds a code, a count and a page for a GET request for related news. The string is built fresh
 * on each getRequestData call, so values changed through the setters beforehand are the ones sent.
 * The reply is returned as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

/**
 * 获取相关新闻
 * 
 * 
 */
public class RelatedNewsPackage extends DataPackage {
	private static final String CODE_TAG = "code";
	private static final String COUNT_TAG = "c";
	private static final String PAGE_TAG = "p";
	private static final long serialVersionUID = 1L;
	private String code;
	private int count;
	private int page;

	public RelatedNewsPackage(int requestID, String code, int count, int page) {
		super();
		this.requestID = requestID;
		this.code = code;
		this.count = count;
		this.page = page;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return GET;
	}

	@Override
	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		// Uses the short keys code, c and p; for example, code "X", count 10 and page 2 give
		// "code=X&c=10&p=2". The code is not URL-encoded and the result is not trimmed.
		sb.append(CODE_TAG).append("=").append(code).append("&")
				.append(COUNT_TAG).append("=").append(count).append("&")
				.append(PAGE_TAG).append("=").append(page);
		return sb.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
