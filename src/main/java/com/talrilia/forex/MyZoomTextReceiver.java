/*
 * Broadcast receiver that, for either the special-news or the pushed-news title action, tells a
 * NewsSpecialActivity to resize its title.
 */
package com.talrilia.forex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyZoomTextReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.talrilia.forex.action.SPECIAL_NEWS_TITLE_ACTION".equals(intent
				.getAction())
				|| "com.talrilia.forex.action.NEWS_PUSH_TITLE_ACTION"
						.equals(intent.getAction())) {
			// Any other context is skipped, and any exception from the cast or the resize is
			// swallowed.
			try {
				if ((Activity) context instanceof NewsSpecialActivity) {
					NewsSpecialActivity activity = (NewsSpecialActivity) context;
					activity.changeTitleSize();
				}
			} catch (Exception e) {
			}
		}

	}

}
