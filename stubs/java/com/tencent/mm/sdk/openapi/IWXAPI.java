/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: the app's handle on the
 * WeChat app (made by WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	public boolean registerApp(String appId);

	public boolean isWXAppInstalled();

	/** The SDK level the installed WeChat supports; 0 when it is not installed. */
	public int getWXAppSupportAPI();

	public boolean sendReq(SendMessageToWX.Req req);
}
