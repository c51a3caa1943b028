/*
 * Collects chart points one at a time through addElement, which keeps a running price range and
 * peak volume so the view can scale its axes without scanning the list. Text facts sit in a
 * separate map keyed by the ID_ constants and are read back by the named getters. The
 * constructor's imageType, priceWeight and last close must be right before the first point is
 * added, since they decide how each point widens the range. clear() drops the points and the range
 * only, keeping attributes, type, weight and last close.
 */
package com.talrilia.forex.data.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One forex pair's minute chart or K line for the detail screen (decoded by
 * ServiceImageDataContextParseUtil). Points are StockImageElements whose prices are whole numbers
 * of 1 / priceWeight, so getPoint() is the number of decimals. The text facts are attributes set by
 * id (setAttributeByID), e.g. ID_OPEN_PRICE from the quote.
 */
public class StockImageEntity implements IEntityData {

	/**
	 * Keys into attributes; setAttributeByID accepts any int, and a getter whose key was never set
	 * returns null.
	 */
	public static final int ID_INNER_CODE = 0;
	public static final int ID_STOCK_MARKET = 1;
	public static final int ID_STOCK_CODE = 2;
	public static final int ID_STOCK_NAME = 3;
	public static final int ID_NEW_PRICE = 4;
	public static final int ID_RISE = 5;
	public static final int ID_MARK_UP = 6;
	public static final int ID_DATE_TIME = 7;
	public static final int ID_HIGH_PRICE = 8;
	public static final int ID_LOW_PRICE = 9;
	public static final int ID_LAST_CLOSE_PRICE = 10;
	public static final int ID_VOL = 11;
	public static final int ID_TURNOVER = 12;
	public static final int ID_TURNOVER_RATIO = 13;
	public static final int ID_VOLUME_RATE = 14;
	public static final int ID_TOTAL_VOL = 15;
	public static final int ID_TOTAL_TURNOVER = 16;
	public static final int ID_PERATIO = 17;
	public static final int ID_CIRCULATION = 18;
	public static final int ID_UNCHANGE = 19;
	public static final int ID_OPEN_PRICE = 20;
	public static final int ID_BULLISH = 21;
	public static final int ID_BEARISH = 22;
	public static final int ID_OPEN_INTEREST_VOL = 23;
	public static final int ID_CLOSE_SETTLEMENT = 24;
	public static final int ID_BEGIN_TIME = 25;
	public static final int ID_END_TIME = 26;
	public static final int ID_HOR_UNIT = 27;
	public static final int ID_VEC_UNIT = 28;

	/** A minute chart spans a whole forex day. */
	private static final int MINUTES_OF_DAY = 1440;

	private int imageType;
	/**
	 * The default of 1 is always replaced by the constructor's value; a weight of 1 means prices
	 * are whole numbers and getPoint() returns 0.
	 */
	private long priceWeight = 1;
	private long lastClosePrice;
	private ArrayList<StockImageElement> elements = new ArrayList<StockImageElement>();
	private HashMap<Integer, String> attributes = new HashMap<Integer, String>();
	/**
	 * Range values use the same scaled units as the element prices and are reset only by clear().
	 */
	private long maxPrice;
	private long minPrice;
	private long maxVol;

	/**
	 * @param imageType the chart type asked for: 0 minute chart, otherwise a K-line period
	 */
	public StockImageEntity(int imageType, long priceWeight, long lastClosePrice) {
		this.imageType = imageType;
		this.priceWeight = priceWeight;
		this.lastClosePrice = lastClosePrice;
	}

	/**
	 * Adds a point and widens the price and volume range with it (close and average for minute
	 * charts, high and low for K lines).
	 */
	public void addElement(StockImageElement element) {
		// For a minute chart a point spans only its close, widened by the average when that is
		// above 0, so an average of 0 cannot drag the low down to 0.
		long high = imageType == 0 ? element.getClose() : element.getHigh();
		long low = imageType == 0 ? element.getClose() : element.getLow();
		if (imageType == 0 && element.getAverage() > 0) {
			high = Math.max(high, element.getAverage());
			low = Math.min(low, element.getAverage());
		}
		// The first point seeds the range directly; comparing it with the initial 0 would keep
		// minPrice at 0 for any positive prices.
		maxPrice = elements.isEmpty() ? high : Math.max(maxPrice, high);
		minPrice = elements.isEmpty() ? low : Math.min(minPrice, low);
		maxVol = Math.max(maxVol, element.getVol());
		if (imageType == 0 && lastClosePrice > 0) {
			// The minute chart draws 0.00% on its middle line, so its range is centred on the last close.
			long spread = Math.max(Math.abs(maxPrice - lastClosePrice), Math.abs(minPrice - lastClosePrice));
			// Example: last close 10000 and points so far from 9990 to 10030 give spread = max(30,
			// 10) = 30, so the range becomes 9970 to 10030; the next point is compared against
			// this widened range, so the range never narrows.
			maxPrice = lastClosePrice + spread;
			minPrice = lastClosePrice - spread;
		}
		// Added after the range update, so elements.isEmpty() above is true for the first point
		// only.
		elements.add(element);
	}

