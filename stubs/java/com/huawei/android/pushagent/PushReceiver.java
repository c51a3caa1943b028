/*
 * Stand-in for the Huawei push SDK, which no package registry serves: a plain local push service.
 * The token is kept in the stand-in's own preferences file; a token or a message reaches the app's
 * receiver by broadcast, as with the real service.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public abstract class PushReceiver extends BroadcastReceiver {

	/** Token broadcast: extra EXTRA_TOKEN (String). */
	public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
	/** Message broadcast: extras EXTRA_MSG (byte[]) and EXTRA_MSG_ID (String). */
	public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_MSG = "msg_data";
	public static final String EXTRA_MSG_ID = "msg_id";

	private static final String PREFS = "huawei_push_standin";

	public abstract void onToken(Context context, String token);

	public abstract boolean canExit();

	public abstract void onPushMsg(Context context, byte[] msg, String msgId);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_TOKEN.equals(action)) {
			onToken(context, intent.getStringExtra(EXTRA_TOKEN));
		} else if (ACTION_PUSH_MSG.equals(action)) {
			// A message is handed to the app on a worker thread of its own (no Looper), not on the
			// main thread.
			final Context c = context;
			final byte[] msg = intent.getByteArrayExtra(EXTRA_MSG);
			final String msgId = intent.getStringExtra(EXTRA_MSG_ID);
			new Thread(new Runnable() {
				public void run() {
					onPushMsg(c, msg, msgId);
				}
			}).start();
		}
	}

	/**
	 * Asks the service for this device's token (made on the first request and kept); it arrives
	 * as an ACTION_TOKEN broadcast.
	 */
	public static void getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString("token", "");
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		Intent intent = new Intent(ACTION_TOKEN);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}

	/**
	 * The service side: sends a push message to the app's receiver as an ACTION_PUSH_MSG broadcast.
	 */
	public static void deliverMessage(Context context, byte[] msg, String msgId) {
		Intent intent = new Intent(ACTION_PUSH_MSG);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MSG, msg);
		intent.putExtra(EXTRA_MSG_ID, msgId);
		context.sendBroadcast(intent);
	}
}
