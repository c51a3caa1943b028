/*
 * Stand-in for the JPush push SDK, which no package registry serves: a plain local push service.
 * It keeps the registration id and the on/off state in its own preferences file, and delivers a
 * message to the app's receiver by broadcast, as the real service does.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	/** Broadcast a JPush receiver gets for a custom message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static final String PREFS = "jpush_standin";
	private static final String KEY_ID = "registration_id";
	private static final String KEY_STOPPED = "stopped";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Registers this device with the service on first use; the id is kept from then on.
	 */
	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		if (sp.getString(KEY_ID, "").length() == 0) {
			sp.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	/**
	 * "" until init has registered the device.
	 */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_ID, "");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	// The real onResume/onPause only count sessions for JPush's own statistics, which this
	// stand-in does not keep.
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	/**
	 * The service side: sends a message to the app's receiver as ACTION_MESSAGE_RECEIVED with the
	 * title, message text, extras (JSON text) and message id. Nothing is sent while push is stopped
	 * or before the device is registered; returns whether it was sent.
	 */
	public static boolean deliverMessage(Context context, String title, String message, String extras, String msgId) {
		SharedPreferences sp = prefs(context);
		if (sp.getBoolean(KEY_STOPPED, false) || sp.getString(KEY_ID, "").length() == 0) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		intent.putExtra(EXTRA_MSG_ID, msgId);
		context.sendBroadcast(intent);
		return true;
	}
}
