/*
 * Each send goes through open, which stores the new connection in the shared field so
 * shutdownConnection can disconnect it. A later request overwrites that field, so only the latest
 * connection can be reached. encode builds query and form strings, and read returns the body as
 * UTF-8 text.
 */
package com.talrilia.forex.tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the Tencent API requests and returns the reply text: GET with the parameters in the
 * query, POST as a form, or POST as multipart/form-data with files (a file parameter's value is a
 * local path). A reply other than 200 is thrown as an IOException. shutdownConnection drops the
 * request that is open.
 */
public class QHttpClient {

	/**
	 * The connection open made most recently; shutdownConnection clears it.
	 */
	private HttpURLConnection connection;

	public String httpGet(String url, List<NameValuePair> params) throws IOException {
		// The "?" is added even when params is empty, which gives an address ending in "url?".
		return read(open(url + "?" + encode(params)));
	}

	public String httpPost(String url, List<NameValuePair> params) throws IOException {
		HttpURLConnection conn = open(url);
		// With doOutput set and the method left at its default, HttpURLConnection sends the
		// request as POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public String httpPostWithFile(String url, List<NameValuePair> params, List<NameValuePair> files) throws IOException {
		// The time-based boundary differs between requests. Text fields are written first, then
		// the files, then the closing "--boundary--" line.
		String boundary = "----QHttpClient" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (NameValuePair p : params) {
			// Values go in raw as UTF-8, not URL-encoded, as multipart fields expect.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
					+ p.getValue() + "\r\n").getBytes("UTF-8"));
		}
		byte[] buf = new byte[4096];
		for (NameValuePair f : files) {
			File file = new File(f.getValue());
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getName() + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// A path that does not exist throws FileNotFoundException here, after the earlier
			// parts were already written.
			InputStream in = new FileInputStream(file);
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public void shutdownConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		return connection;
	}

	/**
	 * For example, [format=json, content=a b] gives "format=json&content=a+b". A null name or
	 * value makes URLEncoder throw NullPointerException.
	 */
	private static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
