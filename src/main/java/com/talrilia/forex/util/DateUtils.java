/*
 * Calendar helpers for pattern formatting and parsing, Chinese weekday names, day counting, and
 * the Monday and Sunday that bound this, last and next week. The week helpers start from
 * Calendar.getInstance() and move only the date, so they keep the current time of day. The Temp
 * and next-week versions assume set(DAY_OF_WEEK) stays within a week that starts on Sunday.
 */
package com.talrilia.forex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String formatDateStr(Calendar calSelected, String expr) {
		Date d = calSelected.getTime();
		DateFormat dft = new SimpleDateFormat(expr);
		return dft.format(d);
	}

	public static String getWeekOfDate(Calendar calSelected) {
		int dayOfWeek = calSelected.get(Calendar.DAY_OF_WEEK);
		return getWeek(dayOfWeek);
	}

	/**
	 * Returns null when str doesn't match expr; the parse error is printed, not thrown.
	 */
	public static Calendar getCalendar(String str, String expr) {
		DateFormat dft = new SimpleDateFormat(expr);
		Date d;
		Calendar cal = null;
		try {
			d = dft.parse(str);
			cal = Calendar.getInstance();
			cal.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * Formats the current moment as 24-hour HH:mm.
	 */
	public static String formatMiliLongToStringDate() {
		Long str = System.currentTimeMillis();
		String strDate = "";
		if (0 == str || str == null) {
			strDate = "";
		} else {
			Date date = new Date(str);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			strDate = sdf.format(date);
		}
		return strDate;
	}

	/**
	 * Maps DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) to Chinese short names; any other
	 * value yields null.
	 */
	private static String getWeek(int i) {
		String week = null;

		switch (i) {
		case 1:
			week = "周日";
			break;
		case 2:
			week = "周一";
			break;
		case 3:
			week = "周二";
			break;
		case 4:
			week = "周三";
			break;
		case 5:
			week = "周四";
			break;
		case 6:
			week = "周五";
			break;
		case 7:
			week = "周六";
			break;
		}
		return week;
	}

	/**
	 * 获取本周的第一天 ，周一
	 */
	public static Calendar getThisWeekFirstDay() {
		Calendar cal = Calendar.getInstance();
		// The offset is the number of days since Monday. On Wednesday (4) it moves back 2 days to Monday. On
		// Sunday (1) it moves back 6 days.
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal;

	}

	/**
	 * 获取本周最后一天，周日
	 */
	public static Calendar getThisWeekLastDay() {
		Calendar cal = Calendar.getInstance();
		// On a Wednesday, (4+5)%7 = 2, so it moves back two days to Monday and then forward six to
		// Sunday.
		int day_of_week = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		cal.add(Calendar.DATE, -day_of_week);
		cal.add(Calendar.DATE, 6);
		return cal;
	}

	/**
	 * 获取本周的第一天 ，周一
	 */
	public static Calendar getThisWeekFirstDayTemp() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// On Sunday, set(MONDAY) alone would give tomorrow, so it first steps back a week.
		if (day_of_week == 1){
			cal.add(Calendar.WEEK_OF_MONTH, -1);
		}
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return cal;
	}

	/**
	 * 获取本周最后一天，周日
	 */
	public static Calendar getThisWeekLastDayTemp() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// On any other day, set(SUNDAY) alone would give the Sunday already past, so it first
		// moves a week forward; on Sunday it returns today.
		if (day_of_week != Calendar.SUNDAY){
			cal.add(Calendar.WEEK_OF_MONTH, 1);
		}
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return cal;
	}
	
	/**
	 * 获取上周的第一天 ，周一
	 */
	public static Calendar getLastWeekFirstDayTemp() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday steps back two weeks and other days one, then set(MONDAY) applies; on a Wednesday
		// it lands nine days earlier.
		if (day_of_week == 1){
			cal.add(Calendar.WEEK_OF_MONTH, -2);
		}else{
			cal.add(Calendar.WEEK_OF_MONTH, -1);
		}
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return cal;
	}

	/**
	 * 获取上周最后一天，周日
	 */
	public static Calendar getLastWeekLastDayTemp() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// On Sunday the previous Sunday is exactly a week back; otherwise set(SUNDAY) gives the
		// Sunday that started this week.
		if (day_of_week == 1){
			cal.add(Calendar.WEEK_OF_MONTH, -1);
		}else{
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		return cal;
	}
	
	/**
	 * 获取下周的第一天 ，周一
	 */
	public static Calendar getNextWeekFirstDay() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// On any other day it moves a week ahead before set(MONDAY); on Sunday, set(MONDAY)
		// already gives tomorrow.
		if (day_of_week != Calendar.SUNDAY){
			cal.add(Calendar.WEEK_OF_MONTH, 1);
		}
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return cal;
	}

	/**
	 * 获取下周最后一天，周日
	 */
	public static Calendar getNextWeekLastDay() {
		Calendar cal = Calendar.getInstance();
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		// On a Wednesday it goes two weeks ahead, then set(SUNDAY) lands eleven days on, the
		// Sunday that closes next Monday-to-Sunday week.
		if (day_of_week != Calendar.SUNDAY){
			cal.add(Calendar.WEEK_OF_MONTH, 2);
		}else{
			cal.add(Calendar.WEEK_OF_MONTH, 1);
		}
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return cal;
	}
	
	/**
	 * Counts one-day steps until startDate is no longer before endDate, advancing the caller's
	 * startDate in place. Equal or reversed dates give 0, and a half-day gap counts as 1.
	 */
	public static int countDays(Calendar startDate, Calendar endDate) {
		int count = 0;
		Calendar calendar = startDate;
		while (calendar.before(endDate)) {
			count++;
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		return count;
	}
}
