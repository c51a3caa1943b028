package com.talrilia.common;

import android.app.Activity;

import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

/**
 * Daily usage report of the app (the USERANALYSIS command, once a day each): a screen coming to
 * the front sends the "enter" report (switch 1, which first fetches a user key if none is
 * stored), a screen leaving it sends the "leave" report (switch 0). Utility.sendUserAnalysisRequest
 * keeps the per-day marks, so later calls on the same day send nothing. The requests run on a
 * worker thread. With test true nothing is sent, only logged.
 */
public class MisUserAnalysis {

	public static void onResume(Activity activity, int connection, boolean test) {
		send(activity, connection, test, 1);
	}

	public static void onPause(Activity activity, int connection, boolean test) {
		send(activity, connection, test, 0);
	}

	private static void send(final Activity activity, int connection, boolean test, final int switchValue) {
		LogUtils.d("MisUserAnalysis", activity.getClass().getSimpleName() + " switch=" + switchValue
				+ " connection=" + connection);
		if (test) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				Utility.sendUserAnalysisRequest(switchValue, activity);
			}
		}).start();
	}
}
