// The backend replacement (a stand-in for the app's servers, which can't be had): quotes, charts, search lists.
package com.talrilia.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Quote lists and charts from quotes.tsv (forex: code, name, blocks, weight, open, price,
 * lastclose, high, low, spread, status), gold.tsv (pid, code, name, fld_name, fld_type, open,
 * price, lastclose, high, low, spread, digits), world.tsv (at, name, open, value, lastclose,
 * high, low) and series.tsv (daily closes, see Series).
 */
class Quotes {
	private static final String DEFAULT_COLUMNS = "priceweight,code,name,price,updownrate,updown,open,lastclose,high,low,buyprice,sellprice,datetime";
	/** Rows of one quote-list page, as the app pages by 100. */
	private static final int PAGE = 100;

	private final Data data;

	Quotes(Data data) {
		this.data = data;
	}

	// ---- forex lists: "(" + {"Data":[[row, ...]]} + ");" in GBK, rows holding the asked columns

	/** block=303 basic, 304 cross, 302 all; start row; number of rows (at most a page). */
	Resp sortList(Req req) {
		String block = req.param("block");
		int start = Math.max(0, req.intParam("start", 0));
		int number = Math.min(PAGE, req.intParam("number", PAGE));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : forex()) {
			if (("," + row.get("blocks") + ",").contains("," + block + ",")) {
				rows.add(row);
			}
		}
		List<Map<String, String>> page = new ArrayList<Map<String, String>>();
		for (int i = start; i < rows.size() && page.size() < number; i++) {
			page.add(rows.get(i));
		}
		return quoteAnswer(page, req);
	}

	/** code=FOREXUSDCNY,FOREXEURUSD,... in the order asked (the watchlist and the detail header). */
	Resp quoteList(Req req) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String code : req.param("code").split(",")) {
			Map<String, String> row = quote(code);
			if (row != null) {
				rows.add(row);
			}
		}
		return quoteAnswer(rows, req);
	}

	private Resp quoteAnswer(List<Map<String, String>> rows, Req req) {
		String columns = req.has("column") ? req.param("column") : DEFAULT_COLUMNS;
		StringBuilder json = new StringBuilder("{\"Data\":[[");
		for (int i = 0; i < rows.size(); i++) {
			Map<String, String> values = values(rows.get(i));
			json.append(i == 0 ? "" : ",").append('[');
			String[] names = columns.split(",");
			for (int j = 0; j < names.length; j++) {
				json.append(j == 0 ? "" : ",").append(Data.json(values.get(names[j].trim().toLowerCase())));
			}
			json.append(']');
		}
		json.append("]]}");
		return Resp.text("(" + json + ");", "GBK");
	}

	/** The list columns of a quote; prices are whole numbers of 1/priceweight. */
	private Map<String, String> values(Map<String, String> row) {
		long weight = Long.parseLong(row.get("weight"));
		double price = num(row, "price");
		double last = num(row, "lastclose");
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("priceweight", String.valueOf(weight));
		values.put("code", row.get("code"));
		values.put("name", row.get("name"));
		values.put("price", scaled(price, weight));
		// a fraction of 1/priceweight, so the app's value / priceweight * 100 is the percent
		values.put("updownrate", last == 0 ? "0" : String.format(Locale.ROOT, "%.4f", (price - last) / last * weight));
		values.put("updown", scaled(price - last, weight));
		values.put("open", scaled(num(row, "open"), weight));
		values.put("lastclose", scaled(last, weight));
		values.put("high", scaled(num(row, "high"), weight));
		values.put("low", scaled(num(row, "low"), weight));
		values.put("buyprice", "[" + scaled(price, weight) + "]");
		values.put("sellprice", "[" + scaled(price + num(row, "spread"), weight) + "]");
		values.put("datetime", Data.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
		return values;
	}

	private static String scaled(double value, long weight) {
		return String.valueOf(Math.round(value * weight));
	}

	private static double num(Map<String, String> row, String column) {
		return Data.toDouble(row.get(column), 0);
	}

	private List<Map<String, String>> forex() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : data.table("quotes.tsv")) {
			if (!"0".equals(row.get("status"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** A forex quote by code, with or without the FOREX prefix, case ignored. */
	private Map<String, String> quote(String code) {
		String bare = code.trim().toUpperCase(Locale.ROOT);
		if (bare.startsWith("FOREX")) {
			bare = bare.substring(5);
		}
		for (Map<String, String> row : forex()) {
			if (row.get("code").equalsIgnoreCase(bare)) {
				return row;
			}
		}
		return null;
	}

	// ---- detail charts: "(" + {"PriceWeight","LastClose","Data"} + ");"

	/** code=FOREXUSDCNY&start=..&number=-1440&type=0: today's minute points since 08:00. */
	Resp minute(Req req) {
		Map<String, String> row = quote(req.param("code"));
		if (row == null) {
			return Resp.text("({\"PriceWeight\":1,\"LastClose\":0,\"Data\":[]});", "GBK");
		}
		long weight = Long.parseLong(row.get("weight"));
		List<Series.Bar> points = Series.last(new Series(data, row).session(8), req.intParam("number", 1440));
		StringBuilder json = chartHead(row, weight);
		double sum = 0;
		for (int i = 0; i < points.size(); i++) {
			Series.Bar point = points.get(i);
			sum += point.close;
			json.append(i == 0 ? "" : ",").append("[\"").append(Data.format(point.time, "yyyyMMddHHmmss"))
					.append("\",").append(Math.round(point.close * weight)).append(",0,0,")
					.append(Math.round(sum / (i + 1) * weight)).append(']');
		}
		return Resp.text("(" + json.append("]});") , "GBK");
	}

	/** code, number=-240, type (1-4, 18 minute bars; 5 day, 6 week, 9 month). */
	Resp kline(Req req) {
		Map<String, String> row = quote(req.param("code"));
		if (row == null) {
			return Resp.text("({\"PriceWeight\":1,\"LastClose\":0,\"Data\":[]});", "GBK");
		}
		long weight = Long.parseLong(row.get("weight"));
		List<Series.Bar> all = new Series(data, row).kline(req.intParam("type", 5));
		List<Series.Bar> bars = Series.last(all, req.intParam("number", 240));
		int first = all.size() - bars.size();
		StringBuilder json = chartHead(row, weight);
		for (int i = 0; i < bars.size(); i++) {
			Series.Bar bar = bars.get(i);
			double previous = first + i == 0 ? bar.open : all.get(first + i - 1).close;
			json.append(i == 0 ? "" : ",").append("[\"").append(Data.format(bar.time, "yyyyMMddHHmmss"))
					.append("\",").append(Math.round(previous * weight)).append(',')
					.append(Math.round(bar.open * weight)).append(',').append(Math.round(bar.close * weight))
					.append(',').append(Math.round(bar.high * weight)).append(',')
					.append(Math.round(bar.low * weight)).append(",0,0]");
		}
		return Resp.text("(" + json.append("]});"), "GBK");
	}

	private static StringBuilder chartHead(Map<String, String> row, long weight) {
		return new StringBuilder("{\"PriceWeight\":").append(weight).append(",\"LastClose\":")
				.append(Math.round(num(row, "lastclose") * weight)).append(",\"Data\":[");
	}

	// ---- local search lists

	/**
	 * The whole instrument list. Old lists (data.wiapi host): "status,code,code,FOREX,name" rows
	 * joined by ";". New lists (/download/...): {"data":"[\"row\",...]"}, a row being
	 * [status,"FOREX","code","code","code",weight,0,[["name","code"]]] as text.
	 */
	Resp searchAll(Req req) {
		return searchList(req, true);
	}

	/** Changes to the list: every instrument with its status (0 = removed). */
	Resp searchUpdate(Req req) {
		return searchList(req, false);
	}

	private Resp searchList(Req req, boolean activeOnly) {
		boolean newFormat = req.path.startsWith("/download/");
		List<String> rows = new ArrayList<String>();
		for (Map<String, String> row : data.table("quotes.tsv")) {
			String status = "0".equals(row.get("status")) ? "0" : "1";
			if (activeOnly && "0".equals(status)) {
				continue;
			}
			String code = row.get("code");
			if (newFormat) {
				rows.add("[" + status + ",\"FOREX\",\"" + code + "\",\"" + code + "\",\"" + code + "\","
						+ row.get("weight") + ",0,[[\"" + row.get("name") + "\",\"" + code.substring(0, 3) + "-"
						+ code.substring(3) + "\"]]]");
			} else {
				rows.add(status + "," + code + "," + code + ",FOREX," + row.get("name"));
			}
		}
		StringBuilder out = new StringBuilder();
		if (newFormat) {
			StringBuilder array = new StringBuilder("[");
			for (int i = 0; i < rows.size(); i++) {
				array.append(i == 0 ? "" : ",").append(Data.json(rows.get(i)));
			}
			out.append("{\"data\":").append(Data.json(array.append(']').toString())).append('}');
		} else {
			for (int i = 0; i < rows.size(); i++) {
				out.append(i == 0 ? "" : ";").append(rows.get(i));
			}
		}
		return Resp.text(out.toString());
	}

	// ---- gold, precious metals and futures (XmlUtills records)

	/** pid = category (1 SGE, 7 international, 2 paper gold, 4 bullion, 5 currency metals, 6 COMEX, 3 SHFE). */
	Resp gold(Req req) {
		StringBuilder xml = new StringBuilder("<data>");
		for (Map<String, String> row : data.where("gold.tsv", "pid", req.param("pid"))) {
			int digits = Data.toInt(row.get("digits"), 2);
			double price = num(row, "price");
			double last = num(row, "lastclose");
			String time = Data.format(Calendar.getInstance(), "HH:mm:ss");
			xml.append("<item>").append(Data.el("code", row.get("code"))).append(Data.el("name", row.get("name")))
					.append(Data.el("fld_name", row.get("fld_name"))).append(Data.el("fld_type", row.get("fld_type")))
					.append(Data.el("price", fixed(price, digits)))
					.append(Data.el("zhangdiefu", last == 0 ? "0.00" : fixed((price - last) * 100 / last, 2)))
					.append(Data.el("zhangdie", fixed(price - last, digits)))
					.append(Data.el("open", fixed(num(row, "open"), digits)))
					.append(Data.el("high", fixed(num(row, "high"), digits)))
					.append(Data.el("low", fixed(num(row, "low"), digits)))
					.append(Data.el("lastClose", fixed(last, digits)))
					.append(Data.el("buyPrice", fixed(price, digits)))
					.append(Data.el("sellPrice", fixed(price + num(row, "spread"), digits)))
					.append(Data.el("time", time)).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	private static String fixed(double value, int digits) {
		return String.format(Locale.ROOT, "%." + digits + "f", value);
	}

	/** at = region (0 Asia, 4 Americas, 1 Europe, 2 Middle East, 3 Africa): <table> rows of fld_ fields. */
	Resp world(Req req) {
		StringBuilder xml = new StringBuilder("<root>");
		for (Map<String, String> row : data.where("world.tsv", "at", req.param("at"))) {
			double value = num(row, "value");
			double last = num(row, "lastclose");
			xml.append("<table>").append(Data.el("fld_index", row.get("name")))
					.append(Data.el("fld_time", Data.format(Calendar.getInstance(), "HH:mm")))
					.append(Data.el("fld_value", fixed(value, 2))).append(Data.el("fld_change", fixed(value - last, 2)))
					.append(Data.el("fld_rate", (last == 0 ? "0.00" : fixed((value - last) * 100 / last, 2)) + "%"))
					.append(Data.el("fld_high", fixed(num(row, "high"), 2)))
					.append(Data.el("fld_low", fixed(num(row, "low"), 2)))
					.append(Data.el("fld_area", row.get("at"))).append("</table>");
		}
		return Resp.xml(xml.append("</root>").toString());
	}

	// ---- gold charts (ImageEntity text: a quote line, then one point a line)

	/** /ForexXML/QTMI/QTMI_5_x{code}.xml: the day's minute points since 08:00. */
	Resp forexMinute(Req req) {
		Map<String, String> row = gold(req.path, "QTMI_5_x");
		if (row == null) {
			return Resp.status(404, "no such instrument");
		}
		StringBuilder text = goldQuote(row);
		int digits = Data.toInt(row.get("digits"), 2);
		for (Series.Bar point : new Series(data, row).session(8)) {
			text.append(Data.format(point.time, "yyyyMMddHHmmss")).append(',').append(fixed(point.close, digits))
					.append('\n');
		}
		return Resp.text(text.toString(), "GBK");
	}

	/** /FuturesXML/QTMI/QTMI_5_{code}.xml: the trading session's minute points (night, morning, afternoon). */
	Resp futuresMinute(Req req) {
		Map<String, String> row = gold(req.path, "QTMI_5_");
		if (row == null) {
			return Resp.status(404, "no such instrument");
		}
		StringBuilder text = goldQuote(row);
		int digits = Data.toInt(row.get("digits"), 2);
		double sum = 0;
		int n = 0;
		long volume = 0;
		for (Series.Bar point : new Series(data, row).session(21)) {
			int hhmm = point.time.get(Calendar.HOUR_OF_DAY) * 100 + point.time.get(Calendar.MINUTE);
			if ((hhmm >= 230 && hhmm < 900) || (hhmm >= 1130 && hhmm < 1330) || (hhmm >= 1500 && hhmm < 2100)) {
				continue;
			}
			sum += point.close;
			n++;
			volume += 10 + (n * 37) % 50;
			text.append(Data.format(point.time, "yyyyMMddHHmmss")).append(',').append(fixed(point.close, digits))
					.append(',').append(10 + (n * 37) % 50).append(',').append(fixed(sum / n, digits)).append(',')
					.append(100000 + volume).append('\n');
		}
		return Resp.text(text.toString(), "GBK");
	}

	/** /hq/forexxml.php?code=x{code}&type=d|m&time=1|7|30|5|15|30|60 */
	Resp forexKline(Req req) {
		return goldKline(req, "x", false);
	}

	/** /hq/futuresxml.php?code={code}&type=d|m&time=... */
	Resp futuresKline(Req req) {
		return goldKline(req, "", true);
	}

	private Resp goldKline(Req req, String prefix, boolean futures) {
		String code = req.param("code").trim();
		Map<String, String> row = goldRow(code.startsWith(prefix) ? code.substring(prefix.length()) : code);
		if (row == null) {
			return Resp.status(404, "no such instrument");
		}
		int time = req.intParam("time", 1);
		boolean days = "d".equals(req.param("type"));
		Series series = new Series(data, row);
		List<Series.Bar> bars;
		if (days) {
			bars = time == 7 ? series.join(Calendar.WEEK_OF_YEAR) : time == 30 ? series.join(Calendar.MONTH) : series.days();
		} else {
			bars = Series.bars(series.minutes(time <= 5 ? 2 : time <= 15 ? 3 : time <= 30 ? 6 : 11), time);
		}
		StringBuilder text = goldQuote(row);
		int digits = Data.toInt(row.get("digits"), 2);
		int n = 0;
		for (Series.Bar bar : Series.last(bars, 240)) {
			n++;
			text.append(Data.format(bar.time, days ? "yyyyMMdd" : "MMddHHmm")).append(',')
					.append(fixed(bar.open, digits)).append(',').append(fixed(bar.high, digits)).append(',')
					.append(fixed(bar.low, digits)).append(',').append(fixed(bar.close, digits)).append(',')
					.append(1000 + (n * 53) % 400);
			if (futures) {
				text.append(',').append(fixed((bar.open + bar.close) / 2, digits));
			}
			text.append('\n');
		}
		return Resp.text(text.toString(), "GBK");
	}

	private StringBuilder goldQuote(Map<String, String> row) {
		int digits = Data.toInt(row.get("digits"), 2);
		double price = num(row, "price");
		return new StringBuilder("TM=").append(Data.format(Calendar.getInstance(), "yyyyMMddHHmmss"))
				.append(";PR=").append(fixed(price, digits)).append(";PC=").append(fixed(num(row, "lastclose"), digits))
				.append(";OP=").append(fixed(num(row, "open"), digits)).append(";HI=")
				.append(fixed(num(row, "high"), digits)).append(";LO=").append(fixed(num(row, "low"), digits))
				.append(";BP=").append(fixed(price, digits)).append(";SP=")
				.append(fixed(price + num(row, "spread"), digits)).append('\n');
	}

	/** The gold row named by a chart file name, e.g. QTMI_5_xauusd.xml. */
	private Map<String, String> gold(String path, String prefix) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (!name.startsWith(prefix) || !name.endsWith(".xml")) {
			return null;
		}
		return goldRow(name.substring(prefix.length(), name.length() - 4));
	}

	private Map<String, String> goldRow(String code) {
		for (Map<String, String> row : data.table("gold.tsv")) {
			if (row.get("code").equalsIgnoreCase(code)) {
				return row;
			}
		}
		return null;
	}
}
