/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: a shared local image.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
