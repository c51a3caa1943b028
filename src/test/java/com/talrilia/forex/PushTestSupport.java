package com.talrilia.forex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.talrilia.forex.util.Utility;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** What the push tests share: the posted notification, and push state as a new process has it. */
final class PushTestSupport {
	private PushTestSupport() {
	}

	/**
	 * The app keeps state of its process in static fields (the last push, its notifications and notification
	 * manager, whether the main screen has registered for push, the device id, the user): a test starts with them as
	 * a new process has them.
	 */
	static void newProcess() {
		ExchangeRateActivity.isInit = false;
		Utility.DEVICEID = null;
		Utility.userinfo = null;
		ReflectionHelpers.setStaticField(com.talrilia.forex.push.SharedPrefHelper.class, "sp", null);
		ReflectionHelpers.setStaticField(com.talrilia.forex.push.SharedPrefHelper.class, "mContext", null);
		for (Class<?> c : new Class<?>[] { com.talrilia.forex.push.PushNotificationUtil.class, com.talrilia.forex.pushJG.PushNotificationUtil.class }) {
			for (String f : new String[] { "mNotification", "newsNotification", "mNotificationManager", "mContext", "msg_nid",
					"fday_data_time", "fweek_data_time", "fweek_event_time" }) {
				ReflectionHelpers.setStaticField(c, f, null);
			}
			ReflectionHelpers.setStaticField(c, "MSG_TYPE", -1);
		}
	}

	/**
	 * The app's process ends (its screens are gone) and a new one starts where the user taps a notification: the
	 * static state is as a new process has it.
	 */
	static void processEnds(AppHost host) {
		for (ActivityController<? extends Activity> c : host.screens) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen that had already gone
			}
		}
		host.screens.clear();
		newProcess();
		Utility.screenHeight = 0;
		Utility.splashTag = 1;
	}

	/** Runs the app until the push notification with this ticker text shows, and returns it. */
	static Notification awaitNotification(AppHost host, final String ticker) throws Exception {
		final NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.runUntil(() -> find(nm, ticker) != null, 30000);
		return find(nm, ticker);
	}

	static Notification find(AppHost host, String ticker) {
		return find((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE), ticker);
	}

	static Notification find(NotificationManager nm, String ticker) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (n.tickerText != null && ticker.equals(n.tickerText.toString())) return n;
		}
		return null;
	}

	/** The rows of a table the backend replacement keeps (header line, then tab-separated rows). */
	static List<Map<String, String>> table(AppHost host, String name) throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		File file = new File(host.server.dataDir(), name);
		if (!file.exists()) return rows;
		String[] header = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] cells = line.split("\t", -1);
			if (header == null) {
				header = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}

	/** A table of the shipped data, ending in a line break. */
	static String shipped(String name) throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs/server/data", name).toPath()), StandardCharsets.UTF_8);
		return text.endsWith("\n") ? text : text + "\n";
	}

	/** Days from today to the day of cal. */
	static int daysTo(Calendar cal) {
		Calendar today = Calendar.getInstance();
		Calendar day = (Calendar) cal.clone();
		for (Calendar c : new Calendar[] { today, day }) {
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
		}
		return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
	}
}
