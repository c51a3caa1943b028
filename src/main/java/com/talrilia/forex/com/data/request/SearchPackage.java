/*
 * Describes a news search sent as POST: the query text is URL-encoded as UTF-8 and joined with
 * start and end indices. It reports a header size of 2, not 0, and getData hands the reply to the
 * inherited requestSplit. The total field is only stored and read through its accessors.
 */
package com.talrilia.forex.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新闻搜索
 * 
 * 
 */
public class SearchPackage extends DataPackage {
	private static final String SEARCH_STR_TAG = "q";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private int total;

	private String searchStr;
	private int startIndex;
	private int endIndex;

	public SearchPackage(int requestID, String searchStr, int startIndex,
                         int endIndex) {
		super();
		this.requestID = requestID;
		this.searchStr = searchStr;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public int headerSize() {
		return 2;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// String.valueOf turns a null searchStr into the text "null" before encoding; "a b" is
		// sent as "q=a+b".
		param.append(SEARCH_STR_TAG).append("=").append(encode(String.valueOf(searchStr))).append("&")
				.append(START_TAG).append("=").append(startIndex).append("&")
				.append(END_TAG).append("=").append(endIndex);
		return param.toString();
	}

	public Object getData() throws Exception {
		return requestSplit();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. It
			// rethrows unchecked instead of sending an unencoded value.
			throw new IllegalStateException(e);
		}
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String getRequestMethod() {
		return POST;
	}
}
