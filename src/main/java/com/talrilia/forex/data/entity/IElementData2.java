package com.talrilia.forex.data.entity;

import java.io.Serializable;

/**
 * Two getter sets share the data: the two-letter ones and the IElementData-style ones. In
 * ImageElement, getClose returns PR, not CP.
 */
public interface IElementData2 extends Serializable{

	public String getTimestamp();
	public String getDT();
    public double getPR();//最新价
    public double getPC();//昨收价
    public double getOP();//开盘价
    public double getHI();//最高价
    public double getLO();//最低价
    public double getCP();//收盘价
    public double getVO();//量
    public double getAM();//金额
    public double getSP();//持仓量
    public double getOV();//昨持仓量
    public double getCV();//增仓量
    public double getAP();//均价
    public double getVH();//最高量
    public double getOpen();//开盘价
	public double getHigh();//最高价
	public double getLow();//最低价
	public double getClose();//收盘价
	public double getPreClose();
	public double getVol();
	public double getAverage();//均价
}
