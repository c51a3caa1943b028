/*
 * Builds a push-registration GET query and returns the reply as UTF-8 text. Only the device token
 * and the three push flags come from the constructor or setters. App version, device id, device
 * name, OS and system release are read from Utility static fields and Build.VERSION.RELEASE at the
 * moment getRequestData runs. The task, app name and clientid are fixed.
 */
package com.talrilia.forex.com.data.request;

import android.os.Build;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 华为推送消息
 * 
 */
public class HwPushPackage extends DataPackage {

	/**
	 * Only these four parameter names have constants; the rest are written inline.
	 */
	private static final String TAG_DEVICETOKEN = "devicetoken";
	private static final String TAG_PUSHBADGE = "pushbadge";
	private static final String TAG_PUSHALERT = "pushalert";
	private static final String TAG_PUSHSOUND = "pushsound";

	private String devicetoken;
	private String pushbadge;
	private String pushalert;
	private String pushsound;

	public HwPushPackage(int requestID, String devicetoken, String pushbadge,
			String pushalert, String pushsound) {
		this.requestID = requestID;
		this.devicetoken = devicetoken;
		this.pushbadge = pushbadge;
		this.pushalert = pushalert;
		this.pushsound = pushsound;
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
		try {
			// Only the app name is URL-encoded. The query ends with a trailing &, which trim
			// leaves in place because trim removes only whitespace.
			param.append("task").append("=").append("register").append("&")
					.append("appname").append("=")
					.append(URLEncoder.encode("和讯外汇", "UTF-8")).append("&")
					.append("appversion").append("=").append(Utility.VERSIONNAME).append("&")
					.append("deviceuid").append("=").append(Utility.DEVICEID).append("&")
					.append(HwPushPackage.TAG_DEVICETOKEN).append("=")
					.append(devicetoken).append("&").append("devicename")
					.append("=").append(Utility.DEVICE).append("&")
					.append("devicemodel").append("=").append(Utility.OS)
					.append("&").append("deviceversion").append("=")
					.append(Build.VERSION.RELEASE).append("&")
					.append(HwPushPackage.TAG_PUSHBADGE).append("=")
					.append(pushbadge).append("&")
					.append(HwPushPackage.TAG_PUSHALERT).append("=")
					.append(pushalert).append("&")
					.append(HwPushPackage.TAG_PUSHSOUND).append("=")
					.append(pushsound).append("&")
					.append("clientid").append("=").append("1003").append("&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return param.toString().trim();
	}

	/**
	 * The setters change what the next getRequestData call sends.
	 */
	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getPushbadge() {
		return pushbadge;
	}

	public void setPushbadge(String pushbadge) {
		this.pushbadge = pushbadge;
	}

	public String getPushalert() {
		return pushalert;
	}

	public void setPushalert(String pushalert) {
		this.pushalert = pushalert;
	}

	public String getPushsound() {
		return pushsound;
	}

	public void setPushsound(String pushsound) {
		this.pushsound = pushsound;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(this.tempData);
	}

}
