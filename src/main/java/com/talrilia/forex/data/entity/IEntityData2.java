/*
 * Contract for a Serializable quote snapshot with double fields and a series of IElementData2
 * points reached through size and elementAt. maxPrice, minPrice, maxVol, maxVh and minVh give the
 * ranges. Unlike IEntityData, prices here are plain doubles with no implied decimal scale.
 */
package com.talrilia.forex.data.entity;

import java.io.Serializable;

public interface IEntityData2 extends Serializable {
	public int getRequestID();
	public String getPid();
	public String getName();
	public String getCode();
	public int getTimeType();
	public String getTM();
    public double getLP();//最新价
    /**最高买价*/
	public double getBP();
	/**买入量*/
	public double getBV();
	/**最低卖价*/
	public double getSP();
	/**卖出量*/
	public double getSV();
    public double getPR();//最新价
    public double getPC();//昨收价
    public double getOP();//开盘价
    public double getHI();//最高价
    public double getLO();//最低价
    public double getPS();//结算价
    public double getVO();//量
    public double getAM();//金额
    public double getOD();//持仓量
    public double getOV();//昨持仓量
    public double getCV();//增仓量
    public double getVA();//均价
    public double getUP();//涨跌
    public double getRise();//涨跌幅
    public double getMarkUp();
	public double getVH();//最高量
	public double getST();
	public int size();
	public int capability();
	/**
	 * Returns the double-valued IElementData2 point type, not IElementData.
	 */
	public IElementData2 elementAt(int index);
	public double lastClosePrice();
    public boolean isSHFEContinueTrade();//上期所连续交易
    public double maxPrice();
	public double minPrice();
    public double maxVol();
    public double maxVh();
    public double minVh();
}
