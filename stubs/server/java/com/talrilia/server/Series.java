// The backend replacement (a stand-in for the app's servers, which can't be had): price series for the charts.
package com.talrilia.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Chart points of one instrument, worked out from its quote row and its daily closes in
 * series.tsv (code, closes: comma list oldest first, ending the day before today). Daily bars run
 * from the previous close to the close; today's bar is the quote (open, high, low, price). A day's
 * minute path runs open, low, high, close (or open, high, low, close when the close is below the
 * open) with a small wave, always inside the bar.
 */
class Series {
	/** One bar or point: time, open, high, low, close. */
	static class Bar {
		final Calendar time;
		final double open, high, low, close;

		Bar(Calendar time, double open, double high, double low, double close) {
			this.time = time;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
		}
	}

	private final Map<String, String> quote;
	private final double[] closes;

	Series(Data data, Map<String, String> quote) {
		this.quote = quote;
		Map<String, String> row = data.first("series.tsv", "code", quote.get("code"));
		List<Double> values = new ArrayList<Double>();
		if (row != null) {
			for (String value : row.get("closes").split(",")) {
				if (value.trim().length() > 0) {
					values.add(Double.parseDouble(value.trim()));
				}
			}
		}
		if (values.isEmpty()) {
			values.add(value("lastclose"));
		}
		closes = new double[values.size()];
		for (int i = 0; i < closes.length; i++) {
			closes[i] = values.get(i);
		}
	}

	double value(String column) {
		return Data.toDouble(quote.get(column), 0);
	}

	/** Daily bars, oldest first, the last one today's. */
	List<Bar> days() {
		List<Bar> bars = new ArrayList<Bar>();
		for (int i = 0; i < closes.length; i++) {
			double open = i == 0 ? closes[0] : closes[i - 1];
			double close = closes[i];
			double reach = Math.abs(close - open) * 0.4 + close * 0.0008;
			bars.add(new Bar(Data.day(i - closes.length, ""), open, Math.max(open, close) + reach,
					Math.min(open, close) - reach, close));
		}
		bars.add(new Bar(Data.day(0, ""), value("open"), value("high"), value("low"), value("price")));
		return bars;
	}

	/** Daily bars joined into weeks (Monday first) or months. */
	List<Bar> join(int field) {
		List<Bar> out = new ArrayList<Bar>();
		Bar current = null;
		int key = -1;
		for (Bar day : days()) {
			Calendar start = (Calendar) day.time.clone();
			if (field == Calendar.WEEK_OF_YEAR) {
				start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			} else {
				start.set(Calendar.DAY_OF_MONTH, 1);
			}
			int dayKey = start.get(Calendar.YEAR) * 1000 + start.get(Calendar.DAY_OF_YEAR);
			if (current == null || dayKey != key) {
				if (current != null) {
					out.add(current);
				}
				current = new Bar(start, day.open, day.high, day.low, day.close);
				key = dayKey;
			} else {
				current = new Bar(current.time, current.open, Math.max(current.high, day.high),
						Math.min(current.low, day.low), day.close);
			}
		}
		if (current != null) {
			out.add(current);
		}
		return out;
	}

	/**
	 * Minute points from the session start (sessionHour, on the latest day it has passed) to now,
	 * following today's bar.
	 */
	List<Bar> session(int sessionHour) {
		Calendar start = Data.day(0, sessionHour + ":00");
		Calendar now = Calendar.getInstance();
		if (start.after(now)) {
			start.add(Calendar.DAY_OF_MONTH, -1);
		}
		int minutes = (int) ((now.getTimeInMillis() - start.getTimeInMillis()) / 60000) + 1;
		List<Bar> days = days();
		return path(days.get(days.size() - 1), start, minutes, Math.max(minutes, 2));
	}

	/** Minute points of the last n days, each day's path following its bar; today's up to now. */
	List<Bar> minutes(int n) {
		List<Bar> days = days();
		List<Bar> out = new ArrayList<Bar>();
		Calendar now = Calendar.getInstance();
		for (int i = Math.max(0, days.size() - n); i < days.size(); i++) {
			Bar day = days.get(i);
			boolean today = i == days.size() - 1;
			int count = today ? now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1 : 1440;
			out.addAll(path(day, day.time, count, today ? Math.max(count, 2) : 1440));
		}
		return out;
	}

	/** count points of a day's path of length points, one a minute from start. */
	private static List<Bar> path(Bar bar, Calendar start, int count, int length) {
		List<Bar> out = new ArrayList<Bar>();
		boolean up = bar.close >= bar.open;
		double[] keys = { bar.open, up ? bar.low : bar.high, up ? bar.high : bar.low, bar.close };
		double[] at = { 0, 0.3, 0.65, 1 };
		double wave = (bar.high - bar.low) * 0.06;
		for (int i = 0; i < count; i++) {
			double x = length <= 1 ? 1 : (double) i / (length - 1);
			int k = x < at[1] ? 0 : x < at[2] ? 1 : 2;
			double y = keys[k] + (keys[k + 1] - keys[k]) * (x - at[k]) / (at[k + 1] - at[k]);
			if (i > 0 && i < length - 1) {
				// the wave narrows near the bar's high and low, so the path stays inside without flats
				double room = Math.min(y - bar.low, bar.high - y) * 0.8;
				y += Math.max(-room, Math.min(room, wave * Math.sin(i / 6.0) * Math.sin(i / 37.0)));
			}
			Calendar time = (Calendar) start.clone();
			time.add(Calendar.MINUTE, i);
			out.add(new Bar(time, y, y, y, y));
		}
		return out;
	}

	/** Points joined into bars of a number of minutes. */
	static List<Bar> bars(List<Bar> points, int minutes) {
		List<Bar> out = new ArrayList<Bar>();
		Bar current = null;
		long key = -1;
		for (Bar point : points) {
			long pointKey = point.time.getTimeInMillis() / 60000 / minutes;
			if (current == null || pointKey != key) {
				if (current != null) {
					out.add(current);
				}
				Calendar time = (Calendar) point.time.clone();
				time.setTimeInMillis(pointKey * minutes * 60000);
				current = new Bar(time, point.open, point.high, point.low, point.close);
				key = pointKey;
			} else {
				current = new Bar(current.time, current.open, Math.max(current.high, point.high),
						Math.min(current.low, point.low), point.close);
			}
		}
		if (current != null) {
			out.add(current);
		}
		return out;
	}

	/** Bars of a chart type: 1-4 and 18 minute bars (5, 15, 30, 60, 240), 5 days, 6 weeks, 9 months. */
	List<Bar> kline(int type) {
		switch (type) {
		case 1:
			return bars(minutes(2), 5);
		case 2:
			return bars(minutes(3), 15);
		case 3:
			return bars(minutes(6), 30);
		case 4:
			return bars(minutes(11), 60);
		case 18:
			return bars(minutes(41), 240);
		case 6:
			return join(Calendar.WEEK_OF_YEAR);
		case 9:
			return join(Calendar.MONTH);
		default:
			return days();
		}
	}

	/** The last n of a list (all when n is 0). */
	static <T> List<T> last(List<T> list, int n) {
		n = Math.abs(n);
		return n == 0 || n >= list.size() ? list : list.subList(list.size() - n, list.size());
	}
}
