package com.talrilia.forex.data.entity;

/**
 * Hour and minute of a chart timestamp in the form yyyyMMddHHmm(ss) (see HisDataDecoder).
 */
public class DateTime {

	private int hour;
	private int minute;

	/**
	 * Returns null when the text is null or shorter than yyyyMMddHHmm.
	 */
	public static DateTime getInstance(String timestamp) {
		if (timestamp == null || timestamp.length() < 12) {
			return null;
		}
		DateTime dateTime = new DateTime();
		dateTime.hour = Integer.parseInt(timestamp.substring(8, 10));
		dateTime.minute = Integer.parseInt(timestamp.substring(10, 12));
		return dateTime;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
