package com.talrilia.forex.util;

import com.talrilia.forex.network.Network;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push statistics: each record (AT0001 push switched on, AT0002 switched off, AT0003 push
 * received, AT0004 push opened) is sent as a GET to the push track address
 * (http://PUSH_URL/mtrack/track, as Network's COMMAND_NEWS_PUSH), one after another on a worker
 * thread.
 */
public class PushStatistics {

	private static PushStatistics instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized PushStatistics getInstance() {
		if (instance == null) {
			instance = new PushStatistics();
		}
		return instance;
	}

	public void addStatistiscs(String action, String clientid, String deviceuid, String devicename,
			String devicemodel, String deviceversion, String time, String source) {
		final String url = "http://" + Network.PUSH_URL + "/mtrack/track?action=" + encode(action)
				+ "&clientid=" + encode(clientid) + "&deviceuid=" + encode(deviceuid)
				+ "&devicename=" + encode(devicename) + "&devicemodel=" + encode(devicemodel)
				+ "&deviceversion=" + encode(deviceversion) + "&time=" + encode(time)
				+ "&source=" + encode(source);
		executor.execute(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					LogUtils.d("PushStatistics", url + " -> " + conn.getResponseCode());
				} catch (Exception e) {
					LogUtils.e("PushStatistics", e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
