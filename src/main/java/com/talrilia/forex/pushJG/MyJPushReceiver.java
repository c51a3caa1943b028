package com.talrilia.forex.pushJG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush custom messages and hands the message text and its extras (JSON) on to
 * PushNotificationUtil, which shows the notification.
 */
public class MyJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			PushNotificationUtil.showNotify(context, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
					intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		}
	}
}