	public void setAttributeByID(int id, String value) {
		attributes.put(id, value);
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public int size() {
		return elements.size();
	}

	@Override
	public int capability() {
		// A minute chart offers at least 1440 slots, e.g. 300 points fill 300 of 1440 across the
		// width, and past 1440 points it grows to size(); a K line has exactly one slot per point.
		return imageType == 0 ? Math.max(MINUTES_OF_DAY, elements.size()) : elements.size();
	}

	@Override
	public IElementData elementAt(int i) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
		return elements.get(i);
	}

	@Override
	public int getPoint() {
		// Counts the zeros of a power-of-ten weight: 10000 is "10000", five characters, so 4
		// decimals.
		return String.valueOf(priceWeight).length() - 1;
	}

	@Override
	public void clear() {
		// Attributes, imageType, priceWeight and lastClosePrice survive; with the list empty, the
		// next addElement seeds the range afresh.
		elements.clear();
		maxPrice = 0;
		minPrice = 0;
		maxVol = 0;
	}

	@Override
	public long maxPrice() {
		return maxPrice;
	}

	@Override
	public long minPrice() {
		return minPrice;
	}

	@Override
	public long maxVol() {
		return maxVol;
	}

	@Override
	public long lastClosePrice() {
		return lastClosePrice;
	}

	/**
	 * Number of points.
	 */
	@Override
	public long total() {
		// Same count as size(), returned as a long.
		return elements.size();
	}

	@Override
	public long priceWeight() {
		return priceWeight;
	}

	@Override
	public String horUnit() {
		return attributes.get(ID_HOR_UNIT);
	}

	@Override
	public String vecUnit() {
		return attributes.get(ID_VEC_UNIT);
	}

	@Override
	public String innerCode() {
		return attributes.get(ID_INNER_CODE);
	}

	@Override
	public String stockMarkt() {
		return attributes.get(ID_STOCK_MARKET);
	}

	@Override
	public String stockCode() {
		return attributes.get(ID_STOCK_CODE);
	}

	@Override
	public String stockName() {
		return attributes.get(ID_STOCK_NAME);
	}

	@Override
	public String newPrice() {
		return attributes.get(ID_NEW_PRICE);
	}

	@Override
	public String rise() {
		return attributes.get(ID_RISE);
	}

	@Override
	public String markUp() {
		return attributes.get(ID_MARK_UP);
	}

	@Override
	public String dateTime() {
		return attributes.get(ID_DATE_TIME);
	}

	@Override
	public String highPrice() {
		return attributes.get(ID_HIGH_PRICE);
	}

	@Override
	public String openPrice() {
		return attributes.get(ID_OPEN_PRICE);
	}

	@Override
	public String lowPrice() {
		return attributes.get(ID_LOW_PRICE);
	}

	@Override
	public String lastClosePriceStr() {
		return attributes.get(ID_LAST_CLOSE_PRICE);
	}

	@Override
	public String vol() {
		return attributes.get(ID_VOL);
	}

	@Override
	public String turnover() {
		return attributes.get(ID_TURNOVER);
	}

	@Override
	public String turnoverRatio() {
		return attributes.get(ID_TURNOVER_RATIO);
	}

	@Override
	public String volumeRate() {
		return attributes.get(ID_VOLUME_RATE);
	}

	@Override
	public String totalVol() {
		return attributes.get(ID_TOTAL_VOL);
	}

	@Override
	public String totalTurnover() {
		return attributes.get(ID_TOTAL_TURNOVER);
	}

	@Override
	public String peratio() {
		return attributes.get(ID_PERATIO);
	}

	@Override
	public String circulation() {
		return attributes.get(ID_CIRCULATION);
	}

	@Override
	public String unchange() {
		return attributes.get(ID_UNCHANGE);
	}

	@Override
	public String bullish() {
		return attributes.get(ID_BULLISH);
	}

	@Override
	public String bearish() {
		return attributes.get(ID_BEARISH);
	}

	@Override
	public String openInterestVol() {
		return attributes.get(ID_OPEN_INTEREST_VOL);
	}

	@Override
	public String closeSettlement() {
		return attributes.get(ID_CLOSE_SETTLEMENT);
	}

	@Override
	public String beginTime() {
		return attributes.get(ID_BEGIN_TIME);
	}

	@Override
	public String endTime() {
		return attributes.get(ID_END_TIME);
	}
}
