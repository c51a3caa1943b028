/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: a shared web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
