package com.talrilia.forex.data.entity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The week calendar screens' shared tables: titles holds one "MM月dd日 weekday" title per day and
 * composerss the rows of the same day (a placeholder Object when the day has none).
 */
public class WeekFinanceData {

	public static String[] titles;
	public static Object[][] composerss;

	/**
	 * One (title, rows) pair per day, in title order, as the section adapters take it. Each call
	 * builds new lists, since the adapters clear what they are given.
	 */
	public static List<Pair<String, List<Object>>> getAllData() {
		List<Pair<String, List<Object>>> all = new ArrayList<Pair<String, List<Object>>>();
		for (int i = 0; i < titles.length; i++) {
			all.add(new Pair<String, List<Object>>(titles[i], new ArrayList<Object>(Arrays.asList(composerss[i]))));
		}
		return all;
	}

	/**
	 * The rows of all days in one list; list position = list view position.
	 */
	public static List<Object> getFlattenedData() {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < composerss.length; i++) {
			list.addAll(Arrays.asList(composerss[i]));
		}
		return list;
	}

	/**
	 * Index of the title of the day a row's time names, or -1. The time is read as yyyyMMdd in its
	 * digits (e.g. "2024-01-05", "2024.01.05 星期五") and matched against the "MM月dd日" of the titles.
	 */
	public static int getTitleIndex(String time) {
		if (time == null || titles == null) {
			return -1;
		}
		String digits = time.replaceAll("\\D", "");
		if (digits.length() < 8) {
			return -1;
		}
		String day = digits.substring(4, 6) + "月" + digits.substring(6, 8) + "日";
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null && titles[i].startsWith(day)) {
				return i;
			}
		}
		return -1;
	}
}
