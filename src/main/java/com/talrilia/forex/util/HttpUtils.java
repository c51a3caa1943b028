package com.talrilia.forex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking text fetch over HttpURLConnection; call it off the main thread.
 */
public class HttpUtils {

	/**
	 * The body of the address decoded with charset, or null on any failure or a status other
	 * than 200. params (may be null) are URL-encoded with charset and sent as the query, or as a
	 * form body when isPost is true.
	 */
	public static String getStringByUrl(String url, String charset, Map<String, String> params,
			boolean isPost) {
		HttpURLConnection conn = null;
		try {
			String address = url.trim();
			String query = "";
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append("&");
					}
					sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
							.append(URLEncoder.encode(entry.getValue(), charset));
				}
				query = sb.toString();
			}
			if (!isPost && query.length() > 0) {
				address = address + (address.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes(charset));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int size;
			while ((size = in.read(buffer)) != -1) {
				bos.write(buffer, 0, size);
			}
			in.close();
			return bos.toString(charset);
		} catch (Exception e) {
			LogUtils.e("HttpUtils", e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
