/*
 * Stand-in for the WeChat Open SDK, which no package registry serves: its log helper, which
 * writes to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
