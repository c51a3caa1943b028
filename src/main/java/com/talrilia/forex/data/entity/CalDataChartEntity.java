/*
 * Turns a list of FCalDatChartContext records into CalDataChartElement points for a chart of type
 * 100. Each value is stored as a long scaled by 10 to the getPoint() power, which is four
 * decimals. The highest and lowest stored values are tracked as the points are added. Until
 * setData runs, size is 0 and maxPrice and minPrice are 0. Most of the other IEntityData members
 * return null or 0.
 */
package com.talrilia.forex.data.entity;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.data.resolver.impl.FCalDatChartContext;

import java.util.ArrayList;
import java.util.Collections;

public class CalDataChartEntity implements IEntityData{
	private long maxPrice;
	private long minPrice;
	private String horUnit;
	private ArrayList<CalDataChartElement> imageEntity = null;
	/**
	 * imageEntity is still null when this body runs, so the else branch is the one taken and it
	 * creates the empty list that setData appends to.
	 */
	public CalDataChartEntity() {
		if (imageEntity != null) {
			imageEntity.clear();
			imageEntity = null;
		} else {
			imageEntity = new ArrayList<CalDataChartElement>();
		}
	}
	/**
	 * Reverses charList in place, so the caller's list changes order, then appends one element per
	 * record. A second call appends to the existing points and reseeds max and min from its own
	 * first record.
	 */
	public void setData(ArrayList<FCalDatChartContext> charList){
		if (charList != null && !charList.isEmpty()){
			Collections.reverse(charList);
			CalDataChartElement element = new CalDataChartElement();
			long realdataLong = 0;
			for (int i = 0; i < charList.size(); i++){
				FCalDatChartContext fc = charList.get(i);
				String realdata = fc.getRealdata();
				element = new CalDataChartElement();
				if (!CommonUtils.isNull(realdata)) {
					String unit = fc.getUnit();
					// A non-digit unit such as "%" is kept as horUnit and cut from the text, so
					// "3.5%" becomes "3.5". An all-digit unit is left in the value.
					if (!CommonUtils.isNull(unit) && !isNumeric(unit)) {//单位不为空，且不是数字
						this.horUnit = unit;
						int index = realdata.indexOf(unit);
						if (index != -1) {
							realdata = realdata.substring(0,index);
						}
					}
					int point = getPoint();
					float f = 0f;
					// Text that cannot be parsed leaves f at 0, so that point is stored as 0.
					try {
						f = Float.parseFloat(realdata);
					} catch (Exception e) {
						
					}
					// getPoint() is 4, so the scale is 10000 and 3.5 becomes 35000.
					int scale = (int)Math.pow(10, point);
					realdataLong = (long) (f * scale);
					
					element.setTimestamp(fc.getPeriod());
					element.setClose(realdataLong);
					imageEntity.add(element);
					
				}else {
					// A blank realdata still adds an element; it repeats the previous record's
					// scaled value, or 0 when no earlier record had one.
					element.setTimestamp(fc.getPeriod());
					element.setClose(realdataLong);
					imageEntity.add(element);
				}
				// The first element sets both max and min; each later element can only widen that
				// range through disposeData.
				if (i == 0) {
					maxPrice = element.getClose();
					minPrice = maxPrice;
				} else {
					disposeData(element);
				}
	
			}
		}
		
	}
	private void disposeData(CalDataChartElement element) {
		long close = element.getClose();
		maxPrice = Math.max(maxPrice, close);
		minPrice = Math.min(minPrice, close);
	}
	@Override
	public int imageType() {
		return 100;
	}

	@Override
	public int size() {
		
		return imageEntity == null ? 0 : imageEntity.size();
	}

	@Override
	public int capability() {
		
		return size();
	}

	@Override
	public int getPoint() {
		return 4;
	}

	@Override
	public void clear() {
		
		
	}

	@Override
	public long maxPrice() {
		
		return this.maxPrice;
	}

	@Override
	public long minPrice() {
		
		return this.minPrice;
	}

	@Override
	public String horUnit() {
		
		return horUnit;
	}

	@Override
	public String vecUnit() {
		return null;
	}

	@Override
	public String innerCode() {
		return null;
	}

	@Override
	public String stockMarkt() {
		return null;
	}

	@Override
	public String stockCode() {
		return null;
	}

	@Override
	public String stockName() {
		return null;
	}

	@Override
	public String newPrice() {
		return null;
	}

	@Override
	public String rise() {
		return null;
	}

	@Override
	public String markUp() {
		return null;
	}

	@Override
	public String dateTime() {
		return null;
	}

	@Override
	public String highPrice() {
		return null;
	}

	@Override
	public String openPrice() {
		return null;
	}

	@Override
	public String lowPrice() {
		return null;
	}

	@Override
	public String lastClosePriceStr() {
		return null;
	}

	@Override
	public String vol() {
		return null;
	}

	@Override
	public String turnover() {
		return null;
	}

	@Override
	public String turnoverRatio() {
		return null;
	}

	@Override
	public String volumeRate() {
		return null;
	}

	@Override
	public String totalVol() {
		return null;
	}

	@Override
	public String totalTurnover() {
		return null;
	}

	@Override
	public String peratio() {
		return null;
	}

	@Override
	public String circulation() {
		return null;
	}

	@Override
	public String unchange() {
		return null;
	}

	@Override
	public String bullish() {
		return null;
	}

	@Override
	public String bearish() {
		return null;
	}

	@Override
	public long lastClosePrice() {
		return 0;
	}

	@Override
	public long maxVol() {
		return 0;
	}

	@Override
	public IElementData elementAt(int i) {
		
		// The index must be 0..size()-1. Points are in reversed input order.
		return imageEntity.get(i);
	}
	@Override
	public String openInterestVol() {
		return null;
	}
	@Override
	public String closeSettlement() {
		return null;
	}
	@Override
	public String beginTime() {
		return null;
	}
	@Override
	public String endTime() {
		return null;
	}
	@Override
	public long total() {
		return 0;
	}

	@Override
	public long priceWeight() {
		return 0;
	}
	
	/**
	 * Returns true only when every character is a digit 0-9: "12" gives true, while "%", "1.5" and
	 * " 12" give false. An empty or whitespace-only string gives false.
	 */
	public boolean isNumeric(String str) {
		if(str.trim().length()==0){
			return false;
		}
		int i = str.length();
		
		// Walks backwards from the last character; getting past index 0 means every character was
		// a digit.
		do {
			if (--i < 0)
				return true;
		} while ((str.charAt(i) >= '0') && (str.charAt(i) <= '9'));

		return false;
	}
	
	/**
	 * Counts the characters after the first dot: "12.345" gives 6 - (2 + 1) = 3. With no dot, or
	 * when CommonUtils.isNull rejects str, the result is 0.
	 */
	public int getFloatPoint(String str){
		int point = 0;
		if (!CommonUtils.isNull(str)) {
			int index = str.indexOf(".");
			if (index != -1) {
				point = str.length() - (index + 1 );
			}
		}
		
		return point;
	}

}
