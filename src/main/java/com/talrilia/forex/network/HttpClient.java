/*
 * Each public method builds the address and the optional body, then hands the connection to send,
 * which is the one place that sets the timeouts, the cookie and the method, writes the body and
 * reads the answer. The GET variants put the request data into the query through getUrl. httpPost
 * sends either the raw request data or the form-encoded post parameters, and httpPostShare
 * assembles a multipart body in memory first. The instance keeps no state, but httpPostShare
 * installs a default Authenticator for the whole process, and later connections of every method
 * see it.
 */
package com.talrilia.forex.network;

import com.talrilia.forex.com.data.request.DataPackage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 发送 Network 组好的请求，应答的字节放入数据包的 tempData，由数据包的 getData() 解析。
 * The request data of a GET goes into the query, that of a POST into the body; the package's
 * cookie goes in the Cookie header. The HTTP status goes in the package's state. A failed
 * request (no answer or an error status) throws and leaves tempData unset.
 */
public class HttpClient {
	/**
	 * Both timeouts are in milliseconds, 15 s to connect and 30 s per read; when one expires the
	 * connection throws out of send.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * The boundary is fixed, so no parameter value or image byte run may contain it, or the server
	 * would split the body at that spot.
	 */
	private static final String BOUNDARY = "----ForexFormBoundary";

	public HttpClient() {
	}

	public void httpGet(String url, DataPackage pkg) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(getUrl(url, pkg.getRequestData())).openConnection();
		send(conn, pkg, null, null);
	}

	public void httpsGet(String url, DataPackage pkg) throws Exception {
		// The cast only holds for an https address; an http one gives a plain HttpURLConnection
		// and a ClassCastException.
		HttpsURLConnection conn = (HttpsURLConnection) new URL(getUrl(url, pkg.getRequestData())).openConnection();
		send(conn, pkg, null, null);
	}

	/**
	 * 表单提交：优先用 getRequestData()，为空时用 getPostParams()。
	 */
	public void httpPost(String url, DataPackage pkg) throws Exception {
		String body = pkg.getRequestData();
		if (body == null || body.length() == 0) {
			body = toForm(pkg.getPostParams());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// toForm never returns null, so body is at least "" here; an empty body still goes out as
		// a POST, because send only checks for null.
		send(conn, pkg, "application/x-www-form-urlencoded", body.getBytes("UTF-8"));
	}

	/**
	 * 分享：multipart 表单，文字参数来自 getPostParams()，图片来自 getBitmapDatas()
	 * ("name" 为文件名，"bitmap_data" 为图片字节)。用户名和密码在服务器要求验证时给出。
	 */
	public void httpPostShare(String url, String userName, String password, DataPackage pkg) throws Exception {
		// setDefault is global and is not reset afterwards, so these credentials stay in use for
		// later requests of any kind.
		Authenticator.setDefault(new BasicAuthenticator(userName, password));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HashMap<String, String> params = pkg.getPostParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each part is boundary, disposition, blank line, value, CRLF; values are written
				// as raw UTF-8 and are not escaped.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		HashMap<String, Object> bitmaps = pkg.getBitmapDatas();
		// The image part is added only when the bytes are present; its filename comes from "name"
		// and its type is always image/png.
		if (bitmaps != null && bitmaps.get("bitmap_data") != null) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
					+ bitmaps.get("name") + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			body.write((byte[]) bitmaps.get("bitmap_data"));
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" after the boundary marks the end of the multipart body.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		send(conn, pkg, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	// GET 参数接在地址后，地址已带 "?" 时用 "&" 相连
	private String getUrl(String url, String data) {
		if (data == null || data.length() == 0) {
			return url;
		}
		if (url.indexOf('?') < 0) {
			return url + "?" + data;
		}
		// Example: url "a?x=1" with data "y=2" or "&y=2" both give "a?x=1&y=2". The data itself is
		// used unencoded.
		return data.startsWith("&") ? url + data : url + "&" + data;
	}

	private String toForm(HashMap<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append("&");
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return form.toString();
	}

	private void send(HttpURLConnection conn, DataPackage pkg, String contentType, byte[] body) throws Exception {
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			String cookie = pkg.getCookie();
			if (cookie != null && cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// A null body leaves the default method, GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// The status is stored before getInputStream, which throws for an error status, so
			// state still holds that code while tempData stays unset.
			pkg.state = conn.getResponseCode();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			pkg.tempData = data.toByteArray();
		} finally {
			// Runs after success and after any exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
