package com.talrilia.forex.com;

import com.talrilia.forex.network.Network;
import com.talrilia.forex.util.Utility;

import java.io.UnsupportedEncodingException;

/**
 * Common text helpers. isNull, split, toUTF8Str and toGBKStr come from Utility; the members
 * here are the ones Utility lacks.
 */
public class CommonUtils extends Utility {

	/**
	 * Decodes bytes with the given charset. A null source returns null.
	 */
	public static String toStr(byte[] source, String charset) throws Exception {
		try {
			return source != null ? new String(source, charset) : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported " + charset + " Encoding Exception" + e);
		}
	}

	/**
	 * Upper-cases the character at index, e.g. ("back", 0) gives "Back".
	 */
	public static String upperCaseString(String str, int index) {
		if (isNull(str) || index < 0 || index >= str.length()) {
			return str;
		}
		return str.substring(0, index) + Character.toUpperCase(str.charAt(index))
				+ str.substring(index + 1);
	}

	/**
	 * True when the search text is null, empty or only blanks (half- or full-width).
	 */
	public static boolean isSearchNull(String str) {
		return isNull(str) || str.replace('\u3000', ' ').trim().length() == 0;
	}

	/**
	 * A news page of the app's own site is shared as the same path on the mobile (wap) site;
	 * any other address is returned unchanged.
	 */
	public static String getNewShareUrl(String url) {
		if (isNull(url)) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart == -1) {
			return url;
		}
		hostStart += 3;
		int hostEnd = url.indexOf('/', hostStart);
		String host = hostEnd == -1 ? url.substring(hostStart) : url.substring(hostStart, hostEnd);
		String path = hostEnd == -1 ? "/" : url.substring(hostEnd);
		String domain = Network.WAPI_URL.substring(Network.WAPI_URL.indexOf('.') + 1);
		if (!host.endsWith(domain)) {
			return url;
		}
		return "http://" + Network.SPECIALNEWS_LIST + path;
	}
}
