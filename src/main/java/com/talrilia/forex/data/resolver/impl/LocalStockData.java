package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.com.CommonUtils;

/**
 * One watchlist entry (Utility.shareStockRecent). It is stored in preferences as its toString(),
 * "code,name", and read back by createInstance. Two entries are equal when their codes are.
 * Not joined with ExchangeRateContext: that class's setName adds "100" for JPYCNY and
 * Utility.getStockDataContextInRecent copies the name into one, so this one must keep the raw name.
 */
public class LocalStockData {

	private String code;
	private String name;

	/**
	 * Reads "code,name" (the name may be missing). Returns null for an empty line or code.
	 */
	public static LocalStockData createInstance(String line) {
		if (CommonUtils.isNull(line)) {
			return null;
		}
		String[] items = line.split(",", 2);
		if (CommonUtils.isNull(items[0])) {
			return null;
		}
		LocalStockData data = new LocalStockData();
		data.setCode(items[0]);
		if (items.length > 1) {
			data.setName(items[1]);
		}
		return data;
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

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LocalStockData && code != null
				&& code.equals(((LocalStockData) obj).code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public String toString() {
		return code + "," + (name == null ? "" : name);
	}
}
