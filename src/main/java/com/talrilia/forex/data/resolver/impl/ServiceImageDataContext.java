package com.talrilia.forex.data.resolver.impl;

import java.io.Serializable;

/**
 * Chart answer of COMMAND_LAYOUT_RT / RT_FIRST / KLINE before decoding: data is the JSON text, timetype
 * the chart type that was asked for. ServiceImageDataContextParseUtil decodes it.
 */
public class ServiceImageDataContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private int requestID;
	private String data;
	private int timetype;

	public ServiceImageDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}
}
