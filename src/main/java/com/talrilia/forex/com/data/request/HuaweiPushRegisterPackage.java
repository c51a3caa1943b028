/*
 * Builds a push-registration GET query from values supplied through setters, plus an on/off state
 * fixed at construction. Callers set the app and device fields first, and the request layer then
 * reads getRequestData. Only appname is URL-encoded; the rest go in as stored. The reply is not
 * decoded, because getData returns null.
 */
package com.talrilia.forex.com.data.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 华为推送消息增加新的接口**
 * */
public class HuaweiPushRegisterPackage extends DataPackage {
	/**
	 * Parameter names are emitted in the order they are declared, with clientid last.
	 */
	private static String APPNAME_TAG = "appname";
	private static String APPVERSION_TAG = "appversion";
	private static String DEVICEUID_TAG = "deviceuid";
	private static String DEVICETOKEN_TAG = "devicetoken";
	private static String DEVICENAME_TAG = "devicename";
	private static String DEVICEMODEL_TAG = "devicemodel";
	private static String DEVICEVERSION_TAG = "deviceversion";
	private static String CLIENTID_TAG = "clientid";

	private String appname;
	private String appversion;
	private String deviceuid;
	private String devicetoken;
	private String devicename;
	private String devicemodel;
	private String deviceversion;
	private String clientid;
	/**
	 * Selects the push flags: only the exact strings enabled and disabled add them.
	 */
	private String state;

	public HuaweiPushRegisterPackage(int requestID, String state) {
		this.requestID = requestID;
		this.state = state;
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
		// appname must be set first, because URLEncoder.encode throws NullPointerException on null
		// and only UnsupportedEncodingException is caught here. If that exception were thrown, the
		// unencoded name would be sent.
		String appnameEncode = appname;
		try {
			appnameEncode = URLEncoder.encode(appnameEncode, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		StringBuffer param = new StringBuffer();
		param.append("task=register").append("&")
		
				.append(HuaweiPushRegisterPackage.APPNAME_TAG).append("=")
				.append(appnameEncode).append("&")
				.append(HuaweiPushRegisterPackage.APPVERSION_TAG).append("=")
				.append(appversion).append("&")
				.append(HuaweiPushRegisterPackage.DEVICEUID_TAG).append("=")
				.append(deviceuid).append("&")
				.append(HuaweiPushRegisterPackage.DEVICETOKEN_TAG).append("=")
				.append(devicetoken).append("&")
				.append(HuaweiPushRegisterPackage.DEVICENAME_TAG).append("=")
				.append(devicename).append("&")
				.append(HuaweiPushRegisterPackage.DEVICEMODEL_TAG).append("=")
				.append(devicemodel).append("&")
				.append(HuaweiPushRegisterPackage.DEVICEVERSION_TAG)
				.append("=").append(deviceversion);
		// Example: state enabled with clientid 9 ends the query with
		// ...deviceversion=V&pushbadge=enabled&pushalert=enabled&pushsound=enabled&clientid=9. A
		// null or any other state skips the three flags and goes straight to &clientid=9.
		if("enabled".equals(state)){
			param.append("&");
			param.append("pushbadge=enabled&pushalert=enabled&pushsound=enabled");
		}else if("disabled".equals(state)){
			param.append("&");
			param.append("pushbadge=disabled&pushalert=disabled&pushsound=disabled");
		}
		// clientid closes the query, so no trailing & is left.
		param.append("&")
		.append(HuaweiPushRegisterPackage.CLIENTID_TAG).append("=")
		.append(clientid);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return null;
	}

	/**
	 * Each setter only stores a value that getRequestData reads, and a field never set is sent as
	 * the text null.
	 */
	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getDeviceuid() {
		return deviceuid;
	}

	public void setDeviceuid(String deviceuid) {
		this.deviceuid = deviceuid;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public String getDeviceversion() {
		return deviceversion;
	}

	public void setDeviceversion(String deviceversion) {
		this.deviceversion = deviceversion;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

}
