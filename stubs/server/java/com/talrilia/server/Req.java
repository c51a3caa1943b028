// The backend replacement (a stand-in for the app's servers, which can't be had): one HTTP request.
package com.talrilia.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the app sent it: method, host, path, the query and form fields (kept percent-encoded
 * until read, because the app encodes some in GBK and most in UTF-8), headers and cookies.
 */
class Req {
	final String method;
	final String host;
	final String path;
	final String query;
	final Map<String, String> headers;
	final byte[] body;
	/** Raw (still encoded) values; the first of a repeated name wins. */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/** Multipart fields of a share post, decoded as UTF-8. */
	final Map<String, String> parts = new LinkedHashMap<String, String>();

	Req(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
		this.method = method;
		this.host = host;
		this.path = path;
		this.query = query == null ? "" : query;
		this.headers = headers;
		this.body = body;
		addParams(this.query);
		String type = header("content-type");
		if (body.length > 0 && type != null && type.startsWith("multipart/form-data")) {
			readParts(type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			addParams(new String(body, Data.LATIN1));
		}
		String cookie = header("cookie");
		if (cookie != null) {
			for (String item : cookie.split(";")) {
				int eq = item.indexOf('=');
				String name = eq < 0 ? "" : item.substring(0, eq).trim().toLowerCase();
				String value = (eq < 0 ? item : item.substring(eq + 1)).trim();
				if (!cookies.containsKey(name)) {
					cookies.put(name, value);
				}
			}
		}
	}

	private void addParams(String text) {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			if (!params.containsKey(name)) {
				params.put(name, eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
	}

	private void readParts(String boundary) {
		String text = new String(body, Data.UTF8);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int nameAt = part.indexOf("name=\"");
			int split = part.indexOf("\r\n\r\n");
			if (nameAt < 0 || split < 0) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			parts.put(name, part.substring(0, split).contains("filename=") ? "(file)" : value);
		}
	}

	String header(String name) {
		return headers.get(name.toLowerCase());
	}

	boolean has(String name) {
		return params.containsKey(name);
	}

	/** A field decoded as UTF-8; "" when absent. */
	String param(String name) {
		return param(name, "UTF-8");
	}

	String param(String name, String charset) {
		String raw = params.get(name);
		return raw == null ? "" : decode(raw, Charset.forName(charset));
	}

	int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A cookie by name, case ignored; the name "" is a cookie header holding a bare value. */
	String cookie(String name) {
		return cookies.get(name.toLowerCase());
	}

	Map<String, String> cookies() {
		return cookies;
	}

	String url() {
		return host + path + (query.length() > 0 ? "?" + query : "");
	}

	/**
	 * Percent-decoding over bytes: the text holds one byte per char (raw bytes the app did not
	 * encode pass through), "+" is a space, and the bytes are read in the given charset.
	 */
	static String decode(String raw, Charset charset) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '+') {
				bytes.write(' ');
			} else if (c == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
				bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				bytes.write(c & 0xff);
			}
		}
		return new String(bytes.toByteArray(), charset);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}
}
