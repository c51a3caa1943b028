package com.talrilia.forex.util;

import android.util.Log;

/**
 * Untagged trace logging under one fixed tag.
 */
public class DebugLog {

	private static final String TAG = "DebugLog";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(int value) {
		log(String.valueOf(value));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * Logs at the highest (assert) level, so the line shows under any log filter.
	 */
	public static void a(String msg) {
		Log.println(Log.ASSERT, TAG, String.valueOf(msg));
	}
}
