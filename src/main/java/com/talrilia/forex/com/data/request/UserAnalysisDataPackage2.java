/*
 * Reports a login state and customer id for the current device as a GET query, and returns the
 * reply as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

public class UserAnalysisDataPackage2 extends DataPackage {
	private String logstate;
	private String custid;

	public UserAnalysisDataPackage2(int requestID, String logstate, String custid) {
		super();
		this.requestID = requestID;
		this.logstate = logstate;
		this.custid = custid;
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
		// proid, icid and appId are fixed literals. logstate, custid and Utility.DEVICEID are
		// concatenated unencoded, so a null one appears as "null".
		return "proid=10007&icid=YOUR_ICID&logstate="+logstate+"&custid="+custid+"&deviceid="+ Utility.DEVICEID+"&appId=1031";
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
