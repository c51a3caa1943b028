// The backend replacement (a stand-in for the app's servers, which can't be had): one HTTP answer.
package com.talrilia.server;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

class Resp {
	final int status;
	final String type;
	final byte[] body;
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	Resp(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Resp text(String text) {
		return text(text, "UTF-8");
	}

	/** Text in the charset the app's package decodes it with (most UTF-8, quotes GBK). */
	static Resp text(String text, String charset) {
		return new Resp(200, "text/plain; charset=" + charset, text.getBytes(Charset.forName(charset)));
	}

	static Resp xml(String xml) {
		return new Resp(200, "text/xml; charset=UTF-8", xml.getBytes(Data.UTF8));
	}

	static Resp json(String json) {
		return new Resp(200, "application/json; charset=UTF-8", json.getBytes(Data.UTF8));
	}

	static Resp status(int status, String text) {
		return new Resp(status, "text/plain; charset=UTF-8", text.getBytes(Data.UTF8));
	}

	Resp header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
