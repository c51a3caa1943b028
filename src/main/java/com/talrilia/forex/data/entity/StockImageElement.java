/*
 * Reads chart fields from a Hashtable keyed by HisDataDecoder constants and returns them as longs
 * or a string timestamp. The table is the caller's own instance, so writes on either side are seen
 * by the other. With a null table every getter returns its default and the setters do nothing.
 * clone builds a new point carrying over the timestamp, close, average and running totals.
 */
package com.talrilia.forex.data.entity;

import java.util.Hashtable;

public class StockImageElement implements IElementData{
	/**
	 * Values under the price and volume keys must be Long, because the getters cast them and any
	 * other type throws ClassCastException.
	 */
	private Hashtable<Integer, Object> stockData = null;
	public StockImageElement(Hashtable<Integer, Object> stockData){
		this.stockData = stockData;
	}
	@Override
	public long getPreClose() {
		// Here and in the other price and volume getters, -1 marks a missing key; the two total
		// getters default to 0 instead.
		long preColse = -1l;
		Object obj = objectForKey(HisDataDecoder.PRECLOSE);
		if(obj!=null) preColse = (Long)obj;
		return preColse;
	}
	@Override
	public long getAverage() {
		long average = -1l;
		Object obj = objectForKey(HisDataDecoder.AVERAGE);
		if(obj!=null) average = (Long)obj;
		
		return average;
	}
	
	@Override
	public long getClose() {
		long close = -1l;
		Object obj = objectForKey(HisDataDecoder.CLOSE);
		if(obj!=null) close = (Long)obj;
		return close;
	}
	@Override
	public long getHigh() {
		long high = -1l;
		Object obj = objectForKey(HisDataDecoder.HIGH);
		if(obj!=null) high = (Long)obj;
		return high;
	}
	
	@Override
	public long getLow() {
		long low = -1l;
		Object obj = objectForKey(HisDataDecoder.LOW);
		if(obj!=null) low = (Long)obj;
		return low;
	}
	
	@Override
	public long getOpen() {
		long open = -1l;
		Object obj = objectForKey(HisDataDecoder.OPEN);
		if(obj!=null) open = (Long)obj;
		return open;
	}
	
	@Override
	public String getTimestamp() {
		// Converted with String.valueOf, so any stored type works; a missing value gives the empty
		// string.
		String time = "";
		Object obj = objectForKey(HisDataDecoder.TIMESTAMP);
		if(obj!=null) time = String.valueOf(obj);
		return time;
	}
	
	 @Override
	 public long getVol() {
		long vol = -1l;
		Object obj = objectForKey(HisDataDecoder.VOL);
		if(obj!=null) vol = (Long)obj;
		return vol;
	 }
	 
	 public long getTurnover() {
		long turnover = -1l;
		Object obj = objectForKey(HisDataDecoder.TURNOVER);
		if(obj!=null) turnover = (Long)obj;
		return turnover;
	 }
	 
	 public long getTotalVol(){
		 long totalVol = 0;
	    	Object obj = objectForKey(HisDataDecoder.TOTALVOL);
	    	if(obj!=null) totalVol = (Long)obj;
	    	return totalVol;
	 }

	 public long getTotalTurnover(){
			long totalTurnover = 0;
			Object obj = objectForKey(HisDataDecoder.TOTALTURNOVER);
			if(obj!=null) totalTurnover = (Long)obj;
			return totalTurnover;
	 }
	 
	 
	 public void setTotalVol(long totalVol){
		 // Zero or negative totals are ignored, which keeps any total stored earlier.
		 if(totalVol>0) setValueToKey(HisDataDecoder.TOTALVOL,totalVol);
	 }
	 
	 public void setTotalTurnover(long totalTurnover){
		 if(totalTurnover>0) setValueToKey(HisDataDecoder.TOTALTURNOVER,totalTurnover);
	 }
	 public void setAverage(long average){
		 setValueToKey(HisDataDecoder.AVERAGE,average);
	 }
	 
	private Object objectForKey(Integer key){
		return stockData == null ? null : stockData.get(key);
	}
	
	public void setValueToKey(Integer key ,Object value){
		if(stockData != null)
			stockData.put(key,value);
	}
	
	public DateTime getDateTime(){
		return DateTime.getInstance(getTimestamp());
	}
	
	public void setDateTime(String time){
		setValueToKey(HisDataDecoder.TIMESTAMP,time);
	}
	
	@Override
	public StockImageElement clone(){
		// Capacity 7 matches the seven entries put below. Getter defaults are copied as real
		// values, so a missing close becomes a stored -1. Open, high, low and previous close are
		// left out and read as -1 on the copy, while volume and turnover start at 0.
		Hashtable<Integer,Object> temp = new Hashtable<Integer,Object>(7);
		temp.put(HisDataDecoder.TIMESTAMP, getTimestamp());
		temp.put(HisDataDecoder.CLOSE, getClose());
		temp.put(HisDataDecoder.AVERAGE, getAverage());
		temp.put(HisDataDecoder.TOTALVOL, getTotalVol());
		temp.put(HisDataDecoder.TOTALTURNOVER, getTotalTurnover());
		
		temp.put(HisDataDecoder.VOL, new Long(0));
		temp.put(HisDataDecoder.TURNOVER, new Long(0));
		
		return new StockImageElement(temp);
	}

}
