/*
 * Sends device and app details as a GET query. Every value except the switch value is read from
 * Utility's static fields when getRequestData runs, so the query reflects those fields at that
 * moment rather than at construction. The reply is returned as UTF-8 text.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

public class UserAnalysisDataPackage extends DataPackage {
	public static final String CHANNEL_TAG = "channel";
	public static final String UA_TAG = "ua";
	public static final String MOS_TAG = "mos";
	public static final String USERKEY_TAG = "userkey";
	public static final String SOFTVER_TAG = "softver";
	public static final String SOFTID_TAG = "softid";
	public static final String SWITCH_TAG = "switch";
	public static final String SCREEN_TAG = "screen";
	public static final String ENTER_TAG = "enter";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String DEVICEMAC_TAG = "devicemac";
	/**
	 * The only per-instance value; it is sent as the switch parameter.
	 */
	private int switchValue;

	public UserAnalysisDataPackage(int requestID, int switchValue) {
		super();
		this.requestID = requestID;
		this.switchValue = switchValue;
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
		StringBuffer param = new StringBuffer();
		// Builds eleven parameters in the order channel, mos, softid, softver, ua, screen,
		// userkey, switch, enter, deviceid, devicemac, which differs from the tag declaration
		// order. Values are appended without URL encoding, and a null field appears as "null".
		param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
				.append("&").append(MOS_TAG).append("=").append(Utility.OS)
				.append("&").append(SOFTID_TAG).append("=")
				.append(Utility.PRODUCTID).append("&").append(SOFTVER_TAG)
				.append("=").append(Utility.VERSIONNAME).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(SCREEN_TAG).append("=").append(Utility.SCREEN)
				.append("&").append(USERKEY_TAG).append("=")
				.append(Utility.USERKEY).append("&").append(SWITCH_TAG)
				.append("=").append(switchValue).append("&").append(ENTER_TAG)
				.append("=").append(Utility.ENTER).append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(DEVICEMAC_TAG).append("=")
				.append(Utility.MACADD);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
