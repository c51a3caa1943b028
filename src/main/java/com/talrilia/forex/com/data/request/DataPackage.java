package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of every request package. A subclass names its command (requestID) and builds its query
 * or form body; Network picks the address from the command and the sender stores the answer's
 * bytes in tempData and the HTTP status in state. getData then turns the bytes into what the
 * resolver parses.
 */
public abstract class DataPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String SHARE = "SHARE";

	/** Row separator used by requestSplit. */
	protected String COMPARTA = ";";
	/** Column separator used by requestSplit; empty keeps each row whole. */
	protected String COMPARTB = ",";

	protected int requestID;
	protected int start;
	protected String cookie;
	/** Body of the answer, set by the sender. */
	public byte[] tempData;
	/** HTTP status of the answer, set by the sender; 0 until answered. */
	public int state;
	private boolean needRefresh;

	public abstract int headerSize();

	public abstract String getRequestMethod();

	public abstract String getRequestData();

	public abstract Object getData() throws Exception;

	public String getCookie() {
		return cookie;
	}

	/**
	 * Form fields of a SHARE request; null when the package has none.
	 */
	public HashMap<String, String> getPostParams() {
		return null;
	}

	/**
	 * Image part of a SHARE request ("name", "bitmap_data"); null when the package has none.
	 */
	public HashMap<String, Object> getBitmapDatas() {
		return null;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getState() {
		return state;
	}

	public int getStart() {
		return start;
	}

	/**
	 * Marks the request for periodic resending by the local data service.
	 */
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	/**
	 * The answer as text in the given charset; null before an answer arrives.
	 */
	public String getDataToStr(String charset) throws Exception {
		return CommonUtils.toStr(tempData, charset);
	}

	/**
	 * The UTF-8 answer cut into rows on COMPARTA and each row into columns on COMPARTB, e.g.
	 * "a,b;c" gives [[a, b], [c]]. Null when there is no answer.
	 */
	public Object requestSplit() throws Exception {
		String[] rows = CommonUtils.split(CommonUtils.toUTF8Str(tempData), COMPARTA);
		if (rows == null) {
			return null;
		}
		String[][] result = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = CommonUtils.split(rows[i], COMPARTB);
		}
		return result;
	}
}
