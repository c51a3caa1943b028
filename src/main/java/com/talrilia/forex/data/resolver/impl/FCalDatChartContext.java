package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * One point of an indicator's history chart (XmlUtills fields period, realdata; title, country and
 * unit come from the document).
 */
public class FCalDatChartContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private String period;
	private String realdata;
	private String unit;
	private String title;
	private String country;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getRealdata() {
		return realdata;
	}

	public void setRealdata(String realdata) {
		this.realdata = realdata;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
