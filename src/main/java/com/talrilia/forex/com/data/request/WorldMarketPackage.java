/*
 * Requests market data for one market type through a GET query with the single key "at", and
 * returns the reply as UTF-8 text. setMarketType can change the type before getRequestData is
 * called.
 */
package com.talrilia.forex.com.data.request;

import com.talrilia.forex.com.CommonUtils;

/**
 * 国际市场       
 * 
 *
 */
public class WorldMarketPackage extends DataPackage{
	private static final long serialVersionUID = 1L;
	private String marketType;
	private static final String TEMPMARKETTYPE_TAG = "at";
	
	public String getMarketType() {
		return marketType;
	}
	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}
	@Override
	public int headerSize() {
		return 0;
	}
	
	public WorldMarketPackage(int requestID,String marketType){
		this.requestID = requestID;
		this.marketType = marketType;
	}
	@Override
	public String getRequestMethod() {
		return GET;
	}
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// marketType is added unencoded; trim removes whitespace only at the ends, so " x " gives
		// "at=x".
		param.append(TEMPMARKETTYPE_TAG).append("=").append(marketType);
		return param.toString().trim();
	}
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
	
}
