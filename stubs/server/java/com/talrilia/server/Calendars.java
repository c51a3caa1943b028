// The backend replacement (a stand-in for the app's servers, which can't be had): the economic calendar.
package com.talrilia.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Calendar rows whose dates are days relative to today, so "today" always has rows:
 * calendar_data.tsv (id, day, time, country, title, ecotarget, important, expect, before, real,
 * unit), calendar_events.tsv (id, day, time, country, title, newsid, important) and
 * calendar_history.tsv (ecotarget, day, real, expect: earlier releases of an indicator). A data
 * row's actual value is only given once its time has passed.
 * <p>
 * Lists are XmlUtills documents: one <time>yyyy.MM.dd 周X</time> before each day's <item> records
 * (the day screens show it as their title; the week screens find the day's section by its date).
 */
class Calendars {
	private static final String HOST = "http://wiapi.fxnews.example";

	private final Data data;

	Calendars(Data data) {
		this.data = data;
	}

	/** A row's date and time. */
	private static Calendar when(Map<String, String> row) {
		return Data.day(Data.toInt(row.get("day"), 0), row.get("time"));
	}

	/** Rows of a table between st and et (yyyy-MM-dd, both included) that contain the key, by time. */
	private List<Map<String, String>> between(String table, String st, String et, String key) {
		Calendar from = Data.parseDate(st);
		Calendar to = Data.parseDate(et);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (from == null || to == null) {
			return rows;
		}
		int first = Data.offsetOf(from);
		int last = Data.offsetOf(to);
		for (Map<String, String> row : data.table(table)) {
			int day = Data.toInt(row.get("day"), 0);
			if (day >= first && day <= last && (key.length() == 0 || row.get("title").contains(key)
					|| row.get("country").contains(key))) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return when(a).compareTo(when(b));
			}
		});
		return rows;
	}

	private interface Item {
		String of(Map<String, String> row);
	}

	/** The document: rows grouped by day, each day opened by its <time>. */
	private static Resp days(List<Map<String, String>> rows, Item item) {
		StringBuilder xml = new StringBuilder("<data>");
		int day = Integer.MIN_VALUE;
		for (Map<String, String> row : rows) {
			int rowDay = Data.toInt(row.get("day"), 0);
			if (rowDay != day) {
				Calendar cal = Data.day(rowDay, "");
				xml.append(Data.el("time", Data.format(cal, "yyyy.MM.dd") + " " + Data.week(cal)));
				day = rowDay;
			}
			xml.append("<item>").append(item.of(row)).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	private static <T> List<T> page(List<T> rows, int size, int page) {
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	private String dataItem(Map<String, String> row, String timePattern) {
		boolean released = !when(row).after(Calendar.getInstance());
		String target = row.get("ecotarget");
		boolean history = !data.where("calendar_history.tsv", "ecotarget", target).isEmpty();
		return Data.el("id", row.get("id")) + Data.el("title", row.get("title")) + Data.el("country", row.get("country"))
				+ Data.el("ecotarget", target) + Data.el("ischart", history ? "1" : "0")
				+ Data.el("urld", history ? HOST + "/calendar/fdata_chart.php?ec=" + target : "")
				+ Data.el("urll", history ? HOST + "/calendar/fdata_history.php?ec=" + target : "")
				+ Data.el("promptdate", Data.format(when(row), timePattern))
				+ Data.el("realdata", released ? row.get("real") : "") + Data.el("expectdata", row.get("expect"))
				+ Data.el("beforedata", row.get("before")) + Data.el("important", row.get("important"));
	}

	private static String eventItem(Map<String, String> row, String timePattern) {
		return Data.el("id", row.get("id")) + Data.el("title", row.get("title")) + Data.el("country", row.get("country"))
				+ Data.el("newsid", row.get("newsid")) + Data.el("promptdate", Data.format(when(row), timePattern))
				+ Data.el("important", row.get("important"));
	}

	/** /calendar/fdata.php?st=&et=: the indicators released in the days. */
	Resp data(Req req) {
		return days(between("calendar_data.tsv", req.param("st"), req.param("et"), ""), new Item() {
			public String of(Map<String, String> row) {
				return dataItem(row, "HH:mm");
			}
		});
	}

	/** /calendar/fevent.php?st=&et=: the events of the days. */
	Resp events(Req req) {
		return days(between("calendar_events.tsv", req.param("st"), req.param("et"), ""), new Item() {
			public String of(Map<String, String> row) {
				return eventItem(row, "HH:mm");
			}
		});
	}

	/** /calendar/fdata_search.php?st=&et=&c=&p=&key=: a page of matching indicators. */
	Resp searchData(Req req) {
		List<Map<String, String>> rows = between("calendar_data.tsv", req.param("st"), req.param("et"), req.param("key").trim());
		return days(page(rows, Math.max(1, req.intParam("c", 20)), Math.max(1, req.intParam("p", 1))), new Item() {
			public String of(Map<String, String> row) {
				return dataItem(row, "yyyy-MM-dd HH:mm");
			}
		});
	}

	/** /calendar/fevent_search.php?st=&et=&c=&p=&key=: a page of matching events. */
	Resp searchEvents(Req req) {
		List<Map<String, String>> rows = between("calendar_events.tsv", req.param("st"), req.param("et"), req.param("key").trim());
		return days(page(rows, Math.max(1, req.intParam("c", 20)), Math.max(1, req.intParam("p", 1))), new Item() {
			public String of(Map<String, String> row) {
				return eventItem(row, "yyyy-MM-dd HH:mm");
			}
		});
	}

	/**
	 * The releases of an indicator, oldest first: its history rows and any released calendar row.
	 * Each is {date and time (yyyy-MM-dd HH:mm), real, expect, before, period}; history rows take
	 * the release time of the indicator's calendar row.
	 */
	private List<String[]> releases(String target) {
		List<String[]> out = new ArrayList<String[]>();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(data.where("calendar_history.tsv", "ecotarget", target));
		for (Map<String, String> row : data.where("calendar_data.tsv", "ecotarget", target)) {
			if (!when(row).after(Calendar.getInstance()) && row.get("real").length() > 0) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Data.toInt(a.get("day"), 0) - Data.toInt(b.get("day"), 0);
			}
		});
		Map<String, String> indicator = data.first("calendar_data.tsv", "ecotarget", target);
		String releaseTime = indicator == null ? "" : indicator.get("time");
		String before = "";
		for (Map<String, String> row : rows) {
			Calendar day = Data.day(Data.toInt(row.get("day"), 0), row.containsKey("time") ? row.get("time") : releaseTime);
			Calendar period = (Calendar) day.clone();
			period.add(Calendar.MONTH, -1);
			out.add(new String[] { Data.format(day, "yyyy-MM-dd HH:mm"), row.get("real"), row.get("expect"), before,
					Data.format(period, "yyyy-MM") });
			before = row.get("real");
		}
		return out;
	}

	/** /calendar/fdata_history.php?ec=: the releases, newest first. */
	Resp history(Req req) {
		List<String[]> releases = releases(req.param("ec"));
		StringBuilder xml = new StringBuilder("<data>");
		for (int i = releases.size() - 1; i >= 0; i--) {
			String[] r = releases.get(i);
			xml.append("<item>").append(Data.el("promptdate", r[0])).append(Data.el("realdata", r[1]))
					.append(Data.el("expectdata", r[2])).append(Data.el("beforedata", r[3])).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	/** /calendar/fdata_chart.php?ec=: title, country and unit, then the releases newest first (the app turns them round). */
	Resp chart(Req req) {
		String target = req.param("ec");
		Map<String, String> row = data.first("calendar_data.tsv", "ecotarget", target);
		StringBuilder xml = new StringBuilder("<data>");
		if (row != null) {
			xml.append(Data.el("title", row.get("title"))).append(Data.el("country", row.get("country")))
					.append(Data.el("unit", row.get("unit")));
		}
		List<String[]> releases = releases(target);
		for (int i = releases.size() - 1; i >= 0; i--) {
			String[] r = releases.get(i);
			xml.append("<item>").append(Data.el("period", r[4])).append(Data.el("realdata", r[1])).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}
}
