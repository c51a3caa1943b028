package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.util.XmlUtills;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a gold / precious-metal / futures category (COMMAND_GOLD_DATA). The answer is an
 * XmlUtills document with one record per row and the fields named in FIELDS; prices are plain
 * decimal text. pid is the category asked for and is set on every row by parseData.
 */
public class GoldDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String[] FIELDS = { "code", "name", "fld_name", "fld_type", "price",
			"zhangdiefu", "zhangdie", "open", "high", "low", "lastClose", "buyPrice", "sellPrice",
			"time" };

	public String code;
	private String pid;
	private String name;
	private String fld_name;
	private String fld_type;
	private String price = "";
	private String zhangdiefu = "";
	private String zhangdie = "";
	private String open = "";
	private String high = "";
	private String low = "";
	private String lastClose = "";
	private String buyPrice = "";
	private String sellPrice = "";
	private String time = "";

	public static ArrayList<GoldDataContext> parseData(String data, String pid) throws Exception {
		ArrayList<GoldDataContext> list = XmlUtills.parse(data, GoldDataContext.class, FIELDS);
		for (GoldDataContext context : list) {
			context.pid = pid;
		}
		return list;
	}

	/**
	 * Same sort types as ExchangeRateContext: 2 price, 3 change in percent, 4 change, 5 open,
	 * 6 high, 7 low, 8 last close, 9 buy, 10 sell, 11 time; any other type gives "".
	 */
	public String getAttributeBySortType(int sortType) {
		switch (sortType) {
		case 2:
			return price;
		case 3:
			return zhangdiefu;
		case 4:
			return zhangdie;
		case 5:
			return open;
		case 6:
			return high;
		case 7:
			return low;
		case 8:
			return lastClose;
		case 9:
			return buyPrice;
		case 10:
			return sellPrice;
		case 11:
			return time;
		default:
			return "";
		}
	}

	public String getPid() {
		return pid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFld_name() {
		return fld_name;
	}

	public void setFld_name(String fld_name) {
		this.fld_name = fld_name;
	}

	public String getFld_type() {
		return fld_type;
	}

	public void setFld_type(String fld_type) {
		this.fld_type = fld_type;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setZhangdiefu(String zhangdiefu) {
		this.zhangdiefu = zhangdiefu;
	}

	public void setZhangdie(String zhangdie) {
		this.zhangdie = zhangdie;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = lastClose;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
