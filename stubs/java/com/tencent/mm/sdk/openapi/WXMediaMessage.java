/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: the content of a share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries: a web page or an image. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
