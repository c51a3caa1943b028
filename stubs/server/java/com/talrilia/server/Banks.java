// The backend replacement (a stand-in for the app's servers, which can't be had): bank exchange-rate boards.
package com.talrilia.server;

import java.util.Locale;
import java.util.Map;

/**
 * banks.tsv (code, name), currencies.tsv (code, name) and prices.tsv (bank, currency, cen, buy1,
 * buy2, sell: yuan per 100 units; buy1 is the bank's buying rate for transfers, buy2 for cash).
 */
class Banks {
	private final Data data;

	Banks(Data data) {
		this.data = data;
	}

	/** /hq/getbanklist.php: <data><code/><name/></data> per bank. */
	Resp banks(Req req) {
		return codeList("banks.tsv");
	}

	/** /hq/getcurrlist.php: <data><code/><name/></data> per currency. */
	Resp currencies(Req req) {
		return codeList("currencies.tsv");
	}

	private Resp codeList(String table) {
		StringBuilder xml = new StringBuilder("<root>");
		for (Map<String, String> row : data.table(table)) {
			xml.append("<data>").append(Data.el("code", row.get("code"))).append(Data.el("name", row.get("name")))
					.append("</data>");
		}
		return Resp.xml(xml.append("</root>").toString());
	}

	/** /hq/quote_bank.php?bank=BC: one bank's board, a record per currency. */
	Resp bankPrices(Req req) {
		StringBuilder xml = new StringBuilder("<data>");
		for (Map<String, String> row : data.where("prices.tsv", "bank", req.param("bank").trim().toUpperCase(Locale.ROOT))) {
			Map<String, String> currency = data.first("currencies.tsv", "code", row.get("currency"));
			xml.append("<item>").append(Data.el("code", row.get("currency")))
					.append(Data.el("currency", currency == null ? row.get("currency") : currency.get("name")))
					.append(prices(row)).append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	/** /hq/quote_curr.php?code=USD: one currency across banks, a record per bank. */
	Resp currencyPrices(Req req) {
		StringBuilder xml = new StringBuilder("<data>");
		for (Map<String, String> row : data.where("prices.tsv", "currency", req.param("code").trim().toUpperCase(Locale.ROOT))) {
			Map<String, String> bank = data.first("banks.tsv", "code", row.get("bank"));
			xml.append("<item>").append(Data.el("code", row.get("currency")))
					.append(Data.el("bank", bank == null ? row.get("bank") : bank.get("name"))).append(prices(row))
					.append("</item>");
		}
		return Resp.xml(xml.append("</data>").toString());
	}

	private static String prices(Map<String, String> row) {
		return Data.el("cenPrice", money(row.get("cen"))) + Data.el("buyPrice1", money(row.get("buy1")))
				+ Data.el("buyPrice2", money(row.get("buy2"))) + Data.el("sellPrice", money(row.get("sell")));
	}

	/** Two decimals, or empty for a price the bank does not give (the app shows "--"). */
	private static String money(String value) {
		return value == null || value.trim().length() == 0 ? ""
				: String.format(Locale.ROOT, "%.2f", Data.toDouble(value, 0));
	}
}
