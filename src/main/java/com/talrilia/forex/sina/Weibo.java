package com.talrilia.forex.sina;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Sina Weibo client: one instance holding the user's access token.
 */
public class Weibo {

	private static Weibo mWeiboInstance;
	private Token mAccessToken;

	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Sends one API request and returns the reply text. "GET" puts the parameters in the query;
	 * any other method posts them as a form. The token goes in the Authorization header once
	 * Utility.setAuthorization has set a header maker. A failed connection, or a reply other than
	 * 200 (its JSON error_code becomes the status code), is thrown as a WeiboException.
	 */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token) throws WeiboException {
		try {
			String query = params == null ? "" : params.encodeUrl();
			boolean get = "GET".equals(httpMethod);
			if (get && query.length() > 0) {
				url = url + "?" + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(get ? "GET" : "POST");
			if (Utility.authorization != null && token != null) {
				conn.setRequestProperty("Authorization", Utility.authorization.getWeiboAuthHeader(token));
			}
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code;
			String body;
			try {
				code = conn.getResponseCode();
				body = read(code == 200 ? conn.getInputStream() : conn.getErrorStream());
			} finally {
				conn.disconnect();
			}
			if (code != 200) {
				int errorCode = code;
				try {
					errorCode = new JSONObject(body).getInt("error_code");
				} catch (JSONException e) {
				}
				throw new WeiboException(body, errorCode);
			}
			return body;
		} catch (IOException e) {
			throw new WeiboException(String.valueOf(e));
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
