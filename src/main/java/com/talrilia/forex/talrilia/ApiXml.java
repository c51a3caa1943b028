package com.talrilia.forex.talrilia;

import com.talrilia.forex.WeiboShareLoginActivity;
import com.talrilia.forex.network.Network;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.Utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls of the app's own weibo API (Network.SHARE_WEIBO, the host that new articles are shared
 * to). Blocking; callers run them on a worker thread.
 */
public class ApiXml {

	/**
	 * Makes username follow supername: GET /friendship/create.xml with the app key, both names
	 * and the login token as cookie, like the share request.
	 */
	public static void CreateFollow(String username, String supername) {
		HttpURLConnection conn = null;
		try {
			String url = "http://" + Network.SHARE_WEIBO + "/friendship/create.xml?appKey="
					+ WeiboShareLoginActivity.HEXUNAPPKEY + "&username="
					+ URLEncoder.encode(username == null ? "" : username, "UTF-8") + "&supername="
					+ URLEncoder.encode(supername == null ? "" : supername, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (Utility.USER_TOKEN != null) {
				conn.setRequestProperty("Cookie", Utility.USER_TOKEN);
			}
			LogUtils.d("CreateFollow", url + " -> " + conn.getResponseCode());
		} catch (Exception e) {
			LogUtils.e("CreateFollow", e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
