/*
 * Builds a GET query for quotes of the given codes with a fixed column list, and decodes the reply
 * as GBK text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.LogUtils;

public class RateListPackage extends DataPackage {
	private static final String RATE_TAG = "code";
	private static final String OTHER_FIELD = "&column=priceweight,code,name,price,updownrate,updown,open,lastclose,high,low";
	private static final long serialVersionUID = 1L;
	private String ids;

	public RateListPackage(int requestID, String ids) {
		super();
		this.requestID = requestID;
		this.ids = ids;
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
		// ids is appended as given, so "A,B" yields "code=A,B&column=priceweight,code,name,...";
		// trim only strips whitespace at the two ends.
		sb.append(RATE_TAG).append("=").append(ids);
		sb.append(OTHER_FIELD);
		return sb.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		// Starts empty so that a decoding failure is logged and an empty string is returned
		// instead of an exception.
		String ss = "";
		try {
			ss = CommonUtils.toGBKStr(tempData);
		} catch (Exception e) {
			LogUtils.d("getLoginInfo", "username:decode failed！");
		}
		return ss;
	}

}
