package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * One bank board row (XmlUtills). A bank's board (COMMAND_BRAND_PRICE) lists currencies with their
 * code; a currency's board (COMMAND_CURRENCY_BRAND_PRICE) lists banks.
 */
public class BrandPriceDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String currency;
	private String bank;
	private String cenPrice;
	private String buyPrice1;
	private String buyPrice2;
	private String sellPrice;

	/**
	 * The currency code, which is what COMMAND_CURRENCY_BRAND_PRICE asks for.
	 */
	public String getId() {
		return code;
	}

	/**
	 * Sort types as BrandPriceAdapter's header uses them: 2 middle price, 3 buyPrice1, 4 buyPrice2,
	 * 5 sell price; any other type gives "".
	 */
	public String getAttributeBySortType(int sortType) {
		switch (sortType) {
		case 2:
			return cenPrice;
		case 3:
			return buyPrice1;
		case 4:
			return buyPrice2;
		case 5:
			return sellPrice;
		default:
			return "";
		}
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCenPrice() {
		return cenPrice;
	}

	public void setCenPrice(String cenPrice) {
		this.cenPrice = cenPrice;
	}

	public String getBuyPrice1() {
		return buyPrice1;
	}

	public void setBuyPrice1(String buyPrice1) {
		this.buyPrice1 = buyPrice1;
	}

	public String getBuyPrice2() {
		return buyPrice2;
	}

	public void setBuyPrice2(String buyPrice2) {
		this.buyPrice2 = buyPrice2;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
}
