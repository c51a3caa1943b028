// The backend replacement (a stand-in for the app's servers, which can't be had): news lists and articles.
package com.talrilia.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * News from news.tsv (id, channels: comma list of channel ids, subtype: 1 article, 9 special topic,
 * special: the topic id an article belongs to, title, abstract, img, media, age: minutes since
 * publication, codes: currency pairs it concerns, important, push: 1 when it was pushed, body:
 * the article HTML), focus pictures from focus.tsv (channel, id, title, img, url, isnews,
 * platform) and the list ad from ads.tsv (place "news").
 */
class News {
	private final Data data;

	News(Data data) {
		this.data = data;
	}

	/** Published articles, newest first. */
	private List<Map<String, String>> all() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(data.table("news.tsv"));
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Data.toInt(a.get("age"), 0) - Data.toInt(b.get("age"), 0);
			}
		});
		return rows;
	}

	private Map<String, String> byId(String id) {
		return data.first("news.tsv", "id", id.trim());
	}

	private static Calendar published(Map<String, String> row) {
		return Data.minutesAgo(Data.toInt(row.get("age"), 0));
	}

	private static <T> List<T> page(List<T> rows, int size, int page) {
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** One <news> entry of the list documents. */
	private static String entry(Map<String, String> row) {
		return "<news>" + Data.el("id", row.get("id")) + Data.el("title", row.get("title"))
				+ Data.el("time", Data.format(published(row), "MM-dd HH:mm")) + Data.el("img", row.get("img"))
				+ Data.el("subtype", row.get("subtype")) + Data.el("url", "9".equals(row.get("subtype")) ? url(row) : "")
				+ Data.el("abstract", row.get("abstract")) + Data.el("important", row.get("important")) + "</news>";
	}

	private static String url(Map<String, String> row) {
		return "http://news.fxnews.example/" + row.get("id") + ".html";
	}

	/**
	 * /Api_newsXml_v1.cc?pid=channel&pn=page&pc=size: a page of the channel's articles; page 1 also
	 * carries the channel's focus pictures as <frame> records.
	 */
	Resp list(Req req) {
		String channel = req.param("pid");
		int pageNo = Math.max(1, req.intParam("pn", 1));
		int size = Math.max(1, req.intParam("pc", 20));
		StringBuilder xml = new StringBuilder("<doc>");
		if (pageNo == 1) {
			for (Map<String, String> frame : data.where("focus.tsv", "channel", channel)) {
				xml.append("<frame>").append(Data.el("id", frame.get("id"))).append(Data.el("title", frame.get("title")))
						.append(Data.el("img", frame.get("img"))).append(Data.el("url", frame.get("url")))
						.append(Data.el("isnews", frame.get("isnews"))).append(Data.el("platform", frame.get("platform")))
						.append(Data.el("subtype", "1")).append("</frame>");
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : all()) {
			if (("," + row.get("channels") + ",").contains("," + channel + ",")) {
				rows.add(row);
			}
		}
		for (Map<String, String> row : page(rows, size, pageNo)) {
			xml.append(entry(row));
		}
		return Resp.xml(xml.append("</doc>").toString());
	}

	/**
	 * /Api_newsDetail.cc?newsId=, /news/gethtml2.0.php?id=, /news/getcont.php?id=: one article. The
	 * HTML reader's answers (the first two) start the body with the article's picture and end it with
	 * the related articles, each a link that calls the reader's javatojs.onTjNewsAction(id); the text
	 * reader's (getcont, which shows the picture itself) is the body alone. The body comes as CDATA:
	 * the offline download looks for the body's image addresses in the answer's raw text.
	 */
	Resp detail(Req req) {
		Map<String, String> row = byId(req.has("newsId") ? req.param("newsId") : req.param("id"));
		if (row == null) {
			return Resp.xml("<doc></doc>");
		}
		String body = row.get("body");
		if (!req.path.equals("/news/getcont.php")) {
			body = (row.get("img").length() > 0 ? "<p><img src=\"" + row.get("img") + "\"></p>" : "") + body + relatedLinks(row);
		}
		return Resp.xml("<doc><news>" + Data.el("id", row.get("id")) + Data.el("title", row.get("title"))
				+ Data.el("date", Data.format(published(row), "yyyy-MM-dd HH:mm")) + Data.el("media", row.get("media"))
				+ "<content><![CDATA[" + body + "]]></content>" + Data.el("picture", row.get("img")) + Data.el("url", url(row))
				+ Data.el("mvideo", "") + "</news></doc>");
	}

	/**
	 * Up to 3 newest other articles of the same special topic (or the topic and its articles) or
	 * sharing a currency pair, as a "相关新闻" list; "" when there are none.
	 */
	private String relatedLinks(Map<String, String> row) {
		String id = row.get("id");
		String topic = row.get("special");
		StringBuilder html = new StringBuilder();
		int count = 0;
		for (Map<String, String> other : all()) {
			if (count == 3 || id.equals(other.get("id"))) {
				continue;
			}
			boolean sameTopic = topic.length() > 0 && (topic.equals(other.get("special")) || topic.equals(other.get("id")))
					|| id.equals(other.get("special"));
			boolean samePair = false;
			for (String code : row.get("codes").split(",")) {
				samePair |= code.length() > 0 && ("," + other.get("codes") + ",").contains("," + code + ",");
			}
			if (sameTopic || samePair) {
				html.append("<li><a href=\"javascript:window.javatojs.onTjNewsAction('").append(other.get("id")).append("')\">")
						.append(other.get("title")).append("</a></li>");
				count++;
			}
		}
		return count == 0 ? "" : "<div class=\"related\"><h3>相关新闻</h3><ul>" + html + "</ul></div>";
	}

	/** /2.0/special_mobile_interface.jsp?spid=topic&w=width: the topic's articles. */
	Resp special(Req req) {
		StringBuilder xml = new StringBuilder("<doc>");
		for (Map<String, String> row : all()) {
			if (req.param("spid").equals(row.get("special"))) {
				xml.append(entry(row));
			}
		}
		return Resp.xml(xml.append("</doc>").toString());
	}

	/** /news/forexnews.php?code=USDCNY&c=count&p=page: articles about a pair (XmlUtills records). */
	Resp related(Req req) {
		String code = req.param("code").trim().toUpperCase();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : all()) {
			if (code.length() > 0 && ("," + row.get("codes") + ",").toUpperCase().contains("," + code + ",")) {
				rows.add(row);
			}
		}
		StringBuilder xml = new StringBuilder("<data>");
		for (Map<String, String> row : page(rows, Math.max(1, req.intParam("c", 20)), Math.max(1, req.intParam("p", 1)))) {
			xml.append("<item>").append(Data.el("id", row.get("id"))).append(Data.el("title", row.get("title")))
					.append(Data.el("time", Data.format(published(row), "MM-dd HH:mm"))).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	/**
	 * /Api_tipsList.cc?appId=4&pc=size&pn=page: pushed articles, newest first, with place 2 today,
	 * 1 yesterday, 0 earlier (XmlUtills records).
	 */
	Resp pushHistory(Req req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : all()) {
			if ("1".equals(row.get("push"))) {
				rows.add(row);
			}
		}
		StringBuilder xml = new StringBuilder("<data>");
		for (Map<String, String> row : page(rows, Math.max(1, req.intParam("pc", 20)), Math.max(1, req.intParam("pn", 1)))) {
			int days = -Data.offsetOf(published(row));
			xml.append("<item>").append(Data.el("id", row.get("id"))).append(Data.el("title", row.get("title")))
					.append(Data.el("place", days <= 0 ? "2" : days == 1 ? "1" : "0"))
					.append(Data.el("newsTime", Data.format(published(row), "MM-dd HH:mm"))).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	/** The news list's ad (ad.example/?_ajax=..&action=getad): the first ad of place "news" running today. */
	Resp listAd(Req req) {
		Map<String, String> ad = Apps.runningAd(data, "news");
		if (ad == null) {
			return Resp.json("{\"errorCode\":1,\"rs\":{}}");
		}
		return Resp.json("{\"errorCode\":0,\"rs\":{\"android\":" + Data.obj("url", ad.get("url"), "imageurl", ad.get("img"),
				"title", ad.get("title")) + "}}");
	}
}
