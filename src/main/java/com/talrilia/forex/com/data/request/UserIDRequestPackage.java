/*
 * Requests a user id with a GET query of platform, device model, device id and product id taken
 * from Utility's static fields, and returns the reply as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

public class UserIDRequestPackage extends DataPackage {
	public static final String UA_TAG = "ua";
	public static final String MOS_TAG = "mos";
	public static final String DUID_TAG = "uid";
	public static final String APP_TAG = "app";

	public UserIDRequestPackage(int requestID) {
		super();
		this.requestID = requestID;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return GET;
	}

	/**
	 * 请求参数：系统平台、手机型号、手机唯一标识、产品ID
	 */
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Keys are mos, ua, uid and app; their values are read when this method runs and appended
		// without URL encoding.
		param.append(MOS_TAG).append("=").append(Utility.OS).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(DUID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(APP_TAG).append("=")
				.append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
