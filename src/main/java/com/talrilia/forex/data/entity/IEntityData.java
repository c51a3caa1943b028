/*
 * Contract for a chart data set. size and elementAt expose its points, and maxPrice, minPrice and
 * maxVol give its ranges. The many string getters report quote fields. Prices are longs, which
 * CalDataChartEntity scales by 10 to the getPoint() power.
 */
package com.talrilia.forex.data.entity;

public interface IEntityData {

	public int imageType();

	public int size();

	public int capability();

	/**
	 * Valid indexes run from 0 to size()-1.
	 */
	public IElementData elementAt(int i);

	/**
	 * Number of implied decimals in the long prices; with 4, the value 12345 stands for 1.2345.
	 */
	public int getPoint();

	public void clear();

	public long maxPrice();

	public long minPrice();

	public long maxVol();

	public String horUnit();

	public String vecUnit();

	public String innerCode();

	public String stockMarkt();
	
	public String stockCode();
	
	public String stockName();
	
	public String newPrice();
	
	public String rise();
	
	public String markUp();
	
	public String dateTime();
	
	public String highPrice();
	
	public String openPrice();
	
	public String lowPrice();
	
	public String lastClosePriceStr();
	
	public String vol();
	
	public String turnover();
	
	public String turnoverRatio();
	
	public String volumeRate();
	
	public String totalVol();
	
	public String totalTurnover();
	
	public String peratio();
	
    public String circulation();//流通
    
    public String unchange();//平盘
    
    public String bullish();//上涨
    
    public String bearish();//下跌
    
    public String openInterestVol();//持仓量
    
    public String closeSettlement();//收盘结算价
    
    public long lastClosePrice();
    
    public String beginTime();
    
    public String endTime();
    
    public long total();
    
    public long priceWeight();
}
