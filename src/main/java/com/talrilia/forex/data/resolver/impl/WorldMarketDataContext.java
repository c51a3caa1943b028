/*
 * Carries one index row as strings set after construction. The request id goes to the only
 * constructor and never changes, so every row is tagged with the request it answers. No value is
 * parsed or checked here.
 */
package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * One world-market index row (WorldMarketDataContextParseUtil), tagged with the request id it
 * answers.
 */
public class WorldMarketDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	private String stockName;
	/**
	 * Price, rise, markup and time fields keep the text they were set with, so any number
	 * formatting or rounding happens before they are set. A value that is never set reads as null.
	 */
	private String newprice;
	private String rise;
	private String markup;
	private String mixPrice;
	private String minPrice;
	private String time;

	public WorldMarketDataContext(int requestID) {
		this.requestID = requestID;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getNewprice() {
		return newprice;
	}

	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}

	public String getRise() {
		return rise;
	}

	public void setRise(String rise) {
		this.rise = rise;
	}

	public String getMarkup() {
		return markup;
	}

	public void setMarkup(String markup) {
		this.markup = markup;
	}

	public String getMixPrice() {
		return mixPrice;
	}

	public void setMixPrice(String mixPrice) {
		this.mixPrice = mixPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
