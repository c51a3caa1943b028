/*
 * Defines integer keys for chart fields and maps server column names and layout commands onto
 * those keys. It also converts clock times into minute offsets within the trading sessions.
 * findIndex walks the session spans in order, adding each earlier span's length until it reaches
 * the span that holds the time. addTimeByMin shifts a yyyyMMddHHmmss string by a number of
 * minutes.
 */
package com.talrilia.forex.data.entity;

import com.talrilia.forex.R;
import com.talrilia.forex.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HisDataDecoder {
	
	/**
	 * These are the keys StockImageElement uses in its Hashtable. Lookups compare with equals, so
	 * any Integer with the same value matches.
	 */
	public static final Integer TIMESTAMP = new Integer(0);
	public static final Integer OPEN = new Integer(1);
	public static final Integer HIGH = new Integer(2);
	public static final Integer LOW = new Integer(3);
	public static final Integer CLOSE = new Integer(4);
	public static final Integer PRECLOSE = new Integer(5);
	public static final Integer VOL = new Integer(6);
	public static final Integer AVERAGE = new Integer(7);
	public static final Integer TURNOVER = new Integer(8);
	/**保存总成交量**/
	public static final Integer TOTALVOL = new Integer(9);
	/**保存总成交额 **/
	public static final Integer TOTALTURNOVER = new Integer(10);

	/*************************kline**********************/
	/** 分时图数据组成 */
	public static final String[] MINUTE_IMAGE = { "DateTime", "Price", "Amount", "Volume", "AvePrice" };

	public static final String[] KLINE_IMAGE = { "Time", "LastClose", "Open", "Close", "High", "Low", "Volume", "Amount" };

	/**
	 * Both maps translate column names to field keys: the minute-chart names for the first, the
	 * K-line names for the second. The static block below fills them once.
	 */
	public static final Map<String, Integer> RETURN_MINUTE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();
	public static final Map<String, Integer> RETURN_KLINE_IMAGE_VALUE_MAP = new HashMap<String, Integer>();

	static {

		RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[0], TIMESTAMP);
		RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[1], CLOSE);
		RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[2], TURNOVER);
		RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[3], VOL);
		RETURN_MINUTE_IMAGE_VALUE_MAP.put(MINUTE_IMAGE[4], AVERAGE);

		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[0], TIMESTAMP);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[1], PRECLOSE);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[2], OPEN);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[3], CLOSE);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[4], HIGH);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[5], LOW);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[6], VOL);
		RETURN_KLINE_IMAGE_VALUE_MAP.put(KLINE_IMAGE[7], TURNOVER);
	}

	/**
	 * Keyed by layout command string resource ids. Each array lists field keys, unboxed from the
	 * Integer constants, in the same order as the matching MINUTE_IMAGE or KLINE_IMAGE names.
	 */
	public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<Integer, int[]>();
	static {
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL, AVERAGE });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_RT_FIRST, new int[] { TIMESTAMP, CLOSE, TURNOVER, VOL, AVERAGE });
		RETURN_IMAGE_DATA.put(R.string.COMMAND_LAYOUT_KLINE, new int[] { TIMESTAMP, PRECLOSE, OPEN, CLOSE, HIGH, LOW, VOL, TURNOVER });
	}
	/*************************************************/
	
	/**
	 * 根据开市时间段获取分时图的索引
	 * @param tradeTimes
	 * @param curr
	 * @return
	 */
	public static int findIndex(int[][] tradeTimes,DateTime curr){
		int rtnValue = 0;
		int hour = curr.getHour();
		// Times are HHMM integers, and hours before 8 count as 24 plus the hour, so 01:30 becomes
		// 2530 and stays after the evening hours.
		if(hour<8)hour+=24;
		int min = curr.getMinute();
		int currTime = 100*hour+min;
		//T日之前的开市分钟数
		int lastSpanTime = 0;
		// Example with spans {900,1130},{1300,1500} at 13:15: the first span misses and adds 150
		// minutes. The second matches, giving 795 - 780 + 150 = 165. A time outside every span
		// returns 0.
		for(int spanIndex = 0;spanIndex<tradeTimes.length;spanIndex++){
			int[] timespan = tradeTimes[spanIndex];
			if(inTimeSpan(currTime,timespan)){
				int minNum = getMinNum(curr);
				int startMinutes = timespan[0]/100*60;
				rtnValue = minNum-(startMinutes+timespan[0]%100)+lastSpanTime;
				break;
			}
			lastSpanTime += getTimeSpanLenght(timespan);
		}
		
		return rtnValue;
	}
	
	/**
	 * 获取开市时间段时间（分钟）
	 * @param timespan
	 * @return
	 */
	private static int getTimeSpanLenght(int[] timespan){
		// Gives the length in minutes: {900,1130} is 30 + 2*60 = 150. An end below the start adds
		// a day, so {2100,230} is -1110 + 1440 = 330.
		int rtnValue = (timespan[1]%100-timespan[0]%100)+(timespan[1]/100-timespan[0]/100)*60;
		if(timespan[1]<timespan[0]) rtnValue += 24*60;
		return rtnValue;
	}
	
	/**
	 * 获取时间值，处理T日时间
	 * @param currTime
	 * @return
	 */
	private static int getMinNum(DateTime currTime){
		int hour = currTime.getHour();
		if(hour<8)hour+=24;
		int min = currTime.getMinute();
		return 60*hour+min;
	}
	
	private static boolean inTimeSpan(int time,int[] timespan){
		// The end is exclusive and must be greater than the start, so a span written with a
		// wrapped end such as {2100,230} never matches.
		if(timespan[1] > timespan[0] && time>= timespan[0] && time < timespan[1])
			return true;
		else 
			return false;
	}
	
	/**
	 * 将时间按分钟偏移
	 * @param timeStr yyyyMMddhhmmss
	 * @param index 偏移的分钟数
	 * @return yyyyMMddhhmmss
	 */
	public static String addTimeByMin(String timeStr,int index){
		// Calendar.add carries the change into hours and days, and a negative index moves the time
		// back.
		Calendar cal = DateUtils.getCalendar(timeStr, "yyyyMMddHHmmss");
		cal.add(Calendar.MINUTE, index);
		timeStr = DateUtils.formatDateStr(cal, "yyyyMMddHHmmss");
		return timeStr;
	}

}
