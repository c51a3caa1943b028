/*
 * Chart point holding just a period label and one scaled long value: getTimestamp returns the
 * period, getClose returns the value, and every other IElementData getter returns 0.
 */
package com.talrilia.forex.data.entity;

public class CalDataChartElement implements IElementData{
	private String period;
	private long realdata;
	@Override
	public long getAverage() {
		
		return 0;
	}

	@Override
	public long getClose() {
		
		return this.realdata;
	}

	@Override
	public long getHigh() {
		
		return 0;
	}

	@Override
	public long getLow() {
		
		return 0;
	}

	@Override
	public long getOpen() {
		
		return 0;
	}

	@Override
	public long getPreClose() {
		
		return 0;
	}

	@Override
	public String getTimestamp() {
		
		return this.period;
	}

	@Override
	public long getVol() {
		
		return 0;
	}
	
	public void setTimestamp(String period){
		this.period = period;
		
	}
	
	public void setClose(long realdata){
		this.realdata=realdata;
	}

}
