/*
 * Builds a GET query that reports a login-state event, and returns the reply as UTF-8 text. custId
 * and logstate come from the constructor. proid and icid are fixed, deviceid comes from
 * Utility.DEVICEID and appid comes from Utility.PRODUCTID, all read when getRequestData runs.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

/**
 * 获取访问频道初始数据 
 */
public class LoginAnalysisDataPackge extends DataPackage {
	public static final String PRODID_TAG = "proid";
	public static final String CUSTID_TAG = "custid";
	public static final String APPID_TAG = "appid";
	public static final String ICID_TAG = "icid";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String LOGSTATE_TAG = "logstate";

	private String custId;
	private String logstate;

	public LoginAnalysisDataPackge(int requestID, String custId, String logstate) {
		this.requestID = requestID;
		this.custId = custId;
		this.logstate = logstate;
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

		String id = Utility.USERKEY;
		if (CommonUtils.isNull(id))
			id = Utility.DEVICEID;

		// Parameters go out in the order proid, icid, logstate, custid, deviceid, appid; for
		// logstate 1 and custId 42 the middle reads logstate=1&custid=42. Values are not
		// URL-encoded, and a null one is sent as the text null.
		param.append(LoginAnalysisDataPackge.PRODID_TAG).append("=")
				.append("10007");
		param.append("&").append(LoginAnalysisDataPackge.ICID_TAG).append("=")
				.append("YOUR_ICID");
		param.append("&").append(LoginAnalysisDataPackge.LOGSTATE_TAG)
				.append("=").append(logstate);
		param.append("&").append(LoginAnalysisDataPackge.CUSTID_TAG)
				.append("=").append(custId);
		param.append("&").append(LoginAnalysisDataPackge.DEVICEID_TAG)
				.append("=").append(Utility.DEVICEID);
		param.append("&").append(LoginAnalysisDataPackge.APPID_TAG).append("=")
				.append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
