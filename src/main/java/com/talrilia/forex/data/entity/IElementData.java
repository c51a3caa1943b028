/*
 * One chart point: a string timestamp plus long open, high, low, close, previous close, volume and
 * average.
 */
package com.talrilia.forex.data.entity;

public interface IElementData {
    public String getTimestamp();
    public long getOpen();//开盘价
    public long getHigh();//最高价
    public long getLow();//最低价
    public long getClose();//收盘价
    public long getPreClose();
    public long getVol();
    public long getAverage();//均价
}
