/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: a share request.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		/** Send to a chat. */
		public static final int WXSceneSession = 0;
		/** Post to the moments timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
