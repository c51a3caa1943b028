// The backend replacement (a stand-in for the app's servers, which can't be had): update check, ads, apps, pages, images.
package com.talrilia.server;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * version.properties (version, date, url, notes, channel; a "pid." prefix overrides a key for one
 * product id), ads.tsv (place: splash or news, id, title, url, img, from, to: the days, relative
 * to today, the ad runs), apps.tsv (name, title, summary, url), the images under img/ and the
 * update packages under apk/.
 */
class Apps {
	private final Data data;

	Apps(Data data) {
		this.data = data;
	}

	/** /version?pid=: "version$|date$|download url$|notes$|channel". */
	Resp version(Req req) {
		Properties props = data.props("version.properties");
		String pid = req.param("pid");
		StringBuilder out = new StringBuilder();
		for (String key : new String[] { "version", "date", "url", "notes", "channel" }) {
			String value = props.getProperty(pid + "." + key, props.getProperty(key, ""));
			out.append(out.length() == 0 && "version".equals(key) ? "" : "$|").append(value);
		}
		return Resp.text(out.toString());
	}

	/** The first ad of a place whose from..to days include today, or null. */
	static Map<String, String> runningAd(Data data, String place) {
		for (Map<String, String> ad : data.where("ads.tsv", "place", place)) {
			if (Data.toInt(ad.get("from"), 1) <= 0 && Data.toInt(ad.get("to"), -1) >= 0) {
				return ad;
			}
		}
		return null;
	}

	/** /Api_openAdInfo.cc?appId=4: the splash ad running today, or an empty <ad/>. */
	Resp splashAd(Req req) {
		Map<String, String> ad = runningAd(data, "splash");
		if (ad == null) {
			return Resp.xml("<ad></ad>");
		}
		String img = ad.get("img");
		return Resp.xml("<ad>" + Data.el("id", ad.get("id")) + Data.el("title", ad.get("title"))
				+ Data.el("url", ad.get("url")) + Data.el("img_480_854", img) + Data.el("img_720_1280", img)
				+ Data.el("img_1080_1920", img) + "</ad>");
	}

	/** /3g/apks.php?appname=&night=: the "more apps" page. */
	Resp appList(Req req) {
		boolean night = "1".equals(req.param("night"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>应用推荐</title></head><body")
				.append(night ? " style=\"background:#222;color:#ccc\"" : "").append("><ul>");
		for (Map<String, String> app : data.table("apps.tsv")) {
			if (!app.get("name").equals(req.param("appname"))) {
				html.append("<li><a href=\"").append(Data.xml(app.get("url"))).append("\">").append(Data.xml(app.get("title")))
						.append("</a> ").append(Data.xml(app.get("summary"))).append("</li>");
			}
		}
		return new Resp(200, "text/html; charset=UTF-8", html.append("</ul></body></html>").toString().getBytes(Data.UTF8));
	}

	/** /fxapp/wh1.php: the conversion tool page, one row per pair with its latest price. */
	Resp converter(Req req) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>汇率换算</title></head><body>");
		if (!"none".equals(req.param("header"))) {
			html.append("<h1>汇率换算</h1>");
		}
		html.append("<table>");
		for (Map<String, String> row : data.table("quotes.tsv")) {
			if (!"0".equals(row.get("status"))) {
				html.append("<tr><td>").append(Data.xml(row.get("name"))).append("</td><td>1 ")
						.append(row.get("code").substring(0, 3)).append(" = ")
						.append(String.format(Locale.ROOT, "%.4f", Data.toDouble(row.get("price"), 0))).append(' ')
						.append(row.get("code").substring(3)).append("</td></tr>");
			}
		}
		html.append("</table><p>").append(Data.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm")).append("</p></body></html>");
		return new Resp(200, "text/html; charset=UTF-8", html.toString().getBytes(Data.UTF8));
	}

	/** Any *.apk: the file of that name under apk/ (the update the version answer points to). */
	Resp download(Req req) {
		File file = data.file("apk/" + req.path.substring(req.path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			System.err.println("[backend] 404 no package " + req.url());
			return Resp.status(404, "no such package");
		}
		return new Resp(200, "application/vnd.android.package-archive", Data.readBytes(file));
	}

	/**
	 * Any *.png/*.jpg/*.gif: the file of that name under img/. The list loader asks for a resized
	 * copy ("name_480x360.jpg" under another host); it gets the file itself.
	 */
	Resp image(Req req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		File file = data.file("img/" + name);
		if (!file.isFile()) {
			file = data.file("img/" + name.replaceFirst("_\\d+x\\d+(\\.[A-Za-z]+)$", "$1"));
		}
		if (!file.isFile()) {
			System.err.println("[backend] 404 no image " + req.url());
			return Resp.status(404, "no such image");
		}
		String lower = name.toLowerCase(Locale.ROOT);
		String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
		return new Resp(200, type, Data.readBytes(file));
	}
}
