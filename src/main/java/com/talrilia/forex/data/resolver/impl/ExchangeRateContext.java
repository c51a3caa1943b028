package com.talrilia.forex.data.resolver.impl;

import com.talrilia.forex.com.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * One quote row. Price-like setters divide the raw value by priceWeight at the moment they are
 * called. So setPriceWeight must run before setPrice, setOpen, setHigh, setLow, setLastClose,
 * setZhangdie and setZhangdiefu. While priceWeight is still 0 the float division gives infinity or
 * NaN instead of throwing.
 */
public class ExchangeRateContext implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 第几个
     */
    private String index;
    
    /**
     * 代码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 更新时间
     */
    private String dateTime;

    /**
     * 最新价格
     */
    private String price;

    /**
     * 成交额
     */
    private String amount;

    /**
     * 成交量
     */
    private String volume;

    /**
     * 结算价
     */
    private String lastClose;

    /**
     * 今开
     */
    private String open;

    /**
     * 最高
     */
    private String high;

    /**
     * 最低
     */
    private String low;

    /**
     * 前持仓
     */
    private String lastVolume;

    /**
     * 持仓
     */
    private String lastInout;

    /**
     * 增仓
     */
    private String inVolume;

    /**
     * 减仓
     */
    private String outVolume;

    /**
     * 买价
     */
    private String[] buyPrice;

    /**
     * 买量
     */
    private String buyVolume;

    /**
     * 卖价
     */
    private String[] sellPrice;

    /**
     * 卖量
     */
    private String sellVolume;

    /**
     * 笔数
     */
    private String dealCount;

    /**
     * 收益率
     */
    private String inComeRate;

    /**
     * 涨速
     */
    private String speed;
    
    /**
     * 价格的再除数
     */
    private int priceWeight;

    /**
     * 涨跌
     */
    private String zhangdie;

    /**
     * 涨跌幅
     */
    private String zhangdiefu;

    /**
     * 记录访问次数
     */
    private int start = -1;

    /**
     * @return the start
     */
    public int getStart() {
        // Starts at -1 and changes only through setStart.
        return start;
    }

    /**
     * @param start the start to set
     */
    public void setStart(int start) {
        this.start = start;
    }
    
    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
		// Reads code, so setCode has to be called first or the "100" prefix for JPYCNY is not
		// added.
		if (!CommonUtils.isNull(this.code) && "JPYCNY".equals(this.code)) {
			this.name = "100" + name;
		} else {
			this.name = name;
		}
	}

    /**
     * @return the dateTime
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        // Bad input is only printed and leaves the previous price in place. The other scaled
        // setters let NumberFormatException or NullPointerException through.
        try {
            float p = Float.parseFloat(price);
            // Example: "65432" with priceWeight 10000 gives 6.5432, stored as "6.5432". Float
            // keeps only about seven significant digits.
            p = p /priceWeight;
            DecimalFormat df = new DecimalFormat("0.0000");
            this.price = df.format(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * @return the volume
     */
    public String getVolume() {
        return volume;
    }

    /**
     * @param volume the volume to set
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * @return the lastVolume
     */
    public String getLastVolume() {
        return lastVolume;
    }

    /**
     * @param lastVolume the lastVolume to set
     */
    public void setLastVolume(String lastVolume) {
        this.lastVolume = lastVolume;
    }

    /**
     * @return the lastInout
     */
    public String getLastInout() {
        return lastInout;
    }

    /**
     * @param lastInout the lastInout to set
     */
    public void setLastInout(String lastInout) {
        this.lastInout = lastInout;
    }

    /**
     * @return the inVolume
     */
    public String getInVolume() {
        return inVolume;
    }

    /**
     * @param inVolume the inVolume to set
     */
    public void setInVolume(String inVolume) {
        this.inVolume = inVolume;
    }

    /**
     * @return the outVolume
     */
    public String getOutVolume() {
        return outVolume;
    }

    /**
     * @param outVolume the outVolume to set
     */
    public void setOutVolume(String outVolume) {
        this.outVolume = outVolume;
    }

    /**
     * @return the lastClose
     */
    public String getLastClose() {
        return lastClose;
    }

    /**
     * @param lastClose the lastClose to set
     */
    public void setLastClose(String lastClose) {
        float lc = Float.parseFloat(lastClose);
        lc = lc /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        this.lastClose = df.format(lc);
    }

    /**
     * @return the open
     */
    public String getOpen() {
        return open;
    }

    /**
     * @param open the open to set
     */
    public void setOpen(String open) {
        float o = Float.parseFloat(open);
        o = o /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        this.open = df.format(o);
    }

    /**
     * @return the high
     */
    public String getHigh() {
        return high;
    }

    /**
     * @param high the high to set
     */
    public void setHigh(String high) {
        float h = Float.parseFloat(high);
        h = h /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        this.high = df.format(h);
    }

    /**
     * @return the low
     */
    public String getLow() {
        return low;
    }

    /**
     * @param low the low to set
     */
    public void setLow(String low) {
        float l = Float.parseFloat(low);
        l = l /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        this.low = df.format(l);
    }

    /**
     * @return the buyPrice
     */
    public String getBuyPrice() {
        // Buy and sell prices are scaled when read, not when set, so they follow the current
        // priceWeight. Only the first element is used. Throws NullPointerException if no non-null
        // buy price was ever set.
        float b = Float.parseFloat(this.buyPrice[0]);
        b = b /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format(b);
    }

    /**
     * @param buyPrice the buyPrice to set
     */
    public void setBuyPrice(String buyPrice) {
        if (buyPrice != null) {
            // A null argument keeps the old array. Otherwise one character is dropped at each end
            // before splitting on commas, e.g. "(12,34)" becomes {"12","34"}.
            this.buyPrice = formatData(buyPrice).split(",");
        }
    }

    /**
     * @return the buyVolume
     */
    public String getBuyVolume() {
        return buyVolume;
    }

    /**
     * @param buyVolume the buyVolume to set
     */
    public void setBuyVolume(String buyVolume) {
        this.buyVolume = buyVolume;
    }

    /**
     * @return the sellPrice
     */
    public String getSellPrice() {
        // Same rules as getBuyPrice, for the sell side.
        float s = Float.parseFloat(this.sellPrice[0]);
        s = s /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format(s);
    }

    /**
     * @param sellPrice the sellPrice to set
     */
    public void setSellPrice(String sellPrice) {
        if (sellPrice != null) {
            this.sellPrice = formatData(sellPrice).split(",");
        }
    }

    /**
     * @return the sellVolume
     */
    public String getSellVolume() {
        return sellVolume;
    }

    /**
     * @param sellVolume the sellVolume to set
     */
    public void setSellVolume(String sellVolume) {
        this.sellVolume = sellVolume;
    }

    /**
     * @return the dealCount
     */
    public String getDealCount() {
        return dealCount;
    }

    /**
     * @param dealCount the dealCount to set
     */
    public void setDealCount(String dealCount) {
        this.dealCount = dealCount;
    }

    /**
     * @return the inComeRate
     */
    public String getInComeRate() {
        return inComeRate;
    }

    /**
     * @param inComeRate the inComeRate to set
     */
    public void setInComeRate(String inComeRate) {
        this.inComeRate = inComeRate;
    }

    /**
     * @return the speed
     */
    public String getSpeed() {
        return speed;
    }

    /**
     * @param speed the speed to set
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * @return the priceWeight
     */
    public int getPriceWeight() {
        return priceWeight;
    }

    /**
     * @param priceWeight the priceWeight to set
     */
    public void setPriceWeight(String priceWeight) {
        try {
            // An unparsable value is printed and the previous weight is kept, which is 0 if none
            // was set before.
            this.priceWeight = Integer.parseInt(priceWeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the zhangdie
     */
    public String getZhangdie() {
        return zhangdie;
    }

    /**
     * @param zhangdie the zhangdie to set
     */
    public void setZhangdie(String zhangdie) {
        float zd = Float.parseFloat(zhangdie);
        zd = zd /priceWeight;
        DecimalFormat df = new DecimalFormat("0.0000");
        this.zhangdie = df.format(zd);
    }

    /**
     * @return the zhangdiefu
     */
    public String getZhangdiefu() {
        return zhangdiefu;
    }

    /**
     * @param zhangdiefu the zhangdiefu to set
     */
    public void setZhangdiefu(String zhangdiefu) {
        float zdf = Float.parseFloat(zhangdiefu);
        // Scaled, then multiplied by 100 and kept to two decimals: "123" with priceWeight 10000
        // gives 0.0123, stored as "1.23".
        zdf = zdf /priceWeight * 100;
        DecimalFormat df = new DecimalFormat("0.00");
        this.zhangdiefu = df.format(zdf);
    }
    
    /**
     * 获得第几位
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     * 设置第几位
     * @param index the index to set
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getAttributeBySortType(int sortType){
    	String price = "";
    	switch(sortType){
    	// Sort types 2 to 11 each map to one field. Any other value returns "". A field that was
    	// never set returns null.
    	case 2 :
    		price = this.price;
    		break;
    	case 3 :
    		price = this.zhangdiefu;
    		break;
    	case 4 :
    		price = this.zhangdie;
    		break;
    	case 5 :
    		price = this.open;
    		break;
    	case 6 :
    		price = this.high;
    		break;
    	case 7 :
    		price = this.low;
    		break;
    	case 8 :
    		price = this.lastClose;
    		break;
    	case 9 :
    		price = this.getBuyPrice();
    		break;
    	case 10 :
    		price = this.getSellPrice();
    		break;
    	case 11 :
    		// Last four characters of dateTime. Throws if dateTime is null or shorter than four
    		// characters.
    		price = this.dateTime.substring(this.dateTime.length() - 4 , this.dateTime.length());
    		break;
    	default :
    		break;
    	}
    	return price;
    }
    
    /**
     * Description : 去掉首尾各一个字符
     * 
     * @param buyPriceStr
     * @return
     */
    private String formatData(String buyPriceStr) {
        // Input shorter than two characters throws StringIndexOutOfBoundsException.
        return buyPriceStr.substring(1, buyPriceStr.length() - 1);
    }

    /**
     * Description : 创建实例
     * 
     * @param line 一行数据
     */
    public static ExchangeRateContext createInstance(String line) {
        ExchangeRateContext context = null;
        // Returns null when CommonUtils.isNull(line) holds.
        if (!CommonUtils.isNull(line)) {
            String[] itemStrs = line.split(",");
            if (itemStrs != null) {
                context = new ExchangeRateContext();
                // Only the second comma-separated field is read, as code. A line with no comma
                // throws ArrayIndexOutOfBoundsException. Every other field keeps its default, and
                // priceWeight stays 0.
                context.setCode(itemStrs[1]);
            }
        }
        return context;
    }
}
